/*
 * Shows a date-descending list of income and expense entries with running totals for income,
 * expense and their difference, loaded by one SQL query. setAdapter builds the query from the
 * filter text views and the persisted auto-view mode, gives the rows to the inner adapter, and
 * recomputes the totals. The filter dialog and the per-row detail dialog send results back.
 * onResult25 reapplies the filters and reloads. setResult either reloads everything or patches a
 * single row in place. The adapter receives all rows at once but shows them in pages, appending
 * the next page when the list is scrolled to its end.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.checks.dao.ShouZ;
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class ReportOfIncomeDetailFrag extends BaseFragment
{
    private static final String TAG = ReportOfIncomeDetailFrag.class.getSimpleName();
    private static final String VIEW_AUTO = "view_auto";
    private static final String NOT_VIEW_AUTO = "not_view_auto";
    /**
     * Preference key under which the current mode (VIEW_AUTO or NOT_VIEW_AUTO) is persisted, so
     * the choice survives a restart of the fragment.
     */
    private final String SYS = "ReportOfIncomeDetailFrag_view_auto_or_not";

    FancyButton btnAdd;
    FancyButton btnFilter;
    FancyButton btnIncome;
    FancyButton btnExp;
    FancyButton btnViewAuto;
    TextView tvQryShouZFLNo, tvQryRiQ1, tvQryRiQ2, tvQryBeiZ;
    TextView tvSum;
    TextView tvViewAuto;
    TextView tvShouR;
    TextView tvZhiC;
    RecyclerView rvData;

    ReportOfIncomeDetailAdapter mAdapter;

    LinearLayoutManager mLayoutManager;

    /**
     * Each sql_N string ends in an open where clause, so its date and category filters can be
     * appended before the next string. sql_2 to sql_6 each open with the group by that closes the
     * previous select. sql_8 closes the last one. Reordering these appends would put filters after
     * a group by or into the wrong union branch.
     */
    private String sql_1 = "     select a.JIN_E as jinE, a.BEI_Z as beiZ, substr(a.RI_Q, 1, 10) as riQ, b.SHOU_ZFLMC as shouZFLMC,\n" +
            "     b._NO as shouZFLNo, b.FEN_L as fenL, a._NO as shouZNo, b.SHAN_C as shanC\n" +
            "     from SHOU_Z a\n" +
            "     join SHOU_ZFL b on b._NO = a.SHOU_ZFLNO\n" +
            "     where a.SHI_FQY = 1\n";
    /**
     * Rows built by the auto branches carry shouZNo -1 and an empty beiZ. They are per-day sums,
     * one per day, matched to the category row whose PAI_X is 1 to 5. Because the branches are
     * joined with union rather than union all, exact duplicate rows collapse into one.
     */
    private String sql_2 = "     union\n" +
            "     select sum(a.SHI_JXSJ * a.XIAO_SJS) as jinE, \"\" as beiZ, substr(a.XIAO_SR, 1, 10) as riQ,\n" +
            "     b.SHOU_ZFLMC as shouZFLMC, b._NO as shouZFLNo, b.FEN_L as fenL, -1 as shouZNo, b.SHAN_C as shanC\n" +
            "     from XIAO_S a\n" +
            "     join SHOU_ZFL b on b.PAI_X = 1\n" +
            "     where a.LI_DYY = 1 and a.SHI_FQY = 1\n";
    private String sql_3 = "     group by substr(a.XIAO_SR, 1, 10)\n" +
            "     union\n" +
            "     select sum(a.JIN_HJ * a.JIAN_S) as jinE, \"\" as beiZ, substr(a.JIN_HR, 1, 10) as riQ,\n" +
            "     b.SHOU_ZFLMC as shouZFLMC, b._NO as shouZFLNo, b.FEN_L as fenL, -1 as shouZNo, b.SHAN_C as shanC\n" +
            "     from HUO_P a\n" +
            "     join SHOU_ZFL b on b.PAI_X = 2\n" +
            "     where a.SHI_FQY = 1\n";
    private String sql_4 = "     group by substr(a.JIN_HR, 1, 10)\n" +
            "     union\n" +
            "     select sum(a.SHI_JXSJ * a.XIAO_SJS) as jinE, \"\" as beiZ, substr(a.XIAO_SR, 1, 10) as riQ,\n" +
            "     b.SHOU_ZFLMC as shouZFLMC, b._NO as shouZFLNo, b.FEN_L as fenL, -1 as shouZNo, b.SHAN_C as shanC\n" +
            "     from XIAO_S a\n" +
            "     join SHOU_ZFL b on b.PAI_X = 3\n" +
            "     where a.LI_DYY = 2 and a.SHI_FQY = 1\n";
    private String sql_5 = "     group by substr(a.XIAO_SR, 1, 10)\n" +
            "     union\n" +
            "     select sum(a.TUI_HJS * a.TUI_HJE) as jinE, \"\" as beiZ, substr(a.TUI_HR, 1, 10) as riQ,\n" +
            "     b.SHOU_ZFLMC as shouZFLMC, b._NO as shouZFLNo, b.FEN_L as fenL, -1 as shouZNo, b.SHAN_C as shanC\n" +
            "     from KE_HTH a\n" +
            "     join SHOU_ZFL b on b.PAI_X = 4\n" +
            "     where a.SHI_FQY = 1\n";
    private String sql_6 = "     group by substr(a.TUI_HR, 1, 10)\n" +
            "     union\n" +
            "     select sum(a.SHUA_K * a.SHOU_XF / 100) as jinE, \"\" as beiZ, substr(a.XIAO_HR, 1, 10) as riQ,\n" +
            "     b.SHOU_ZFLMC as shouZFLMC, b._NO as shouZFLNo, b.FEN_L as fenL, -1 as shouZNo, b.SHAN_C as shanC\n" +
            "     from XIAO_SD a\n" +
            "     join SHOU_ZFL b on b.PAI_X = 5\n" +
            "     where a.SHI_FQY = 1 and a.SHUA_K > 0 and a.SHOU_XF > 0\n";
    private String sql_8 = "     group by substr(a.XIAO_HR, 1, 10)\n";

    /**
     * Must run after the views are bound, since it reads and writes them. The mode defaults to
     * VIEW_AUTO when nothing has been stored yet, and the query text has to be in place before
     * setAdapter reads it.
     */
    void init()
    {
        U.redrawFancyButton(getContext(), btnAdd, "add");
        U.redrawFancyButton(getContext(), btnFilter, "filter");
        U.redrawFancyButton(getContext(), btnIncome, "income");
        U.redrawFancyButton(getContext(), btnExp, "exp");
        setQueryText(getArguments());
        String viewAuto = U.getSys(getContext(), SYS, VIEW_AUTO);
        tvViewAuto.setText(viewAuto);
        redrawBtnViewAuto(tvViewAuto.getText().toString(), btnViewAuto);
        setAdapter();
    }

    /**
     * Fills each filter view from the bundle, or from its default when the key is absent. The
     * defaults are category "-1", a start 30 days back, today's date as the end, and an empty
     * remark. The same method applies the values returned by the filter dialog.
     */
    private void setQueryText(Bundle bundle)
    {
        U.setArgmentItem(bundle, "qryShouZFLNo", tvQryShouZFLNo, "-1");
        U.setArgmentItem(bundle, "qryRiQ1", tvQryRiQ1, U.dateToNow(-30));
        U.setArgmentItem(bundle, "qryRiQ2", tvQryRiQ2, U.now("yyyy/MM/dd"));
        U.setArgmentItem(bundle, "qryBeiZ", tvQryBeiZ, "");
    }

    /**
     * Rebuilds the whole list from scratch on every call. It creates a new adapter and layout
     * manager each time instead of refreshing the existing ones, so any scroll position and loaded
     * pages are lost.
     */
    private void setAdapter()
    {
        try
        {
            // The remark filter uses doubled percent signs in format-string style, so that after
            // the text is substituted it becomes a contains-style LIKE pattern. The remark filter
            // is applied only to the manual-entry branch; the auto branches have no remark column
            // to match.
            Where where = new Where("%s");
            where.append(sql_1);
            where.append(" and a.BEI_Z like '%%%s%%'", tvQryBeiZ);
            where.append(" and substr(a.RI_Q, 1, 10) >= '%s'", tvQryRiQ1);
            where.append(" and substr(a.RI_Q, 1, 10) <= '%s'", tvQryRiQ2);
            where.appendId(" and b._NO = '%s'", tvQryShouZFLNo);

            // Each auto branch repeats the same date range on its own date column and the same
            // category filter, so the union stays consistent with the manual rows.
            if (tvViewAuto.getText().toString().equals(VIEW_AUTO))
            {
                where.append(sql_2);
                where.append(" and substr(a.XIAO_SR, 1, 10) >= '%s'", tvQryRiQ1);
                where.append(" and substr(a.XIAO_SR, 1, 10) <= '%s'", tvQryRiQ2);
                where.appendId(" and b._NO = '%s'", tvQryShouZFLNo);

                where.append(sql_3);
                where.append(" and substr(a.JIN_HR, 1, 10) >= '%s'", tvQryRiQ1);
                where.append(" and substr(a.JIN_HR, 1, 10) <= '%s'", tvQryRiQ2);
                where.appendId(" and b._NO = '%s'", tvQryShouZFLNo);

                where.append(sql_4);
                where.append(" and substr(a.XIAO_SR, 1, 10) >= '%s'", tvQryRiQ1);
                where.append(" and substr(a.XIAO_SR, 1, 10) <= '%s'", tvQryRiQ2);
                where.appendId(" and b._NO = '%s'", tvQryShouZFLNo);

                where.append(sql_5);
                where.append(" and substr(a.TUI_HR, 1, 10) >= '%s'", tvQryRiQ1);
                where.append(" and substr(a.TUI_HR, 1, 10) <= '%s'", tvQryRiQ2);
                where.appendId(" and b._NO = '%s'", tvQryShouZFLNo);

                where.append(sql_6);
                where.append(" and substr(a.XIAO_HR, 1, 10) >= '%s'", tvQryRiQ1);
                where.append(" and substr(a.XIAO_HR, 1, 10) <= '%s'", tvQryRiQ2);
                where.appendId(" and b._NO = '%s'", tvQryShouZFLNo);
                where.append(sql_8);
            }

            where.append(" order by riQ DESC, shouZFLMC limit 1000");

            // The query ends with limit 1000, so at most 1000 rows reach the adapter or the totals
            // below.
            List<Map<String, Object>> list = new Row(getActivity(), where.toString()).getList();

            mAdapter = new ReportOfIncomeDetailAdapter(getContext(), this);
            mAdapter.setContext(getContext());
            // The adapter keeps the full list and starts the visible list with a first page. The
            // riQ key is handed to the adapter together with the list.
            mAdapter.initList(list, "riQ");
            mAdapter.addDatasToViewList();

            mLayoutManager = new LinearLayoutManager(getContext());
            rvData.setLayoutManager(mLayoutManager);
            rvData.setAdapter(mAdapter);

            // 增加滚动监听
            rvData.clearOnScrollListeners();
            // Listeners are cleared first because setAdapter runs on every reload. Without that,
            // each reload would stack another listener on the same RecyclerView.
            rvData.addOnScrollListener(onScrollListener(mLayoutManager));

            redrawViewSum(list);
        }
        catch (Exception e)
        {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * lastVisibleItem is updated on every scroll event and checked only when scrolling stops. A
     * page is appended only once the user has come to rest on the final visible row.
     */
    private RecyclerView.OnScrollListener onScrollListener(final LinearLayoutManager layoutManager)
    {
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener()
        {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // 0是停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount())
                {
                    // The sizes differ while pages remain unloaded. Once every row is visible,
                    // further stops at the bottom do nothing.
                    if (mAdapter.getViewList().size() != mAdapter.getAllList().size()) mAdapter.addDatasToViewList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        };
        return listener;
    }

    /**
     * Lime green marks the auto rows as shown. Any other value, including NOT_VIEW_AUTO, gives
     * gray.
     */
    private void redrawBtnViewAuto(String viewAuto, FancyButton btnViewAuto)
    {
        if (viewAuto.equals(VIEW_AUTO))
        {
            btnViewAuto.setBackgroundColor(getResources().getColor(R.color.LimeGreen));
        }
        else
        {
            btnViewAuto.setBackgroundColor(getResources().getColor(R.color.Gray));
        }
    }

    /**
     * Flips the mode, persists it under SYS, recolors the button and reloads. The reload is needed
     * because the auto union branches are added only while building the query.
     */
    void onClickBtnViewAuto()
    {
        if (tvViewAuto.getText().toString().equals(VIEW_AUTO)) tvViewAuto.setText(NOT_VIEW_AUTO);
        else tvViewAuto.setText(VIEW_AUTO);
        U.setSys(getContext(), SYS, tvViewAuto.getText().toString());
        redrawBtnViewAuto(tvViewAuto.getText().toString(), btnViewAuto);
        setAdapter();
    }

    void onClickBtnAdd()
    {
        try
        {
            // The dialog opens with no arguments, so no shouZNo or position reaches it. This is
            // the add path, unlike the row-click path in the adapter.
            DialogFragment dialogFragment = new ReportOfIncomeDetail2Frag_();
            dialogFragment.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), dialogFragment);
        }
        catch (Exception e)
        {
            U.recordError(getActivity(), e, TAG);
        }
    }

    void onClickBtnFilter()
    {
        try
        {
            DialogFragment dialogFragment = new FilterFrag_();
            Bundle bundle = new Bundle();
            // Sends the current filter values under the same keys that setQueryText reads. When
            // the values come back, setQueryText can apply them unchanged.
            bundle.putString("qryShouZFLNo", tvQryShouZFLNo.getText().toString());
            bundle.putString("qryRiQ1", tvQryRiQ1.getText().toString());
            bundle.putString("qryRiQ2", tvQryRiQ2.getText().toString());
            bundle.putString("qryBeiZ", tvQryBeiZ.getText().toString());
            bundle.putString("from", "ReportOfIncomeDetailFrag");
            dialogFragment.setArguments(bundle);
            dialogFragment.setTargetFragment(this, 25);
            U.showDialogFragment(getFragmentManager(), dialogFragment);
        }
        catch (Exception e)
        {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Reloads even when the bundle is null or applying it fails. In that case the list is rebuilt
     * with the filters it already had.
     */
    void onResult25(Intent intent)
    {
        try
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null) setQueryText(bundle);
        }
        catch (Exception e)
        {
            U.recordError(getActivity(), e, TAG);
        }

        setAdapter();
    }

    /**
     * Reads the position and shouZNo extras, the same keys the row click puts into the dialog's
     * arguments. If either is missing or -1, for example after an add, the whole list is reloaded.
     * Otherwise only that row is patched, without re-running the query.
     */
    void setResult(Intent intent)
    {
        int position = U.parseInt(U.getStringExtra(intent, "position", "-1"));
        String shouZNo = U.getStringExtra(intent, "shouZNo", "-1");

        if (position == -1 || shouZNo.equals("-1")) setAdapter();
        else
        {
            try
            {
                ShouZ shouZ = U.getDaoSession(getContext()).getShouZDao().load(shouZNo);
                // An entry whose enabled flag is now 0 is dropped from the list; any other value
                // refreshes the row's map. Totals are then recomputed over the adapter's full
                // list, not just the visible page.
                if (shouZ.getShiFQY() == 0) mAdapter.removeItemView(position);
                else mAdapter.setItemView(position, putToMap(position, shouZ));

                redrawViewSum(mAdapter.getAllList());
            }
            catch (Exception e)
            {
                U.recordError(getContext(), e, TAG);
            }
        }
    }

    /**
     * Overwrites the fields of the map already held at that position, so the row changes in place.
     * If a lookup such as the category throws partway, the map is returned with only the keys set
     * before the failure updated.
     */
    private Map<String, Object> putToMap(int position, ShouZ shouZ)
    {
        Map<String, Object> map = mAdapter.getMap(position);

        try
        {
            map.put("jinE", shouZ.getJinE());
            map.put("beiZ", shouZ.getBeiZ());
            map.put("riQ", shouZ.getRiQ());
            map.put("shouZFLMC", shouZ.getShouZFL().getShouZFLMC());
            map.put("shouZFLNo", shouZ.getShouZFLNo());
            map.put("fenL", shouZ.getShouZFL().getFenL());
            map.put("shouZNo", shouZ.get_no());
            map.put("shanC", shouZ.getShouZFL().getShanC());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Null, an empty string and unparsable text all give 0. One bad amount therefore does not stop
     * redrawViewSum from summing the other rows.
     */
    private double parseDouble(Object value)
    {
        double x = 0;
        try
        {
            if (value != null && !value.toString().equals("")) x = Double.parseDouble(value.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return x;
    }

    /**
     * A fenL of "1" counts as income; every other value, including a missing one, counts as
     * expense. For example, rows of 100 with fenL 1 and 30 with fenL 2 give shouR 100, zhiC 30 and
     * sum 70.
     */
    private void redrawViewSum(List<Map<String, Object>> list)
    {
        try
        {
            double sum = 0, shouR = 0, zhiC = 0;
            String sumTitle;

            for (Map<String, Object> map : list)
            {
                String fenL = U.getMapString(map, "fenL");
                double jinE = parseDouble(map.get("jinE"));

                if (fenL.equals("1"))
                {
                    sum = sum + jinE;
                    shouR = shouR + jinE;
                }
                else
                {
                    sum = sum - jinE;
                    zhiC = zhiC + jinE;
                }
            }

            sumTitle = String.format("%s: %s", getString(R.string.abbr_sum), U.formatNumber(getActivity(), 1, String.valueOf(sum), true, "0", 2));
            tvSum.setText(sumTitle);

            tvShouR.setText(U.formatNumber(getActivity(), 1, String.valueOf(shouR), true, "0", 2));
            tvZhiC.setText(U.formatNumber(getActivity(), 1, String.valueOf(zhiC), true, "0", 2));
        }
        catch (Exception e)
        {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Binds each row from a column map. Click handling is limited to rows that have a real
     * shouZNo, so the auto per-day rows, whose shouZNo is -1, cannot open the detail dialog.
     */
    class ReportOfIncomeDetailAdapter extends BaseRecyclerAdapter
    {
        private Context mContext;
        private Fragment mFragment;

        class ItemViewHolder extends RecyclerView.ViewHolder
        {
            TextView tvMoney, tvDay, tvIncomeType, tvBeiZ;
            FancyButton btn, btnAuto;
            RelativeLayout layout;

            ItemViewHolder(View view)
            {
                super(view);
                tvMoney = (TextView) view.findViewById(R.id.tvMoney);
                tvIncomeType = (TextView) view.findViewById(R.id.tvIncomeType);
                tvBeiZ = (TextView) view.findViewById(R.id.tvBeiZ);
                tvDay = (TextView) view.findViewById(R.id.tvDay);
                layout = (RelativeLayout) view.findViewById(R.id.layout);
                btn = (FancyButton) view.findViewById(R.id.btn);
                btnAuto = (FancyButton) view.findViewById(R.id.btnAuto);
            }
        }

        /**
         * The fragment is kept so the detail dialog can target it and deliver its result back to
         * this screen.
         */
        ReportOfIncomeDetailAdapter(Context context, Fragment fragment)
        {
            super();
            mContext = context;
            mFragment = fragment;
        }

        @Override
        public ItemViewHolder onCreate(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.frag_report_of_income_detail_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position, Map<String, Object> map)
        {
            if (holder instanceof ReportOfIncomeDetailAdapter.ItemViewHolder)
            {
                ItemViewHolder h = (ItemViewHolder) holder;

                String shouZNo = getValue(map, "shouZNo");
                redrawIncomeIcon(getValue(map, "fenL"), h.btn);
                redrawAutoIcon(getValue(map, "shanC"), h.btnAuto);

                h.tvMoney.setText(U.formatNumber(ReportOfIncomeDetailFrag.this.getActivity(), 2, getValue(map, "jinE"), false, "0", 2));
                // With riQ in yyyy/MM/dd form, characters 5 to 9 give MM/dd. A riQ shorter than 10
                // characters would make substring throw.
                h.tvDay.setText(getValue(map, "riQ").substring(5, 10));
                h.tvIncomeType.setText(getValue(map, "shouZFLMC"));
                h.tvBeiZ.setText(getValue(map, "beiZ"));

                // 设置事件
                if (shouZNo.equals("-1")) h.layout.setOnClickListener(null);
                else h.layout.setOnClickListener(onClickLayout(shouZNo, position));
            }
        }

        /**
         * The position captured here comes back as the "position" extra. That lets setResult patch
         * this row without reloading the list.
         */
        private View.OnClickListener onClickLayout(final String shouZNo, final int position)
        {
            return new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        DialogFragment dialogFragment = new ReportOfIncomeDetail2Frag_();
                        Bundle bundle = new Bundle();
                        bundle.putString("shouZNo", shouZNo);
                        bundle.putString("position", String.valueOf(position));
                        dialogFragment.setArguments(bundle);
                        dialogFragment.setTargetFragment(mFragment, 1);
                        U.showDialogFragment(ReportOfIncomeDetailFrag.this.getFragmentManager(), dialogFragment);
                    }
                    catch (Exception e)
                    {
                        U.recordError(ReportOfIncomeDetailFrag.this.getContext(), e, TAG);
                    }
                }
            };
        }

        private void redrawAutoIcon(String shanC, View btnAuto)
        {
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without the
            // marker stay aligned.
            if (shanC.equals("1")) btnAuto.setVisibility(View.VISIBLE);
            else btnAuto.setVisibility(View.INVISIBLE);
        }

        private void redrawIncomeIcon(String fenL, FancyButton btn)
        {
            // Uses the same fenL rule as redrawViewSum: "1" shows the income icon and any other
            // value shows the expense icon.
            if (fenL.equals("1")) U.redrawFancyButton(mContext, btn, "income");
            else U.redrawFancyButton(mContext, btn, "exp");
        }
    }
}
