/*
 * Shows in a dialog up to 500 enabled DING_H rows tied to one TU_P number, newest RI_Q first, and
 * lets each row be toggled on or off or opened for editing. init copies the arguments into tvTuPNo
 * and tvPosition, then setAdapter runs the query once into fullList and gives the adapter a
 * pullList that the scroll listener extends at the bottom. Row edits and the add button open
 * OrderOfCustomer2Frag_ with this fragment as target under request code 1, and setResult then
 * either patches one pullList entry or reruns setAdapter. Closing reports position and tuPNo back
 * to this fragment's own target.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.DingH;
import com.lorvinex.checks.dao.DingHDao;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

//支援庫詢問情況
public class QueryStock3Frag extends DialogFragment {

    /**
     * Log tag, also passed to U.recordError so recorded errors carry this class name.
     */
    private static final String TAG = QueryStock3Frag.class.getSimpleName();
    /**
     * The %s slot receives the extra clause built in setAdapter. The inner joins drop DING_H rows
     * whose HUO_P or TU_P is missing. The left join keeps rows without a KE_H and fills xingM with
     * an empty string and keHTuPNo with "-1". The aliases become the map keys the adapter reads.
     * Only SHI_FQY = 1 rows are selected, so a row switched off in the list stays visible only
     * until the query is rerun.
     */
    private String sql =
            "     select\n"
            +"        a._NO as dingHNo,\n"
            +"        a.RI_Q as orderDay,\n"
            +"        a.XU_QBZ as demandNote,\n"
            +"        a.DING_HBZ as orderNote,\n"
            +"        a.SHI_FQY as enab,\n"
            +"        b._NO as huoPNo,\n"
            +"        ifnull(c.XING_M, \"\") as xingM,\n"
            +"        ifnull(c.TU_PNO, \"-1\") as keHTuPNo\n"
            +"     from DING_H a\n"
            +"     join HUO_P b on b._NO = a.HUO_PNO\n"
            +"     join TU_P d on d._NO = b.TU_PNO\n"
            +"     left join KE_H c on c._NO = a.KE_HNO\n"
            +"     where a.SHI_FQY = 1\n"
            +"     %s\n"
            +"     order by a.RI_Q DESC\n"
            +"     limit 500\n";

    LinearLayout layout;
    FancyButton btnAdd;
    FancyButton btnClose;

    /**
     * tvTuPNo and tvPosition receive the argument values in init, and later code reads them back
     * through getText, so their text serves as this dialog's state.
     */
    TextView tvTuPNo;
    TextView tvPosition;

    RecyclerView rvData;
    LinearLayoutManager mLayoutManager;
    /**
     * pullList is the part of the query result currently shown. The adapter, the scroll listener,
     * updateDbAndMap and setResult all index into it by adapter position.
     */
    List<Map<String, Object>> pullList;
    QueryStock3Adapter mAdapter;

    /**
     * Must run after the view fields are bound, since every step touches them. Missing arguments
     * leave "-1" in both text views.
     */
    void init(){
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());

        U.redrawFancyButton(getContext(), btnAdd, "add");
        U.redrawFancyButton(getContext(), btnClose, "close");

        Bundle b = getArguments();
        U.setArgmentItem(b, "tuPNo", tvTuPNo, "-1");
        U.setArgmentItem(b, "position", tvPosition, "-1");

        setAdapter();
    }

    /**
     * Rebuilds everything from scratch: a new query, a new pullList, a new adapter and one fresh
     * scroll listener. That is why setResult can call it again to reload the list.
     */
    private void setAdapter(){
        try{
            // Where wraps sql, and appendId is given the d._NO clause format together with
            // tvTuPNo, the view that holds the value.
            Where where = new Where(sql);
            where.appendId(" and d._NO = '%s'", tvTuPNo);
            Log.d(TAG, " >>>>>> sql : " + where.toString());
            List<Map<String, Object>> fullList = new Row(getActivity(), where.toString()).getList();

            // A null second argument asks U.addPullList for a starting list. The scroll listener
            // later passes the current pullList to get a longer one.
            pullList = U.addPullList(fullList, null);
            mAdapter = new QueryStock3Adapter(getContext(), this);
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter );
            // Clearing first keeps a reload from stacking a second listener that still refers to
            // the old fullList.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(fullList, mLayoutManager));

        }catch(Exception e){
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Grows pullList when scrolling stops on the last row. onScrolled keeps the last visible
     * position, and the idle check needs that position plus 1 to equal the item count. For
     * example, with 20 rows loaded, stopping with position 19 visible gives 19 + 1 = 20 and
     * triggers a load. Once pullList has as many entries as fullList, the size check stops further
     * calls.
     */
    private RecyclerView.OnScrollListener onScrollListener(final List fullList, final LinearLayoutManager layoutManager){

        return new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    if(pullList.size() != fullList.size()){
                        pullList = U.addPullList(fullList, pullList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
    }

    /**
     * Reads pullList from the enclosing fragment on every call, so assigning a new pullList and
     * calling a notify method is enough to change what it shows.
     */
    class QueryStock3Adapter extends RecyclerView.Adapter<QueryStock3Adapter.MyViewHolder> {

        private Context mContext;
        private Fragment fragment;

        QueryStock3Adapter(Context context, Fragment _fragment){
            mContext = context;
            fragment = _fragment;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int vt) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.frag_query_stock3_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try{
                Map<String, Object> map = pullList.get(position);

                U.setTextAndVisible(holder.tvRightBottom, U.getMapString(map, "xingM"), 99, 8);

                U.setImgLayoutParams(getActivity(), holder.imgTuP, 3.5);
                U.redrawImage(mContext, holder.imgTuP, U.getMapString(map, "keHTuPNo"), R.drawable.need_people);

                // Shows only characters 5 to 9 of orderDay; the end index 10 is exclusive.
                U.setTextAndVisible(holder.tvDay, U.getMapString(map, "orderDay").substring(5,10), 10, 4);

                U.setTextAndVisible(holder.tvMajor, U.getMapString(map, "demandNote"), 99, 4);
                U.setTextAndVisible(holder.tvDetail, U.getMapString(map, "orderNote"), 99, 8);

                String enab = U.getMapString(map, "enab");
                String dingHNo = U.getMapString(map, "dingHNo");
                // The enab value sets both the row colour and the delete button's look, and the
                // click listener below captures it.
                redrawBackground(enab, holder.layoutTouch, holder.btnDel);

                //set onClick
                holder.btnDel.setOnClickListener(onClickBtnDel(enab, position, dingHNo));
                holder.btnEdit.setOnClickListener(onClickBtnEdit(position, dingHNo));
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Opens OrderOfCustomer2Frag_ for one existing DING_H. Passing the adapter position, and
         * this fragment as target with request code 1, lets setResult patch that exact row
         * afterwards.
         */
        private View.OnClickListener onClickBtnEdit(final int position, final String dingHNo ){
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{

                        DialogFragment dialogFragment = new OrderOfCustomer2Frag_();

                        Bundle args = new Bundle();

                        args.putString("dingHNo"  , dingHNo);
                        args.putString("position"  , String.valueOf(position));
                        args.putString("from", "QueryStock3Frag");

                        dialogFragment.setArguments(args);
                        dialogFragment.setTargetFragment(fragment, 1);
                        U.showDialogFragment(getFragmentManager(), dialogFragment);

                    }catch(Exception e){
                        U.recordError(getContext(), e, TAG);
                    }

                }
            };
        }

        /**
         * Flips the state: "1" becomes 0 and any other value becomes 1. The enab here is the value
         * captured at bind time. notifyItemChanged rebinds the row and attaches a listener holding
         * the new value; without it, a second tap would write the same state again.
         */
        private View.OnClickListener onClickBtnDel(final String enab, final int position, final String dingHNo){
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if(enab.equals("1")){
                            updateDbAndMap(dingHNo, 0, position);
                        }else{
                            updateDbAndMap(dingHNo, 1, position);
                        }
                        mAdapter.notifyItemChanged(position);
                    }catch(Exception e){
                        U.recordError(getContext(), e, TAG);
                    }
                }
            };
        }

        /**
         * Writes the new SHI_FQY state to the first DING_H whose _no matches and stamps UpdDay and
         * PrgName. It then mirrors the state into pullList as a String, the form that
         * redrawBackground and onClickBtnDel compare with "1". When no DING_H matches, only the
         * in-memory row changes.
         */
        private void updateDbAndMap(String dingHNo, int enab, int position){

            //取得訂單狀態
            DingHDao fieldDao = U.getDaoSession(mContext).getDingHDao();
            QueryBuilder<DingH> qb = fieldDao.queryBuilder();
            qb.where(DingHDao.Properties._no.eq(dingHNo));


            //update value
            List<DingH> dingHs = qb.list();
            if(dingHs != null && dingHs.size() > 0){
                DingH dingH =  dingHs.get(0);
                dingH.setShiFQY(enab);
                dingH.setUpdDay(U.now());
                dingH.setPrgName(this.getClass().getName());
                fieldDao.update(dingH);
            }

            //update map
            Map<String, Object> map =  pullList.get(position);
            map.put("enab", String.valueOf(enab) );
            pullList.set(position,  map);
        }

        /**
         * "1" gives item_color with delete_circle; any other value gives ColdGray with
         * cancel_circle.
         */
        private void redrawBackground(String enab, View layoutTouch, FancyButton btn){
            try{
                if(enab.equals("1")){
                    layoutTouch.setBackgroundColor(getResources().getColor(R.color.item_color));
                    U.redrawFancyButton(getContext(), btn, "delete_circle");
                }else{
                    layoutTouch.setBackgroundColor(getResources().getColor(R.color.ColdGray));
                    U.redrawFancyButton(getContext(), btn, "cancel_circle");
                }
            }catch(Exception e){
                U.recordError(getContext(), e, TAG);
            }
        }

        @Override
        public int getItemCount() {
            // pullList is null until setAdapter assigns it, so the list counts as empty before
            // then.
            return pullList != null ? pullList.size() : 0;
        }

        /**
         * Holds the views of one frag_query_stock3_item row, looked up once when the holder is
         * created.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{

            RelativeLayout layoutTouch;

            ImageView imgTuP;

            TextView tvRightBottom;
            TextView tvDay;

            TextView tvMajor;
            TextView tvDetail;

            FancyButton btnEdit;
            FancyButton btnDel;

            MyViewHolder(View itemView){
                super(itemView);

                layoutTouch = (RelativeLayout)itemView.findViewById(R.id.layoutTouch);

                imgTuP = (ImageView)itemView.findViewById(R.id.imgTuP);

                tvRightBottom = (TextView)itemView.findViewById(R.id.tvRightBottom);
                tvDay = (TextView)itemView.findViewById(R.id.tvDay);

                btnEdit = (FancyButton)itemView.findViewById(R.id.btnEdit);
                btnDel = (FancyButton)itemView.findViewById(R.id.btnDel);

                tvMajor = (TextView)itemView.findViewById(R.id.tvMajor);

                tvDetail = (TextView)itemView.findViewById(R.id.tvDetail);
            }
        }
    }

    /**
     * Opens OrderOfCustomer2Frag_ with no dingHNo or position, only the huoPNo chosen by
     * getHuoPNo. Request code 1 routes its result to setResult, which reloads the whole list when
     * position or dingHNo is absent.
     */
    void onClickBtnAdd(){
        try{


            DialogFragment dialogFragment = new OrderOfCustomer2Frag_();

            Bundle args = new Bundle();

            args.putString("huoPNo"   , getHuoPNo(tvTuPNo.getText().toString()));

            args.putString("from", "QueryStock3Frag");

            dialogFragment.setArguments(args);
            dialogFragment.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), dialogFragment);

        }catch(Exception e){
            U.recordError(getContext(), e, TAG);
        }

    }

    /**
     * Picks the HUO_P with the given TuPNo and ShiFQY 1 that has the largest JinHR, because the
     * list is sorted descending and its first entry is taken. Returns "-1" when nothing matches or
     * the query fails.
     */
    private String getHuoPNo(String tuPNo){
        String rtn = "-1";
        try{
            HuoPDao fieldDao = U.getDaoSession(getContext()).getHuoPDao();
            QueryBuilder<HuoP> qb = fieldDao.queryBuilder();
            qb.where(HuoPDao.Properties.TuPNo.eq(tuPNo),
                    HuoPDao.Properties.ShiFQY.eq(1)).orderDesc(HuoPDao.Properties.JinHR);
            List<HuoP> huoPs = qb.list();
            if(huoPs.size() > 0){
                rtn = huoPs.get(0).get_no();
            }

        }catch(Exception e){
            U.recordError(getContext(), e, TAG);
        }
        return rtn;
    }

    /**
     * Sends position and tuPNo back under request code 1 and only then hides the dialog. With no
     * target fragment neither step happens, and the dialog stays shown.
     */
    void onClickBtnClose(){
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            targetFragment.onActivityResult(1, Activity.RESULT_OK, new Intent()
                    .putExtra("position", tvPosition.getText().toString())
                    .putExtra("tuPNo"   , tvTuPNo.getText().toString()) );
            U.goneFragment(getContext(), this, layout);
        }
    }

    /**
     * Handles the result for request code 1. With a valid position and dingHNo, it reloads the
     * DING_H by key and copies its fields into that pullList entry under the same keys the query
     * produced, then redraws only that row. Otherwise it reruns the whole query. A non-numeric
     * position makes parseInt throw, and the error is recorded.
     */
    void setResult(Intent data){
        try{

            int position = Integer.parseInt( U.getStringExtra(data, "position", "-1"));
            String dingHNo = U.getStringExtra(data, "dingHNo", "-1");
            if(position != -1 && !dingHNo.equals("-1") ){

                DingHDao dingHDao = U.getDaoSession(getContext()).getDingHDao();
                DingH o = dingHDao.load(dingHNo);

                //更新 pullList
                Map<String, Object> map = pullList.get(position);

                map.put("demandNote", o.getXuQBZ());
                map.put("orderNote", o.getDingHBZ());
                map.put("enab", o.getShiFQY());
                // The KeH may be null; the helpers then fall back to the same "" and "-1" defaults
                // that the query's ifnull gives.
                map.put("xingM", getCustomerName(o.getKeH()));
                map.put("keHTuPNo", getCustomerTuPNo(o.getKeH()));

                pullList.set(position, map);
                mAdapter.notifyItemChanged(position);
            }else{
                //重新 get 資料
                setAdapter();
            }
        }catch(Exception e){
            U.recordError(getContext(), e, TAG);
        }
    }





    /**
     * Returns "-1" for a null KeH or on error, matching the query's keHTuPNo default.
     */
    private String getCustomerTuPNo(KeH o){
        String rtn = "-1";
        if(o != null){
            try{
                rtn = o.getTuPNo();
            }catch(Exception e){
                U.recordError(getContext(), e, TAG);
            }
        }
        return rtn;
    }



    /**
     * Returns "" for a null KeH or on error, matching the query's xingM default.
     */
    private String getCustomerName(KeH o){
        String rtn = "";
        if(o != null){
            try{
                rtn = o.getXingM();
            }catch(Exception e){
                U.recordError(getContext(), e, TAG);
            }
        }
        return rtn;
    }





}
