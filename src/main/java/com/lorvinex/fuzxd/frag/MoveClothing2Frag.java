/*
 * Lists picture numbers (TU_P rows) whose computed piece count is above zero and lets the user
 * open one to act on it. On start, init copies the filter arguments into hidden query TextViews;
 * setAdapter then builds a SQL query from them and from the search box, loads the rows through Row
 * and hands them to a paging adapter. The filter dialog sends its values back under request code
 * 25, which triggers a full reload. A row tap opens MoveClothing3Frag_ under request code 1;
 * setResult then recounts just that picture number and removes or updates its row in place.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.fuzxd.common.PicFrag_;
import com.lorvinex.checks.dao.GongYSDao;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.checks.dao.TuPDao;
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

@EFragment(R.layout.frag_move_clothing2)
public class MoveClothing2Frag extends BaseFragment {
    private static final String TAG = MoveClothing2Frag.class.getSimpleName();

    @ViewById
    EditText etKey;
    /**
     * These TextViews only hold the current filter values between setQueryText, setAdapter and
     * onClickBtnFilter; setAdapter reads the query from them rather than from the Bundle.
     */
    @ViewById
    TextView tvQryGongYSNo, tvQryHuoPBZ, tvQryTuPNo, tvQryGongYSXH, tvQryRiQ1, tvQryRiQ2, tvQryJingHJ1, tvQryJingHJ2;
    @ViewById
    LinearLayout layout;
    @ViewById
    FancyButton btnFilter, btnFanH;
    @ViewById
    RecyclerView rvData;

    /**
     * Replaced on every setAdapter call; the scroll listener and setResult always work on
     * whichever adapter was built last.
     */
    MoveClothing2Adapter mAdapter;
    LinearLayoutManager mLayoutManager;

    /**
     * Per picture number, b sums JIAN_S over enabled HUO_P rows and c sums XIAO_SJS over enabled
     * XIAO_S rows plus TUI_HJS returns from KE_HTH; the count is JIAN_S - XIAO_SJS + TUI_HJS, with
     * missing c values as 0. Example: 10 pieces, 4 sold, 1 returned gives 7. The %s slot takes the
     * filter clauses; having drops counts of 0 or below, and null counts where b is absent. The
     * other b columns are bare columns in a grouped select, so SQLite takes them from one row of
     * the group.
     */
    private String sql = "" +
            "     select\n" +
            "        a._NO as tuPNo,\n" +
            "        b.JIAN_S - ifnull(c.XIAO_SJS, 0) + ifnull(c.TUI_HJS, 0) as stockPcs,\n" +
            "        b._NO as huoPNo,\n" +
            "        b.JIN_HJ as cost,\n" +
            "        b.GONG_YSMC as supplierName,\n" +
            "        substr(b.JIN_HR, 1, 10) as purchaseDay,\n" +
            "        b.HUO_PBZ as note,\n" +
            "        b.GONG_YSXH as model\n" +
            "     from TU_P a\n" +
            "     left join (\n" +
            "        select x.TU_PNO,\n" +
            "            sum(x.JIAN_S) as JIAN_S,\n" +
            "            x._NO,\n" +
            "            x.JIN_HJ,\n" +
            "            x.JIN_HR,\n" +
            "            x.HUO_PBZ,\n" +
            "            x.GONG_YSXH,\n" +
            "            x.GONG_YSNO,\n" +
            "            y.GONG_YSMC,\n" +
            "            ifnull(z.FEN_LMC, '') as fenLMC\n" +
            "        from HUO_P x\n" +
            "        join GONG_YS y on y._NO = x.GONG_YSNO\n" +
            "        left join FEN_L z on z._NO = x.FEN_LNO\n" +
            "        where x.SHI_FQY = 1\n" +
            "        group by x.TU_PNO\n" +
            "     ) b on a._NO = b.TU_PNO\n" +
            "     left join (\n" +
            "        select y.TU_PNO,\n" +
            "            sum(x.XIAO_SJS) as XIAO_SJS,\n" +
            "            sum(z.TUI_HJS) as TUI_HJS\n" +
            "        from XIAO_S x\n" +
            "        left join HUO_P y on y._NO = x.HUO_PNO\n" +
            "        left join (select XIAO_SNO, sum(TUI_HJS) as TUI_HJS from KE_HTH where SHI_FQY = 1 group by XIAO_SNO) z on z.XIAO_SNO = x._NO\n" +
            "        where x.SHI_FQY = 1\n" +
            "        group by y.TU_PNO\n" +
            "     ) c on a._NO = c.TU_PNO\n" +
            "     where not (b.TU_PNO is null and c.TU_PNO is null)\n" +
            "     %s\n" +
            "     group by a._NO\n" +
            "     having stockPcs > 0\n" +
            "     order by purchaseDay Desc, supplierName, model\n" +
            "     limit 500\n";

    /**
     * Same count formula without the supplier and category joins or the having and limit clauses.
     * A picture number whose count fell to 0 still returns a row here, so setResult can read it.
     */
    private String sql_for_map = "" +
            "     select\n" +
            "        b.JIAN_S - ifnull(c.XIAO_SJS, 0) + ifnull(c.TUI_HJS, 0) as stockPcs\n" +
            "     from TU_P a\n" +
            "     left join (\n" +
            "        select x.TU_PNO,\n" +
            "            sum(x.JIAN_S) as JIAN_S\n" +
            "     from HUO_P x\n" +
            "     where x.SHI_FQY = 1\n" +
            "     group by x.TU_PNO\n" +
            "     ) b on a._NO = b.TU_PNO\n" +
            "     left join (\n" +
            "        select y.TU_PNO,\n" +
            "            sum(x.XIAO_SJS) as XIAO_SJS,\n" +
            "            sum(z.TUI_HJS) as TUI_HJS\n" +
            "     from XIAO_S x\n" +
            "     left join HUO_P y on y._NO = x.HUO_PNO\n" +
            "     left join (select XIAO_SNO, sum(TUI_HJS) as TUI_HJS from KE_HTH where SHI_FQY = 1 group by XIAO_SNO) z on z.XIAO_SNO = x._NO\n" +
            "     where x.SHI_FQY = 1\n" +
            "     group by y.TU_PNO\n" +
            "     ) c on a._NO = c.TU_PNO\n" +
            "     where not (b.TU_PNO is null and c.TU_PNO is null)\n" +
            "     %s\n" +
            "     group by a._NO\n";

    /**
     * Order matters: setQueryText must fill the query TextViews before setAdapter reads them.
     */
    @AfterViews
    void init() {
        U.redrawFancyButton(getContext(), btnFilter, "filter");
        U.redrawFancyButton(getContext(), btnFanH, "close");

        setQueryText(getArguments());
        setAdapter();
    }

    /**
     * Rebuilds the whole list each call: query, adapter, layout manager and scroll listener. Any
     * exception is recorded through U.recordError and the previous list stays on screen.
     */
    private void setAdapter() {
        try {
            // Each clause below lands in the %s slot of sql, so it filters joined rows before the
            // outer group by; b. columns refer to the aggregated HUO_P subquery.
            Where where = new Where(sql);
            where.appendId(" and b.%s = '%s'", HuoPDao.Properties.GongYSNo, tvQryGongYSNo);
            where.append(" and b.%s like '%%%s%%'", HuoPDao.Properties.GongYSXH, tvQryGongYSXH);
            where.append(" and b.%s like '%%%s%%'", HuoPDao.Properties.HuoPBZ, tvQryHuoPBZ);
            where.appendId(" and a.%s = '%s'", TuPDao.Properties._no, tvQryTuPNo);
            where.append(" and b.%s >= '%s 00:00:00'", HuoPDao.Properties.JinHR, tvQryRiQ1);
            where.append(" and b.%s <= '%s 23:59:59'", HuoPDao.Properties.JinHR, tvQryRiQ2);
            where.append(" and b.%s >= %s", HuoPDao.Properties.JinHJ, tvQryJingHJ1);
            where.append(" and b.%s <= %s", HuoPDao.Properties.JinHJ, tvQryJingHJ2);
            // quotes are doubled so the search text stays inside its SQL literal
            String key = etKey.getText().toString().replace("'", "''");
            // The search term is matched with LIKE and wildcards on both sides against supplier
            // name, model, note and category. b.fenlMC resolves to the fenLMC alias because SQLite
            // identifiers ignore case. Example: typing ab'c adds like '%ab''c%' four times.
            if (key.length() > 0)
                where.append(String.format(" and (b.%s like '%%%s%%' or b.%s like '%%%s%%' or b.%s like '%%%s%%' or %s like '%%%s%%')",
                        GongYSDao.Properties.GongYSMC.columnName, key, HuoPDao.Properties.GongYSXH.columnName, key,
                        HuoPDao.Properties.HuoPBZ.columnName, key, "b.fenlMC", key));
            // Row runs the finished SQL; getList returns one map per result row, keyed by the
            // select aliases such as tuPNo and stockPcs.
            Row row = new Row(getActivity(), where.toString());
            List<Map<String, Object>> aList = row.getList();
            mAdapter = new MoveClothing2Adapter(getContext(), MoveClothing2Frag.this);
            mAdapter.setContext(getContext());
            mAdapter.initList(aList, "purchaseDay");
            // Moves the first batch from the full list into the visible list; the rest is appended
            // by the scroll listener.
            mAdapter.addDatasToViewList();
            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // setAdapter runs on every keystroke; without clearing, older listeners would stay
            // attached and each one would append its own batch.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(mLayoutManager));
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * onScrolled records the last visible position. When scrolling stops and that position is the
     * last loaded item, the next batch is appended, unless the visible list already holds every
     * row. Example: 500 rows with 20 shown, idle at position 19, so 19 + 1 == 20 and more rows are
     * added.
     */
    private RecyclerView.OnScrollListener onScrollListener(LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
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
     * Every edit of the search box re-runs the full query.
     */
    @TextChange(R.id.etKey)
    void onTextChange() {
        setAdapter();
    }

    /**
     * Copies each filter value from the Bundle into its TextView, with "-1" as the default for the
     * two number filters and an empty string for the rest. It is used both for the fragment
     * arguments and for the filter dialog's result extras.
     */
    private void setQueryText(Bundle bundle) {
        U.setArgmentItem(bundle, "qryGongYSNo", tvQryGongYSNo, "-1");
        U.setArgmentItem(bundle, "qryGongYSXH", tvQryGongYSXH, "");
        U.setArgmentItem(bundle, "qryTuPNo", tvQryTuPNo, "-1");
        U.setArgmentItem(bundle, "qryHuoPBZ", tvQryHuoPBZ, "");
        U.setArgmentItem(bundle, "qryJingHJ1", tvQryJingHJ1, "");
        U.setArgmentItem(bundle, "qryJingHJ2", tvQryJingHJ2, "");
        U.setArgmentItem(bundle, "qryRiQ1", tvQryRiQ1, "");
        U.setArgmentItem(bundle, "qryRiQ2", tvQryRiQ2, "");
    }

    /**
     * The back button swaps this fragment out of R.id.container for MoveClothingFrag_; nothing is
     * returned to a caller.
     */
    @Click(R.id.btnFanH)
    void onClickBtnFanH() {
        try {
            FragmentManager fm = getFragmentManager();
            if (fm != null)
                fm.beginTransaction().replace(R.id.container, new MoveClothingFrag_()).commit();
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * Passes the current filter values to FilterFrag_ and makes this fragment its target with
     * request code 25, so the dialog's result arrives in onResult25. The "from" key tells the
     * shared dialog which screen opened it.
     */
    @Click(R.id.btnFilter)
    void onClickBtnFilter() {
        try {
            DialogFragment newFragment = new FilterFrag_();

            Bundle bundle = new Bundle();
            bundle.putString("qryGongYSNo", tvQryGongYSNo.getText().toString());
            bundle.putString("qryGongYSXH", tvQryGongYSXH.getText().toString());
            bundle.putString("qryTuPNo", tvQryTuPNo.getText().toString());
            bundle.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            bundle.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            bundle.putString("qryHuoPBZ", tvQryHuoPBZ.getText().toString());
            bundle.putString("qryJingHJ1", tvQryJingHJ1.getText().toString());
            bundle.putString("qryJingHJ2", tvQryJingHJ2.getText().toString());
            bundle.putString("from", "MoveClothing2Frag");
            newFragment.setArguments(bundle);
            newFragment.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), newFragment);
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * setAdapter sits outside the try, so the list is reloaded even when the extras are missing or
     * applying them throws.
     */
    @OnActivityResult(25)
    void onResult25(Intent data) {
        try {
            if (data.getExtras() != null)
                setQueryText(data.getExtras());
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
        setAdapter();
    }

    /**
     * Receives the result of MoveClothing3Frag_ (request code 1). Without a valid position and
     * huoPNo it falls back to a full reload. Otherwise it recounts only the picture number of that
     * HUO_P row. An exact "0" removes the row at the returned position; any other value is written
     * into that row's map and rebound.
     */
    @OnActivityResult(1)
    void setResult(Intent intent) {
        int position = U.parseInt(U.getStringExtra(intent, "position", "-1"));
        String huoPNo = U.getStringExtra(intent, "huoPNo", "-1");
        if (position == -1 || huoPNo.equals("-1")) {
            setAdapter();
            return;
        }
        try {
            HuoP huoP = U.getDaoSession(getContext()).getHuoPDao().load(huoPNo);
            String tuPNo = getTuPNo(huoP);
            Where where = new Where(sql_for_map);
            where.append(String.format(" and a.%s = '%s'", TuPDao.Properties._no.columnName, tuPNo));
            Row row = new Row(getActivity(), where.toString());
            // sql_for_map is filtered to a single picture number and grouped by it, so the first
            // row is the only one.
            String stockPcs = row.get(0).getString("stockPcs");
            if (stockPcs.equals("0")) {
                mAdapter.removeItemView(position);
            } else {
                Map<String, Object> map = mAdapter.getMap(position);
                map.put("stockPcs", stockPcs);
                mAdapter.setItemView(position, map);
            }
        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
    }

    /**
     * When no HUO_P row exists for the number, "-1" is returned and the recount query filters on
     * a._NO = '-1'.
     */
    private String getTuPNo(HuoP huoP) {
        return huoP != null ? huoP.getTuPNo() : "-1";
    }

    /**
     * Tapping the background closes the soft keyboard.
     */
    @Click(R.id.layout)
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

    /**
     * Binds the result maps to frag_return_of_item rows. It keeps the fragment so that the dialogs
     * it opens can deliver their results back to setResult.
     */
    class MoveClothing2Adapter extends BaseRecyclerAdapter {
        private Context mContext;
        private Fragment fragment;

        MoveClothing2Adapter(Context mContext, Fragment fragment) {
            this.mContext = mContext;
            this.fragment = fragment;
        }

        @Override
        public ItemViewHolder onCreate(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.frag_return_of_item, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBind(final RecyclerView.ViewHolder holder, final int position, final Map<String, Object> map) {
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                final String huoPNo = getValue(map, "huoPNo");
                final String stockPcs = getValue(map, "stockPcs");
                final String tuPNo = getValue(map, "tuPNo");
                final String note = getValue(map, "note");

                U.setImgLayoutParams(getActivity(), itemViewHolder.imgHuoP, 3.5);
                U.redrawImage(getContext(), itemViewHolder.imgHuoP, tuPNo, R.drawable.need_clothing);
                itemViewHolder.tvSupplierName.setText(U.subString(getValue(map, "supplierName"), 25));
                // purchaseDay was cut to 10 characters in SQL; substring(5, 10) keeps the last
                // five of them and needs at least 10 characters to be present.
                itemViewHolder.tvDay.setText(getValue(map, "purchaseDay").substring(5, 10));
                setTextAndVisible(itemViewHolder.tvRightBottom, map, "model");
                itemViewHolder.tvRightTop.setText(stockPcs);
                String major = String.format("%s: %s %s", getString(R.string.abbr_stock), stockPcs, getString(R.string.abbr_pcs));
                itemViewHolder.tvMajor.setText(major);
                String jinHJ = String.format("%s: %s", getString(R.string.abbr_cost),
                        U.formatNumber(getActivity(), 2, U.getMapString(map, "cost"), false, "0", 1));
                // The note line is added only when the note is non-empty, shortened by U.subString
                // to 20 characters.
                String detail = new StringBuilder().append(jinHJ).append(note.length() > 0 ? "\n" + U.subString(note, 20) : "").toString();
                itemViewHolder.tvDetail.setText(detail);

                itemViewHolder.imgHuoP.setOnClickListener(onClickImg(tuPNo));
                // The bind-time position travels through the dialog and comes back in the request
                // code 1 result, where setResult uses it to find the row to update or remove.
                itemViewHolder.layout.setOnClickListener(onClickLayout(huoPNo, stockPcs, position));
            }
        }

        /**
         * Opens MoveClothing3Frag_ with the HUO_P number, the piece count shown and the row
         * position, all as strings, and makes the fragment its target with request code 1.
         */
        private View.OnClickListener onClickLayout(final String huoPNo, final String pcs, final int position) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DialogFragment newFragment = new MoveClothing3Frag_();
                        Bundle bundle = new Bundle();
                        bundle.putString("huoPNo", huoPNo);
                        bundle.putString("pcs", pcs);
                        bundle.putString("position", String.valueOf(position));
                        bundle.putString("from", "MoveClothing2Frag");
                        newFragment.setArguments(bundle);
                        newFragment.setTargetFragment(fragment, 1);
                        U.showDialogFragment(getFragmentManager(), newFragment);
                    } catch (Exception ex) {
                        U.recordError(getContext(), ex, TAG);
                    }
                }
            };
        }

        /**
         * Opens PicFrag_ to show the picture for this picture number; no result is expected back.
         */
        private View.OnClickListener onClickImg(final String tuPNo) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DialogFragment newFragment = new PicFrag_();
                        Bundle bundle = new Bundle();
                        bundle.putString("tuPNo", tuPNo);
                        newFragment.setArguments(bundle);
                        U.showDialogFragment(getFragmentManager(), newFragment);
                    } catch (Exception ex) {
                        U.recordError(getContext(), ex, TAG);
                    }
                }
            };
        }

        /**
         * Looks up the row's views once per inflated item, so that onBind only sets text, images
         * and listeners.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout layout;
            ImageView imgHuoP;
            TextView tvSupplierName, tvDay, tvMajor, tvDetail;
            TextView tvRightBottom, tvRightTop;

            ItemViewHolder(View view) {
                super(view);
                layout = (RelativeLayout) view.findViewById(R.id.layout);
                imgHuoP = (ImageView) view.findViewById(R.id.imgHuoP);
                tvSupplierName = (TextView) view.findViewById(R.id.tvSupplierName);
                tvRightBottom = (TextView) view.findViewById(R.id.tvRightBottom);
                tvRightTop = (TextView) view.findViewById(R.id.tvRightTop);
                tvDay = (TextView) view.findViewById(R.id.tvDay);
                tvMajor = (TextView) view.findViewById(R.id.tvMajor);
                tvDetail = (TextView) view.findViewById(R.id.tvDetail);
            }
        }
    }
}
