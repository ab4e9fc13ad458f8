/*
 * Lists up to 15 recent inventory runs with their totals and starts new ones. init loads PAN_DD
 * summaries into pullList, which InventoryAdapter reads to draw each row, and tapping a row opens
 * Inventory2Frag_ with its panDDNo. The add button counts the remaining stock per TU_P row and
 * asks for confirmation. It then inserts one PanDD and one PanD per counted row in a single
 * transaction and opens Inventory2Frag_ for the new panDDNo.
 */
package com.lorvinex.fuzxd.frag;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.PanD;
import com.lorvinex.checks.dao.PanDD;
import com.lorvinex.checks.dao.PanDDDao;
import com.lorvinex.checks.dao.PanDDao;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import butterknife.BindView;
import butterknife.OnClick;
import mehdi.sakout.fancybuttons.FancyButton;

public class InventoryFrag extends BaseFragment {
    private static final String TAG = InventoryFrag.class.getSimpleName();

    /**
     * pullList is shared state: it is filled once in init and read by the adapter by position, and
     * getItemCount treats null as empty.
     */
    InventoryFrag.InventoryAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    List<Map<String, Object>> pullList;

    @BindView(R.id.rvData)
    RecyclerView rvData;

    @BindView(R.id.btnXinJPDD)
    FancyButton btnXinJPDD;

    /**
     * Produces one row per PAN_DD with SHI_FQY = 1, summing CUN_HJS and CUN_ZJS over its PAN_D
     * rows, while the three left joins add XIAO_S totals for LI_DYY 2, 3 and 4 with SHI_FQY = 1.
     * Each join subquery is already grouped by PAN_DDNO, so it yields one value per PAN_DD that is
     * not multiplied by the number of PAN_D rows; a missing total becomes 0. The inner join drops
     * PAN_DD rows without PAN_D rows, and only the 15 newest by PAN_DR remain.
     */
    private String sql_inventory = "" +
            "     select a._NO as panDDNo,\n" +
            "        a.PAN_DR as date,\n" +
            "        sum(ifnull(b.CUN_HJS, 0)) as pcsOfInventory,\n" +
            "        sum(ifnull(b.CUN_ZJS, 0)) as pcsOfExist,\n" +
            "        ifnull(c.tuiCSJS, 0) as pcsOfReturn,\n" +
            "        ifnull(d.ruKJS, 0) as pcsOfStock,\n" +
            "        ifnull(e.yiSJS, 0) as pcsOfLost\n" +
            "     from PAN_DD a\n" +
            "     join PAN_D b on b.PAN_DDNO = a._NO\n" +
            "     left join (\n" +
            "        select SUM(XIAO_SJS) as tuiCSJS, PAN_DDNO\n" +
            "        from XIAO_S\n" +
            "        where LI_DYY = 2 and SHI_FQY = 1\n" +
            "        group by PAN_DDNO ) c on c.PAN_DDNO = a._NO\n" +
            "     left join (\n" +
            "        select SUM(XIAO_SJS) as ruKJS, PAN_DDNO\n" +
            "        from XIAO_S\n" +
            "        where LI_DYY = 3 and SHI_FQY = 1\n" +
            "        group by PAN_DDNO ) d on d.PAN_DDNO = a._NO\n" +
            "     left join (\n" +
            "        select SUM(XIAO_SJS) as yiSJS, PAN_DDNO\n" +
            "        from XIAO_S\n" +
            "        where LI_DYY = 4 and SHI_FQY = 1\n" +
            "        group by PAN_DDNO ) e on e.PAN_DDNO = a._NO\n" +
            "     where a.SHI_FQY = 1\n" +
            "     group by a._NO\n" +
            "     order by a.PAN_DR DESC\n" +
            "     limit 15\n";

    // 已進貨 扣除 銷售（不包含銷售退貨進的） 扣除 退給廠商
    private String sql = "" +
            "     select\n" +
            "        a._NO as tuPNo,\n" +
            "        b.JIAN_S - ifnull(c.XIAO_SJS, 0) + ifnull(c.tuiHJS, 0) as jianS,\n" +
            "        b.huoPNo as huoPNo\n" +
            "     from TU_P a\n" +
            "     left join (\n" +
            "        select TU_PNO,\n" +
            "            sum(JIAN_S) as JIAN_S,\n" +
            "            _NO as huoPNo,\n" +
            "            JIN_HR,\n" +
            "            GONG_YSNO\n" +
            "        from HUO_P where SHI_FQY = 1\n" +
            "        group by TU_PNO\n" +
            "     ) b on a._NO = b.TU_PNO\n" +
            "     left join (\n" +
            "        select TU_PNO,\n" +
            "            sum(XIAO_SJS) as XIAO_SJS,\n" +
            "            sum(z.TUI_HJS) as tuiHJS\n" +
            "        from XIAO_S x\n" +
            "        left join HUO_P y on y._NO = x.HUO_PNO and x.SHI_FQY = 1\n" +
            "        left join (select XIAO_SNO, sum(TUI_HJS) as TUI_HJS from KE_HTH where SHI_FQY = 1 group by XIAO_SNO) z on z.XIAO_SNO = x._NO\n" +
            "        where x.SHI_FQY = 1\n" +
            "        group by TU_PNO\n" +
            "     ) c on a._NO = c.TU_PNO\n" +
            "     where not (b.TU_PNO is null and c.TU_PNO is null)\n" +
            "     group by a._NO\n" +
            "     having jianS > 0\n" +
            "     order by b.GONG_YSNO, b.JIN_HR DESC\n";

