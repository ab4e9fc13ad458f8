/*
 * Robolectric tests for the stock-take, moving goods out and stocked-products screens. setUp
 * starts the app and inserts one supplier. buy, colourSize and sell write purchase, colour and
 * size, and sale rows straight into the DAO tables. Each test then opens a screen with
 * TestApp.open, finds rows through the recycler adapter's "model" key, taps them, and checks both
 * the text on screen and the PanD, XiaoS and HuoP rows left behind. Lists must be measured and
 * laid out by holder before their rows exist as views. Dialog fragments are found by dialog, which
 * takes the most recently added fragment of the asked type.
 */
package com.lorvinex.fuzxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.DingH;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.HuoPDtl;
import com.lorvinex.checks.dao.KeHTH;
import com.lorvinex.checks.dao.PanD;
import com.lorvinex.checks.dao.TuP;
import com.lorvinex.checks.dao.TuPColor;
import com.lorvinex.checks.dao.TuPSiz;
import com.lorvinex.checks.dao.XiaoS;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.fuzxd.frag.Inventory2Frag_;
import com.lorvinex.fuzxd.frag.Inventory3Frag_;
import com.lorvinex.fuzxd.frag.Inventory4Frag_;
import com.lorvinex.fuzxd.frag.InventoryFrag_;
import com.lorvinex.fuzxd.frag.MoveClothing2Frag_;
import com.lorvinex.fuzxd.frag.MoveClothing3Frag_;
import com.lorvinex.fuzxd.frag.MoveClothingFrag_;
import com.lorvinex.fuzxd.frag.QueryStock2Frag_;
import com.lorvinex.fuzxd.frag.QueryStock3Frag_;
import com.lorvinex.fuzxd.frag.QueryStockFrag_;
import com.lorvinex.fuzxd.utils.BaseRecyclerAdapter;
import com.lorvinex.fuzxd.utils.U;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Stock-take, moving goods out and the stocked products query, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {

    /**
     * The fragment class name written into the source column of every row these helpers insert.
     */
    private static final String KEY_IN = "com.lorvinex.fuzxd.frag.KeyInClothingFrag_";

    /**
     * Every field is set again by setUp before each test, so tests share no data.
     */
    private MainAct main;
    private DaoSession session;
    private String supplierNo;

    @Before
    public void setUp() {
        main = TestApp.start();
        session = U.getDaoSession(main);
        // A random key keeps this supplier apart from any seeded rows. The owner "-1" is the UId
        // of the account seeded at first start.
        supplierNo = UUID.randomUUID().toString();
        session.getGongYSDao().insert(new GongYS(supplierNo, "Acme", "", "", "", "", "", "", 1, "-1",
                KEY_IN, U.now(), U.now(), "", ""));
    }

    @Test
    public void stockTakeCountsOneItemShort() {
        // The purchases come to 3 items: A with 5 pieces, B with 3, and C with 0 until colourSize
        // gives it 2, so 10 pieces in all.
        String a = buy("A1", 5);
        String b = buy("B1", 3);
        String c = buy("C1", 0);
        colourSize(c, 2);

        InventoryFrag_ list = (InventoryFrag_) TestApp.open(main, R.string.menu_check_inventory);
        list.getView().findViewById(R.id.btnXinJPDD).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = ((TextView) confirm.findViewById(android.R.id.message)).getText().toString();
        // The confirmation counts the goods to be checked: 3 items and 10 pieces, as bought above.
        assertTrue(message, message.contains("3 " + main.getString(R.string.abbr_items)));
        assertTrue(message, message.contains("10 " + main.getString(R.string.abbr_pcs)));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();

        Inventory2Frag_ session2 = (Inventory2Frag_) container();
        // When the stock-take starts, its PanD row for A records the 5 pieces held (CunHJS), and
        // the counted pieces (CunZJS) start at 0.
        assertEquals(5, panD(a).getCunHJS());
        assertEquals(0, panD(a).getCunZJS());

        // A: every piece is there, one tap marks it.
        row(session2, "A1").findViewById(R.id.layoutSel).performClick();
        // One tap on the selection area confirms all 5 pieces at once.
        assertEquals(5, panD(a).getCunZJS());

        // B: one piece is missing.
        row(session2, "B1").findViewById(R.id.btnNo).performClick();
        TestApp.idle();
        View count = dialog(Inventory3Frag_.class).getView();
        // With 1 of B's 3 pieces lost, the existing count is worked out as 3 - 1 = 2. This happens
        // only when the field loses focus, which is why typeCount moves the focus away.
        typeCount(count, R.id.etPcsLost, "1");
        assertEquals("2", text(count, R.id.etPcsExist));
        count.findViewById(R.id.btnConfirm).performClick();
        TestApp.idle();
        assertEquals(2, panD(b).getCunZJS());
        assertTrue(text(row(session2, "B1"), R.id.tvData).contains(main.getString(R.string.inventory_lost) + " 1"));

        // C (colour and size): one piece goes back to the supplier.
        row(session2, "C1").findViewById(R.id.btnYes).performClick();
        TestApp.idle();
        View grid = dialog(Inventory4Frag_.class).getView();
        // Child 0 of layoutDtl and child 0 of the colour row are skipped. The view tapped is the
        // first cell of the first colour row, which holds C's only colour and size.
        ViewGroup firstColour = ((ViewGroup) grid.findViewById(R.id.layoutDtl)).getChildAt(1).findViewById(R.id.layout);
        firstColour.getChildAt(1).findViewById(R.id.tv).performClick();
        grid.findViewById(R.id.btnConfirm).performClick();
        TestApp.idle();
        // C held 2 pieces and 1 goes back to the supplier, so 1 is counted as existing.
        assertEquals(1, panD(c).getCunZJS());
        // unique() expects a single XiaoS row for C. The return is written there with LiDYY 2 and
        // one piece.
        XiaoS returned = session.getXiaoSDao().queryBuilder().where(XiaoSDao.Properties.HuoPNo.eq(c)).unique();
        assertEquals(2, returned.getLiDYY());
        assertEquals(1, returned.getXiaoSJS());

        InventoryFrag_ again = (InventoryFrag_) TestApp.open(main, R.string.menu_check_inventory);
        View summary = holder(again.getView().findViewById(R.id.rvData), 0);
        // The totals are 5 + 3 + 2 = 10 pieces held and 5 + 2 + 1 = 8 counted. Every item has been
        // counted, so the detail shows no unconfirmed pieces.
        assertTrue(text(summary, R.id.tvMajor).contains(main.getString(R.string.inventory_all) + ": 10"));
        assertTrue(text(summary, R.id.tvMajor).contains(main.getString(R.string.inventory_exist) + ": 8"));
        String detail = text(summary, R.id.tvDtl);
        assertTrue(detail, detail.contains(main.getString(R.string.inventory_lost) + ": 1"));
        assertTrue(detail, detail.contains(main.getString(R.string.inventory_return_to_supplier) + ": 1"));
        assertFalse(detail, detail.contains(main.getString(R.string.inventory_unconfirm)));
    }

    @Test
    public void movingGoodsOutLeavesTheRest() {
        String a = buy("A1", 5);

        MoveClothing2Frag_ stock = (MoveClothing2Frag_) openMoveOutStock();
        View item = row(stock, "A1");
        // A shows all 5 bought pieces, since nothing has been sold yet.
        assertEquals("5", text(item, R.id.tvRightTop));
        item.findViewById(R.id.layout).performClick();
        TestApp.idle();

        View move = dialog(MoveClothing3Frag_.class).getView();
        ((EditText) move.findViewById(R.id.etJianS)).setText("2");
        move.findViewById(R.id.btnConfirm).performClick();
        TestApp.idle();
        // Moving 2 of the 5 pieces leaves 3 on the stock list.
        assertEquals("3", text(row(stock, "A1"), R.id.tvRightTop));

        // The back button returns to the move-out list, where the move is shown as a return to the
        // supplier.
        stock.getView().findViewById(R.id.btnFanH).performClick();
        TestApp.idle();
        View moved = row(container(), "A1");
        assertEquals(main.getString(R.string.inventory_return_to_supplier) + ": 2 " + main.getString(R.string.abbr_pcs),
                text(moved, R.id.tvMajor));
        // remaining subtracts every enabled XiaoS row, so 5 - 2 = 3 shows the move was stored as
        // such a row with 2 pieces.
        assertEquals(3, remaining(a));
    }

    @Test
    public void cancelledRefundDoesNotComeBackIntoStock() {
        String a = buy("A1", 5);
        String sale = sell(a, 2);
        // The refund row's seventh argument is 0 here, where aSaleRefundedTwice uses 1. With 0,
        // the refunded piece is not added back.
        session.getKeHTHDao().insert(new KeHTH(UUID.randomUUID().toString(), sale, U.now(), 1, 10.0, "",
                0, KEY_IN, U.now(), U.now(), "", ""));

        // 5 bought minus 2 sold gives 3. Had the refund counted, the list would show 4.
        assertEquals("3", text(row(openMoveOutStock(), "A1"), R.id.tvRightTop));
    }

    @Test
    public void piecesStoredAtAStockTakeCarryNoPriceWhenCountedAgain() {
        String c = buy("C1", 0);
        colourSize(c, 2);
        InventoryFrag_ list = (InventoryFrag_) TestApp.open(main, R.string.menu_check_inventory);
        list.getView().findViewById(R.id.btnXinJPDD).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        Inventory2Frag_ sheet = (Inventory2Frag_) container();

        // Two stock-takes in a row each put C's first size cell into stock, with rbStock chosen
        // instead of a return.
        for (int i = 0; i < 2; i++) {
            row(sheet, "C1").findViewById(R.id.btnYes).performClick();
            TestApp.idle();
            View grid = dialog(Inventory4Frag_.class).getView();
            ((RadioButton) grid.findViewById(R.id.rbStock)).setChecked(true);
            ViewGroup firstColour = ((ViewGroup) grid.findViewById(R.id.layoutDtl)).getChildAt(1).findViewById(R.id.layout);
            firstColour.getChildAt(1).findViewById(R.id.tv).performClick();
            grid.findViewById(R.id.btnConfirm).performClick();
            TestApp.idle();
        }
        // unique() requires at most one matching row, so both passes must end in a single enabled
        // XiaoS row for C.
        XiaoS stored = session.getXiaoSDao().queryBuilder().where(XiaoSDao.Properties.HuoPNo.eq(c),
                XiaoSDao.Properties.ShiFQY.eq(1)).unique();
        assertEquals(3, stored.getLiDYY());
        // The stored pieces carry LiDYY 3 and a zero price (ShiJXSJ).
        assertEquals(0.0, stored.getShiJXSJ(), 0);
    }

    @Test
    public void aSaleRefundedTwiceCountsItsPiecesOnce() {
        String a = buy("A1", 5);
        String sale = sell(a, 3);
        for (int i = 0; i < 2; i++) {
            // Both refund rows point at the same sale and have the field set to 1, which is 0 in
            // the cancelled-refund test.
            session.getKeHTHDao().insert(new KeHTH(UUID.randomUUID().toString(), sale, U.now(), 1, 20.0, "",
                    1, KEY_IN, U.now(), U.now(), "", ""));
        }

        // 5 bought minus 3 sold gives 2. The refund is counted once and adds 1, giving 4, where
        // counting both rows would give 5. The stock query shows the same 4.
        assertEquals("4", text(row(openMoveOutStock(), "A1"), R.id.tvRightTop));
        QueryStockFrag_ query = (QueryStockFrag_) TestApp.open(main, R.string.menu_query_stocked_products);
        assertEquals("4", text(row(query, "A1"), R.id.tvRightTop));
    }

    @Test
    public void impossibleCountsAreRefused() {
        buy("A1", 3);
        String b = buy("B1", 2);

        row(openMoveOutStock(), "B1").findViewById(R.id.layout).performClick();
        TestApp.idle();
        View move = dialog(MoveClothing3Frag_.class).getView();
        ((EditText) move.findViewById(R.id.etJianS)).setText("two");
        move.findViewById(R.id.btnConfirm).performClick();
        assertEquals(2, remaining(b));
        assertAlert(R.string.msg_incorrect_pcs);

        InventoryFrag_ list = (InventoryFrag_) TestApp.open(main, R.string.menu_check_inventory);
        list.getView().findViewById(R.id.btnXinJPDD).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        row(container(), "A1").findViewById(R.id.btnNo).performClick();
        TestApp.idle();
        View count = dialog(Inventory3Frag_.class).getView();
        // Returning 4 of A's 3 pieces works out as 3 - 4 = -1 existing. The confirm button is then
        // hidden and the same alert is shown.
        typeCount(count, R.id.etPcsReturn, "4");
        assertEquals("-1", text(count, R.id.etPcsExist));
        assertEquals(View.INVISIBLE, count.findViewById(R.id.btnConfirm).getVisibility());
        assertAlert(R.string.msg_incorrect_pcs);
    }

    @Test
    public void stockQueryShowsRemainingPiecesAndHistory() {
        String a = buy("A1", 5);
        sell(a, 2);
        // S1 is bought and sold out, so its stock is 0 and the default query leaves it out.
        sell(buy("S1", 1), 1);
        // A customer order on A makes the order icon appear on A's row.
        session.getDingHDao().insert(new DingH(UUID.randomUUID().toString(), a, "-1", 1, U.now(), "Size M please", "",
                "com.lorvinex.fuzxd.frag.OrderOfCustomer2Frag_", U.now(), U.now(), "", ""));

        QueryStockFrag_ query = (QueryStockFrag_) TestApp.open(main, R.string.menu_query_stocked_products);
        assertEquals(-1, position(adapter(query), "S1"));
        View item = row(query, "A1");
        assertEquals("3", text(item, R.id.tvRightTop));
        item.findViewById(R.id.layout).performClick();
        TestApp.idle();

        View history = dialog(QueryStock2Frag_.class).getView();
        assertEquals("3", text(history, R.id.tvPcs));
        ViewGroup lines = history.findViewById(R.id.layoutList);
        // The history holds the purchase of 5 and the sale shown as -2 with the sales note, and
        // the row above shows 5 - 2 = 3.
        assertEquals(2, lines.getChildCount());
        assertEquals("5", text(lines.getChildAt(0), R.id.tv2));
        assertEquals("-2", text(lines.getChildAt(1), R.id.tv1));
        assertEquals(main.getString(R.string.abbr_sales), text(lines.getChildAt(1), R.id.tvNote));
        history.findViewById(R.id.btnClose).performClick();
        TestApp.idle();

        View orderIcon = row(query, "A1").findViewById(R.id.btnLeftTop);
        assertEquals(View.VISIBLE, orderIcon.getVisibility());
        orderIcon.performClick();
        TestApp.idle();
        View orders = dialog(QueryStock3Frag_.class).getView();
        assertEquals("Size M please", text(holder(orders.findViewById(R.id.rvData), 0), R.id.tvMajor));

        // The zero-stock button switches the list to goods with no pieces left: S1 appears and A
        // drops out.
        query.getView().findViewById(R.id.btnStockZero).performClick();
        TestApp.idle();
        assertTrue(position(adapter(query), "S1") >= 0);
        assertEquals(-1, position(adapter(query), "A1"));
    }

    // ---- purchases and sales, written as the products entry and sales entry write them ----

    private String buy(String model, int pcs) {
        // A 4x4 bitmap compressed to PNG supplies the image bytes that the TuP row stores. The
        // HuoP row links to it through tuPNo.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String tuPNo = UUID.randomUUID().toString();
        session.getTuPDao().insert(new TuP(tuPNo, png.toByteArray(), 1, KEY_IN, U.now(), U.now(), "", "", "no"));
        String huoPNo = UUID.randomUUID().toString();
        // The purchased piece count pcs goes into JianS, which remaining and the screens start
        // from.
        session.getHuoPDao().insert(new HuoP(huoPNo, 10.0, 20.0, U.now(), pcs, "", supplierNo, tuPNo, "-1", model, 1,
                KEY_IN, U.now(), U.now(), "", ""));
        return huoPNo;
    }

    /** Gives the goods one colour and one size holding pcs pieces, as the colour x size grid saves it. */
    private void colourSize(String huoPNo, int pcs) {
        HuoP huoP = session.getHuoPDao().load(huoPNo);
        String colour = UUID.randomUUID().toString();
        String size = UUID.randomUUID().toString();
        session.getTuPColorDao().insert(new TuPColor(colour, huoP.getTuPNo(), "#FF0000", "Red", 1, KEY_IN, U.now(), U.now(), "", ""));
        session.getTuPSizDao().insert(new TuPSiz(size, huoP.getTuPNo(), "M", 1, 1, KEY_IN, U.now(), U.now(), "", ""));
        session.getHuoPDtlDao().insert(new HuoPDtl(UUID.randomUUID().toString(), huoPNo, colour, size, pcs, 1, KEY_IN,
                U.now(), U.now(), "", ""));
        // JianS is set to the grid's total, so the purchase count matches its single
        // colour-and-size row.
        huoP.setJianS(pcs);
        session.getHuoPDao().update(huoP);
    }

    private String sell(String huoPNo, int pcs) {
        String xiaoSNo = UUID.randomUUID().toString();
        // The sale row is written enabled with pcs pieces, so remaining and the stock screens
        // subtract it.
        session.getXiaoSDao().insert(new XiaoS(xiaoSNo, UUID.randomUUID().toString(), huoPNo, 20.0, U.now(), pcs, 1, 0, 1,
                "-1", "com.lorvinex.fuzxd.frag.KeyInSale4Frag_", U.now(), U.now(), "", ""));
        return xiaoSNo;
    }

    // ---- reading the screens ----

    private PanD panD(String huoPNo) {
        // Throws AssertionError, failing the test, when the stock-take wrote no PanD row for the
        // goods.
        for (PanD p : session.getPanDDao().loadAll()) {
            if (p.getHuoPNo().equals(huoPNo)) return p;
        }
        throw new AssertionError("no PanD for " + huoPNo);
    }

    /** Purchased minus every enabled XiaoS row of the goods. */
    private int remaining(String huoPNo) {
        // Starts from the purchased JianS and subtracts each enabled sale, ignoring refunds. For
        // example, 5 bought with 2 moved out gives 3.
        int pcs = session.getHuoPDao().load(huoPNo).getJianS();
        for (XiaoS x : session.getXiaoSDao().queryBuilder().where(XiaoSDao.Properties.HuoPNo.eq(huoPNo),
                XiaoSDao.Properties.ShiFQY.eq(1)).list()) {
            pcs -= x.getXiaoSJS();
        }
        return pcs;
    }

    /** The move-out screen's add button opens the stocked products to move out. */
    private Fragment openMoveOutStock() {
        MoveClothingFrag_ moves = (MoveClothingFrag_) TestApp.open(main, R.string.menu_move_commodity);
        // The add button replaces the container's content, so the fragment returned afterwards is
        // the stock list.
        moves.getView().findViewById(R.id.btnAdd).performClick();
        TestApp.idle();
        return container();
    }

    private Fragment container() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private <T extends Fragment> T dialog(Class<T> type) {
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        // Walks the fragment list from the end, so the most recently added fragment of the type is
        // returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static BaseRecyclerAdapter adapter(Fragment screen) {
        return (BaseRecyclerAdapter) ((RecyclerView) screen.getView().findViewById(R.id.rvData)).getAdapter();
    }

    private static int position(BaseRecyclerAdapter adapter, String model) {
        // Each adapter row is a map, and goods are matched by their "model" value. The result is
        // -1 when no row has that value.
        List<Map<String, Object>> rows = adapter.getViewList();
        for (int i = 0; i < rows.size(); i++) {
            if (model.equals(rows.get(i).get("model"))) return i;
        }
        return -1;
    }

    /** The list row of the goods with this model number, laid out. */
    private static View row(Fragment screen, String model) {
        int position = position(adapter(screen), model);
        assertTrue("no row " + model, position >= 0);
        return holder(screen.getView().findViewById(R.id.rvData), position);
    }

    private static View holder(RecyclerView list, int position) {
        // A fixed 1080 x 20000 measure and layout give the list room for every row.
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }

    /** Types a count and leaves the field, as the user does. */
    private static void typeCount(View dialog, int field, String pcs) {
        EditText et = dialog.findViewById(field);
        // Focusing the field first and then moving focus to the dialog's layout triggers the
        // focus-change handling, which recomputes the other counts.
        et.requestFocus();
        et.setText(pcs);
        dialog.findViewById(R.id.layout).requestFocus();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void assertAlert(int messageId) {
        // Reads the newest dialog, so the alert must be the last dialog shown before this call.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertEquals(main.getString(messageId),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}
