/*
 * Shows enabled color records as a four-column grid of round buttons in a dialog, and hands the
 * tapped color back to the target fragment. setAdapter queries every enabled ColorCode row sorted
 * by name and puts a first slice into pullList through U.addPullList. A scroll listener then grows
 * pullList from that same full list when the user stops at the last row. The adapter reads the
 * pullList field directly, so the fragment, the listener and the adapter share it. Tapping a color
 * stamps the record, saves it, sends its number, name and code with request code 69, and hides the
 * dialog.
 */
package com.lorvinex.fuzxd.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.ColorCode;
import com.lorvinex.checks.dao.ColorCodeDao;
import com.lorvinex.fuzxd.frag.SetColor2Frag_;
import com.lorvinex.fuzxd.utils.U;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class SelectColorFrag extends DialogFragment {
    private static final String TAG = SelectColorFrag.class.getSimpleName();

    LinearLayout layout;
    RecyclerView rvData;
    FancyButton btnClose;
    FancyButton btnAdd;
    GridLayoutManager mLayoutManager;
    SelectColorAdapter mAdapter;
    /**
     * Grid column count; it is also the divisor for each button's size in onBindViewHolder.
     */
    int mColumns = 4; // 列数
    /**
     * The rows now shown. This field is reassigned on every load, which is why the adapter reads
     * it instead of keeping a list of its own.
     */
    List<ColorCode> pullList;

    /**
     * It touches layout, both buttons and rvData, so it can only run once those views are set; it
     * ends by loading the first batch.
     */
    void init() {
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());// 设置透明度
        U.redrawFancyButton(getContext(), btnClose, "close");
        U.redrawFancyButton(getContext(), btnAdd, "add_circle");
        setAdapter();
    }

    private void setAdapter() {
        try {
            List<ColorCode> fullList = U.getDaoSession(getActivity()).getColorCodeDao().queryBuilder()
                    .where(ColorCodeDao.Properties.Enab.eq(1))
                    .orderRaw(ColorCodeDao.Properties.ColorName.columnName).list();

            // Starting from a null list takes only the first batch; the scroll listener later
            // passes the current pullList back with the same 50 to extend it.
            pullList = U.addPullList(fullList, null, 50);
            mAdapter = new SelectColorAdapter(getContext(), SelectColorFrag.this);
            mLayoutManager = new GridLayoutManager(getContext(), mColumns);
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // Clearing first stops repeated calls, such as from onResult, from stacking listeners
            // that still hold an older fullList.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(fullList, mLayoutManager));
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * fullList and the manager are captured as finals, so the listener pages through the exact
     * list that this setAdapter call loaded.
     */
    private RecyclerView.OnScrollListener onScrollListener(final List fullList,
                                                           final GridLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // More rows load only when scrolling stops with the last adapter row visible.
                    // With 50 of 120 loaded, stopping at position 49 gives 49 + 1 == 50, and since
                    // 50 != 120 the next batch is added.
                    if (lastVisibleItem + 1 == mAdapter.getItemCount()) {
                        //判相等：若添加后等于原来，表明已全部添加,不需再addPullList
                        if (pullList.size() != fullList.size()) {
                            pullList = U.addPullList(fullList, pullList, 50);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll step so the idle check sees the final position.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            }
        };
    }

    void onClickBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }

    void onClickBtnAdd() {
        try {
            DialogFragment mFragment = new SetColor2Frag_();
            // Targeting this dialog with request code 1 routes the add dialog's result back here,
            // where onResult reloads the grid.
            mFragment.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), mFragment);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    void onResult() {
        // Re-queries the database so a newly added color shows up; the loaded batches start over
        // from the first one.
        setAdapter();
    }

    // SelectColorAdapter ************************************************************************************
    class SelectColorAdapter extends RecyclerView.Adapter<SelectColorAdapter.MyViewHolder> {
        private Context mContext;
        private DialogFragment mFragment;

        SelectColorAdapter(Context context, DialogFragment fragment) {
            this.mContext = context;
            this.mFragment = fragment;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_set_color_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {

                int appWidth = U.getAppWidth(getActivity());
                // Size of each cell: a width of 1080 gives (1080 - 200) / 4 = 220, which is used
                // as the radius and as the minimum width and height.
                int kk = (appWidth - 200) / mColumns;
                holder.btnColor.setRadius(kk);
                holder.btnColor.setMinimumWidth(kk);
                holder.btnColor.setMinimumHeight(kk);

                ColorCode colorCode = pullList.get(position);
                String colorCodeNo = colorCode.get_no();
                String colorName = colorCode.getColorName();
                String colorCode1 = colorCode.getColorCode();
                // 显色
                try {
                    // The color is set inside its own try, because Color.parseColor throws on a
                    // string it cannot read. A bad value then only leaves this cell uncolored, and
                    // the click listener below is still attached.
                    holder.btnColor.setFontIconSize(0);
                    holder.btnColor.setText(U.subString(colorName, 7));
                    holder.btnColor.setBackgroundColor(Color.parseColor(colorCode.getColorCode()));
                } catch (Exception e) {
                    U.recordError(getActivity(), e, TAG);
                }

                holder.btnColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ColorCodeDao mDao = U.getDaoSession(getActivity()).getColorCodeDao();
                            // Stamps the click and update times and the adapter's class name on
                            // the record, then writes it back before reporting the choice.
                            colorCode.setClickDay(U.now());
                            colorCode.setPrgName(SelectColorAdapter.this.getClass().getName());
                            colorCode.setUpdDay(U.now());
                            mDao.update(colorCode);
                            Fragment targetFragment = getTargetFragment();
                            // Without a target the record is still saved, but nothing is returned
                            // and the dialog stays open.
                            if (targetFragment != null) {
                                targetFragment.onActivityResult(69, Activity.RESULT_OK,
                                        new Intent()
                                                .putExtra("colorCodeNo", colorCodeNo)
                                                .putExtra("colorName", colorName)
                                                .putExtra("colorCode", colorCode1)
                                );
                                U.goneFragment(getContext(), mFragment, layout);
                            }
                        } catch (Exception e) {
                            U.recordError(getActivity(), e, TAG);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 返回pullList的条数
        @Override
        public int getItemCount() {
            // Returns zero before the first load, while pullList is still null.
            return pullList != null ? pullList.size() : 0;
        }

        // 自定义的ViewHolder，持有每个Item的的所有界面元素
        class MyViewHolder extends RecyclerView.ViewHolder {
            FancyButton btnColor;

            MyViewHolder(View view) {
                super(view);
                btnColor = (FancyButton) view.findViewById(R.id.btnColor);
            }
        }
    }
}
