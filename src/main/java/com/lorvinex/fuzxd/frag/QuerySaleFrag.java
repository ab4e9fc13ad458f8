/*
 * Lists up to 1000 sale rows from the local database, newest day first, in a RecyclerView that
 * loads more rows as the user scrolls, with a totals line above it. Each row joins a sale line
 * with its sale document, optional customer, product, supplier and optional category. init reads
 * the saved view mode and the filter values, then setAdapter fills the query template's %s slot
 * with filter clauses, runs it through Row and hands the row maps to the inner adapter. The filter
 * dialog returns through onResult25, which reloads the filters and rebuilds the list, and typing a
 * keyword rebuilds it too. The view mode, stored under SYS_KEY, decides whether cost, profit and
 * totals appear.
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

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.fuzxd.common.PicFrag_;
import com.lorvinex.checks.dao.FenLDao;
import com.lorvinex.checks.dao.GongYSDao;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.checks.dao.KeHDao;
import com.lorvinex.checks.dao.XiaoSDDao;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.checks.dao.XiaoSDtl;
import com.lorvinex.checks.dao.XiaoSDtlDao;
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class QuerySaleFrag extends BaseFragment {
    private static final String TAG = QuerySaleFrag.class.getSimpleName();
    /**
     * Sale lines need SHI_FQY = 1 and LI_DYY = 1, and their document needs SHI_FQY = 1. Customer
     * and category are left joins, so sales without them still appear, and ifnull turns a missing
     * customer name or remark into an empty string. Supplier is an inner join, so a product
     * without a matching supplier row drops out. sellDay keeps the first ten characters of
     * XIAO_SR, the date part the day filters below compare against. The limit also caps the rows
     * the totals are summed over.
     */
    private String sql = "" +
            "     select\n" +
            "        a.SHI_JXSJ as sellPrice,\n" +
            "        substr(a.XIAO_SR, 1, 10) as sellDay,\n" +
            "        a.XIAO_SJS as sellPcs,\n" +
            "        a._no as xiaoSNo,\n" +
            "        b.XIAO_SDBH as xiaoSDBH,\n" +
            "        ifnull(c.XING_M, '') as keHXM,\n" +
            "        ifnull(c.BEI_Z, '') as keHBZ,\n" +
            "        d.JIN_HJ as cost,\n" +
            "        d._NO as huoPNo,\n" +
            "        d.GONG_YSXH as model,\n" +
            "        d.TU_PNO as tuPNo,\n" +
            "        e.GONG_YSMC as supplierName\n" +
            "     from XIAO_S a\n" +
            "     join XIAO_SD b on b._NO = a.XIAO_SDNO\n" +
            "     left join KE_H c on b.KE_HNO = C._NO\n" +
            "     join HUO_P d on a.HUO_PNO = d._NO\n" +
            "     join GONG_YS e on e._NO = d.GONG_YSNO\n" +
            "     left join FEN_L g on g._NO = d.FEN_LNO\n" +
            "     where a.SHI_FQY = 1 and a.LI_DYY = 1 and b.SHI_FQY = 1\n" +
            "     %s\n" +
            "     order by sellDay DESC, xiaoSDBH DESC\n" +
            "     limit 1000\n"
            ;
    /**
     * Replaced on every setAdapter call; the view toggle and scroll listener use whichever adapter
     * is current, so init must run before either.
     */
    QuerySaleAdapter mAdapter;
    LinearLayoutManager mLayoutManager;

    /**
     * Order matters: the adapter copies tvViewMode's text when it is built, and setAdapter reads
     * its filters from the query TextViews, so both must be filled before setAdapter runs.
     */
    void init() {
        U.redrawFancyButton(getContext(), btnFilter, "filter");
        initBtnView(getContext());
        setQueryText(getArguments());
        setAdapter();
    }

    private void setAdapter() {
        try {
            // Each filter is appended to the template as one more AND clause; the quoted '%%%s%%'
            // patterns become '%text%' LIKE matches.
            Where w = new Where(sql);
            w = w.appendId(" and d.%s = '%s'", HuoPDao.Properties.GongYSNo, tvQryGongYSNo);
            w = w.appendId(" and d.%s = '%s'", HuoPDao.Properties.FenLNo, tvQryFenLNo);
            // In the next clause %2$s reuses the one remark text for both LIKE patterns, so a
            // single argument fills both.
            w = w.append(" and d.%s like '%%%s%%'", HuoPDao.Properties.GongYSXH, tvQryGongYSXH);
            // The remark matches the product's remark or the sale's remark.
            w = w.append(" and (d.%s like '%%%2$s%%' or b." + XiaoSDDao.Properties.XiaoSDBZ.columnName + " like '%%%2$s%%')",
                    HuoPDao.Properties.HuoPBZ, tvQryHuoPBZ);
            w = w.append(" and b.%s like '%%%s%%'", XiaoSDDao.Properties.XiaoSDBH, tvQryXiaoSDBH);
            w = w.appendId(" and d.%s = '%s'", HuoPDao.Properties.TuPNo, tvQryTuPNo);
            w = w.appendId(" and b.%s = '%s'", XiaoSDDao.Properties.KeHNo, tvQryKeHNo);
            // The two day bounds widen to whole-day timestamps, so equal start and end days cover
            // 00:00:00 through 23:59:59 by text comparison.
            w = w.append(" and a.%s >= '%s 00:00:00'", XiaoSDao.Properties.XiaoSR, tvQryRiQ1);
            w = w.append(" and a.%s <= '%s 23:59:59'", XiaoSDao.Properties.XiaoSR, tvQryRiQ2);
            // The keyword is matched against seven columns across product, sale document,
            // supplier, customer and category, ORed inside parentheses so it still ANDs with the
            // filters above.
            String key = etKey.getText().toString();
            if (key.length() > 0) {
                // quote characters are doubled so the keyword stays inside the SQL literal
                key = key.replace("'", "''");
                w.append(String.format(" and (d.%s like '%%%s%%' or d.%s like '%%%s%%' " +
                                "or b.%s like '%%%s%%' or b.%s like '%%%s%%' " +
                                "or e.%s like '%%%s%%' " +
                                "or c.%s like '%%%s%%' " +
                                "or g.%s like '%%%s%%')",
                        HuoPDao.Properties.GongYSXH.columnName, key,
                        HuoPDao.Properties.HuoPBZ.columnName, key,
                        XiaoSDDao.Properties.XiaoSDBH.columnName, key,
                        XiaoSDDao.Properties.XiaoSDBZ.columnName, key,
                        GongYSDao.Properties.GongYSMC.columnName, key,
                        KeHDao.Properties.XingM.columnName, key,
                        FenLDao.Properties.FenLMC.columnName, key
                ));
            }

            // Row runs the finished SQL and returns one map per row, keyed by the column aliases
            // such as sellPrice and cost.
            List<Map<String, Object>> list =
                    new Row(getActivity(), w.toString()).getList();
            mAdapter = new QuerySaleAdapter(getContext());
            mAdapter.setContext(getContext());
            mAdapter.initList(list, "sellDay");
            // Moves the first batch of the full list into the displayed list; the scroll listener
            // adds further batches.
            mAdapter.addDatasToViewList();
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // Clearing first keeps listeners from piling up on each rebuild, each tied to an older
            // adapter's layout manager.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(mLayoutManager));
            // Totals cover the whole result list, not just the batch on screen.
            redrawTvSum(list);
        } catch (Exception e) {
            // On any failure the error is recorded and the previous list stays on screen.
            U.recordError(getActivity(), e, TAG);
        }
    }

    private void initBtnView(Context context) {
        // Any stored value other than "view_some", including the default, falls back to view_all.
        String viewMode = U.getSys(context, SYS_KEY,
                "view_all");
        if (viewMode.equals("view_some")) {
            redrawBtnViewAndSum(context, "view_some");
        } else {
            redrawBtnViewAndSum(context, "view_all");
        }
    }

    /**
     * tvViewMode's text is the current mode; the toggle saves the new mode so it is restored next
     * time, then tells the adapter and rebinds so visible rows show or hide cost and profit.
     */
    void onClickBtnView() {
        if (tvViewMode.getText().toString().equals("view_some")) {
            redrawBtnViewAndSum(getContext(), "view_all");
            U.setSys(getContext(), SYS_KEY, "view_all");
        } else {
            redrawBtnViewAndSum(getContext(), "view_some");
            U.setSys(getContext(), SYS_KEY, "view_some");
        }
        mAdapter.resetViewMode(tvViewMode.getText().toString());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Totals show only in view_all, matching rows that show cost only in that mode.
     */
    private void redrawBtnViewAndSum(Context context, String mode) {
        U.redrawFancyButton(context, btnView, mode);
        tvViewMode.setText(mode);
        if (mode.equals("view_some")) {
            tvSum.setVisibility(View.GONE);
        } else {
            tvSum.setVisibility(View.VISIBLE);
        }
    }

    private RecyclerView.OnScrollListener onScrollListener(LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            // Refreshed on every scroll event and read when scrolling stops.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next batch only when scrolling has stopped, the last loaded item is
                // visible and not every row has been moved into the view list yet.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && mAdapter.getViewList().size() != mAdapter.getAllList().size()) {
                    mAdapter.addDatasToViewList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        };
    }

    /**
     * Sums pieces, cost times pieces and sell price times pieces over all rows; profit is their
     * difference. Example: rows (price 50, cost 30, 2 pcs) and (price 20, cost 15, 1 pc) give 3
     * pcs, sell 120, cost 75, profit 45. If any value fails to parse, the error is recorded and
     * sumStr stays empty, so the line is cleared rather than showing partial totals.
     */
    private void redrawTvSum(List<Map<String, Object>> list) {
        String sumStr = "";
        try {
            long pcs = 0;
            double costAmt = 0;
            double sellAmt = 0;
            for (Map<String, Object> map : list) {
                int sellPcs = U.parseInt(U.getMapString(map, "sellPcs"));
                double cost = Double.parseDouble(U.getMapString(map, "cost"));
                costAmt += cost * sellPcs;
                double price = Double.parseDouble(U.getMapString(map, "sellPrice"));
                sellAmt += price * sellPcs;
                pcs += sellPcs;
            }
            double profitAmt = sellAmt - costAmt;
            // Layout: "<sum>: <pcs> <pcs label>  , <profit>" then "( <sell> - <cost> )" on a
            // second line.
            sumStr = String.format("%s: %s %s  , %s\n ( %s - %s )",
                    getString(R.string.abbr_sum),
                    String.valueOf(pcs),
                    getString(R.string.abbr_pcs),
                    U.formatNumber(getActivity(), 0, String.valueOf(profitAmt), true, "0", 1),
                    U.formatNumber(getActivity(), 0, String.valueOf(sellAmt), false, "0", 2),
                    U.formatNumber(getActivity(), 0, String.valueOf(costAmt), false, "0", 2)
            );
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
        tvSum.setText(sumStr);
    }

    /**
     * Each text change rebuilds the query and a new adapter from scratch.
     */
    void onTextChange() {
        setAdapter();
    }

    /**
     * Sends the current filter values to the filter dialog; the sale-document number travels under
     * "qryBeiZ", the same key setQueryText reads back, so both sides must change together.
     */
    void onClickBtnFilter() {
        try {
            DialogFragment frag = new FilterFrag_();
            Bundle args = new Bundle();
            args.putString("qryGongYSNo", tvQryGongYSNo.getText().toString());
            args.putString("qryFenLNo", tvQryFenLNo.getText().toString());
            args.putString("qryGongYSXH", tvQryGongYSXH.getText().toString());
            args.putString("qryHuoPBZ", tvQryHuoPBZ.getText().toString());
            args.putString("qryTuPNo", tvQryTuPNo.getText().toString());
            args.putString("qryKeHNo", tvQryKeHNo.getText().toString());
            args.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            args.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            args.putString("qryBeiZ", tvQryXiaoSDBH.getText().toString());
            args.putString("from", "QuerySaleFrag");
            frag.setArguments(args);
            // Request code 25 pairs with onResult25.
            frag.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), frag);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * setAdapter runs even when the result has no extras or reading them fails, so the list always
     * reloads with whatever filters are set.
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
        setAdapter();
    }

    /**
     * Id-type filters are given "-1" as the last argument and text filters an empty string.
     */
    private void setQueryText(Bundle args) {
        U.setArgmentItem(args, "qryGongYSNo", tvQryGongYSNo, "-1");
        U.setArgmentItem(args, "qryFenLNo", tvQryFenLNo, "-1");
        U.setArgmentItem(args, "qryGongYSXH", tvQryGongYSXH, "");
        U.setArgmentItem(args, "qryHuoPBZ", tvQryHuoPBZ, "");
        U.setArgmentItem(args, "qryTuPNo", tvQryTuPNo, "-1");
        U.setArgmentItem(args, "qryKeHNo", tvQryKeHNo, "-1");
        U.setArgmentItem(args, "qryRiQ1", tvQryRiQ1, "");
        U.setArgmentItem(args, "qryRiQ2", tvQryRiQ2, "");
        U.setArgmentItem(args, "qryBeiZ", tvQryXiaoSDBH, "");
    }

    /**
     * Hides the soft keyboard for the outer layout.
     */
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

    /**
     * Copies tvViewMode's text when built, so a new adapter starts in the current mode;
     * resetViewMode changes it afterwards.
     */
    class QuerySaleAdapter extends BaseRecyclerAdapter {
        private Context mContext;
        private String viewMode = tvViewMode.getText().toString();

        QuerySaleAdapter(Context context) { this.mContext = context; }
        void resetViewMode(String str) { viewMode = str; }

        @Override
        public ItemViewHolder onCreate(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_query_sale_item, parent, false);
            return new QuerySaleAdapter.ItemViewHolder(view);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder h, int position, Map<String, Object> map) {
            if (h instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) h;
                String xiaoSNo = getValue(map, "xiaoSNo");
                String tuPNo = getValue(map, "tuPNo");
                String sellPcs = getValue(map, "sellPcs");
                U.setImgLayoutParams(QuerySaleFrag.this.getActivity(), holder.imgTuP, getColumns());
                U.redrawImage(QuerySaleFrag.this.getContext(), holder.imgTuP, tuPNo, R.drawable.need_clothing);
                setTextAndVisible(holder.tvRightBottom, map, "model");
                setTextAndVisible(holder.tvRightTop, map, "sellPcs");
                holder.tvDay.setText(getValue(map, "xiaoSDBH"));
                holder.tvTitle.setText(getValue(map, "supplierName"));
                String major = String.format("%s: %s%s", QuerySaleFrag.this.getString(R.string.abbr_sell),
                        U.formatNumber(QuerySaleFrag.this.getActivity(), 2, getValue(map, "sellPrice"), true, "0", 2),
                        sellPcs.equals("1") ? "" : " * " + sellPcs);
                holder.tvMajor.setText(major);
                double price = U.parseDouble(QuerySaleFrag.this.getActivity(), getValue(map, "sellPrice"));

                String detail;
                if (viewMode.equals("view_all")) {
                    double cost = U.parseDouble(QuerySaleFrag.this.getActivity(), getValue(map, "cost"));
                    double profit = price - cost;
                    String keHBZ = getValue(map, "keHBZ");
                    detail = String.format("%s: %s\n%s: %s\n%s%s",
                            QuerySaleFrag.this.getString(R.string.abbr_cost),
                            U.formatNumber(QuerySaleFrag.this.getActivity(), 2, String.valueOf(cost), false, "0", 2),
                            QuerySaleFrag.this.getString(R.string.abbr_profit),
                            U.formatNumber(QuerySaleFrag.this.getActivity(), 2, String.valueOf(profit), true, "0", 2),
                            U.subString(getValue(map, "keHXM"), 10),
                            keHBZ.length() > 0 ? " , " + U.subString(keHBZ, 10) : "");
                } else {
                    detail = U.subString(getValue(map, "keHXM"), 15);
                }
                holder.tvDetail.setText(detail);

                holder.imgTuP.setOnClickListener(onClickImg(tuPNo));
                holder.layout.setOnClickListener(onClickLayout(xiaoSNo, tuPNo));
            }
        }

        /**
         * Opens the detail dialog only when at least one XiaoSDtl row with this XiaoSNo and Enab =
         * 1 exists; limit(1) is enough because only existence is checked.
         */
        private View.OnClickListener onClickLayout(String xiaoSNo, String tuPNo) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        QueryBuilder<XiaoSDtl> qb = U.getDaoSession(QuerySaleFrag.this.getActivity())
                                .getXiaoSDtlDao().queryBuilder();
                        qb.where(XiaoSDtlDao.Properties.XiaoSNo.eq(xiaoSNo),
                                XiaoSDtlDao.Properties.Enab.eq(1));
                        qb.limit(1);
                        List<XiaoSDtl> dtls = qb.list();
                        if (dtls.size() > 0) {
                            DialogFragment frag = new QuerySale2Frag_();
                            Bundle args = new Bundle();
                            args.putString("xiaoSNo", xiaoSNo);
                            args.putString("tuPNo", tuPNo);
                            frag.setArguments(args);
                            U.showDialogFragment(QuerySaleFrag.this.getFragmentManager(), frag);
                        }
                    } catch (Exception e) {
                        U.recordError(QuerySaleFrag.this.getContext(), e, TAG);
                    }
                }
            };
        }

        /**
         * Tapping the image opens the picture dialog for that row's tuPNo.
         */
        private View.OnClickListener onClickImg(String tuPNo) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        DialogFragment frag = new PicFrag_();
                        Bundle args = new Bundle();
                        args.putString("tuPNo", tuPNo);
                        frag.setArguments(args);
                        U.showDialogFragment(QuerySaleFrag.this.getFragmentManager(), frag);
                    } catch (Exception e) {
                        U.recordError(QuerySaleFrag.this.getContext(), e, TAG);
                    }
                }
            };
        }

        /**
         * Looks up the row's child views once per inflated view so binding can reuse them.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView tvRightBottom, tvRightTop, tvTitle, tvDay, tvMajor, tvDetail;
            RelativeLayout layout;
            ImageView imgTuP;

            ItemViewHolder(View view) {
                super(view);
                imgTuP = (ImageView) view.findViewById(R.id.imgTuP);
                tvRightBottom = (TextView) view.findViewById(R.id.tvRightBottom);
                tvRightTop = (TextView) view.findViewById(R.id.tvRightTop);
                tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                tvDay = (TextView) view.findViewById(R.id.tvDay);
                layout = (RelativeLayout) view.findViewById(R.id.layout);
                tvMajor = (TextView) view.findViewById(R.id.tvMajor);
                tvDetail = (TextView) view.findViewById(R.id.tvDetail);
            }
        }
    }

    LinearLayout layout;
    RecyclerView rvData;
    FancyButton btnView, btnFilter;
    EditText etKey;
    /**
     * The tvQry* views hold the current filter values; setAdapter reads them for the query and
     * onClickBtnFilter sends them to the dialog.
     */
    TextView tvSum, tvViewMode,
            tvQryGongYSNo, tvQryFenLNo, tvQryGongYSXH, tvQryHuoPBZ, tvQryTuPNo, tvQryKeHNo, tvQryRiQ1, tvQryRiQ2,
            tvQryXiaoSDBH;

    /**
     * Preference key that stores "view_all" or "view_some" between visits.
     */
    public static final String SYS_KEY = "QuerySaleFrag_view_all_or_some";
}
