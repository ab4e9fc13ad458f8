/*
 * Lists stored KeH records in a scrolling list, filtered by the ShiFQY checkbox and a keyword,
 * sorted by name and capped at 1000 rows. setAdapter rebuilds the query, adapter and scroll
 * listener each time the filter changes or a result comes back. The add button and a tap on a row
 * open SetCustomer2Frag_ with request code 1, and the import button opens SetCustomer3Frag_ with
 * code 45. onResult and onResult45 handle what those dialogs send back.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.checks.dao.KeHDao;
import com.lorvinex.fuzxd.utils.U;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class SetCustomerFrag extends BaseFragment {

    private static final String TAG = SetCustomerFrag.class.getSimpleName();
    /**
     * Kept so that the adapter's lambdas can hand the fragment itself as the dialog target; inside
     * the adapter, this is the adapter.
     */
    Fragment fragment = this;

    LinearLayout layout;

    FancyButton btnAdd;
    FancyButton btnImport;
    CheckBox cbXianSTY;
    EditText etKey;
    RecyclerView rvKeH;


    KeHSDAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    List<KeH> pullList;


    void init(){
        U.redrawFancyButton(getContext(), btnAdd, "add");
        U.redrawBtnIconColorText(getContext(), btnImport, "\uf022", R.color.btn_import, getString(R.string.btn_import));
        setAdapter();
    }


    /**
     * The checkbox picks ShiFQY 0 rather than 1. greenDAO ANDs the where conditions, so a key such
     * as "13" gives ShiFQY = 1 AND (ShouJH LIKE %13% OR XingM LIKE %13% OR BeiZ LIKE %13%). An
     * empty key adds no text filter.
     */
    private void setAdapter(){
        try {
            QueryBuilder<KeH> qb = U.getDaoSession(getActivity()).getKeHDao().queryBuilder();
            if (cbXianSTY.isChecked()) qb.where(KeHDao.Properties.ShiFQY.eq(0));
            else qb.where(KeHDao.Properties.ShiFQY.eq(1));
            String text = etKey.getText().toString();
            if(text.length() > 0){
                qb.whereOr(KeHDao.Properties.ShouJH.like("%" + text + "%"),
                        KeHDao.Properties.XingM.like("%" + text + "%"),
                        KeHDao.Properties.BeiZ.like("%" + text + "%"));
            }
            qb.orderRaw(KeHDao.Properties.XingM.columnName).limit(1000);
            // pullList_ is the full query result. The adapter shows pullList, built from it by
            // U.addPullList, and the scroll listener keeps pullList_ to build more from.
            List<KeH> pullList_ = qb.list();
            pullList = U.addPullList(pullList_, null);
            mAdapter = new KeHSDAdapter(getContext());
            mLayoutManager = new LinearLayoutManager(getContext());
            rvKeH.setLayoutManager(mLayoutManager);
            rvKeH.setAdapter(mAdapter);
            // Each filter change calls setAdapter again. Clearing stops older listeners, which
            // still hold an earlier pullList_, from stacking up.
            rvKeH.clearOnScrollListeners();
            rvKeH.addOnScrollListener(onScrollListener(pullList_, mLayoutManager));
        }catch (Exception e){
            U.recordError(getActivity(), e, TAG);
        }
    }

    private RecyclerView.OnScrollListener onScrollListener(final List pullList_ , final LinearLayoutManager layoutManager){
        return  new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    // Fetches more only while the shown list is shorter than the full result, and
                    // only when scrolling has stopped on the last row.
                    if(pullList.size() != pullList_.size()) {
                        pullList = U.addPullList(pullList_, pullList);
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


    void onCheckedChange(){
        setAdapter();
    }

    void onTextChange(){
        setAdapter();
    }

    void onClickBtnAdd(){
        try {
            DialogFragment frag = new SetCustomer2Frag_();
            frag.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), frag);
        }catch (Exception e){
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Dialogs opened by the add button, or by onResult45, send no position, so the whole list is
     * reloaded. An edit of a tapped row sends its position, and only that row is read again from
     * the database and redrawn.
     */
    void onResult(Intent data){
        String position = U.getStringExtra(data, "position", "-1");
        String keHNo = U.getStringExtra(data, "keHNo", "-1");
        if(position.equals("-1") || keHNo.equals("-1")){
            setAdapter();
        }else{
            try {
                KeH keH = U.getDaoSession(getContext()).getKeHDao().load(keHNo);
                pullList.set(Integer.parseInt(position), keH);
                mAdapter.notifyItemChanged(Integer.parseInt(position));
            }catch (Exception e){
                U.recordError(getContext(), e, TAG);
            }
        }
    }

    void onClickBtnImport(){
        // Without contacts permission, the tap does nothing.
        if(U.hasContactsPermission(getActivity())){
            try {
                DialogFragment frag = new SetCustomer3Frag_();
                frag.setTargetFragment(this, 45);
                U.showDialogFragment(getFragmentManager(), frag);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The list is refreshed first so that imported rows appear. When exactly one contact was
     * imported, its key comes back, and the edit dialog opens for that new record.
     */
    void onResult45(Intent data){
        setAdapter();
        String keHNo = U.getStringExtra(data, "keHNo", "-1");
        if(! keHNo.equals("-1")){
            try {
                Bundle bundle = new Bundle();
                bundle.putString("keHNo", keHNo);
                DialogFragment frag = new SetCustomer2Frag_();
                frag.setArguments(bundle);
                frag.setTargetFragment(this, 1);
                U.showDialogFragment(getFragmentManager(), frag);
            }catch (Exception e){
                U.recordError(getContext(), e, TAG);
            }
        }
    }

    void setLayout(){
        U.hideSoftInput(getContext(), layout);
    }


    class KeHSDAdapter extends RecyclerView.Adapter<KeHSDAdapter.MyViewHolder> {

        private Context mContext;
        KeHSDAdapter(Context context){
            this.mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_customer_item, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int i) {
            try {
                holder.tvPhone.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                KeH keH = pullList.get(i);
                String shouJH = keH.getShouJH();
                // Each bind resets every view, because holders are reused for other records.
                U.setImgLayoutParams(getActivity(), holder.imgTuP, 3.5);
                U.redrawImage(getContext(), holder.imgTuP, keH.getTuPNo(), R.drawable.need_people);
                setPhoneIconVisible(shouJH, holder.btnPhone);
                holder.btnEdit.setVisibility(View.VISIBLE);
                // The phone field becomes INVISIBLE when hidden, so the row keeps its height,
                // while the name and note use GONE. The numbers passed are display lengths.
                U.setTextAndVisible(holder.tvPhone, shouJH, 20, View.INVISIBLE);
                U.setTextAndVisible(holder.tvName, keH.getXingM(), 15, View.GONE);
                U.setTextAndVisible(holder.tvNote, keH.getBeiZ(), 50, View.GONE);
                // The edit button is shown but cannot be clicked, so taps fall through to the row
                // layout, whose listener opens the editor.
                holder.btnEdit.setClickable(false);
                holder.layout.setOnClickListener(onClickLayout(keH.get_no(), i));
                redrawBackgroundColor(keH.getShiFQY(), holder.layout);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        private void setPhoneIconVisible(String shouJH, View btnPhone){
            // INVISIBLE rather than GONE keeps the other row views in place when there is no phone
            // number.
            if(shouJH.length() > 0) btnPhone.setVisibility(View.VISIBLE);
            else btnPhone.setVisibility(View.INVISIBLE);
        }

        private void redrawBackgroundColor(int shiFQY, View layout){
            // ShiFQY 0 records get the ColdGray background, which sets them apart when the
            // checkbox lists them.
            if(shiFQY == 0){
                layout.setBackgroundColor(getResources().getColor(R.color.ColdGray));
            }else {
                layout.setBackgroundColor(getResources().getColor(R.color.item_color));
            }
        }

        /**
         * The position is fixed when the row is bound. onResult later uses it to replace and
         * redraw that exact row.
         */
        private View.OnClickListener onClickLayout(final String keHNo, final int position){
            return v -> {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("keHNo", keHNo);
                    bundle.putString("position", String.valueOf(position));
                    DialogFragment frag = new SetCustomer2Frag_();
                    frag.setArguments(bundle);
                    frag.setTargetFragment(fragment, 1);
                    U.showDialogFragment(getFragmentManager(), frag);
                }catch (Exception e){
                    U.recordError(getContext(), e, TAG);
                }
            };
        }


        @Override
        public int getItemCount() {
            return pullList != null ? pullList.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout layout;
            FancyButton btnPhone;
            FancyButton btnEdit;
            TextView tvName;
            TextView tvPhone;
            TextView tvNote;
            ImageView imgTuP;

            MyViewHolder(View itemView) {
                super(itemView);
                tvPhone = itemView.findViewById(R.id.tvPhone);
                tvName = itemView.findViewById(R.id.tvName);
                tvNote = itemView.findViewById(R.id.tvNote);
                imgTuP = itemView.findViewById(R.id.imgTuP);
                layout = itemView.findViewById(R.id.layout);
                btnEdit = itemView.findViewById(R.id.btnEdit);
                btnPhone = itemView.findViewById(R.id.btnPhone);
            }
        }
    }
}
