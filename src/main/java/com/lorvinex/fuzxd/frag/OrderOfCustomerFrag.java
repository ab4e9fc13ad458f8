/*
 * Lists orders joined with their goods, supplier and optional customer, filtered by criteria and a
 * search key, grouped under supplier names and loaded page by page as the user scrolls. The
 * criteria live as text in the tvQry views: setQueryText fills them from a Bundle, and setAdapter
 * reads them back to build the SQL, run it and replace the adapter. The filter dialog returns new
 * criteria under request code 25, and onResult25 writes them in before reloading. The add and row
 * dialogs target this fragment with code 1, and setResult either redraws one row from the database
 * or reloads the whole list.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.fuzxd.common.PicFrag_;
import com.lorvinex.checks.dao.DingH;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

/*
 * 订货-清单
 */
@EFragment(R.layout.frag_order_of_customer)
public class OrderOfCustomerFrag extends BaseFragment {
    private final static String TAG = OrderOfCustomerFrag.class.getSimpleName();

    /**
     * Background container; tapping it hides the soft keyboard (see setLayout).
     */
    @ViewById LinearLayout layout;
    @ViewById RecyclerView rvData;

    /**
     * The tvQry views below are the only store of the current criteria: setAdapter reads them and
     * onClickBtnFilter copies them out to the filter dialog.
     */
    @ViewById TextView tvQryGongYSNo;     //供应商
    @ViewById TextView tvQryKeHNo;        //客户
    @ViewById TextView tvQryRiQ1;         //日期1
    @ViewById TextView tvQryRiQ2;         //日期2
    @ViewById TextView tvQryXuQBZ;        //需求备注
    @ViewById TextView tvQryDingHBZ;      //订货备注
    @ViewById TextView tvQryQiY;          //生效
    @ViewById TextView tvQryTinY;         //停用
    @ViewById TextView tvQryTuPNo;        //有图无图

    @ViewById EditText etKey;
    @ViewById FancyButton btnAdd, btnFilter;

    /**
     * Runs once the views are injected, so the query views are filled from the arguments before
     * the first query reads them.
     */
    @AfterViews
    void init() {
        U.redrawFancyButton(getContext(), btnAdd, "add");
        U.redrawFancyButton(getContext(), btnFilter, "filter");

        setQueryText(getArguments());
        setAdapter();
    }

    /**
     * The single %s receives every extra clause, and "where 1 = 1" lets each clause start with "
     * and". The left join keeps orders with no matching customer, and ifnull turns their name,
     * phone and note into "". Rows come sorted by supplier name first, which is the grouping key
     * given to initList, and at most 500 are fetched.
     */
    private String sql = "" +
            "     select\n" +
            "        a._NO as dingHNo,\n" +
            "        a.RI_Q as orderDay,\n" +
            "        a.XU_QBZ as demandNote,\n" +
            "        a.DING_HBZ as orderNote,\n" +
            "        a.SHI_FQY as enab,\n" +
            "        b._NO as huoPNo,\n" +
            "        ifnull(c.XING_M, \"\") as xingM,\n" +
            "        ifnull(c.SHOU_JH, \"\") as shouJH,\n" +
            "        ifnull(c.BEI_Z, \"\") as beiZ,\n" +
            "        b.TU_PNO as tuPNo,\n" +
            "        b.GONG_YSXH as model,\n" +
            "        e.GONG_YSMC as supplierName\n" +
            "     from DING_H a\n" +
            "     join HUO_P b on b._NO = a.HUO_PNO\n" +
            "     left join KE_H c on c._NO = a.KE_HNO\n" +
            "     join GONG_YS e on e._NO = b.GONG_YSNO\n" +
            "     where 1 = 1\n" +
            "     %s\n" +
            "     order by e.GONG_YSMC, b.GONG_YSXH, a.RI_Q DESC\n" +
            "     limit 500\n";

    //region setQueryText

    @UiThread
    void onTextChange() {
        // Rebuilds the whole list from the current criteria and key rather than filtering the rows
        // already shown.
        setAdapter();
    }

    /**
     * Each key is read from the bundle into its view, with a fallback used when the key is absent.
     * "-1" means no supplier, customer or picture filter, and qryQiY defaults to "1", so by
     * default only rows whose SHI_FQY is '1' are listed. Note that qryHuoPBZ fills the demand-note
     * view and qryBeiZ the order-note view.
     */
    private void setQueryText(Bundle bundle){
        U.setArgmentItem(bundle, "qryGongYSNo", tvQryGongYSNo, "-1");
        U.setArgmentItem(bundle, "qryKeHNo", tvQryKeHNo, "-1");
        U.setArgmentItem(bundle, "qryRiQ1", tvQryRiQ1, "");
        U.setArgmentItem(bundle, "qryRiQ2", tvQryRiQ2, "");
        U.setArgmentItem(bundle, "qryQiY", tvQryQiY, "1");
        U.setArgmentItem(bundle, "qryTingY", tvQryTinY, "");
        U.setArgmentItem(bundle, "qryTuPNo", tvQryTuPNo, "-1");
        U.setArgmentItem(bundle, "qryHuoPBZ", tvQryXuQBZ, "");
        U.setArgmentItem(bundle, "qryBeiZ", tvQryDingHBZ, "");
    }

