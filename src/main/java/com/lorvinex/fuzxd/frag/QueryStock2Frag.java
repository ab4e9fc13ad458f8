/*
 * Shows a dialog for one goods record: its picture, model and supplier, a size/color table, and a
 * ledger of stock movements. The ledger covers every goods record with the same picture number and
 * supplier, listing purchases, sales, other outflows and customer refunds. init copies the
 * arguments into hidden text views, which then act as shared state. redrawView reads those views
 * and calls redrawDtl, generateDtlList and redrawList in turn; onClickBtnAdd and setResult read
 * the same views later. Opened from "ReportOfCommodityFrag" it shows in/out totals; otherwise it
 * shows the cost and sale prices and reveals the add button.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.checks.dao.KeHTH;
import com.lorvinex.checks.dao.KeHTHDao;
import com.lorvinex.checks.dao.XiaoS;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.fuzxd.utils.SizColorTable;
import com.lorvinex.fuzxd.utils.U;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class QueryStock2Frag extends DialogFragment {

    private static final String TAG = QueryStock2Frag.class.getSimpleName();
    /**
     * Keys of each ledger row map: built by generateDtlList, read by the totals loop in redrawView
     * and by redrawList.
     */
    private static final String DATE = "date";
    private static final String PCS = "pcs";
    private static final String MONEY = "money";
    private static final String NOTE = "note";
    private static final String LIDYY = "lidYY";
    /**
     * Stored under LIDYY for purchase rows. Sale records keep their own codes 1 to 4, and unknown
     * codes are stored as 99.
     */
    private static final int PURCHASE = 0;     // 采购
    /**
     * Marks customer refund rows; since it is not 0, 1 or 2, redrawList colours these rows red.
     */
    private static final int REFUND = 5;               // 客户退货

    LinearLayout layout;
    FancyButton btnClose;
    FancyButton btnAdd;
    TextView tvModel;
    TextView tvSupplierName;
    TextView tvTuPNo;
    TextView tvHuoPNo;
    TextView tvPcs;
    TextView tvData;
    TextView tvFrom;
    TextView tvPosition;
    HorizontalScrollView svColor;
    LinearLayout layoutDtl;
    RoundedImageView imgTuP;
    LinearLayout layoutList;

    /**
     * The views must be filled before redrawView reads them back. A huoPNo default of "-1" makes
     * redrawView draw nothing.
     */
    void init() {
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());
        U.redrawFancyButton(getContext(), btnClose, "close");
        U.setArgmentItem(getArguments(), "huoPNo", tvHuoPNo, "-1");
        U.setArgmentItem(getArguments(), "tuPNo", tvTuPNo, "-1");
        U.setArgmentItem(getArguments(), "pcs", tvPcs, "0");
        U.setArgmentItem(getArguments(), "from", tvFrom, "");
        U.setArgmentItem(getArguments(), "position", tvPosition, "-1");
        redrawView(tvHuoPNo.getText().toString(), tvTuPNo.getText().toString());
    }

    private void redrawView(String huoPNo, String tuPNo) {
        String data = "";
        if (huoPNo != null) {
            if (!huoPNo.equals("-1")) {
                try {
                    FragmentActivity activity = getActivity();
                    // huoP薄基本信息
                    DaoSession daoSession = U.getDaoSession(activity);
                    // If the record is missing, the getters below throw, and the catch records the
                    // error, leaving the view partly drawn.
                    HuoP huoP = daoSession.getHuoPDao().load(huoPNo);
                    // 图片
                    U.setImgLayoutParamsAndRounded(activity, imgTuP, 2.0);
                    U.redrawImage(getContext(), imgTuP, huoP.getTuPNo(), R.drawable.need_clothing);
                    // 型号
                    U.setTextAndVisible(tvModel, huoP.getGongYSXH(), 99, View.GONE);
                    // 供应商
                    String supplierName = U.getSupplierName(getContext(), huoP.getGongYSNo());
                    tvSupplierName.setText(supplierName);
                    // 根据条件生成当前订单的采购记录列表信息
                    redrawDtl(tuPNo, tvFrom.getText().toString());
                    // The same list feeds both the totals and redrawList, so both agree on the
                    // rows shown.
                    List<Map<String, Object>> list = generateDtlList(tuPNo, huoP.getGongYSNo());
                    if (tvFrom.getText().toString().equals("ReportOfCommodityFrag")) {
                        // 求数量、金额合计
                        int sumAllPcs = 0;
                        int sumAllPcsIn = 0;
                        int sumAllPcsOut = 0;
                        double sumAllMoney = 0;
                        double sumAllMoneyIn = 0;
                        double sumAllMoneyOut = 0;
                        // Rows carry signed strings: purchases +pcs/-money, sales -pcs/+money,
                        // refunds +pcs/-money. Example: buy 10 at 5, sell 3 at 8, refund 1 at 8.
                        // That gives pcsIn 11 and pcsOut 3 (net 8), and moneyIn 24 and moneyOut 58
                        // (net -34). Zero values fall into the out branch and add nothing.
                        for (Map<String, Object> map : list) {
                            int pcs = U.parseInt(U.getMapString(map, PCS));
                            double money = U.parseDouble(activity, U.getMapString(map, MONEY));
                            if (pcs > 0) {
                                sumAllPcsIn += pcs;
                            } else {
                                sumAllPcsOut -= pcs;
                            }
                            if (money > 0) {
                                sumAllMoneyIn += money;
                            } else {
                                sumAllMoneyOut -= money;
                            }
                        }
                        sumAllPcs = sumAllPcsIn - sumAllPcsOut;
                        sumAllMoney = sumAllMoneyIn - sumAllMoneyOut;
                        // Renders "(in - out) = net" for pieces on the first line and for money on
                        // the second.
                        data = String.format("( %s - %s ) = %s %s \n( %s - %s ) = %s ",
                                String.valueOf(sumAllPcsIn),
                                String.valueOf(sumAllPcsOut),
                                String.valueOf(sumAllPcs), getString(R.string.abbr_pcs),
                                U.formatNumber(activity, 2, String.valueOf(sumAllMoneyIn), false, "0", 2),
                                U.formatNumber(activity, 2, String.valueOf(sumAllMoneyOut), false, "0", 2),
                                U.formatNumber(activity, 2, String.valueOf(sumAllMoney), true, "0.0", 1));
                    } else {
                        // 成本价、标准售价
                        data = String.format("%s: %s\n%s: %s",
                                getString(R.string.abbr_cost), U.formatNumber(activity, 2, String.valueOf(huoP.getJinHJ()), false, "0", 1),
                                getString(R.string.abbr_sell), U.formatNumber(activity, 2, String.valueOf(huoP.getBiaoZSJ()), false, "0", 1));
                        btnAdd.setVisibility(View.VISIBLE);
                    }
                    tvData.setText(data);
                    redrawList(list, tvFrom.getText().toString());
                } catch (Exception e) {
                    U.recordError(getActivity(), e, TAG);
                }
            }
        }
    }

    /**
     * Hides the dialog through the shared helper; no result is sent back.
     */
    void setBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }

    /**
     * Opens the order dialog for the same goods number, tagged as coming from here. The target is
     * set with request code 1, so any result returns to this fragment.
     */
    void onClickBtnAdd() {
        try {
            OrderOfCustomer2Frag_ frag = new OrderOfCustomer2Frag_();
            Bundle bundle = new Bundle();
            bundle.putString("huoPNo", tvHuoPNo.getText().toString());
            bundle.putString("from", "QueryStock2Frag");
            frag.setArguments(bundle);
            frag.setTargetFragment(this, 1);
            U.showDialogFragment(getFragmentManager(), frag);
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * An empty origin selects the stock layout; any other origin selects the sale layout.
     */
    private void redrawDtl(String tuPNo, String from) {
        SizColorTable sizColorTable = new SizColorTable(tuPNo, getContext());
        if (from.equals("")) {
            sizColorTable.setViewType(SizColorTable.VIEW_STOCK);
        } else {
            sizColorTable.setViewType(SizColorTable.VIEW_SALE);
        }
        // The scroll view is only ever made visible here, never hidden, so it keeps whatever state
        // the layout gave it when there are no details.
        if (sizColorTable.hasSizColorDtl()) {
            svColor.setVisibility(View.VISIBLE);
        }
        sizColorTable.redrawLayout(layoutDtl);
    }

    /**
     * Rows come out in nesting order, not date order. Each matching goods record adds its purchase
     * row, then each active sale, each followed by that sale's active customer refunds. An
     * exception stops the loop, and the rows built so far are returned.
     */
    private List<Map<String, Object>> generateDtlList(String tuPNo, String gongysNo) {
        List<Map<String, Object>> list = new ArrayList<>();
        // 采购记录
        try {
            FragmentActivity activity = getActivity();
            DaoSession daoSession = U.getDaoSession(activity);
            List<HuoP> huoPList = daoSession.getHuoPDao().queryBuilder()
                    .where(HuoPDao.Properties.TuPNo.eq(tuPNo),
                            HuoPDao.Properties.GongYSNo.eq(gongysNo))
                    .list();
            for (HuoP huoP : huoPList) {
                Map<String, Object> map = new HashMap<>();
                // A purchase row is added only for records with ShiFQY 1, but sales of inactive
                // records are still listed.
                if (huoP.getShiFQY() == 1) {
                    // Keeps characters 5 to 9 of the date string. A string shorter than 10
                    // characters throws and ends the whole list.
                    map.put(DATE, huoP.getJinHR().substring(5, 10));
                    map.put(PCS, String.valueOf(huoP.getJianS()));
                    map.put(NOTE, getString(R.string.abbr_cost));
                    String money = U.formatNumber(activity, 2, String.valueOf(huoP.getJinHJ() * huoP.getJianS()));
                    // Purchase money is cost × pieces, prefixed with "-" as an outflow unless the
                    // formatted amount is "0.0". Example: 10 pieces at cost 5 gives "-" plus the
                    // formatted 50.
                    map.put(MONEY, String.format("%s%s", money.equals("0.0") ? "" : "-", money));
                    // Stored as an Integer, while the other values are Strings; redrawList reads
                    // it back through getMapString.
                    map.put(LIDYY, 0);
                    list.add(map);
                }
                // 当前采购记录的销售记录
                List<XiaoS> xiaoSList = daoSession.getXiaoSDao().queryBuilder()
                        .where(XiaoSDao.Properties.HuoPNo.eq(huoP.get_no()),
                                XiaoSDao.Properties.ShiFQY.eq(1))
                        .list();
                for (XiaoS xiaoS : xiaoSList) {
                    Map<String, Object> map2 = new HashMap<>();
                    map2.put(DATE, xiaoS.getXiaoSR().substring(5, 10));
                    // Outgoing pieces are stored as a negative string, so the totals and
                    // redrawList place them in the out column.
                    map2.put(PCS, String.format("-%s", String.valueOf(xiaoS.getXiaoSJS())));
                    int liDYY = xiaoS.getLiDYY();
                    // Sales (1) and returns to supplier (2) carry actual price × pieces; storage
                    // (3), loss (4) and unknown codes carry money "0".
                    if (liDYY == 1) {
                        map2.put(NOTE, getString(R.string.abbr_sales));
                        map2.put(MONEY, U.formatNumber(activity, 2, String.valueOf(xiaoS.getShiJXSJ() * xiaoS.getXiaoSJS())));
                        map2.put(LIDYY, liDYY);
                    } else if (liDYY == 2) {
                        map2.put(NOTE, getString(R.string.inventory_return_to_supplier));
                        map2.put(MONEY, U.formatNumber(activity, 2, String.valueOf(xiaoS.getShiJXSJ() * xiaoS.getXiaoSJS())));
                        map2.put(LIDYY, liDYY);
                    } else if (liDYY == 3) {
                        map2.put(NOTE, getString(R.string.inventory_stored));
                        map2.put(MONEY, "0");
                        map2.put(LIDYY, liDYY);
                    } else if (liDYY == 4) {
                        map2.put(NOTE, getString(R.string.inventory_lost));
                        map2.put(MONEY, "0");
                        map2.put(LIDYY, liDYY);
                    } else {
                        map2.put(NOTE, "unknow");
                        map2.put(MONEY, "0");
                        map2.put(LIDYY, 99);
                    }
                    list.add(map2);

                    // 当前客户销售 - 退货
                    if (xiaoS.getLiDYY() == 1) {
                        List<KeHTH> keHTHList = daoSession.getKeHTHDao().queryBuilder()
                                .where(KeHTHDao.Properties.XiaoSNo.eq(xiaoS.get_no()),
                                        KeHTHDao.Properties.ShiFQY.eq(1))
                                .list();
                        for (KeHTH keHTH : keHTHList) {
                            Map<String, Object> map3 = new HashMap<>();
                            map3.put(DATE, keHTH.getTuiHR().substring(5, 10));
                            // Refunded pieces come back in, so they are positive while the money
                            // is negated.
                            map3.put(PCS, String.valueOf(keHTH.getTuiHJS()));
                            map3.put(NOTE, getString(R.string.column_customer_refund));
                            map3.put(MONEY, String.format("-%s",
                                    U.formatNumber(activity, 2, String.valueOf(keHTH.getTuiHJE() * keHTH.getTuiHJS()))));
                            map3.put(LIDYY, REFUND);
                            list.add(map3);
                        }
                    }
                }
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        return list;
    }

    /**
     * Old rows are cleared first, so repeated calls do not stack rows. A parse failure stops the
     * loop, but the rows already added stay.
     */
    private void redrawList(List<Map<String, Object>> list, String from) {
        layoutList.removeAllViewsInLayout();
        try {
            for (Map<String, Object> map : list) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_query_stock2_item, null);
                TextView tvDate = view.findViewById(R.id.tvDate);
                TextView tv1 = view.findViewById(R.id.tv1);
                TextView tv2 = view.findViewById(R.id.tv2);
                TextView tvNote = view.findViewById(R.id.tvNote);
                TextView tvMoney = view.findViewById(R.id.tvMoney);

                tvDate.setText(U.getMapString(map, DATE));

                String strPcs = U.getMapString(map, PCS);
                // Positive pieces go to the right column (tv2), negative ones to the left (tv1),
                // and zero leaves both blank.
                int pcs = Integer.parseInt(strPcs);
                if (pcs > 0) {
                    tv1.setText("");
                    tv2.setText(String.valueOf(pcs));
                } else if (pcs == 0) {
                    tv1.setText("");
                    tv2.setText("");
                } else {
                    tv1.setText(String.valueOf(pcs));
                    tv2.setText("");
                }

                String strMoney = U.getMapString(map, MONEY);
                // With an empty origin the money column is hidden, matching the stock layout
                // chosen in redrawDtl. A money value of "0" shows as blank.
                if (from.equals("")) {
                    tvMoney.setVisibility(View.GONE);
                } else {
                    if (strMoney.equals("0")) {
                        tvMoney.setVisibility(View.VISIBLE);
                        tvMoney.setText("");
                    } else {
                        tvMoney.setVisibility(View.VISIBLE);
                        tvMoney.setText(U.formatNumber(getActivity(), 2, strMoney, true, "0.0", 2));
                    }
                }

                int liDYY = Integer.parseInt(U.getMapString(map, LIDYY));
                // Purchases, sales and returns to supplier are black; storage, loss, unknown and
                // customer refunds are red.
                if (liDYY == PURCHASE || liDYY == 1 || liDYY == 2) {
                    tv1.setTextColor(getResources().getColor(R.color.Black));
                    tv2.setTextColor(getResources().getColor(R.color.Black));
                } else {
                    tv1.setTextColor(getResources().getColor(R.color.Red));
                    tv2.setTextColor(getResources().getColor(R.color.Red));
                }
                tvNote.setText(U.getMapString(map, NOTE));

                layoutList.addView(view);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Sends the position and picture number back to the target fragment with request code 1, then
     * closes. Without a target, nothing is sent and the dialog stays open.
     */
    void setResult() {
        try {
            Fragment frag = this.getTargetFragment();
            if (frag != null) {
                frag.onActivityResult(1, Activity.RESULT_OK, new Intent()
                        .putExtra("position", tvPosition.getText().toString())
                        .putExtra("tuPNo", tvTuPNo.getText().toString())
                );
                U.goneFragment(getContext(), this, layout);
            }
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }
}
