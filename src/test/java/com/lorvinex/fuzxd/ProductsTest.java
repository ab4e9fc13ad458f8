/*
 * Robolectric tests for product entry. Before each test the app is started, the products entry
 * screen is opened and its DAO session is taken. Step methods such as newProduct, takePhoto and
 * addPiecesFor2ColoursAnd2Sizes drive the supplier picker, the camera result, the fields and the
 * colour by size grid. Each test then checks the list rows and the HuoP, HuoPDtl, TuPColor and
 * TuPSiz tables. top() idles first and returns the most recently added fragment of a class, and
 * click() and type() idle after acting. rv() lays the list out 20000 pixels tall so that every row
 * has a holder for item().
 */
package com.lorvinex.fuzxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.HuoPDtl;
import com.lorvinex.checks.dao.HuoPDtlDao;
import com.lorvinex.checks.dao.TuPSizDao;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.fuzxd.common.SelectClothingTypeFrag_;
import com.lorvinex.fuzxd.common.SelectColorFrag_;
import com.lorvinex.fuzxd.common.SelectDateFrag_;
import com.lorvinex.fuzxd.common.SelectSizFrag_;
import com.lorvinex.fuzxd.common.SelectSupplierFrag_;
import com.lorvinex.fuzxd.frag.KeyInClothing2Frag_;
import com.lorvinex.fuzxd.frag.KeyInClothing3Frag_;
import com.lorvinex.fuzxd.frag.KeyInClothing4Frag_;
import com.lorvinex.fuzxd.frag.KeyInClothing5Frag_;
import com.lorvinex.fuzxd.frag.KeyInClothingFrag_;
import com.lorvinex.fuzxd.frag.QueryClothingFrag_;
import com.lorvinex.fuzxd.frag.SetSupplier2Frag_;
import com.lorvinex.fuzxd.utils.U;

