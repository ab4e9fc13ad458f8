/*
 * Lists FenL records read through the greenDAO session, keeping those with ShiFQY 1 and, if a key
 * is typed, those whose FenLMC contains it. The record passed in as fenLNo is highlighted. Tapping
 * a row, or the "no" button, reports to the target fragment under request code 11 and hides the
 * dialog: "no" sends "-1". The add button and each row's edit button open SetClothingType2Frag_
 * with request code 1, and onResult either patches the edited row in place or reloads the list.
 * pullList holds the part of the query result shown so far, and a scroll listener grows it with
 * U.addPullList.
 */
package com.lorvinex.fuzxd.common;

import android.app.Activity;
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
import com.lorvinex.checks.dao.FenL;
import com.lorvinex.checks.dao.FenLDao;
import com.lorvinex.fuzxd.frag.BaseDialogFragment;
import com.lorvinex.fuzxd.frag.SetClothingType2Frag_;
import com.lorvinex.fuzxd.utils.U;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class SelectClothingTypeFrag extends BaseDialogFragment {

    private static final String     TAG = SelectClothingTypeFrag.class.getSimpleName();

    LinearLayout                          layout;
    EditText                              etKey;
    FancyButton                           btnNo, btnAdd, btnClose;
    TextView                              tvFenLNo;
    RecyclerView                          rvData;

    LinearLayoutManager                   mLayoutManager;
    SelectClothingTypeAdapter             mAdapter;
    /**
     * The adapter reads this field directly, so setAdapter, the scroll listener and onResult
     * change what is shown by replacing or editing it.
     */
    List<FenL>                            pullList;

    void init() {
        U.visibleFragment(getContext(), layout);
        U.redrawFancyButton(getContext(), btnNo, "no");
        U.redrawFancyButton(getContext(), btnClose, "close");
        U.redrawFancyButton(getContext(), btnAdd, "add_circle");
        U.setArgmentItem(getArguments(), "fenLNo", tvFenLNo, "-1");
        setAdapter();
    }

    private void setAdapter() {
        try {
            QueryBuilder qb = U.getDaoSession(getActivity())
                    .getFenLDao().queryBuilder();
            String key = etKey.getText().toString();
            if (key.length() > 0) {
                // greenDAO passes the pattern as a bound argument, so a quote in the key needs no
                // escaping, unlike the raw SQL in the picture dialog.
                qb.where(FenLDao.Properties.FenLMC.like("%" + key + "%"));
            }
            // Conditions on the same builder are joined with AND. orderRaw sorts by the raw FenLMC
            // column, ascending by default.
            qb.where(FenLDao.Properties.ShiFQY.eq(1))
                    .orderRaw(FenLDao.Properties.FenLMC.columnName);
            List<FenL> fullList = qb.list();
            // A null second argument starts a fresh list. Later scroll calls pass the current
            // pullList so it can grow.
            pullList = U.addPullList(fullList, null);
            // The checked number is read from tvFenLNo, so the row that matches the caller's
            // current choice gets the yellow background.
            mAdapter = new SelectClothingTypeAdapter(getContext(), tvFenLNo.getText().toString(), this);
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(fullList, mLayoutManager));
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Works like the picture dialog's listener, but the list is grown here. When pullList is still
     * shorter than fullList, the next batch is added and the whole adapter is refreshed.
     */
    private RecyclerView.OnScrollListener onScrollListener(List fullList, LinearLayoutManager mLayoutManager) {
        return new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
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
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        };
    }

    void onTextChange() {
        setAdapter();
    }

    /**
     * "-1" tells the target that no FenL was chosen. The dialog hides only when a target fragment
     * exists.
     */
    void onClickBtnNo() {
        try {
            Fragment targetFragment = getTargetFragment();
            if (targetFragment != null) {
                targetFragment.onActivityResult(11, Activity.RESULT_OK,
                    new Intent().putExtra("fenLNo", "-1")
                );
                U.goneFragment(getContext(), this, layout);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    void onClickBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }

    /**
     * No arguments are passed, so the result arrives with no position. onResult then falls back to
     * a full reload.
     */
    void onClickBtnAdd() {
        try {
            DialogFragment fragment = new SetClothingType2Frag_();
            fragment.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), fragment);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * A missing position or fenLNo yields -1 or "-1", as after an add, and the whole list is
     * reloaded. Otherwise the record is reloaded. If its ShiFQY is now 0, it leaves the list;
     * otherwise its row is replaced. For example, removing position 3 from 10 rows leaves 9, and
     * the range notify from 3 rebinds the shifted rows so their edit buttons send the right
     * positions.
     */
    void onResult(Intent intent) {
        int position = Integer.parseInt(U.getStringExtra(intent, "position", "-1"));
        String fenLNo = U.getStringExtra(intent, "fenLNo", "-1");
        if (position == -1 || fenLNo.equals("-1")) {
            setAdapter();
            return;
        }
        try {
            FenL bean = U.getDaoSession(getContext()).getFenLDao().load(fenLNo);
            if (bean.getShiFQY() == 0) {
                pullList.remove(position);
                mAdapter.notifyItemRemoved(position);
                mAdapter.notifyItemRangeChanged(position, pullList.size());
            } else {
                pullList.set(position, bean);
                mAdapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

    class SelectClothingTypeAdapter extends RecyclerView.Adapter<SelectClothingTypeAdapter.MyViewHolder> {

        private Context                 mContext;
        private DialogFragment          mFragment;
        private String                  checkedFenLNo;

        SelectClothingTypeAdapter(Context context, String checkedFenLNo, DialogFragment fragment) {
            mContext = context;
            this.checkedFenLNo = checkedFenLNo;
            mFragment = fragment;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.spn_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            try {
                final FenL bean = pullList.get(position);
                final String fenLNo = bean.get_no();

                holder.tv.setText(U.subString(bean.getFenLMC(), 50));
                U.redrawBtnIconOnly(mContext, holder.btnLeft, "\uf0da", R.color.RoyalBlue);

                holder.layout.setOnClickListener(view -> {
                    try {
                        Fragment targetFragment = getTargetFragment();
                        if (targetFragment != null) {
                            targetFragment.onActivityResult(11, Activity.RESULT_OK,
                                new Intent().putExtra("fenLNo", fenLNo)
                            );
                            U.goneFragment(getContext(), mFragment, layout);
                        }
                    } catch (Exception e) {
                        U.recordError(getActivity(), e, TAG);
                    }
                });

                holder.btnEdit.setOnClickListener(view -> {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("fenLNo", fenLNo);
                        // The position is read at click time, not captured at bind time, so it
                        // stays correct after earlier rows are removed.
                        bundle.putString("position", String.valueOf(holder.getAdapterPosition()));
                        DialogFragment fragment = new SetClothingType2Frag_();
                        fragment.setArguments(bundle);
                        fragment.setTargetFragment(mFragment, 1);
                        U.showDialogFragment(getFragmentManager(), fragment);
                    } catch (Exception e) {
                        U.recordError(getActivity(), e, TAG);
                    }
                });

                // Rows are recycled, so both branches must set the background. Otherwise a reused
                // row would keep the yellow highlight.
                if (fenLNo.equals(checkedFenLNo)) {
                    holder.layout.setBackgroundColor(getResources().getColor(R.color.Yellow));
                } else {
                    holder.layout.setBackgroundColor(getResources().getColor(R.color.item_color));
                }

            } catch (Exception e) {
                // An error while binding one row is printed and skipped, leaving that row partly
                // bound instead of stopping the list.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // pullList is null until setAdapter first succeeds, so the list reports zero rows
            // instead of failing.
            return pullList != null ? pullList.size() : 0;
        }

        /**
         * Holds the row's text, its root layout for the select tap, and its edit and left buttons.
         */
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
