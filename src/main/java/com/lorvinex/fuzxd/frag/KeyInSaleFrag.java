/*
 * Lists XIAO_SD records, with totals taken from their joined XIAO_S, HUO_P and KE_H rows, in a
 * RecyclerView. The list is filtered by date range, XiaoSDBZ, XiaoSDBH, customer number and a
 * free-text key. setAdapter builds SQL from sql_sale, the filter TextViews and etKey, runs it
 * through Row, and keeps the full result for the scroll listener, while pullList holds the rows
 * the adapter shows. onClickBtnAdd and row clicks open a KeyInSale2Frag_ dialog with request code
 * 1, and the filter dialog uses request code 25. onResult and onResult25 either patch one row in
 * place or rebuild the whole list. A persisted view mode hides the totals line and the per-row
 * discount.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.checks.dao.KeHDao;
import com.lorvinex.checks.dao.XiaoSD;
import com.lorvinex.checks.dao.XiaoSDDao;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

@EFragment(R.layout.frag_key_in_sale)
public class KeyInSaleFrag extends BaseFragment {

    private static final String TAG = KeyInSaleFrag.class.getSimpleName();

    @ViewById(R.id.btnAdd)
    FancyButton btnAdd;
    @ViewById(R.id.rvData)
    RecyclerView rvData;
    @ViewById(R.id.btnFilter)
    FancyButton btnFilter;
    @ViewById(R.id.tvViewMode)
    TextView tvViewMode;
    @ViewById(R.id.btnView)
    FancyButton btnView;
    @ViewById(R.id.etKey)
    EditText etKey;

    @ViewById(R.id.tvSum)
    TextView tvSum;
    @ViewById(R.id.layout)
    LinearLayout layout;

    /**
     * Rows handed to the adapter; setAdapter and the scroll listener replace it, and onResult
     * edits it by index, so its indexes are the adapter positions.
     */
    List<Map<String, Object>> pullList;
    KeyInSaleAdapter mAdapter;
    LinearLayoutManager mLayoutManager;

    // query variable
    @ViewById(R.id.tvQryRiQ1)
    TextView tvQryRiQ1;
    @ViewById(R.id.tvQryRiQ2)
    TextView tvQryRiQ2;
    @ViewById(R.id.tvQryKeHNo)
    TextView tvQryKeHNo;
    @ViewById(R.id.tvQryBeiZ)
    TextView tvQryBeiZ;
    /**
     * Filled from the "qryHuoPBZ" argument key, and onClickBtnFilter writes it back under that
     * same key, although setAdapter uses its text against XiaoSDBH.
     */
    @ViewById(R.id.tvQryXiaoSDBH)
    TextView tvQryXiaoSDBH;

    /**
     * Template with one %s slot that Where fills with the filter clauses. The SHI_FQY = 1 and
     * LI_DYY = 1 tests sit in the left join's ON clause, so a record with no matching XIAO_S lines
     * still appears, with sumOfSale and sumOfPcs '0' and sumOfStd '1'. Rows are grouped per
     * XIAO_SDBH, sorted by the highest number first and capped at 500.
     */
    private String sql_sale =
            "     select\n" +
            "        a._NO as xiaoSDNo,\n" +
            "        a.XIAO_SDBH as xiaoSDBH,\n" +
            "        a.XIAO_HR as sellDay,\n" +
            "        a.XIAO_SDBZ as xiaoSDBZ,\n" +
            "        a.XIAN_J as cash,\n" +
            "        a.SHUA_K as cc,\n" +
            "        a.SHI_FQY as enab,\n" +
            "        ifnull(d.TU_PNO, '-1') as keHTuPNo,\n" +
            "        ifnull(d.XING_M, '') as name,\n" +
            "        ifnull(sum(b.SHI_JXSJ * b.XIAO_SJS), '0') as sumOfSale,\n" +
            "        ifnull(sum(b.XIAO_SJS), '0') as sumOfPcs,\n" +
            "        ifnull(sum(c.BIAO_ZSJ * b.XIAO_SJS), '1') as sumOfStd\n" +
            "     from XIAO_SD a\n" +
            "     left join XIAO_S b on b.XIAO_SDNO = a._NO and b.SHI_FQY = 1 and b.LI_DYY = 1\n" +
            "     left join HUO_P c on c._NO = b.HUO_PNO\n" +
            "     left join KE_H d on d._NO = a.KE_HNO\n" +
            "     where 1 = 1\n" +
            "     %s\n" +
            "     group by a.XIAO_SDBH\n" +
            "     order by a.XIAO_SDBH DESC\n" +
            "     limit 500\n";

    /**
     * Order matters here: initBtnView must set tvViewMode before setAdapter, because the adapter
     * constructor copies that text as its mode, and setQueryText must fill the filter TextViews
     * before setAdapter reads them.
     */
    @AfterViews
    void init() {
        U.redrawFancyButton(getContext(), btnAdd, "add");
        U.redrawFancyButton(getContext(), btnFilter, "filter");
        initBtnView(getContext());
        Bundle b = getArguments();
        setQueryText(b);
        setAdapter();
    }

    private void initBtnView(Context c){
        // Any stored value other than "view_some", including the "view_all" default used when
        // nothing is stored, leads to view_all.
        String viewMode = U.getSys(c, "QuerySaleFrag_view_all_or_some", "view_all");
        if(viewMode.equals("view_some")){
            redrawBtnViewAndSum(c,"view_some");
        }else {
            redrawBtnViewAndSum(c,"view_all");
        }
    }

    /**
     * tvViewMode is the state holder, since onClickBtnView and the adapter read its text back, so
     * the button, that text and tvSum visibility are always changed together here.
     */
    private void redrawBtnViewAndSum(Context c, String viewMode){
        U.redrawFancyButton(c, btnView, viewMode);
        tvViewMode.setText(viewMode);
        if(viewMode.equals("view_some")) {
            tvSum.setVisibility(View.GONE);
        }else {
            tvSum.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.btnView)
    void onClickBtnView() {
        // Flips between the two modes and stores the new one under the key initBtnView reads.
        // Without resetViewMode, the existing adapter would keep the mode it copied when it was
        // built.
        String viewMode = tvViewMode.getText().toString();
        if(viewMode.equals("view_some")){
            viewMode = "view_all";
            redrawBtnViewAndSum(getContext(), viewMode);
            U.setSys(getContext(), "QuerySaleFrag_view_all_or_some", viewMode);
        }else{
            viewMode = "view_some";
            redrawBtnViewAndSum(getContext(), viewMode);
            U.setSys(getContext(), "QuerySaleFrag_view_all_or_some", viewMode);
        }
        mAdapter.resetViewMode(tvViewMode.getText().toString());
        mAdapter.notifyDataSetChanged();
    }

    private void setQueryText(Bundle b){
        // Missing keys fall back to empty text for the dates, remarks and number filters, and to
        // "-1" for the customer number, the same value onClickBtnAdd stores as KeHNo on new
        // records.
        U.setArgmentItem(b, "qryRiQ1", tvQryRiQ1, "");
        U.setArgmentItem(b, "qryRiQ2", tvQryRiQ2, "");
        U.setArgmentItem(b, "qryKeHNo", tvQryKeHNo, "-1");
        U.setArgmentItem(b, "qryBeiZ", tvQryBeiZ, "");
        U.setArgmentItem(b, "qryHuoPBZ", tvQryXiaoSDBH, "");
    }

    private void setAdapter() {
        try {
            // Only records with ShiFQY = '1' are listed. Each filter TextView is handed to Where
            // together with its column, and the date bounds are stretched over whole days by the
            // 00:00:00 and 23:59:59 suffixes.
            Where where = new Where(sql_sale)
                    .append(String.format(" and a.%s = '%s'",
                            XiaoSDDao.Properties.ShiFQY.columnName,"1"));
            where = where.append(" and a.%s >= '%s 00:00:00'",
                    XiaoSDDao.Properties.XiaoHR, tvQryRiQ1)
                    .append(" and a.%s <= '%s 23:59:59'",
                            XiaoSDDao.Properties.XiaoHR,tvQryRiQ2)
                    .append(" and a.%s like '%%%s%%'",
                            XiaoSDDao.Properties.XiaoSDBZ, tvQryBeiZ)
                    .append(" and a.%s like '%%%s%%'",
                            XiaoSDDao.Properties.XiaoSDBH, tvQryXiaoSDBH)
                    .appendId(" and a.%s = '%s'",
                            XiaoSDDao.Properties.KeHNo, tvQryKeHNo);
            // escape single quotes so the search text stays inside the SQL literal
            String key = etKey.getText().toString().replace("'", "''");
            // An empty key adds nothing. Otherwise the key is matched as a substring against
            // XiaoSDBZ and XiaoSDBH of the record and XingM and ShouJH of the joined KE_H row,
            // OR-ed in one parenthesised group so the group combines with the filters above by
            // AND.
            if (key.length() > 0){
                String s = String.format(
                        " and (a.%s like '%%%s%%'" +
                                " or a.%s like '%%%s%%'" +
                                " or d.%s like '%%%s%%'" +
                                " or d.%s like '%%%s%%')",
                        XiaoSDDao.Properties.XiaoSDBZ.columnName, key,
                        XiaoSDDao.Properties.XiaoSDBH.columnName, key,
                        KeHDao.Properties.XingM.columnName, key,
                        KeHDao.Properties.ShouJH.columnName, key);
                where.append(s);
            }

            Log.d(TAG, " >>> sql : " + where.toString());
            // The full result stays in list and is captured by the scroll listener, while the
            // adapter reads pullList, which is derived from list with no previous list passed in.
            List<Map<String, Object>> list = new Row(getActivity(), where.toString()).getList();
            pullList = U.addPullList(list, null);
            mAdapter = new KeyInSaleAdapter(getContext(), this);
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // A new adapter and listener are built on every call, which happens on each keystroke
            // and each filter result, so older listeners, each holding an older full list, are
            // removed before the new one is added.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(list, mLayoutManager));
            // Totals cover the whole query result, not only the rows shown so far.
            redrawTvSum(list, tvSum);
        } catch (Exception e) {
            // Failures are recorded and not rethrown, so the fields keep whatever was assigned
            // before the failing step.
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * fullList is the query result from the setAdapter call that built this listener.
     * lastVisibleItem is refreshed on every scroll and checked when scrolling stops.
     */
    private RecyclerView.OnScrollListener onScrollListener(final List fullList, final LinearLayoutManager layoutManager){
        return new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More rows are taken only when scrolling comes to rest with the last adapter item
                // visible, for example 20 rows shown and lastVisibleItem 19. The size check ends
                // this once pullList is as long as fullList.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    if (pullList.size() != fullList.size()) {
                        pullList = U.addPullList(fullList, pullList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        };
    }

    @TextChange(R.id.etKey)
    void onTextChange() {
        // Every keystroke reruns the full query and builds a new adapter and layout manager.
        setAdapter();
    }

    private void redrawTvSum(List<Map<String, Object>> list, TextView tv) {
        String sumData = "";
        try {
            double sumCash = 0;
            double sumCash2 = 0;
            long sumPcs = 0;
            double sumSale = 0;
            // cash, cc and sumOfSale are parsed as doubles and sumOfPcs as an int. A single
            // unparsable value stops the loop, the error is recorded, and tv is set to an empty
            // string.
            for (Map<String, Object> m : list) {
                sumCash += Double.parseDouble(U.getMapString(m, "cash"));
                sumCash2 += Double.parseDouble(U.getMapString(m, "cc"));
                sumPcs += Integer.parseInt(U.getMapString(m, "sumOfPcs"));
                sumSale += Double.parseDouble(U.getMapString(m, "sumOfSale"));
            }
            // Two lines result: pieces and the sumOfSale total, then the cash and card totals in
            // parentheses. The card amount gets 2 as the last formatNumber argument and the others
            // get 1, the same split redrawCash uses.
            sumData = String.format("%s: %s %s , %s\n( %s , %s %s )",
                    getString(R.string.abbr_sum),
                    String.valueOf(sumPcs), getString(R.string.abbr_pcs),
                    U.formatNumber(getActivity(), 2, String.valueOf(sumSale),
                            false, "0.0", 1),
                    U.formatNumber(getActivity(), 2, String.valueOf(sumCash),
                            false, "0.0", 1),
                    getString(R.string.btn_credit_card),
                    U.formatNumber(getActivity(), 2, String.valueOf(sumCash2),
                            false, "0.0", 2));
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        tv.setText(sumData);
    }

    @Click(R.id.btnAdd)
    void onClickBtnAdd() {
        String rslt;
        // The new record is inserted before the dialog opens. It gets a fresh UUID as _no, a
        // number from getXiaoSDNum, zero cash and card, customer "-1" and the ShouXF of the latest
        // enabled record. The dialog receives only xiaoSDNo, with no position.
        try {
            XiaoSDDao xiaoSDDao = U.getDaoSession(getActivity()).getXiaoSDDao();
            XiaoSD xiaoSD = new XiaoSD();
            xiaoSD.setXiaoSDBH(getXiaoSDNum());
            String no = UUID.randomUUID().toString();
            xiaoSD.set_no(no);
            xiaoSD.setXiaoHR(U.now());
            xiaoSD.setXiaoSDBZ("");
            xiaoSD.setKeHNo("-1");
            //   默认为 启用
            xiaoSD.setShiFQY(1);
            xiaoSD.setShuaK(0.00);
            xiaoSD.setXianJ(0.00);
            xiaoSD.setShouXF(getLastFee());
            xiaoSD.setPrgName(getClass().getName());
            xiaoSD.setCrtDay(U.now());
            xiaoSD.setUpdDay(U.now());
            xiaoSD.setUploadDay("");
            xiaoSD.setCheckDay("");
            xiaoSDDao.insert(xiaoSD);
            rslt = no;
            Bundle b = new Bundle();
            b.putString("xiaoSDNo", rslt);
            KeyInSale2Frag_ k = new KeyInSale2Frag_();
            k.setArguments(b);
            k.setTargetFragment(KeyInSaleFrag.this, 1);
            U.showDialogFragment(getFragmentManager(), k);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Takes ShouXF from the enabled record with the latest CrtDay, and returns 0 when there is no
     * such record or the lookup fails.
     */
    private double getLastFee() {
        double xiaoSF = 0;
        try {
            XiaoSDDao xiaoSDDao = U.getDaoSession(getContext()).getXiaoSDDao();
            List<XiaoSD> list = xiaoSDDao.queryBuilder()
                    .where(XiaoSDDao.Properties.ShiFQY.eq(1))
                    .orderDesc(XiaoSDDao.Properties.CrtDay)
                    .limit(1).list();
            if(list.size()>0){
                xiaoSF = list.get(0).getShouXF();
            }
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
        return xiaoSF;
    }

    void onResult(Intent i) {
        // Extras arrive as strings, and a missing value defaults to "-1". A non-numeric position
        // throws here, outside the try block.
        int position = Integer.parseInt(U.getStringExtra(i, "position","-1"));
        String noX = U.getStringExtra(i, "xiaoSDNo","-1");
        // Without both a position and a number the whole list is reloaded. Otherwise only that row
        // is re-read: it is redrawn if still enabled, or dropped from pullList if not.
        if (position == -1 || noX.equals("-1")) {
            setAdapter();
        } else {
            try {
                Map<String, Object> m = putToMap(noX, position);
                String enab = U.getMapString(m, "enab");
                if(enab.equals("1")) {
                    pullList.set(position, m);
                    mAdapter.notifyItemChanged(position);
                }else{
                    pullList.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    // Rebinding from position onward refreshes the position that each later row's
                    // click listener captured, which would otherwise point one row too far after
                    // the removal.
                    mAdapter.notifyItemRangeChanged(position, pullList.size());
                }
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
        }
    }

    /**
     * Changes the map already stored in pullList and returns that same map. The query has no
     * ShiFQY filter, so a disabled record is still found with enab not "1", which is how onResult
     * knows to remove it. If nothing matches, the map comes back unchanged, and xiaoSDNo and
     * xiaoSDBH are never rewritten.
     */
    private Map<String, Object> putToMap(String no, int position) {
        Map<String, Object> m = pullList.get(position);
        try {
            Where where = new Where(sql_sale)
                    .append(String.format(" and a.%s = '%s'",
                            XiaoSDDao.Properties._no.columnName,no));
            Row r = new Row(getContext(), where.toString());
            if(r.size() > 0){
                Row row = r.get(0);
                m.put("sellDay", row.getString("sellDay"));
                m.put("xiaoSDBZ", row.getString("xiaoSDBZ"));
                m.put("cash", row.getString("cash"));
                m.put("cc", row.getString("cc"));
                m.put("enab", row.getString("enab"));
                m.put("keHTuPNo", row.getString("keHTuPNo"));
                m.put("name", row.getString("name"));
                m.put("sumOfSale", row.getString("sumOfSale"));
                m.put("sumOfPcs", row.getString("sumOfPcs"));
                m.put("sumOfStd", row.getString("sumOfStd"));
            }
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
        return m;
    }

    /**
     * Reads pullList from the fragment on every call, so the fragment must call a notify method
     * after replacing or changing it. viewMode is a copy taken at construction and changes only
     * through resetViewMode.
     */
    class KeyInSaleAdapter extends RecyclerView.Adapter<KeyInSaleAdapter.MyViewHolder> {
        @NonNull
        private Context mContext;
        @NonNull
        private Fragment mFragment;
        private String viewMode;

        KeyInSaleAdapter(@NonNull Context c, @NonNull Fragment f) {
            mContext = c;
            mFragment = f;
            viewMode = tvViewMode.getText().toString();
        }

        void resetViewMode(String vm){
            viewMode = vm;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_key_in_sale_item, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull KeyInSaleAdapter.MyViewHolder holder, int position) {
            Map<String, Object> m = pullList.get(position);
            final String no = U.getMapString(m, "xiaoSDNo");

            U.setTextAndVisible(holder.tvName, U.getMapString(m, "name"), 99, View.GONE);

            U.setImgLayoutParamsAndRounded(getActivity(), holder.imgTuP, 3.5);
            U.redrawImage(mContext, holder.imgTuP, U.getMapString(m, "keHTuPNo"), R.drawable.need_people);

            U.setTextAndVisible(holder.tvData, U.getMapString(m, "xiaoSDBZ"), 999, View.GONE);

            // sellDay must have at least ten characters, and characters 5 to 9 are shown after the
            // number; for a value laid out as yyyy-MM-dd HH:mm:ss that is the MM-dd part.
            String day = String.format("%s   %s",
                    U.getMapString(m, "xiaoSDBH"),
                    U.getMapString(m,"sellDay").substring(5,10));
            holder.tvDay.setText(day);

            // The discount is the sale total as a rounded percentage of the standard total, and
            // view_some mode leaves this suffix out.
            String discount = getDiscount(
                    U.parseDouble(getActivity(), U.getMapString(m, "sumOfSale")),
                    U.parseDouble(getActivity(), U.getMapString(m, "sumOfStd")));
            String num = String.format("%s %s , %s %s",
                    U.getMapString(m, "sumOfPcs"),
                    getString(R.string.abbr_pcs),
                    U.formatNumber(getActivity(), 2, U.getMapString(m, "sumOfSale"),
                            false, "0.0", 1),
                    viewMode.equals("view_some") ? "" : String.format(", %s%s", discount, "%")
                    );
            holder.tvMoney.setText(num);

            redrawCash(U.getMapString(m, "cash"), U.getMapString(m, "cc"), holder.tvCash);

            redrawBackgroundColor(U.getMapString(m, "enab"), holder.layout);

            // The listener keeps this bind's position, so rows must be rebound after a removal for
            // that position to stay correct.
            holder.layout.setOnClickListener(onClickLayout(no, position));
        }

        /**
         * Amounts are shown only when both cash and card are above zero, in IndiaRed. Otherwise
         * only a label appears: the currency symbol in RoyalBlue when the card amount is exactly
         * 0, or the card label in IndiaRed. Cash 0 with card 0 therefore shows the blue currency
         * symbol.
         */
        private void redrawCash(String cash, String cash2, TextView tv){
            String cashStr;
            String cash2Str;
            double dCash = U.parseDouble(getActivity(), cash);
            double dCash2 = U.parseDouble(getActivity(), cash2);
            if(dCash > 0 && dCash2 > 0){
                cashStr = String.format("%s , %s %s",
                        U.formatNumber(getActivity(), 2, String.valueOf(cash), false, "0.0", 1),
                        getString(R.string.btn_credit_card),
                        U.formatNumber(getActivity(), 2, String.valueOf(cash2), false, "0.0", 2)
                );
                tv.setTextColor(getResources().getColor(R.color.IndiaRed));
            }else{
                if(dCash2 == 0) {
                    cash2Str = U.getCurrencySymb(getActivity());
                    tv.setTextColor(getResources().getColor(R.color.RoyalBlue));
                }else{
                    cash2Str = getString(R.string.btn_credit_card);
                    tv.setTextColor(getResources().getColor(R.color.IndiaRed));
                }
                cashStr = cash2Str;
            }
            tv.setText(cashStr);
        }

        /**
         * Opens the same dialog as onClickBtnAdd but adds the row's position as a string, so
         * onResult can patch this row instead of reloading everything.
         */
        private View.OnClickListener onClickLayout(String no, int position){
            return view -> {
                try {
                    Bundle b = new Bundle();
                    b.putString("xiaoSDNo", no);
                    b.putString("position", String.valueOf(position));
                    KeyInSale2Frag_ k = new KeyInSale2Frag_();
                    k.setArguments(b);
                    k.setTargetFragment(mFragment, 1);
                    U.showDialogFragment(getFragmentManager(), k);
                } catch (Exception e) {
                    U.recordError(mContext, e, TAG);
                }
            };
        }

        private void redrawBackgroundColor(String enab, View v){
            if(enab.equals("1")) {
                v.setBackgroundColor(getResources().getColor(R.color.item_color));
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.ColdGray));
            }
        }

        private String getDiscount(double sumSale, double sumStd){
            String discount;
            try {
                // For example, sumSale 80 over sumStd 100 gives "80", and a record without lines
                // (sale 0, standard 1) gives "0"; a sumStd of exactly 0 yields "100".
                discount = sumStd == 0 ? "100" : String.valueOf(Math.round(sumSale / sumStd * 100));
            } catch (Exception e) {
                U.recordError(getActivity(), e, TAG);
                discount = "100";
            }
            return discount;
        }

        @Override
        public int getItemCount() {
            // Returns 0 until setAdapter has assigned pullList.
            return pullList != null ? pullList.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout layout;
            TextView tvName;
            RoundedImageView imgTuP;
            TextView tvDay;
            TextView tvMoney;
            TextView tvCash;
            TextView tvData;

            MyViewHolder(@NonNull View v) {
                super(v);
                layout = v.findViewById(R.id.layout);
                imgTuP = v.findViewById(R.id.imgTuP);
                tvDay = v.findViewById(R.id.tvDay);
                tvMoney = v.findViewById(R.id.tvMoney);
                tvCash = v.findViewById(R.id.tvCash);
                tvData = v.findViewById(R.id.tvData);
                tvName = v.findViewById(R.id.tvName);
            }
        }
    }

    @Click(R.id.btnFilter)
    void onClickBtnFilter() {
        try {
            FilterFrag_ frag = new FilterFrag_();
            Bundle b = new Bundle();
            b.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            b.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            b.putString("qryKeHNo", tvQryKeHNo.getText().toString());
            b.putString("qryBeiZ", tvQryBeiZ.getText().toString());
            b.putString("qryHuoPBZ", tvQryXiaoSDBH.getText().toString());
            b.putString("from", "KeyInSaleFrag");
            frag.setArguments(b);
            frag.setTargetFragment(KeyInSaleFrag.this, 25);
            U.showDialogFragment(getFragmentManager(), frag);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Extras are applied with the same defaults as the first arguments, and the list is reloaded
     * even when reading them fails.
     */
    void onResult25(Intent i) {
        try {
            final Bundle b = i.getExtras();
            if (b != null) {
                setQueryText(b);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        setAdapter();
    }

    /**
     * The number is the yyMMdd prefix for now plus a count. Every record whose XiaoSDBH is at or
     * above the prefix as a string is counted, and count + 1 is padded to three digits, or four
     * once more than 999 exist. With 4 such records the result is the prefix followed by "005",
     * and with 1000 it is the prefix followed by "1001". On error the result is an empty string.
     */
    public String getXiaoSDNum() {
        String num;
        try {
            String s = U.now("yyMMdd");
            XiaoSDDao xiaoSDDao = U.getDaoSession(getActivity()).getXiaoSDDao();
            List<XiaoSD> list = xiaoSDDao.queryBuilder()
                    .where(XiaoSDDao.Properties.XiaoSDBH.ge(s))
                    .list();
            DecimalFormat decimalFormat;
            if (list.size() > 999){
                decimalFormat = new DecimalFormat("0000");
            }else{
                decimalFormat = new DecimalFormat("000");
            }
            int number = list.size() + 1;
            String yushu = decimalFormat.format(number);
            num = s + yushu;
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
            num = "";
        }
        return num;
    }

    @Click(R.id.layout)
    void setLayout(){
        U.hideSoftInput(getContext(), layout);
    }

}
