/*
 * Shows the goods in stock as a grid of pictures and turns a tap into sale lines of an order.
 * setAdapter builds the query from the filter text views and the etKey text, runs it through Row
 * and gives the rows to SelectStockAdapter, which adds more of them as the grid is scrolled to its
 * end. FilterFrag is opened with the current filters and target code 25, and onResult25 loads its
 * extras into the same views and queries again. A tap goes to onClickStock, which either opens
 * KeyInSale4Frag or writes one XiaoS row and rebalances the order's cash and card amounts with
 * updateCCData.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.XiaoS;
import com.lorvinex.checks.dao.XiaoSD;
import com.lorvinex.checks.dao.XiaoSDDao;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.fuzxd.frag.BaseDialogFragment;
import com.lorvinex.fuzxd.frag.KeyInSale4Frag_;
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.SizColorTable;
import com.lorvinex.fuzxd.utils.U;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Picker of the goods in stock for the sales order xiaoSDNo. Stock per picture is the pieces
 * bought in, less the pieces sold or moved out, plus the pieces customers returned, as in
 * QueryStockFrag. A product with a colour/size table opens KeyInSale4Frag for its lines; one
 * without is added as a line of one piece at its standard price. Either way the order's target
 * hears request code 65.
 */
public class SelectStockFrag extends BaseDialogFragment {

    /**
     * Tag passed with every recorded error of this class.
     */
    private static final String TAG = SelectStockFrag.class.getSimpleName();

    LinearLayout layout;
    EditText etKey;
    FancyButton btnFilter, btnClose;
    RecyclerView rvData;
    TextView tvXiaoSDNo;
    /**
     * Their text is the filter state itself: addFilter reads it, onClickBtnFilter sends it out,
     * setQueryText writes it.
     */
    TextView tvQryGongYSNo, tvQryFenLNo, tvQryRiQ1, tvQryRiQ2, tvQryGongYSXH;
    TextView tvQryJingHJ1, tvQryJingHJ2, tvQryBiaoZSJ1, tvQryBiaoZSJ2, tvQryHuoPBZ;

    /**
     * Replaced by a new adapter on each setAdapter call; the scroll listener reads whichever one
     * is current.
     */
    SelectStockAdapter mAdapter;
    GridLayoutManager mLayoutManager;

    /**
     * One row per picture with stock left; as in QueryStockFrag, goods without a picture are not
     * counted. The %s slot takes the " and ..." filters, whose values are bound as parameters.
     */
    private final String sql = "" +
            "     select\n" +
            "        b.TU_PNO as tuPNo,\n" +
            "        b.huoPNo,\n" +
            "        b.model,\n" +
            "        b.supplierName,\n" +
            "        b.pcsIn - ifnull(c.pcsOut, 0) + ifnull(d.pcsBack, 0) as pcs\n" +
            "     from (\n" +
            "        select x.TU_PNO,\n" +
            "            sum(x.JIAN_S) as pcsIn,\n" +
            "            x._NO as huoPNo,\n" +
            "            x.GONG_YSNO as gongYSNo,\n" +
            "            x.FEN_LNO as fenLNo,\n" +
            "            x.GONG_YSXH as model,\n" +
            "            x.HUO_PBZ as huoPBZ,\n" +
            "            x.JIN_HR as jinHR,\n" +
            "            x.JIN_HJ as jinHJ,\n" +
            "            x.BIAO_ZSJ as biaoZSJ,\n" +
            "            y.GONG_YSMC as supplierName,\n" +
            "            ifnull(z.FEN_LMC, '') as fenLMC\n" +
            "        from HUO_P x\n" +
            "        join TU_P t on t._NO = x.TU_PNO\n" +
            "        join GONG_YS y on y._NO = x.GONG_YSNO\n" +
            "        left join FEN_L z on z._NO = x.FEN_LNO\n" +
            "        where x.SHI_FQY = 1\n" +
            "        group by x.TU_PNO\n" +
            "     ) b\n" +
            "     left join (\n" +
            "        select y.TU_PNO, sum(x.XIAO_SJS) as pcsOut\n" +
            "        from XIAO_S x\n" +
            "        join HUO_P y on y._NO = x.HUO_PNO\n" +
            "        where x.SHI_FQY = 1\n" +
            "        group by y.TU_PNO\n" +
            "     ) c on c.TU_PNO = b.TU_PNO\n" +
            "     left join (\n" +
            "        select y.TU_PNO, sum(z.TUI_HJS) as pcsBack\n" +
            "        from KE_HTH z\n" +
            "        join XIAO_S x on x._NO = z.XIAO_SNO and x.SHI_FQY = 1\n" +
            "        join HUO_P y on y._NO = x.HUO_PNO\n" +
            "        where z.SHI_FQY = 1\n" +
            "        group by y.TU_PNO\n" +
            "     ) d on d.TU_PNO = b.TU_PNO\n" +
            "     where b.pcsIn - ifnull(c.pcsOut, 0) + ifnull(d.pcsBack, 0) > 0\n" +
            "     %s\n" +
            "     order by b.supplierName, b.model, b.jinHR DESC\n" +
            "     limit 1000\n";

