/*
 * Shows a searchable, paged list of XIAO_S rows joined with HUO_P, GONG_YS and FEN_L, limited to
 * rows whose LI_DYY is above 1 and SHI_FQY is 1. The filter state lives in the tvQry text views.
 * setQueryText fills them from the fragment arguments or from the filter dialog's result, and
 * setAdapter reads them back to extend the SQL. Each rebuild runs the query, loads a new
 * MoveClothingAdapter and reattaches a scroll listener that adds more rows when the end of the
 * list is reached. Dialogs report back through request code 25 (filter), which re-queries, and
 * request code 1 (row detail), which patches or removes a single row in place.
 */
package com.lorvinex.fuzxd.frag;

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

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.fuzxd.common.PicFrag_;
import com.lorvinex.checks.dao.FenLDao;
import com.lorvinex.checks.dao.GongYSDao;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.checks.dao.XiaoS;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Layout injection and view binding come from AndroidAnnotations, so the generated
 * MoveClothingFrag_ subclass is the class that gets instantiated.
 */
@EFragment(R.layout.frag_move_clothing)
public class MoveClothingFrag extends BaseFragment {
    /**
     * Used as the tag for every U.recordError call in this fragment and its adapter.
     */
    private static final String TAG = MoveClothingFrag.class.getSimpleName();

    @ViewById
    LinearLayout layout;
    @ViewById
    EditText etKey;
    @ViewById
    FancyButton btnAdd, btnFilter;
    /**
     * These text views are the only store of the filter values, so any new filter needs a view
     * here, a key in setQueryText, a key in onClickBtnFilter and a clause in setAdapter.
     */
    @ViewById
    TextView tvQryGongYSNo, tvQryGongYSXH, tvQryTuPNo, tvQryRiQ1, tvQryRiQ2, tvQryJingHJ1, tvQryJingHJ2, tvQryHuoPBZ,
            tvQryQueR, tvQryWeiQR, tvQryTuiCS, tvQryRuK, tvQryYiS, tvQryRiQB1, tvQryRiQB2;
    @ViewById
    RecyclerView rvData;

    /**
     * Replaced on every setAdapter call; the scroll listener and setResult read this field, so
     * they always act on the newest adapter.
     */
    MoveClothingAdapter mAdapter;
    LinearLayoutManager mLayoutManager;

    // %s is replaced by the filter conditions built in setAdapter()
    private String sql = "" +
            "     select a._NO as xiaoSNo,\n" +
            "        a.HUO_PNO as huoPNo,\n" +
            "        a.SHI_JXSJ as sellPrice,\n" +
            "        a.XIAO_SR as sellDay,\n" +
            "        a.XIAO_SJS as pcs,\n" +
            "        a.LI_DYY as liDYY,\n" +
            "        a.SHI_FQR as checked,\n" +
            "        b.JIN_HR as purchaseDay,\n" +
            "        b.GONG_YSXH as model,\n" +
            "        b.TU_PNO as tuPNo,\n" +
            "        c.GONG_YSMC as supplierName\n" +
            "     from XIAO_S a\n" +
            "     join HUO_P b on b._NO = a.HUO_PNO\n" +
            "     join GONG_YS c on c._NO = b.GONG_YSNO\n" +
            "     left join FEN_L e on e._NO = b.FEN_LNO\n" +
            "     where a.LI_DYY > 1 and a.SHI_FQY = 1\n" +
            "     %s\n" +
            "     order by c.GONG_YSMC, b.GONG_YSXH, a.XIAO_SR Desc\n" +
            "     limit 500\n";

    /**
     * setQueryText must run before setAdapter, because setAdapter builds its conditions from the
     * text views that setQueryText fills.
     */
    @AfterViews
    void init() {
        U.redrawFancyButton(getContext(), btnAdd, "add");
        U.redrawFancyButton(getContext(), btnFilter, "filter");
        setQueryText(getArguments());
        setAdapter();
    }

