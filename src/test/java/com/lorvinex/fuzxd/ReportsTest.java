/*
 * Robolectric tests that open report screens of the running app through TestApp and check their
 * figures against one fixed data set. Before each test, setUp writes suppliers Alpha and Beta,
 * customer Ann, one purchase per supplier five days back (Alpha 4 pcs at cost 60, Beta 5 pcs at
 * 30) and two sales of Alpha's product to Ann (2 pcs at 100 three days back, 1 pc at 90 today)
 * straight through the DaoSession. Each test then taps views, or feeds a filter result into
 * onActivityResult, and reads the shown figures back. The helpers text, num, findRow and rowWith
 * do the reading, binding list rows through each screen's own adapter.
 */
package com.lorvinex.fuzxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.checks.dao.TuP;
import com.lorvinex.checks.dao.XiaoS;
import com.lorvinex.checks.dao.XiaoSD;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.fuzxd.common.SelectIncomeTypeFrag_;
import com.lorvinex.fuzxd.frag.MoveClothing3Frag_;
import com.lorvinex.fuzxd.frag.ReportOfIncomeDetail2Frag_;
import com.lorvinex.fuzxd.utils.U;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Reports: one purchase per supplier and two sales of supplier Alpha's product, on
 * different days, written as the products entry and sales entry screens write them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Computed when JUnit builds the instance, which it does once per test, from day(): today,
     * three days back and five days back, each as "yyyy/MM/dd". The purchases therefore always
     * come before both sales.
     */
    private final String today = day(0);
    private final String saleDay1 = day(-3);
    private final String purchaseDay = day(-5);

    /**
     * Filled in setUp: main is the started activity and ds its DAO session. The three strings are
     * _no keys returned by supplier() and purchase(); huoPA names Alpha's product, which both
     * sales and the memo test refer to.
     */
    private MainAct main;
    private DaoSession ds;
    private String supplierA;
    private String supplierB;
    private String huoPA;

    @Before
    public void setUp() {
        main = TestApp.start();
        // Rows are written through this session rather than through the entry screens, so every
        // report reads exactly the rows built below.
        ds = U.getDaoSession(main);
        supplierA = supplier("Alpha");
        supplierB = supplier("Beta");
        String customer = customer("Ann");
        // Alpha costs 4 × 60 = 240 and Beta 5 × 30 = 150. Only Alpha's product is sold, so Beta's
        // purchase shows in costs and income totals but never in sales.
        huoPA = purchase(supplierA, "A-1", 60, 4);
        purchase(supplierB, "B-1", 30, 5);
        // Sales come to 2 × 100 + 1 × 90 = 290 over 3 pcs. The pieces sold cost 3 × 60 = 180,
        // leaving a profit of 110; these numbers recur in the assertions below.
        sale(saleDay1, customer, huoPA, 100, 2);
        sale(today, customer, huoPA, 90, 1);
    }

    @Test
    public void dailyAndMonthlyReportsTotalTheSales() {
        Fragment daily = TestApp.open(main, R.string.menu_sales_daily);
        // With no filter the daily screen covers both sale days: 290 sold, 3 pcs, 180 cost of the
        // pieces sold, and profit 290 − 180 = 110.
        assertEquals(290, num(text(daily, R.id.tvSumSale)), 0.001);
        assertEquals(3, num(text(daily, R.id.tvSumPcs)), 0.001);
        assertEquals(180, num(text(daily, R.id.tvSumPurchase)), 0.001);
        assertEquals(110, num(text(daily, R.id.tvSumProfit)), 0.001);

        Fragment monthly = TestApp.open(main, R.string.menu_sales_monthly);
        // The monthly screen is expected to total only the current year, and each month's row only
        // that month. The sale three days back may fall in the previous month or year: with today
        // 2025/01/02, saleDay1 is 2024/12/30, leaving only today's 90.
        boolean firstSaleThisYear = saleDay1.startsWith(today.substring(0, 4));
        boolean firstSaleThisMonth = saleDay1.startsWith(today.substring(0, 7));
        assertEquals((firstSaleThisYear ? 200 : 0) + 90, num(text(monthly, R.id.tvSumJinE)), 0.001);
        // Profit per sale is 200 − 2 × 60 = 80 and 90 − 60 = 30.
        assertEquals((firstSaleThisYear ? 80 : 0) + 30, num(text(monthly, R.id.tvSumLiR)), 0.001);
        ListView months = monthly.getView().findViewById(R.id.lvData);
        int month = Integer.parseInt(today.substring(5, 7));
        // The test expects one row per month with January at position 0, so March is read at
        // position 2. getView builds that row directly from the ListView's adapter.
        View row = months.getAdapter().getView(month - 1, null, months);
        assertEquals((firstSaleThisMonth ? 200 : 0) + 90, num(text(row, R.id.tvJinE)), 0.001);
    }

    @Test
    public void dailyReportNarrowedToTodayByTheFilter() {
        Fragment daily = TestApp.open(main, R.string.menu_sales_daily);
        // Opens FilterFrag from the daily screen's button, taps the today shortcut and runs the
        // query. The screen is read only after TestApp.idle has been called.
        daily.getView().findViewById(R.id.btnFilter).performClick();
        FilterFrag_ filter = shown(FilterFrag_.class);
        filter.getView().findViewById(R.id.tvToday).performClick();
        filter.getView().findViewById(R.id.btnChaX).performClick();
        TestApp.idle();

        // Only today's sale is left: the start date shown equals today, 90 is sold and the profit
        // is 90 − 60 = 30.
        assertEquals(today, text(daily, R.id.tvQryRiQ1));
        assertEquals(90, num(text(daily, R.id.tvSumSale)), 0.001);
        assertEquals(30, num(text(daily, R.id.tvSumProfit)), 0.001);
    }

    @Test
    public void dailyReportKeepsEveryDayAcrossAClockChange() {
        // The default zone is swapped for Europe/Berlin and restored in finally. Later tests in
        // the same JVM therefore get the original zone back even when an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            Fragment daily = TestApp.open(main, R.string.menu_sales_daily);
            // A date-range result is fed straight into onActivityResult. The range spans the
            // spring night when Berlin's clocks move forward, and the test expects a row for each
            // of the three calendar days, none lost to the short day.
            daily.onActivityResult(25, Activity.RESULT_OK, new Intent().putExtra("qryRiQ1", "2024/03/30").putExtra("qryRiQ2", "2024/04/01"));
            assertEquals(3, list(daily).getAdapter().getItemCount());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void commodityCustomerAndSupplierReportsShowTheirFigures() {
        Fragment commodity = TestApp.open(main, R.string.menu_commodity_performance);
        // For A-1 the commodity report shows stock left of 4 bought − 3 sold = 1. Its money figure
        // is sales minus the whole purchase, 290 − 240 = 50, not minus the cost of the pieces
        // sold.
        View product = rowWith(list(commodity), R.id.tvRightBottom, "A-1");
        assertEquals(4 - 3, num(text(product, R.id.tvSumPcs)), 0.001);
        assertEquals(290 - 240, num(text(product, R.id.tvSumMoney)), 0.001);

        Fragment customers = TestApp.open(main, R.string.menu_customer_consumption);
        View ann = rowWith(list(customers), R.id.tvCustomer, "Ann");
        // Ann's major text reads like "3 pcs, 290". The part before the comma is compared as text
        // with the pcs abbreviation, and the part after it is parsed by num.
        String[] major = text(ann, R.id.tvMajor).split(",");
        assertEquals("3 " + main.getString(R.string.abbr_pcs), major[0].trim());
        assertEquals(290, num(major[1]), 0.001);

        Fragment suppliers = TestApp.open(main, R.string.menu_supplier_performance);
        // Alpha's supplier profit matches the commodity figure, 290 − 240 = 50. Beta sold nothing,
        // so its detail starts with its purchase: 5 pcs costing 5 × 30 = 150.
        assertEquals(290 - 240, num(text(rowWith(list(suppliers), R.id.tvGongYSMC, "Alpha"), R.id.tvLiR)), 0.001);
        String beta = text(rowWith(list(suppliers), R.id.tvGongYSMC, "Beta"), R.id.tvDetail);
        assertTrue(beta, beta.startsWith(main.getString(R.string.abbr_cost) + ": 5 " + main.getString(R.string.abbr_pcs) + " , 150"));
    }

    @Test
    public void filtersNarrowReportsToOneSupplierOrADateRange() {
        Fragment commodity = TestApp.open(main, R.string.menu_commodity_performance);
        // A result holding only a supplier key keeps Beta's B-1 and drops Alpha's A-1. findRow is
        // used for the missing row because rowWith fails on null.
        commodity.onActivityResult(25, Activity.RESULT_OK, new Intent().putExtra("qryGongYSNo", supplierB));
        assertNotNull(rowWith(list(commodity), R.id.tvRightBottom, "B-1"));
        assertNull(findRow(list(commodity), R.id.tvRightBottom, "A-1"));

        // The purchases were made before today: only Alpha's sale of today is left.
        Fragment suppliers = TestApp.open(main, R.string.menu_supplier_performance);
        // Both ends of the range are today, so the supplier list is expected to hold a single row:
        // Alpha, with today's 90 as its whole profit.
        suppliers.onActivityResult(25, Activity.RESULT_OK, new Intent().putExtra("qryRiQ1", today).putExtra("qryRiQ2", today));
        RecyclerView rows = list(suppliers);
        assertEquals(1, rows.getAdapter().getItemCount());
        View alpha = rowWith(rows, R.id.tvGongYSMC, "Alpha");
        assertTrue(text(alpha, R.id.tvDetail).startsWith(main.getString(R.string.abbr_cost) + ": 0 "));
        assertEquals(90, num(text(alpha, R.id.tvLiR)), 0.001);
    }

    @Test
    public void incomeTotalIncludesAManualExpense() {
        Fragment detail = TestApp.open(main, R.string.menu_income_detail);
        // btnAdd opens the entry dialog. The amount is typed, then the type is picked in
        // SelectIncomeTypeFrag, which writes the lunch name back into etShouZFLMC; confirm saves
        // the entry.
        detail.getView().findViewById(R.id.btnAdd).performClick();
        ReportOfIncomeDetail2Frag_ entry = shown(ReportOfIncomeDetail2Frag_.class);
        ((EditText) entry.getView().findViewById(R.id.etJinE)).setText("25");
        entry.getView().findViewById(R.id.etShouZFLMC).performClick();
        SelectIncomeTypeFrag_ types = shown(SelectIncomeTypeFrag_.class);
        rowWith(list(types), R.id.tv, main.getString(R.string.income_lunch)).performClick();
        assertEquals(main.getString(R.string.income_lunch), text(entry.getView(), R.id.etShouZFLMC));
        entry.getView().findViewById(R.id.btnConfirm).performClick();
        TestApp.idle();
        // Sales in, both purchases and the manual expense out.
        assertEquals(290, num(text(detail, R.id.tvShouR)), 0.001);
        // Outgoings are 240 + 150 of purchases plus the 25 typed, 415 in all.
        assertEquals(240 + 150 + 25, num(text(detail, R.id.tvZhiC)), 0.001);

        Fragment total = TestApp.open(main, R.string.menu_income_total);
        // The total screen shows outgoings as −415, income as 290 and their net as 290 − 415 =
        // −125.
        assertEquals(-(240 + 150 + 25), num(text(total, R.id.tvSumJinE1)), 0.001);
        assertEquals(290, num(text(total, R.id.tvSumJinE2)), 0.001);
        assertEquals(290 - 415, num(text(total, R.id.tvAllJinE1)), 0.001);
        ListView lines = total.getView().findViewById(R.id.lvData);
        boolean lunch = false;
        // Each row is built from the adapter in turn. lunch keeps the result of the last row
        // labelled with the lunch type, and that row must show −25.
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            View row = lines.getAdapter().getView(i, null, lines);
            if (text(row, R.id.tvShouZFLMC).equals(main.getString(R.string.income_lunch))) {
                lunch = num(text(row, R.id.tvJinE1)) == -25;
            }
        }
        assertTrue(lunch);
    }

    @Test
    public void purchaseMemoConfirmsAReturnToTheSupplierWithItsPrice() {
        // One piece of A-1 moved out as a return to the supplier, as MoveClothing3Frag writes it.
        XiaoS back = new XiaoS(UUID.randomUUID().toString(), "-1", huoPA, 60, today + " 09:00:00", 1, 2, 0, 1, "-1", "test", U.now(), U.now(), "", "");
        // The sale line is inserted straight through the DAO at the purchase cost 60. refresh
        // below reloads back from the database, so this object sees what the memo screen wrote.
        ds.getXiaoSDao().insert(back);
        Fragment memo = TestApp.open(main, R.string.menu_purchase_memo);

        rowWith(list(memo), R.id.tvRightBottom, "A-1").performClick();
        View dialog = shown(MoveClothing3Frag_.class).getView();
        ((EditText) dialog.findViewById(R.id.etReturnPrice)).setText("55");
        dialog.findViewById(R.id.btnConfirm).performClick();
        TestApp.idle();
        ds.getXiaoSDao().refresh(back);
        assertEquals(1, back.getShiFQR());
        assertEquals(55, back.getShiJXSJ(), 0.001);
        assertTrue(text(rowWith(list(memo), R.id.tvRightBottom, "A-1"), R.id.tvDetail).startsWith(main.getString(R.string.btn_confirm)));

        // Confirming it again cancels the confirmation.
        rowWith(list(memo), R.id.tvRightBottom, "A-1").performClick();
        // A second confirm on the same row, with no price typed, sets ShiFQR back to 0.
        shown(MoveClothing3Frag_.class).getView().findViewById(R.id.btnConfirm).performClick();
        TestApp.idle();
        ds.getXiaoSDao().refresh(back);
        assertEquals(0, back.getShiFQR());
    }

    // --- rows written as SetSupplier2Frag, SetCustomer2Frag, KeyInClothingFrag and the sales entry write them

    private String supplier(String name) {
        // Every text column gets a value and the supplier is enabled with ShiFQY 1. The random
        // UUID key returned is what purchase() stores in GongYSNo.
        GongYS gys = new GongYS();
        gys.set_no(UUID.randomUUID().toString());
        gys.setGongYSMC(name);
        gys.setGongYSDZ("");
        gys.setLianLRXM("");
        gys.setLianLRDH("");
        gys.setLianLRDH2("");
        gys.setLianLRDH3("");
        gys.setBeiZ("");
        gys.setShiFQY(1);
        gys.setTuPNo("-1");
        gys.setPrgName("test");
        gys.setCrtDay(U.now());
        gys.setUpdDay(U.now());
        gys.setUploadDay("");
        gys.setCheckDay("");
        ds.getGongYSDao().insert(gys);
        return gys.get_no();
    }

    private String customer(String name) {
        // Same pattern for a customer: enabled, no picture ("-1" in TuPNo), and the random key
        // returned for the sales slips.
        KeH keH = new KeH();
        keH.set_no(UUID.randomUUID().toString());
        keH.setTuPNo("-1");
        keH.setShouJH("0912345678");
        keH.setXingM(name);
        keH.setBeiZ("");
        keH.setShiFQY(1);
        keH.setPrgName("test");
        keH.setCrtDay(U.now());
        keH.setUpdDay(U.now());
        keH.setUploadDay("");
        keH.setCheckDay("");
        ds.getKeHDao().insert(keH);
        return keH.get_no();
    }

    /** A product with a picture, as KeyInClothingFrag.onClickBtnConfirm saves it. */
    private String purchase(String gongYSNo, String model, double cost, int pcs) {
        // The picture row is written first because the product refers to it through TuPNo.
        TuP tuP = new TuP();
        tuP.set_no(UUID.randomUUID().toString());
        tuP.setHuoPTP(new byte[]{1, 2, 3});
        tuP.setShiFQY(1);
        tuP.setPrgName("test");
        tuP.setCrtDay(U.now());
        tuP.setUpdDay(U.now());
        tuP.setUploadDay("");
        tuP.setCheckDay("");
        tuP.setIsUpload("no");
        ds.getTuPDao().insert(tuP);

        HuoP huoP = new HuoP();
        huoP.set_no(UUID.randomUUID().toString());
        huoP.setTuPNo(tuP.get_no());
        huoP.setGongYSNo(gongYSNo);
        huoP.setFenLNo("-1");
        huoP.setGongYSXH(model);
        // JinHJ takes the unit cost and JianS the pieces, so cost × pcs is the purchase total the
        // reports use, e.g. 60 × 4 = 240. The list price is twice the cost and the purchase time
        // is five days back at 10:00.
        huoP.setJinHJ(cost);
        huoP.setBiaoZSJ(cost * 2);
        huoP.setHuoPBZ("");
        huoP.setShiFQY(1);
        huoP.setJinHR(purchaseDay + " 10:00:00");
        huoP.setJianS(pcs);
        huoP.setPrgName("test");
        huoP.setCrtDay(U.now());
        huoP.setUpdDay(U.now());
        huoP.setUploadDay("");
        huoP.setCheckDay("");
        ds.getHuoPDao().insert(huoP);
        return huoP.get_no();
    }

    /** A sales slip (KeyInSaleFrag) with one line (KeyInSale4Frag), confirmed on a date (KeyInSale2Frag). */
    private void sale(String date, String keHNo, String huoPNo, double price, int pcs) {
        // Slip and line share one timestamp at noon of the given day. The slip number is the date
        // without slashes, e.g. "2024/05/14" becomes "20240514", and the whole price × pcs is
        // booked as cash with no card part.
        String xiaoHR = date + " 12:00:00";
        XiaoSD xiaoSD = new XiaoSD();
        xiaoSD.set_no(UUID.randomUUID().toString());
        xiaoSD.setXiaoSDBH(date.replace("/", ""));
        xiaoSD.setXiaoHR(xiaoHR);
        xiaoSD.setXiaoSDBZ("");
        xiaoSD.setKeHNo(keHNo);
        xiaoSD.setShiFQY(1);
        xiaoSD.setShuaK(0);
        xiaoSD.setXianJ(price * pcs);
        xiaoSD.setShouXF(0);
        xiaoSD.setPrgName("test");
        xiaoSD.setCrtDay(U.now());
        xiaoSD.setUpdDay(U.now());
        xiaoSD.setUploadDay("");
        xiaoSD.setCheckDay("");
        ds.getXiaoSDDao().insert(xiaoSD);

        // Each slip gets one line holding unit price and pieces, e.g. 100 and 2 for the sale three
        // days back.
        XiaoS xiaoS = new XiaoS();
        xiaoS.set_no(UUID.randomUUID().toString());
        xiaoS.setXiaoSDNo(xiaoSD.get_no());
        xiaoS.setHuoPNo(huoPNo);
        xiaoS.setShiJXSJ(price);
        xiaoS.setXiaoSR(xiaoHR);
        xiaoS.setXiaoSJS(pcs);
        xiaoS.setLiDYY(1);
        xiaoS.setShiFQR(0);
        xiaoS.setShiFQY(1);
        xiaoS.setPanDDNo("-1");
        xiaoS.setPrgName("test");
        xiaoS.setCrtDay(U.now());
        xiaoS.setUpdDay(U.now());
        xiaoS.setUploadDay("");
        xiaoS.setCheckDay("");
        ds.getXiaoSDao().insert(xiaoS);
    }

    // --- screen helpers

    private static String day(int offset) {
        // Adds offset days to the current local date; Calendar rolls month and year, so −3 on the
        // 2nd of a month lands in the previous month. Locale.US keeps the digits ASCII whatever
        // the default locale is.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(c.getTime());
    }

    /** The amount in a text such as "Profit: -1,310.5": separators and labels dropped. */
    private static double num(String text) {
        // Any digit, dot or minus in a label is kept as well, so the text must hold no other
        // number; e.g. "3 pcs" gives 3.0.
        return Double.parseDouble(text.replaceAll("[^0-9.\\-]", ""));
    }

    private static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    private static String text(View view, int id) {
        // Fails the test with a cast or null error when the view lacks that id or it is not a
        // TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Fragment fragment) {
        // The report list is looked up by the id rvData.
        return fragment.getView().findViewById(R.id.rvData);
    }

    /** Binds each row of the list in turn and returns the one whose view id shows text. */
    private static View findRow(RecyclerView list, int id, String text) {
        // Each position gets a new holder, created and bound off-screen, so rows beyond the
        // visible area are found too. Rows without that id are skipped, and null is returned when
        // no row matches.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView tv = holder.itemView.findViewById(id);
            if (tv != null && tv.getText().toString().equals(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static View rowWith(RecyclerView list, int id, String text) {
        // Asserts that a row exists, with a message naming the text that was sought.
        View row = findRow(list, id, text);
        assertNotNull("no row showing " + text, row);
        return row;
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // Idles first so a dialog opened by the last click is attached. Returns the first fragment
        // of the class in the manager's list and fails if there is none.
        TestApp.idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }
}
