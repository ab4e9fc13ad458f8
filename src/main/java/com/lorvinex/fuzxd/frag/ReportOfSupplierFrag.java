/*
 * Builds a per-supplier report over a date range: for each enabled supplier it shows purchase,
 * sales and sales-return piece counts and amounts, a profit figure and a sell-through percentage.
 * init copies the two dates from the arguments into text views and calls setAdapter. setAdapter
 * calls generateFullList, which first runs generateMapValue to fill six supplier-keyed maps from
 * three grouped SQL queries, then joins those maps to the supplier rows. Only the slice in
 * pullList reaches the adapter, and a scroll listener grows that slice. Typing in the search box
 * or coming back from the filter dialog rebuilds everything from scratch.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.GongYSDao;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import de.greenrobot.dao.query.QueryBuilder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class ReportOfSupplierFrag extends BaseFragment {
    private static final String TAG = ReportOfSupplierFrag.class.getSimpleName();
    @ViewById(R.id.layout)           LinearLayout layout;
    @ViewById(R.id.tvQryRiQ1)        TextView tvQryRiQ1;
    @ViewById(R.id.tvQryRiQ2)        TextView tvQryRiQ2;
    @ViewById(R.id.etKey)            EditText etKey;
    @ViewById(R.id.btnFilter)        FancyButton btnFilter;
    @ViewById(R.id.rvData)           RecyclerView rvData;

    /**
     * Replaced by a new instance on every setAdapter call, together with the layout manager.
     */
    ReportOfSupplierAdapter mAdapter;
    LinearLayoutManager mLayoutManager;

    /**
     * The slice of rows the adapter shows; onBindViewHolder and getItemCount read this field, not
     * the full list.
     */
    List<Map<String, Object>> pullList;

    /**
     * These six maps are keyed by supplier number and filled only by generateMapValue;
     * generateFullList reads them once per supplier row.
     */
    private Map<String, Object> mapPurchasePcs = new HashMap<>();
    private Map<String, Object> mapPurchaseMoney = new HashMap<>();
    private Map<String, Object> mapSalePcs = new HashMap<>();
    private Map<String, Object> mapSaleMoney = new HashMap<>();
    private Map<String, Object> mapRefundPcs = new HashMap<>();
    private Map<String, Object> mapRefundMoney = new HashMap<>();

    // 进货
    private String sqlJinH = "" +
            "     select\n" +
            "        a.GONG_YSNO as gongYSNo,\n" +
            "        sum(a.JIN_HJ * a.JIAN_S) as jinHJE,\n" +
            "        sum(a.JIAN_S) as jinHJS\n" +
            "     from HUO_P a\n" +
            "     join GONG_YS b on b._NO = a.GONG_YSNO\n" +
            "     where a.SHI_FQY = 1\n" +
            "     %s\n" +
            "     group by a.GONG_YSNO\n";

    // 销售
    private String sqlXiaoS = "" +
            "     select\n" +
            "        a.GONG_YSNO as gongYSNo,\n" +
            "        sum(b.SHI_JXSJ * b.XIAO_SJS) - ifnull(sum(c.tuiJE), 0) as xiaoSJE,\n" +
            "        sum(b.XIAO_SJS) - ifnull(sum(c.tuiJS), 0) as xiaoSJS\n" +
            "     from HUO_P a\n" +
            "     join XIAO_S b on b.HUO_PNO = a._NO\n" +
            "     left join (select XIAO_SNO, sum(TUI_HJS * TUI_HJE) as tuiJE, sum(TUI_HJS) as tuiJS\n" +
            "                from KE_HTH where SHI_FQY = 1 group by XIAO_SNO) c on c.XIAO_SNO = b._NO\n" +
            "     where b.LI_DYY = 1 and b.SHI_FQY = 1\n" +
            "     %s\n" +
            "     group by a.GONG_YSNO\n";

    // 销售中的退货
    private String sqlTuiCS = "" +
            "     select\n" +
            "        a.GONG_YSNO as gongYSNo,\n" +
            "        sum(b.SHI_JXSJ * b.XIAO_SJS) as tuiHJE,\n" +
            "        sum(b.XIAO_SJS) as tuiHJS\n" +
            "     from HUO_P a\n" +
            "     join XIAO_S b on b.HUO_PNO = a._NO\n" +
            "     where b.LI_DYY = 2 and b.SHI_FQY = 1 and a.SHI_FQY = 1\n" +
            "     %s\n" +
            "     group by a.GONG_YSNO\n";

    @AfterViews
    void init() {
        // The dates must be in the text views before setAdapter, because the queries take their
        // bounds from tvQryRiQ1 and tvQryRiQ2.
        U.redrawFancyButton(getContext(), btnFilter, "filter");
        setQueryText(getArguments());
        setAdapter();
    }

    private void setQueryText(Bundle b) {
        U.setArgmentItem(b, "qryRiQ1", tvQryRiQ1, "");
        U.setArgmentItem(b, "qryRiQ2", tvQryRiQ2, "");
    }

    /**
     * Runs every query again on each call, so the list always reflects the current dates and
     * search text.
     */
    private void setAdapter() {
        try {
            List<Map<String, Object>> fullList = generateFullList();
            // A null second argument starts a new slice; the scroll listener later passes the
            // current slice to extend it.
            pullList = U.addPullList(fullList, null);

            mAdapter = new ReportOfSupplierAdapter(getContext());
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // Removing old listeners matters because each listener holds the fullList of its own
            // call; without this, a stale listener could page rows from an earlier search into
            // pullList.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(fullList, mLayoutManager));
        } catch (Exception e) {
            // If a query throws, the RecyclerView keeps the adapter it already had and only the
            // error is recorded.
            U.recordError(getActivity(), e, TAG);
        }
    }

    @TextChange(R.id.etKey)
    void onTextChange() {
        // Fires on each keystroke, so every character typed reruns the three report queries and
        // the supplier query.
        setAdapter();
    }

    private List<Map<String, Object>> generateFullList() {
        List<Map<String, Object>> result = new ArrayList<>();
        // Only suppliers with ShiFQY equal to 1 are listed.
        QueryBuilder qb = U.getDaoSession(getActivity()).getGongYSDao().queryBuilder().where(GongYSDao.Properties.ShiFQY.eq(1));
        String key = etKey.getText().toString();
        // An empty search text applies no name filter; otherwise the text goes into a LIKE
        // pattern, so % or _ typed by the user act as SQL wildcards.
        if (key.length() > 0) {
            qb.where(GongYSDao.Properties.GongYSMC.like("%" + key + "%"));
        }

        // Has to run before the loop below, since the loop reads only the maps this call fills.
        generateMapValue();

        // Sorted by the raw supplier name column, so rows come out in the database's text order.
        List<GongYS> list = qb.orderRaw(GongYSDao.Properties.GongYSMC.columnName).list();
        for (GongYS i : list) {
            String gongYSNo = i.get_no();

            int jinPCS = U.parseInt(U.getMapString(mapPurchasePcs, gongYSNo));
            double jinDE_K = U.parseDouble(getActivity(), U.getMapString(mapPurchaseMoney, gongYSNo));

            int xiaoPCS = U.parseInt(U.getMapString(mapSalePcs, gongYSNo));
            double xiaoDE_K = U.parseDouble(getActivity(), U.getMapString(mapSaleMoney, gongYSNo));

            int tuiPCS = U.parseInt(U.getMapString(mapRefundPcs, gongYSNo));
            double tuiDE_K = U.parseDouble(getActivity(), U.getMapString(mapRefundMoney, gongYSNo));

            // A supplier is kept only if at least one of the three piece counts is nonzero;
            // amounts alone do not keep a row.
            if (jinPCS == 0 && xiaoPCS == 0 && tuiPCS == 0) continue;
            // These keys are the ones onBindViewHolder reads back, so renaming one here means
            // renaming it there too.
            Map m = new HashMap();
            m.put("gongYSMC", i.getGongYSMC());
            m.put("gongYSNo", gongYSNo);
            m.put("jinHJS", jinPCS);
            m.put("jinHJE", jinDE_K);
            m.put("xiaoSJS", xiaoPCS);
            m.put("xiaoSJE", xiaoDE_K);
            m.put("tuiHJS", tuiPCS);
            m.put("tuiHJE", tuiDE_K);
            result.add(m);
        }
        return result;
    }

    private void generateMapValue() {
        // Each query template has one %s slot that takes these date bounds. The range covers whole
        // days, from 00:00:00 on the first date to 23:59:59 on the last. If both dates are the
        // same, only that one day is counted.
        // Totals of an earlier range must not stay behind for suppliers the new range leaves out.
        mapPurchasePcs.clear();
        mapPurchaseMoney.clear();
        mapSalePcs.clear();
        mapSaleMoney.clear();
        mapRefundPcs.clear();
        mapRefundMoney.clear();
        // Purchases are filtered on the goods' JinHR date and sum price times pieces over enabled
        // goods, one row per supplier thanks to the group by.
        Where where = new Where(sqlJinH);
        where.append(" and a.%s >= '%s 00:00:00'", HuoPDao.Properties.JinHR, tvQryRiQ1);
        where.append(" and a.%s <= '%s 23:59:59'", HuoPDao.Properties.JinHR, tvQryRiQ2);
        Row jinHRow = new Row(getActivity(), where.toString());
        for (int i = 0; i < jinHRow.size(); i++) {
            Row j = jinHRow.get(i);
            // Each supplier number appears at most once in the result, so these puts never
            // overwrite each other.
            mapPurchasePcs.put(j.getString("gongYSNo"), j.getInt("jinHJS"));
            mapPurchaseMoney.put(j.getString("gongYSNo"), j.getDouble("jinHJE"));
        }
        // Sales are filtered on the sale's XiaoSR date and are net of customer returns joined in
        // from KE_HTH. Example: a sale of 10 pcs at 5 with 2 pcs returned at 5 gives xiaoSJE = 50
        // - 10 = 40 and xiaoSJS = 8; ifnull turns "no returns" into 0.
        Where where2 = new Where(sqlXiaoS);

        where2.append(" and b.%s >= '%s 00:00:00'", XiaoSDao.Properties.XiaoSR, tvQryRiQ1);
        where2.append(" and b.%s <= '%s 23:59:59'", XiaoSDao.Properties.XiaoSR, tvQryRiQ2);
        Row xiaoSRow = new Row(getActivity(), where2.toString());

        for (int i = 0; i < xiaoSRow.size(); i++) {
            Row j = xiaoSRow.get(i);
            mapSalePcs.put(j.getString("gongYSNo"), j.getInt("xiaoSJS"));
            mapSaleMoney.put(j.getString("gongYSNo"), j.getDouble("xiaoSJE"));
        }

        // This query counts only XIAO_S rows whose LI_DYY is 2, kept apart from the LI_DYY 1 rows
        // in the sales query, and also requires the goods to be enabled.
        Where where3 = new Where(sqlTuiCS);
        where3.append(" and b.%s >= '%s 00:00:00'", XiaoSDao.Properties.XiaoSR, tvQryRiQ1);
        where3.append(" and b.%s <= '%s 23:59:59'", XiaoSDao.Properties.XiaoSR, tvQryRiQ2);
        Row tuiCSRow = new Row(getActivity(), where3.toString());

        for (int i = 0; i < tuiCSRow.size(); i++) {
            Row j = tuiCSRow.get(i);
            mapRefundPcs.put(j.getString("gongYSNo"), j.getInt("tuiHJS"));
            mapRefundMoney.put(j.getString("gongYSNo"), j.getDouble("tuiHJE"));
        }
    }

    /**
     * lastVisibleItem is written by onScrolled and read by onScrollStateChanged, so paging depends
     * on a scroll having happened first.
     */
    private RecyclerView.OnScrollListener onScrollListener(final List fullList, final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The slice grows only when scrolling stops with the last adapter item in view and
                // rows remain; once pullList is as long as fullList, nothing more happens.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && ReportOfSupplierFrag.this.pullList.size() != fullList.size()) {
                    ReportOfSupplierFrag.this.pullList = U.addPullList(fullList, pullList);
                    mAdapter.notifyDataSetChanged();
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
     * The dialog gets the dates now on screen and a "from" tag naming this fragment.
     */
    @Click(R.id.btnFilter)
    void onClickBtnFilter() {
        try {
            DialogFragment newFragment = new FilterFrag_();
            Bundle args = new Bundle();
            args.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            args.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            args.putString("from", "ReportOfSupplierFrag");
            newFragment.setArguments(args);
            // Request code 25 matches the name of onResult25, which takes the chosen dates back.
            newFragment.setTargetFragment(ReportOfSupplierFrag.this, 25);
            U.showDialogFragment(getFragmentManager(), newFragment);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * A missing bundle leaves the dates unchanged. A null intent fails inside the try and is
     * recorded.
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
        // Outside the try, so the list reloads even when reading the result fails.
        setAdapter();
    }

    @Click(R.id.layout)
    void setLayout() {
        // Tapping the background hides the keyboard opened by the search box.
        U.hideSoftInput(getContext(), layout);
    }

    /**
     * Binds rows straight from the outer pullList field, so it needs notifyDataSetChanged after
     * the slice is replaced.
     */
    class ReportOfSupplierAdapter extends RecyclerView.Adapter<ReportOfSupplierAdapter.MyViewHolder> {
        private Context mContext;

        ReportOfSupplierAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_report_of_supplier_item, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            try {
                Map<String, Object> m = pullList.get(position);
                int jinPCS = U.parseInt(U.getMapString(m, "jinHJS"));
                double jinDE_K = U.parseDouble(getActivity(), U.getMapString(m, "jinHJE"));
                int xiaoPCS = U.parseInt(U.getMapString(m, "xiaoSJS"));
                double xiaoDE_K = U.parseDouble(getActivity(), U.getMapString(m, "xiaoSJE"));

                int tuiPCS = U.parseInt(U.getMapString(m, "tuiHJS"));
                double tuiDE_K = U.parseDouble(getActivity(), U.getMapString(m, "tuiHJE"));

                holder.tvGongYSMC.setText(U.subString(U.getMapString(m, "gongYSMC"), 8));

                String gongYSNo = U.getMapString(m, "gongYSNo");
                // Loads the supplier entity again on every bind to get its picture number;
                // need_people is the fallback image.
                GongYS gongYS = U.getDaoSession(getContext()).getGongYSDao().load(gongYSNo);
                U.setImgLayoutParamsAndRounded(getActivity(), holder.imgTuP, 3d);
                U.redrawImage(getContext(), holder.imgTuP, gongYS.getTuPNo(), R.drawable.need_people);

                // 利润 = 售货金额 - 进货金额 + 退售退货金额                例：
                //                          = 200 - 100 + 5 = 105
                //                          = 80 - 80 + 5 = 5
                //                          = 60 - 70 + 10 = 0 （赔本赚吆喝的多）
                double lirun = xiaoDE_K - jinDE_K + tuiDE_K;
                // 根据利润正负号给它加上红色或蓝色
                String strLiR = String.format("%s: %s",
                        getString(R.string.abbr_profit),
                        U.formatNumber(getActivity(), 2, String.valueOf(lirun), false, "0", 1));
                holder.tvLiR.setText(strLiR);
                // Only a strictly positive profit is blue; zero, as in the 60 - 70 + 10 example,
                // and negative values are red.
                holder.tvLiR.setTextColor(getResources().getColor(lirun > 0 ? R.color.RoyalBlue : R.color.Red));

                // 销售率
                int xiaoLvPercent = jinPCS == 0 ? 0 : (int) (((float) xiaoPCS + tuiPCS) / jinPCS * 100f);
                // The percentage is (sold + returned pieces) / purchased pieces, cut to an int: 7
                // sold, 1 returned, 16 bought gives 8 / 16 * 100 = 50%. With no purchases it is 0.
                String strXiaoSL = String.format("%s %s%%",
                        getString(R.string.abbr_sales),
                        xiaoLvPercent);
                // A 0% rate, including the no-purchase case, shows an empty label instead of "0%".
                holder.tvXiaoS.setText(xiaoLvPercent == 0 ? "" : strXiaoSL);

                // Three lines, for cost, sell and return, each giving the pieces and the amount
                // formatted by U.formatNumber.
                String strDetailInfo = String.format("" +
                                "%s: %s %s , %s" +
                                "\n%s: %s %s , %s" +
                                "\n%s: %s %s , %s",
                        getString(R.string.abbr_cost), jinPCS, getString(R.string.abbr_pcs),
                        U.formatNumber(getActivity(), 1, String.valueOf(jinDE_K), false, "0", 2),
                        getString(R.string.abbr_sell), xiaoPCS, getString(R.string.abbr_pcs),
                        U.formatNumber(getActivity(), 1, String.valueOf(xiaoDE_K), false, "0", 2),
                        getString(R.string.abbr_return), tuiPCS, getString(R.string.abbr_pcs),
                        U.formatNumber(getActivity(), 1, String.valueOf(tuiDE_K), false, "0", 2)
                );
                holder.tvDetail.setText(strDetailInfo);
            } catch (Exception e) {
                // A failure here leaves the holder showing whatever it displayed when it was last
                // bound.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // pullList is still null if setAdapter failed before assigning it, so the list is then
            // empty.
            return pullList != null ? pullList.size() : 0;
        }

        /**
         * Looks up the five row views once at creation so that binding does not search the layout
         * again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView imgTuP;
            TextView tvGongYSMC;
            TextView tvLiR;
            TextView tvXiaoS;
            TextView tvDetail;

            MyViewHolder(View v) {
                super(v);
                imgTuP = (RoundedImageView) v.findViewById(R.id.imgTuP);
                tvGongYSMC = (TextView) v.findViewById(R.id.tvGongYSMC);
                tvLiR = (TextView) v.findViewById(R.id.tvLiR);
                tvXiaoS = (TextView) v.findViewById(R.id.tvXiaoS);
                tvDetail = (TextView) v.findViewById(R.id.tvDetail);
            }
        }

    }
}
