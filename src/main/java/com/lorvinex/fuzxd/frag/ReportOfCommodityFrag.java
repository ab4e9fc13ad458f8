/*
 * Builds a commodity report with one row per TU_P record. A single grouped query sums purchase
 * pieces and cost from HUO_P, and sale pieces, sale money and refunds from XIAO_S and KE_HTH, then
 * keeps at most 500 rows that have purchase or sale data. The tvQry text views hold the current
 * filter values and are the state shared by every method: setQueryText fills them from a Bundle,
 * setAdapter reads them into the query, onClickBtnFilter sends them to a filter dialog, and
 * onResult25 writes the returned values back and reruns the query. The resulting rows go to an
 * inner adapter that reveals them batch by batch as the list is scrolled to its end, and tapping a
 * row opens a stock dialog for that item.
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
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class ReportOfCommodityFrag extends BaseFragment {
    private static final String TAG = ReportOfSupplierFrag.class.getSimpleName();

    LinearLayout layout;
    FancyButton btnFilter;
    EditText etKey;
    RecyclerView rvData;
    /**
     * These views hold the filter values as text. They are both the input to the query and what is
     * sent to and read back from the filter dialog.
     */
    TextView tvQryGongYSNo, tvQryFenLNo, tvQryRiQ1, tvQryRiQ2,
            tvQryGongYSXH, tvQryHuoPBZ, tvQryTuPNo;

    /**
     * A new adapter is created on every query run. The scroll listener reads it through this
     * field, so it always sees the adapter currently in use.
     */
    ReportOfCommodityAdapter mAdapter;
    LinearLayoutManager mLayoutManager;

