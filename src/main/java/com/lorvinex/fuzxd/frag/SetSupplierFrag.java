/*
 * Shows GongYS records from the database in a RecyclerView, either as a list or as a grid with a
 * chosen column count. init fills the filter text views from the fragment arguments, restores mode
 * and span count through U.getSys, and calls setAdapter. setAdapter turns the filter views and the
 * key field into a greenDAO query sorted by GongYSMC, then installs a new adapter, layout manager
 * and scroll listener. pullList holds the rows the inner adapter shows, and the scroll listener
 * grows it from the full query result. The filter dialog uses request code 25 and returns to
 * onResult25, while the edit dialog uses code 1 and returns to onResult, which reloads either one
 * row or the whole list.
 */
package com.lorvinex.fuzxd.frag;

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
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.GongYSDao;
import com.lorvinex.fuzxd.utils.U;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class SetSupplierFrag extends BaseFragment {
    private final static String TAG = SetSupplierFrag.class.getSimpleName();
    /**
     * Keys under which U.setSys stores the chosen mode ("list" or "grid") and the grid span count;
     * init reads them back.
     */
    private final String SYS_KEY_MODE = "SetSupplierFrag_gird_or_list";
    private final String SYS_KEY_SPAN_COUNT = "SetSupplierFrag_span_count";
    /**
     * setAdapter recreates only the manager for the current mode, and the scroll listener reads
     * the same one.
     */
    LinearLayoutManager mLinearLayoutManager;
    GridLayoutManager mGridLayoutManager;
    SetSupplierAdapter mAdapter;
    /**
     * The rows the adapter shows, taken from the latest query result through U.addPullList; the
     * adapter reads this field directly.
     */
    List<GongYS> pullList;
    FancyButton btnMode, btnAdd, btnFilter;
    /**
     * tvMode and tvSpanCount also hold state: the click handlers and setAdapter read the current
     * mode and span count back from their text.
     */
    TextView tvMode, tvSpanCount;
    ImageButton btnSpan1, btnSpan2, btnSpan3, btnSpan4, btnSpan5;
    RecyclerView rvData;
    LinearLayout layoutSpan;
    EditText etKey;
    /**
     * Hold the active filter values; setAdapter reads them, and onClickBtnFilter copies them into
     * the filter dialog.
     */
    TextView tvQryRiQ1, tvQryRiQ2, tvQryBeiZ, tvQryQiY, tvQryTinY;
    RelativeLayout layout;

    /**
     * Order matters: the filter views must be filled from the arguments before setAdapter queries
     * with them, and tvSpanCount must be set before the first adapter reads it.
     */
    void init() {
        setQueryText(getArguments());
        String mode = U.getSys(getContext(), SYS_KEY_MODE, "list");
        tvMode.setText(mode);
        String spanCount = U.getSys(getContext(), SYS_KEY_SPAN_COUNT, "3");
        tvSpanCount.setText(spanCount);
        U.redrawFancyButton(getContext(), btnAdd, "add");
        U.redrawFancyButton(getContext(), btnFilter, "filter");
        redrawBtnMode(getContext(), mode, btnMode);
        setAdapter(mode);
    }
    /**
     * Any mode other than "grid" gets the list icon, so an unexpected stored value is drawn as
     * list.
     */
    private void redrawBtnMode(Context con, String mode, FancyButton btn) {
        if (mode.equals("grid"))
            U.redrawFancyButton(con, btn, "grid");
        else
            U.redrawFancyButton(con, btn, "list");
    }
    /**
     * In grid mode a tap switches back to list and reloads. In list mode it only toggles the span
     * picker, and grid is entered when a span button is chosen.
     */
    void onClickBtnMode() {
        try {
            if (tvMode.getText().toString().equals("grid")) {
                U.goneByScale(getContext(), layoutSpan);
                tvMode.setText("list");
                U.setSys(getContext(), SYS_KEY_MODE, "list");
                redrawBtnMode(getContext(), "list", btnMode);
                setAdapter("list");
            } else {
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
    void onClickBtnSpan1() { redrawGridViewSpanCount(getContext(), "1"); }
    void onClickBtnSpan2() { redrawGridViewSpanCount(getContext(), "2"); }
    void onClickBtnSpan3() { redrawGridViewSpanCount(getContext(), "3"); }
    void onClickBtnSpan4() { redrawGridViewSpanCount(getContext(), "4"); }
    void onClickBtnSpan5() { redrawGridViewSpanCount(getContext(), "5"); }
    /**
     * Choosing a span always switches to grid mode: it stores both mode and count, rebuilds the
     * adapter with the new count and hides the picker.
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
    /**
     * Builds the query and the adapter again from the current filter views on each call, so every
     * filter change runs a fresh query.
     */
    private void setAdapter(String mode) {
        try {
            QueryBuilder<GongYS> qb = U.getDaoSession(getActivity()).getGongYSDao().queryBuilder();
            String qryQiY = tvQryQiY.getText().toString();
            String qryTinY = tvQryTinY.getText().toString();
            // Joins the two ShiFQY values into an IN list: "1" and "" give "( 1 )", "1" and "0"
            // give "( 1,0 )", "" and "0" give "( 0 )". With both empty the condition is skipped,
            // so "(  )" is never used.
            String son = String.format("( %s%s )", qryQiY.length() > 0 ? qryQiY : "",
                    qryTinY.length() > 0 ? (qryQiY.length() > 0 ? ",":"") + qryTinY : "");
            if (qryQiY.length() > 0 || qryTinY.length() > 0) {
                String sql = GongYSDao.Properties.ShiFQY.columnName + " in " + son;
                qb.where(new WhereCondition.StringCondition(sql));
            }
            String key = etKey.getText().toString();
            if (key.length() > 0) {
                // whereOr joins the five LIKE tests with OR, so the key may appear anywhere in the
                // name, note, address, contact name or contact phone; each separate where call is
                // ANDed with it.
                qb.whereOr(GongYSDao.Properties.GongYSMC.like("%" + key + "%"),
                        GongYSDao.Properties.BeiZ.like("%" + key + "%"),
                        GongYSDao.Properties.GongYSDZ.like("%" + key + "%"),
                        GongYSDao.Properties.LianLRXM.like("%" + key + "%"),
                        GongYSDao.Properties.LianLRDH.like("%" + key + "%")
                );
            }
            String qryBeiZ = tvQryBeiZ.getText().toString();
            if (qryBeiZ.length() > 0) {
                qb.where(GongYSDao.Properties.BeiZ.like("%" + qryBeiZ + "%"));
            }
            // 日期
            String day1 = tvQryRiQ1.getText().toString();
            String day2 = tvQryRiQ2.getText().toString();
            if (day1.length() > 0) {
                // Runs from day1 at 00:00:00 through day2 at 23:59:59, so both end days are
                // included whole. Nothing is added when day1 is empty, and no upper bound when
                // day2 is empty.
                qb.where(GongYSDao.Properties.CrtDay.ge(String.format("%s 00:00:00", day1)));
                if (day2.length() > 0)
                    qb.where(GongYSDao.Properties.CrtDay.le(String.format("%s 23:59:59", day2)));
            }
            // orderRaw inserts the column name as raw SQL, so rows sort by supplier name in
            // ascending order.
            List<GongYS> allList = qb.orderRaw(GongYSDao.Properties.GongYSMC.columnName).list();
            // Passing null starts a new list of shown rows, and the scroll listener later passes
            // the current pullList to extend it.
            pullList = U.addPullList(allList, null);
            // Each listener holds the allList and mode it was built with, so the old one is
            // removed before a new one is added; otherwise a stale listener would keep paging
            // against the previous result.
            rvData.clearOnScrollListeners();
            // 3 is the fallback passed here, the same default init uses for the span count.
            int spanCount = U.parseInt(tvSpanCount.getText().toString(), 3);
            mAdapter = new SetSupplierAdapter(getContext(), this, mode, spanCount);
            // Only the exact mode "list" gets a linear layout and any other value gets a grid, the
            // same rule onCreateViewHolder uses to pick holders.
            if (mode.equals("list")) {
                mLinearLayoutManager = new LinearLayoutManager(getContext());
                rvData.setLayoutManager(mLinearLayoutManager);
            } else {
                mGridLayoutManager = new GridLayoutManager(getContext(), spanCount);
                rvData.setLayoutManager(mGridLayoutManager);
            }
            rvData.setAdapter(mAdapter);
            rvData.addOnScrollListener(onScrollListener(allList, mode));
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }
    /**
     * The last argument of each call is the value used when the key is absent. qryQiY falls back
     * to "1", so with no arguments the query starts with ShiFQY in ( 1 ). The key "qryTingY" is
     * the one onClickBtnFilter writes.
     */
    private void setQueryText(Bundle bd) {
        U.setArgmentItem(bd, "qryRiQ1", tvQryRiQ1, "");
        U.setArgmentItem(bd, "qryRiQ2", tvQryRiQ2, "");
        U.setArgmentItem(bd, "qryBeiZ", tvQryBeiZ, "");
        U.setArgmentItem(bd, "qryQiY", tvQryQiY, "1");
        U.setArgmentItem(bd, "qryTingY", tvQryTinY, "");
    }
    // Appends the next page of allList when scrolling stops at the last item
    private RecyclerView.OnScrollListener onScrollListener(List allList, String mode) {
        return new RecyclerView.OnScrollListener() {
            // Updated on each scroll event from the layout manager for this listener's mode, and
            // checked when scrolling settles.
            int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyc, int newState) {
                super.onScrollStateChanged(recyc, newState);
                // Loads more only when scrolling stops with the last loaded row visible and
                // allList still has unshown rows. For example, with 20 of 50 shown, stopping on
                // position 19 extends the list, while with 50 of 50 shown nothing happens.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == mAdapter.getItemCount() &&
                        pullList.size() != allList.size()) {
                    pullList = U.addPullList(allList, pullList);
                    // The adapter reads pullList from the fragment, so assigning a new list does
                    // not notify it; this refresh is needed.
                    mAdapter.notifyDataSetChanged();
                }
            }
            @Override public void onScrolled(RecyclerView recyc, int dx, int dy) {
                super.onScrolled(recyc, dx, dy);
                // mode is fixed when the listener is built, so it has to match the layout manager
                // that setAdapter installed; setAdapter therefore adds a new listener with each
                // adapter.
                if (mode.equals("list")) {
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                } else {
                    lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
                }
            }
        };
    }
    /**
     * Runs the query again with the current key text and mode.
     */
    void onTextChange() { setAdapter(tvMode.getText().toString()); }
    /**
     * Copies the current filters into the dialog's arguments under the keys setQueryText reads
     * back, and sets request code 25 to match onResult25.
     */
    void onClickBtnFilter() {
        try {
            DialogFragment df = new FilterFrag_();
            Bundle bd = new Bundle();
            bd.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            bd.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            bd.putString("qryBeiZ", tvQryBeiZ.getText().toString());
            bd.putString("qryQiY", tvQryQiY.getText().toString());
            bd.putString("qryTingY", tvQryTinY.getText().toString());
            bd.putString("from", "SetSupplierFrag");
            df.setArguments(bd);
            df.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), df);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }
    /**
     * A result without extras keeps the current filters but still reloads the list.
     */
    void onResult25(Intent data) {
        try {
            Bundle bd = data.getExtras();
            if(bd != null) setQueryText(bd);
            setAdapter(tvMode.getText().toString());
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }
    /**
     * Opens the edit dialog with no gongYSNo or position, unlike a row tap in onClickLayout, which
     * passes both.
     */
    void onClickBtnAdd() {
        try {
            DialogFragment df = new SetSupplier2Frag_();
            df.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), df);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }
    /**
     * If the result has both a position and a supplier number, only that row is loaded from the
     * database and refreshed. Otherwise the whole list is rebuilt. Missing extras count as "-1".
     * For example, position "4" and number "S1" put record S1 at pullList index 4 and refresh item
     * 4 only.
     */
    void onResult(Intent data) {
        int     position = U.parseInt(U.getStringExtra(data, "position", "-1"));
        String gongYSNo = U.getStringExtra(data, "gongYSNo", "-1");
        if (position == -1 || gongYSNo.equals("-1")) {
            setAdapter(tvMode.getText().toString());
        } else {
            try {
                GongYS gongYS = U.getDaoSession(getContext()).getGongYSDao().load(gongYSNo);
                // position comes from the row that opened the dialog, so this relies on pullList
                // keeping the same order since then.
                pullList.set(position, gongYS);
                mAdapter.notifyItemChanged(position);
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
        }
    }
    /**
     * Hides the soft keyboard and collapses the span picker.
     */
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
        U.goneByScale(getContext(), layoutSpan);
    }
    void onTouchLayoutSpan() {
        U.hideSoftInput(getContext(), layoutSpan);
    }
    /**
     * Reads rows straight from the outer fragment's pullList, so its count and content follow
     * whatever setAdapter or the scroll listener last assigned. mode and spanCount are fixed for
     * each instance, which is why setAdapter builds a new adapter on every change.
     */
    class SetSupplierAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private Fragment mFragment;
        private String mode;
        private int spanCount;
        SetSupplierAdapter(Context context, Fragment fragment, String mode, int spanCount) {
            this.mContext = context;
            this.mFragment = fragment;
            this.mode = mode;
            this.spanCount = spanCount;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One adapter creates holders of a single kind only, so onBindViewHolder can tell them
            // apart by type.
            if (mode.equals("list")) {
                View viewItem = LayoutInflater.from(mContext).inflate(R.layout.frag_supplier_item, parent, false);
                return new SetSupplierAdapter.ListViewHolder(viewItem);
            } else {
                View viewItem = LayoutInflater.from(mContext).inflate(R.layout.frag_grid_std_item, parent, false);
                return new SetSupplierAdapter.GridViewHolder(viewItem);
            }
        }
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ListViewHolder)
                listItemView((ListViewHolder) holder, position);
            else
                gridItemView((GridViewHolder) holder, position);
        }
        /**
         * Chooses one of four looks from the picture number and ShiFQY. "-1" with ShiFQY 0 shows
         * the initial on Alpha_del. Any other "-1" shows the initial on round_textview. A picture
         * with ShiFQY 1 shows the image alone. Any other picture shows the image under an empty
         * Alpha_del overlay.
         */
        private void gridItemView(GridViewHolder holder, int position) {
            try {
                GongYS item = pullList.get(position);
                String number = item.get_no();
                String tuP = item.getTuPNo();
                String supplierName = item.getGongYSMC();
                int shiFQY = item.getShiFQY();
                U.setTextAndVisible(holder.tvRightBottom, supplierName, 999, View.GONE);
                U.setImgLayoutParams(getActivity(), holder.img, spanCount);
                if (tuP.equals("-1") && shiFQY == 0) {
                    holder.img.setVisibility(View.INVISIBLE);
                    holder.tvImg.setVisibility(View.VISIBLE);
                    // An empty name shows no initial.
                    holder.tvImg.setText(supplierName.length() > 0 ? supplierName.substring(0, 1) : "");
                    holder.tvImg.setBackgroundColor(getResources().getColor(R.color.Alpha_del));
                } else if (tuP.equals("-1")) {
                    holder.img.setVisibility(View.INVISIBLE);
                    holder.tvImg.setVisibility(View.VISIBLE);
                    holder.tvImg.setText(supplierName.length() > 0 ? supplierName.substring(0, 1) : "");
                    holder.tvImg.setBackground(getResources().getDrawable(R.drawable.round_textview));
                } else if (shiFQY == 1) {
                    holder.img.setVisibility(View.VISIBLE);
                    holder.tvImg.setVisibility(View.GONE);
                    U.redrawImage(mContext, holder.img, tuP, R.drawable.need_people);
                } else {
                    holder.img.setVisibility(View.VISIBLE);
                    holder.tvImg.setVisibility(View.VISIBLE);
                    holder.tvImg.setText("");
                    holder.tvImg.setBackgroundColor(getResources().getColor(R.color.Alpha_del));
                    U.redrawImage(mContext, holder.img, tuP, R.drawable.need_people);
                }
                holder.layout.setOnClickListener(onClickLayout(number, position));
            } catch (Exception e) { e.printStackTrace(); }
        }
        /**
         * Unlike the grid, the picture choice depends on the picture number alone, and ShiFQY only
         * sets the row background: ColdGray for 0, item_color otherwise.
         */
        private void listItemView(final ListViewHolder holder, final int position) {
            try {
                GongYS item = pullList.get(position);
                String number = item.get_no();
                String tuP = item.getTuPNo();
                String supplierName = item.getGongYSMC();
                int shiFQY = item.getShiFQY();
                holder.tvSupplierName.setText(supplierName);
                holder.tvMajor.setText(item.getLianLRXM());
                holder.tvDetail.setText(item.getGongYSDZ());
                holder.tvNote.setText(item.getBeiZ());
                U.setImgLayoutParams(getActivity(), holder.imgTuP, 3.5);
                if (tuP.equals("-1")) {
                    holder.imgTuP.setVisibility(View.INVISIBLE);
                    holder.tvImg.setVisibility(View.VISIBLE);
                    holder.tvImg.setText(supplierName.length() > 0 ? supplierName.substring(0, 1) : "");
                } else {
                    holder.imgTuP.setVisibility(View.VISIBLE);
                    holder.tvImg.setVisibility(View.GONE);
                    U.redrawImage(mContext, holder.imgTuP, tuP, R.drawable.need_people);
                }
                // btnEdit is made unclickable so the tap goes to the row layout's listener.
                holder.btnEdit.setClickable(false);
                holder.layout.setOnClickListener(onClickLayout(number, position));
                if (shiFQY == 0) {
                    holder.layout.setBackgroundColor(getResources().getColor(R.color.ColdGray));
                } else {
                    holder.layout.setBackgroundColor(getResources().getColor(R.color.item_color));
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
        /**
         * A row tap passes its supplier number and position as strings, and onResult reads them
         * back with "-1" as the missing value. Request code 1 matches the add button's dialog.
         */
        private View.OnClickListener onClickLayout(String gongYSNo, int position) {
            return new View.OnClickListener() { @Override public void onClick(View view) {
                try {
                    Bundle bd = new Bundle();
                    bd.putString("gongYSNo", gongYSNo);
                    bd.putString("position", String.valueOf(position));
                    DialogFragment df = new SetSupplier2Frag_();
                    df.setArguments(bd);
                    df.setTargetFragment(mFragment, 1);
                    U.showDialogFragment(getFragmentManager(), df);
                } catch (Exception e) {
                    U.recordError(mContext, e, TAG);
                }
            }};
        }
        /**
         * Returns 0 while pullList is still null, so an adapter attached before the first query
         * shows no rows.
         */
        @Override public int getItemCount() { return pullList != null ? pullList.size() : 0; }
        class GridViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView tvImg, tvRightBottom;
            RelativeLayout layout;
            GridViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img);
                tvImg = (TextView) itemView.findViewById(R.id.tvImg);
                tvRightBottom = (TextView) itemView.findViewById(R.id.tvRightBottom);
                layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            }
        }
        class ListViewHolder extends RecyclerView.ViewHolder {
            ImageView imgTuP;
            TextView tvSupplierName, tvMajor, tvDetail, tvNote, tvImg;
            FancyButton btnEdit;
            RelativeLayout layout;
            ListViewHolder(View item) {
                super(item);
                imgTuP = (ImageView)item.findViewById(R.id.imgTuP);
                tvSupplierName = (TextView)item.findViewById(R.id.tvSupplierName);
                tvMajor = (TextView)item.findViewById(R.id.tvMajor);
                tvDetail = (TextView)item.findViewById(R.id.tvDetail);
                tvNote = (TextView)item.findViewById(R.id.tvNote);
                tvImg = (TextView)item.findViewById(R.id.tvImg);
                btnEdit = (FancyButton)item.findViewById(R.id.btnEdit);
                layout = (RelativeLayout)item.findViewById(R.id.layout);
            }
        }
    }
}
