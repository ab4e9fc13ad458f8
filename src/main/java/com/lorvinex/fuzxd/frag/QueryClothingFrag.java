/*
 * Lists purchased goods from HUO_P, joined with their supplier and category, filtered and sorted
 * in SQL, and shows their totals. Filter state lives in the hidden tvQry* text views: setQueryText
 * fills them from arguments or from the filter dialog's result, genWhere turns them into "and"
 * clauses plus bound values in placeholder order, and query drops those clauses into sql at %s.
 * setAdapter runs a full query and rebuilds the adapter, which adds rows in batches as the list is
 * scrolled to its end. The editor answers under code 1 and onResult either refreshes one row or
 * queries again. The filter answers under code 25.
 */
package com.lorvinex.fuzxd.frag;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Products entry: the purchased goods (HuoP with their picture), grouped by supplier, with a
 * search key and the shared filter. Adding or tapping a row opens the purchase editor
 * KeyInClothingFrag_, which answers under request code 1.
 */
public class QueryClothingFrag extends BaseFragment {

    private static final String TAG = QueryClothingFrag.class.getSimpleName();

    LinearLayout layout;
    FancyButton btnFilter, btnAdd, btnLook;
    TextView tvSum, tvLook;
    EditText etKey;
    RecyclerView rvData;

    /**
     * Filter state as text: "-1" in an id field and an empty text anywhere mean that condition is
     * not applied.
     */
    TextView tvQryGongYSNo, tvQryFenLNo, tvQryRiQ1, tvQryRiQ2, tvQryGongYSXH;
    TextView tvQryJingHJ1, tvQryJingHJ2, tvQryBiaoZSJ1, tvQryBiaoZSJ2, tvQryHuoPBZ;
    TextView tvQryQiY, tvQryTinY, tvQryTuPNo;

    /**
     * Null until setAdapter first succeeds; onResult then falls back to a full query.
     */
    QueryClothingAdapter mAdapter;
    LinearLayoutManager mLayoutManager;

    /**
     * "view_some" hides the purchase cost, in the rows and in the sum line; "view_all" shows it.
     */
    private final String SYS_KEY_LOOK = "QueryClothingFrag_view_all_or_some";

    /**
     * "where 1 = 1" lets every generated clause begin with " and". The inner join on GONG_YS drops
     * goods whose supplier row is missing; the left join keeps goods without a category, and
     * ifnull turns a missing name into an empty string. purchaseDay is the first ten characters of
     * JIN_HR, the day part the date filters also assume. Sorting by supplier name keeps each
     * supplier's goods together, newest purchase first, and at most 1000 rows are read, so the
     * totals cover only those.
     */
    private String sql =
            "     select\n" +
            "        a._NO as huoPNo,\n" +
            "        a.TU_PNO as tuPNo,\n" +
            "        a.GONG_YSXH as model,\n" +
            "        a.JIN_HJ as cost,\n" +
            "        a.BIAO_ZSJ as price,\n" +
            "        a.JIAN_S as pcs,\n" +
            "        a.HUO_PBZ as remark,\n" +
            "        a.SHI_FQY as enab,\n" +
            "        substr(a.JIN_HR, 1, 10) as purchaseDay,\n" +
            "        c.GONG_YSMC as supplierName,\n" +
            "        ifnull(d.FEN_LMC, '') as fenLMC\n" +
            "     from HUO_P a\n" +
            "     join GONG_YS c on c._NO = a.GONG_YSNO\n" +
            "     left join FEN_L d on d._NO = a.FEN_LNO\n" +
            "     where 1 = 1\n" +
            "     %s\n" +
            "     order by c.GONG_YSMC, a.JIN_HR DESC\n" +
            "     limit 1000\n";

    /**
     * setQueryText must run before setAdapter, because genWhere reads the tvQry views; the view
     * mode defaults to "view_all" when nothing is stored.
     */
    void init() {
        Context context = getContext();
        U.redrawFancyButton(context, btnAdd, "add");
        U.redrawFancyButton(context, btnFilter, "filter");
        redrawBtnLook(context, U.getSys(context, SYS_KEY_LOOK, "view_all"));
        setQueryText(getArguments());
        setAdapter();
    }

    private void redrawBtnLook(Context context, String look) {
        U.redrawFancyButton(context, btnLook, look);
        // tvLook holds the current mode, which setBtnLook and the adapter's onBind read back.
        tvLook.setText(look);
        tvSum.setVisibility(look.equals("view_some") ? View.GONE : View.VISIBLE);
    }