    /**
     * Each key gets a default value. With the defaults, the SHI_FQR filter covers '1' and '0' and
     * the LI_DYY filter covers '2', '3' and '4'. The keys match the ones onClickBtnFilter sends,
     * so a bundle returned by the filter dialog can be fed straight back in.
     */
    private void setQueryText(Bundle bundle) {
        U.setArgmentItem(bundle, "qryGongYSNo", tvQryGongYSNo, "-1");
        U.setArgmentItem(bundle, "qryGongYSXH", tvQryGongYSXH, "");
        U.setArgmentItem(bundle, "qryTuPNo", tvQryTuPNo, "-1");
        U.setArgmentItem(bundle, "qryRiQB1", tvQryRiQB1, "");
        U.setArgmentItem(bundle, "qryRiQB2", tvQryRiQB2, "");
        U.setArgmentItem(bundle, "qryHuoPBZ", tvQryHuoPBZ, "");
        U.setArgmentItem(bundle, "qryJingHJ1", tvQryJingHJ1, "");
        U.setArgmentItem(bundle, "qryJingHJ2", tvQryJingHJ2, "");
        U.setArgmentItem(bundle, "qryQueR", tvQryQueR, "1");
        U.setArgmentItem(bundle, "qryWeiQR", tvQryWeiQR, "0");
        U.setArgmentItem(bundle, "qryTuiCS", tvQryTuiCS, String.valueOf(2));
        U.setArgmentItem(bundle, "qryRuK", tvQryRuK, String.valueOf(3));
        U.setArgmentItem(bundle, "qryYiS", tvQryYiS, String.valueOf(4));
        U.setArgmentItem(bundle, "qryRiQ1", tvQryRiQ1, "");
        U.setArgmentItem(bundle, "qryRiQ2", tvQryRiQ2, "");
    }

    private void setAdapter() {
        try {
            // Conditions are appended in a fixed order. Ids go through appendId, and text,
            // date-range and price-range values go through append. The date clauses add 00:00:00
            // and 23:59:59 so that a single day given as both bounds covers that whole day.
            Where where = new Where(this.sql);
            where.appendId(" and b.%s = '%s'", HuoPDao.Properties.GongYSNo, tvQryGongYSNo);
            where.append(" and b.%s like '%%%s%%'", HuoPDao.Properties.GongYSXH, tvQryGongYSXH);
            where.appendId(" and b.%s = '%s'", HuoPDao.Properties.TuPNo, tvQryTuPNo);
            where.append(" and b.%s >= '%s 00:00:00'", HuoPDao.Properties.JinHR, tvQryRiQB1);
            where.append(" and b.%s <= '%s 23:59:59'", HuoPDao.Properties.JinHR, tvQryRiQB2);
            where.append(" and a.%s >= '%s 00:00:00'", XiaoSDao.Properties.XiaoSR, tvQryRiQ1);
            where.append(" and a.%s <= '%s 23:59:59'", XiaoSDao.Properties.XiaoSR, tvQryRiQ2);
            where.append(" and b.%s like '%%%s%%'", HuoPDao.Properties.HuoPBZ, tvQryHuoPBZ);
            where.append(" and b.%s >= %s", HuoPDao.Properties.JinHJ, tvQryJingHJ1);
            where.append(" and b.%s <= %s", HuoPDao.Properties.JinHJ, tvQryJingHJ2);

            // Builds an IN list from the filled text views. With all three defaults the clause is
            // " and a.LI_DYY in ('2', '3', '4')". If only tvQryRuK holds 3, it is " and a.LI_DYY
            // in ('3')". If all three are empty, no clause is added.
            List<String> vQryLiDYY = new ArrayList<>();
            if (tvQryTuiCS.length() > 0) vQryLiDYY.add(tvQryTuiCS.getText().toString());
            if (tvQryRuK.length() > 0) vQryLiDYY.add(tvQryRuK.getText().toString());
            if (tvQryYiS.length() > 0) vQryLiDYY.add(tvQryYiS.getText().toString());
            if (vQryLiDYY.size() > 0)
                where.append(String.format(" and a.%s in ('%s')", "LI_DYY",
                        U.join(vQryLiDYY, "', '")));

            // Same IN-list pattern for SHI_FQR. The defaults give " and a.SHI_FQR in ('1', '0')",
            // and clearing one of the two views narrows the list to the other value.
            List<String> vQryShiFQR = new ArrayList<>();
            if (tvQryQueR.length() > 0) vQryShiFQR.add(tvQryQueR.getText().toString());
            if (tvQryWeiQR.length() > 0) vQryShiFQR.add(tvQryWeiQR.getText().toString());
            if (vQryShiFQR.size() > 0)
                where.append(String.format(" and a.%s in ('%s')", "SHI_FQR",
                        U.join(vQryShiFQR, "', '")));

            // The key is matched against four columns across three tables. Because FEN_L is
            // left-joined, a row with no FEN_L match can still pass through the other three
            // columns.
            String key = etKey.getText().toString();
            if (key.length() > 0) {
                // quotes are doubled so the search text stays inside the SQL string literal
                String escapedKey = key.replace("'", "''");
                where.append(String.format(" and (b.%s like '%%%s%%' or b.%s like '%%%s%%' or c.%s like '%%%s%%' or e.%s like '%%%s%%')"
                        , HuoPDao.Properties.GongYSXH.columnName, escapedKey
                        , HuoPDao.Properties.HuoPBZ.columnName, escapedKey
                        , GongYSDao.Properties.GongYSMC.columnName, escapedKey
                        , FenLDao.Properties.FenLMC.columnName, escapedKey));
            }

            // The SQL uses column aliases such as xiaoSNo, pcs and liDYY, and onBind and setResult
            // read the row maps by those same names.
            List<Map<String, Object>> allList = new Row(getActivity(), where.toString()).getList();
            mAdapter = new MoveClothingAdapter(getContext(), this);
            mAdapter.setContext(getContext());
            // supplierName is the first column in the query's ORDER BY, so the rows reach the
            // adapter already grouped by that value.
            mAdapter.initList(allList, "supplierName");
            mAdapter.addDatasToViewList();
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // Clearing first keeps repeated rebuilds, such as one per keystroke, from stacking
            // listeners that would each add a page on the same idle event.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(mLayoutManager));
        } catch (Exception e) {
            // Any failure while querying or binding is recorded here rather than thrown to the
            // caller.
            U.recordError(getActivity(), e, TAG);
        }
    }