    //endregion

    //region RecyclerView

    LinearLayoutManager mLayoutManager;
    OrderOfCustomerAdapter mAdapter;

    class OrderOfCustomerAdapter extends BaseRecyclerAdapter {
        private Context mContext;
        /**
         * Kept so the row detail dialog can deliver its result back to this fragment.
         */
        private Fragment fragment;

        OrderOfCustomerAdapter(Context context, Fragment fragment)
        {
            super();
            mContext = context;
            this.fragment = fragment;
        }

        @Override
        public ItemViewHolder onCreate(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_std_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position, Map<String, Object> mapItem) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;

                String tuPNo = getValue(mapItem, "tuPNo");
                String demandNote = getValue(mapItem, "demandNote");
                String orderNote = getValue(mapItem, "orderNote");

                U.setImgLayoutParams(OrderOfCustomerFrag.this.getActivity(), itemHolder.imgTuP, getColumns());
                U.redrawImage(OrderOfCustomerFrag.this.getContext(), itemHolder.imgTuP, tuPNo, R.drawable.need_clothing);

                // Takes characters 5 to 9 of the order date, which is the month-day part of a
                // yyyy-MM-dd value. The value must be at least 10 characters long or substring
                // throws.
                itemHolder.tvDay.setText(getValue(mapItem, "orderDay").substring(5, 10));
                setTextAndVisible(itemHolder.tvRightBottom, mapItem, "model");
                itemHolder.tvDetail.setText(U.subString(getValue(mapItem, "xingM"), 30));

                // The order note goes on a second line only when it is non-empty, and is cut by
                // U.subString to 99. Demand "A" with order note "B" gives "A\nB", and with an
                // empty order note gives just "A".
                String major = String.format("%s%s", demandNote, orderNote.length() > 0 ? "\n"+U.subString(orderNote, 99) : "");
                itemHolder.tvMajor.setText(major);