    void init() {
        U.visibleFragment(getContext(), layout);
        U.redrawFancyButton(getContext(), btnFilter, "filter");
        U.redrawFancyButton(getContext(), btnClose, "close");
        U.setArgmentItem(getArguments(), "xiaoSDNo", tvXiaoSDNo, "-1");
        // setAdapter builds its filters only from the text of these views and etKey, so they are
        // filled first.
        setQueryText(getArguments());
        setAdapter();
    }

    /**
     * Each call builds a new query, adapter and layout manager; an exception is recorded and skips
     * the remaining steps.
     */
    private void setAdapter() {
        try {
            StringBuilder where = new StringBuilder();
            List<String> args = new ArrayList<>();
            // Clauses and values are appended in step, so the n-th '?' in where gets the n-th
            // entry of args; the key's four values come last for the same reason.
            addFilter(where, args, " and b.gongYSNo = ?", tvQryGongYSNo, true);
            addFilter(where, args, " and b.fenLNo = ?", tvQryFenLNo, true);
            // In SQLite || binds tighter than >=, so the day text is extended to its first second
            // and the lower bound takes in the whole first day; the upper bound takes in the whole
            // last day with ' 23:59:59'.
            addFilter(where, args, " and b.jinHR >= ? || ' 00:00:00'", tvQryRiQ1, false);
            addFilter(where, args, " and b.jinHR <= ? || ' 23:59:59'", tvQryRiQ2, false);
            // The wildcards are joined around the bound value, so the text matches as a substring
            // and is never spliced into the SQL.
            addFilter(where, args, " and b.model like '%' || ? || '%'", tvQryGongYSXH, false);
            addFilter(where, args, " and b.huoPBZ like '%' || ? || '%'", tvQryHuoPBZ, false);
            // The cast turns the bound text into a number before it is compared with the amount.
            addFilter(where, args, " and b.jinHJ >= cast(? as real)", tvQryJingHJ1, false);
            addFilter(where, args, " and b.jinHJ <= cast(? as real)", tvQryJingHJ2, false);
            addFilter(where, args, " and b.biaoZSJ >= cast(? as real)", tvQryBiaoZSJ1, false);
            addFilter(where, args, " and b.biaoZSJ <= cast(? as real)", tvQryBiaoZSJ2, false);
            String key = etKey.getText().toString();
            // An empty key adds no clause and no value.
            if (key.length() > 0) {
                where.append(" and (b.model like '%' || ? || '%' or b.huoPBZ like '%' || ? || '%'" +
                        " or b.supplierName like '%' || ? || '%' or b.fenLMC like '%' || ? || '%')");
                // The clause has four '?', one per searched column, so the key is bound four
                // times.
                for (int i = 0; i < 4; i++) args.add(key);
            }
            // String.format fills %s with where; the '%' wildcards are inside that argument, not
            // the format string, so format does not read them as conversions. Stock per picture is
            // pieces in less pieces out plus pieces back: 10 in, 4 sold and 1 returned gives 7. A
            // picture with no sales gets 0 from ifnull and shows 10. A result of 0 or less is
            // dropped, and at most 1000 rows come back. Outside the sums, SQLite takes huoPNo and
            // the other columns from one of the picture's HUO_P rows.
            List<Map<String, Object>> list = new Row(getActivity(), String.format(sql, where),
                    args.toArray(new String[0])).getList();
            mAdapter = new SelectStockAdapter(getContext());
            mAdapter.setContext(getContext());
            mAdapter.initList(list, "supplierName");
            mAdapter.addDatasToViewList();
            // The span count comes from the adapter's getColumns, the same value onBind passes
            // when sizing each image.
            mLayoutManager = new GridLayoutManager(getContext(), mAdapter.getColumns());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);
            // Without clearing, every re-query would add one more scroll listener to the same
            // RecyclerView.
            rvData.clearOnScrollListeners();
            rvData.addOnScrollListener(onScrollListener(mLayoutManager));
        } catch (Exception e) {
            // On failure the grid keeps whatever adapter it had before this call.
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Adds the clause with the view's text as its parameter; empty text, or "-1" for an id, adds
     * nothing.
     */
    private void addFilter(StringBuilder where, List<String> args, String clause, TextView tv, boolean isId) {
        String value = tv.getText().toString();
        // Empty text, and "-1", the default setQueryText gives the two id views, add nothing: a
        // supplier view holding "-1" leaves the supplier unfiltered.
        if (value.length() == 0 || (isId && value.equals("-1"))) return;
        where.append(clause);
        args.add(value);
    }

    private RecyclerView.OnScrollListener onScrollListener(final GridLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            // Updated on every scroll, so at rest it holds the last position shown.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops at the last item and rows remain: with 40
                // items shown out of 100, last position 39 gives 39 + 1 == 40 and
                // addDatasToViewList runs; once both lists are the same size nothing more is
                // added.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && mAdapter.getViewList().size() != mAdapter.getAllList().size()) {
                    mAdapter.addDatasToViewList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns RecyclerView.NO_POSITION (-1) when nothing is visible.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        };
    }

