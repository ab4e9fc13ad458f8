/*
 * Shows a scrollable purchase report in one of two modes, chosen by radio button: return records
 * with a totals line, or order records. Filter values arrive as fragment arguments or from a
 * filter dialog result. They are kept as text in the tvQry* views, which serve as the shared query
 * state read when building each SQL where-clause. setAdapter rebuilds everything: the supplier
 * header, the query for the current mode and a new inner adapter that adds more rows to the
 * visible list when the user scrolls to the end. Tapping a row opens an edit dialog targeted back
 * at this fragment with request code 1, and its result updates or removes just that row.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.fuzxd.common.PicFrag_;
import com.lorvinex.checks.dao.DingH;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.XiaoS;
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * 進貨報表
 */

@EFragment public class ReportOfPurchaseFrag extends BaseFragment {

    /**
     * Mode values stored under SYS_KEY; initViewType reads the stored one back and the adapter
     * compares against it to choose the row layout.
     */
    private static final String VIEW_RETURN = "view_return";
    private static final String VIEW_ORDER = "view_order";
    private static final String TAG = ReportOfPurchaseFrag.class.getSimpleName();

    /**
     * Key passed to U.setSys when the mode changes and to U.getSys on start, so the last chosen
     * mode is reused next time.
     */
    private final String SYS_KEY = "ReportOfPurchaseFrag_view_return_or_order";

    LinearLayoutManager mLayoutManager;
    ReportOfPurchaseAdapter mAdapter;

    @ViewById RecyclerView rvData;

    /**
     * The tvQry* views hold the current filter as text; genWhereOfReturn, genWhereOfOrder and
     * onClickBtnFilter all read them, so they must be filled before any query is built.
     */
    @ViewById TextView tvSum, tvGongYSData, tvQryQiY, tvQryWeiQR, tvQryTinY, tvQryQueR,
            tvQryGongYSNo, tvQryRiQ1, tvQryRiQ2;

    @ViewById FancyButton btnAddress, btnFilter;

    @ViewById RadioButton rbReturn, rbOrder;

    @ViewById LinearLayout layoutSupplierData;

    @ViewById RadioGroup rg;

    /**
     * Arguments are copied into the query views before the radio button is set, because a checked
     * change can call setAdapter through onCheckedChangeRbReturn, and setAdapter reads those
     * views.
     */
    @AfterViews void init() {
        U.redrawFancyButton(getContext(), btnFilter, "filter");
        setQueryText(getArguments());
        initViewType();
        setAdapter();
    }

    private void initViewType() {
        // With nothing stored, returns mode is used; any stored value other than VIEW_RETURN
        // selects orders.
        String viewType = U.getSys(getContext(), SYS_KEY, VIEW_RETURN);
        if (viewType.equals(VIEW_RETURN)) {
            rbReturn.setChecked(true);
        } else {
            rbOrder.setChecked(true);
        }
    }

    private void setQueryText(Bundle argument) {
        // The supplier default "-1" means no supplier chosen: redrawSupplierData hides the header
        // and alertAddress does nothing for it.
        U.setArgmentItem(argument, "qryGongYSNo", tvQryGongYSNo, "-1");

        U.setArgmentItem(argument, "qryRiQ1", tvQryRiQ1, "");
        U.setArgmentItem(argument, "qryRiQ2", tvQryRiQ2, "");

        // Defaults give confirmed "1" and unconfirmed "0", so returns show both states; for orders
        // only "1" is set, so by default only enabled orders are listed.
        U.setArgmentItem(argument, "qryQueR", tvQryQueR, "1");
        U.setArgmentItem(argument, "qryWeiQR", tvQryWeiQR, "0");
        U.setArgmentItem(argument, "qryQiY", tvQryQiY, "1");
        U.setArgmentItem(argument, "qryTingY", tvQryTinY, "");
    }