    // Loads the next page of rows when the list is scrolled to its end
    private RecyclerView.OnScrollListener onScrollListener(LinearLayoutManager mLayoutManager) {
        // lastVisibleItem is updated on every scroll and read when scrolling stops.
        return new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading more rows needs both a stop in scrolling and the last visible index
                // being the final adapter position. For example, with 20 items and index 19
                // visible, 19 + 1 == 20 passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    // Once every queried row is in the view list, the sizes are equal and no more
                    // loads happen.
                    if (mAdapter.getViewList().size() != mAdapter.getAllList().size()) {
                        mAdapter.addDatasToViewList();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On an empty list this returns -1. The check above then sees 0 == 0, but both
                // list sizes are 0, so nothing is loaded.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        };
    }

    /**
     * Every edit to the search box re-runs the query and replaces the adapter.
     */
    @TextChange(R.id.etKey)
    void onTextChange() {
        setAdapter();
    }

    @Click(R.id.btnAdd)
    void onClickBtnAdd() {
        try {
            // The manager is null when the fragment is not attached, and then the click does
            // nothing. The replace is not added to the back stack.
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.beginTransaction()
                        .replace(R.id.container, new MoveClothing2Frag_())
                        .commit();
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    @Click(R.id.btnFilter)
    void onClickBtnFilter() {
        try {
            // The bundle keys mirror setQueryText, so the dialog can return the edited values
            // under the same names. "from" tells the dialog which screen opened it.
            DialogFragment frag = new FilterFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("qryGongYSNo", tvQryGongYSNo.getText().toString());
            bundle.putString("qryGongYSXH", tvQryGongYSXH.getText().toString());
            bundle.putString("qryTuPNo", tvQryTuPNo.getText().toString());
            bundle.putString("qryRiQB1", tvQryRiQB1.getText().toString());
            bundle.putString("qryRiQB2", tvQryRiQB2.getText().toString());
            bundle.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            bundle.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            bundle.putString("qryHuoPBZ", tvQryHuoPBZ.getText().toString());
            bundle.putString("qryJingHJ1", tvQryJingHJ1.getText().toString());
            bundle.putString("qryJingHJ2", tvQryJingHJ2.getText().toString());
            bundle.putString("qryQueR", tvQryQueR.getText().toString());
            bundle.putString("qryWeiQR", tvQryWeiQR.getText().toString());
            bundle.putString("qryTuiCS", tvQryTuiCS.getText().toString());
            bundle.putString("qryRuK", tvQryRuK.getText().toString());
            bundle.putString("qryYiS", tvQryYiS.getText().toString());
            bundle.putString("from", "MoveClothingFrag");
            frag.setArguments(bundle);
            // Request code 25 routes the dialog's result to onResult25.
            frag.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), frag);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    @OnActivityResult(25)
    void onResult25(Intent data) {
        try {
            // Missing extras keep the current filters, but the list is still reloaded below, even
            // after an exception.
            if (data.getExtras() != null) {
                setQueryText(data.getExtras());
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        setAdapter();
    }

    @OnActivityResult(1)
    void setResult(Intent intent) {
        // A missing position or xiaoSNo falls back to "-1", and either one triggers a full reload
        // instead of a one-row update.
        final int position = U.parseInt(U.getStringExtra(intent, "position", "-1"));
        final String xiaoSNo = U.getStringExtra(intent, "xiaoSNo", "-1");
        if (position == -1 || xiaoSNo.equals("-1")) {
            setAdapter();
        } else {
            try {
                // Re-reads the edited record so the row reflects what the detail dialog saved.
                XiaoS xiaoS = U.getDaoSession(getContext()).getXiaoSDao().load(xiaoSNo);
                // The base query keeps only SHI_FQY = 1, so a record whose flag is now 0 no longer
                // belongs in the list and its row is dropped.
                if (xiaoS.getShiFQY() == 0) {
                    mAdapter.removeItemView(position);
                } else {
                    // Only pcs and liDYY are refreshed in the existing row map. These feed
                    // tvRightTop and tvMajor, while the other displayed fields keep their queried
                    // values.
                    Map<String, Object> map = mAdapter.getMap(position);
                    map.put("pcs", xiaoS.getXiaoSJS());
                    map.put("liDYY", xiaoS.getLiDYY());
                    mAdapter.setItemView(position, map);
                }
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
        }
    }

    /**
     * Tapping the background hides the soft keyboard opened by etKey.
     */
    @Click(R.id.layout)
    void setLayout() {
        U.hideSoftInput(getContext(), this.layout);
    }

    /**
     * Holds the fragment so the detail dialog can target it with request code 1.
     */
    class MoveClothingAdapter extends BaseRecyclerAdapter {
        private Context mContext;
        private Fragment mFragment;

        MoveClothingAdapter(Context context, Fragment fragment) {
            mContext = context;
            mFragment = fragment;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView imgTuP;
            TextView tvRightTop;
            TextView tvRightBottom;
            TextView tvDay;
            TextView tvMajor;
            TextView tvDetail;
            RelativeLayout layout;

            ItemViewHolder(@NonNull View view) {
                super(view);
                imgTuP = view.findViewById(R.id.imgTuP);
                tvRightBottom = (TextView) view.findViewById(R.id.tvRightBottom);
                tvRightTop = (TextView) view.findViewById(R.id.tvRightTop);
                tvDay = (TextView) view.findViewById(R.id.tvDay);
                layout = (RelativeLayout) view.findViewById(R.id.layout);
                tvMajor = (TextView) view.findViewById(R.id.tvMajor);
                tvDetail = (TextView) view.findViewById(R.id.tvDetail);
            }
        }

        @Override
        public ItemViewHolder onCreate(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.frag_std_item, parent, false));
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position, Map<String, Object> map) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                final String xiaoSNo = getValue(map, "xiaoSNo");
                final String huoPNo = getValue(map, "huoPNo");
                final String tuPNo = getValue(map, "tuPNo");

                // Sizes the image from the adapter's column count before the picture is drawn,
                // with need_clothing shown when no image is found for tuPNo.
                U.setImgLayoutParams(MoveClothingFrag.this.getActivity(), itemViewHolder.imgTuP, getColumns());
                U.redrawImage(MoveClothingFrag.this.getContext(), itemViewHolder.imgTuP, tuPNo, R.drawable.need_clothing);

                setTextAndVisible(itemViewHolder.tvRightTop, map, "pcs");
                setTextAndVisible(itemViewHolder.tvRightBottom, map, "model");
                // Keeps characters 5 to 9 of the sale date, which is the month-day part of a
                // yyyy-MM-dd value. The value must be at least 10 characters long.
                itemViewHolder.tvDay.setText(getValue(map, "sellDay").substring(5, 10));
                // For example, liDYY 3 and pcs 5 give "<inventory_stored text>: 5 <abbr_pcs
                // text>".
                String major = String.format("%s: %s %s", getDiaoDMC(U.parseInt(getValue(map, "liDYY"))),
                        getValue(map, "pcs"), MoveClothingFrag.this.getString(R.string.abbr_pcs));
                itemViewHolder.tvMajor.setText(major);
                // The purchase date is cut the same way as the sale date, and the sell price is
                // passed through U.formatNumber.
                String detail = String.format("%s: %s, %s", MoveClothingFrag.this.getString(R.string.abbr_in),
                        getValue(map, "purchaseDay").substring(5, 10),
                        U.formatNumber(MoveClothingFrag.this.getActivity(), 2, getValue(map, "sellPrice")
                                , false, "0", 1));
                itemViewHolder.tvDetail.setText(detail);
                // A checked value of "1" paints the row yellow, and any other value uses
                // item_color.
                redrawBackgroundColor(getValue(map, "checked"), itemViewHolder.layout);

                // Listeners are set again on every bind because holders are recycled, which keeps
                // the captured xiaoSNo and position tied to the row being shown.
                itemViewHolder.layout.setOnClickListener(onClickLayout(xiaoSNo, huoPNo, position));
                itemViewHolder.imgTuP.setOnClickListener(onClickImg(tuPNo));
            }
        }

        /**
         * Opens PicFrag_ for the tapped row's tuPNo.
         */
        private View.OnClickListener onClickImg(final String tuPNo) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DialogFragment frag = new PicFrag_();
                        Bundle bundle = new Bundle();
                        bundle.putString("tuPNo", tuPNo);
                        frag.setArguments(bundle);
                        U.showDialogFragment(MoveClothingFrag.this.getFragmentManager(), frag);
                    } catch (Exception e) {
                        U.recordError(MoveClothingFrag.this.getContext(), e, TAG);
                    }
                }
            };
        }

        private View.OnClickListener onClickLayout(final String xiaoSNo, final String huoPNo, final int position) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        DialogFragment frag = new MoveClothing3Frag_();
                        Bundle bundle = new Bundle();
                        bundle.putString("xiaoSNo", xiaoSNo);
                        bundle.putString("huoPNo", huoPNo);
                        bundle.putString("position", String.valueOf(position));
                        frag.setArguments(bundle);
                        frag.setTargetFragment(mFragment, 1);
                        U.showDialogFragment(MoveClothingFrag.this.getFragmentManager(), frag);
                    } catch (Exception e) {
                        U.recordError(MoveClothingFrag.this.getContext(), e, TAG);
                    }
                }
            };
        }

        private void redrawBackgroundColor(String shiFQR, View view) {
            if (shiFQR.equals("1")) {
                view.setBackgroundColor(MoveClothingFrag.this.getResources().getColor(R.color.Yellow));
            } else {
                view.setBackgroundColor(MoveClothingFrag.this.getResources().getColor(R.color.item_color));
            }
        }

        /**
         * Maps LI_DYY codes to labels: 2 is inventory_return_to_supplier, 3 is inventory_stored, 4
         * is inventory_lost, and any other value gives an empty label.
         */
        private String getDiaoDMC(int niDYY) {
            if (niDYY == 2) {
                return MoveClothingFrag.this.getString(R.string.inventory_return_to_supplier);
            } else if (niDYY == 3) {
                return MoveClothingFrag.this.getString(R.string.inventory_stored);
            } else if (niDYY == 4) {
                return MoveClothingFrag.this.getString(R.string.inventory_lost);
            } else {
                return "";
            }
        }
    }
}
