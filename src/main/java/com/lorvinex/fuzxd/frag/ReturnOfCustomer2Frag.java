/*
 * Lists up to 500 recent sale lines, each with its customer, goods, supplier and the count already
 * returned, so the user can choose one to process as a customer return. Filter values live in text
 * views. They are filled from the fragment arguments or from the filter dialog's result, and
 * setAdapter reads them together with the keyword box to build and run the query. The resulting
 * rows go into an adapter that adds more rows when the user scrolls to the bottom. Tapping a row
 * opens ReturnOfCustomer3Frag_, and setResult then refreshes that one row's returned count or
 * reloads the whole list.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.fuzxd.common.PicFrag_;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.checks.dao.KeHTH;
import com.lorvinex.checks.dao.KeHTHDao;
import com.lorvinex.checks.dao.XiaoS;
import com.lorvinex.checks.dao.XiaoSD;
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class ReturnOfCustomer2Frag extends BaseFragment {

    /**
     * Label passed to U.recordError so logged errors show where they came from.
     */
    private static final String TAG = ReturnOfCustomer2Frag.class.getSimpleName();

    FancyButton btnFilter, btnFanH;
    /**
     * These text views are the query state: setQueryText writes them, setAdapter reads them into
     * the WHERE clause, and onClickBtnFilter copies them into the filter dialog.
     */
    TextView tvQryGongYSNo, tvQryGongYSXH, tvQryTuPNo, tvQryKeHNo, tvQryRiQ1, tvQryRiQ2;
    LinearLayout layout;
    RecyclerView rvData;
    EditText etKey;

    LinearLayoutManager mLayoutManager;
    /**
     * Replaced on every reload; the scroll listener and setResult read this field rather than a
     * captured copy, so they always act on the adapter currently shown.
     */
    ReturnOfCustomer2Adapter mAdapter;

    /**
     * The %s placeholder is where Where inserts the extra filter conditions. The return join keeps
     * g.SHI_FQY = 1 inside its ON clause, so a sale line with no active returns still appears and
     * gets sumRefundPcs 0. Grouping by a._NO adds up several return rows for one sale line into a
     * single total.
     */
    private String sql = "" +
            "     select a._NO as xiaoSNo,\n" + //销售商品流水号
            "        a.SHI_JXSJ as sellPrice,\n" + //实际销售价
            "        substr(a.XIAO_SR, 1, 10) as sellDay,\n" + //销售日期
            "        a.XIAO_SJS as sellPcs,\n" + //销售件数
            "        ifnull(c.XING_M, \"\") as customerName,\n" + //客户名称
            "        d._NO as huoPNo,\n" + //货品流水号
            "        d.TU_PNO as tuPNo,\n" + //图片号
            "        d.GONG_YSXH as model,\n" + //货品编号
            "        sum(ifnull(g.TUI_HJS, 0)) as sumRefundPcs,\n" + //已退货数量
            "        b.XIAO_SDBH as saleNote,\n" + //销售单据编号
            "        h.GONG_YSMC as supplierName\n" + //供应商名称
            "     from XIAO_S a\n" +
            "     join XIAO_SD b on b._NO = a.XIAO_SDNO\n" +
            "     left join KE_H c on b.KE_HNO = c._NO\n" +
            "     join HUO_P d on a.HUO_PNO = d._NO\n" +
            "     left join KE_HTH g on g.XIAO_SNO = a._NO and g.SHI_FQY = 1\n" +
            "     join GONG_YS h on h._NO = d.GONG_YSNO\n" +
            "     where a.SHI_FQY = 1 and a.LI_DYY = 1 and b.SHI_FQY = 1\n" +
            "     %s\n" +
            "     group by a._NO\n" +
            "     order by sellDay Desc, supplierName, model\n" +
            "     limit 500\n" +
            "";

    /**
     * setQueryText must run before setAdapter, because the first query reads the text views it
     * fills.
     */
    void init() {
        U.redrawFancyButton(getContext(), btnFilter, "filter");
        U.redrawFancyButton(getContext(), btnFanH, "close");
        setQueryText(getArguments());
        setAdapter();
    }

    /**
     * Every keyword change reruns the full query and builds a new adapter.
     */
    void onTextChange() {
        setAdapter();
    }

    /**
     * Rebuilds the list from scratch: builds the WHERE clause, runs the SQL, creates a fresh
     * adapter and rewires the scroll listener. On any exception the error is logged and the
     * previous list stays on screen.
     */
    private void setAdapter() {
        try {
            // Each condition pairs a DAO column name with the value in one text view. The day
            // bounds add 00:00:00 and 23:59:59, so a range that starts and ends on the same day
            // still matches every sale made during that day.
            Where where = new Where(sql);
            where.appendId(" and d.%s = '%s'", HuoP.p.GongYSNo, tvQryGongYSNo);
            where.append(" and d.%s like '%%%s%%'", HuoP.p.GongYSXH, tvQryGongYSXH);
            where.appendId(" and d.%s = '%s'", HuoP.p.TuPNo, tvQryTuPNo);
            where.appendId(" and b.%s = '%s'", XiaoSD.p.KeHNo, tvQryKeHNo);
            where.append(" and a.%s >= '%s 00:00:00'", XiaoS.p.XiaoSR, tvQryRiQ1);
            where.append(" and a.%s <= '%s 23:59:59'", XiaoS.p.XiaoSR, tvQryRiQ2);

            // An empty keyword adds no condition. Otherwise the same text is matched anywhere
            // inside seven columns of the goods, customer, sale document and supplier tables,
            // joined with OR.
            String key = etKey.getText().toString();
            if (key.length() > 0) {
                // Doubling each quote keeps a quote typed by the user inside the SQL string
                // literal instead of ending it.
                key = key.replace("'", "''"); //转义单引号
                where.append(String.format(" and (d.%s like '%%%s%%' " //货号
                                + "or d.%s like '%%%s%%' " //备注
                                + "or c.%s like '%%%s%%' " //客户名称
                                + "or c.%s like '%%%s%%' " //客户备注
                                + "or b.%s like '%%%s%%' " //销售备注
                                + "or b.%s like '%%%s%%' " //销售单号
                                + "or h.%s like '%%%s%%')" //供应商名称
                        , HuoP.p.GongYSXH.columnName, key
                        , HuoP.p.HuoPBZ.columnName, key
                        , KeH.p.XingM.columnName, key
                        , KeH.p.BeiZ.columnName, key
                        , XiaoSD.p.XiaoSDBZ.columnName, key
                        , XiaoSD.p.XiaoSDBH.columnName, key
                        , GongYS.p.GongYSMC.columnName, key));
            }

            String _sql = where.toString();

            // Each row becomes a map keyed by the column aliases in sql, such as xiaoSNo, sellDay
            // and sumRefundPcs; onBind and putToMap read these same keys.
            List<Map<String, Object>> list = new Row(getActivity(), _sql).getList();

            mAdapter = new ReturnOfCustomer2Adapter(getContext(), this);
            mAdapter.setContext(getContext());
            // initList holds all fetched rows, and addDatasToViewList moves the next batch into
            // the shown list, so only part of the result is bound at first.
            mAdapter.initList(list, "sellDay"); //分页加载
            mAdapter.addDatasToViewList();

            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // Clearing first stops listeners from earlier reloads from piling up and each adding
            // batches.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(mLayoutManager));
        } catch (Exception err) {
            U.recordError(getActivity(), err, TAG);
        }
    }

    /**
     * onScrolled records the last visible position. When scrolling stops on the final item, the
     * next batch is appended, but only while fewer rows are shown than were fetched.
     */
    private RecyclerView.OnScrollListener onScrollListener(final LinearLayoutManager mLayoutManager) {
        return new RecyclerView.OnScrollListener() {

            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For example, with 20 rows shown and the last visible index at 19, 19 + 1 == 20,
                // so the next batch loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) { //已滑动到底部
                    if (mAdapter.getViewList().size() != mAdapter.getAllList().size()) {
                        mAdapter.addDatasToViewList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) { //dy正值为向下滚动
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        };
    }

    /**
     * Each filter is taken from args under its key, with a fallback value handed to
     * U.setArgmentItem. The three id filters fall back to "-1", the model text to empty, and the
     * dates to the range from 30 days ago to today.
     */
    private void setQueryText(Bundle args) {
        String gongYSNo = "-1";
        U.setArgmentItem(args, "qryGongYSNo", tvQryGongYSNo, gongYSNo);
        U.setArgmentItem(args, "qryGongYSXH", tvQryGongYSXH, "");
        U.setArgmentItem(args, "qryTuPNo", tvQryTuPNo, gongYSNo);
        U.setArgmentItem(args, "qryKeHNo", tvQryKeHNo, gongYSNo);
        String now1 = U.dateToNow(-30);
        U.setArgmentItem(args, "qryRiQ1", tvQryRiQ1, now1);
        String now2 = U.now("yyyy/MM/dd");
        U.setArgmentItem(args, "qryRiQ2", tvQryRiQ2, now2);
    }

    /**
     * Sends the current filter values, plus a "from" tag naming this screen, to FilterFrag_.
     * Request code 25 matches the name of onResult25, which takes the dialog's result.
     */
    void onClickBtnFilter() {
        try {
            DialogFragment showFrag = new FilterFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("qryGongYSNo", tvQryGongYSNo.getText().toString());
            bundle.putString("qryGongYSXH", tvQryGongYSXH.getText().toString());
            bundle.putString("qryTuPNo", tvQryTuPNo.getText().toString());
            bundle.putString("qryKeHNo", tvQryKeHNo.getText().toString());
            bundle.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            bundle.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            bundle.putString("from", "ReturnOfCustomer2Frag");
            showFrag.setArguments(bundle);
            showFrag.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), showFrag);
        } catch (Exception err) {
            U.recordError(getActivity(), err, TAG);
        }
    }

    /**
     * If the result has no extras the old filters stay. setAdapter sits outside the try, so the
     * list reloads even when reading the extras fails.
     */
    void onResult25(Intent data) {
        try {
            if (data.getExtras() != null)
                setQueryText(data.getExtras());
        } catch (Exception err) {
            U.recordError(getContext(), err, TAG);
        }
        setAdapter();
    }

    /**
     * Handles the result from ReturnOfCustomer3Frag_. If position or xiaoSNo is missing ("-1"),
     * the whole list reloads. Otherwise only that row is redrawn, which keeps the scroll position.
     */
    void setResult(Intent data) {
        String position = String.valueOf(U.parseInt(U.getStringExtra(data, "position", "-1")));
        String xiaoSNo = U.getStringExtra(data, "xiaoSNo", "-1");
        if (position.equals("-1") || xiaoSNo.equals("-1")) {
            setAdapter();
        } else { //直接改View
            try {
                mAdapter.setItemView(Integer.parseInt(position),
                        putToMap(xiaoSNo, Integer.parseInt(position)));
            } catch (Exception err) {
                U.recordError(getContext(), err, TAG);
            }
        }
    }

    /**
     * Recounts the active returns of one sale line from the DAO instead of rerunning the whole
     * query, using the same SHI_FQY = 1 rule as the SQL. It changes the adapter's own map for that
     * position. For example, returns of 2 and 1 pieces store "3".
     */
    private Map<String, Object> putToMap(String xiaoSNo, int position) { //更新原始值，再写入到Adapter里
        List<KeHTH> keHTHList = U.getDaoSession(getContext()).getKeHTHDao().queryBuilder()
                .where(KeHTHDao.Properties.XiaoSNo.eq(xiaoSNo), KeHTHDao.Properties.ShiFQY.eq(1))
                .list();
        int sumRefundPcs = 0;
        for (KeHTH keHTH : keHTHList)
            sumRefundPcs += keHTH.getTuiHJS();
        Map<String, Object> map = mAdapter.getMap(position);
        // Stored as a String because redrawRefundIcon compares the text with "0".
        map.put("sumRefundPcs", String.valueOf(sumRefundPcs)); //已退货数量
        return map;
    }

    /**
     * Goes back by replacing the container with ReturnOfCustomerFrag_. It does nothing when there
     * is no fragment manager, for example after the fragment has been detached.
     */
    void onClickBtnFanH() {
        try {
            FragmentManager manager = getFragmentManager();
            if (manager == null) return;
            manager.beginTransaction()
                    .replace(R.id.container, new ReturnOfCustomerFrag_())
                    .commit();
        } catch (Exception err) {
            U.recordError(getActivity(), err, TAG);
        }
    }

    /**
     * Hides the soft keyboard for the root layout.
     */
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

    /**
     * Inflates frag_return_of_item for each row and fills it from that row's query map. The
     * context and fragment are passed in by setAdapter.
     */
    class ReturnOfCustomer2Adapter extends BaseRecyclerAdapter {

        private Context mContext;
        private Fragment fragment;

        ReturnOfCustomer2Adapter(Context context, Fragment fragment) {
            this.mContext = context;
            this.fragment = fragment;
        }

        @Override
        public ItemViewHolder onCreate(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_return_of_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, final int position, final Map<String, Object> itemMap) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                final String xiaoSNo = getValue(itemMap, "xiaoSNo");
                final String tuPNo = getValue(itemMap, "tuPNo");
                String sellPcs = getValue(itemMap, "sellPcs");

                U.setImgLayoutParams(ReturnOfCustomer2Frag.this.getActivity(), viewHolder.imgHuoP, 3.5);
                U.redrawImage(ReturnOfCustomer2Frag.this.getContext(), viewHolder.imgHuoP, tuPNo, R.drawable.need_clothing);
                String supplierName = getValue(itemMap, "supplierName");
                viewHolder.tvSupplierName.setText(U.subString(supplierName, 25));
                setTextAndVisible(viewHolder.tvRightBottom, itemMap, "model");
                viewHolder.tvRightTop.setText(sellPcs);
                String customerName = getValue(itemMap, "customerName");
                String detail = U.subString(customerName, 20);
                viewHolder.tvDetail.setText(detail);
                String saleNote = getValue(itemMap, "saleNote");
                // sellDay is the first 10 characters of XIAO_SR in yyyy/MM/dd form, so characters
                // 5 to 9 give MM/dd. This needs a string of at least 10 characters.
                String sellDay = getValue(itemMap, "sellDay").substring(5, 10); //MM/dd
                String s2 = String.format("%s  %s", saleNote, sellDay);
                viewHolder.tvDay.setText(s2);
                String s3 = ReturnOfCustomer2Frag.this.getString(R.string.abbr_sell);
                String sellPrice = U.formatNumber(ReturnOfCustomer2Frag.this.getActivity(), 2, getValue(itemMap, "sellPrice"), false, "0", 2);
                String major = String.format("%s: %s * %s", s3, sellPrice, sellPcs);
                viewHolder.tvMajor.setText(major);
                String sumRefundPcs = getValue(itemMap, "sumRefundPcs");
                // The returned-count badge is redrawn on every bind, because recycled views may
                // still show a previous row's badge.
                redrawRefundIcon(sumRefundPcs, viewHolder.imgRefund, viewHolder.tvHasRefundPcs);

                viewHolder.imgHuoP.setOnClickListener(onClickImg(tuPNo));
                // The position is captured when the row is bound. It travels to the dialog and
                // comes back in setResult to find the row to update.
                viewHolder.layout.setOnClickListener(onClickLayout(xiaoSNo, position));
            }
        }

        /**
         * Any value other than exactly "0" shows the icon and a label such as "<abbr> * 3".
         * INVISIBLE, rather than GONE, keeps the space so rows stay aligned.
         */
        private void redrawRefundIcon(String sumRefundPcs, ImageView imgRefund, TextView tvHasRefundPcs) {
            if (!sumRefundPcs.equals("0")) {
                imgRefund.setVisibility(View.VISIBLE);
                tvHasRefundPcs.setVisibility(View.VISIBLE);
                String s1 = ReturnOfCustomer2Frag.this.getString(R.string.abbr_returned);
                tvHasRefundPcs.setText(String.format("%s * %s", s1, sumRefundPcs));
            } else {
                imgRefund.setVisibility(View.INVISIBLE);
                tvHasRefundPcs.setVisibility(View.INVISIBLE);
            }
        }

        private View.OnClickListener onClickLayout(final String xiaoSNo, final int position) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DialogFragment showFrag = new ReturnOfCustomer3Frag_();
                        Bundle bundle = new Bundle();
                        bundle.putString("xiaoSNo", xiaoSNo); //销售商品流水号
                        bundle.putString("position", String.valueOf(position));
                        showFrag.setArguments(bundle);
                        // Request code 1 sends the dialog's result back to the fragment passed
                        // into the adapter, which is this list.
                        showFrag.setTargetFragment(fragment, 1);
                        U.showDialogFragment(ReturnOfCustomer2Frag.this.getFragmentManager(), showFrag);
                    } catch (Exception err) {
                        U.recordError(ReturnOfCustomer2Frag.this.getContext(), err, TAG);
                    }
                }
            };
        }

        /**
         * Opens PicFrag_ to show the picture for the given tuPNo.
         */
        private View.OnClickListener onClickImg(final String tuPNo) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DialogFragment showFrag = new PicFrag_();
                        Bundle bundle = new Bundle();
                        bundle.putString("tuPNo", tuPNo);
                        showFrag.setArguments(bundle);
                        U.showDialogFragment(ReturnOfCustomer2Frag.this.getFragmentManager(), showFrag);
                    } catch (Exception err) {
                        U.recordError(ReturnOfCustomer2Frag.this.getContext(), err, TAG);
                    }
                }
            };
        }

        /**
         * Looks up each child view once when a row is inflated, so onBind can reuse them when
         * recycled rows are bound again.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout layout;
            TextView tvSupplierName, tvMajor, tvDetail, tvDay, tvRightTop, tvRightBottom, tvHasRefundPcs;
            ImageView imgHuoP, imgRefund;

            ItemViewHolder(View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.layout);
                tvSupplierName = itemView.findViewById(R.id.tvSupplierName);
                imgHuoP = itemView.findViewById(R.id.imgHuoP);
                tvRightTop = itemView.findViewById(R.id.tvRightTop);
                tvRightBottom = itemView.findViewById(R.id.tvRightBottom);
                tvDay = itemView.findViewById(R.id.tvDay);
                tvMajor = itemView.findViewById(R.id.tvMajor);
                tvDetail = itemView.findViewById(R.id.tvDetail);
                tvHasRefundPcs = itemView.findViewById(R.id.tvHasRefundPcs);
                imgRefund = itemView.findViewById(R.id.imgRefund);
            }
        }

    }

}