    /**
     * Rebuilds the list from scratch on each call: a fresh query, a fresh adapter and a fresh
     * scroll listener. Called on start, on mode change, after filtering and when a row result
     * cannot be applied in place.
     */
    private void setAdapter() {
        tvSum.setText("");
        redrawSupplierData(getContext(), tvQryGongYSNo.getText().toString(), tvGongYSData, btnAddress);

        Row row;
        String sysViewType;
        if (rbReturn.isChecked()) {
            tvSum.setVisibility(View.VISIBLE);
            // In returns mode the same Row result feeds both the totals line and the list, so the
            // sum covers every fetched row, not just the rows shown so far.
            row = new Row(getActivity(), genWhereOfReturn());
            tvSum.setText(genSumOfReturn(row));
            sysViewType = VIEW_RETURN;
        } else {
            tvSum.setVisibility(View.GONE);
            row = new Row(getActivity(), genWhereOfOrder());
            sysViewType = VIEW_ORDER;
        }
        List<Map<String, Object>> lst = row.getList();

        // The mode is fixed for the adapter's lifetime; switching modes replaces the adapter
        // rather than changing this value.
        mAdapter = new ReportOfPurchaseAdapter(getContext(), this, sysViewType);

        mAdapter.setContext(getContext());
        // Both queries sort by supplier name first, the same column named here.
        mAdapter.initList(lst, "supplierName");
        // Only the first batch goes to the visible list here; later batches are added by the
        // scroll listener.
        mAdapter.addDatasToViewList();

        mLayoutManager = new LinearLayoutManager(getContext());
        rvData.setLayoutManager(mLayoutManager);
        rvData.setAdapter(mAdapter);
        // Clearing first stops listeners from stacking up, one per rebuild.
        rvData.clearOnScrollListeners();
        rvData.addOnScrollListener(onScrollListener(mLayoutManager));
    }

    /**
     * Fires whenever rbReturn's checked state changes in either direction, so this one handler
     * stores the new mode and reloads for both returns and orders.
     */
    @CheckedChange(R.id.rbReturn) void onCheckedChangeRbReturn() {
        String viewType = rbReturn.isChecked() ? VIEW_RETURN : VIEW_ORDER;
        U.setSys(getContext(), SYS_KEY, viewType);
        setAdapter();
    }

    // region 進貨退錢：SQL & Where
    private String sqlTuiCS =
        "     select\n" +
                "        a.HUO_PNO as huoPNo,\n" +
                "        a.XIAO_SR as returnDay,\n" +
                "        a.XIAO_SJS as returnPcs,\n" +
                "        a.SHI_JXSJ as returnPrice,\n" +
                "        a.SHI_FQR as checked,\n" +
                "        a._NO as xiaoSNo,\n" +
                "        b.JIN_HJ as purchasePrice,\n" +
                "        b.TU_PNO as tuPNo,\n" +
                "        b.GONG_YSXH as model,\n" +
                "        b.JIN_HR as purchaseDay,\n" +
                "        c.GONG_YSMC as supplierName\n" +
                "     from XIAO_S a\n" +
                "     join HUO_P b on b._NO = a.HUO_PNO\n" +
                "     join GONG_YS c on c._NO = b.GONG_YSNO\n" +
                "     where a.LI_DYY = 2 and a.SHI_FQY = 1\n" +
                "     %s\n" +
                "     order by c.GONG_YSMC, b.GONG_YSXH, a.XIAO_SR DESC\n" +
                "     limit 1000\n";