//    top 500 right table   b=jin_h    c=xiao_s
    private String sql = "" +
            "     select\n" +
            "        a._NO as tuPNo,\n" +
            "        ifnull(b.JIAN_S, 0) as pcsOfPurchase,\n" +
            "        ifnull(b.jinHJE, 0) as costOfPurchase,\n" +
            "        ifnull(c.XIAO_SJS, 0) as pcsOfSale,\n" +
            "        ifnull(c.xiaoSJE, 0) as moneyOfSale,\n" +
            "        ifnull(c.tuiHJS, 0) as pcsOfRefund,\n" +
            "        ifnull(c.tuiHJE, 0) as moneyOfRefund,\n" +
            "        ifnull(b.huoPNo, c.HUO_PNO) as huoPNo,\n" +
            "        ifnull(b.model, c.GONG_YSXH) as model,\n" +
            "        ifnull(b.supplierName, c.GONG_YSMC) as supplierName\n" +
            "     from TU_P a\n" +
            "     left join (\n" +
            "        select\n" +
            "            x.TU_PNO,\n" +
            "            sum(x.JIAN_S) as JIAN_S,\n" +
            "            sum(x.JIAN_S * x.JIN_HJ) as jinHJE,\n" +
            "            x._NO as huoPNo,\n" +
            "            x.GONG_YSNO as gongYSNo,\n" +
            "            x.FEN_LNO as fenLNo,\n" +
            "            x.GONG_YSXH as model,\n" +
            "            x.HUO_PBZ as huoPBZ,\n" +
            "            x.JIN_HR as jinHR,\n" +
            "            x.JIN_HJ as jinHJ,\n" +
            "            y.GONG_YSMC as supplierName,\n" +
            "            ifnull(z.FEN_LMC, '') as fenlMC\n" +
            "        from HUO_P x\n" +
            "        join GONG_YS y on y._NO = x.GONG_YSNO\n" +
            "        left join FEN_L z on z._NO = x.FEN_LNO\n" +
            "        where x.SHI_FQY = 1\n" +
            "        group by x.TU_PNO\n" +
            "     ) b on a._NO = b.TU_PNO\n" +
            "     left join (\n" +
            "        select\n" +
            "            y.TU_PNO,\n" +
            "            sum(x.XIAO_SJS) as XIAO_SJS,\n" +
            "            sum(CASE x.LI_DYY WHEN 1 THEN x.XIAO_SJS * x.SHI_JXSJ\n" +
            "                WHEN 2 THEN x.XIAO_SJS * x.SHI_JXSJ\n" +
            "                WHEN 3 THEN 0\n" +
            "                WHEN 4 THEN 0 END) as xiaoSJE,\n" +
            "            x.XIAO_SDNO,\n" +
            "            x._NO as xiaoSNo,\n" +
            "            sum(z.TUI_HJS) as tuiHJS,\n" +
            "            sum(z.tuiHJE) as tuiHJE,\n" +
            "            x.HUO_PNO,\n" +
            "            y.GONG_YSXH,\n" +
            "            h.GONG_YSMC\n" +
            "        from XIAO_S x\n" +
            "        left join HUO_P y on y._NO = x.HUO_PNO\n" +
            "        left join GONG_YS h on h._NO = y.GONG_YSNO\n" +
            "        left join (select XIAO_SNO, sum(TUI_HJS) as TUI_HJS, sum(TUI_HJS * TUI_HJE) as tuiHJE\n" +
            "            from KE_HTH where SHI_FQY = 1 group by XIAO_SNO) z on z.XIAO_SNO = x._NO\n" +
            "        where x.SHI_FQY = 1\n" +
            "        group by y.TU_PNO\n" +
            "     ) c on a._NO = c.TU_PNO\n" +
            "     where not (b.TU_PNO is null and c.TU_PNO is null)\n" +
            "     %s\n" +//gongYSNo, fenLNo, id, jinHR, jinHR, gongYXH, huoPBZ, key  { key line }
            "     group by a._NO\n" +
            "     order by b.supplierName ASC, b.jinHR DESC\n" +
            "     limit 500\n";

    /**
     * Needs the views and fragment arguments to be in place. setQueryText must run before
     * setAdapter because the query reads its conditions from the tvQry views.
     */
    void init() {
        U.redrawFancyButton(getContext(), btnFilter, "filter");
        setQueryText(getArguments());
        setAdapter();
    }
    private void setAdapter() {
        // Each condition takes its value from one tvQry view and goes into the spot the base query
        // marks with %s, between the not-both-null check and the grouping. The two day values are
        // turned into whole-day bounds, from 00:00:00 on the first day to 23:59:59 on the last.
        Where w = new Where(sql)
            .appendId(" and b.gongYSNo = '%s'", tvQryGongYSNo)
            .appendId(" and b.fenLNo = '%s'", tvQryFenLNo)
            .appendId(" and a._NO = '%s'", tvQryTuPNo)
            .append(" and b.jinHR >= '%s 00:00:00'", tvQryRiQ1)
            .append(" and b.jinHR <= '%s 23:59:59'", tvQryRiQ2)
            .append(" and b.model like '%%%s%%'", tvQryGongYSXH)
            .append(" and b.huoPBZ like '%%%s%%'", tvQryHuoPBZ);
        // quotes are doubled so the key stays inside its SQL string literal
        String key = etKey.getText().toString().replace("'", "''");
        // An empty key adds no condition. Otherwise one OR group matches the key as a substring of
        // the model, huoPBZ, supplier name or category name. For example, the key ab'c is escaped
        // to ab''c and gives b.model like '%ab''c%', because %% in the pattern formats to a single
        // %.
        if (key.length() > 0) {
            String cls1 = "b.model";
            String cls2 = "b.huoPBZ";
            String cls3 = "b.supplierName";
            String cls4 = "b.fenlMC";
            String line = " and (%s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%')";

            String keyLine = String.format(line, cls1, key, cls2, key, cls3, key, cls4, key);
            w.append(keyLine);
        }
        // A failure while running the query is recorded by U.recordError before any view is
        // touched, so the list keeps showing the previous results.
        try {
            List<Map<String, Object>> datas = new Row(getActivity(), w.toString()).getList();
            mAdapter = new ReportOfCommodityAdapter(getContext());
            mAdapter.setContext(getContext());
            mAdapter.initList(datas, "supplierName");
            mAdapter.addDatasToViewList();
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);// adapter.addDatasToViewList上面已调用
            // setAdapter runs again on every key change and every filter result. Removing the old
            // listener first stops listeners from piling up, one per run, all paging the same
            // adapter.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(mLayoutManager));
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * Pages in more rows. onScrolled keeps the last visible position. When scrolling stops with
     * that position on the adapter's last item, and the view list is still shorter than the full
     * list, the next batch is added. For example, with 40 items shown, stopping at position 39
     * adds more items.
     */
    private RecyclerView.OnScrollListener onScrollListener(LinearLayoutManager mLinearLayoutManager) {
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only on SCROLL_STATE_IDLE, so at most one batch is added per stop
                // rather than one per scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    if (mAdapter.getViewList().size() != mAdapter.getAllList().size())
                        mAdapter.addDatasToViewList();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        };
        return listener;
    }
    //key search
    void onTextChange() { setAdapter(); }

    /**
     * Copies each filter key from the Bundle onto its view. The last argument is -1 for the
     * supplier, category and image-number filters and an empty string for the date and text
     * filters.
     */
    private void setQueryText(Bundle b) {
        U.setArgmentItem(b, "qryGongYSNo", tvQryGongYSNo, "-1");
        U.setArgmentItem(b, "qryFenLNo", tvQryFenLNo, "-1");
        U.setArgmentItem(b, "qryRiQ1", tvQryRiQ1, "");
        U.setArgmentItem(b, "qryRiQ2", tvQryRiQ2, "");
        U.setArgmentItem(b, "qryGongYSXH", tvQryGongYSXH, "");
        U.setArgmentItem(b, "qryHuoPBZ", tvQryHuoPBZ, "");
        U.setArgmentItem(b, "qryTuPNo", tvQryTuPNo, "-1");
    }

    /**
     * Sends the current filter values and a from marker to FilterFrag_. This fragment is set as
     * the target with request code 25, which matches onResult25.
     */
    void onClickBtnFilter() {
        try {
            DialogFragment frag = new FilterFrag_();
            Bundle b = new Bundle();
            b.putString("qryGongYSNo", tvQryGongYSNo.getText().toString());
            b.putString("qryFenLNo", tvQryFenLNo.getText().toString());
            b.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            b.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            b.putString("qryGongYSXH", tvQryGongYSXH.getText().toString());
            b.putString("qryHuoPBZ", tvQryHuoPBZ.getText().toString());
            b.putString("qryTuPNo", tvQryTuPNo.getText().toString());
            b.putString("from", "ReportOfCommodityFrag");
            frag.setArguments(b);
            frag.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), frag);
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * Applies the returned filters when the Intent carries extras. The query is then rerun even if
     * reading them failed, so the list always refreshes after the dialog.
     */
    void onResult25(Intent i) {
        try {
            Bundle b = i.getExtras();
            if (b != null)
                setQueryText(b);
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
        setAdapter();
    }
    /**
     * Hides the soft keyboard, using the root layout as the anchor view.
     */
    void setLayout() { U.hideSoftInput(getContext(), layout); }



    /**
     * Turns each result row map into a card. The list and paging state live in
     * BaseRecyclerAdapter, which calls onCreate and onBind.
     */
    class ReportOfCommodityAdapter extends BaseRecyclerAdapter {
        private Context mContext;

        ReportOfCommodityAdapter(Context context) {
            mContext = context;
        }

        @Override
        public ItemViewHolder onCreate(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_report_of_commodity_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewholder, int position, final Map<String, Object> dic ) {
            // Holders of any other type are left untouched.
            if (!(viewholder instanceof ItemViewHolder)) return;
            final ItemViewHolder holder = (ItemViewHolder) viewholder;

            // Piece counts are parsed into longs and amounts into doubles. The query's ifnull
            // calls make a missing purchase or sale side arrive as 0, not as an empty value.
            long pcsOfPurchase = U.parseInt(getValue(dic, "pcsOfPurchase"));
            double costOfPurchase = U.parseDouble(getActivity(), getValue(dic, "costOfPurchase"));
            long pcsOfSale = U.parseInt(getValue(dic, "pcsOfSale"));
            double moneyOfSale = U.parseDouble(getActivity(), getValue(dic, "moneyOfSale"));
            long pcsOfRefund = U.parseInt(getValue(dic, "pcsOfRefund"));
            double moneyOfRefund = U.parseDouble(getActivity(), getValue(dic, "moneyOfRefund"));
            // Stock on hand is purchased pieces minus sold pieces plus refunded pieces. For
            // example, 10 bought, 4 sold and 1 returned gives 7. The same figure appears in
            // tvSumPcs and is passed as pcs when the row is tapped.
            String inventory = String.valueOf(pcsOfPurchase - pcsOfSale + pcsOfRefund);

            String huoPNo = getValue(dic, "huoPNo");
            String tuPNo = getValue(dic, "tuPNo");

            setTextAndVisible(holder.tvRightBottom, dic, "model");
            holder.tvRightTop.setText(inventory);
            U.setImgLayoutParams(getActivity(), holder.img, getColumns());
            U.redrawImage(mContext, holder.img, getValue(dic, "tuPNo"), R.drawable.need_clothing);

            // Incoming pieces count purchases and refunds together, so the example row shows 11 in
            // and -4 out.
            holder.tvPcsIn.setText(String.valueOf(pcsOfPurchase + pcsOfRefund));
            // Incoming money is purchase cost plus refund money, shown with a leading minus unless
            // it formats to "0". For example, a cost of 100 and refunds of 20 show as -120. With
            // sales of 150, tvSumMoney shows 150 - 100 - 20 = 30.
            String moneyIn = U.formatNumber(getActivity(), 2, String.valueOf(costOfPurchase + moneyOfRefund), false, "0", 2);
            holder.tvMoneyIn.setText(String.format("%s", moneyIn.equals("0") ? "0" : "-" + moneyIn));
            // Sold pieces are shown negated, or as 0 when nothing was sold.
            holder.tvPcsOut.setText(pcsOfSale > 0 ? "-" + pcsOfSale : "0");
            holder.tvMoneyOut.setText(U.formatNumber(getActivity(), 2, String.valueOf(moneyOfSale), false, "0.0", 2));
            holder.tvSumPcs.setText(String.valueOf((pcsOfPurchase + pcsOfRefund) - pcsOfSale));
            holder.tvSumMoney.setText(U.formatNumber(getActivity(), 2, String.valueOf(moneyOfSale - costOfPurchase - moneyOfRefund), true, "0", 2));
            holder.layout.setOnClickListener(onClickLayout(huoPNo, tuPNo, inventory));
        }
        /**
         * Captures the row's goods number, image number and stock count for QueryStock2Frag_.
         * Unlike the filter dialog, no target fragment is set here, so no result is handled by
         * this fragment.
         */
        private View.OnClickListener onClickLayout(final String huoPNo, final String tuPNo, final String pcs) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DialogFragment frag = new QueryStock2Frag_();
                        Bundle b = new Bundle();
                        b.putString("huoPNo", huoPNo);
                        b.putString("tuPNo", tuPNo);
                        b.putString("pcs", pcs);
                        b.putString("from", "ReportOfCommodityFrag");
                        frag.setArguments(b);
                        U.showDialogFragment(getFragmentManager(), frag);
                    } catch (Exception ex) {
                        U.recordError(ReportOfCommodityFrag.this.getContext(), ex, TAG);
                    }
                }
            };
        }

        /**
         * Finds each row view once per holder, so onBind only has to set values.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout layout;
            ImageView img;
            TextView tvRightBottom, tvRightTop,
                    tvPcsIn, tvMoneyIn,
                    tvPcsOut, tvMoneyOut,
                    tvSumPcs, tvSumMoney;
            ItemViewHolder(View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.layout);
                img = itemView.findViewById(R.id.img);
                tvRightBottom = itemView.findViewById(R.id.tvRightBottom);
                tvRightTop = itemView.findViewById(R.id.tvRightTop);
                tvPcsIn = itemView.findViewById(R.id.tvPcsIn);
                tvMoneyIn = itemView.findViewById(R.id.tvMoneyIn);
                tvPcsOut = itemView.findViewById(R.id.tvPcsOut);
                tvMoneyOut = itemView.findViewById(R.id.tvMoneyOut);
                tvSumPcs = itemView.findViewById(R.id.tvSumPcs);
                tvSumMoney = itemView.findViewById(R.id.tvSumMoney);
            }
        }
    }
}
