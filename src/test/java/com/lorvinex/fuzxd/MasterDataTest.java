/*
 * Robolectric tests that open each master-data screen from the running app and drive it the way a
 * user would, by clicking views, filling text fields and answering alert dialogs. Each test then
 * checks both what the list adapter shows and what the DAO tables hold. The helpers click, tap and
 * setText act on a view and then run the main looper, so every step has finished before the next
 * one reads anything. dialog() finds an open editor fragment, row() lays the list out so a real
 * row can be tapped, and bind() and position() read what a position shows. The nested Contacts
 * provider supplies fixed phone contacts for the import test.
 */
package com.lorvinex.fuzxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.FenLDao;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.GongYSDao;
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.checks.dao.KeHDao;
import com.lorvinex.checks.dao.ShouZFL;
import com.lorvinex.checks.dao.ShouZFLDao;
import com.lorvinex.checks.dao.SizGroupDao;
import com.lorvinex.fuzxd.common.FilterFrag_;
import com.lorvinex.fuzxd.frag.SetClothingType2Frag_;
import com.lorvinex.fuzxd.frag.SetColor2Frag_;
import com.lorvinex.fuzxd.frag.SetCustomer2Frag_;
import com.lorvinex.fuzxd.frag.SetCustomer3Frag_;
import com.lorvinex.fuzxd.frag.SetIncomeType2Frag_;
import com.lorvinex.fuzxd.frag.SetSiz2Frag_;
import com.lorvinex.fuzxd.frag.SetSupplier2Frag_;
import com.lorvinex.fuzxd.utils.U;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Master data screens, each opened from the drawer of the running app: colours,
 * sizes, product and income categories, customers (with the contacts import) and suppliers.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterDataTest {

    /**
     * Set by startApp before every test; dialog() searches its fragment manager and dao() takes
     * its database session from it.
     */
    private MainAct main;

    @Before
    public void startApp() {
        main = TestApp.start();
    }

    /**
     * The colour is deleted through btnDel and the confirm alert. All counts are compared with the
     * seeded count, so the test does not depend on how many colours ship with the app.
     */
    @Test
    public void colours_addEditDisable() {
        Fragment screen = TestApp.open(main, R.string.menu_color);
        RecyclerView list = find(screen, R.id.rvData);
        // Baseline row count: later checks expect seeded + 1 after the add and seeded again after
        // the delete.
        int seeded = list.getAdapter().getItemCount();

        click(screen, R.id.btnAdd);
        Fragment editor = dialog(SetColor2Frag_.class);
        RecyclerView swatches = find(editor, R.id.rvData);
        // row() returns a view that is attached to the list, so clicking it reaches the adapter's
        // listener; the swatch list must have at least six rows.
        tap(row(swatches, 5).findViewById(R.id.btnColor));
        setText(editor, R.id.etColorName, "Teal");
        click(editor, R.id.btnSave);
        assertEquals(seeded + 1, list.getAdapter().getItemCount());
        // btnColor is a FancyButton, so position() reads its label through the FancyButton branch
        // of text().
        int position = position(list, R.id.btnColor, "Teal");

        tap(row(list, position).findViewById(R.id.btnColor));
        editor = dialog(SetColor2Frag_.class);
        assertEquals("Teal", text(editor, R.id.etColorName));
        setText(editor, R.id.etColorName, "Sea");
        click(editor, R.id.btnSave);
        // bind() builds a fresh row from the adapter's current data, so the rename is checked
        // against the data and not against an old laid-out view.
        assertEquals("Sea", text(bind(list, position), R.id.btnColor));

        tap(row(list, position).findViewById(R.id.btnColor));
        click(dialog(SetColor2Frag_.class), R.id.btnDel);
        // confirm() presses the positive button of the newest alert, which is the delete question.
        confirm();
        assertEquals(seeded, list.getAdapter().getItemCount());
        // -1 is position()'s result when no row shows that text.
        assertEquals(-1, position(list, R.id.btnColor, "Sea"));
    }

    @Test
    public void sizes_addEditDelete_andARepeatedSizeIsRefused() {
        Fragment screen = TestApp.open(main, R.string.menu_size);
        RecyclerView list = find(screen, R.id.rvData);
        SizGroupDao groups = dao().getSizGroupDao();
        int seeded = list.getAdapter().getItemCount();

        click(screen, R.id.btnAdd);
        Fragment editor = dialog(SetSiz2Frag_.class);
        setText(editor, R.id.etSiz1, "110");
        setText(editor, R.id.etSiz2, "120");
        click(editor, R.id.btnSave);
        assertEquals(seeded + 1, list.getAdapter().getItemCount());
        // The row joins the sizes with two spaces, so "110" and "120" show as "110  120".
        int position = position(list, R.id.tv, "110  120");
        assertTrue(position >= 0);

        // On this screen the whole row is tapped; on the colour screen it is the button inside the
        // row.
        tap(row(list, position));
        editor = dialog(SetSiz2Frag_.class);
        assertEquals("120", text(editor, R.id.etSiz2));
        setText(editor, R.id.etSiz3, "130");
        click(editor, R.id.btnSave);
        assertEquals("110  120  130", text(bind(list, position), R.id.tv));

        // "M" is a size of the seeded letter group: a new group may not hold it again.
        long before = groups.count();
        click(screen, R.id.btnAdd);
        editor = dialog(SetSiz2Frag_.class);
        setText(editor, R.id.etSiz1, "M");
        click(editor, R.id.btnSave);
        // Only checks that the alert contains the message, so any text around it does not matter.
        assertTrue(alertMessage().contains(main.getString(R.string.msg_size_can_not_repeated)));
        assertEquals(before, groups.count());
        // Closes the refusal alert before the list is used again.
        dismissAlert();

        tap(row(list, position));
        click(dialog(SetSiz2Frag_.class), R.id.btnDel);
        confirm();
        assertEquals(seeded, list.getAdapter().getItemCount());
        assertEquals(-1, position(list, R.id.tv, "110  120  130"));
    }

    @Test
    public void productCategories_addRenameDelete_andADuplicateNameIsRefused() {
        Fragment screen = TestApp.open(main, R.string.menu_products_category);
        RecyclerView list = find(screen, R.id.rvData);
        int seeded = list.getAdapter().getItemCount();

        click(screen, R.id.btnAdd);
        Fragment editor = dialog(SetClothingType2Frag_.class);
        setText(editor, R.id.etFenLMC, "Scarf");
        // btnChuC is this editor's save button.
        click(editor, R.id.btnChuC);
        int position = position(list, R.id.tv, "Scarf");
        assertTrue(position >= 0);

        tap(row(list, position));
        editor = dialog(SetClothingType2Frag_.class);
        setText(editor, R.id.etFenLMC, "Scarves");
        click(editor, R.id.btnChuC);
        assertEquals("Scarves", text(bind(list, position), R.id.tv));

        // A second category of the same name is refused.
        click(screen, R.id.btnAdd);
        editor = dialog(SetClothingType2Frag_.class);
        setText(editor, R.id.etFenLMC, "Scarves");
        click(editor, R.id.btnChuC);
        assertTrue(alertMessage().contains(main.getString(R.string.msg_repeated_name)));
        // Exactly one FenL row named "Scarves" proves that the refused add wrote nothing.
        assertEquals(1, dao().getFenLDao().queryBuilder()
                .where(FenLDao.Properties.FenLMC.eq("Scarves")).count());
        dismissAlert();

        // The search box filters the list.
        setText(screen, R.id.etKey, "carv");
        // "carv" appears inside "Scarves" and in no other seeded name, so exactly one row remains;
        // setText settles, so the filtering has run.
        assertEquals(1, list.getAdapter().getItemCount());
        // Clears the filter so the position lookup below sees every row again.
        setText(screen, R.id.etKey, "");

        position = position(list, R.id.tv, "Scarves");
        tap(row(list, position));
        // btnShanC is the delete button here; the confirm that follows is needed before anything
        // is removed.
        click(dialog(SetClothingType2Frag_.class), R.id.btnShanC);
        confirm();
        assertEquals(seeded, list.getAdapter().getItemCount());
    }

    @Test
    public void incomeTypes_addEditDelete_andBuiltInTypesStayLocked() {
        Fragment screen = TestApp.open(main, R.string.menu_income_category);
        RecyclerView list = find(screen, R.id.rvData);
        int seeded = list.getAdapter().getItemCount();

        click(screen, R.id.btnAdd);
        Fragment editor = dialog(SetIncomeType2Frag_.class);
        setText(editor, R.id.etShouZFLMC, "Rent");
        ((RadioButton) find(editor, R.id.rbZhiC)).setChecked(true);
        click(editor, R.id.btnConfirm);
        int position = position(list, R.id.tv, "Rent");
        assertTrue(position >= 0);
        ShouZFL rent = dao().getShouZFLDao().queryBuilder()
                .where(ShouZFLDao.Properties.ShouZFLMC.eq("Rent")).unique();
        // The expense choice is stored as FenL 2; the next test shows that the income choice
        // stores 1.
        assertEquals(2, rent.getFenL());

        tap(row(list, position));
        editor = dialog(SetIncomeType2Frag_.class);
        setText(editor, R.id.etShouZFLMC, "Shop rent");
        click(editor, R.id.btnConfirm);
        assertEquals("Shop rent", text(bind(list, position), R.id.tv));

        tap(row(list, position));
        click(dialog(SetIncomeType2Frag_.class), R.id.btnDel);
        confirm();
        assertEquals(seeded, list.getAdapter().getItemCount());

        // The built-in types (seeded with ShanC 1) come first and open no editor.
        ShouZFL builtIn = dao().getShouZFLDao().queryBuilder()
                .where(ShouZFLDao.Properties.ShanC.eq(1)).orderAsc(ShouZFLDao.Properties.PaiX)
                .limit(1).unique();
        assertEquals(builtIn.getShouZFLMC(), text(bind(list, 0), R.id.tv));
        tap(row(list, 0));
        // An extra settle gives any dialog time to open before the check that none did.
        settle();
        // dialog() returns null when no fragment of that class is added with a view.
        assertNull(dialog(SetIncomeType2Frag_.class));
    }

    @Test
    public void incomeTypes_anExpenseCategoryOpensAsExpenseAndSwitchesToIncome() {
        Fragment screen = TestApp.open(main, R.string.menu_income_category);
        RecyclerView list = find(screen, R.id.rvData);
        click(screen, R.id.btnAdd);
        Fragment editor = dialog(SetIncomeType2Frag_.class);
        setText(editor, R.id.etShouZFLMC, "Parking");
        // tap() calls performClick, so the radio's click listeners run as they would for a user.
        tap(find(editor, R.id.rbZhiC));
        click(editor, R.id.btnConfirm);

        tap(row(list, position(list, R.id.tv, "Parking")));
        editor = dialog(SetIncomeType2Frag_.class);
        // Reopening shows the stored FenL 2 as the expense radio being checked.
        assertTrue(((RadioButton) find(editor, R.id.rbZhiC)).isChecked());
        tap(find(editor, R.id.rbShouR));
        assertTrue(((RadioButton) find(editor, R.id.rbShouR)).isChecked());
        click(editor, R.id.btnConfirm);
        // After the switch the stored FenL is 1.
        assertEquals(1, dao().getShouZFLDao().queryBuilder()
                .where(ShouZFLDao.Properties.ShouZFLMC.eq("Parking")).unique().getFenL());
    }

    @Test
    public void customers_addWithPhotoEditDeactivate() {
        Fragment screen = TestApp.open(main, R.string.menu_customer);
        RecyclerView list = find(screen, R.id.rvKeH);

        click(screen, R.id.btnAdd);
        Fragment editor = dialog(SetCustomer2Frag_.class);
        setText(editor, R.id.etXingM, "Mia Chen");
        setText(editor, R.id.etShouJH, "0912345678");
        // The result intent carries an 8x8 bitmap under "data", the extra that the editor reads.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Request code 2 with RESULT_OK goes straight into the editor's onActivityResult; settle
        // lets it handle the bitmap before the save.
        editor.onActivityResult(2, Activity.RESULT_OK, photo);
        settle();
        click(editor, R.id.btnSave);
        int position = position(list, R.id.tvName, "Mia Chen");
        assertTrue(position >= 0);
        KeH mia = customer("Mia Chen");
        // A TuPNo other than "-1" and a non-null TuP show that the photo was saved with the
        // customer.
        assertFalse(mia.getTuPNo().equals("-1"));
        assertNotNull(mia.getTuP());

        tap(row(list, position));
        editor = dialog(SetCustomer2Frag_.class);
        assertEquals("0912345678", text(editor, R.id.etShouJH));
        setText(editor, R.id.etBeiZ, "VIP");
        ((RadioButton) find(editor, R.id.rbTingY)).setChecked(true);
        click(editor, R.id.btnSave);
        assertEquals("VIP", text(bind(list, position), R.id.tvNote));
        assertEquals(0, customer("Mia Chen").getShiFQY());

        // An inactive customer is listed only with the box ticked.
        ((CheckBox) find(screen, R.id.cbXianSTY)).setChecked(true);
        assertTrue(position(list, R.id.tvName, "Mia Chen") >= 0);
        ((CheckBox) find(screen, R.id.cbXianSTY)).setChecked(false);
        assertEquals(-1, position(list, R.id.tvName, "Mia Chen"));
    }

    @Test
    public void customers_importFromContacts_skipsContactsAlreadyCustomers() {
        // Registers Contacts under the contacts authority, so content queries for contacts reach
        // it; READ_CONTACTS is granted to the application.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Fragment screen = TestApp.open(main, R.string.menu_customer);
        click(screen, R.id.btnAdd);
        Fragment editor = dialog(SetCustomer2Frag_.class);
        setText(editor, R.id.etXingM, "Ann");
        // Same number and name as the provider's Ann, so Ann counts as an existing customer during
        // the import.
        setText(editor, R.id.etShouJH, "0911000111");
        click(editor, R.id.btnSave);

        click(screen, R.id.btnImport);
        Fragment contacts = dialog(SetCustomer3Frag_.class);
        RecyclerView rows = find(contacts, R.id.rvData);
        // Both contacts are listed, including the one who is already a customer.
        assertEquals(2, rows.getAdapter().getItemCount());
        tap(row(rows, 0));   // Ann: already a customer, cannot be picked
        tap(row(rows, 1));   // Bob
        // btnQueR confirms the picked contacts.
        click(contacts, R.id.btnQueR);

        // Still one customer named Ann, so the tap on her row added nothing.
        assertEquals(1, dao().getKeHDao().queryBuilder().where(KeHDao.Properties.XingM.eq("Ann")).count());
        KeH bob = customer("Bob Lin");
        assertEquals("0922000222", bob.getShouJH());
        // A single import opens the new customer in the editor.
        editor = dialog(SetCustomer2Frag_.class);
        assertEquals("Bob Lin", text(editor, R.id.etXingM));
    }

    @Test
    public void suppliers_addEditDisable_filterAndGrid() {
        Fragment screen = TestApp.open(main, R.string.menu_supplier);
        RecyclerView list = find(screen, R.id.rvData);

        click(screen, R.id.btnAdd);
        Fragment editor = dialog(SetSupplier2Frag_.class);
        setText(editor, R.id.etGongYSMC, "North Textiles");
        setText(editor, R.id.etLianXRXM, "Lee");
        click(editor, R.id.btnSave);
        // The new supplier is expected at position 0 of the list.
        assertEquals(0, position(list, R.id.tvSupplierName, "North Textiles"));

        tap(row(list, 0));
        editor = dialog(SetSupplier2Frag_.class);
        setText(editor, R.id.etGongYSDZ, "5 Mill Road");
        click(editor, R.id.btnSave);
        // The address is shown in tvDetail.
        assertEquals("5 Mill Road", text(bind(list, 0), R.id.tvDetail));

        tap(row(list, 0));
        click(dialog(SetSupplier2Frag_.class), R.id.btnDel);
        // No confirm follows the delete here. The supplier row stays in the table with ShiFQY 0
        // rather than being removed.
        settle();
        GongYS supplier = dao().getGongYSDao().queryBuilder()
                .where(GongYSDao.Properties.GongYSMC.eq("North Textiles")).unique();
        assertEquals(0, supplier.getShiFQY());

        // The default filter lists active suppliers only; the filter dialog can ask for the
        // inactive ones.
        setText(screen, R.id.etKey, "North");
        // With "North" typed, the default filter hides the inactive supplier, so the list is
        // empty.
        assertEquals(0, list.getAdapter().getItemCount());
        click(screen, R.id.btnFilter);
        Fragment filter = dialog(FilterFrag_.class);
        // This screen's filter dialog shows the layoutQiY section with its enabled and disabled
        // boxes.
        assertEquals(View.VISIBLE, find(filter, R.id.layoutQiY).getVisibility());
        ((CheckBox) find(filter, R.id.cbQiY)).setChecked(false);
        ((CheckBox) find(filter, R.id.cbTinY)).setChecked(true);
        // btnChaX applies the filter: enabled off, disabled on, which yields the one inactive
        // supplier.
        click(filter, R.id.btnChaX);
        assertEquals(1, list.getAdapter().getItemCount());

        // btnMode and then btnSpan2 switch the list to a two-column grid, whose cells show the
        // name in tvRightBottom.
        click(screen, R.id.btnMode);
        click(screen, R.id.btnSpan2);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("North Textiles", text(bind(list, 0), R.id.tvRightBottom));
    }

    /** The phone's contacts: Ann (already a customer in the test) and Bob. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row holds an id, a display name and a phone number; the id links a person to their
         * phone.
         */
        private static final String[][] PEOPLE = {{"1", "Ann", "0911000111"}, {"2", "Bob Lin", "0922000222"}};

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone-URI queries return the numbers of the contact whose id is in the selection;
            // any other URI returns the people list.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // Keeps only the digits of the selection; for example, "contact_id = 2" gives "2",
                // which matches Bob.
                String id = selection.replaceAll("\\D", "");
                // With no matching id, the phone cursor has no rows.
                for (String[] person : PEOPLE) if (person[0].equals(id)) phones.addRow(new Object[]{person[2]});
                return phones;
            }
            // Every person has photo_id 0 in the people cursor.
            MatrixCursor people = new MatrixCursor(new String[]{"_id", "display_name", "photo_id"});
            for (String[] person : PEOPLE) people.addRow(new Object[]{person[0], person[1], 0L});
            return people;
        }

        /**
         * The remaining operations return null or 0 and change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // ---- helpers: the test taps views the way a user does and reads what the lists show ----

    private DaoSession dao() {
        // The app's DAO session for main, so queries read what the screens wrote.
        return U.getDaoSession(main);
    }

    private KeH customer(String name) {
        // unique() expects at most one customer with that name.
        return dao().getKeHDao().queryBuilder().where(KeHDao.Properties.XingM.eq(name)).unique();
    }

    /** Runs posted work and lets dialog animations end. */
    private static void settle() {
        // Runs main-looper tasks due within one second of fake time, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static <T extends View> T find(Fragment fragment, int id) {
        // The generic return casts to whatever view type the caller assigns it to.
        return fragment.getView().findViewById(id);
    }

    private static void click(Fragment fragment, int id) {
        find(fragment, id).performClick();
        // Settling after the click lets dialogs open and lists refresh before the next step.
        settle();
    }

    private static void tap(View view) {
        view.performClick();
        settle();
    }

    private static void setText(Fragment fragment, int id, String text) {
        ((EditText) find(fragment, id)).setText(text);
        settle();
    }

    private static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    /** The text a view shows, without the blanks around it. */
    private static String text(View parent, int id) {
        View view = parent.findViewById(id);
        // A FancyButton is read through its own getText; String.valueOf turns a null label into
        // "null".
        if (view instanceof FancyButton) return String.valueOf(((FancyButton) view).getText()).trim();
        return ((TextView) view).getText().toString().trim();
    }

    /** The open dialog of that class, or null when none is showing. */
    private <T extends Fragment> T dialog(Class<T> type) {
        T found = null;
        // The last matching fragment wins, and only one that is added and has a view counts as
        // open.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) found = type.cast(f);
        }
        return found;
    }

    /** A row bound by the list's own adapter, as it would be shown at that position. */
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The new holder is not attached to the list: this is good for reading text, but clicks on
        // it do not reach the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The first position whose row shows text in the view with that id, or -1. */
    private static int position(RecyclerView list, int id, String text) {
        // Binds every position in turn until the text matches, so the cost grows with the list
        // length.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text.equals(text(bind(list, i), id))) return i;
        }
        return -1;
    }

    /** The laid-out row at that position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling, then measuring and laying out at 1080x1920, creates holders for the rows in
        // view; the position must be one of them.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlertDialog latestAlert() {
        // Robolectric's newest alert, which may be one that is already dismissed.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String alertMessage() {
        // String.valueOf keeps a null message from throwing.
        return String.valueOf(shadowOf(latestAlert()).getMessage());
    }

    private static void dismissAlert() {
        latestAlert().dismiss();
        settle();
    }

    /** Answers the "confirm to delete" question with yes. */
    private static void confirm() {
        // Presses the positive button of the newest alert and then settles, so the delete is done.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
