/*
 * Lists enabled ShouZFL category records in a RecyclerView, filtered by the text in etKey, and
 * opens SetIncomeType2Frag to add or edit them. setAdapter queries the DAO and keeps the full
 * result in a local list. The inner adapter reads pullList, which is built from that list by
 * U.addPullList and extended on scroll until its size equals the full list. setResult takes the
 * dialog's result intent and either patches one row of pullList or rebuilds everything with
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
import com.lorvinex.checks.dao.ShouZFL;
import com.lorvinex.checks.dao.ShouZFLDao;
import com.lorvinex.fuzxd.utils.U;

import de.greenrobot.dao.query.QueryBuilder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

@EFragment(R.layout.frag_set_income_type)
public class SetIncomeTypeFrag extends BaseFragment {
    @ViewById
    LinearLayout layout;
    @ViewById
    FancyButton btnAdd;
    @ViewById
    RecyclerView rvData;
    @ViewById
    EditText etKey;

    private final static String TAG = SetIncomeTypeFrag.class.getSimpleName();

    /**
     * Passed into the adapter, which sets it as the target fragment of edit dialogs so their
     * results come back to this fragment.
     */
    Fragment fragment = this;

    LinearLayoutManager mLayoutManager;

    /**
     * Holds the rows the adapter shows, derived from the latest query result and replaced on every
     * setAdapter call.
     */
    List<ShouZFL> pullList;
    SetIncomeTypeAdapter mAdapter;

    @AfterViews
    void init() {
        U.redrawFancyButton(getContext(), btnAdd, "add");

        setAdapter();
    }

    /**
     * Rebuilds the query, adapter, layout manager and scroll listener from scratch. Called at
     * start, on every text change in etKey, and when a result cannot be applied to a single row.
     */
    private void setAdapter() {
        try {
            DaoSession daoSession = U.getDaoSession(getActivity());
            // Only enabled records (ShiFQY 1) are listed, and rows with PaiX 6 are always left
            // out.
            QueryBuilder qb = daoSession.getShouZFLDao().queryBuilder().where(ShouZFLDao.Properties.ShiFQY.eq(1), ShouZFLDao.Properties.PaiX.notEq(6));

            String key = etKey.getText().toString();
            if (key.length() > 0) {
                // This is a substring match, so a key of "rent" matches a name such as "house
                // rent". An empty key adds no condition.
                qb.where(ShouZFLDao.Properties.ShouZFLMC.like("%" + key + "%"));
            }

            // Rows are sorted by PaiX first and then by name, so records saved with PaiX 99 come
            // after those with lower sort values.
            List<ShouZFL> list = qb.orderRaw(String.format("%s, %s", ShouZFLDao.Properties.PaiX.columnName, ShouZFLDao.Properties.ShouZFLMC.columnName)).list();
            pullList = U.addPullList(list, null);

            mAdapter = new SetIncomeTypeAdapter(getContext(), fragment);
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);

            // Old listeners are cleared first because each rebuild adds a new one that holds the
            // new list. Without this, earlier listeners would keep extending pullList from stale
            // results.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(list, mLayoutManager));
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    private RecyclerView.OnScrollListener onScrollListener(List list, LinearLayoutManager mLayoutManager) {
        return new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // More rows load only when scrolling stops with the last adapter row visible
                    // and pullList is still shorter than the full list. For example, with 50
                    // records and 20 shown, stopping on row index 19 extends pullList.
                    if (lastVisibleItem + 1 == mAdapter.getItemCount()) {
                        if (pullList.size() != list.size()) {
                            pullList = U.addPullList(list, pullList);

                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Recorded on every scroll so the idle check sees the final visible position.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        };
    }

    @TextChange
    void onTextChange() {
        setAdapter();
    }

    @Click
    void onClickBtnAdd() {
        try {
            DialogFragment f = new SetIncomeType2Frag_();
            f.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), f);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    void setResult(Intent data) {
        // Missing extras default to "-1". A position of -1 (a new record opened from btnAdd) or a
        // key of "-1" (what SetIncomeType2Frag sends after an insert) forces a full reload.
        int position = Integer.parseInt(U.getStringExtra(data, "position", "-1"));
        String shouZFLNo = U.getStringExtra(data, "shouZFLNo", "-1");

        if (position == -1 || shouZFLNo.equals("-1")) {
            setAdapter();
        } else {
            try {
                DaoSession daoSession = U.getDaoSession(getContext());
                ShouZFL shouZFL = daoSession.getShouZFLDao().load(shouZFLNo);

                // ShiFQY 0 means the dialog soft-deleted the record, so its row is removed.
                // Otherwise the reloaded record replaces the row so a changed name or FenL shows
                // at once.
                if (shouZFL.getShiFQY() == 0) {
                    pullList.remove(position);

                    mAdapter.notifyItemRemoved(position);
                    // Rebinds rows from the removed index onward, since their indices shifted by
                    // one.
                    mAdapter.notifyItemRangeChanged(position, pullList.size());
                } else {
                    pullList.set(position, shouZFL);
                    mAdapter.notifyItemChanged(position);
                }
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
        }
    }

    @Click({R.id.layout})
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

    class SetIncomeTypeAdapter extends RecyclerView.Adapter<SetIncomeTypeAdapter.MyViewHolder> {
        private Context mContext;
        private Fragment fragment;

        SetIncomeTypeAdapter(Context mContext, Fragment fragment) {
            this.mContext = mContext;
            this.fragment = fragment;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.spn_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            try {
                ShouZFL shouZFL = pullList.get(position);
                final String shouZFLNo = shouZFL.get_no();

                holder.tv.setText(shouZFL.getShouZFLMC());
                // Clicks are handled by the whole row layout, not by btnEdit.
                holder.btnEdit.setClickable(false);

                if (shouZFL.getFenL() == 1) {
                    U.redrawFancyButton(mContext, holder.btnLeft, "income");
                } else {
                    U.redrawFancyButton(mContext, holder.btnLeft, "exp");
                }

                // ShanC 1 rows get a red icon, a gray background and no click listener, so they
                // cannot be opened for editing. ShanC 0 rows get the edit icon and open
                // SetIncomeType2Frag.
                if (shouZFL.getShanC() == 1) {
                    U.redrawBtnIconOnly(mContext, holder.btnEdit, "\uf06a", R.color.Red);
                    holder.layout.setBackgroundColor(getResources().getColor(R.color.ColdGray));
                } else {
                    U.redrawFancyButton(mContext, holder.btnEdit, "edit");
                    holder.layout.setBackgroundColor(getResources().getColor(R.color.item_color));
                }

                if (shouZFL.getShanC() == 0) {
                    holder.layout.setOnClickListener(view -> {
                        try {
                            DialogFragment f = new SetIncomeType2Frag_();

                            Bundle args = new Bundle();
                            args.putString("shouZFLNo", shouZFLNo);
                            // The position is read when the row is tapped, not captured at bind
                            // time, so it stays correct after setResult has removed earlier rows.
                            args.putString("position", String.valueOf(holder.getAdapterPosition()));

                            f.setArguments(args);
                            f.setTargetFragment(fragment, 1);

                            U.showDialogFragment(getFragmentManager(), f);
                        } catch (Exception e) {
                            U.recordError(getActivity(), e, TAG);
                        }
                    });
                } else {
                    // The listener is cleared explicitly because a recycled holder may still carry
                    // one from an earlier editable row.
                    holder.layout.setOnClickListener(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Returns zero before the first successful setAdapter, while pullList is still null.
            return pullList != null ? pullList.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;
            LinearLayout layout;
            FancyButton btnEdit, btnLeft;

            MyViewHolder(View view) {
                super(view);
                tv = (TextView) view.findViewById(R.id.tv);
                layout = (LinearLayout) view.findViewById(R.id.layout);
                btnEdit = (FancyButton) view.findViewById(R.id.btnEdit);
                btnLeft = (FancyButton) view.findViewById(R.id.btnLeft);
            }
        }
    }
}