    void setBtnLook() {
        // Anything but "view_some" switches to "view_some", so an unexpected stored value lands on
        // the hiding mode.
        String look = tvLook.getText().toString().equals("view_some") ? "view_all" : "view_some";
        U.setSys(getContext(), SYS_KEY_LOOK, look);
        redrawBtnLook(getContext(), look);
        if (mAdapter != null) {
            // Only a rebind is needed, since onBind reads tvLook for each row; no new query is
            // run.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Enabled goods only, until the filter says otherwise: "qryQiY" carries "1" and "qryTingY"
     * carries "0" when their boxes are checked.
     */
    private void setQueryText(Bundle bundle) {
        // The id defaults "-1" are skipped by addFilter, so without arguments no supplier,
        // category or picture limit applies.
        U.setArgmentItem(bundle, "qryGongYSNo", tvQryGongYSNo, "-1");
        U.setArgmentItem(bundle, "qryFenLNo", tvQryFenLNo, "-1");
        U.setArgmentItem(bundle, "qryRiQ1", tvQryRiQ1, "");
        U.setArgmentItem(bundle, "qryRiQ2", tvQryRiQ2, "");
        U.setArgmentItem(bundle, "qryGongYSXH", tvQryGongYSXH, "");
        U.setArgmentItem(bundle, "qryJingHJ1", tvQryJingHJ1, "");
        U.setArgmentItem(bundle, "qryJingHJ2", tvQryJingHJ2, "");
        U.setArgmentItem(bundle, "qryBiaoZSJ1", tvQryBiaoZSJ1, "");
        U.setArgmentItem(bundle, "qryBiaoZSJ2", tvQryBiaoZSJ2, "");
        U.setArgmentItem(bundle, "qryHuoPBZ", tvQryHuoPBZ, "");
        U.setArgmentItem(bundle, "qryQiY", tvQryQiY, "1");
        U.setArgmentItem(bundle, "qryTingY", tvQryTinY, "");
        U.setArgmentItem(bundle, "qryTuPNo", tvQryTuPNo, "-1");
    }

    /** The filter's clauses; their values go to args, in order. */
    private StringBuilder genWhere(List<String> args) {
        StringBuilder where = new StringBuilder();
        addFilter(where, args, " and a.GONG_YSNO = ?", tvQryGongYSNo, true);
        addFilter(where, args, " and a.FEN_LNO = ?", tvQryFenLNo, true);
        addFilter(where, args, " and a.TU_PNO = ?", tvQryTuPNo, true);
        // In SQLite, || binds tighter than >=, so JIN_HR is compared as text with the day followed
        // by " 00:00:00"; the upper bound appends " 23:59:59", which keeps the whole last day in
        // range.
        addFilter(where, args, " and a.JIN_HR >= ? || ' 00:00:00'", tvQryRiQ1, false);
        addFilter(where, args, " and a.JIN_HR <= ? || ' 23:59:59'", tvQryRiQ2, false);
        // The value is bound, not spliced into the text; the surrounding '%' make it a substring
        // match.
        addFilter(where, args, " and a.GONG_YSXH like '%' || ? || '%'", tvQryGongYSXH, false);
        addFilter(where, args, " and a.HUO_PBZ like '%' || ? || '%'", tvQryHuoPBZ, false);
        addFilter(where, args, " and a.JIN_HJ >= ?", tvQryJingHJ1, false);
        addFilter(where, args, " and a.JIN_HJ <= ?", tvQryJingHJ2, false);
        addFilter(where, args, " and a.BIAO_ZSJ >= ?", tvQryBiaoZSJ1, false);
        addFilter(where, args, " and a.BIAO_ZSJ <= ?", tvQryBiaoZSJ2, false);

        // With both boxes set, for example "1" and "0", the clause is "in (?, ?)" and both values
        // are bound. With neither set no clause is added, so enabled and disabled goods both show.
        // At most two values can occur, which the two-placeholder form relies on.
        List<String> lstShiFQY = new ArrayList<>();
        if (tvQryQiY.length() > 0) lstShiFQY.add(tvQryQiY.getText().toString());
        if (tvQryTinY.length() > 0) lstShiFQY.add(tvQryTinY.getText().toString());
        if (lstShiFQY.size() > 0) {
            where.append(lstShiFQY.size() == 1 ? " and a.SHI_FQY = ?" : " and a.SHI_FQY in (?, ?)");
            args.addAll(lstShiFQY);
        }

        String key = etKey.getText().toString();
        if (key.length() > 0) {
            where.append(" and (a.GONG_YSXH like '%' || ? || '%' or a.HUO_PBZ like '%' || ? || '%'" +
                    " or c.GONG_YSMC like '%' || ? || '%' or d.FEN_LMC like '%' || ? || '%')");
            // One bound copy per placeholder: the key is matched against model, remark, supplier
            // name and category name.
            for (int i = 0; i < 4; i++) args.add(key);
        }
        return where;
    }

    private void addFilter(StringBuilder where, List<String> args, String clause, TextView tv, boolean isId) {
        String value = tv.getText().toString();
        // For example, a supplier id of "-1" adds nothing, while "7" appends the clause and binds
        // "7".
        if (value.length() == 0 || (isId && value.equals("-1"))) return;
        where.append(clause);
        args.add(value);
    }

    private List<Map<String, Object>> query(StringBuilder where, List<String> args) {
        // The where text goes in as a format argument, so its '%' signs are not read as format
        // specifiers.
        return new Row(getActivity(), String.format(sql, where), args.toArray(new String[0])).getList();
    }

    /**
     * Builds a new adapter on every call; if the query throws, the error is recorded and the old
     * adapter stays on screen.
     */
    private void setAdapter() {
        try {
            List<String> args = new ArrayList<>();
            List<Map<String, Object>> list = query(genWhere(args), args);

            mAdapter = new QueryClothingAdapter(getContext(), this);
            mAdapter.setContext(getContext());
            // Rows are grouped under "supplierName"; the group rows lack "huoPNo", which
            // redrawTvSum uses to skip them.
            mAdapter.initList(list, "supplierName");
            // Only the first batch goes into the view list; the scroll listener adds the rest.
            mAdapter.addDatasToViewList();

            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // Old listeners are cleared so repeated rebuilds do not stack paging listeners bound
            // to earlier adapters.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(mLayoutManager));
            redrawTvSum();
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    private RecyclerView.OnScrollListener onScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next batch is added only when scrolling has stopped with the last item
                // visible and the view list still holds fewer rows than the whole list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    if (mAdapter.getViewList().size() != mAdapter.getAllList().size()) {
                        mAdapter.addDatasToViewList();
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
     * Pieces and purchase amount (cost times pieces) over every listed row; header rows carry no
     * pieces and are skipped.
     */
    private void redrawTvSum() {
        long sumPcs = 0;
        double sumCost = 0;
        for (Map<String, Object> map : mAdapter.getAllList()) {
            if (map.get("huoPNo") == null) continue;
            // A pieces value that cannot be parsed counts as 0.
            int pcs = U.parseInt(U.getMapString(map, "pcs"), 0);
            sumPcs += pcs;
            // For example, 3 pieces at a cost of 12.5 add 37.5 to the amount.
            sumCost += pcs * U.parseDouble(getActivity(), U.getMapString(map, "cost"));
        }
        tvSum.setText(String.format("%s: %s %s , %s %s", getString(R.string.abbr_sum),
                sumPcs, getString(R.string.abbr_pcs), getString(R.string.abbr_cost),
                U.formatNumber(getActivity(), 2, String.valueOf(sumCost), false, "0", 1)));
    }

    void onTextChange() {
        // Every change to the search key runs a full query again.
        setAdapter();
    }

    void onClickBtnAdd() {
        showKeyInClothingFrag(new Bundle());
    }

    private void showKeyInClothingFrag(Bundle bundle) {
        try {
            DialogFragment fragment = new KeyInClothingFrag_();
            fragment.setArguments(bundle);
            // Request code 1 routes the editor's answer to onResult.
            fragment.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), fragment);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Without a position (an add, or the editor closed) the list is queried again. With one, only
     * that row is read back; a row the filter no longer lets through, such as a disabled one, is
     * taken out.
     */
    void onResult(Intent data) {
        // Both values come from the editor as text; a missing one means -1 and leads to a full
        // query.
        int position = U.parseInt(U.getStringExtra(data, "position", "-1"), -1);
        String huoPNo = U.getStringExtra(data, "huoPNo", "-1");
        if (position == -1 || huoPNo.equals("-1") || mAdapter == null) {
            setAdapter();
            return;
        }
        try {
            List<String> args = new ArrayList<>();
            // The current filter is reused with the one id, so an edited row that no longer passes
            // it comes back empty and is removed rather than shown.
            StringBuilder where = genWhere(args).append(" and a._NO = ?");
            args.add(huoPNo);
            List<Map<String, Object>> list = query(where, args);
            if (list.size() > 0) {
                // The position is the adapter position taken when the row was tapped.
                mAdapter.setItemView(position, list.get(0));
            } else {
                mAdapter.removeItemView(position);
            }
            redrawTvSum();
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    void onClickBtnFilter() {
        try {
            DialogFragment fragment = new FilterFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("qryGongYSNo", tvQryGongYSNo.getText().toString());
            bundle.putString("qryFenLNo", tvQryFenLNo.getText().toString());
            bundle.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            bundle.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            bundle.putString("qryGongYSXH", tvQryGongYSXH.getText().toString());
            bundle.putString("qryJingHJ1", tvQryJingHJ1.getText().toString());
            bundle.putString("qryJingHJ2", tvQryJingHJ2.getText().toString());
            bundle.putString("qryBiaoZSJ1", tvQryBiaoZSJ1.getText().toString());
            bundle.putString("qryBiaoZSJ2", tvQryBiaoZSJ2.getText().toString());
            bundle.putString("qryHuoPBZ", tvQryHuoPBZ.getText().toString());
            bundle.putString("qryQiY", tvQryQiY.getText().toString());
            bundle.putString("qryTingY", tvQryTinY.getText().toString());
            bundle.putString("qryTuPNo", tvQryTuPNo.getText().toString());
            // "from" tells the shared filter which screen opened it; request code 25 brings the
            // answer to onResult25.
            bundle.putString("from", TAG);
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), fragment);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Each key of the result passes through setQueryText with its default. The list is queried
     * again even when reading the extras fails, so the screen always reflects the current filter
     * state.
     */
    void onResult25(Intent data) {
        try {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                setQueryText(bundle);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        setAdapter();
    }

    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

    /**
     * Binds one product row: picture, model with category, price with an optional cost and remark,
     * pieces, purchase day, and a grey background for disabled goods.
     */
    class QueryClothingAdapter extends BaseRecyclerAdapter {
        private Context mContext;
        private QueryClothingFrag mFragment;

        QueryClothingAdapter(Context context, QueryClothingFrag fragment) {
            mContext = context;
            mFragment = fragment;
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_std_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position, Map<String, Object> map) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            String huoPNo = getValue(map, "huoPNo");
            String tuPNo = getValue(map, "tuPNo");

            U.setImgLayoutParams(getActivity(), itemHolder.imgTuP, 3.5);
            U.redrawImage(mContext, itemHolder.imgTuP, tuPNo, R.drawable.need_clothing);

            String model = getValue(map, "model");
            String fenLMC = getValue(map, "fenLMC");
            itemHolder.tvMajor.setText(fenLMC.length() > 0 ? String.format("%s  %s", model, fenLMC) : model);

            String price = U.formatNumber(getActivity(), 2, getValue(map, "price"), false, "0", 1);
            String remark = getValue(map, "remark");
            // The mode is read at bind time, so after a toggle the rebind hides or shows the cost
            // in each row.
            String detail = tvLook.getText().toString().equals("view_some") ? price
                    : String.format("%s  (%s: %s)", price, getString(R.string.abbr_cost),
                    U.formatNumber(getActivity(), 2, getValue(map, "cost"), false, "0", 1));
            // Only the first 50 of the remark, as cut by U.subString, go under the price line.
            itemHolder.tvDetail.setText(remark.length() > 0 ? detail + "\n" + U.subString(remark, 50) : detail);

            itemHolder.tvRightTop.setText(String.format("%s %s", getValue(map, "pcs"), getString(R.string.abbr_pcs)));
            setTextAndVisible(itemHolder.tvRightBottom, map, "purchaseDay");
            itemHolder.btnLeftTop.setVisibility(View.GONE);

            // A disabled product stays readable in the list, greyed.
            itemHolder.layout.setBackgroundColor(getResources().getColor(
                    getValue(map, "enab").equals("0") ? R.color.Gray : R.color.item_color));

            itemHolder.layout.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("huoPNo", huoPNo);
                bundle.putString("tuPNo", tuPNo);
                // getAdapterPosition is read at tap time, so rows added or removed since binding
                // do not shift it.
                bundle.putString("position", String.valueOf(holder.getAdapterPosition()));
                mFragment.showKeyInClothingFrag(bundle);
            });
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout layout;
            ImageView imgTuP;
            TextView tvMajor, tvDetail, tvRightTop, tvRightBottom;
            FancyButton btnLeftTop;

            ItemViewHolder(View view) {
                super(view);
                layout = view.findViewById(R.id.layout);
                imgTuP = view.findViewById(R.id.imgTuP);
                tvMajor = view.findViewById(R.id.tvMajor);
                tvDetail = view.findViewById(R.id.tvDetail);
                tvRightTop = view.findViewById(R.id.tvRightTop);
                tvRightBottom = view.findViewById(R.id.tvRightBottom);
                btnLeftTop = view.findViewById(R.id.btnLeftTop);
            }
        }
    }
}
