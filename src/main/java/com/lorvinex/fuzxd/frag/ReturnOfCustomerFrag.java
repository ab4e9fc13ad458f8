/*
 * Lists customer returns read from the local database and lets the user filter them, page through
 * them, open a return and add a new one. The eight tvQry text views hold the filter state:
 * setQueryText fills them from a Bundle, and setAdapter reads them to build the query and a fresh
 * ReturnOfCustomerAdapter. onClickBtnFilter sends the current values to a filter dialog, and
 * onResult25 loads what it returns. setResult refreshes a single row after a return is edited, or
 * reloads the whole list when it cannot tell which row changed.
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
import com.lorvinex.checks.dao.GongYSDao;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.checks.dao.KeHDao;
import com.lorvinex.checks.dao.KeHTH;
import com.lorvinex.checks.dao.KeHTHDao;
import com.lorvinex.checks.dao.XiaoSDDao;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class ReturnOfCustomerFrag extends BaseFragment {
    private static final String TAG = ReturnOfCustomerFrag.class.getSimpleName();

    LinearLayout layout;

    FancyButton btnAdd;
    FancyButton btnFilter;

    EditText etKey;

    /**
     * These views are the filter state rather than plain labels: setQueryText writes them,
     * setAdapter turns them into conditions, and onClickBtnFilter copies them out. The id filters
     * default to "-1" and the text and date filters default to "".
     */
    TextView tvQryGongYSNo;
    TextView tvQryGongYSXH;
    TextView tvQryTuPNo;
    TextView tvQryRiQ1;
    TextView tvQryRiQ2;
    TextView tvQryKeHNo;
    TextView tvQryRiQB1;
    TextView tvQryRiQB2;

    RecyclerView rvData;

    ReturnOfCustomerAdapter mAdapter;
    LinearLayoutManager mLayoutManager;

    /**
     * Each return row is joined with its sale (b), the sale document (c), the goods (e) and the
     * supplier (g). The customer (d) is a left join, so a return with no customer still appears
     * and customerName falls back to ''. Only rows with SHI_FQY = 1 are read, newest refund day
     * first, at most 500 rows. The single %s before order by is the slot the filter conditions
     * fill.
     */
    private String sql =
            "     select\n" +
                    "        a.XIAO_SNO as xiaoSNo,\n" +
                    "        a._No as keHTHNo,\n" +
                    "        substr(a.TUI_HR, 1, 10) as refundDay,\n" +
                    "        a.TUI_HJS as refundPcs,\n" +
                    "        a.TUI_HJE as refundPrice,\n" +
                    "        a.TUI_HYY as refundReason,\n" +
                    "        a.SHI_FQY as enab,\n" +
                    "        b.XIAO_SR as sellDay,\n" +
                    "        ifnull(d.XING_M, '') as customerName,\n" +
                    "        e._NO as huoPNo,\n" +
                    "        e.TU_PNO as tuPNo,\n" +
                    "        e.GONG_YSXH as model,\n" +
                    "        g.GONG_YSMC as supplierName\n" +
                    "     from KE_HTH a\n" +
                    "     join XIAO_S b on b._NO = a.XIAO_SNO\n" +
                    "     join XIAO_SD c on c._NO = b.XIAO_SDNO\n" +
                    "     left join KE_H d on d._NO = c.KE_HNO\n" +
                    "     join HUO_P e on e._NO = b.HUO_PNO\n" +
                    "     join GONG_YS g on g._NO = e.GONG_YSNO\n" +
                    "     where a.SHI_FQY = 1\n" +
                    "     %s\n" +
                    "     order by refundDay Desc\n" +
                    "     limit 500\n";

    /**
     * Buttons are drawn first, then the filters are loaded from the arguments, and only then is
     * the list built. setAdapter reads the filter views, so calling it before setQueryText would
     * query with empty filters.
     */
    void init() {
        U.redrawFancyButton(getContext(), btnAdd, "add");
        U.redrawFancyButton(getContext(), btnFilter, "filter");

        setQueryText(getArguments());
        setAdapter();
    }

    /**
     * Every change to the search text rebuilds the query and the whole adapter. Results are not
     * narrowed in memory.
     */
    void onTextChange() {
        setAdapter();
    }

    /**
     * Builds the SQL from the filter views and the search key, reads every matching row, and
     * replaces the adapter. Any failure is recorded, and the old list stays on screen.
     */
    private void setAdapter() {
        try {
            Where where = new Where(sql);
            where.appendId(" and e.%s = '%s'", HuoPDao.Properties.GongYSNo, tvQryGongYSNo);
            where.append(" and e.%s like '%%%s%%'", HuoPDao.Properties.GongYSXH, tvQryGongYSXH);
            where.appendId(" and e.%s = '%s'", HuoPDao.Properties.TuPNo, tvQryTuPNo);
            where.appendId(" and c.%s = '%s'", XiaoSDDao.Properties.KeHNo, tvQryKeHNo);
            where.append(" and b.%s >= '%s 00:00:00'", XiaoSDao.Properties.XiaoSR, tvQryRiQ1);
            where.append(" and b.%s <= '%s 23:59:59'", XiaoSDao.Properties.XiaoSR, tvQryRiQ2);
            where.append(" and a.%s >= '%s 00:00:00'", KeHTHDao.Properties.TuiHR, tvQryRiQB1);
            where.append(" and a.%s <= '%s 23:59:59'", KeHTHDao.Properties.TuiHR, tvQryRiQB2);

            String key = etKey.getText().toString();
            // One key is matched against seven columns with OR. If the customer is missing, the d
            // columns are null, their LIKE gives null, and the row can still match on any of the
            // other five columns.
            if (key.length() > 0) {
                // single quotes are doubled so the key stays inside the SQL string literal
                String escapedKey = key.replace("'", "''");
                where.append(String.format(
                        " and (e.%s like '%%%s%%' or d.%s like '%%%s%%' or d.%s like '%%%s%%' or g.%s like '%%%s%%' " +
                                "or e.%s like '%%%s%%' or a.%s like '%%%s%%' or c.%s like '%%%s%%')",
                        HuoPDao.Properties.GongYSXH.columnName, escapedKey,
                        KeHDao.Properties.XingM.columnName, escapedKey,
                        KeHDao.Properties.BeiZ.columnName, escapedKey,
                        GongYSDao.Properties.GongYSMC.columnName, escapedKey,
                        HuoPDao.Properties.HuoPBZ.columnName, escapedKey,
                        KeHTHDao.Properties.TuiHYY.columnName, escapedKey,
                        XiaoSDDao.Properties.XiaoSDBZ.columnName, escapedKey
                ));
            }

            // All rows, up to the 500-row limit, are loaded here. The adapter then shows them a
            // page at a time.
            Row row = new Row(getActivity(), where.toString());
            List<Map<String, Object>> list = row.getList();

            mAdapter = new ReturnOfCustomerAdapter(getContext(), this);
            mAdapter.setContext(getContext());
            // addDatasToViewList puts the first batch into view, and the scroll listener adds
            // later batches.
            mAdapter.initList(list, "refundDay");
            mAdapter.addDatasToViewList();
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // The RecyclerView is reused across reloads, so old listeners are removed first.
            // Otherwise each reload would add another listener that loads extra pages.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(mLayoutManager));
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Loads the next batch only when scrolling stops with the last row in view and some rows are
     * still held back. For example, with 20 rows shown, lastVisibleItem 19 plus 1 equals 20, so
     * the next batch is added.
     */
    private RecyclerView.OnScrollListener onScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            // Kept up to date by onScrolled and read once scrolling settles, because the idle
            // event itself gives no position.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState is ScrollView status,0: stop, 1: dragging, 2: settling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    // When every loaded row is already shown, the two sizes match and nothing more
                    // is added.
                    if (mAdapter.getViewList().size() != mAdapter.getAllList().size()) {
                        mAdapter.addDatasToViewList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //position start at 0, so need to add 1 to get the total.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        };
    }

    /**
     * Missing keys fall back to the defaults, so a null or partial Bundle resets those filters
     * instead of leaving stale values.
     */
    private void setQueryText(Bundle bundle) {
        U.setArgmentItem(bundle, "qryGongYSNo", tvQryGongYSNo, "-1");
        U.setArgmentItem(bundle, "qryGongYSXH", tvQryGongYSXH, "");
        U.setArgmentItem(bundle, "qryTuPNo", tvQryTuPNo, "-1");
        U.setArgmentItem(bundle, "qryKeHNo", tvQryKeHNo, "-1");
        U.setArgmentItem(bundle, "qryRiQ1", tvQryRiQ1, "");
        U.setArgmentItem(bundle, "qryRiQ2", tvQryRiQ2, "");
        U.setArgmentItem(bundle, "qryRiQB1", tvQryRiQB1, "");
        U.setArgmentItem(bundle, "qryRiQB2", tvQryRiQB2, "");
    }

    /**
     * Replaces this list in the container with the new-return screen instead of opening a dialog.
     * Nothing happens if there is no fragment manager.
     */
    void onClickBtnAdd() {
        try {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                Fragment fragment = new ReturnOfCustomer2Frag_();
                fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Sends all eight current filter values so the dialog opens pre-filled. "from" identifies this
     * screen, and request code 25 routes the answer to onResult25.
     */
    void onClickBtnFilter() {
        try {
            DialogFragment fragment = new FilterFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("qryGongYSNo", tvQryGongYSNo.getText().toString());
            bundle.putString("qryGongYSXH", tvQryGongYSXH.getText().toString());
            bundle.putString("qryTuPNo", tvQryTuPNo.getText().toString());
            bundle.putString("qryKeHNo", tvQryKeHNo.getText().toString());
            bundle.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            bundle.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            bundle.putString("qryRiQB1", tvQryRiQB1.getText().toString());
            bundle.putString("qryRiQB2", tvQryRiQB2.getText().toString());
            bundle.putString("from", "ReturnOfCustomerFrag");
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), fragment);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * The filters are replaced only when extras came back, but the list is always rebuilt, even if
     * the filters did not change.
     */
    void onResult25(Intent data) {
        if (data.getExtras() != null) {
            setQueryText(data.getExtras());
        }
        setAdapter();
    }

    /**
     * Receives the position and return number that onClickLayout sent out as strings. If either is
     * missing, everything is reloaded; otherwise only that row is redrawn.
     */
    void setResult(Intent data) {
        int position = U.parseInt(U.getStringExtra(data, "position", "-1"));
        String keHTHNo = U.getStringExtra(data, "keHTHNo", "-1");
        if (position == -1 || keHTHNo.equals("-1")) setAdapter();
        else mAdapter.setItemView(position, putToMap(keHTHNo, position));
    }

    /**
     * Reloads the return by its key and overwrites only the count, amount, reason and enab values
     * in the row's map. Sale, customer and goods fields keep their old values. The row can now be
     * disabled even though the query reads only enabled returns.
     */
    private Map<String, Object> putToMap(String keHTHNo, int position) {
        KeHTH keHTH = U.getDaoSession(getContext()).getKeHTHDao().load(keHTHNo);
        Map<String, Object> map = mAdapter.getMap(position);
        map.put("refundPcs", keHTH.getTuiHJS());
        map.put("refundPrice", keHTH.getTuiHJE());
        map.put("refundReason", keHTH.getTuiHYY());
        map.put("enab", keHTH.getShiFQY());
        return map;
    }

    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

    /**
     * Binds each row map from the query to an item view. The fragment is kept so that detail
     * dialogs can report back to it.
     */
    class ReturnOfCustomerAdapter extends BaseRecyclerAdapter {
        private Context mContext;
        private Fragment fragment;

        ReturnOfCustomerAdapter(Context context, Fragment fragment) {
            mContext = context;
            this.fragment = fragment;
        }

        @Override
        public ItemViewHolder onCreate(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_return_of_customer_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, final int position, Map<String, Object> map) {
            if (!(holder instanceof ItemViewHolder)) return;
            ItemViewHolder item = (ItemViewHolder) holder;
            try {
                String tuPNo = getValue(map, "tuPNo");
                int refundPcs = U.parseInt(getValue(map, "refundPcs"));
                String sellDay = U.getMapString(map, "sellDay");
                String refundDay = U.getMapString(map, "refundDay");
                Date d1 = U.str2Date(refundDay);
                Date d2 = U.str2Date(sellDay);
                // Whole days between sale and refund, found by integer division of the
                // milliseconds. refundDay is cut to its date part, so it counts from that day's
                // start, and a 36-hour gap shows 1.
                long diff = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);

                U.setImgLayoutParams(ReturnOfCustomerFrag.this.getActivity(), item.imgTuP, 3.0);
                U.redrawImage(
                        ReturnOfCustomerFrag.this.getContext(),
                        item.imgTuP,
                        tuPNo,
                        R.drawable.need_clothing
                );

                item.tvSupplierName.setText(getValue(map, "supplierName"));
                setTextAndVisible(item.tvRightBottom, map, "model");
                item.tvRightTop.setText(String.valueOf(refundPcs));
                // substring(5, 10) shows characters 5 to 9 of each date. A value shorter than 10
                // characters throws, and the catch leaves the row only partly bound.
                item.tvSellDay.setText(sellDay.substring(5, 10));
                item.tvRefundDay.setText(refundDay.substring(5, 10));
                item.tvDiff.setText(String.valueOf(diff));

                double price = U.parseDouble(ReturnOfCustomerFrag.this.getActivity(), getValue(map, "refundPrice"));
                String right = String.format(
                        " ( %s * %s )",
                        U.formatNumber(ReturnOfCustomerFrag.this.getActivity(), 2, String.valueOf(price), false, "0", 2),
                        String.valueOf(refundPcs)
                );
                // The main line shows the total, count times unit price. With 3 pieces at 12.5 it
                // shows 37.5, followed by a line with the unit price times 3. With one piece only
                // the total is shown.
                String major = String.format(
                        "%s: %s%s",
                        ReturnOfCustomerFrag.this.getString(R.string.abbr_refund),
                        U.formatNumber(ReturnOfCustomerFrag.this.getActivity(), 2, String.valueOf(refundPcs * price), false, "0", 1),
                        refundPcs > 1 ? "\n" + right : ""
                );
                item.tvMajor.setText(major);

                String reason = getValue(map, "refundReason");
                String name = getValue(map, "customerName");
                // The customer name and the reason are each cut by U.subString(…, 15). With no
                // customer name, the reason stands alone without a leading line break.
                String detail = String.format(
                        "%s%s",
                        U.subString(name, 15),
                        name.length() > 0 ? "\n" + U.subString(reason, 15) : U.subString(reason, 15)
                );
                item.tvDetail.setText(detail);

                redrawBackgroundColor(getValue(map, "enab"), item.layout);
                // The position is captured at bind time so the detail dialog can return it and
                // setResult can update just this row.
                item.layout.setOnClickListener(onClickLayout(getValue(map, "xiaoSNo"), getValue(map, "keHTHNo"), position));
                item.imgTuP.setOnClickListener(onClickImg(tuPNo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private View.OnClickListener onClickImg(final String tuPNo) {
            return v -> {
                try {
                    DialogFragment fragment = new PicFrag_();
                    Bundle bundle = new Bundle();
                    bundle.putString("tuPNo", tuPNo);
                    fragment.setArguments(bundle);
                    U.showDialogFragment(ReturnOfCustomerFrag.this.getFragmentManager(), fragment);
                } catch (Exception e) {
                    U.recordError(ReturnOfCustomerFrag.this.getContext(), e, TAG);
                }
            };
        }

        /**
         * Opens the return detail with request code 1, aimed at the fragment passed to the
         * adapter. Position travels as a string, and setResult parses it back with -1 as the
         * default.
         */
        private View.OnClickListener onClickLayout(final String xiaoSNo, final String keHTHNo, final int position) {
            return v -> {
                try {
                    DialogFragment fragment = new ReturnOfCustomer3Frag_();
                    Bundle bundle = new Bundle();
                    bundle.putString("xiaoSNo", xiaoSNo);
                    bundle.putString("keHTHNo", keHTHNo);
                    bundle.putString("position", String.valueOf(position));
                    fragment.setArguments(bundle);
                    fragment.setTargetFragment(this.fragment, 1);
                    U.showDialogFragment(ReturnOfCustomerFrag.this.getFragmentManager(), fragment);
                } catch (Exception e) {
                    U.recordError(ReturnOfCustomerFrag.this.getContext(), e, TAG);
                }
            };
        }

        /**
         * Only the exact string "1" counts as enabled. Anything else, including a value updated by
         * putToMap, gets the grey background.
         */
        private void redrawBackgroundColor(String enab, View layout) {
            if (enab.equals("1")) layout.setBackgroundColor(ReturnOfCustomerFrag.this.getResources().getColor(R.color.item_color));
            else layout.setBackgroundColor(ReturnOfCustomerFrag.this.getResources().getColor(R.color.ColdGray));
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView tvSupplierName;
            TextView tvRightTop;
            TextView tvRightBottom;
            TextView tvSellDay;
            TextView tvRefundDay;
            TextView tvDiff;
            TextView tvMajor;
            TextView tvDetail;
            ImageView imgTuP;
            RelativeLayout layout;

            ItemViewHolder(View itemView) {
                super(itemView);
                tvSupplierName = itemView.findViewById(R.id.tvSupplierName);
                tvRightTop = itemView.findViewById(R.id.tvRightTop);
                tvRightBottom = itemView.findViewById(R.id.tvRightBottom);
                tvSellDay = itemView.findViewById(R.id.tvSellDay);
                tvRefundDay = itemView.findViewById(R.id.tvRefundDay);
                tvDiff = itemView.findViewById(R.id.tvDiff);
                tvMajor = itemView.findViewById(R.id.tvMajor);
                tvDetail = itemView.findViewById(R.id.tvDetail);
                imgTuP = itemView.findViewById(R.id.imgTuP);
                layout = itemView.findViewById(R.id.layout);
            }
        }
    }
}
