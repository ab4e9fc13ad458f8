/*
 * Shows a searchable list of active FenL records (ShiFQY 1) ordered by name; the add button and
 * row taps open SetClothingType2Frag_ to add or edit a record. setAdapter runs the query for the
 * etKey text and keeps the full result. It gives the adapter pullList, built from that result by
 * U.addPullList and extended on scroll by the listener from onScrollListener. The adapter reads
 * pullList directly, so every change to that field is followed by a notify call. When the dialog
 * reports back, setResult either patches the one row at the returned position or reruns
 * setAdapter.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.FenL;
import com.lorvinex.checks.dao.FenLDao;
import com.lorvinex.fuzxd.utils.U;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

/*
* 功能：类型
* 参数：无
*/
public class SetClothingTypeFrag extends BaseFragment {

    private static final String TAG = SetClothingTypeFrag.class.getSimpleName();

    EditText etKey;

    FancyButton btnAdd;

    RecyclerView rvData;

    LinearLayout layout;

    Fragment fragment = this;

    LinearLayoutManager mLayoutManager;
    SetClothingTypeAdapter mAdapter;
    List<FenL> pullList;

    void init(){

        U.redrawFancyButton(getContext(), btnAdd, "add");

        setAdapter();
    }

    private void setAdapter(){

        try {

            DaoSession daoSession = U.getDaoSession(getActivity());
            FenLDao fenLDao = daoSession.getFenLDao();

            QueryBuilder qb = fenLDao.queryBuilder();

            String key = etKey.getText().toString();

            // A non-empty key narrows the list to names containing it anywhere; an empty key adds
            // no condition.
            if(key.length()>0)
                qb.where(FenLDao.Properties.FenLMC.like("%"+key+"%"));

            qb
                    .where(FenLDao.Properties.ShiFQY.eq(1))
                    .orderRaw(FenLDao.Properties.FenLMC.columnName);

            // Only the scroll listener keeps the full result; the adapter sees just pullList.
            List list = qb.list();

            pullList =U.addPullList(list, null);

            mAdapter = new SetClothingTypeAdapter(getContext());

            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);

            rvData.setAdapter(mAdapter);
            // Old listeners hold the previous query's list, so they are removed before a new one
            // is added each time the adapter is rebuilt.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(list, mLayoutManager));

        }catch (Exception e) {

            U.recordError(getActivity(), e, TAG);
        }
    }

    private RecyclerView.OnScrollListener onScrollListener(final List fullList, final LinearLayoutManager layoutManager){

        return new RecyclerView.OnScrollListener() {

            // Written by onScrolled and read when scrolling stops, because the state callback
            // carries no position of its own.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads more only when the list has come to rest, the last adapter item is
                // visible, and pullList still differs in size from the query result. For example,
                // with 40 rows and 20 shown, stopping with index 19 visible gives 19 + 1 == 20, so
                // more are added.
                if (newState == RecyclerView.SCROLL_STATE_IDLE

                        && lastVisibleItem + 1 == mAdapter.getItemCount()

                        && pullList.size() != fullList.size()) {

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

    void onTextChange(){

        setAdapter();
    }

    void onClickBtnAdd(){

        try {

            // No arguments are set, so the dialog treats this as a new record.
            DialogFragment dialogFragment = new SetClothingType2Frag_();
            dialogFragment.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), dialogFragment);

        }catch (Exception e) {

            U.recordError(getActivity(), e, TAG);
        }
    }

    //退出对话框 后刷新
    void setResult(Intent data){

        // Both extras default to "-1". A new record comes back with fenLNo "-1" and position "-1",
        // and any result missing either value falls through to a full reload.
        int position = Integer.parseInt(U.getStringExtra(data, "position", "-1"));
        String fenLNo = U.getStringExtra(data, "fenLNo", "-1");

        if(position == -1 || fenLNo.equals("-1")){

            setAdapter();
            return;
        }

        try {

            DaoSession daoSession = U.getDaoSession(getContext());
            FenLDao fenLDao = daoSession.getFenLDao();

            FenL fenL = fenLDao.load(fenLNo);

            // ShiFQY 0 means the dialog soft-deleted the row, so it is removed from pullList and
            // notifyItemRangeChanged rebinds the rows after it; otherwise the reloaded record
            // replaces the old one in place.
            if(fenL.getShiFQY() == 0){
                pullList.remove(position);
                mAdapter.notifyItemRemoved(position);

                mAdapter.notifyItemRangeChanged(position, pullList.size());


            }else {
                pullList.set(position, fenL);
                mAdapter.notifyItemChanged(position);
            }

        }catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }

    }

    void setLayout(){

        U.hideSoftInput(getContext(), layout);
    }

    class SetClothingTypeAdapter extends RecyclerView.Adapter<SetClothingTypeAdapter.MyViewHolder> {

        private Context mContext;

        SetClothingTypeAdapter(Context mContext){

            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.spn_item, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position){

            try {

                final FenL fenL = pullList.get(position);
                final String fenLNo = fenL.get_no();

                holder.tv.setText(fenL.getFenLMC());

                U.redrawBtnIconOnly(mContext, holder.btnLeft, "\uf0da", R.color.RoyalBlue);
                // Not clickable, so the button does not take the tap, leaving it to the row's
                // layout listener.
                holder.btnEdit.setClickable(false);

                holder.layout.setOnClickListener(view -> {
                    try {

                        DialogFragment dialogFragment = new SetClothingType2Frag_();

                        Bundle bundle = new Bundle();

                        bundle.putString("fenLNo", fenLNo);
                        // getAdapterPosition is read at tap time instead of using the bound
                        // position, so after removals above this row the dialog still gets the
                        // current index, which setResult later uses.
                        bundle.putString("position", holder.getAdapterPosition()+"");

                        dialogFragment.setArguments(bundle);
                        dialogFragment.setTargetFragment(fragment, 1);
                        U.showDialogFragment(getFragmentManager(), dialogFragment);

                    }catch (Exception e) {

                        U.recordError(getActivity(), e, TAG);
                    }
                });

            }catch (Exception e){

                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {

            // pullList is null until setAdapter first assigns it, so the count is 0 before then.
            return pullList != null ? pullList.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder  {

            TextView tv;
            LinearLayout layout;
            FancyButton btnEdit, btnLeft;

            MyViewHolder(View view) {

                super(view);

                tv = (TextView)view.findViewById(R.id.tv);
                layout = (LinearLayout)view.findViewById(R.id.layout);
                btnEdit = (FancyButton)view.findViewById(R.id.btnEdit);
                btnLeft = (FancyButton)view.findViewById(R.id.btnLeft);
            }
        }
    }
}