    void onTextChange() {
        // Every edit of the key re-runs the whole query with all filters.
        setAdapter();
    }

    void onClickBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }

    /**
     * The filter dialog starts from the current filter texts; "from" names this class.
     */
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
            bundle.putString("from", SelectStockFrag.class.getSimpleName());
            fragment.setArguments(bundle);
            // The dialog answers this fragment under code 25, the same number that onResult25
            // carries in its name.
            fragment.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), fragment);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Ids default to "-1" and the rest to "", the values addFilter treats as no filter. The same
     * keys are sent by onClickBtnFilter, so FilterFrag's extras can be read back here.
     */
    private void setQueryText(Bundle bundle) {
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
    }

    void onResult25(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                setQueryText(bundle);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        // Outside the try, so the list reloads even when the extras are missing or reading them
        // fails.
        setAdapter();
    }

    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

    /**
     * A picture with colours and sizes gets its lines in KeyInSale4Frag, which reports to this
     * picker's target; any other picture becomes one line of one piece here.
     */
    private void onClickStock(String huoPNo, String tuPNo) {
        try {
            // May be null; the KeyInSale4Frag branch then gets a null target, and the direct
            // branch notifies no one.
            Fragment target = getTargetFragment();
            String xiaoSDNo = tvXiaoSDNo.getText().toString();
            if (new SizColorTable(tuPNo, getContext()).hasSizColorDtl()) {
                Bundle bundle = new Bundle();
                bundle.putString("xiaoSDNo", xiaoSDNo);
                bundle.putString("huoPNo", huoPNo);
                bundle.putString("tuPNo", tuPNo);
                bundle.putString("from", TAG);
                DialogFragment fragment = new KeyInSale4Frag_();
                fragment.setArguments(bundle);
                // Targets the picker's own target, not the picker, so the lines are reported
                // straight to the order screen under the same code 65 as the direct branch.
                fragment.setTargetFragment(target, 65);
                U.showDialogFragment(getFragmentManager(), fragment);
            } else {
                // The line is inserted before updateCCData so its amount is part of the new total.
                insertXiaoS(xiaoSDNo, huoPNo);
                updateCCData(xiaoSDNo);
                if (target != null) {
                    // Calls the target's onActivityResult directly with RESULT_OK and an empty
                    // Intent.
                    target.onActivityResult(65, Activity.RESULT_OK, new Intent());
                }
            }
            // Runs after either branch; an exception skips it, and the picker stays open.
            U.goneFragment(getContext(), this, layout);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Adds one piece at the product's standard price. If huoPNo loads no HuoP, getBiaoZSJ throws,
     * onClickStock records the error, and no line is written.
     */
    private void insertXiaoS(String xiaoSDNo, String huoPNo) {
        DaoSession daoSession = U.getDaoSession(getContext());
        HuoP huoP = daoSession.getHuoPDao().load(huoPNo);
        XiaoS xiaoS = new XiaoS();
        // A random UUID key, so repeated taps on the same picture insert separate lines.
        xiaoS.set_no(UUID.randomUUID().toString());
        xiaoS.setXiaoSDNo(xiaoSDNo);
        xiaoS.setHuoPNo(huoPNo);
        xiaoS.setShiJXSJ(huoP.getBiaoZSJ());
        xiaoS.setXiaoSR(U.now());
        // XiaoSJS is the piece count; updateCCData multiplies it by ShiJXSJ.
        xiaoS.setXiaoSJS(1);
        // LiDYY 1 and ShiFQY 1 are the values updateCCData's query selects, so the new line is
        // counted.
        xiaoS.setLiDYY(1);
        xiaoS.setShiFQR(0);
        xiaoS.setShiFQY(1);
        xiaoS.setPanDDNo("-1");
        xiaoS.setPrgName(getClass().getName());
        xiaoS.setCrtDay(U.now());
        xiaoS.setUpdDay(U.now());
        xiaoS.setUploadDay("");
        xiaoS.setCheckDay("");
        daoSession.getXiaoSDao().insert(xiaoS);
    }

    /**
     * Keeps the order's cash and card amounts adding up to the sum of its enabled sale lines, by
     * the rule KeyInSale2Frag applies on screen: with no card amount cash takes the total, with no
     * cash the card takes it, otherwise cash is the total less the card (and the card takes the
     * total when it alone is more).
     */
    public void updateCCData(String xiaoSDNo) {
        // Also called for lines made elsewhere; it recomputes from all matching lines rather than
        // adding the newest one, so a second call changes nothing.
        try {
            DaoSession daoSession = U.getDaoSession(getContext());
            XiaoSDDao xiaoSDDao = daoSession.getXiaoSDDao();
            XiaoSD xiaoSD = xiaoSDDao.load(xiaoSDNo);
            List<XiaoS> list = daoSession.getXiaoSDao().queryBuilder()
                    .where(XiaoSDao.Properties.XiaoSDNo.eq(xiaoSDNo),
                            XiaoSDao.Properties.ShiFQY.eq(1),
                            XiaoSDao.Properties.LiDYY.eq(1))
                    .list();
            double total = 0;
            for (XiaoS xiaoS : list) {
                // Sum of price times pieces: lines of 50 × 2 and 30 × 1 give 130.
                total += xiaoS.getShiJXSJ() * xiaoS.getXiaoSJS();
            }
            double shuaK = xiaoSD.getShuaK();
            double xianJ = xiaoSD.getXianJ();
            // With a total of 100: card 0 gives cash 100; cash 0 and card 30 gives card 100; cash
            // 50 and card 30 gives cash 70; cash 50 and card 120 gives cash 0 and card 100. Both
            // zero takes the first branch, so cash 100.
            if (shuaK == 0) {
                xianJ = total;
            } else if (xianJ == 0) {
                shuaK = total;
            } else if (total - shuaK >= 0) {
                xianJ = total - shuaK;
            } else {
                xianJ = 0;
                shuaK = total;
            }
            xiaoSD.setXianJ(xianJ);
            xiaoSD.setShuaK(shuaK);
            xiaoSD.setPrgName(getClass().getName());
            xiaoSD.setUpdDay(U.now());
            xiaoSDDao.update(xiaoSD);
        } catch (Exception e) {
            // A missing order makes getShuaK throw. The error is recorded here and not rethrown,
            // so onClickStock still notifies its target.
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Grid adapter over the query rows; each cell shows a picture with its stock and model.
     */
    class SelectStockAdapter extends BaseRecyclerAdapter {

        private Context mContext;

        SelectStockAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            // Not attached here; the RecyclerView attaches the cell itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_grid_std_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position, Map<String, Object> m) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // pcs is the stock computed by the query, shown top right; model is bottom right.
                setTextAndVisible(itemHolder.tvRightTop, m, "pcs");
                setTextAndVisible(itemHolder.tvRightBottom, m, "model");
                // Sized from the same column count the layout manager uses.
                U.setImgLayoutParams(getActivity(), itemHolder.img, getColumns());
                U.redrawImage(mContext, itemHolder.img, getValue(m, "tuPNo"), R.drawable.need_clothing);
                String huoPNo = getValue(m, "huoPNo");
                String tuPNo = getValue(m, "tuPNo");
                // The listener is set again on every bind, so a recycled holder always opens the
                // row it now shows.
                itemHolder.layout.setOnClickListener(view -> onClickStock(huoPNo, tuPNo));
            }
        }

        /**
         * Caches the cell's four views once, so onBind does no lookups.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout layout;
            ImageView img;
            TextView tvRightTop, tvRightBottom;

            ItemViewHolder(View view) {
                super(view);
                layout = view.findViewById(R.id.layout);
                img = view.findViewById(R.id.img);
                tvRightTop = view.findViewById(R.id.tvRightTop);
                tvRightBottom = view.findViewById(R.id.tvRightBottom);
            }
        }
    }
}
