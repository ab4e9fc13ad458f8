/*
 * Shows a supplier's products as a scrollable image grid inside a dialog and hands the chosen
 * product number back to the target fragment. Filter values live in hidden TextViews, filled from
 * the fragment arguments or from the filter dialog's result, and each reload turns them plus the
 * typed key into a SQL query run through Row. The adapter gets every row at once but shows them a
 * batch at a time, adding the next batch when the grid is scrolled to its end. Tapping a tile
 * sends its huoPNo with request code 5, and the "no" button sends "-1" instead.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.checks.dao.FenL;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class KeyInClothing2Frag extends BaseDialogFragment {
    private static final String TAG = KeyInClothing2Frag.class.getSimpleName();
    LinearLayout layout;
    FancyButton btnNo;
    FancyButton btnFilter;
    TextView tvQryGongYSXH;
    EditText etKey;
    RecyclerView rvData;


    TextView tvQryGongYSNo;
    TextView tvQryFenLNo;
    TextView tvQryRiQ1;
    TextView tvQryRiQ2;

    TextView tvQryJingHJ1;
    TextView tvQryJingHJ2;
    TextView tvQryBiaoZSJ1;
    TextView tvQryBiaoZSJ2;
    TextView tvQryHuoPBZ;

    FancyButton btnClose;

    KeyInClothing2Adapter mAdapter;
    GridLayoutManager mLayoutManager;


    /**
     * Query template whose %s slot gets the filter conditions built in setAdapter. It keeps only
     * rows with SHI_FQY = 1 and a picture number other than '-1', groups them to one row per
     * picture, lists the newest JIN_HR first and caps the result at 1000 rows. purchaseDay is the
     * first ten characters of JIN_HR, the date part the day filters compare against.
     */
    String sql =
            "     select\n" +
            "        b._NO as huoPNo,\n" +
            "        b.TU_PNO as tuPNo,\n" +
            "        b.GONG_YSXH as model,\n" +
            "        substr(b.JIN_HR, 1, 10) as purchaseDay\n" +
            "     from GONG_YS a\n" +
            "     join HUO_P b on a._NO = b.GONG_YSNO and b.SHI_FQY = 1 and b.TU_PNO <> '-1'\n" +
            "     left join FEN_L d on d._NO = b.FEN_LNO\n" +
            "     where b.SHI_FQY = 1\n" +
            "     %s\n" +
            "     group by b.TU_PNO\n" +
            "     order by b.JIN_HR DESC\n" +
            "     limit 1000\n" +
            "";


    /**
     * Restyles the buttons, then copies the filter values from the arguments into the hidden query
     * fields before they are read.
     */
    void init() {
        U.visibleFragment(getContext(), layout);
        U.redrawFancyButton(getContext(), btnFilter, "filter");
        U.redrawFancyButton(getContext(), btnClose, "close");
        U.redrawFancyButton(getContext(), btnNo, "no");
        setQueryText(getArguments());
        U.setArgmentItem(getArguments(), "gongYSNo", tvQryGongYSNo, "-1");
        // gongYSNo defaults to "-1" when the argument is absent, and then no query runs and the
        // grid gets no adapter.
        if (!tvQryGongYSNo.getText().toString().equals("-1")) {
            setAdapter();
        }
    }

    /**
     * Rebuilds the query from the current filter fields and typed key, runs it, and replaces the
     * adapter and layout manager. Any failure is recorded and leaves the previous grid as it was.
     */
    private void setAdapter() {
        try {
            Where where = new Where(sql)
                    .appendId(" and b.%s = '%s'", HuoP.p.GongYSNo, tvQryGongYSNo)
                    .appendId(" and b.%s = '%s'", HuoP.p.FenLNo, tvQryFenLNo)
                    .append(" and b.%s like '%%%s%%'", HuoP.p.GongYSXH, tvQryGongYSXH)
                    .append(" and b.%s like '%%%s%%'", HuoP.p.HuoPBZ, tvQryHuoPBZ)
                    .append(" and b.%s >= '%s 00:00:00'", HuoP.p.JinHR, tvQryRiQ1)
                    .append(" and b.%s <= '%s 23:59:59'", HuoP.p.JinHR, tvQryRiQ2)
                    .andGeWO(HuoP.p.JinHJ, tvQryJingHJ1)
                    .andLeWO(HuoP.p.JinHJ, tvQryJingHJ2)
                    .andGeWO(HuoP.p.BiaoZSJ, tvQryBiaoZSJ1)
                    .andLeWO(HuoP.p.BiaoZSJ, tvQryBiaoZSJ2);
            String key = etKey.getText().toString();
            // An empty key adds no condition. Otherwise the key is matched against model, remark,
            // supplier name and category name, so it also needs the a and d aliases from the
            // template's joins.
            if (key.length() > 0) {
                // quotes are doubled so the typed key stays inside the SQL literal
                String escapedKey = key.replace("'", "''");
                where.append(String.format(" and (b.%s like '%%%s%%' or b.%s like '%%%s%%' or a.%s like '%%%s%%' or d.%s like '%%%s%%')",
                        HuoP.p.GongYSXH.columnName, escapedKey,
                        HuoP.p.HuoPBZ.columnName, escapedKey,
                        GongYS.p.GongYSMC.columnName, escapedKey,
                        FenL.p.FenLMC.columnName, escapedKey));
            }
            // The whole result, up to the 1000-row limit, is loaded at once. Only the display is
            // split into batches.
            List<Map<String, Object>> list = new Row(getActivity(), where.toString()).getList();

            mAdapter = new KeyInClothing2Adapter(getContext(), this);
            mAdapter.setContext(getContext());
            mAdapter.initList(list, "purchaseDay");
            // Puts the first batch into the view list. Later batches come from the scroll
            // listener.
            mAdapter.addDatasToViewList();

            // The span count comes from the adapter, and onBind uses the same getColumns value to
            // size each image.
            mLayoutManager = new GridLayoutManager(getContext(), mAdapter.getColumns());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // Clears the listener left from any earlier load, so only the new adapter's listener
            // stays on the grid.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(mLayoutManager));

        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Tracks the last visible position while scrolling and checks it once scrolling stops.
     */
    private RecyclerView.OnScrollListener onScrollListener(final GridLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 20 items shown, reaching the end means lastVisibleItem is 19, and
                // 19 + 1 == 20 starts the check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    // Once the view list holds every loaded row, no more are added.
                    if (mAdapter.getViewList().size() != mAdapter.getAllList().size()) {
                        mAdapter.addDatasToViewList();
                    }
                }
            }
        };
    }


    /**
     * Each key change runs the full query again with the new key.
     */
    void onTextChange() {
        setAdapter();
    }


    /**
     * Sends "-1" as the product number, so the caller receives an explicit "none chosen" answer.
     */
    void onClickBtnNo() {
        try {
            Fragment targetFragment = getTargetFragment();
            // With no target fragment, nothing is sent and the dialog stays open.
            if (targetFragment != null) {
                targetFragment.onActivityResult(5, Activity.RESULT_OK,
                        new Intent().putExtra("huoPNo", "-1"));
                U.goneFragment(getContext(), this, layout);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    void onClickBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }


    /**
     * Passes every current filter value to the filter dialog so it opens with them already filled
     * in. gongYSNo is not passed and so cannot be changed there.
     */
    void onClickBtnFilter() {
        try {
            DialogFragment frag = new FilterFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("qryFenLNo", tvQryFenLNo.getText().toString());
            bundle.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            bundle.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            bundle.putString("qryGongYSXH", tvQryGongYSXH.getText().toString());

            bundle.putString("qryJingHJ1", tvQryJingHJ1.getText().toString());
            bundle.putString("qryJingHJ2", tvQryJingHJ2.getText().toString());
            bundle.putString("qryBiaoZSJ1", tvQryBiaoZSJ1.getText().toString());
            bundle.putString("qryBiaoZSJ2", tvQryBiaoZSJ2.getText().toString());
            bundle.putString("qryHuoPBZ", tvQryHuoPBZ.getText().toString());
            bundle.putString("from", "KeyInClothing2Frag");
            frag.setArguments(bundle);
            // Request code 25 links the filter dialog's answer to onResult25.
            frag.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), frag);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Applies the filter values returned by the filter dialog.
     */
    void onResult25(Intent data) {
        try {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                setQueryText(bundle);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        // Runs outside the try, so the grid is reloaded even when there are no extras or applying
        // them failed.
        setAdapter();
    }

    /**
     * Writes each filter value into its hidden field, with "-1" as the category default and empty
     * text for the rest.
     */
    private void setQueryText(Bundle bundle) {
        try {
            U.setArgmentItem(bundle, "qryFenLNo", tvQryFenLNo, "-1");
            U.setArgmentItem(bundle, "qryRiQ1", tvQryRiQ1, "");
            U.setArgmentItem(bundle, "qryRiQ2", tvQryRiQ2, "");
            U.setArgmentItem(bundle, "qryGongYSXH", tvQryGongYSXH, "");

            U.setArgmentItem(bundle, "qryJingHJ1", tvQryJingHJ1, "");
            U.setArgmentItem(bundle, "qryJingHJ2", tvQryJingHJ2, "");
            U.setArgmentItem(bundle, "qryBiaoZSJ1", tvQryBiaoZSJ1, "");
            U.setArgmentItem(bundle, "qryBiaoZSJ2", tvQryBiaoZSJ2, "");
            U.setArgmentItem(bundle, "qryHuoPBZ", tvQryHuoPBZ, "");
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }


    /**
     * Binds query rows to grid tiles. Row data and the batching come from BaseRecyclerAdapter.
     */
    class KeyInClothing2Adapter extends BaseRecyclerAdapter {
        private Context mContext;
        /**
         * The dialog that is hidden after a tile is chosen.
         */
        DialogFragment mFragment;

        KeyInClothing2Adapter(Context context, DialogFragment fragment) {
            mContext = context;
            mFragment = fragment;
        }

        @Override
        public ItemViewHolder onCreate(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.frag_grid_std_item, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, final int position, final Map<String, Object> map) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

                setTextAndVisible(itemViewHolder.tvRightBottom, map, "model");
                U.setImgLayoutParams(KeyInClothing2Frag.this.getActivity(), itemViewHolder.img, getColumns());
                U.redrawImage(mContext, itemViewHolder.img, getValue(map, "tuPNo"), R.drawable.need_clothing);

                // A new click listener is set on each bind, so a recycled tile reports the row it
                // currently shows.
                itemViewHolder.layout.setOnClickListener(view -> {
                    try {
                        Fragment targetFragment = KeyInClothing2Frag.this.getTargetFragment();
                        if (targetFragment != null) {
                            targetFragment.onActivityResult(5, Activity.RESULT_OK,
                                    new Intent().putExtra("huoPNo", getValue(map, "huoPNo")));
                            U.goneFragment(KeyInClothing2Frag.this.getContext(), mFragment,
                                    KeyInClothing2Frag.this.layout);
                        }
                    } catch (Exception e) {
                        U.recordError(KeyInClothing2Frag.this.getActivity(), e, TAG);
                    }
                });


            }
        }

        /**
         * Holds the tile's root layout, which takes the clicks, and its image and caption views.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout layout;
            ImageView img;
            TextView tvRightBottom;

            ItemViewHolder(View view) {
                super(view);
                layout = (RelativeLayout) view.findViewById(R.id.layout);
                img = (ImageView) view.findViewById(R.id.img);
                tvRightBottom = (TextView) view.findViewById(R.id.tvRightBottom);
            }
        }
    }


}