                redrawBackgroundColor(getValue(mapItem, "enab"), itemHolder.layout);
                // The listener captures this row's order number and position, so a result from the
                // detail dialog can refresh just this row.
                itemHolder.layout.setOnClickListener(onClickLayout(getValue(mapItem, "dingHNo"), position));
                itemHolder.imgTuP.setOnClickListener(onClickImg(tuPNo));
            }
        }

        private View.OnClickListener onClickImg(final String tuPNo)
        {
            return new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        DialogFragment f = new PicFrag_();
                        Bundle b = new Bundle();
                        b.putString("tuPNo", tuPNo);
                        f.setArguments(b);
                        U.showDialogFragment(OrderOfCustomerFrag.this.getFragmentManager(), f);
                    }
                    catch (Exception e) {
                        U.recordError(OrderOfCustomerFrag.this.getContext(), e, TAG);
                    }
                }
            };
        }

        private View.OnClickListener onClickLayout(final String dingHNo, int position) {
            return new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        DialogFragment f = new OrderOfCustomer2Frag_();
                        Bundle b = new Bundle();
                        b.putString("dingHNo", dingHNo);
                        // Sent as a string; setResult parses a "position" string from the returned
                        // intent and treats "-1" as no row.
                        b.putString("position", String.valueOf(position));
                        f.setArguments(b);
                        f.setTargetFragment(fragment, 1);
                        U.showDialogFragment(OrderOfCustomerFrag.this.getFragmentManager(), f);
                    }
                    catch (Exception e) {
                        U.recordError(OrderOfCustomerFrag.this.getContext(), e, TAG);
                    }
                }
            };
        }

        /**
         * Exactly "1" gives the normal item colour; any other value, such as an inactive flag,
         * greys the row.
         */
        private void redrawBackgroundColor(String enab, View v) {
            if (enab.equals("1"))
                v.setBackgroundColor(OrderOfCustomerFrag.this.getResources().getColor(R.color.item_color));
            else
                v.setBackgroundColor(OrderOfCustomerFrag.this.getResources().getColor(R.color.ColdGray));
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            ImageView imgTuP;
            TextView tvRightBottom, tvDay, tvDetail, tvMajor;
            RelativeLayout layout;

            ItemViewHolder(View itemView) {
                super(itemView);

                imgTuP = (ImageView) itemView.findViewById(R.id.imgTuP);
                tvRightBottom = (TextView) itemView.findViewById(R.id.tvRightBottom);
                tvDay = (TextView) itemView.findViewById(R.id.tvDay);
                layout = (RelativeLayout) itemView.findViewById(R.id.layout);
                tvMajor = (TextView) itemView.findViewById(R.id.tvMajor);
                tvDetail = (TextView) itemView.findViewById(R.id.tvDetail);
            }
        }
    }

    private void setAdapter() {
        try
        {
            // The supplier, customer and picture filters are built by Where.appendId from the
            // given formats and views. These are the same views that setQueryText defaults to
            // "-1".
            Where where = new Where(sql)
                    .appendId(" and e.%s = '%s'", GongYS.p._no, tvQryGongYSNo)
                    .appendId(" and c.%s = '%s'", KeH.p._no, tvQryKeHNo)
                    .appendId(" and b.%s = '%s'", HuoP.p.TuPNo, tvQryTuPNo);

            String riQ1 = literalText(tvQryRiQ1);
            // The start date gets 00:00:00 and the end date 23:59:59, so orders on both boundary
            // days are included.
            if (riQ1.length() > 0)
                where.append(String.format(" and a.%s >= '%s 00:00:00'", DingH.p.RiQ.columnName, riQ1));
            String riQ2 = literalText(tvQryRiQ2);
            if (riQ2.length() > 0)
                where.append(String.format(" and a.%s <= '%s 23:59:59'", DingH.p.RiQ.columnName, riQ2));
            String xuQBZ = literalText(tvQryXuQBZ);
            if (xuQBZ.length() > 0)
                where.append(String.format(" and a.%s like '%%%s%%'", DingH.p.XuQBZ.columnName, xuQBZ));
            String dingHBZ = literalText(tvQryDingHBZ);
            if (dingHBZ.length() > 0)
                where.append(String.format(" and a.%s like '%%%s%%'", DingH.p.DingHBZ.columnName, dingHBZ));

            List<String> list = new ArrayList<>();
            // The emptiness test uses the view's own text length, and the escaped text is what
            // gets added. With "1" and "0" the join gives in ('1', '0'); with both views empty no
            // SHI_FQY clause is added at all.
            if (tvQryQiY.length() > 0)
                list.add(literalText(tvQryQiY));
            if (tvQryTinY.length() > 0)
                list.add(literalText(tvQryTinY));
            if (list.size() > 0) {
                where.append(String.format(" and a.%s in ('%s')", "SHI_FQY", U.join(list, "', '")));
            }

            // quotes are doubled so the search key stays inside its SQL string literal
            String key = etKey.getText().toString().replace("'", "''");
            // One key is matched as a substring against seven columns across the order, goods,
            // supplier and customer tables. A row matches if any of them contains it.
            if (key.length() > 0) {
                where.append(String.format(" and (a.%s like '%%%s%%' or a.%s like '%%%s%%' or b.%s like '%%%s%%' or b.%s like '%%%s%%' or e.%s like '%%%s%%' or c.%s like '%%%s%%' or c.%s like '%%%s%%')",
                    DingH.p.XuQBZ.columnName, key,
                    DingH.p.DingHBZ.columnName, key,
                    HuoP.p.GongYSXH.columnName, key,
                    HuoP.p.HuoPBZ.columnName, key,
                    GongYS.p.GongYSMC.columnName, key,
                    KeH.p.XingM.columnName, key,
                    KeH.p.BeiZ.columnName, key
                ));
            }

            // Runs the finished SQL, with sql's %s already replaced by the clauses, and returns
            // one map per row keyed by the aliases.
            List<Map<String, Object>> rows = new Row(getActivity(), where.toString()).getList();

            // A new adapter is built on each reload, so rows from earlier queries and their paging
            // state are dropped.
            mAdapter = new OrderOfCustomerAdapter(getContext(), this);
            mAdapter.setContext(getContext());
            mAdapter.initList(rows, "supplierName"); //供应商分类
            // Moves the first batch of rows into the shown list; the rest are added by the scroll
            // listener.
            mAdapter.addDatasToViewList(); //bind
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // setAdapter runs on every reload, so clearing first stops listeners from stacking up,
            // each tied to an older layout manager.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(mLayoutManager));
        }
        catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    // quotes are doubled so the value stays inside its SQL string literal
    private static String literalText(TextView tv) {
        return tv.getText().toString().replace("'", "''");
    }

    //下拉滚动
    private RecyclerView.OnScrollListener onScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {

            // Updated on every scroll so that it is current when the scroll comes to rest.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next batch only when scrolling stops with the last item in view and
                // rows are still held back. For example, with 20 items shown out of 50 held, a
                // last visible position of 19 makes 19 + 1 equal the item count of 20, so more
                // rows are added.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() && mAdapter.getViewList().size() != mAdapter.getAllList().size()) {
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

    //endregion

    // region onclick

    @UiThread
    @Click(R.id.btnAdd)
    void onClickBtnAdd() {
        try {
            // Opened with no arguments, so the dialog carries no order number or position.
            DialogFragment f = new OrderOfCustomer2Frag_();
            f.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), f);
        }
        catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * A missing or "-1" position or order number triggers a full reload. Otherwise only the map at
     * that position is rebuilt from the database and redrawn.
     */
    void setResult(Intent intent) {
        int position = U.parseInt(U.getStringExtra(intent, "position", "-1"));
        String dingHNo = U.getStringExtra(intent, "dingHNo", "-1");
        if (position == -1 || dingHNo.equals("-1")) {
            setAdapter();
        }
        else {
            mAdapter.setItemView(position, putToMap(dingHNo, position));
        }
    }

    private String getTuPNo(HuoP huoP) {
        // "-1" is returned when there are no goods or the getter throws.
        String tuPNo = "-1";
        if(huoP != null) {
            try {
                tuPNo = huoP.getTuPNo();
            }
            catch (Exception e){
                U.recordError(getContext(), e, TAG);
            }
        }

        return tuPNo;
    }

    private Map<String, Object> putToMap(String dingHNo, int position) {
        // Updates the adapter's existing map in place, so orderDay and dingHNo keep their listed
        // values. If loading throws, the map is returned with only the fields set so far updated.
        Map<String, Object> mapItem = mAdapter.getMap(position);
        try {
            DingH dingH = U.getDaoSession(getContext()).getDingHDao().load(dingHNo);

            mapItem.put("demandNote", dingH.getXuQBZ());
            mapItem.put("orderNote", dingH.getDingHBZ());
            mapItem.put("enab", dingH.getShiFQY());
            mapItem.put("huoPNo", dingH.getHuoPNo());
            mapItem.put("tuPNo", getTuPNo(dingH.getHuoP()));
            mapItem.put("model", dingH.getHuoP().getGongYSXH());
            mapItem.put("supplierName", U.getSupplierName(getContext(), dingH.getHuoP().getGongYSNo()));

            // A customer number of "-1" means no customer. The fields are blanked to match what
            // the SQL's ifnull gives for the same case.
            if (dingH.getKeHNo().equals("-1")) {
                mapItem.put("xingM", "");
                mapItem.put("shouJH", "");
                mapItem.put("beiZ", "");
            }
            else {
                KeH keH = dingH.getKeH();
                mapItem.put("xingM", keH.getXingM());
                mapItem.put("shouJH", keH.getShouJH());
                mapItem.put("beiZ", keH.getBeiZ());
            }
        }
        catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
        return mapItem;
    }

    @UiThread
    @Click(R.id.btnFilter)
    void onClickBtnFilter() {
        try {
            DialogFragment f = new FilterFrag_();

            Bundle args = new Bundle();
            // The same keys that setQueryText reads, so the dialog sees the current criteria and
            // can return them in the same form.
            args.putString("qryGongYSNo", tvQryGongYSNo.getText().toString());
            args.putString("qryKeHNo", tvQryKeHNo.getText().toString());
            args.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            args.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            args.putString("qryQiY", tvQryQiY.getText().toString());
            args.putString("qryTingY", tvQryTinY.getText().toString());
            args.putString("qryTuPNo", tvQryTuPNo.getText().toString());
            args.putString("qryHuoPBZ", tvQryXuQBZ.getText().toString());
            args.putString("qryBeiZ", tvQryDingHBZ.getText().toString());
            args.putString("from", "OrderOfCustomerFrag");

            f.setArguments(args);
            // The request code 25 is matched by onResult25.
            f.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), f);
        }
        catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    @OnActivityResult(25)
    void onResult25(Intent data) {
        try {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The new criteria are written into the views before the reload, since setAdapter
                // reads only the views.
                setQueryText(extras);
            }
        }
        catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }

        // Runs even when the extras are missing or reading them throws, so the list is still
        // rebuilt from whatever criteria the views hold.
        setAdapter();
    }

    //#endregion

    //region EditText + Intent

    @UiThread
    @Click(R.id.layout)
    void setLayout() {
        // Hides the keyboard, for example after typing in etKey, when the background is tapped.
        U.hideSoftInput(getContext(), layout);
    }

    //#endregion
}