    /**
     * pullList is filled, and passed through U.addPullList with a null second argument, before the
     * adapter that reads it is attached.
     */
    @Override
    void init() {
        U.redrawFancyButton(getContext(), btnXinJPDD, "add");
        pullList = new Row(getActivity(), sql_inventory).getList();
        pullList = U.addPullList(pullList, null);
        mAdapter = new InventoryAdapter(getContext());
        mLayoutManager = new LinearLayoutManager(getContext());

        rvData.setLayoutManager(mLayoutManager);
        rvData.setAdapter(mAdapter);
    }

    @OnClick(R.id.btnXinJPDD)
    void onClickBtnXinJPDD() {
        // The query runs before the dialog, and the confirm handler captures rowTu, so the rows
        // inserted are the same ones counted in the message. Two rows with jianS 3 and 5 show 2
        // items and 8 pcs.
        Row rowTu = new Row(getActivity(), sql);
        int pcsOfSum = 0;
        for (int i = 0; i < rowTu.size(); i++)
            pcsOfSum += rowTu.get(i).getInt("jianS");

        String confirm = String.format("%s:  %s %s ,  %s %s\n\n%s",
                getString(R.string.abbr_sum), rowTu.size(), getString(R.string.abbr_items),
                pcsOfSum, getString(R.string.abbr_pcs),
                getString(R.string.abbr_click_and_start_inventory));

        new AlertDialog.Builder(getActivity())
                .setMessage(confirm)
                .setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
                    try {
                        DaoSession daoSession = U.getDaoSession(getActivity());
                        // insertPanDD and insertPanD rethrow, so any failed insert skips
                        // setTransactionSuccessful, and endTransaction discards the PanDD and
                        // every PanD of this run. The outer catch records the error, and the
                        // exception also skips the navigation below.
                        daoSession.getDatabase().beginTransaction();

                        String panDDNo;
                        try {
                            panDDNo = insertPanDD(daoSession);
                            PanDDao panDDao = daoSession.getPanDDao();
                            for (int i = 0; i < rowTu.size(); i++)
                                insertPanD(panDDao, panDDNo, rowTu.get(i).getString("huoPNo"), rowTu.get(i).getInt("jianS"));

                            daoSession.getDatabase().setTransactionSuccessful();
                        } finally {
                            daoSession.getDatabase().endTransaction();
                        }

                        // Inventory2Frag_ is the AndroidAnnotations-generated class; the new
                        // panDDNo is passed under the same "panDDNo" key the row click uses.
                        Fragment target = new Inventory2Frag_();
                        Bundle bundle = new Bundle();
                        bundle.putString("panDDNo", panDDNo);
                        target.setArguments(bundle);

                        FragmentManager fm = getFragmentManager();
                        // getFragmentManager can return null once the fragment is detached; the
                        // data is then saved, but no screen opens.
                        if (fm != null)
                            fm.beginTransaction().replace(R.id.container, target).commit();

                    } catch (Exception ex) {
                        U.recordError(getActivity(), ex, TAG);
                    }
                })
                .setNegativeButton(R.string.abbr_cancel, (dialog, which) -> {
                }).create().show();
    }

    /**
     * The expected count CunHJS is the remaining stock. CunZJS starts at 0, so a new session shows
     * every piece as unchecked. A failed insert is printed and rethrown, so the whole session is
     * rolled back.
     */
    private void insertPanD(PanDDao panDDao, String panDDNo, String huoPNo, int cunHJS) {
        try {
            PanD panD = new PanD();
            panD.set_no(UUID.randomUUID().toString());
            panD.setPanDDNo(panDDNo);
            panD.setHuoPNo(huoPNo);
            panD.setCunHJS(cunHJS);
            panD.setCunZJS(0);
            panD.setShiFQY(1);
            panD.setPrgName(getClass().getName());
            panD.setUpdDay(U.now());
            panD.setCrtDay(U.now());
            panD.setUploadDay("");
            panD.setCheckDay("");
            panDDao.insert(panD);

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * The id is generated before the insert; a failed insert is recorded and rethrown.
     */
    private String insertPanDD(DaoSession daoSession) {
        String retUUID = UUID.randomUUID().toString();
        try {
            PanDDDao panDDDao = daoSession.getPanDDDao();
            PanDD panDD = new PanDD();
            panDD.set_no(retUUID);
            panDD.setPanDR(U.now());
            panDD.setShiFQY(1);
            panDD.setPrgName(getClass().getName());
            panDD.setUpdDay(U.now());
            panDD.setCrtDay(U.now());
            panDD.setUploadDay("");
            panDD.setCheckDay("");
            panDDDao.insert(panDD);

        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
            throw new RuntimeException(ex);
        }
        return retUUID;
    }

    /**
     * Binds each pullList row to a frag_inventory_item view.
     */
    class InventoryAdapter extends RecyclerView.Adapter<InventoryFrag.InventoryAdapter.MyViewHolder> {
        private Context mContext;

        InventoryAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public InventoryFrag.InventoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
            View itemView;
            itemView = LayoutInflater.from(mContext).inflate(R.layout.frag_inventory_item, viewGroup, false);
            return new InventoryFrag.InventoryAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(InventoryFrag.InventoryAdapter.MyViewHolder holder, int position) {
            try {
                Map<String, Object> row = pullList.get(position);
                // Values arrive as map entries read through U.getMapString and U.parseInt, so
                // every column alias in sql_inventory must stay as it is.
                int pcsOfInventory = U.parseInt(U.getMapString(row, "pcsOfInventory"));
                int pcsOfExist = U.parseInt(U.getMapString(row, "pcsOfExist"));
                int pcsOfReturn = U.parseInt(U.getMapString(row, "pcsOfReturn"));
                int pcsOfStock = U.parseInt(U.getMapString(row, "pcsOfStock"));
                int pcsOfLost = U.parseInt(U.getMapString(row, "pcsOfLost"));
                String panDDNo = U.getMapString(row, "panDDNo");
                // Unchecked is what remains after the other parts: 20 inventory, 12 existing, 2
                // returned, 3 stored and 1 lost leaves 2 unchecked.
                int pcsOfUncheck = pcsOfInventory - pcsOfExist - pcsOfReturn - pcsOfStock - pcsOfLost;

                String date = U.getMapString(row, "date");
                // Strings longer than 10 characters are cut to indexes 5 through 9; shorter ones
                // are shown whole.
                date = date.length() > 10 ? date.substring(5, 10) : date;
                holder.tvDate.setText(date);

                String major = String.format("%s: %s %s,  %s: %s %s",
                        getString(R.string.inventory_all),
                        String.valueOf(pcsOfInventory),
                        getString(R.string.abbr_pcs),

                        getString(R.string.inventory_exist),
                        String.valueOf(pcsOfExist),
                        getString(R.string.abbr_pcs)
                        );
                holder.tvMajor.setText(major);

                // Each genStr part is empty for a count of 0 or less; only the return part has no
                // leading line break, so when it is empty the text begins with a line break.
                String detail = String.format("%s%s%s%s",
                        genStr(pcsOfReturn, getString(R.string.inventory_return_to_supplier), false),
                        genStr(pcsOfStock, getString(R.string.inventory_stored), true),
                        genStr(pcsOfLost, getString(R.string.inventory_lost), true),
                        genStr(pcsOfUncheck, getString(R.string.inventory_unconfirm), true)
                );
                holder.tvDtl.setText(detail);

                // A new listener is set on every bind and captures this row's panDDNo, so a
                // recycled holder opens the run it currently shows.
                holder.layout.setOnClickListener(view -> {
                    try {
                        Fragment target = new Inventory2Frag_();
                        Bundle bundle = new Bundle();
                        bundle.putString("panDDNo", panDDNo);
                        target.setArguments(bundle);

                        FragmentManager fm = getFragmentManager();
                        if (fm != null)
                            fm.beginTransaction().replace(R.id.container, target).commit();

                    } catch (Exception ex) {
                        U.recordError(getActivity(), ex, TAG);
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Counts of 0 or less yield "", which drops that part from the detail text.
         */
        private String genStr(int i, String title, boolean hasReturn) {
            String retStr = "";
            if (i > 0) {
                String crlf = hasReturn ? "\n" : "";
                retStr = String.format("%s%s: %s", crlf, title, String.valueOf(i));
            }
            return retStr;
        }

        @Override
        public int getItemCount() {
            // The null check keeps a layout pass that runs before init fills pullList from failing
            // and shows an empty list instead.
            return pullList != null ? pullList.size() : 0;
        }

        /**
         * Caches the four views, looked up once per inflated item.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout layout;
            TextView tvDate;
            TextView tvMajor;
            TextView tvDtl;

            MyViewHolder(View view) {
                super(view);
                layout = view.findViewById(R.id.layout);
                tvDate = view.findViewById(R.id.tvDate);
                tvMajor = view.findViewById(R.id.tvMajor);
                tvDtl = view.findViewById(R.id.tvDtl);
            }
        }
    }
}
