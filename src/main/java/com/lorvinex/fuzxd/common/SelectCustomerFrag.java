/*
 * Lets the user search and pick one active customer from a paged list in a dialog, or clear the
 * choice. The customer number goes back to the target fragment with request code 55. setAdapter
 * builds a query from the search box, keeps a growing slice of the matches in pullList, and
 * installs a scroll listener that extends that slice. The customer whose number sits in tvKeHNo is
 * highlighted. Add and edit open a customer editor whose result comes back through onResult, which
 * either reloads everything or patches one row.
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
import com.lorvinex.fuzxd.frag.SetCustomer2Frag_;
import com.lorvinex.fuzxd.utils.U;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class SelectCustomerFrag extends DialogFragment {
    private static final String TAG = SelectCustomerFrag.class.getSimpleName();

    LinearLayout layout;
    RecyclerView rvKeH;
    EditText etKey;
    TextView tvKeHNo;
    FancyButton btnNo;
    FancyButton btnClose;
    FancyButton btnAdd;
    LinearLayoutManager mLayoutManager;
    SelectCustomerAdapter mAdapter;
    /**
     * Shared with the adapter and the scroll listener, and reassigned on each load.
     */
    List<KeH> pullList;

    void init() {
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());// 设置透明度
        U.redrawFancyButton(getContext(), btnNo, "no");
        U.redrawFancyButton(getContext(), btnClose, "close");
        U.redrawFancyButton(getContext(), btnAdd, "add_circle");
        // tvKeHNo must be filled here before setAdapter, which reads its text as the number to
        // highlight.
        U.setArgmentItem(getArguments(), "keHNo", tvKeHNo, "-1");
        setAdapter();
    }

    /**
     * Every text change re-runs the whole query and replaces the adapter, so the list goes back to
     * its first batch.
     */
    void onTextChange() {
        setAdapter();
    }

    private void setAdapter() {
        try {
            QueryBuilder<KeH> queryBuilder = U.getDaoSession(getActivity()).getKeHDao().queryBuilder();
            String keyStr = etKey.getText().toString();
            // An empty key skips the filter. Otherwise a row matches if the key appears anywhere
            // in its phone, name or note.
            if (keyStr.length() > 0)
                queryBuilder.whereOr(
                        KeHDao.Properties.ShouJH.like("%" + keyStr + "%"),
                        KeHDao.Properties.XingM.like("%" + keyStr + "%"),
                        KeHDao.Properties.BeiZ.like("%" + keyStr + "%")
                );
            // Only customers with ShiFQY equal to 1 are listed, ordered by name; this condition
            // also applies on top of the search filter.
            queryBuilder.where(KeHDao.Properties.ShiFQY.eq(1))
                    .orderRaw(KeHDao.Properties.XingM.columnName);
            List<KeH> fullList = queryBuilder.list();
            pullList = U.addPullList(fullList, null);
            mAdapter = new SelectCustomerAdapter(getContext(), SelectCustomerFrag.this, tvKeHNo.getText().toString());
            mLayoutManager = new LinearLayoutManager(getContext());
            rvKeH.setLayoutManager(mLayoutManager);
            rvKeH.setAdapter(mAdapter);
            // Clearing first keeps each keystroke's reload from leaving extra listeners tied to
            // older result lists.
            rvKeH.clearOnScrollListeners();
            rvKeH.addOnScrollListener(onScrollListener(fullList, mLayoutManager));
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    private RecyclerView.OnScrollListener onScrollListener(final List fullList,
                                                           final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // More rows load only when scrolling stops on the last adapter row and
                    // fullList still has rows that are not yet in pullList.
                    if (lastVisibleItem + 1 == mAdapter.getItemCount()) {
                        //判相等：若添加后等于原来，表明已全部添加,不需再addPullList
                        if (pullList.size() != fullList.size()) {
                            pullList = U.addPullList(fullList, pullList);
                            mAdapter.notifyDataSetChanged();
                        }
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

    /**
     * Returns "-1" as the customer number to mean no customer, under the same request code 55 as a
     * normal pick; the dialog closes only if there is a target.
     */
    void onClickBtnNo() {
        try {
            Fragment mFragment = getTargetFragment();
            Intent intent = new Intent()
                    .putExtra("keHNo", "-1");
            if (mFragment != null) {
                mFragment.onActivityResult(55, Activity.RESULT_OK, intent);
                U.goneFragment(getContext(), this, layout);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    void onClickBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }

    void onClickBtnAdd() {
        try {
            DialogFragment mFragment = new SetCustomer2Frag_();
            // Targeting this dialog with request code 1 sends the editor's result to onResult.
            mFragment.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), mFragment);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    void onResult(Intent intent) {
        // Missing extras default to "-1". A position of -1 or a number of "-1" leaves no single
        // row to patch, so the list is rebuilt from the database.
        int position = Integer.parseInt(U.getStringExtra(intent, "position", "-1"));
        String keHNo = U.getStringExtra(intent, "keHNo", "-1");
        if (position == -1 || keHNo.equals("-1")) {
            setAdapter();
        } else {
            try {
                KeHDao mDao = U.getDaoSession(getContext()).getKeHDao();
                // Reloads the edited customer by key to read its saved state.
                KeH mItem = mDao.load(keHNo);
                // A customer switched to ShiFQY 0 no longer belongs in this list. For example,
                // editing row 3 of 10 removes that row, and the range change rebinds the rows
                // after it so their edit buttons capture their new positions.
                if (mItem.getShiFQY() == 0) {
                    pullList.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.notifyItemRangeChanged(position, pullList.size());
                } else {
                    // Still active: the fresh record replaces the old one at the same position,
                    // and only that row is redrawn.
                    pullList.set(position, mItem);
                    mAdapter.notifyItemChanged(position);
                }
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
        }
    }

    /**
     * Hides the soft keyboard that the search box may have opened.
     */
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

    // SelectCustomerAdapter ************************************************************************************
    class SelectCustomerAdapter extends RecyclerView.Adapter<SelectCustomerAdapter.MyViewHolder> {
        private Context mContext;
        private DialogFragment mFragment;
        /**
         * Customer number to highlight, copied from tvKeHNo when the adapter is built.
         */
        private String checkedKeHNo;

        SelectCustomerAdapter(Context context, DialogFragment fragment, String keHNo) {
            this.mContext = context;
            this.checkedKeHNo = keHNo;
            this.mFragment = fragment;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_customer_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                KeH mItem = pullList.get(position);
                String keHNo = mItem.get_no();//客户key
                // Hides the phone button and shows the edit button on every bind, so recycled rows
                // always look the same in this picker.
                holder.btnPhone.setVisibility(View.INVISIBLE);
                holder.btnEdit.setVisibility(View.VISIBLE);
                U.setImgLayoutParams(getActivity(), holder.imgTuP, 3.5);
                U.redrawImage(getContext(), holder.imgTuP, mItem.getTuPNo(),
                        R.drawable.need_people);
                // 手机号
                U.setTextAndVisible(holder.tvPhone, mItem.getShouJH(), 25, View.INVISIBLE);
                // 名字
                U.setTextAndVisible(holder.tvName, mItem.getXingM(), 25, View.GONE);
                // 备注
                U.setTextAndVisible(holder.tvNote, mItem.getBeiZ(), 50, View.GONE);
                // 当前客户高亮
                redrawBackgroundColor(keHNo, holder.layout);
                // Both listeners capture this bind's number and position. The position stays
                // correct only because onResult notifies every row it shifts.
                holder.layout.setOnClickListener(onClickLayout(keHNo));
                holder.btnEdit.setOnClickListener(onClickBtnEdit(keHNo, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private View.OnClickListener onClickLayout(final String keHNo) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Sends the tapped customer's number back and hides this dialog; with no
                        // target, the tap does nothing.
                        Fragment targetFragment = getTargetFragment();
                        Intent intent = new Intent()
                                .putExtra("keHNo", keHNo);
                        if (targetFragment != null) {
                            targetFragment.onActivityResult(55, Activity.RESULT_OK, intent);
                            U.goneFragment(mContext, mFragment, layout);
                        }
                    } catch (Exception e) {
                        U.recordError(getContext(), e, TAG);
                    }
                }
            };
        }

        private View.OnClickListener onClickBtnEdit(final String keHNo, final int position) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // onResult reads "keHNo" and "position" from the returned intent to patch
                        // one row, which is why both are passed as strings here.
                        Bundle bundle = new Bundle();
                        bundle.putString("keHNo", keHNo);
                        bundle.putString("position", String.valueOf(position));
                        DialogFragment fragment = new SetCustomer2Frag_();
                        fragment.setArguments(bundle);
                        // The target is this picker dialog, so the edit result lands in onResult.
                        fragment.setTargetFragment(mFragment, 1);
                        U.showDialogFragment(getFragmentManager(), fragment);
                    } catch (Exception e) {
                        U.recordError(getContext(), e, TAG);
                    }
                }
            };
        }

        private void redrawBackgroundColor(String keHNo, View mView) {
            // Yellow marks the customer passed in as current. Every other row gets the normal item
            // color, which also resets recycled rows.
            if (keHNo.equals(checkedKeHNo)) {
                mView.setBackgroundColor(getResources().getColor(R.color.Yellow));
            } else {
                mView.setBackgroundColor(getResources().getColor(R.color.item_color));
            }
        }

        // 返回pullList的条数
        @Override
        public int getItemCount() {
            // Returns zero before the first load.
            return pullList != null ? pullList.size() : 0;
        }

        // 自定义的ViewHolder，持有每个Item的的所有界面元素
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvPhone, tvName, tvNote;
            ImageView imgTuP;
            RelativeLayout layout;
            FancyButton btnEdit, btnPhone;

            MyViewHolder(View view) {
                super(view);
                tvPhone = (TextView) view.findViewById(R.id.tvPhone);
                tvName = (TextView) view.findViewById(R.id.tvName);
                tvNote = (TextView) view.findViewById(R.id.tvNote);
                imgTuP = (ImageView) view.findViewById(R.id.imgTuP) ;
                layout = (RelativeLayout) view.findViewById(R.id.layout);
                btnEdit = (FancyButton) view.findViewById(R.id.btnEdit);
                btnPhone = (FancyButton) view.findViewById(R.id.btnPhone);
            }
        }
    }

}
