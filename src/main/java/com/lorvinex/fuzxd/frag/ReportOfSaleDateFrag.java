/*
 * Builds a day-by-day sales report for a chosen date range. init sets the range text from the
 * fragment arguments and calls setAdapter. setAdapter first refills TEMP_DATE with one row per day
 * through setTempDate, then runs sql_report, which left-joins per-day sales, refund and
 * returned-stock totals onto those dates. The result goes to a RecyclerView that loads more rows
 * as the user reaches the bottom, and the column sums go to the total views. The filter button
 * opens a dialog with the current range; its result comes back through onResult25, which resets
 * the range and repeats setAdapter.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.checks.dao.TempDate;
import com.lorvinex.checks.dao.TempDateDao;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

// 按日期 -> 销售报表
public class ReportOfSaleDateFrag extends BaseFragment {
    private static final String TAG = ReportOfSaleDateFrag.class.getSimpleName();
    /**
     * Report query with one row per date in TEMP_DATE. Each of the three subqueries groups by the
     * leading date part of its timestamp and is left-joined on that text, so it matches only when
     * the text equals the yyyy/MM/dd string that setTempDate writes. Dates with no activity stay
     * in the result, and ifnull turns their sums into 0. Profit is sale income minus purchase cost
     * minus refunds plus the cost value of returned goods: income 100, cost 60, refund 30 and
     * returned stock 18 give 100 - 60 - 30 + 18 = 28.
     */
    private String sql_report = "" +
            "     select\n" +
            "        a.MY_DATE as myDate,\n" +
            "        ifnull(b.incomeOfSale, 0) as incomeOfSale,\n" +
            "        ifnull(b.pcsOfSale, 0) as pcsOfSale,\n" +
            "        ifnull(b.expOfPurchase, 0) as expOfPurchase,\n" +
            "        ifnull(c.expOfRefund, 0) as expOfRefund,\n" +
            "        (ifnull(b.incomeOfSale, 0) - ifnull(b.expOfPurchase, 0) - ifnull(c.expOfRefund, 0) + ifnull(d.incomeOfStock, 0)) as profit\n" +
            "     from TEMP_DATE a\n" +
            "     left join (\n" +
            "        select\n" +
            "            substr(a.XIAO_SR, 0, 11) as date,\n" +
            "            sum(a.SHI_JXSJ * a.XIAO_SJS) as incomeOfSale,\n" +
            "            sum(a.XIAO_SJS) as pcsOfSale,\n" +
            "            sum(b.JIN_HJ * a.XIAO_SJS) as expOfPurchase\n" +
            "        from XIAO_S a\n" +
            "        join HUO_P b on b._NO = a.HUO_PNO\n" +
            "        where a.LI_DYY = 1 and a.SHI_FQY = 1\n" +
            "        group by substr(a.XIAO_SR, 0, 11)\n" +
            "     ) b on b.date = a.MY_DATE\n" +
            "     left join (\n" +
            "        select\n" +
            "            substr(TUI_HR, 0, 11) as date,\n" +
            "            sum(TUI_HJS * TUI_HJE) as expOfRefund\n" +
            "        from KE_HTH\n" +
            "        where SHI_FQY = 1\n" +
            "        group by substr(TUI_HR, 0, 11)\n" +
            "     ) c on c.date = a.MY_DATE\n" +
            "     left join (\n" +
            "        select\n" +
            "            substr(a.TUI_HR, 0, 11) as date,\n" +
            "            sum(a.TUI_HJS * c.JIN_HJ) as incomeOfStock\n" +
            "        from KE_HTH a\n" +
            "        join XIAO_S b on b._NO = a.XIAO_SNO\n" +
            "        join HUO_P c on c._NO = b.HUO_PNO\n" +
            "        where a.SHI_FQY = 1\n" +
            "        group by substr(a.TUI_HR, 0, 11)\n" +
            "     ) d on d.date = a.MY_DATE\n" +
            "     order by a.MY_DATE\n";

    // 查询日期
    TextView tvQryRiQ1;
    TextView tvQryRiQ2;
    // 合计
    TextView tvSumSale;
    TextView tvSumPcs;
    TextView tvSumPurchase;
    TextView tvSumRefund;
    TextView tvSumProfit;
    // 筛选、列表
    FancyButton btnFilter;
    RecyclerView rvData;

    LinearLayoutManager mLayoutManager;
    ReportOfSaleDateAdapter mAdapter;
    /**
     * Rows the adapter currently shows. U.addPullList replaces it on first load and each time the
     * scroll listener reaches the end; the full query result stays with the listener.
     */
    List<Map<String, Object>> pullList;

    void init() {
        U.redrawFancyButton(getContext(), btnFilter, "filter");  // 筛选按钮的颜色和图标
        setQueryText(getArguments());  // 设置查询的日期（单位文本）
        setAdapter();  // 设置适配器
    }

    // 设置查询的日期（单位文本）
    private void setQueryText(Bundle bundle) {
        // The keys qryRiQ1 and qryRiQ2 are the same ones onClickBtnFilter hands to the filter
        // dialog, so a returned bundle sets the range the same way the fragment arguments do.
        U.setArgmentItem(bundle, "qryRiQ1", tvQryRiQ1, U.dateToNow(-30));  // 查询开始日期
        U.setArgmentItem(bundle, "qryRiQ2", tvQryRiQ2, U.now("yyyy/MM/dd"));  // 查询截至日期
    }

    /**
     * Refills TEMP_DATE with one row per calendar day from qryRiQ1 through qryRiQ2 inclusive, and
     * the report query then uses these rows as its list of dates. A failure is recorded and
     * swallowed, leaving whatever the table holds at that point, so the report shows no rows or a
     * partial range rather than an error.
     */
    private void setTempDate(String qryRiQ1, String qryRiQ2) {
        long start = System.currentTimeMillis();
        try {
            TempDateDao tempDateDao = U.getDaoSession(getContext()).getTempDateDao();
            // Old dates must go first, or rows from an earlier range would be joined and listed
            // too.
            tempDateDao.deleteAll();  // 清空所有数据
            // 计算日期范围
            Calendar c1 = Calendar.getInstance();
            c1.setTime(U.str2Date(qryRiQ1));
            Calendar c2 = Calendar.getInstance();
            c2.setTime(U.str2Date(qryRiQ2));
            long times = c2.getTimeInMillis() - c1.getTimeInMillis();
            // Whole days between the two dates: a 30-day gap gives days = 30 and 31 rows below. If
            // the end is exactly one day before the start, the array is empty. If the end is
            // further back, the size goes negative, the thrown exception is caught below, and the
            // table stays empty. Rounded, so a day shortened by a clock change still counts.
            long days = Math.round(times / 1000d / 60 / 60 / 24);
            // 生成插入日期作中间表使用
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");  // 日期格式
            TempDate[] tempDates = new TempDate[(int) (days + 1)];
            for (int i = 0; i < tempDates.length; i++) {
                // Each day is formatted before the calendar advances, so the first row is the
                // start date itself and the last is the start date plus days.
                tempDates[i] = new TempDate(sdf.format(c1.getTime()));
                c1.add(Calendar.DAY_OF_MONTH, 1);
            }
            // The rows are inserted in one transaction, so a long range does not pay a commit per
            // row.
            tempDateDao.insertInTx(tempDates);
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
        long stop = System.currentTimeMillis();
        Log.d(TAG, " =====> setTempDate.times : " + String.valueOf(stop - start) + " ms");
    }

    // 设置适配器
    private void setAdapter() {
        // 判断查询条件是否为空
        if (tvQryRiQ1.getText().length() == 0) {
            rvData.setAdapter(null);
            redrawTvOfSum(new Row(getActivity(), ""));
            return;
        }

        // TEMP_DATE has to be rebuilt before the query runs, since sql_report lists exactly the
        // dates it holds.
        setTempDate(tvQryRiQ1.getText().toString(), tvQryRiQ2.getText().toString());  // 生成中间表数据
        try {
            Where where = new Where(sql_report);
            Row rows = new Row(getActivity(), where.toString());
            Log.d(TAG, " =========> sql : " + where.toString());
            // fullList keeps the whole result for the scroll listener, and pullList starts from
            // U.addPullList with no previous list.
            List<Map<String, Object>> fullList = rows.getList();
            pullList = U.addPullList(fullList, null);
            // A new adapter and layout manager are made on each call, so a filter result fully
            // replaces the previous list.
            mAdapter = new ReportOfSaleDateAdapter(getContext());
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // Each setAdapter call adds a listener bound to its own fullList. Clearing first keeps
            // an older listener from paging in stale rows.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(fullList, mLayoutManager));
            // Totals come from rows, the full result, not from pullList, so they cover every date
            // even while the list is only partly loaded.
            redrawTvOfSum(rows);  // 设置合计的金额
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    // 设置合计的金额
    private void redrawTvOfSum(Row rows) {
        double sumIncomeOfSale = 0, sumExpOfPurchase = 0, sumExpOfRefund = 0, sumProfit = 0;
        long sumPcsOfSale = 0;
        try {
            for (int i = 0; i < rows.size(); i++) {
                Row row = rows.get(i);
                sumIncomeOfSale += row.getDouble("incomeOfSale");  // 收入
                sumPcsOfSale += row.getInt("pcsOfSale");  // 件数
                sumExpOfPurchase += row.getDouble("expOfPurchase");  // 成本价
                sumExpOfRefund += row.getDouble("expOfRefund");  // 退回货款
                sumProfit += row.getDouble("profit");  // 总利润
            }
            tvSumSale.setText(U.formatNumber(getActivity(), 0, String.valueOf(sumIncomeOfSale), false, "0", 2));  // 收入
            tvSumPcs.setText(U.formatInt(String.valueOf(sumPcsOfSale), false, "0"));  // 件数
            tvSumPurchase.setText(U.formatNumber(getActivity(), 0, String.valueOf(sumExpOfPurchase), false, "0", 2));  // 成本价
            tvSumRefund.setText(U.formatNumber(getActivity(), 0, String.valueOf(sumExpOfRefund), false, "0", 2));  // 退回货款
            tvSumProfit.setText(U.formatNumber(getActivity(), 0, String.valueOf(sumProfit), true, "0", 2));  // 总利润
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    // 适配器
    class ReportOfSaleDateAdapter extends RecyclerView.Adapter<ReportOfSaleDateAdapter.MyViewHolder> {
        private Context mContext;

        ReportOfSaleDateAdapter(Context context) {
            this.mContext = context;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvDate;  // 日期
            TextView tvIncomeOfSale;  // 收入
            TextView tvPcsOfSale;  // 件数
            TextView tvExpOfPurchase;   // 总支出 -> 成本价
            TextView tvExpOfRefund;  // 总支出 -> 退货
            TextView tvProfit;  // 总利润

            MyViewHolder(View view) {
                super(view);
                tvDate = (TextView) view.findViewById(R.id.tvDate);
                tvIncomeOfSale = (TextView) view.findViewById(R.id.tvIncomeOfSale);
                tvPcsOfSale = (TextView) view.findViewById(R.id.tvPcsOfSale);
                tvExpOfPurchase = (TextView) view.findViewById(R.id.tvExpOfPurchase);
                tvExpOfRefund = (TextView) view.findViewById(R.id.tvExpOfRefund);
                tvProfit = (TextView) view.findViewById(R.id.tvProfit);
            }
        }

        @Override
        public ReportOfSaleDateAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_report_of_sale_date_item, parent, false);
            return new ReportOfSaleDateAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ReportOfSaleDateAdapter.MyViewHolder holder, int position) {
            try {
                Map<String, Object> map = pullList.get(position);
                String expOfPurchase = U.formatNumber(getActivity(), 0, U.getMapString(map, "expOfPurchase"), false, "0", 2);
                String expOfRefund = U.formatNumber(getActivity(), 0, U.getMapString(map, "expOfRefund"), false, "0", 2);
                String pcsOfSale = U.getMapString(map, "pcsOfSale");
                // myDate is yyyy/MM/dd, so characters 5 to 9 are MM/dd and each row drops the
                // year.
                holder.tvDate.setText(U.getMapString(map, "myDate").substring(5, 10));  // 日期
                holder.tvIncomeOfSale.setText(U.formatNumber(getActivity(), 0, U.getMapString(map, "incomeOfSale"), false, "0", 2));  // 收入
                // Zero purchase costs, refunds and piece counts are shown blank, by comparing the
                // formatted or raw text with 0.
                holder.tvExpOfPurchase.setText(expOfPurchase.equals("0") ? "" : expOfPurchase);  // 总支出 -> 进货
                holder.tvExpOfRefund.setText(expOfRefund.equals("0") ? "" : expOfRefund);  // 总支出 -> 退货
                // Profit alone is formatted with the flag set to true, unlike the other amounts.
                holder.tvProfit.setText(U.formatNumber(getActivity(), 0, U.getMapString(map, "profit"), true, "0", 2));  // 总利润
                holder.tvPcsOfSale.setText(pcsOfSale.equals("0") ? "" : pcsOfSale);  // 件数
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Zero until setAdapter has built pullList.
            return pullList != null ? pullList.size() : 0;
        }
    }

    /**
     * Returns a listener that loads more rows when scrolling stops with the last row on screen. It
     * holds the fullList and layout manager from the setAdapter call that made it.
     */
    private RecyclerView.OnScrollListener onScrollListener(final List fullList, final LinearLayoutManager mLayoutManager) {
        RecyclerView.OnScrollListener li = new RecyclerView.OnScrollListener() {
            // Updated on every scroll step and read once scrolling settles.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 20 rows shown, lastVisibleItem 19 gives 19 + 1 == 20. If fullList
                // holds more than 20 rows, the result of U.addPullList replaces pullList; once the
                // sizes match, nothing more is loaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() && pullList.size() != fullList.size()) {
                    pullList = U.addPullList(fullList, pullList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        };
        return li;
    }

    /********************************
     * 菜单栏
     ********************************/
    // 筛选
    void onClickBtnFilter() {
        try {
            DialogFragment fragment = new FilterFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            bundle.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            bundle.putString("from", "ReportOfSaleDateFrag");
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), fragment);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    // 接收消息
    void onResult25(Intent data) {
        // Receives the filter dialog's result; a missing bundle keeps the current range.
        try {
            Bundle bundle = data.getExtras();
            if (bundle != null) setQueryText(bundle);  // 设置查询的日期（单位文本）
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }

        // Runs outside the try, so the report is rebuilt from the range on screen even if reading
        // the result failed.
        setAdapter();
    }
}