    /**
     * The template already limits rows to LI_DYY = 2 and SHI_FQY = 1; the conditions added here go
     * into its %s slot between those fixed filters and the order by clause. The date bounds append
     * 00:00:00 and 23:59:59, so the range covers the whole first and last day.
     */
    private String genWhereOfReturn() {
        Where where = new Where(sqlTuiCS);
        where.appendId(" and c.%s = '%s'", GongYS.p._no, tvQryGongYSNo);
        where.append(" and a.%s >= '%s 00:00:00'", XiaoS.p.XiaoSR, tvQryRiQ1);
        where.append(" and a.%s <= '%s 23:59:59'", XiaoS.p.XiaoSR, tvQryRiQ2);

        // Builds an IN list from the two confirm flags. With "1" and "0" the join gives in ('1',
        // '0'); with only "1" it gives in ('1'); if both are empty no condition is added, so both
        // states are listed.
        List<String> lstShiFQR = new ArrayList<>();
        if (tvQryQueR.length() > 0) lstShiFQR.add(tvQryQueR.getText().toString());
        if (tvQryWeiQR.length() > 0) lstShiFQR.add(tvQryWeiQR.getText().toString());
        if (lstShiFQR.size() > 0)
            where.append(String.format(" and a.%s in ('%s')", XiaoS.p.ShiFQR.columnName, U.join(lstShiFQR, "', '")));

        return where.toString();
    }
    // endregion

    // region 採購訂單：SQL & Where
    private String sqlDingH =
                        "     select\n" +
                        "        a._NO as dingHNo,\n" +
                        "        a.SHI_FQY as enab,\n" +
                        "        a.RI_Q as orderDay,\n" +
                        "        a.XU_QBZ as demandNote,\n" +
                        "        a.DING_HBZ as orderNote,\n" +
                        "        b._NO as huoPNo,\n" +
                        "        b.TU_PNO as tuPNo,\n" +
                        "        b.JIN_HJ as purchasePrice,\n" +
                        "        b.GONG_YSXH as model,\n" +
                        "        ifnull(d.XING_M, \"\") as xingM,\n" +
                        "        e.GONG_YSMC as supplierName\n" +
                        "     from DING_H a\n" +
                        "     join HUO_P b on b._NO = a.HUO_PNO\n" +
                        "     left join KE_H d on d._NO = a.KE_HNO\n" +
                        "     join GONG_YS e on e._NO = b.GONG_YSNO\n" +
                        "     where 1 = 1\n" +
                        "     %s\n" +
                        "     order by e.GONG_YSMC, b.GONG_YSXH, a.RI_Q DESC\n" +
                        "     limit 1000\n";

    /**
     * Order mode filters only by supplier and the enabled flags; the date views are not used here.
     */
    private String genWhereOfOrder() {
        Where where = new Where(sqlDingH);
        where.appendId(" and e.%s = '%s'", GongYS.p._no, tvQryGongYSNo);

        // With the defaults "1" and "" only '1' is collected, giving in ('1'). A non-empty
        // tvQryTinY text adds a second value to the list.
        List<String> lstShiFQY = new ArrayList<>();
        if (tvQryQiY.length() > 0) lstShiFQY.add(tvQryQiY.getText().toString());
        if (tvQryTinY.length() > 0) lstShiFQY.add(tvQryTinY.getText().toString());
        if (lstShiFQY.size() > 0) {
            // The column is written as a literal here, while the other conditions take theirs from
            // the DAO property constants.
            String shiFQY = "SHI_FQY";
            where.append(String.format(" and a.%s in ('%s')", shiFQY, U.join(lstShiFQY, "', '")));
        }

        return where.toString();
    }
    // endregion

