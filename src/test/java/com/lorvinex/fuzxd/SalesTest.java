/*
 * Robolectric tests that drive the sales screens of the running app by taps and typed text, then
 * check both what the screens show and the rows saved through the DaoSession. Before each test,
 * startAndBuyIn starts the app through TestApp and inserts supplier Acme, customer Alice and
 * product T-100 directly. Most tests then call sell(), which enters one slip for Alice with one
 * red S and one red M paid 240 by card, before they query, refund or edit it. The helpers find
 * views in open fragments and bind or lay out RecyclerView rows. After each action they advance
 * the main looper so dialogs and posted work settle.
 */
package com.lorvinex.fuzxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.HuoPDtl;
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.checks.dao.KeHTH;
import com.lorvinex.checks.dao.TuP;
import com.lorvinex.checks.dao.TuPColor;
import com.lorvinex.checks.dao.TuPSiz;
import com.lorvinex.checks.dao.XiaoSD;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.fuzxd.common.SelectClothingPicFrag_;
import com.lorvinex.fuzxd.common.SelectCustomerFrag_;
import com.lorvinex.fuzxd.common.SelectStockFrag_;
import com.lorvinex.fuzxd.frag.KeyInSale2Frag_;
import com.lorvinex.fuzxd.frag.KeyInSale3Frag_;
import com.lorvinex.fuzxd.frag.KeyInSale4Frag_;
import com.lorvinex.fuzxd.frag.OrderOfCustomer2Frag_;
import com.lorvinex.fuzxd.frag.QuerySale2Frag_;
import com.lorvinex.fuzxd.frag.ReturnOfCustomer3Frag_;
import com.lorvinex.fuzxd.utils.U;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.UUID;
import java.util.function.Consumer;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Sales entry, sales query, customer refunds and the order memo, each opened from
 * the drawer of the running app. The goods sold are bought in first as the products entry writes
 * them: one product in red, sizes S and M, five pieces each, cost 50, price 120.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {

    /**
     * Set per test: main is the activity TestApp starts, and supplier and alice are the rows the
     * products and slips point to. product is T-100 from buyIn.
     */
    private MainAct main;
    private GongYS supplier;
    private KeH alice;
    private HuoP product;

    @Before
    public void startAndBuyIn() {
        main = TestApp.start();
        addSupplierAndCustomer();
        // T-100 sells at 120 and comes in ten pieces with sizes: five red S and five red M, each
        // at cost 50.
        product = buyIn("T-100", 120, 10, true);
    }

    @Test
    public void sale_ofTwoSizesWithCustomerAndCard_isListedWithTotals_andLeavesStock() {
        // sell() leaves exactly one slip, so get(0) reads it: Alice's key, card 2 × 120 = 240 and
        // cash 0.
        Fragment screen = sell();

        XiaoSD saved = dao().getXiaoSDDao().loadAll().get(0);
        assertEquals(alice.get_no(), saved.getKeHNo());
        assertEquals(240, saved.getShuaK(), 0.001);
        assertEquals(0, saved.getXianJ(), 0.001);

        // The slip list holds one row. Its money text starts with the piece count 2 and contains
        // 240, and its payment shows the card label; the summary names 2 pieces and card 240.
        RecyclerView list = find(screen, R.id.rvData);
        assertEquals(1, list.getAdapter().getItemCount());
        View slip = bind(list, 0);
        assertEquals("Alice", text(slip, R.id.tvName));
        assertTrue(text(slip, R.id.tvMoney), text(slip, R.id.tvMoney).startsWith("2 "));
        assertTrue(text(slip, R.id.tvMoney), text(slip, R.id.tvMoney).contains("240"));
        assertEquals(main.getString(R.string.btn_credit_card), text(slip, R.id.tvCash));
        String sum = text(screen, R.id.tvSum);
        assertTrue(sum, sum.contains(": 2 ") && sum.contains(main.getString(R.string.btn_credit_card) + " 240"));

        // the stock left: the picker of the saved order lists 8, 4 of each size
        row(list, 0).performClick();
        settle();
        click(dialog(KeyInSale2Frag_.class), R.id.btnSelect);
        RecyclerView goods = find(dialog(SelectStockFrag_.class), R.id.rvData);
        assertEquals("8", text(bind(goods, 1), R.id.tvRightTop));
        row(goods, 1).performClick();
        settle();
        KeyInSale4Frag_ lines = dialog(KeyInSale4Frag_.class);
        assertEquals("4", ((TextView) cell(lines, 0, 0)).getText().toString());
        assertEquals("4", ((TextView) cell(lines, 0, 1)).getText().toString());
        click(lines, R.id.btnClose);

        // a payment that does not add up to the sale is refused
        click(dialog(KeyInSale2Frag_.class), R.id.btnCash);
        KeyInSale3Frag_ payment = dialog(KeyInSale3Frag_.class);
        setText(payment, R.id.etXianJ, "10");
        click(payment, R.id.btnConfirm);
        assertEquals(main.getString(R.string.msg_total_value_equal_sales_amount) + "\n", alertMessage());
        assertEquals(0, dao().getXiaoSDDao().loadAll().get(0).getXianJ(), 0.001);
    }

    @Test
    public void stockPicker_addsAGoodWithoutSizesAsOnePiece_andTheCardStillTakesTheWhole() {
        // Z-1 has no sizes: three pieces at price 30, with no colour, size or detail rows.
        HuoP cap = buyIn("Z-1", 30, 3, false);
        Fragment screen = sell();
        row((RecyclerView) find(screen, R.id.rvData), 0).performClick();
        settle();
        KeyInSale2Frag_ order = dialog(KeyInSale2Frag_.class);
        click(order, R.id.btnSelect);
        RecyclerView goods = find(dialog(SelectStockFrag_.class), R.id.rvData);
        // Z-1 is expected at position 2 of the picker, after T-100 at position 1.
        assertEquals("Z-1", text(bind(goods, 2), R.id.tvRightBottom));
        row(goods, 2).performClick();
        settle();

        // Picking a product without sizes adds one piece straight to the open slip, with no size
        // grid, so the pieces go from 2 to 3. The card takes the new total 240 + 30 = 270 with
        // cash still 0, and Z-1's sale line has one piece.
        assertEquals("3", text(order, R.id.tvJianS));
        XiaoSD saved = dao().getXiaoSDDao().loadAll().get(0);
        assertEquals(270, saved.getShuaK(), 0.001);
        assertEquals(0, saved.getXianJ(), 0.001);
        assertEquals(1, dao().getXiaoSDao().queryBuilder()
                .where(XiaoSDao.Properties.HuoPNo.eq(cap.get_no())).unique().getXiaoSJS());
    }

    @Test
    public void salesQuery_findsTheSale_withItsSizeColourDetail() {
        // The remark goes on the product only; the sale carries none, which the remark filter
        // below relies on.
        product.setHuoPBZ("linen");
        dao().getHuoPDao().update(product);
        sell();
        Fragment screen = TestApp.open(main, R.string.menu_query_sales);
        RecyclerView list = find(screen, R.id.rvData);
        // a header row for the day, then the sold product
        assertEquals(2, list.getAdapter().getItemCount());
        // The product line shows the supplier's name Acme and 2 pieces. The summary gives profit
        // 140 as ( 240 − 100 ), sales minus the 2 × 50 cost.
        View line = bind(list, 1);
        assertEquals("Acme", text(line, R.id.tvTitle));
        assertEquals("2", text(line, R.id.tvRightTop));
        String sum = text(screen, R.id.tvSum);
        assertTrue(sum, sum.contains(": 2 ") && sum.contains("140") && sum.contains("( 240 - 100 )"));

        row(list, 1).performClick();
        settle();
        QuerySale2Frag_ detail = dialog(QuerySale2Frag_.class);
        assertNotNull(detail);
        // In the detail dialog, child 1 of layoutDtl is the red row. Its cells read the colour
        // name, then one piece for S and one for M.
        ViewGroup red = ((ViewGroup) find(detail, R.id.layoutDtl)).getChildAt(1).findViewById(R.id.layout);
        assertEquals("Red", ((TextView) red.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        assertEquals("1", ((TextView) red.getChildAt(1).findViewById(R.id.tv)).getText().toString());
        assertEquals("1", ((TextView) red.getChildAt(2).findViewById(R.id.tv)).getText().toString());

        // the filter's remark finds the sale by its product's remark, though the sale has none
        screen.onActivityResult(25, Activity.RESULT_OK, new Intent().putExtra("qryHuoPBZ", "linen"));
        // Each result fed to onActivityResult requeries the same list: "linen" keeps the header
        // and the line, "wool" empties it.
        assertEquals(2, list.getAdapter().getItemCount());
        screen.onActivityResult(25, Activity.RESULT_OK, new Intent().putExtra("qryHuoPBZ", "wool"));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void refund_ofOnePiece_isCheckedSavedListed_andLocksTheSale() {
        sell();
        // btnAdd on the refund screen puts the sold lines in the container fragment. Row 1 of that
        // list is the line sold to Alice, and its refund dialog starts at the sale price 120.
        Fragment refunds = TestApp.open(main, R.string.menu_customer_refund);
        click(refunds, R.id.btnAdd);
        Fragment sold = main.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView lines = find(sold, R.id.rvData);
        row(lines, 1).performClick();
        settle();
        ReturnOfCustomer3Frag_ refund = dialog(ReturnOfCustomer3Frag_.class);
        assertEquals("120", text(refund, R.id.etTuiHJ));

        // no piece taken back yet: refused
        click(refund, R.id.btnConfirm);
        // This alert is compared without a trailing newline, and it is dismissed before the dialog
        // is tapped again.
        assertEquals(main.getString(R.string.msg_incorrect_pcs), alertMessage());
        dismissAlert();
        assertEquals(0, dao().getKeHTHDao().count());

        // size S was sold once, so a second tap on its plus keeps 1
        View sizeS = ((ViewGroup) find(refund, R.id.layoutColorSiz)).getChildAt(0);
        // The plus is capped by the pieces sold in that size, so both the size count and the total
        // stay at 1.
        sizeS.findViewById(R.id.btnAdd).performClick();
        sizeS.findViewById(R.id.btnAdd).performClick();
        assertEquals("1", text(sizeS, R.id.tvPcs));
        assertEquals("1", text(refund, R.id.etTuiHJS));
        setText(refund, R.id.etTuiHYY, "Too small");
        click(refund, R.id.btnConfirm);

        // One refund row is saved: 1 piece, 1 × 120 = 120, and one detail line. The sold line,
        // rebound through the adapter, now shows its refund marker.
        KeHTH saved = dao().getKeHTHDao().loadAll().get(0);
        assertEquals(1, saved.getTuiHJS());
        assertEquals(120, saved.getTuiHJE(), 0.001);
        assertEquals(1, saved.getKeHTHDtlList().size());
        assertEquals(View.VISIBLE, bind(lines, 1).findViewById(R.id.tvHasRefundPcs).getVisibility());

        // the refund list shows it, and opening it edits the same refund
        click(sold, R.id.btnFanH);
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView rows = find(list, R.id.rvData);
        assertTrue(text(bind(rows, 1), R.id.tvDetail), text(bind(rows, 1), R.id.tvDetail).contains("Too small"));
        row(rows, 1).performClick();
        settle();
        refund = dialog(ReturnOfCustomer3Frag_.class);
        assertEquals("1", text(refund, R.id.etTuiHJS));
        setText(refund, R.id.etTuiHYY, "Wrong colour");
        click(refund, R.id.btnConfirm);
        // Confirming the reopened refund updates the same row, so the count stays 1 and the list
        // detail shows the new reason.
        assertEquals(1, dao().getKeHTHDao().count());
        assertTrue(text(bind(rows, 1), R.id.tvDetail).contains("Wrong colour"));

        // a sale with a refund can not be deleted
        Fragment sales = TestApp.open(main, R.string.menu_sales_entry);
        row((RecyclerView) find(sales, R.id.rvData), 0).performClick();
        settle();
        // Deleting a slip that has a refund raises the alert, and the slip stays enabled with
        // ShiFQY 1.
        click(dialog(KeyInSale2Frag_.class), R.id.btnDel);
        assertTrue(alertMessage().startsWith(main.getString(R.string.msg_refuned_sales_order)));
        assertEquals(1, dao().getXiaoSDDao().loadAll().get(0).getShiFQY());
    }

    @Test
    public void order_needsAProduct_thenIsRecordedAndListed() {
        Fragment memo = TestApp.open(main, R.string.menu_order_memo);
        // Confirming an empty order raises the select-product alert and saves no DingH row.
        click(memo, R.id.btnAdd);
        OrderOfCustomer2Frag_ order = dialog(OrderOfCustomer2Frag_.class);
        click(order, R.id.btnConfirm);
        assertEquals(main.getString(R.string.msg_select_product) + "\n", alertMessage());
        dismissAlert();
        assertEquals(0, dao().getDingHDao().count());

        // Picks the picture at row 1, which the saved order shows to be T-100, then Alice. The
        // size tapped is child 1 of layoutSiz, which the memo later shows as M.
        click(order, R.id.imgHuoP);
        RecyclerView pictures = find(dialog(SelectClothingPicFrag_.class), R.id.rvData);
        row(pictures, 1).performClick();
        settle();
        pickAlice(order, R.id.imgKeH);
        ((ViewGroup) find(order, R.id.layoutSiz)).getChildAt(1).findViewById(R.id.tv).performClick();
        setText(order, R.id.etDingHBZ, "Call when in");
        click(order, R.id.btnConfirm);

        RecyclerView list = find(memo, R.id.rvData);
        // The memo list then has two rows with the order at position 1. tvDetail shows the
        // customer, tvMajor shows size and remark joined by " \n", and the saved order points to
        // T-100.
        assertEquals(2, list.getAdapter().getItemCount());
        View line = bind(list, 1);
        assertEquals("Alice", text(line, R.id.tvDetail));
        assertEquals("M \nCall when in", text(line, R.id.tvMajor));
        assertEquals(product.get_no(), dao().getDingHDao().loadAll().get(0).getHuoPNo());
    }

    // ---- the sale the tests share, entered as a user does ----

    /** Adds an order for Alice with one piece each of S and M taken from stock, paid 240 by card. */
    private Fragment sell() {
        // Opens the entry screen and picks Alice through the customer picker. T-100 is then taken
        // from the stock picker, which must show all 10 pieces before any sale.
        Fragment screen = TestApp.open(main, R.string.menu_sales_entry);
        click(screen, R.id.btnAdd);
        KeyInSale2Frag_ order = dialog(KeyInSale2Frag_.class);
        pickAlice(order, R.id.imgTuP);

        click(order, R.id.btnSelect);
        RecyclerView goods = find(dialog(SelectStockFrag_.class), R.id.rvData);
        assertEquals("10", text(bind(goods, 1), R.id.tvRightTop));
        row(goods, 1).performClick();
        settle();
        KeyInSale4Frag_ lines = dialog(KeyInSale4Frag_.class);
        // Cells (0,0) and (0,1) are red S and red M; one tap on each adds one piece, giving 2
        // pieces on the slip.
        cell(lines, 0, 0).performClick();
        cell(lines, 0, 1).performClick();
        click(lines, R.id.btnConfirm);
        assertEquals("2", text(order, R.id.tvJianS));

        click(order, R.id.btnCash);
        KeyInSale3Frag_ payment = dialog(KeyInSale3Frag_.class);
        // The payment dialog proposes the whole 2 × 120 = 240 as card. Confirming the payment and
        // then the slip saves it.
        assertEquals("240", text(payment, R.id.etShuaK));
        click(payment, R.id.btnConfirm);
        click(order, R.id.btnConfirm);
        return screen;
    }

    private void pickAlice(Fragment editor, int imageId) {
        // Taps the editor's image to open SelectCustomerFrag. Rows are bound one by one until one
        // is named Alice, and that row is then tapped as laid out; the helper fails if no row has
        // the name.
        View image = editor.getView().findViewById(imageId);
        image.performClick();
        settle();
        RecyclerView customers = find(dialog(SelectCustomerFrag_.class), R.id.rvKeH);
        for (int i = 0; i < customers.getAdapter().getItemCount(); i++) {
            if ("Alice".equals(text(bind(customers, i), R.id.tvName))) {
                row(customers, i).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no customer Alice");
    }

    /** The cell of the stock grid in KeyInSale4Frag at colour row, size column. */
    private static View cell(Fragment lines, int colour, int size) {
        // Both indices are shifted by one, so the first child of layoutDtl and the first child of
        // each row are skipped. cell(lines, 0, 1) is child 1 of the grid and child 2 of that row.
        ViewGroup row = ((ViewGroup) find(lines, R.id.layoutDtl)).getChildAt(colour + 1).findViewById(R.id.layout);
        return row.getChildAt(size + 1).findViewById(R.id.tv);
    }

    // ---- goods bought in, written as the products entry writes them ----

    private void addSupplierAndCustomer() {
        // Both rows are enabled, have no picture ("-1") and are stamped. Acme is the supplier
        // every product from buyIn points to.
        supplier = new GongYS();
        supplier.set_no(UUID.randomUUID().toString());
        supplier.setGongYSMC("Acme");
        supplier.setGongYSDZ("");
        supplier.setLianLRXM("");
        supplier.setLianLRDH("");
        supplier.setLianLRDH2("");
        supplier.setLianLRDH3("");
        supplier.setBeiZ("");
        supplier.setShiFQY(1);
        supplier.setTuPNo("-1");
        stamp(supplier::setPrgName, supplier::setCrtDay, supplier::setUpdDay, supplier::setUploadDay, supplier::setCheckDay);
        dao().getGongYSDao().insert(supplier);

        alice = new KeH();
        alice.set_no(UUID.randomUUID().toString());
        alice.setXingM("Alice");
        alice.setShouJH("0912345678");
        alice.setBeiZ("");
        alice.setTuPNo("-1");
        alice.setShiFQY(1);
        stamp(alice::setPrgName, alice::setCrtDay, alice::setUpdDay, alice::setUploadDay, alice::setCheckDay);
        dao().getKeHDao().insert(alice);
    }

    /**
     * A product with its picture, bought in at cost 50; with sizes it comes in red S and M, half
     * of the pieces each, as detail rows.
     */
    private HuoP buyIn(String model, double price, int pieces, boolean withSizes) {
        DaoSession dao = dao();
        TuP picture = new TuP();
        picture.set_no(UUID.randomUUID().toString());
        // The picture is a 4 × 4 bitmap turned into bytes by U.bitmapToBytes. The product, its
        // colour and its sizes all refer to this picture's key.
        picture.setHuoPTP(U.bitmapToBytes(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        picture.setShiFQY(1);
        picture.setIsUpload("no");
        stamp(picture::setPrgName, picture::setCrtDay, picture::setUpdDay, picture::setUploadDay, picture::setCheckDay);
        dao.getTuPDao().insert(picture);

        HuoP huoP = new HuoP();
        huoP.set_no(UUID.randomUUID().toString());
        huoP.setTuPNo(picture.get_no());
        huoP.setGongYSNo(supplier.get_no());
        huoP.setFenLNo("-1");
        huoP.setGongYSXH(model);
        // Cost is fixed at 50 whatever the price, and JianS holds the total number of pieces.
        huoP.setJinHJ(50);
        huoP.setBiaoZSJ(price);
        huoP.setHuoPBZ("");
        huoP.setShiFQY(1);
        huoP.setJinHR(U.now());
        huoP.setJianS(pieces);
        stamp(huoP::setPrgName, huoP::setCrtDay, huoP::setUpdDay, huoP::setUploadDay, huoP::setCheckDay);
        dao.getHuoPDao().insert(huoP);
        // Without sizes only the picture and the product are written.
        if (!withSizes) return huoP;

        TuPColor red = new TuPColor();
        red.set_no(UUID.randomUUID().toString());
        red.setTuPNo(picture.get_no());
        red.setColorName("Red");
        red.setColorCode("#FF0000");
        red.setEnab(1);
        stamp(red::setPrgName, red::setCrtDay, red::setUpdDay, red::setUploadDay, red::setCheckDay);
        dao.getTuPColorDao().insert(red);
        // Each size gets a sort order counted from 1 and a detail row for red in that size with
        // pieces / 2. So 10 pieces give 5 S and 5 M; integer division drops any remainder, e.g. 3
        // gives 1 of each.
        String[] sizes = {"S", "M"};
        for (int i = 0; i < sizes.length; i++) {
            TuPSiz size = new TuPSiz();
            size.set_no(UUID.randomUUID().toString());
            size.setTuPNo(picture.get_no());
            size.setSiz(sizes[i]);
            size.setSrt(i + 1);
            size.setEnab(1);
            stamp(size::setPrgName, size::setCrtDay, size::setUpdDay, size::setUploadDay, size::setCheckDay);
            dao.getTuPSizDao().insert(size);

            HuoPDtl bought = new HuoPDtl();
            bought.set_no(UUID.randomUUID().toString());
            bought.setHuoPNo(huoP.get_no());
            bought.setTuPColorNo(red.get_no());
            bought.setTuPSizNo(size.get_no());
            bought.setPcs(pieces / sizes.length);
            bought.setEnab(1);
            stamp(bought::setPrgName, bought::setCrtDay, bought::setUpdDay, bought::setUploadDay, bought::setCheckDay);
            dao.getHuoPDtlDao().insert(bought);
        }
        return huoP;
    }

    /** The bookkeeping columns every row carries. */
    private static void stamp(Consumer<String> prgName, Consumer<String> crtDay, Consumer<String> updDay,
                              Consumer<String> uploadDay, Consumer<String> checkDay) {
        // Takes setter references so one helper fills the same five columns on any entity type.
        // The program name is this class's name and both dates come from U.now().
        prgName.accept(SalesTest.class.getName());
        crtDay.accept(U.now());
        updDay.accept(U.now());
        uploadDay.accept("");
        checkDay.accept("");
    }

    // ---- helpers: the test taps views the way a user does and reads what the screens show ----

    private DaoSession dao() {
        // Looked up again on each call from the activity the test started.
        return U.getDaoSession(main);
    }

    /** Runs posted work and lets dialog animations end. */
    private static void settle() {
        // Runs the main looper's queued tasks while advancing its clock by one second, so delayed
        // work such as dialog animations finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static <T extends View> T find(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static void click(Fragment fragment, int id) {
        find(fragment, id).performClick();
        settle();
    }

    private static void setText(Fragment fragment, int id, String text) {
        ((EditText) find(fragment, id)).setText(text);
        settle();
    }

    private static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    private static String text(View parent, int id) {
        View view = parent.findViewById(id);
        // A FancyButton is read through its own getText. Every value is trimmed, so spacing around
        // numbers does not matter to the comparisons.
        if (view instanceof FancyButton) return String.valueOf(((FancyButton) view).getText()).trim();
        return ((TextView) view).getText().toString().trim();
    }

    /** The open dialog of that class. */
    private <T extends Fragment> T dialog(Class<T> type) {
        // Keeps the last match that is added and has a view, so a fragment that was removed or not
        // yet inflated is passed over. Of two open dialogs of one class, the later one in the
        // manager's list is returned.
        T found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) found = type.cast(f);
        }
        assertNotNull(type.getSimpleName() + " is not open", found);
        return found;
    }

    /** A row bound by the list's own adapter, as it would be shown at that position. */
    private static View bind(RecyclerView list, int position) {
        // The holder is new and detached, which suits reading text; taps on it do not reach the
        // list, and row() exists for that.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The laid-out row at that position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Measures and lays out the list at a fixed 1080 × 1920 after the scroll, so the holder at
        // that position is attached. It then returns the attached view.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // the adapters listen on the row's own layout view
        View layout = row.findViewById(R.id.layout);
        return layout != null ? layout : row;
    }

    private static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String alertMessage() {
        // String.valueOf turns the message CharSequence into text, including any trailing newline
        // a screen adds.
        return String.valueOf(shadowOf(latestAlert()).getMessage());
    }

    private static void dismissAlert() {
        // Closes the alert and settles before the test goes on tapping the screen underneath.
        latestAlert().dismiss();
        settle();
    }
}
