/*
 * Builds a per-customer report from the local database and lists it with paging on scroll. One SQL
 * string joins active KE_H customers to two grouped subqueries. The first sums SHI_JXSJ × XIAO_SJS
 * over XIAO_SD/XIAO_S rows, and the second sums TUI_HJS × TUI_HJE over KE_HTH rows; each is
 * limited to the dates shown in tvQryRiQ1 and tvQryRiQ2. setAdapter runs that query through Row,
 * keeps the whole result for the scroll listener and shows pullList through an inner adapter that
 * reads the fragment's own field. Changes to the key text, the radio choice or the filter dialog's
 * result all rerun setAdapter, which rebuilds the adapter and listener from scratch.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class ReportOfCustomerFrag extends BaseFragment {

    private static final String TAG = ReportOfCustomerFrag.class.getSimpleName();

    FancyButton btnFilter;
    LinearLayout layout;
    TextView tvQryRiQ1, tvQryRiQ2;
    EditText etKey;
    RadioGroup rg;
    RadioButton rbXiaoF, rbTuiH;
    RecyclerView rvData;

    /**
     * Rows the adapter currently shows. setAdapter and the scroll listener replace it rather than
     * changing it in place, and the inner adapter reads it both for counting and for binding.
     */
    List<Map<String, Object>> pullList;
    ReportOfCustomerAdapter mAdapter;
    LinearLayoutManager mLayoutManager;

    /**
     * sql_1 to sql_7 are fragments, not complete statements. They only form valid SQL when joined
     * in numeric order, with the date and key conditions placed between them as setAdapter does.
     * Each subquery's where clause is left open so the date conditions can follow with a leading
     * "and".
     */
    private String sql_1 = "" +
            "     select\n" +
            "        a.XING_M as xingM,\n" +
            "        a._NO as keHNo,\n" +
            "        a.TU_PNO as keHTuPNo,\n" +
            "        a.SHOU_JH as shouJH,\n" +
            "        a.BEI_Z as beiZ,\n" +
            "        ifnull(b.xiaoFJE, 0) as xiaoFJE,\n" +
            "        ifnull(b.xiaoFJS, 0) as xiaoFJS,\n" +
            "        ifnull(c.tuiHJE, 0) as tuiHJE,\n" +
            "        ifnull(c.tuiHJS, 0) as tuiHJS\n" +
            "     from KE_H a\n";

    /**
     * Gives per-customer totals over rows where SHI_FQY = 1 in both tables. Because of ifnull, a
     * missing price or count adds 0 instead of making the whole sum null.
     */
    private String sql_2 = "" +
            "     left join (\n" +
            "        select\n" +
            "            a.KE_HNO as keHNo,\n" +
            "            sum(ifnull(b.SHI_JXSJ, 0) * ifnull(b.XIAO_SJS, 0)) as xiaoFJE,\n" +
            "            sum(ifnull(b.XIAO_SJS, 0)) as xiaoFJS\n" +
            "        from XIAO_SD a\n" +
            "     join XIAO_S b on b.XIAO_SDNO = a._NO\n" +
            "     where a.SHI_FQY = 1 and b.SHI_FQY = 1\n" +
            "";

    private String sql_3 = "" +
            "     group by a.KE_HNO\n" +
            "     ) b on b.keHNo = a._NO\n" +
            "";

    /**
     * The customer is reached through XIAO_S and XIAO_SD, so a KE_HTH row counts only when both of
     * those joined rows are also active.
     */
    private String sql_4 = "" +
            "    left join (\n" +
            "     select\n" +
            "     sum(ifnull(a.TUI_HJS, 0) * ifnull(a.TUI_HJE, 0)) as tuiHJE,\n" +
            "     sum(ifnull(a.TUI_HJS, 0)) as tuiHJS,\n" +
            "    c.KE_HNO as keHNo\n" +
            "    from KE_HTH a\n" +
            "    join XIAO_S b on b._NO = a.XIAO_SNO and b.SHI_FQY = 1\n" +
            "    join XIAO_SD c on c._NO = b.XIAO_SDNO and c.SHI_FQY = 1\n" +
            "    where a.SHI_FQY = 1\n" +
            "";

    private String sql_5 = "" +
            "     group by c.KE_HNO\n" +
            "     ) c on c.keHNo = a._NO\n" +
            "";

    /**
     * Keeps only active customers that appear in at least one of the two subqueries.
     */
    private String sql_6 = "" +
            "     left join TU_P d on d._NO = a.TU_PNO\n" +
            "     where not (b.keHNo is null and c.keHNo is null) and a.SHI_FQY = 1\n" +
            "";

    /**
     * The having clause also drops customers whose two totals are both not positive. For example,
     * a customer with xiaoFJE 0 and tuiHJE 0 from zero-priced rows passes the where clause but is
     * excluded here.
     */
    private String sql_7 = "" +
            "     group by a._NO\n" +
            "     having b.xiaoFJE > 0 or c.tuiHJE > 0\n" +
            "";

    /**
     * setQueryText must come before setAdapter, because the query reads its date range from the
     * two TextViews that setQueryText fills.
     */
    void init() {
        U.redrawFancyButton(getContext(), btnFilter, "filter");
        setQueryText(getArguments());
        setAdapter();
    }

    /**
     * Serves both the fragment arguments and the filter dialog's result extras, passing an empty
     * string as the fallback value.
     */
    private void setQueryText(Bundle bundle) {
        U.setArgmentItem(bundle, "qryRiQ1", tvQryRiQ1, "");
        U.setArgmentItem(bundle, "qryRiQ2", tvQryRiQ2, "");
    }

    private void setAdapter() {
        try {
            // The literals add 00:00:00 to the start date and 23:59:59 to the end date, so both
            // end days are fully included. The same range is applied to XIAO_HR in the first
            // subquery and to TUI_HR in the second.
            Where where = new Where("%s")
                    .append(sql_1)
                    .append(sql_2)
                    .append(" and a.XIAO_HR >= '%s 00:00:00'", tvQryRiQ1)
                    .append(" and a.XIAO_HR <= '%s 23:59:59'", tvQryRiQ2)
                    .append(sql_3)
                    .append(sql_4)
                    .append(" and a.TUI_HR >= '%s 00:00:00'", tvQryRiQ1)
                    .append(" and a.TUI_HR <= '%s 23:59:59'", tvQryRiQ2)
                    .append(sql_5)
                    .append(sql_6);

            String qryKey = etKey.getText().toString();
            if(qryKey.length() > 0) {
                // The key is wrapped in % wildcards and quoted by sqlEscapeString, so a name like
                // O'Neil is matched as a substring of the phone, name or remark column.
                String likeKey = DatabaseUtils.sqlEscapeString("%" + qryKey + "%");
                where.append(String.format(" and (a.%s like %s or a.%s like %s or a.%s like %s)"
                        , KeH.p.ShouJH.columnName, likeKey
                        , KeH.p.XingM.columnName, likeKey
                        , KeH.p.BeiZ.columnName, likeKey));
            }

            where.append(sql_7);

            // The order follows the total the adapter shows in tvMajor: descending by the first
            // subquery's amount when rbXiaoF is checked, otherwise by the second's.
            if(rbXiaoF.isChecked()) {
                where.append(" order by b.xiaoFJE DESC");
            } else {
                where.append(" order by c.tuiHJE DESC");
            }

            // list holds every row of the result. The adapter sees only pullList, built from list
            // by U.addPullList with null as the current list.
            List<Map<String, Object>> list = new Row(getActivity(), where.toString()).getList();

            pullList = U.addPullList(list, null);
            // The radio state is fixed when the adapter is created, which is why each radio change
            // must build a new adapter here.
            mAdapter = new ReportOfCustomerAdapter(getContext(), rbXiaoF.isChecked());
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // Clearing old listeners stops one from an earlier query, still holding that query's
            // full list, from firing after a rerun.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(list, mLayoutManager));
        } catch (Exception e) {
            // If a failure happens before rvData.setAdapter, the adapter shown earlier stays in
            // place.
            U.recordError(getActivity(), e, TAG);
        }
    }

    private RecyclerView.OnScrollListener onScrollListener(final List fullList, final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {

            // Updated on every scroll event so that onScrollStateChanged can check, when scrolling
            // stops, whether the last bound row is visible.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load the next page once scrolling stops at the last shown item
                if(newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && pullList.size() != fullList.size()) {

                    // notifyDataSetChanged is required because the adapter reads the pullList
                    // field directly. The size check above stops further calls once pullList is as
                    // long as the full list.
                    pullList = U.addPullList(fullList, pullList);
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
     * All three handlers rebuild the query and create a fresh adapter, so any rows added while
     * scrolling are discarded.
     */
    void onTextChange() {
        setAdapter();
    }

    void onCheckedChangeRbXiaoF() {
        setAdapter();
    }

    void onCheckedChangeRbTuiH() {
        setAdapter();
    }

    /**
     * Sends the current dates and a "from" marker to the filter dialog. Request code 25 pairs with
     * onResult25.
     */
    void onClickBtnFilter() {
        try {
            DialogFragment df = new FilterFrag_();
            Bundle bundle = new Bundle();

            bundle.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            bundle.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            bundle.putString("from", "ReportOfCustomerFrag");
            df.setArguments(bundle);

            df.setTargetFragment(ReportOfCustomerFrag.this, 25);
            U.showDialogFragment(getFragmentManager(), df);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * setAdapter runs even when the extras are missing or reading them fails; the query then
     * repeats with whatever dates the labels already hold.
     */
    void onResult25(Intent data) {
        try {
            Bundle extras = data.getExtras();
            if (extras != null) {
                setQueryText(extras);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        setAdapter();
    }

    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

    /**
     * Binds rows from the enclosing fragment's pullList rather than from a list of its own.
     */
    class ReportOfCustomerAdapter extends RecyclerView.Adapter<ReportOfCustomerAdapter.MyViewHolder> {

        private Context mContext;
        /**
         * True when rbXiaoF was checked at creation time; it decides which pair of totals goes
         * into tvMajor.
         */
        private boolean isChecked;

        ReportOfCustomerAdapter(Context mContext, boolean isChecked) {
            this.mContext = mContext;
            this.isChecked = isChecked;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(mContext).inflate(R.layout.frag_report_of_customer_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            try {
                Map<String, Object> map = pullList.get(position);

                String keHTuPNo = U.getMapString(map, "keHTuPNo");
                U.setImgLayoutParamsAndRounded(getActivity(), holder.imgTuP, 3.0);
                U.redrawImage(getContext(), holder.imgTuP, keHTuPNo, R.drawable.need_people);

                String beiZ = U.getMapString(map, "beiZ");
                // The name is cut with U.subString at 10 and the remark at 20. The " , " separator
                // and the remark are added only when the remark is non-empty, giving "name ,
                // remark" or just "name".
                String _customer = String.format("%s%s"
                        , U.subString(U.getMapString(map, "xingM"), 10)
                        , beiZ.length() > 0 ? " , " + U.subString(beiZ, 20) : "");
                U.setTextAndVisible(holder.tvCustomer, _customer, 35, View.GONE);

                String xiaoFJE = U.getMapString(map, "xiaoFJE");
                String xiaoFJS = U.getMapString(map, "xiaoFJS");
                String tuiHJE = U.getMapString(map, "tuiHJE");
                String tuiHJS = U.getMapString(map, "tuiHJS");

                String major, detail;

                // The two totals swap between tvMajor and tvDetail. Each line is the count, the
                // abbr_pcs text and the amount formatted by U.formatNumber, shown in RoyalBlue
                // when checked and in Red otherwise.
                if(isChecked) {
                    major = String.format("%s %s , %s", xiaoFJS, getString(R.string.abbr_pcs)
                            , U.formatNumber(getActivity(), 2, xiaoFJE, false, "0", 2));
                    detail = String.format("%s %s , %s", tuiHJS, getString(R.string.abbr_pcs)
                            , U.formatNumber(getActivity(), 2, tuiHJE, false, "0", 2));

                    holder.tvMajor.setTextColor(getResources().getColor(R.color.RoyalBlue));
                } else {
                    major = String.format("%s %s , %s", tuiHJS, getString(R.string.abbr_pcs)
                            , U.formatNumber(getActivity(), 2, tuiHJE, false, "0", 2));
                    detail = String.format("%s %s , %s", xiaoFJS, getString(R.string.abbr_pcs)
                            , U.formatNumber(getActivity(), 2, xiaoFJE, false, "0", 2));

                    holder.tvMajor.setTextColor(getResources().getColor(R.color.Red));
                }

                holder.tvMajor.setText(major);
                holder.tvDetail.setText(detail);
            } catch (Exception e) {
                // A failing row only prints the stack trace, so views not yet set keep what the
                // recycled holder showed before.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 until a successful query first assigns pullList.
            return pullList != null ? pullList.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            RoundedImageView imgTuP;
            TextView tvMajor, tvDetail, tvCustomer;

            MyViewHolder(View view) {
                super(view);

                imgTuP = view.findViewById(R.id.imgTuP);
                tvMajor = view.findViewById(R.id.tvMajor);
                tvDetail = view.findViewById(R.id.tvDetail);
                tvCustomer = view.findViewById(R.id.tvCustomer);
            }
        }
    }
}
