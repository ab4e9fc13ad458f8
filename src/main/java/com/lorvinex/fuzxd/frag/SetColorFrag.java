/*
 * Shows the enabled color codes from the database in a four-column grid and opens a SetColor2Frag_
 * dialog to add or edit one. setAdapter queries the rows, keeps the full result in allList, fills
 * pullList from it and wires a new adapter and scroll listener. The adapter reads pullList by
 * position, so pullList must be filled before the grid lays out. The grid buttons and the add
 * button open the dialog with this fragment as target and request code 1, and its result arrives
 * in setResult, which either changes pullList in place or rebuilds everything through setAdapter.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.ColorCode;
import com.lorvinex.checks.dao.ColorCodeDao;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.fuzxd.utils.U;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

@EFragment(R.layout.frag_set_color)
public class SetColorFrag extends BaseFragment {
    private static final String TAG = SetColorFrag.class.getSimpleName();
    @ViewById
    FancyButton btnAdd;
    @ViewById
    RecyclerView rvData;

    /**
     * Grid column count, and also the divisor used in onBindViewHolder to size each button, so
     * changing it changes both the layout and the button width.
     */
    int mColumns = 4;
    GridLayoutManager mLayoutManager;
    SetColorAdapter mAdapter;
    /**
     * Items the adapter actually shows: getItemCount and onBindViewHolder index into this list,
     * while the scroll listener replaces it and setResult mutates it.
     */
    List<ColorCode> pullList;
    /**
     * Same list object that setAdapter hands to the scroll listener as fullList, so removing from
     * it in setResult also shrinks the size the listener compares against.
     */
    List<ColorCode> allList;

    @AfterViews
    void init() {
        U.redrawFancyButton(getContext(), btnAdd, "add");
        setAdapter();
    }

    private void setAdapter() {
        try {
            DaoSession daoSession = U.getDaoSession(getActivity());
            // Only rows whose Enab equals 1 are loaded, and orderRaw receives the column name so
            // the query sorts by the color name column.
            List<ColorCode> list = daoSession.getColorCodeDao().queryBuilder()
                    .where(ColorCodeDao.Properties.Enab.eq(1))
                    .orderRaw(ColorCodeDao.Properties.ColorName.columnName)
                    .list();
            allList = list;
            pullList = U.addPullList(list, null, 50);
            mAdapter = new SetColorAdapter(getContext(), this);
            mLayoutManager = new GridLayoutManager(getContext(), mColumns);
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // setAdapter runs again after every full reload from setResult, so earlier listeners
            // are removed first; otherwise each reload would add another listener holding the
            // previous list.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(list, mLayoutManager));
        } catch (Exception e) {
            U.recordError(getActivity(),e, TAG);
        }
    }

    // Loads the next page of colors once the list is scrolled to its end
    private RecyclerView.OnScrollListener onScrollListener(final List fullList, final GridLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            // Updated on every scroll event and read once scrolling stops; it starts at 0.
            int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling has stopped with the last adapter item visible, e.g.
                // with 50 items shown, lastVisibleItem 49 plus 1 equals getItemCount 50.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    // Once pullList is as long as the full list there is nothing left to add, so
                    // the listener stops changing it.
                    if (pullList.size() != fullList.size()) {
                        pullList = U.addPullList(fullList, pullList, 50);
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

    /**
     * Inner, non-static class, so it reads pullList, mColumns and getActivity of the enclosing
     * fragment directly.
     */
    class SetColorAdapter extends RecyclerView.Adapter<SetColorAdapter.MyViewHolder> {

        private Fragment fragment;
        private Context mContext;

        SetColorAdapter(Context mContext, Fragment fragment) {
            this.mContext = mContext;
            this.fragment = fragment;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.frag_set_color_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            try {
                // The value from U.getAppWidth minus 200, split across the columns, e.g. (1080 -
                // 200) / 4 = 220, used as corner radius and as minimum width and height.
                final int viewWidth = (U.getAppWidth(getActivity()) - 200) / mColumns;
                holder.btnColor.setRadius(viewWidth);
                holder.btnColor.setMinimumWidth(viewWidth);
                holder.btnColor.setMinimumHeight(viewWidth);
                ColorCode colorCode = pullList.get(position);
                final String colorCodeNo2 = colorCode.get_no();
                final String colorName2 = colorCode.getColorName();
                // Nested try so that a failure here, such as Color.parseColor throwing
                // IllegalArgumentException on an unparsable string, is logged while the click
                // listener below is still attached.
                try {
                    holder.btnColor.setFontIconSize(0);
                    holder.btnColor.setText(U.subString(colorName2, 7));
                    holder.btnColor.setBackgroundColor(Color.parseColor(colorCode.getColorCode()));
                } catch (Exception e) {
                    U.recordError(getActivity(),e, TAG);
                }

                holder.btnColor.setOnClickListener(v -> {
                    try {
                        DialogFragment dialogFragment = new SetColor2Frag_();
                        Bundle bundle = new Bundle();
                        bundle.putString("colorCodeNo", colorCodeNo2);
                        // The position is read from the holder at click time rather than the bound
                        // position, so it stays current after earlier items were removed;
                        // setResult reads the same key back and parses it with Integer.parseInt.
                        bundle.putString("position", String.valueOf(holder.getAdapterPosition()));
                        dialogFragment.setArguments(bundle);
                        // Request code 1 routes the dialog's result to setResult.
                        dialogFragment.setTargetFragment(this.fragment, 1);
                        U.showDialogFragment(getFragmentManager(), dialogFragment);
                    } catch (Exception e) {
                        U.recordError(getActivity(),e, TAG);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 while pullList is still null.
            return pullList != null ? pullList.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            FancyButton btnColor;

            MyViewHolder(View itemView) {
                super(itemView);
                btnColor = (FancyButton) itemView.findViewById(R.id.btnColor);
            }
        }
    }

    @Click(R.id.btnAdd)
    void onClickBtnAdd() {
        try {
            // Unlike the grid buttons, no arguments are passed, so the dialog receives no
            // colorCodeNo or position.
            DialogFragment dialogFragment = new SetColor2Frag_();
            dialogFragment.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), dialogFragment);
        } catch (Exception e) {
            U.recordError(getActivity(),e, TAG);
        }
    }

    // Updates or removes the edited item in place; reloads the whole list otherwise
    @OnActivityResult(1)
    @UiThread
    void setResult(Intent data) {
        // Both extras default to "-1" when absent, which selects the full reload below.
        int position = Integer.parseInt(U.getStringExtra(data, "position", "-1"));
        String colorCodeNo = U.getStringExtra(data, "colorCodeNo", "-1");
        if (position == -1 || colorCodeNo.equals("-1")) {
            setAdapter();
        } else {
            try {
                ColorCode colorCode = U.getDaoSession(getContext()).getColorCodeDao().load(colorCodeNo);
                // A row with Enab 0 would be excluded by setAdapter's query, so it is dropped from
                // the grid now and removed at the same index from both lists.
                if (colorCode.getEnab() == 0){
                    pullList.remove(position);
                    allList.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    // Rebinds the items from the removed index onward so their positions are
                    // refreshed.
                    mAdapter.notifyItemRangeChanged(position, pullList.size());
                }else {
                    // Replaces the shown entry with the freshly loaded row so the button redraws
                    // with its new name and color.
                    pullList.set(position, colorCode);
                    mAdapter.notifyItemChanged(position);
                }
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
        }
    }
}
