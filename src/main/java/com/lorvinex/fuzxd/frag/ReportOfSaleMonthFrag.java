/*
 * Builds a month-by-month sales report for the year in tvYearNow, with the prior year's monthly
 * sales alongside. init sets the two year views to the current and previous year, then calls
 * setAdapter. setAdapter runs four grouped queries: this year's sales and cost, last year's sales,
 * this year's refunds, and this year's cost value of returned goods. It collects each result into
 * a map keyed by two-digit month, then merges the maps into twelve row maps plus column totals.
 * XiaoSYBBAdapter renders those maps in the ListView, blanking zero cells and colouring profit.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 按月份 -> 销售报表
public class ReportOfSaleMonthFrag extends BaseFragment {
    private static final String TAG = ReportOfSaleMonthFrag.class.getSimpleName();
    /**
     * Sales per month of one year. jinE is the sale price times quantity, and jinHJ is the
     * purchase cost of the same quantity, counting only rows where both the sale and the product
     * have SHI_FQY = 1. riQ is the two-character month taken from the timestamp, matching the keys
     * getMonth makes. The query groups by the longer year-and-month prefix.
     */
    private String sqlXiaoS = "" +
            "     select\n" +
            "     substr(a.XIAO_SR, 6, 2) as riQ,\n" +
            "     sum(a.SHI_JXSJ * a.XIAO_SJS) as jinE,\n" +
            "     sum(b.JIN_HJ * a.XIAO_SJS) as jinHJ\n" +
            "     from XIAO_S a\n" +
            "     join HUO_P b on b._NO = a.HUO_PNO\n" +
            "     where a.LI_DYY = 1 and a.SHI_FQY = 1 and b.SHI_FQY = 1\n" +
            "     %s\n" +
            "     group by substr(a.XIAO_SR, 0, 8)\n";
    /**
     * Refund amount per month, summed as quantity times refund amount per item, with the same
     * month key.
     */
    private String sqlTuiH = "" +
            "     select\n" +
            "     substr(TUI_HR, 6, 2) as riQ,\n" +
            "     sum(TUI_HJS * TUI_HJE) as tuiH\n" +
            "     from KE_HTH\n" +
            "     where SHI_FQY = 1\n" +
            "     %s\n" +
            "     group by substr(TUI_HR, 0, 8)\n";
    /**
     * Purchase-cost value of returned goods per month, found by following each refund to its sale
     * and that sale to its product. Profit adds it back.
     */
    private String sqlCunH = "" +
            "     select\n" +
            "     substr(a.TUI_HR, 6, 2) as riQ,\n" +
            "     sum(a.TUI_HJS * c.JIN_HJ) as cunH\n" +
            "     from KE_HTH a\n" +
            "     join XIAO_S b on b._NO = a.XIAO_SNO\n" +
            "     join HUO_P c on c._NO = b.HUO_PNO\n" +
            "     where a.SHI_FQY = 1\n" +
            "     %s\n" +
            "     group by substr(a.TUI_HR, 0, 8)\n";
    // 查询年度
    TextView tvYearNow;
    TextView tvYearLast;
    // 合计
    TextView tvSumJinE;
    TextView tvSumJinHJ;
    TextView tvSumTuiH;
    TextView tvSumLiR;
    TextView tvSumLast;
    // 列表
    ListView lvData;

    void init() {
        tvYearNow.setText(U.now("yyyy"));  // 年度
        // The previous year is the current year minus one, and it is used only for the comparison
        // column.
        int n = Integer.parseInt(U.now("yyyy")) - 1;
        tvYearLast.setText(String.valueOf(n));  // 年度
        setAdapter();  // 设置适配器
    }

    // 设置适配器
    private void setAdapter() {
        try {
            long start = System.currentTimeMillis();
            String yearNow = tvYearNow.getText().toString();
            String yearLast = tvYearLast.getText().toString();

            // 今年销售数据
            Where xiaoS = new Where(sqlXiaoS);
            // The bounds compare timestamp text. Year, month, day and time are zero-padded and run
            // from largest to smallest, so text order equals time order and the inclusive ends
            // cover the whole year.
            xiaoS.append(" and a.XIAO_SR >= '" + yearNow + "/01/01 00:00:00'");
            xiaoS.append(" and a.XIAO_SR <= '" + yearNow + "/12/31 23:59:59'");
            Row xiaoSRows = new Row(getActivity(), xiaoS.toString());
            Map<String, Double> jinEMap = new HashMap<>();
            Map<String, Double> jinHJMap = new HashMap<>();
            for (int i = 0; i < xiaoSRows.size(); i++) {
                Row row = xiaoSRows.get(i);
                // Keyed by the riQ month text; a month without sales has no key.
                jinEMap.put(row.getString("riQ"), row.getDouble("jinE"));
                jinHJMap.put(row.getString("riQ"), row.getDouble("jinHJ"));
            }

            // 去年销售数据
            Where xiaoSLastYear = new Where(sqlXiaoS);
            xiaoSLastYear.append(" and a.XIAO_SR >= '" + yearLast + "/01/01 00:00:00'");
            xiaoSLastYear.append(" and a.XIAO_SR <= '" + yearLast + "/12/31 23:59:59'");
            Row xiaoSLastRows = new Row(getActivity(), xiaoSLastYear.toString());
            Map<String, Double> lastJinEMap = new HashMap<>();
            for (int i = 0; i < xiaoSLastRows.size(); i++) {
                Row row = xiaoSLastRows.get(i);
                lastJinEMap.put(row.getString("riQ"), row.getDouble("jinE"));
            }

            // 退货数据
            Where tuiH = new Where(sqlTuiH);
            // Refunds and returned stock are filtered by the refund time, not by the sale time.
            tuiH.append(" and TUI_HR >= '" + yearNow + "/01/01 00:00:00'");
            tuiH.append(" and TUI_HR <= '" + yearNow + "/12/31 23:59:59'");
            Row tuiHRows = new Row(getActivity(), tuiH.toString());
            Map<String, Double> tuiHMap = new HashMap<>();
            for (int i = 0; i < tuiHRows.size(); i++) {
                Row row = tuiHRows.get(i);
                tuiHMap.put(row.getString("riQ"), row.getDouble("tuiH"));
            }

            // 存货数据
            Where cunH = new Where(sqlCunH);
            cunH.append(" and a.TUI_HR >= '" + yearNow + "/01/01 00:00:00'");
            cunH.append(" and a.TUI_HR <= '" + yearNow + "/12/31 23:59:59'");
            Row cunHRows = new Row(getActivity(), cunH.toString());
            Map<String, Double> cunHMap = new HashMap<>();
            for (int i = 0; i < cunHRows.size(); i++) {
                Row row = cunHRows.get(i);
                cunHMap.put(row.getString("riQ"), row.getDouble("cunH"));
            }

            // 输出所有内容
            double sumJinE = 0, sumJinHJ = 0, sumLiR = 0, sumTuiH = 0, sumLast = 0;  // 统计数量
            List<Map<String, Object>> list = new ArrayList<>();
            // Always twelve rows, January to December, whether or not a month had data.
            for (int i = 0; i < 12; i++) {
                Map<String, Object> map = new HashMap<>();
                String month = getMonth(String.valueOf(i + 1));
                // A missing month counts as 0; a present value is turned to text and parsed back
                // through U.parseDouble.
                Double jinE = jinEMap.get(month) == null ? 0 : U.parseDouble(getActivity(), jinEMap.get(month).toString());  // 销售额
                Double jinHJ = jinHJMap.get(month) == null ? 0 : U.parseDouble(getActivity(), jinHJMap.get(month).toString());  // 进货价
                Double tuiHPrice = tuiHMap.get(month) == null ? 0 : U.parseDouble(getActivity(), tuiHMap.get(month).toString());  // 退货额
                Double lastJinE = lastJinEMap.get(month) == null ? 0 : U.parseDouble(getActivity(), lastJinEMap.get(month).toString());  // 去年销售额
                Double cunHPrice = cunHMap.get(month) == null ? 0 : U.parseDouble(getActivity(), cunHMap.get(month).toString());  // 存货金额
                // Profit per month, for example sales 500, cost 300, refunds 80 and returned stock
                // 50 give 500 - 300 - 80 + 50 = 170.
                double liRun = (jinE - jinHJ - tuiHPrice + cunHPrice);
                map.put("riQ", month);  // 月份
                map.put("jinE", jinE);  // 销售金额
                map.put("jinHJ", jinHJ);  // 进货金额
                map.put("tuiH", tuiHPrice);  // 退货金额
                map.put("liR", liRun);  // 利润
                map.put("jinELast", lastJinE);  // 去年销售金额
                list.add(map);
                // Totals are summed from the same values as the rows, so each footer equals its
                // column's sum.
                sumJinE += jinE;
                sumJinHJ += jinHJ;
                sumTuiH += tuiHPrice;
                sumLiR += liRun;
                sumLast += lastJinE;
            }

            XiaoSYBBAdapter ybbAdapter = new XiaoSYBBAdapter(getActivity(), list);
            lvData.setAdapter(ybbAdapter);
            tvSumJinE.setText(U.formatNumber(getActivity(), 0, String.valueOf(sumJinE), false, "0", 2));
            tvSumJinHJ.setText(U.formatNumber(getActivity(), 0, String.valueOf(sumJinHJ), false, "0", 2));
            tvSumTuiH.setText(U.formatNumber(getActivity(), 0, String.valueOf(sumTuiH), false, "0", 2));
            tvSumLiR.setText(U.formatNumber(getActivity(), 0, String.valueOf(sumLiR), false, "0", 2));
            tvSumLast.setText(U.formatNumber(getActivity(), 0, String.valueOf(sumLast), false, "0", 2));

            long stop = System.currentTimeMillis();
            Log.d(TAG, " =====> setAdapter.times : " + String.valueOf(stop - start) + " ms");
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    // 格式化月份
    private String getMonth(String month) {
        // Pads one-digit months, so 3 becomes 03, the form the query keys take.
        return month.length() == 1 ? ("0" + month) : month;
    }

    // 列表的 Adapter
    class XiaoSYBBAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Map<String, Object>> list;

        XiaoSYBBAdapter(Context context, List<Map<String, Object>> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are inflated only when the ListView offers none to reuse. The holder stored in
            // the tag spares the lookups on later calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.frag_report_of_sale_month_item, parent, false);
                holder = new ViewHolder();
                holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
                holder.tvJinE = (TextView) convertView.findViewById(R.id.tvJinE);
                holder.tvJinHJ = (TextView) convertView.findViewById(R.id.tvJinHJ);
                holder.tvTuiH = (TextView) convertView.findViewById(R.id.tvTuiH);
                holder.tvLiR = (TextView) convertView.findViewById(R.id.tvLiR);
                holder.tvXiaoSLast = (TextView) convertView.findViewById(R.id.tvXiaoSLast);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                Map<String, Object> map = list.get(position);
                String jinE = U.getMapString(map, "jinE");
                String jinHJ = U.getMapString(map, "jinHJ");
                String tuiH = U.getMapString(map, "tuiH");
                String liRun = U.getMapString(map, "liR");
                String jinELast = U.getMapString(map, "jinELast");
                holder.tvMonth.setText(U.getMapString(map, "riQ"));
                // Amounts are stored as Double, and this compares against 0.0, the text of a zero
                // Double, so zero cells show blank.
                holder.tvJinE.setText(jinE.equals("0.0") ? "" : U.formatNumber(getActivity(), 0, jinE, false, "0", 2));
                holder.tvJinHJ.setText(jinHJ.equals("0.0") ? "" : U.formatNumber(getActivity(), 0, jinHJ, false, "0", 2));
                holder.tvTuiH.setText(tuiH.equals("0.0") ? "" : U.formatNumber(getActivity(), 0, tuiH, false, "0", 2));
                holder.tvLiR.setText(liRun.equals("0.0") ? "" : U.formatNumber(getActivity(), 0, liRun, false, "0", 2));
                // Profit above zero is blue, and zero or below is red, even when the cell is
                // blank.
                holder.tvLiR.setTextColor(getResources().getColor(U.parseDouble(getActivity(), liRun) > 0 ? R.color.RoyalBlue : R.color.Red));
                holder.tvXiaoSLast.setText(jinELast.equals("0.0") ? "" : U.formatNumber(getActivity(), 0, jinELast, false, "0", 2));
            } catch (Exception e) {
                U.recordError(getActivity(), e, TAG);
            }
            return convertView;
        }
    }

    /**
     * Caches one row's six text views; getView keeps it in the row view's tag.
     */
    class ViewHolder {
        TextView tvMonth;
        TextView tvJinE;
        TextView tvJinHJ;
        TextView tvTuiH;
        TextView tvLiR;
        TextView tvXiaoSLast;
    }
}
