/*
 * Builds an income and expense summary for a date range. After the views bind, it reads the range
 * from the fragment arguments or falls back to defaults, loads names for categories ranked 1 to 5,
 * and runs setAdapter. setAdapter combines five fixed rows, computed from sales, purchases,
 * customer returns, refunds and service fees, with one row per SHOU_Z category. Each row holds an
 * expense under jinE1 and an income under jinE2; the adapter renders them, and the column sums and
 * net go to the footer views. The filter button opens a dialog whose result, via onResult25,
 * replaces the dates and reruns the report.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.checks.dao.KeHTHDao;
import com.lorvinex.checks.dao.ShouZDao;
import com.lorvinex.checks.dao.ShouZFL;
import com.lorvinex.checks.dao.ShouZFLDao;
import com.lorvinex.checks.dao.XiaoSDDao;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import de.greenrobot.dao.Property;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

@EFragment(R.layout.frag_report_of_income_total)
public class ReportOfIncomeTotalFrag extends BaseFragment {
    private static final String TAG = ReportOfIncomeTotalFrag.class.getSimpleName();

    @ViewById
    TextView tvQryRiQ1; // 查询日期
    @ViewById
    TextView tvQryRiQ2; // 查询日期
    @ViewById(R.id.tvSumJinE1)
    TextView tvSumJinE1; // 合计1
    @ViewById(R.id.tvSumJinE2)
    TextView tvSumJinE2; // 合计2
    @ViewById(R.id.tvAllJinE1)
    TextView tvAllJinE1; // 总计1
    @ViewById(R.id.tvAllJinE2)
    TextView tvAllJinE2; // 总计2
    @ViewById
    ListView lvData; // the data list
    @ViewById
    FancyButton btnFilter; // 过滤

    /**
     * Keyed by the category's PaiX rank as text ("1" to "5"), the same number getMapOfIncome
     * receives as i, so each fixed row finds its display name here.
     */
    Map<String,String> mapIncomeType = new HashMap<>(); // 收支分类描述

    @AfterViews
    void init() {
        U.redrawFancyButton(getContext(), btnFilter, "filter");
        setQueryText(getArguments());
        // The name map must be filled before setAdapter, because the five fixed rows look up their
        // labels in it.
        initMapOfImcomeType();
        setAdapter(sql_income);
    }

    private void setQueryText(Bundle arg) {
        // U.dateToNow(-30) and today are passed as the fallbacks for the start and end fields; the
        // same method also applies dates returned by the filter dialog.
        U.setArgmentItem(arg, "qryRiQ1", tvQryRiQ1, U.dateToNow(-30)); // 开始日期
        U.setArgmentItem(arg, "qryRiQ2", tvQryRiQ2, U.now("yyyy/MM/dd")); // 结束日期
    }

    // 初始化收支分类
    private void initMapOfImcomeType() {
        // Cleared first so a repeated call rebuilds the map from the current rows only.
        mapIncomeType.clear();
        try {
            // Only categories with PaiX between 1 and 5 inclusive are read; a rank with no row
            // leaves its key absent, and the matching fixed row then gets a null name. On a query
            // failure the error is recorded and the map stays empty.
            List<ShouZFL> l = U.getDaoSession(getContext()).getShouZFLDao()
                .queryBuilder()
                .where(ShouZFLDao.Properties.PaiX.ge(1), ShouZFLDao.Properties.PaiX.le(5))
                .list();
            for (ShouZFL o : l) {
                mapIncomeType.put(String.valueOf(o.getPaiX()), o.getShouZFLMC());
            }
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }


    @Click
    void onClickBtnFilter() {
        try {
            DialogFragment frag = new FilterFrag_();
            Bundle args = new Bundle();
            args.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            args.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            args.putString("from", "ReportOfIncomeTotalFrag");
            frag.setArguments(args);
            // Request code 25 pairs with onResult25, which applies the returned dates.
            frag.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), frag);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }
    /**
     * A result without extras keeps the current dates; the report is rebuilt after the try block,
     * so it reruns even when reading the result fails.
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
        setAdapter(sql_income);
    }

    // 收支类 总汇
    private String sql_income = "" +
        "     select\n" +
        "        ifnull(sum(a.JIN_E), 0) as jinE,\n" +
        "        b._NO as shouZFLNo,\n" +
        "        b.FEN_L as fenL,\n" +
        "        b.SHOU_ZFLMC as shouZFLMC\n" +
        "     from SHOU_Z a\n" +
        "     join SHOU_ZFL b on b._NO = a.SHOU_ZFLNO\n" +
        "     where a.SHI_FQY = 1\n" +
        "     %s\n" +
        "     group by b._NO\n" +
        "     order by b.SHOU_ZFLMC\n" +
        "";
    /**
     * Builds the full row list, binds it to lvData, then fills the footer from sums over that same
     * list, so every row shown is counted in the totals.
     */
    private void setAdapter(String sql) {
        long t1 = System.currentTimeMillis();
        try {
            List<Map<String, Object>> l = new ArrayList<>();
            List<ShouZFL> l0 = U.getDaoSession(getActivity()).getShouZFLDao().loadAll();
            // With no categories defined at all, it returns before building rows, leaving the list
            // and footer as they were.
            if (l0.size() == 0) return;
            // The boolean picks the column: true puts the sum in jinE2 (income), false in jinE1
            // (expense). Customer returns are passed true, like sales.
            l.add(getMapOfIncome(sql_sale, XiaoSDao.Properties.XiaoSR, 1, true)); // 销售收款
            l.add(getMapOfIncome(sql_purchase,  HuoPDao.Properties.JinHR, 2, false)); // 进货付款
            l.add(getMapOfIncome(sql_return, XiaoSDao.Properties.XiaoSR, 3, true)); // 客户退货收款
            l.add(getMapOfIncome(sql_refund, KeHTHDao.Properties.TuiHR, 4, false)); // 供应商退款收款
            l.add(getMapOfIncome(sql_fee, XiaoSDDao.Properties.XiaoHR, 5, false)); // 营运费用支出
            // The date bounds fill the %s slot in sql_income, widened to whole days: the start
            // gets 00:00:00 and the end gets 23:59:59, so records late on the last day still fall
            // inside the range.
            Where where = new Where(sql);
            Row rowSql = new Row(
                getActivity(),
                where
                    .append(" and a.%s >= '%s 00:00:00'", ShouZDao.Properties.RiQ, tvQryRiQ1)
                    .append(" and a.%s <= '%s 23:59:59'", ShouZDao.Properties.RiQ, tvQryRiQ2)
                    .toString()
            );
            for (int i = 0; i < rowSql.size();i++) {
                Row row = rowSql.get(i);
                Map<String, Object> o = new HashMap<>();
                o.put("shouZFLMC", row.getString("shouZFLMC"));
                // fenL 1 marks an income category, so its sum goes to jinE2; any other value is
                // treated as expense in jinE1.
                if (row.getInt("fenL") == 1) { // 收入
                    o.put("jinE1", 0);
                    o.put("jinE2", row.getDouble("jinE"));
                } else { // 支出
                    o.put("jinE1", row.getDouble("jinE"));
                    o.put("jinE2", 0);
                }
                l.add(o);
            }
            lvData.setAdapter(new ShouZZBAdapter(getActivity(), l));

            double sumJinE1 = 0, sumJinE2 = 0;
            for (int i = 0; i < l.size(); i++) {
                // Values are a mix of Integer 0 and Double, so each one is turned to text and
                // parsed back to a double before it is added.
                sumJinE1 += U.parseDouble(getActivity(), l.get(i).get("jinE1").toString());
                sumJinE2 += U.parseDouble(getActivity(), l.get(i).get("jinE2").toString());
            }
            String sj1 = U.formatNumber(getActivity(), 0, String.valueOf(sumJinE1), true, "0", 2);
            // The expense total is shown with a leading minus unless it formats to "0".
            tvSumJinE1.setText(sj1.equals("0") ? "0" : String.format("-%s", sj1));
            tvSumJinE2.setText(U.formatNumber(getActivity(), 0, String.valueOf(sumJinE2), false, "0", 2));

            // Net is income minus expense. For example, 500 income and 800 expense gives -300,
            // which is shown in the first total column while the second is cleared. Only a
            // strictly positive net goes to the second column, so zero lands in the first.
            double aj = sumJinE2 - sumJinE1;
            if (aj > 0) {
                tvAllJinE1.setText("");
                tvAllJinE2.setText(U.formatNumber(getActivity(), 0, String.valueOf(aj), false, "0", 2));
            } else {
                tvAllJinE1.setText(U.formatNumber(getActivity(), 0, String.valueOf(aj), true, "0", 2));
                tvAllJinE2.setText("");
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        // Elapsed time covers the whole build, including the early return and any failure path.
        long t2 = System.currentTimeMillis();
        Log.d(TAG, " =====> setAdapter.times : " + String.valueOf(t2-t1) + " ms");
    }

    // 销售收款
    private String sql_sale = "" +
        "     select\n" +
        "        ifnull(sum(a.SHI_JXSJ * a.XIAO_SJS), 0) as sum\n" +
        "     from XIAO_S a\n" +
        "     where a.SHI_FQY = 1 and a.LI_DYY = 1\n" +
        "     %s\n" +
        "";
    // 进货付款
    private String sql_purchase = "" +
        "     select\n" +
        "        ifnull(sum(a.JIN_HJ * a.JIAN_S), 0) as sum\n" +
        "     from HUO_P a\n" +
        "     where a.SHI_FQY = 1\n" +
        "     %s\n" +
        "";
    // 客户退货
    private String sql_return = "" +
        "     select\n" +
        "     ifnull(sum(a.SHI_JXSJ * a.XIAO_SJS), 0) as sum\n" +
        "     from XIAO_S a\n" +
        "     where a.SHI_FQY = 1 and a.LI_DYY = 2\n" +
        "     %s\n" +
        "";
    // 供应商退款
    private String sql_refund = "" +
        "     select\n" +
        "     ifnull(sum(a.TUI_HJE * a.TUI_HJS), 0) as sum\n" +
        "     from KE_HTH a\n" +
        "     where a.SHI_FQY = 1\n" +
        "     %s\n" +
        "";
    // 服务消费
    private String sql_fee = "" +
        "     select\n" +
        "     ifnull(sum(a.SHUA_K * (a.SHOU_XF / 100)), 0) as sum\n" +
        "     from XIAO_SD a\n" +
        "     where a.SHI_FQY = 1 and a.SHUA_K > 0\n" +
        "     %s\n" +
        "";

    /**
     * Runs one aggregate query with the date range applied to column p and returns a single report
     * row labelled by rank i. The sum is placed in jinE2 when isShouKuan is set and in jinE1
     * otherwise, with 0.0 in the other column.
     */
    private Map<String, Object> getMapOfIncome(String sql, Property p, int i, boolean isShouKuan) {
        Map<String, Object> map = new HashMap<>();
        try {
            Where where = new Where(sql);
            Row row = new Row(
                getActivity(),
                where
                    .append(" and a.%s >= '%s 00:00:00'", p, tvQryRiQ1)
                    .append(" and a.%s <= '%s 23:59:59'", p, tvQryRiQ2)
                    .toString()
            );
            map.put("shouZFLMC", mapIncomeType.get(String.valueOf(i)));
            // The ifnull aggregate yields one row even when nothing matches, so row 0 holds the
            // sum, and 0 for an empty range.
            map.put("jinE1", isShouKuan ? 0.0 : row.get(0).getDouble("sum"));
            map.put("jinE2", isShouKuan ? row.get(0).getDouble("sum") : 0.0);
        } catch (Exception e) {
            // On failure the stack trace is printed and the map is returned with whatever keys
            // were already put.
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Renders each map as a name and two amount cells; the list is used as given and is not
     * copied.
     */
    class ShouZZBAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Map<String, Object>> list;
        DaoSession ds = U.getDaoSession(getActivity());


        ShouZZBAdapter(Context context, List<Map<String, Object>> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder vh;

            // A new row is inflated and its views are cached in a ViewHolder on the tag; recycled
            // rows reuse that holder instead of looking the views up again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.frag_report_of_income_total_item, parent, false);
                vh = new ViewHolder();
                vh.tvShouZFLMC = (TextView) convertView.findViewById(R.id.tvShouZFLMC);
                vh.tvJinE1 = (TextView) convertView.findViewById(R.id.tvJinE1);
                vh.tvJinE2 = (TextView) convertView.findViewById(R.id.tvJinE2);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            try {
                Map<String, Object> map = this.list.get(position);
                // Category names are cut to 20 by U.subString before display.
                vh.tvShouZFLMC.setText(U.subString(U.getMapString(map, "shouZFLMC") , 20));
                String s01 = U.formatNumber(getActivity(), 1, U.getMapString(map, "jinE1"), true, "0", 2);
                String s02 = U.formatNumber(getActivity(), 1, U.getMapString(map, "jinE2"), true, "0", 2);
                // Expense shows with a leading minus and income as is; an amount that formats to
                // "0" leaves its cell blank, so a row normally shows only its non-zero side.
                vh.tvJinE1.setText(s01.equals("0") ? "" : String.format("-%s", s01));
                vh.tvJinE2.setText(s02.equals("0") ? "" : s02);
            } catch (Exception e) {
                U.recordError(getActivity(), e, TAG);
            }
            return convertView;
        }
    }

    /**
     * Holds the three text views of one list row so recycled rows can skip the view lookups.
     */
    class ViewHolder {
        TextView tvShouZFLMC;
        TextView tvJinE1;
        TextView tvJinE2;
    }
}
