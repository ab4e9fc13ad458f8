/*
 * Shows a searchable, selectable list of enabled supplier records from the local greenDAO database
 * inside a dialog fragment, and hands the chosen supplier number back to the target fragment.
 * setAdapter is the central step: it queries the suppliers that match the search box, builds a new
 * inner adapter for list or grid mode, and attaches a scroll listener that extends the shown rows
 * from the full result when the user reaches the bottom. The text views tvMode, tvSpanCount and
 * tvGongYSNo double as the fragment's state, so handlers write them before calling setAdapter,
 * which reads them back. Mode and column count are saved with U.setSys and restored in init.
 * Adding or editing a supplier opens SetSupplier2Frag_ with request code 1, and its result comes
 * back to onResult.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.GongYSDao;
import com.lorvinex.fuzxd.frag.BaseDialogFragment;
import com.lorvinex.fuzxd.frag.SetSupplier2Frag_;
import com.lorvinex.fuzxd.utils.U;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "frag_select_supplier_page")
public class SelectSupplierFrag extends BaseDialogFragment {
    /**
     * Tag passed to U.recordError so logged errors can be traced to this fragment.
     */
    private static final String TAG = SelectSupplierFrag.class.getSimpleName();

    @ViewById(resName = "layout")
    RelativeLayout layout;

    @ViewById(resName = "etKey")
    EditText etKey;

    @ViewById(resName = "btnNo")
    FancyButton btnNo;

    @ViewById(resName = "btnClose")
    FancyButton btnClose;

    @ViewById(resName = "btnAdd")
    FancyButton btnAdd;

    @ViewById(resName = "btnMode")
    FancyButton btnMode;

    @ViewById(resName = "btnSpan1")
    ImageButton btnSpan1;

    @ViewById(resName = "btnSpan2")
    ImageButton btnSpan2;

    @ViewById(resName = "btnSpan3")
    ImageButton btnSpan3;

    @ViewById(resName = "btnSpan4")
    ImageButton btnSpan4;

    @ViewById(resName = "btnSpan5")
    ImageButton btnSpan5;

    @ViewById(resName = "layoutSpan")
    LinearLayout layoutSpan;

    @ViewById(resName = "rvData")
    RecyclerView rvData;

    /**
     * Holds the current mode text, "list" or "grid", which the click, text-change and result
     * handlers read to rebuild the adapter in the same mode.
     */
    @ViewById(resName = "tvMode")
    TextView tvMode;

    /**
     * Holds the grid column count as text; setAdapter parses it with a fallback of 3, so it must
     * be set before setAdapter runs.
     */
    @ViewById(resName = "tvSpanCount")
    TextView tvSpanCount;

    /**
     * Holds the supplier number that was selected when the dialog opened, or "-1" when none was
     * passed; the adapter highlights the row with this number.
     */
    @ViewById(resName = "tvGongYSNo")
    TextView tvGongYSNo;

    /**
     * Keys under which the mode and column count are saved between openings of the dialog.
     */
    private final String SYS_KEY_MODE = "SelectSupplierFrag_gird_or_list";
    private final String SYS_KEY_SPAN_COUNT = "SelectSupplierFrag_span_count";

    /**
     * Replaced by a new instance on every setAdapter call, so its viewMode and spanCount always
     * match the layout manager set at the same time.
     */
    SelectSupplierAdapter mAdapter;
    /**
     * Only the manager that matches the current mode is attached; the scroll listener reads the
     * same one, chosen by the mode captured when it was created.
     */
    GridLayoutManager mGridLayoutManager;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Rows currently shown, a growing part of the full query result; the adapter, scroll listener
     * and onResult all read and change this one list.
     */
    List<GongYS> pullList;

    @AfterViews
    void init() {
        // Restores the saved mode and column count, with defaults "list" and "3", writes them into
        // the state text views, then builds the first adapter.
        U.visibleFragment(getContext(), layout);
        U.redrawFancyButton(getContext(), btnNo, "no");
        U.redrawFancyButton(getContext(), btnClose, "close");
        U.redrawFancyButton(getContext(), btnAdd, "add_circle");
        // Copies the "gongYSNo" argument into tvGongYSNo, falling back to "-1", before setAdapter
        // reads it as the selected supplier.
        U.setArgmentItem(getArguments(), "gongYSNo", tvGongYSNo, "-1");

        // 读取列表信息
        String viewMode = U.getSys(getContext(), SYS_KEY_MODE, "list");
        tvMode.setText(viewMode);
        String spanCount = U.getSys(getContext(), SYS_KEY_SPAN_COUNT, "3");
        tvSpanCount.setText(spanCount);
        // The button only shows a grid icon when the mode is exactly "grid"; any other saved value
        // shows the list icon.
        redrawBtnMode(getContext(), viewMode, btnMode);
        setAdapter(viewMode);
    }

    // 绘制模式按钮状态
    private void redrawBtnMode(Context con, String viewMode, FancyButton btnMode) {
        if (viewMode.equals("grid")) {
            U.redrawFancyButton(con, btnMode, "grid");
        } else {
            U.redrawFancyButton(con, btnMode, "list");
        }
    }

    /**
     * Rebuilds the whole list: query, paging list, layout manager, adapter and scroll listener, in
     * that order. Any failure is only logged, so the previous adapter can stay on screen.
     */
    private void setAdapter(String viewMode) {
        try {
            DaoSession daoSession = U.getDaoSession(getActivity());
            GongYSDao gongYSDao = daoSession.getGongYSDao();
            QueryBuilder<GongYS> queryBuilder = gongYSDao.queryBuilder();

            // 搜索条件
            String key = etKey.getText().toString();
            // An empty search box adds no text filter, so every enabled supplier is listed.
            // Otherwise the key must appear anywhere in at least one of the five columns, for
            // example "an" matches a name, note, address, contact name or phone containing it.
            if (key.length() > 0) {
                WhereCondition con1 = GongYSDao.Properties.GongYSMC.like("%" + key + "%");
                WhereCondition con2 = GongYSDao.Properties.BeiZ.like("%" + key + "%");
                WhereCondition con3 = GongYSDao.Properties.GongYSDZ.like("%" + key + "%");
                WhereCondition con4 = GongYSDao.Properties.LianLRXM.like("%" + key + "%");
                WhereCondition con5 = GongYSDao.Properties.LianLRDH.like("%" + key + "%");
                queryBuilder.whereOr(con1, con2, con3, con4, con5);
            }
            // 其他条件
            queryBuilder.where(GongYSDao.Properties.ShiFQY.eq(1));

            // 排序
            queryBuilder.orderRaw(GongYSDao.Properties.GongYSMC.columnName);

            // 查询
            List<GongYS> fullList = queryBuilder.list();
            // Starts the shown list from the full result; passing null instead of an existing list
            // begins a fresh page set.
            pullList = U.addPullList(fullList, null);

            // 删除上一次的监听事件
            rvData.clearOnScrollListeners();

            // 获取列数
            int spanCount = U.parseInt(tvSpanCount.getText().toString(), 3);

            // 设置适配器
            String checkedGongYSNo = tvGongYSNo.getText().toString();
            if (viewMode.equals("list")) {
                mAdapter = new SelectSupplierAdapter(getContext(), SelectSupplierFrag.this,
                        checkedGongYSNo, "list", spanCount);
                mLinearLayoutManager = new LinearLayoutManager(getContext());
                rvData.setLayoutManager(mLinearLayoutManager);
            } else {
                mAdapter = new SelectSupplierAdapter(getContext(), SelectSupplierFrag.this,
                        checkedGongYSNo, "grid", spanCount);
                mGridLayoutManager = new GridLayoutManager(getContext(), spanCount);
                rvData.setLayoutManager(mGridLayoutManager);
            }

            // 设置到控件上
            rvData.setAdapter(mAdapter);
            // The listener keeps the full result, so later pages come from this query and not from
            // a new one.
            rvData.addOnScrollListener(onScrollListener(fullList, viewMode));

        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    private RecyclerView.OnScrollListener onScrollListener(final List fullList, final String viewMode) {
        return new RecyclerView.OnScrollListener() {
            // Index of the last visible row, updated on every scroll and read when scrolling
            // stops.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑到底部时加载更多数据
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    // Equal sizes mean every matched row is already shown, so nothing is added.
                    if (pullList.size() != fullList.size()) {
                        pullList = U.addPullList(fullList, pullList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Must read the manager that setAdapter attached for this mode; the other field
                // may be null or hold a stale manager.
                if (viewMode.equals("list")) { // 列表
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                } else { // 网格
                    lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
                }
            }
        };
    }

    @Click(resName = "btnMode")
    void onClickBtnMode() {
        try {
            String mode = tvMode.getText().toString();
            if (mode.equals("grid")) { // 列表
                U.goneByScale(getContext(), layoutSpan);
                tvMode.setText("list");
                U.setSys(getContext(), SYS_KEY_MODE, "list");
                redrawBtnMode(getContext(), "list", btnMode);
                setAdapter("list");
            } else { // 网格
                if (layoutSpan.getVisibility() == View.GONE) {
                    U.visibleByScale(getContext(), layoutSpan);
                } else {
                    U.goneByScale(getContext(), layoutSpan);
                }
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    @Click(resName = "btnSpan1")
    void onClickBtnSpan1() {
        redrawGridViewSpanCount(getContext(), "1");
    }

    @Click(resName = "btnSpan2")
    void onClickBtnSpan2() {
        redrawGridViewSpanCount(getContext(), "2");
    }

    @Click(resName = "btnSpan3")
    void onClickBtnSpan3() {
        redrawGridViewSpanCount(getContext(), "3");
    }

    @Click(resName = "btnSpan4")
    void onClickBtnSpan4() {
        redrawGridViewSpanCount(getContext(), "4");
    }

    @Click(resName = "btnSpan5")
    void onClickBtnSpan5() {
        redrawGridViewSpanCount(getContext(), "5");
    }

    /**
     * Writes the mode and count into the state views and preferences first, because setAdapter
     * reads the column count back from tvSpanCount. The panel is then hidden.
     */
    private void redrawGridViewSpanCount(Context con, String spanCount) {
        tvMode.setText("grid");
        tvSpanCount.setText(spanCount);
        U.setSys(con, SYS_KEY_MODE, "grid");
        U.setSys(con, SYS_KEY_SPAN_COUNT, spanCount);
        redrawBtnMode(con, "grid", btnMode);
        setAdapter("grid");
        U.goneByScale(con, layoutSpan);
    }

    @TextChange(resName = "etKey")
    void onTextChange() {
        setAdapter(tvMode.getText().toString());
    }

    @Click(resName = "btnNo")
    void onClickBtnNo() {
        try {
            Fragment frag = getTargetFragment();
            Intent intent = new Intent().putExtra("gongYSNo", "-1");
            if (frag != null) {
                frag.onActivityResult(72, Activity.RESULT_OK, intent);
                U.goneFragment(getContext(), SelectSupplierFrag.this, layout);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    @Click(resName = "btnAdd")
    void onClickBtnAdd() {
        try {
            SetSupplier2Frag_ newFrag = new SetSupplier2Frag_();
            newFrag.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), newFrag);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    @OnActivityResult(1)
    void onResult(Intent data) {
        int position = Integer.parseInt(U.getStringExtra(data, "position", "-1"));
        String gongYSNo = U.getStringExtra(data, "gongYSNo", "-1");
        if (position == -1 || gongYSNo.equals("-1")) {
            setAdapter(tvMode.getText().toString());
        } else {
            try {
                DaoSession daoSession = U.getDaoSession(getContext());
                GongYSDao gongYSDao = daoSession.getGongYSDao();
                GongYS g = gongYSDao.load(gongYSNo);
                // A supplier disabled during editing no longer meets the ShiFQY = 1 filter, so its
                // row is removed instead of refreshed.
                if (g.getShiFQY() == 0) { // 已经被禁用
                    pullList.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    // Rebinds the rows after the removed one, because each edit listener keeps the
                    // position it was bound with; without this, editing a later row would send an
                    // index that is now one too high.
                    mAdapter.notifyItemRangeChanged(position, pullList.size());
                } else {
                    pullList.set(position, g);
                    mAdapter.notifyItemChanged(position);
                }
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
        }

    }

    @Click(resName = "btnClose")
    void onClickBtnClose() {
        U.goneFragment(getContext(), SelectSupplierFrag.this, layout);
    }

    @Click(resName = "layout")
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
        U.goneByScale(getContext(), layoutSpan);
    }

    @Click(resName = "layoutSpan")
    void onTouchLayoutSpan() {
        U.hideSoftInput(getContext(), layoutSpan);
    }

    /**
     * Binds pullList rows as either list items or grid cells. Its mode and column count are fixed
     * at construction, so changing either needs a new adapter.
     */
    class SelectSupplierAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private String checkedGongYSNo;
        private String viewMode;
        private Context mContext;
        /**
         * The dialog that is set as the target of the edit dialog and closed on selection.
         */
        private DialogFragment mFragment;
        private int spanCount;

        SelectSupplierAdapter(Context mContext, DialogFragment mFragment, String checkedGongYSNo,
                              String viewMode, int spanCount) {
            this.mContext = mContext;
            this.mFragment = mFragment;
            this.checkedGongYSNo = checkedGongYSNo;
            this.viewMode = viewMode;
            this.spanCount = spanCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every holder in one adapter has the same type, chosen by the mode and not by
            // viewType.
            if (viewMode.equals("list")) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.frag_supplier_item, parent, false);
                return new ListViewHolder(view);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.frag_grid_std_item, parent, false);
                return new GridViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder type follows the adapter's mode, so this check picks the binder that
            // matches the inflated layout.
            if (holder instanceof ListViewHolder) {
                listItemView((ListViewHolder) holder, position);
            } else {
                gridItemView((GridViewHolder) holder, position);
            }
        }

        /**
         * Picks one of four looks from two facts: whether the supplier has a picture (tuPNo not
         * "-1") and whether it is the selected one. Errors are only printed, so a bad row stays
         * partly bound.
         */
        private void gridItemView(GridViewHolder holder, int position) {
            try {
                GongYS g = pullList.get(position);
                String gongYSNo = g.get_no();
                String tuPNo = g.getTuPNo();
                String gongYSMC = g.getGongYSMC();

                // 供应商名称：供应商特有，用于 img 为空绘制
                U.setTextAndVisible(holder.tvRightBottom, gongYSMC, 999, View.GONE);
                // Sizes the image for the current column count so the cells fill the row width.
                U.setImgLayoutParams(getActivity(), holder.img, spanCount); // 设置图片大小

                // No picture and selected: shows the name's first letter over the highlight color
                // instead of an image.
                if (tuPNo.equals("-1") && gongYSNo.equals(checkedGongYSNo)) { // 标准文本 + 标准选中
                    holder.img.setVisibility(View.INVISIBLE);
                    holder.tvImg.setVisibility(View.VISIBLE);
                    // Shows the first character of the name, or nothing for an empty name.
                    holder.tvImg.setText(gongYSMC.isEmpty() ? "" : gongYSMC.substring(0, 1));
                    holder.tvImg.setBackgroundColor(getResources().getColor(R.color.Alpha_Sel));
                } else if (tuPNo.equals("-1")) { // 标准文本
                    holder.img.setVisibility(View.INVISIBLE);
                    holder.tvImg.setVisibility(View.VISIBLE);
                    holder.tvImg.setText(gongYSMC.isEmpty() ? "" : gongYSMC.substring(0, 1));
                    holder.tvImg.setBackground(getResources().getDrawable(R.drawable.round_textview));
                } else if (gongYSNo.equals(checkedGongYSNo)) { // 标准照片 + 标准选中
                    holder.img.setVisibility(View.VISIBLE);
                    holder.tvImg.setVisibility(View.VISIBLE);
                    holder.tvImg.setText("");
                    holder.tvImg.setBackgroundColor(getResources().getColor(R.color.Alpha_Sel));
                    U.redrawImage(mContext, holder.img, tuPNo, R.drawable.need_people);
                } else { // 标准 照片
                    holder.img.setVisibility(View.VISIBLE);
                    holder.tvImg.setVisibility(View.GONE);
                    U.redrawImage(mContext, holder.img, tuPNo, R.drawable.need_people);
                }

                // 选中事件
                holder.layout.setOnClickListener(onClickLayout(gongYSNo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Fills the name, note, contact and address, shows the picture or the name's first letter,
         * and attaches select and edit listeners. Errors are only printed.
         */
        private void listItemView(ListViewHolder holder, int position) {
            try {
                GongYS g = pullList.get(position);
                String gongYSNo = g.get_no();
                String tuPNo = g.getTuPNo();
                String gongYSMC = g.getGongYSMC();

                // 赋值公司名称
                holder.tvSupplierName.setText(gongYSMC);

                // 备注
                holder.tvNote.setText(g.getBeiZ());

                // 联系人
                holder.tvMajor.setText(g.getLianLRXM());

                // 地址
                holder.tvDetail.setText(g.getGongYSDZ());

                // Uses a fixed divisor of 3.5 for the list thumbnail size instead of the grid
                // column count.
                U.setImgLayoutParams(getActivity(), holder.imgTuP, 3.5);
                if (tuPNo.equals("-1")) {
                    holder.imgTuP.setVisibility(View.INVISIBLE);
                    holder.tvImg.setVisibility(View.VISIBLE);
                    holder.tvImg.setText(gongYSMC.isEmpty() ? "" : gongYSMC.substring(0, 1));
                } else {
                    holder.imgTuP.setVisibility(View.VISIBLE);
                    holder.tvImg.setVisibility(View.GONE);
                    U.redrawImage(mContext, holder.imgTuP, tuPNo, R.drawable.need_people);
                }

                // 选中事件
                holder.layout.setOnClickListener(onClickLayout(gongYSNo));

                // 编辑事件
                holder.btnEdit.setOnClickListener(onClickBtnEdit(gongYSNo, position));

                // 背景颜色
                redrawBackgroundColor(gongYSNo, holder.layout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 选中事件
        private View.OnClickListener onClickLayout(String gongYSNo) {
            // Sends the chosen supplier number to the target with request code 72 and closes the
            // dialog. Without a target fragment the tap does nothing.
            return view -> {
                try {
                    Fragment frag = getTargetFragment();
                    if (frag != null) {
                        Intent intent = new Intent().putExtra("gongYSNo", gongYSNo);
                        frag.onActivityResult(72, Activity.RESULT_OK, intent);
                        U.goneFragment(getContext(), mFragment, layout);
                    }
                } catch (Exception e) {
                    U.recordError(getContext(), e, TAG);
                }
            };
        }

        // 编辑事件
        private View.OnClickListener onClickBtnEdit(String gongYSNo, int position) {
            // Opens the editor with the supplier number and row position as strings; onResult gets
            // both back to update the row.
            return view -> {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("gongYSNo", gongYSNo);
                    bundle.putString("position", String.valueOf(position));

                    SetSupplier2Frag_ newFrag = new SetSupplier2Frag_();
                    newFrag.setArguments(bundle);
                    newFrag.setTargetFragment(mFragment, 1);
                    U.showDialogFragment(getFragmentManager(), newFrag);
                } catch (Exception e) {
                    U.recordError(getContext(), e, TAG);
                }
            };
        }

        private void redrawBackgroundColor(String gongYSNo, View view) {
            // A number of "-1" for the selection matches no real supplier, so no row is
            // highlighted.
            if (gongYSNo.equals(checkedGongYSNo)) {
                view.setBackgroundColor(getResources().getColor(R.color.Yellow));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.item_color));
            }
        }

        @Override
        public int getItemCount() {
            // pullList is null until the first query succeeds; 0 keeps an empty list from failing.
            return pullList != null ? pullList.size() : 0;
        }


        /**
         * Views of a grid cell: picture, letter or highlight overlay, name label and the clickable
         * root layout.
         */
        class GridViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView tvImg;
            TextView tvRightBottom;
            RelativeLayout layout;

            GridViewHolder(View view) {
                super(view);
                img = view.findViewById(R.id.img);
                tvImg = view.findViewById(R.id.tvImg);
                tvRightBottom = view.findViewById(R.id.tvRightBottom);
                layout = view.findViewById(R.id.layout);
            }
        }

        /**
         * Views of a list row: thumbnail, text fields, letter placeholder, edit button and the
         * clickable root layout.
         */
        class ListViewHolder extends RecyclerView.ViewHolder {
            ImageView imgTuP;
            TextView tvSupplierName, tvMajor, tvDetail, tvNote, tvImg;
            FancyButton btnEdit;
            RelativeLayout layout;

            ListViewHolder(View view) {
                super(view);
                imgTuP = view.findViewById(R.id.imgTuP);
                tvSupplierName = view.findViewById(R.id.tvSupplierName);
                tvMajor = view.findViewById(R.id.tvMajor);
                tvDetail = view.findViewById(R.id.tvDetail);
                tvNote = view.findViewById(R.id.tvNote);
                tvImg = view.findViewById(R.id.tvImg);
                btnEdit = view.findViewById(R.id.btnEdit);
                layout = view.findViewById(R.id.layout);
            }
        }
    }
}