    private RecyclerView.OnScrollListener onScrollListener(LinearLayoutManager mLayoutManager) {
        // onScrolled keeps the last visible position up to date. When scrolling stops with the
        // final adapter item in view, the next batch is appended unless the visible list already
        // holds the whole list. Example: 30 items shown, last visible index 29, so 29 + 1 == 30
        // and more are loaded. mAdapter is read from the field, so the listener always works on
        // the current adapter.
        return new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount())
                    if (mAdapter.getViewList().size() != mAdapter.getAllList().size()) mAdapter.addDatasToViewList();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        };
    }

    /**
     * For a real supplier key this loads the supplier record, shows the header with an icon button
     * and puts the name passed through U.subString with 25 into the display. Any exception goes to
     * U.recordError, and the header then keeps its previous visibility.
     */
    private void redrawSupplierData(Context context, String gongYSNo, TextView tvDisplay, FancyButton btn) {
        try {
            if (!gongYSNo.equals("-1")) {
                GongYS gongYS = U.getDaoSession(getContext()).getGongYSDao().load(gongYSNo);

                layoutSupplierData.setVisibility(View.VISIBLE);
                U.redrawBtnIconOnly(context, btn, "\uf041", R.color.PeacockBlue);
                tvDisplay.setText(U.subString(gongYS.getGongYSMC(), 25));
            } else {
                layoutSupplierData.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Tapping the supplier header shows that supplier's address.
     */
    @Click(R.id.layoutSupplierData) void onClickLayoutSupplierData() {
        alertAddress(getContext(), tvQryGongYSNo.getText().toString());
    }

    /**
     * An alert appears only when a supplier is chosen and its address text is non-empty; for "-1"
     * the address stays "" and nothing is shown.
     */
    private void alertAddress(Context context, String gongYSNo) {
        try {
            String gongYSDZ = "";
            if (!gongYSNo.equals("-1")) {
                GongYS gongYS = U.getDaoSession(context).getGongYSDao().load(gongYSNo);
                gongYSDZ = gongYS.getGongYSDZ();
            }
            if (gongYSDZ.length() > 0) U.alert(context, gongYSDZ);
        } catch (Exception e) {
            U.recordError(context, e, TAG);
        }
    }

    /**
     * Totals over every row: all pieces with pieces × purchase price, then confirmed rows (checked
     * == 1) with pieces × return price. Example: rows (3 pcs, purchase 10, return 8, confirmed)
     * and (2 pcs, purchase 5, unconfirmed) give 5 pcs and 3·10 + 2·5 = 40, then 3 pcs and 3·8 =
     * 24, shown as "5 pcs, 40 ➜ 3 pcs, 24" after number formatting. Returns "" if anything throws.
     */
    private String genSumOfReturn(Row row) {
        // 交易數 / 金額; vs確認數 / 金額

        try {
            // returnPcs counts all pieces and ReturnPcs only confirmed pieces; the names differ
            // only in case.
            long returnPcs = 0, ReturnPcs = 0;
            double successTotalReturnAmount = 0, totalReturnAmount = 0;
            for (int i = 0; i < row.size(); i++) {
                Row r = row.get(i);

                returnPcs += r.getInt("returnPcs");
                totalReturnAmount += r.getInt("returnPcs") * r.getDouble("purchasePrice");
                if (r.getInt("checked") == 1) {
                    ReturnPcs += r.getInt("returnPcs");

                    successTotalReturnAmount += r.getInt("returnPcs") * r.getDouble("returnPrice");
                }
            }
            return String.format("%s %s, %s ➜ %s %s, %s",
                    returnPcs, getString(R.string.abbr_pcs), U.formatNumber(getActivity(), 2, String.valueOf(totalReturnAmount), false, "0", 1),
                    ReturnPcs, getString(R.string.abbr_pcs), U.formatNumber(getActivity(), 2, String.valueOf(successTotalReturnAmount), false, "0", 1)
            );
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        return "";
    }

    /**
     * Passes the current query text under the same keys setQueryText reads, so the dialog opens on
     * the present filter. Request code 25 routes its result to onResult25.
     */
    @Click(R.id.btnFilter) void onClickBtnFilter() {
        try {
            DialogFragment filterFrag = new FilterFrag_();
            Bundle args = new Bundle();

            args.putString("qryGongYSNo", tvQryGongYSNo.getText().toString());
            args.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            args.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            args.putString("qryQiY", tvQryQiY.getText().toString());
            args.putString("qryTingY", tvQryTinY.getText().toString());
            args.putString("qryQueR", tvQryQueR.getText().toString());
            args.putString("qryWeiQR", tvQryWeiQR.getText().toString());
            args.putString("from", TAG);

            filterFrag.setArguments(args);
            filterFrag.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), filterFrag);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * A result without extras keeps the current filter. setAdapter runs after the try block, so
     * the list is rebuilt even if reading the result failed.
     */
    @OnActivityResult(25) void onResult25( Intent intData) {
        try {
            Bundle argument = intData.getExtras();
            if (argument != null) setQueryText(argument);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        setAdapter();
    }

    /**
     * Handles request code 1 from the row dialogs, which send back the row position and record
     * key. A missing position or key ("-1") falls back to a full rebuild. Otherwise only the
     * tapped row is refreshed from the database.
     */
    @OnActivityResult(1) void setResult(Intent intData) {
        try {
            int position = Integer.parseInt(U.getStringExtra(intData, "position", "-1"));
            String xiaoSNo = U.getStringExtra(intData, "xiaoSNo", "-1");
            String dingHNo = U.getStringExtra(intData, "dingHNo", "-1");
            Map<String, Object> map;
            if (rbReturn.isChecked()) {
                if (position != -1 && !xiaoSNo.equals("-1")) {
                    XiaoS xiaoS = U.getDaoSession(getContext()).getXiaoSDao().load(xiaoSNo);

                    int ShiFQY = xiaoS.getShiFQY();
                    int LiDYY = xiaoS.getLiDYY();

                    // These checks match the query's fixed filter (LI_DYY = 2, SHI_FQY = 1): a
                    // record that still matches is updated in place, and one that no longer
                    // matches is removed from the list.
                    if (ShiFQY != 0 && (LiDYY == 2)) {
                        map = mAdapter.getMap(position);

                        // Keys match the SQL aliases, so viewReturn reads the new values exactly
                        // as it reads queried ones.
                        map.put("returnPcs", xiaoS.getXiaoSJS());
                        map.put("returnPrice", xiaoS.getShiJXSJ());
                        map.put("checked", xiaoS.getShiFQR());

                        mAdapter.setItemView(position, map);
                    } else {
                        mAdapter.removeItemView(position);
                    }

                    // The totals are recomputed by running the query again rather than being
                    // adjusted for the one changed row.
                    Row row = new Row(getActivity(), genWhereOfReturn());
                    tvSum.setText(genSumOfReturn(row));
                } else setAdapter();
            } else {
                // Order rows are never removed here; a disabled order stays in the list and
                // redrawBackgroundColor turns it grey.
                if (position != -1 && !dingHNo.equals("-1")) {
                    DingH dingH = U.getDaoSession(getContext()).getDingHDao().load(dingHNo);

                    map = mAdapter.getMap(position);
                    map.put("enab", dingH.getShiFQY());
                    map.put("demandNote", dingH.getXuQBZ());
                    map.put("orderNote", dingH.getDingHBZ());

                    mAdapter.setItemView(position, map);
                } else setAdapter();
            }
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Binds the rows of one mode into the shared item layout; viewType picks the binding path and
     * mFragment becomes the target of the row dialogs.
     */
    class ReportOfPurchaseAdapter extends BaseRecyclerAdapter {
        private Context mContext;
        private Fragment mFragment;
        private String viewType;

        ReportOfPurchaseAdapter(Context context, Fragment fragment, String viewType) {
            this.mContext = context;
            this.mFragment = fragment;
            this.viewType = viewType;
        }

        @Override
        public ItemViewHolder onCreate(ViewGroup parent, int position) {
            // Both modes use the same item layout; the binding decides which fields are filled.
            View layout = LayoutInflater.from(mContext).inflate(R.layout.frag_std_item, parent, false);

            return new ItemViewHolder(layout);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position, Map<String, Object> map) {
            // Work common to both modes comes first (image, model, image tap opening a picture
            // dialog), then the mode-specific fields.
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder myItemViewHolder = ((ItemViewHolder) holder);
                String tuPNo = getValue(map, "tuPNo");
                U.setImgLayoutParams(getActivity(), myItemViewHolder.imgTuP, getColumns());
                U.redrawImage(ReportOfPurchaseFrag.this.getContext(), myItemViewHolder.imgTuP, tuPNo, R.drawable.need_clothing);
                setTextAndVisible(myItemViewHolder.tvRightBottom, map, "model");
                myItemViewHolder.imgTuP.setOnClickListener(onClickImgTuP(tuPNo));

                if (viewType.equals(VIEW_RETURN)) viewReturn(map, myItemViewHolder, position);
                else viewOrder(map, myItemViewHolder, position);
            }
        }

        private void viewOrder(Map<String, Object> map, ItemViewHolder holder, int position) {
            try {
                // substring(5, 10) takes characters 5 to 9; for text shaped like yyyy-MM-dd
                // HH:mm:ss that is the MM-dd part. Shorter text throws and is caught, leaving the
                // row only partly bound.
                holder.tvDay.setText(getValue(map, "orderDay").substring(5, 10));

                String tmpOrderNote = getValue(map, "orderNote");
                // Demand note first, then the order note on a new line only if it is non-empty:
                // "A" and "" give "A", "A" and "B" give "A\nB".
                tmpOrderNote = String.format("%s%s",
                        getValue(map, "demandNote"),
                        tmpOrderNote.length() > 0 ? ("\n" + tmpOrderNote) : ""
                );
                holder.tvMajor.setText(tmpOrderNote);

                String xingM = getValue(map, "xingM");
                // Cost label with the purchase price, followed by the customer name on a new line;
                // the query's ifnull turns a missing customer into "", so no extra line appears.
                xingM = String.format("%s: %s%s",
                        getString(R.string.abbr_cost),
                        U.formatNumber(getActivity(), 2, getValue(map, "purchasePrice"), false, "0", 1),
                        xingM.length() > 0 ? ("\n" + U.subString(xingM, 20)) : ""
                );
                holder.tvDetail.setText(xingM);

                holder.layout.setOnClickListener(onClickOrderLayout(getValue(map, "dingHNo"), position));
                redrawBackgroundColor(getValue(map, "enab"), holder.layout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void viewReturn(Map<String, Object> map, ItemViewHolder holder, int position) {
            try {
                String str;
                double purchasePrice = U.parseDouble(getActivity(), getValue(map, "purchasePrice"));
                int returnPcs = U.parseInt(getValue(map, "returnPcs"));
                double returnPrice = U.parseDouble(getActivity(), getValue(map, "returnPrice"));

                holder.tvDay.setText(getValue(map, "purchaseDay").substring(5, 10));

                // The top-right text shows the returned piece count.
                setTextAndVisible(holder.tvRightTop, map, "returnPcs");

                // More than one piece shows the multiplication with its result, for example 3
                // pieces at 10 give "3 * 10 = 30"; a single piece shows the piece abbreviation and
                // the unit price instead.
                if (returnPcs > 1)
                    str = String.format("%s * %s = %s",
                            returnPcs, U.formatNumber(getActivity(), 2, String.valueOf(purchasePrice), false, "0.0", 2),
                            U.formatNumber(getActivity(), 2, String.valueOf((returnPcs * purchasePrice)), false, "0.0", 2)
                    );
                else
                    str = String.format("%s %s * %s",
                            returnPcs, getString(R.string.abbr_pcs),
                            U.formatNumber(getActivity(), 2, String.valueOf(purchasePrice), false, "0.0", 2)
                    );
                holder.tvMajor.setText(str);

                // Confirmed rows turn yellow and show the confirm label with the return day. The
                // confirmed amount (pieces × return price) appears only when the formatted return
                // price differs from the formatted purchase price: 3 pcs, purchase 10 and return 8
                // show 24, while equal prices leave the amount blank.
                if (getValue(map, "checked").equals("1")) {
                    String str2 = "";
                    boolean same = U.formatNumber(getActivity(), 2, String.valueOf(purchasePrice)).equals(
                            U.formatNumber(getActivity(), 2, String.valueOf(returnPrice)));
                    if (!same) str2 =
                            U.formatNumber(getActivity(), 2, String.valueOf((returnPcs * returnPrice)), false, "0", 2);

                    str2 = String.format("%s: %s  %s",
                            getString(R.string.btn_confirm), getValue(map, "returnDay").substring(5, 10), str2);
                    holder.tvDetail.setVisibility(View.VISIBLE);
                    holder.tvDetail.setText(str2);
                    holder.layout.setBackgroundColor(getResources().getColor(R.color.Yellow));
                } else {
                    holder.tvDetail.setVisibility(View.GONE);
                    holder.layout.setBackgroundColor(getResources().getColor(R.color.item_color));
                }

                // The bind-time position travels with the dialog as text and comes back to
                // setResult, which updates or removes that exact row.
                holder.layout.setOnClickListener(onClickReturnLayout(getValue(map, "xiaoSNo"), getValue(map, "huoPNo"), position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void redrawBackgroundColor(String enab, View view) {
            // Only "0" counts as disabled and is drawn grey; every other value gets the normal
            // item colour.
            if (enab.equals("0")) view.setBackgroundColor(getResources().getColor(R.color.ColdGray));
            else view.setBackgroundColor(getResources().getColor(R.color.item_color));
        }

        /**
         * Request code 1 with the fragment as target sends the dialog's result to setResult.
         */
        private View.OnClickListener onClickReturnLayout(String xiaoSNo, String huoPNo, int position) {
            return v -> {
                try {
                    DialogFragment fragment = new MoveClothing3Frag_();
                    Bundle args = new Bundle();
                    args.putString("xiaoSNo", xiaoSNo);
                    args.putString("huoPNo", huoPNo);
                    args.putString("from", ReportOfPurchaseFrag.TAG);
                    args.putString("position", String.valueOf(position));
                    fragment.setArguments(args);
                    fragment.setTargetFragment(mFragment, 1);
                    U.showDialogFragment(getFragmentManager(), fragment);
                } catch (Exception e) {
                    U.recordError(getActivity(), e, ReportOfPurchaseFrag.TAG);
                }
            };
        }

        /**
         * Same pattern as the return dialog, but it passes the order key instead of the return and
         * goods keys.
         */
        private View.OnClickListener onClickOrderLayout(String dingHNo, int position) {
            return v -> {
                try {
                    DialogFragment fragment = new OrderOfCustomer2Frag_();
                    Bundle args = new Bundle();
                    args.putString("dingHNo", dingHNo);
                    args.putString("position", String.valueOf(position));
                    args.putString("from", ReportOfPurchaseFrag.TAG);
                    fragment.setArguments(args);
                    fragment.setTargetFragment(mFragment, 1);
                    U.showDialogFragment(getFragmentManager(), fragment);
                } catch (Exception e) {
                    U.recordError(getActivity(), e, ReportOfPurchaseFrag.TAG);
                }
            };
        }

        /**
         * The picture dialog gets no target fragment, so closing it starts no list refresh.
         */
        private View.OnClickListener onClickImgTuP(String tuPNo) {
            return new View.OnClickListener() {
                @Override public void onClick(View v) {
                    try {
                        DialogFragment fragment = new PicFrag_();
                        Bundle args = new Bundle();
                        args.putString("tuPNo", tuPNo);
                        fragment.setArguments(args);
                        U.showDialogFragment(getFragmentManager(), fragment);
                    } catch (Exception e) {
                        U.recordError(getActivity(), e, ReportOfPurchaseFrag.TAG);
                    }
                }
            };
        }

        /**
         * One holder type serves both modes; fields a mode does not use are left as they are or
         * hidden during binding.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView imgTuP;
            TextView tvRightBottom, tvRightTop, tvDay, tvMajor, tvDetail;
            RelativeLayout layout;

            ItemViewHolder(View view) {
                super(view);
                imgTuP = view.findViewById(R.id.imgTuP);
                tvRightBottom = view.findViewById(R.id.tvRightBottom);
                tvRightTop = view.findViewById(R.id.tvRightTop);
                tvDay = view.findViewById(R.id.tvDay);
                layout = view.findViewById(R.id.layout);
                tvMajor = view.findViewById(R.id.tvMajor);
                tvDetail = view.findViewById(R.id.tvDetail);
            }

        }
    }
}
