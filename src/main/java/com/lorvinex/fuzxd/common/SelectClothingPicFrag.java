/*
 * Shows a grid of pictures from a raw SQL query over HUO_P joined with GONG_YS and FEN_L, filtered
 * by the query TextViews and the typed search key, and lets the user pick one. init fills the
 * query TextViews from the arguments and then builds the adapter. setAdapter reruns the query when
 * the key text changes and after a filter result arrives. Tapping a cell, or the "no" button,
 * reports to the target fragment under request code 5 and hides this dialog: a cell sends its
 * tuPNo and huoPNo, and "no" sends tuPNo "-1". The adapter holds all fetched rows, and a scroll
 * listener moves more of them into its visible list.
 */
package com.lorvinex.fuzxd.common;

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
import com.lorvinex.checks.dao.FenLDao;
import com.lorvinex.checks.dao.GongYSDao;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.fuzxd.frag.BaseDialogFragment;
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class SelectClothingPicFrag extends BaseDialogFragment {

    private static final String     TAG = SelectClothingPicFrag.class.getSimpleName();

    LinearLayout  	                layout;
    EditText                        etKey;
    FancyButton                     btnNo, btnFilter, btnClose;
    RecyclerView                    rvData;

    TextView  		                tvQryGongYSNo, tvQryFenLNo, tvQryRiQ1, tvQryRiQ2, tvQryGongYSXH;
    TextView  		                tvQryJingHJ1, tvQryJingHJ2, tvQryBiaoZSJ1, tvQryBiaoZSJ2, tvQryHuoPBZ;

    SelectClothingPicAdapter        mAdapter;
    GridLayoutManager               mLayoutManager;
    /**
     * The %s slot receives every condition built in setAdapter. Grouping by TU_PNO and GONG_YSNO
     * gives one row per picture and supplier pair. Rows are sorted by GONG_YSMC, then GONG_YSXH,
     * then JIN_HR descending, and at most 1000 are returned.
     */
    private String                  sql =
        "     select\n" +
        "        a._NO as huoPNo,\n" +
        "        a.TU_PNO as tuPNo,\n" +
        "        a.GONG_YSXH as model,\n" +
        "        c.GONG_YSMC as supplierName\n" +
        "     from HUO_P a\n" +
        "     join GONG_YS c on c._NO = a.GONG_YSNO\n" +
        "     left join FEN_L d on d._NO = a.FEN_LNO\n" +
        "     where a.SHI_FQY = 1\n" +
        "     %s\n" +
        "     group by a.TU_PNO, a.GONG_YSNO\n" +
        "     order by c.GONG_YSMC, a.GONG_YSXH, a.JIN_HR DESC\n" +
        "     limit 1000\n";

    void init() {
        U.visibleFragment(getContext(), layout);
        U.redrawFancyButton(getContext(), btnNo, "no");
        U.redrawFancyButton(getContext(), btnFilter, "filter");
        U.redrawFancyButton(getContext(), btnClose, "close");
        setQueryText(getArguments());
        setAdapter();
    }

    private void setAdapter() {
        try {
            // The builder pairs each column with the TextView holding its value. The date bounds
            // cover whole days: a value D in both date fields becomes ">= 'D 00:00:00'" and "<= 'D
            // 23:59:59'", so records from all of day D match.
            String where = " and a.%s = '%s'";
            Where w = new Where(sql)
                    .appendId(where, HuoPDao.Properties.GongYSNo, tvQryGongYSNo)
                    .appendId(where, HuoPDao.Properties.FenLNo, tvQryFenLNo)
                    .append(" and a.%s >= '%s 00:00:00'", HuoPDao.Properties.JinHR, tvQryRiQ1)
                    .append(" and a.%s <= '%s 23:59:59'", HuoPDao.Properties.JinHR, tvQryRiQ2)
                    .append(" and a.%s like '%%%s%%'", HuoPDao.Properties.GongYSXH, tvQryGongYSXH)
                    .append(" and a.%s like '%%%s%%'", HuoPDao.Properties.HuoPBZ, tvQryHuoPBZ)
                    .andGeWO(HuoPDao.Properties.JinHJ, tvQryJingHJ1)
                    .andLeWO(HuoPDao.Properties.JinHJ, tvQryJingHJ2)
                    .andGeWO(HuoPDao.Properties.BiaoZSJ, tvQryBiaoZSJ1)
                    .andLeWO(HuoPDao.Properties.BiaoZSJ, tvQryBiaoZSJ2);
            // The key is matched as a substring against four columns at once, so a row is kept if
            // any one of them contains the key.
            String key = etKey.getText().toString();
            if (key.length() > 0) {
                // Escape single quotes so the search key stays inside the SQL literal
                String safeKey = key.replace("'", "''");
                // Each "%%" renders as a literal "%", so the key K becomes '%K%'. Because FEN_L is
                // left-joined, rows with no FEN_L match can still pass through the other three
                // columns.
                w.append(String.format(" and (a.%s like '%%%s%%' or a.%s like '%%%s%%' or c.%s like '%%%s%%' or d.%s like '%%%s%%')",
                    HuoPDao.Properties.GongYSXH.columnName, safeKey,
                    HuoPDao.Properties.HuoPBZ.columnName, safeKey,
                    GongYSDao.Properties.GongYSMC.columnName, safeKey,
                    FenLDao.Properties.FenLMC.columnName, safeKey
                ));
            }
            List<Map<String, Object>> pullList = new Row(getActivity(), w.toString()).getList();
            // A new adapter is built on every query. It receives the full row list, and
            // addDatasToViewList puts the first batch into its visible list.
            mAdapter = new SelectClothingPicAdapter(getContext(),this);
            mAdapter.setContext(getContext());
            mAdapter.initList(pullList, "supplierName");
            mAdapter.addDatasToViewList();
            // The span count comes from the adapter, so the grid and the image sizing in onBind
            // (setImgLayoutParams with getColumns) use the same column count.
            mLayoutManager = new GridLayoutManager(getContext(), mAdapter.getColumns());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // Old listeners are cleared first. Otherwise each rerun of setAdapter would stack one
            // more listener, and every one of them would append rows on the same scroll.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(mLayoutManager));
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * lastVisibleItem is refreshed on every scroll. When scrolling stops with the last adapter
     * item visible, more rows are appended, as long as the visible list is still shorter than the
     * full list. With 20 items shown, position 19 must be visible. The listener reads the mAdapter
     * field, not a captured adapter, so it always acts on the current one.
     */
    private RecyclerView.OnScrollListener onScrollListener(GridLayoutManager mLayoutManager) {
        return new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    if (mAdapter.getViewList().size() != mAdapter.getAllList().size()) {
                        mAdapter.addDatasToViewList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        };
    }

    void onTextChange() {
        setAdapter();
    }

    /**
     * "-1" tells the target that no picture was chosen. The dialog hides only when a target
     * fragment exists.
     */
    void onClickBtnNo() {
        try {
            Fragment targetFragment = getTargetFragment();
            if (targetFragment != null) {
                targetFragment.onActivityResult(5, Activity.RESULT_OK,
                    new Intent().putExtra("tuPNo", "-1")
                );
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
     * Sends the current filter values and this class's simple name to the filter dialog. Its
     * result comes back under request code 25.
     */
    void onClickBtnFilter() {
        try {
            DialogFragment fragment = new FilterFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("qryGongYSNo", tvQryGongYSNo.getText().toString());
            bundle.putString("qryFenLNo", tvQryFenLNo.getText().toString());
            bundle.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            bundle.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            bundle.putString("qryGongYSXH", tvQryGongYSXH.getText().toString());
            bundle.putString("qryJingHJ1", tvQryJingHJ1.getText().toString());
            bundle.putString("qryJingHJ2", tvQryJingHJ2.getText().toString());
            bundle.putString("qryBiaoZSJ1", tvQryBiaoZSJ1.getText().toString());
            bundle.putString("qryBiaoZSJ2", tvQryBiaoZSJ2.getText().toString());
            bundle.putString("qryHuoPBZ", tvQryHuoPBZ.getText().toString());
            bundle.putString("from", SelectClothingPicFrag.class.getSimpleName());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), fragment);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Fallbacks differ by field: "-1" for the two number filters, matching the "-1" that the no
     * buttons send, and an empty string for the text, date and range filters.
     */
    private void setQueryText(Bundle bundle) {
        U.setArgmentItem(bundle, "qryGongYSNo", tvQryGongYSNo, "-1");
        U.setArgmentItem(bundle, "qryFenLNo", tvQryFenLNo, "-1");
        U.setArgmentItem(bundle, "qryRiQ1", tvQryRiQ1, "");
        U.setArgmentItem(bundle, "qryRiQ2", tvQryRiQ2, "");
        U.setArgmentItem(bundle, "qryGongYSXH", tvQryGongYSXH, "");
        U.setArgmentItem(bundle, "qryJingHJ1", tvQryJingHJ1, "");
        U.setArgmentItem(bundle, "qryJingHJ2", tvQryJingHJ2, "");
        U.setArgmentItem(bundle, "qryBiaoZSJ1", tvQryBiaoZSJ1, "");
        U.setArgmentItem(bundle, "qryBiaoZSJ2", tvQryBiaoZSJ2, "");
        U.setArgmentItem(bundle, "qryHuoPBZ", tvQryHuoPBZ, "");
    }

    /**
     * setAdapter runs even when the result has no extras or reading them failed, so the grid is
     * always rebuilt from whatever the TextViews now hold.
     */
    void onResult25(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                setQueryText(bundle);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        setAdapter();
    }

    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

    /**
     * One grid cell per query row. Each cell shows the row's model and its picture, and a tap
     * returns the row's tuPNo and huoPNo.
     */
    class SelectClothingPicAdapter extends BaseRecyclerAdapter {

        SelectClothingPicAdapter(Context context, DialogFragment fragment) {
            mContext = context;
            mFragment = fragment;
        }

        private Context             mContext;
        private DialogFragment      mFragment;

        @Override
        public SelectClothingPicAdapter.ItemViewHolder onCreate(ViewGroup parent, int viewType) {
            int layoutId = R.layout.frag_grid_std_item;
            View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            return new SelectClothingPicAdapter.ItemViewHolder(view);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position, Map<String, Object> m) {
            if (holder instanceof SelectClothingPicAdapter.ItemViewHolder) {
                SelectClothingPicAdapter.ItemViewHolder itemHolder = (SelectClothingPicAdapter.ItemViewHolder) holder;

                /* 型号 */
                setTextAndVisible(itemHolder.tvRightBottom, m, "model");

                // The image size depends on the column count, so cells fill the grid width evenly.
                U.setImgLayoutParams(getActivity(), itemHolder.img, getColumns());
                U.redrawImage(mContext, itemHolder.img, getValue(m, "tuPNo"), R.drawable.need_clothing);
                itemHolder.layout.setOnClickListener(view -> {
                    try {
                        Fragment targetFragment = getTargetFragment();
                        if (targetFragment != null) {
                            targetFragment.onActivityResult(5, Activity.RESULT_OK,
                                new Intent()
                                    .putExtra("tuPNo", getValue(m, "tuPNo"))
                                    .putExtra("huoPNo", getValue(m, "huoPNo"))
                            );
                            // Here layout is the dialog's root field, not the holder's layout,
                            // because the adapter declares no layout of its own.
                            U.goneFragment(SelectClothingPicFrag.this.getContext(), mFragment, layout);
                        }
                    } catch (Exception e) {
                        U.recordError(getActivity(), e, TAG);
                    }
                });
            }
        }

        /**
         * Caches the cell's root, image and bottom-right label, looked up by id once per inflated
         * view.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout layout;
            ImageView    img;
            TextView tvRightBottom;

            ItemViewHolder(View view) {
                super(view);
                this.layout = (RelativeLayout) view.findViewById(R.id.layout);
                this.img = (ImageView) view.findViewById(R.id.img);
                this.tvRightBottom = (TextView) view.findViewById(R.id.tvRightBottom);
            }
        }
    }
}