import com.squareup.timessquare.CalendarCellView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Products entry, from the drawer of the running app: the product list, the purchase
 * editor with its pickers, the colour x size quantities, copying a product and the auto-price rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    private MainAct main;
    /**
     * The products entry screen opened in the setup; several tests read its rows after editors
     * close.
     */
    private Fragment list;
    /**
     * Session used to check the stored products, details, colours and sizes.
     */
    private DaoSession db;

    @Before
    public void openProductsEntry() {
        main = TestApp.start();
        list = TestApp.open(main, R.string.menu_products_entry);
        db = U.getDaoSession(main);
    }

    @Test
    public void addProductWithTwoColoursAndTwoSizes_showsItInTheListWithPiecesAndPrice() {
        // The drawer item opens QueryClothingFrag_.
        assertTrue(list instanceof QueryClothingFrag_);
        KeyInClothingFrag_ editor = newProduct("Anna Textiles");

        click(editor, R.id.etFenLMC);
        // Picks row 0 of the category picker, which is expected to be the coat category.
        click(item(top(SelectClothingTypeFrag_.class), 0), R.id.layout);
        assertEquals(main.getString(R.string.fenl_coat), text(editor, R.id.etFenLMC));

        Calendar day = Calendar.getInstance();
        // Three days before today, picked by tapping the calendar rather than by typing.
        day.add(Calendar.DAY_OF_MONTH, -3);
        click(editor, R.id.etJinHR);
        pickDay(top(SelectDateFrag_.class), day.getTime());
        // date2Str formats the expected text the same way the editor shows it.
        String purchaseDay = U.date2Str(day.getTime());
        assertEquals(purchaseDay, text(editor, R.id.etJinHR));

        addPiecesFor2ColoursAnd2Sizes(editor);
        // 2 + 3 + 4 + 5 = 14 pieces in total.
        assertEquals("14", text(editor, R.id.etJianS));
        click(editor, R.id.btnClose);

        // Products are read from position 1; the disable test treats the item count minus one as
        // the number of products.
        View row = item(list, 1);
        assertEquals("14 " + main.getString(R.string.abbr_pcs), text(row, R.id.tvRightTop));
        // The price 95 comes from cost 50 under the default rule.
        assertTrue(text(row, R.id.tvDetail).contains("95"));
        // tvMajor joins the model and the category with two spaces.
        assertEquals("T-100  " + main.getString(R.string.fenl_coat), text(row, R.id.tvMajor));
        assertEquals(purchaseDay, text(row, R.id.tvRightBottom));
        HuoP product = db.getHuoPDao().loadAll().get(0);
        // Two colours by two sizes: 2 colour rows, 4 enabled detail rows and 2 enabled sizes.
        assertEquals(2, db.getTuPColorDao().count());
        assertEquals(4, enabledDetails(product.get_no()).size());
        assertEquals(2, db.getTuPSizDao().queryBuilder().where(TuPSizDao.Properties.Enab.eq(1)).count());
    }

    @Test
    public void editingARowUpdatesItInPlace_andDisablingTakesItOffTheListUntilTheFilterAsks() {
        KeyInClothingFrag_ added = newProduct("Anna Textiles");
        // Saves and closes without adding pieces.
        click(added, R.id.btnConfirm);
        click(added, R.id.btnClose);

        click(item(list, 1), R.id.layout);
        KeyInClothingFrag_ editor = top(KeyInClothingFrag_.class);
        // type() runs the focus-loss listener, which is where the editor takes the new value.
        type(editor, R.id.etBiaoZSJ, "120");
        click(editor, R.id.btnConfirm);
        assertTrue(text(item(list, 1), R.id.tvDetail).contains("120"));
        // The stored price is compared within 0.001.
        assertEquals(120.0, db.getHuoPDao().loadAll().get(0).getBiaoZSJ(), 0.001);

        click(item(list, 1), R.id.layout);
        // btnDel needs no confirm here. It keeps the product but sets ShiFQY 0, and the list then
        // shows no product rows.
        click(top(KeyInClothingFrag_.class), R.id.btnDel);
        assertEquals(0, rv(list).getAdapter().getItemCount() - 1);
        assertEquals(0, db.getHuoPDao().loadAll().get(0).getShiFQY());

        // the filter brings disabled products back
        click(list, R.id.btnFilter);
        FilterFrag_ filter = top(FilterFrag_.class);
        ((CheckBox) filter.getView().findViewById(R.id.cbTinY)).setChecked(true);
        click(filter, R.id.btnChaX);
        assertTrue(text(item(list, 1), R.id.tvDetail).contains("120"));
    }

    @Test
    public void copyingAProductSharesItsPictureWithEveryColourAndSizeAtZeroPieces() {
        KeyInClothingFrag_ first = newProduct("Anna Textiles");
        addPiecesFor2ColoursAnd2Sizes(first);
        click(first, R.id.btnClose);

        KeyInClothingFrag_ copy = newProductFrom("Anna Textiles");
        // btnCopy opens KeyInClothing2Frag_; choosing its row 1 copies the first product, whose
        // model T-100 then fills the editor.
        click(copy, R.id.btnCopy);
        click(item(top(KeyInClothing2Frag_.class), 1), R.id.layout);
        assertEquals("T-100", text(copy, R.id.etGongYSXH));
        // After a copy the camera button is invisible, because the copy uses the source's picture.
        assertEquals(View.INVISIBLE, copy.getView().findViewById(R.id.btnCamera).getVisibility());
        click(copy, R.id.btnConfirm);
        click(copy, R.id.btnClose);

        List<HuoP> products = db.getHuoPDao().loadAll();
        assertEquals(2, products.size());
        // Both products point at the same picture number.
        assertEquals(products.get(0).getTuPNo(), products.get(1).getTuPNo());
        // The copy is the one with 0 pieces; the source has 14.
        HuoP copied = products.get(0).getJianS() == 0 ? products.get(0) : products.get(1);
        List<HuoPDtl> details = enabledDetails(copied.get_no());
        assertEquals(4, details.size());
        for (HuoPDtl detail : details) assertEquals(0, detail.getPcs());
        // Two product rows plus the row at position 0.
        assertEquals(3, rv(list).getAdapter().getItemCount());
    }

    @Test
    public void costSetsThePriceByTheDefaultRule_andAChosenRuleRecalculatesIt() {
        KeyInClothingFrag_ editor = newProduct("Anna Textiles");
        // no rule stored yet: cost x 2.0 + 0, ending in 5
        assertEquals(95.0, U.parseDouble(main, text(editor, R.id.etBiaoZSJ)), 0.001);

        click(editor, R.id.btnSheDSJ);
        KeyInClothing3Frag_ rules = top(KeyInClothing3Frag_.class);
        RecyclerView ruleList = rv(rules);
        // Clicks the first rule whose text contains "2.5"; if none matches nothing is clicked and
        // the price check fails.
        for (int i = 0; i < ruleList.getAdapter().getItemCount(); i++) {
            if (text(item(rules, i), R.id.tvData).contains("2.5")) {
                click(item(rules, i), R.id.layout);
                break;
            }
        }
        // the seeded default rule: cost x 2.5 + 0, not rounded
        assertEquals(125.0, U.parseDouble(main, text(editor, R.id.etBiaoZSJ)), 0.001);
        // tvAutoPrice names the rule now in use.
        assertTrue(text(editor, R.id.tvAutoPrice).contains("2.5"));
    }

    @Test
    public void savingNeedsASupplierAndAPictureOrModel_andPiecesByColourNeedAPicture() {
        click(list, R.id.btnAdd);
        KeyInClothingFrag_ editor = top(KeyInClothingFrag_.class);
        click(editor, R.id.btnConfirm);
        // One alert lists both missing items, the supplier and the picture or model.
        String message = lastAlert();
        assertTrue(message.contains(main.getString(R.string.msg_select_supplier)));
        assertTrue(message.contains(main.getString(R.string.msg_picture_or_model)));
        click(editor, R.id.btnEditPCS);
        // Without a picture the quantity editor is refused; the message ends with a newline.
        assertEquals(main.getString(R.string.msg_must_have_picture) + "\n", lastAlert());
        // None of the refused attempts stored a product.
        assertEquals(0, db.getHuoPDao().count());
    }

    @Test
    public void aSizeOrColourThatHasPiecesCannotBeRemoved() {
        KeyInClothingFrag_ editor = newProduct("Anna Textiles");
        addPiecesFor2ColoursAnd2Sizes(editor);
        // Both refusals below are built from these two strings, ending either with "!" or after a
        // size name.
        String inUse = main.getString(R.string.msg_in_use) + ", " + main.getString(R.string.msg_can_not_delete);

        click(editor, R.id.btnEditPCS);
        KeyInClothing4Frag_ grid = top(KeyInClothing4Frag_.class);
        // The second visible tv cell of the grid is expected to be the S column header.
        TextView sizeHeader = cells(grid, R.id.tv).get(1);
        assertEquals("S", sizeHeader.getText().toString());
        sizeHeader.performClick();
        // performClick was called directly, so idle is run here instead of through click().
        TestApp.idle();
        assertEquals(inUse + "!", lastAlert());

        click(grid, R.id.btnAllSiz);
        SelectSizFrag_ sizes = top(SelectSizFrag_.class);
        clickText(item(sizes, 0), "S");
        click(sizes, R.id.btnConfirm);
        // Removing S in the size picker is refused with the size name in front of the message.
        assertEquals("S, " + inUse, lastAlert());

        cells(grid, R.id.tv).get(3).performClick(); // the first colour's name
        TestApp.idle();
        // Deleting the first colour in its editor is refused the same way.
        click(top(KeyInClothing5Frag_.class), R.id.btnDel);
        assertEquals(inUse + "!", lastAlert());
        // Nothing was removed: both sizes and all four details remain enabled.
        assertEquals(2, db.getTuPSizDao().queryBuilder().where(TuPSizDao.Properties.Enab.eq(1)).count());
        assertEquals(4, enabledDetails(db.getHuoPDao().loadAll().get(0).get_no()).size());
    }

    // ------------------------------------------------------------------ the user's steps

    /** A new product of supplier (added from the supplier picker), with a photo, model and cost 50. */
    private KeyInClothingFrag_ newProduct(String supplier) {
        // The supplier is added from the picker's own add button, so the picker lists it at row 0.
        click(list, R.id.btnAdd);
        KeyInClothingFrag_ editor = top(KeyInClothingFrag_.class);

        click(editor, R.id.etGongYSSpn);
        SelectSupplierFrag_ picker = top(SelectSupplierFrag_.class);
        click(picker, R.id.btnAdd);
        SetSupplier2Frag_ supplierEditor = top(SetSupplier2Frag_.class);
        ((EditText) supplierEditor.getView().findViewById(R.id.etGongYSMC)).setText(supplier);
        click(supplierEditor, R.id.btnSave);
        // the picker lists the supplier just added; choosing it fills the editor
        assertEquals(supplier, text(item(picker, 0), R.id.tvSupplierName));
        click(item(picker, 0), R.id.layout);
        assertEquals(supplier, text(editor, R.id.etGongYSSpn));

        takePhoto(editor);
        // Model and cost are typed so the editor can save and can set the price from the cost.
        type(editor, R.id.etGongYSXH, "T-100");
        type(editor, R.id.etJingHJ, "50");
        return editor;
    }

    /** A new product of a supplier that is already there. */
    private KeyInClothingFrag_ newProductFrom(String supplier) {
        click(list, R.id.btnAdd);
        KeyInClothingFrag_ editor = top(KeyInClothingFrag_.class);
        // Relies on the existing supplier being row 0 of the picker.
        click(editor, R.id.etGongYSSpn);
        SelectSupplierFrag_ picker = top(SelectSupplierFrag_.class);
        assertEquals(supplier, text(item(picker, 0), R.id.tvSupplierName));
        click(item(picker, 0), R.id.layout);
        return editor;
    }

    /** Camera button, and the camera app's answer: a thumbnail in the "data" extra. */
    private void takePhoto(KeyInClothingFrag_ editor) {
        // The camera permission and the camera feature are both set so that btnCamera starts the
        // capture.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        click(editor, R.id.btnCamera);
        // Reads the capture intent the editor started, then answers it as the camera app would.
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // The bitmap is filled with one colour before it is returned.
        photo.eraseColor(0xff4169e1);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        TestApp.idle();
        // imgTuP becoming visible shows that the editor took the photo.
        assertEquals(View.VISIBLE, editor.getView().findViewById(R.id.imgTuP).getVisibility());
    }

    /**
     * Pieces: S and M only, the first two colours offered, 2 + 3 and 4 + 5 pieces. Saves the
     * product first (the quantity editor needs it), and comes back to the editor.
     */
    private void addPiecesFor2ColoursAnd2Sizes(KeyInClothingFrag_ editor) {
        click(editor, R.id.btnEditPCS);
        KeyInClothing4Frag_ grid = top(KeyInClothing4Frag_.class);

        click(grid, R.id.btnAllSiz);
        SelectSizFrag_ sizes = top(SelectSizFrag_.class);
        // Deselects the four other sizes in row 0 of the picker, leaving S and M.
        for (String size : new String[]{"XS", "L", "XL", "XXL"}) clickText(item(sizes, 0), size);
        click(sizes, R.id.btnConfirm);

        // one colour from those offered, one from all colours
        ViewGroup offered = grid.getView().findViewById(R.id.layoutChooseColor);
        // Opens the first offered colour in the colour editor and saves it; its name is kept to
        // skip it below.
        offered.getChildAt(0).findViewById(R.id.tv).performClick();
        TestApp.idle();
        KeyInClothing5Frag_ colour = top(KeyInClothing5Frag_.class);
        String first = text(colour, R.id.etTuPColor);
        click(colour, R.id.btnSave);
        click(grid, R.id.btnAllColor);
        SelectColorFrag_ colours = top(SelectColorFrag_.class);
        // Takes the first colour whose label is not a prefix of the first colour's text; the loop
        // ends only through the click.
        for (int i = 0; ; i++) {
            FancyButton button = item(colours, i).findViewById(R.id.btnColor);
            if (!first.startsWith(button.getText().toString())) {
                click(button, R.id.btnColor);
                break;
            }
        }

        List<EditText> pieces = cells(grid, R.id.etPcs);
        assertEquals(4, pieces.size());
        // Fills the four visible cells, row by row, with 2, 3, 4 and 5.
        for (int i = 0; i < 4; i++) pieces.get(i).setText(String.valueOf(i + 2));
        // Confirming the grid writes the pieces; the editor's piece count shows 14 afterwards.
        click(grid, R.id.btnConfirm);
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Fragment> T top(Class<T> type) {
        // Idles first so that fragments opened by the last step are in the manager.
        TestApp.idle();
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        // Searches from the end, so the most recently added fragment of the class is returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static void click(Fragment fragment, int id) {
        click(fragment.getView(), id);
    }

    private static void click(View view, int id) {
        // The view itself counts when it has the id, so the FancyButton found for a colour can be
        // passed in directly.
        View target = view.getId() == id ? view : view.findViewById(id);
        assertNotNull(target);
        target.performClick();
        TestApp.idle();
    }

    private static void clickText(View parent, String text) {
        // Only views with the id tv that are TextViews are compared.
        for (TextView tv : collect(parent, R.id.tv, TextView.class)) {
            if (tv.getText().toString().equals(text)) {
                tv.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Types into a field and leaves it, as the user moving on would. */
    private static void type(Fragment fragment, int id, String value) {
        EditText field = fragment.getView().findViewById(id);
        field.setText(value);
        // setText does not move focus, so the editor's focus listener is called with false, as
        // leaving the field would.
        View.OnFocusChangeListener leave = field.getOnFocusChangeListener();
        if (leave != null) leave.onFocusChange(field, false);
        TestApp.idle();
    }

    private static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RecyclerView rv(Fragment fragment) {
        // A 20000-pixel height lets the list lay out holders for many rows at once, which item()
        // relies on.
        RecyclerView rv = fragment.getView().findViewById(R.id.rvData);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    private static View item(Fragment fragment, int position) {
        RecyclerView.ViewHolder holder = rv(fragment).findViewHolderForAdapterPosition(position);
        // Fails with the position number when that row has no holder.
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The visible views of the grid with this id, row by row. */
    private static <V extends TextView> List<V> cells(KeyInClothing4Frag_ grid, int id) {
        List<V> cells = new ArrayList<>();
        // Only the visible cells inside layoutEditPcs, in view-tree order; the cast to V is
        // unchecked.
        for (TextView cell : collect(grid.getView().findViewById(R.id.layoutEditPcs), id, TextView.class)) {
            if (cell.getVisibility() == View.VISIBLE) cells.add((V) cell);
        }
        return cells;
    }

    private static <V extends View> List<V> collect(View view, int id, Class<V> type) {
        List<V> found = new ArrayList<>();
        // View.NO_ID matches views with any id; the search is depth-first from the view itself.
        if ((id == View.NO_ID || view.getId() == id) && type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(collect(group.getChildAt(i), id, type));
        }
        return found;
    }

    /** Taps the day in the calendar, as the user would. */
    private static void pickDay(SelectDateFrag_ picker, Date date) {
        // Laid out 100000 pixels tall so the cells of every shown month exist.
        View calendar = picker.getView().findViewById(R.id.calendar_view);
        calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 1080, 100000);
        String wanted = U.date2Str(date);
        for (CalendarCellView cell : collect(calendar, View.NO_ID, CalendarCellView.class)) {
            try {
                // A cell's tag is its day descriptor; getDate and isCurrentMonth are called
                // through reflection.
                Object descriptor = cell.getTag();
                if (descriptor == null) continue;
                Method getDate = descriptor.getClass().getMethod("getDate");
                Method isCurrentMonth = descriptor.getClass().getMethod("isCurrentMonth");
                getDate.setAccessible(true);
                isCurrentMonth.setAccessible(true);
                // Only a cell of its own month is tapped, so the same date shown in a neighbouring
                // month's grid is skipped.
                if ((Boolean) isCurrentMonth.invoke(descriptor)
                        && wanted.equals(U.date2Str((Date) getDate.invoke(descriptor)))) {
                    cell.performClick();
                    TestApp.idle();
                    return;
                }
            } catch (ReflectiveOperationException e) {
                // Any reflection failure fails the test.
                throw new AssertionError(e);
            }
        }
        // Fails when no cell shows that date.
        throw new AssertionError("no day " + wanted);
    }

    private static String lastAlert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        // Fails through the NullPointerException of toString when the alert has no message.
        String message = shadowOf(alert).getMessage().toString();
        alert.dismiss();
        // Clearing Robolectric's record means the next call cannot return this alert again.
        ShadowAlertDialog.reset();
        return message;
    }

    private List<HuoPDtl> enabledDetails(String huoPNo) {
        // Only enabled detail rows (Enab 1) of that product number.
        return db.getHuoPDtlDao().queryBuilder()
                .where(HuoPDtlDao.Properties.HuoPNo.eq(huoPNo), HuoPDtlDao.Properties.Enab.eq(1)).list();
    }
}
