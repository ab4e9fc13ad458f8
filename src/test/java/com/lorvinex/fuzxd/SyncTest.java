/*
 * Drives the app end to end under Robolectric against a local SyncServer. Each test starts a fresh
 * app process through TestApp and runs the services it starts through TestHost. It then clicks
 * through the settings screens and polls with TestHost.runUntil until the app or the server
 * reaches the expected state. A new server is started before each test and stopped after it, so
 * accounts, codes and rows do not carry over between tests. The private helpers find fragments by
 * class, click and type into their views, read or confirm the latest dialog, and count sync keys
 * and server rows for the wait conditions.
 */
package com.lorvinex.fuzxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.checks.dao.Account;
import com.lorvinex.checks.dao.FenL;
import com.lorvinex.checks.dao.FenLDao;
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.checks.dao.SysTableDao;
import com.lorvinex.fuzxd.frag.LogIn2Frag_;
import com.lorvinex.fuzxd.frag.LogInFrag_;
import com.lorvinex.fuzxd.frag.RegisterFrag_;
import com.lorvinex.fuzxd.frag.SetAccount2Frag_;
import com.lorvinex.fuzxd.frag.SetAccount3Frag_;
import com.lorvinex.fuzxd.frag.SetAccountFrag_;
import com.lorvinex.fuzxd.frag.SetClothingType2Frag_;
import com.lorvinex.fuzxd.server.SyncServer;
import com.lorvinex.fuzxd.utils.U;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Settings, sign-in and register, and the sync with the server (its stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.ShadowDexFile.class)
public class SyncTest {

    /**
     * Registered on the server by seedAccount and typed into the mail fields, so both sides must
     * use this same value.
     */
    private static final String MAIL = "shop@example.com";
    /**
     * The uid the server account is registered under; sign-in must leave it as the app's uid, and
     * rowsOnServer reads rows stored under it.
     */
    private static final String SHOP_UID = "shop-uid";
    /** Every DAO but Account, ErrorRecord, Feedback, SysTable, Test and TempDate, down and up. */
    private static final int SYNC_KEYS = 2 * 22;

    private SyncServer server;

    @Before
    public void startServer() throws Exception {
        // TestHost sets fuzxd.api.url to this server's address, so TestApp.start keeps it instead
        // of its loopback default.
        server = TestHost.startServer();
    }

    @After
    public void stopServer() {
        // @After runs even when a test fails, so each test's server is always stopped.
        server.stop();
    }

    @Test
    public void startGetsUidThenSendsStatsAndUploadsErrorRecords() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The first start sends no stats because there is no uid yet; its started services then
        // fetch one.
        TestApp.start();
        TestHost.runStartedServices();
        // The assertion requires those services to have stored a uid other than "-1".
        String uid = U.getUid(app);
        assertNotEquals("-1", uid);
        assertEquals(0, server.stats().length()); // the uid came after this start's stats step

        // The recorded error becomes an ErrorRecord row that the next start's services upload.
        U.recordError(app, new IllegalStateException("test"), "SyncTest");
        TestApp.start();
        // The stats are checked before the services run, so the second start sends them itself,
        // tagged with the uid from the first run.
        assertEquals(uid, server.stats().getJSONObject(0).getString("uId"));
        TestHost.runStartedServices();
        JSONArray uploaded = server.rowsAfter(uid, null, "errorrecord", "");
        assertEquals(1, uploaded.length());
        assertTrue(uploaded.getJSONObject(0).getString("errorLog").contains("IllegalStateException"));
        // The error table is empty afterwards, so uploaded records are removed from the app.
        assertEquals(0, U.getDaoSession(app).getErrorRecordDao().count());
    }

    @Test
    public void tableSyncSendsTheAppsRowsUpAndBringsTheServersRowsDown() throws Exception {
        MainAct main = TestApp.start();
        TestHost.runStartedServices();
        // Seeding before sign-in lets the server accept the password "right".
        seedAccount();
        SetAccountFrag_ settings = (SetAccountFrag_) TestApp.open(main, R.string.menu_settings);
        signIn(openLogIn(main, settings), "right");
        // Sign-in counts as finished only when the login screen is gone and the first sync has
        // written all SYNC_KEYS keys to SysTable.
        TestHost.runUntil(() -> shown(main, LogInFrag_.class) == null && syncKeys(main) == SYNC_KEYS);
        String now = U.now();
        // Stored under SHOP_UID, the uid the app now syncs as, so the next sync downloads it.
        server.store(SHOP_UID, null, "fenl", new JSONObject().put("_no", "from-server").put("fenLMC", "Knitwear")
                .put("shiFQY", 1).put("prgName", "server").put("crtDay", now).put("updDay", now));

        FenLDao categories = U.getDaoSession(main).getFenLDao();
        FenL scarves = new FenL();
        scarves.set_no("from-app");
        scarves.setFenLMC("Scarves");
        scarves.setShiFQY(1);
        scarves.setPrgName(SetClothingType2Frag_.class.getName());
        scarves.setCrtDay(now);
        scarves.setUpdDay(now);
        // Both dates start empty; after the sync, the loop below requires each category's checkDay
        // to be filled.
        scarves.setUploadDay("");
        scarves.setCheckDay("");
        categories.insert(scarves);

        click(settings, R.id.btnSYNC); // disabled by init; its handler still starts the sync
        // the app's category goes up, the server's own comes down, and the default categories,
        // which the server's account already has its own of, are removed from the app
        TestHost.runUntil(() -> categories.load("from-server") != null && rowsOnServer("fenl") == 2);

        assertEquals("Knitwear", categories.load("from-server").getFenLMC());
        // Two rows: "from-app" and "from-server". The defaults were removed as the comment above
        // explains.
        assertEquals(2, categories.count());
        for (FenL category : categories.loadAll()) {
            // The category name is the failure message, so a failure shows which row kept an empty
            // checkDay.
            assertFalse(category.getFenLMC(), category.getCheckDay().isEmpty());
        }
        click(settings, R.id.imgViewSyncDtl); // the sync detail lists each table's download and upload
        RecyclerView tables = shown(main, SetAccount3Frag_.class).getView().findViewById(R.id.rvData);
        // One adapter item per sync key, matching the count that syncKeys waited for.
        assertEquals(SYNC_KEYS, tables.getAdapter().getItemCount());
    }

    @Test
    public void signInRefusesAWrongPasswordTakesTheRightOneThenChangesIt() throws Exception {
        MainAct main = TestApp.start();
        TestHost.runStartedServices();
        seedAccount();
        SetAccountFrag_ settings = (SetAccountFrag_) TestApp.open(main, R.string.menu_settings);
        LogInFrag_ logIn = openLogIn(main, settings);
        // A wrong password shows an alert and leaves the app signed out; the same login screen is
        // reused for the right password.
        signIn(logIn, "wrong");
        TestHost.runUntil(() -> main.getString(R.string.msg_incorrect_mail_or_password).equals(alertText()));
        assertFalse(U.hasSignIn(main));

        signIn(logIn, "right");
        TestHost.runUntil(() -> shown(main, LogInFrag_.class) == null && syncKeys(main) == SYNC_KEYS);
        assertEquals(SHOP_UID, U.getUid(main));
        // After sign-in, the mail button shows the signed-in address.
        assertEquals(MAIL, ((FancyButton) settings.getView().findViewById(R.id.btnMail)).getText().toString());

        click(settings, R.id.btnChangePassword);
        SetAccount2Frag_ change = shown(main, SetAccount2Frag_.class);
        // The wrong old password gives msg_error; the new-password fields keep their text, so only
        // etOldPass is typed again.
        type(change, R.id.etOldPass, "wrong");
        type(change, R.id.etNewPass, "newer");
        type(change, R.id.etNewPassAgain, "newer");
        click(change, R.id.btnSave);
        TestHost.runUntil(() -> main.getString(R.string.msg_error).equals(alertText()));
        type(change, R.id.etOldPass, "right");
        click(change, R.id.btnSave);
        // The server keeps the password in the same encrypted form that U.encryptString produces,
        // so the change is compared that way.
        TestHost.runUntil(() -> server.account(MAIL).optString("password").equals(U.encryptString("newer")));
    }

    @Test
    public void forgottenPasswordIsReplacedUsingTheMailedCode() throws Exception {
        MainAct main = TestApp.start();
        TestHost.runStartedServices();
        seedAccount();
        LogInFrag_ logIn = openLogIn(main, (SetAccountFrag_) TestApp.open(main, R.string.menu_settings));
        // The mail is typed before opening the reset screen, which sends the code for that
        // address.
        type(logIn, R.id.etLoginMail, MAIL);
        click(logIn, R.id.tvForgetPass);
        LogIn2Frag_ reset = shown(main, LogIn2Frag_.class);
        // The current code is saved so the wait below can see the server issue a different one.
        String registrationCode = server.code(MAIL);
        click(reset, R.id.btnSendMail);
        confirm();
        TestHost.runUntil(() -> !registrationCode.equals(server.code(MAIL)));
        type(reset, R.id.etCode, server.code(MAIL));
        type(reset, R.id.etNewPass, "newer");
        type(reset, R.id.etNewPassAgain, "newer");
        click(reset, R.id.btnSave);
        TestHost.runUntil(() -> shown(main, LogIn2Frag_.class) == null);

        // Signs in on the earlier login screen with the new password; getting SHOP_UID back proves
        // the reset took effect.
        signIn(logIn, "newer");
        TestHost.runUntil(() -> SHOP_UID.equals(U.getUid(main)));
    }

    @Test
    public void registerThenVerifyTheMailWithItsCode() throws Exception {
        MainAct main = TestApp.start();
        TestHost.runStartedServices();
        // No account is seeded; registration must bind the mail to the uid this install already
        // has.
        String uid = U.getUid(main);
        SetAccountFrag_ settings = (SetAccountFrag_) TestApp.open(main, R.string.menu_settings);
        LogInFrag_ logIn = openLogIn(main, settings);
        click(logIn, R.id.btnRegister);
        RegisterFrag_ register = shown(main, RegisterFrag_.class);
        type(register, R.id.etMail, MAIL);
        type(register, R.id.etPassword, "secret");
        type(register, R.id.etRepeatPassword, "secret");
        click(register, R.id.btnRegister);
        View mailLayout = logIn.getView().findViewById(R.id.mailLayout);
        // Registration is done when the mail verification layout appears and the sync has written
        // all of its keys.
        TestHost.runUntil(() -> mailLayout.getVisibility() == View.VISIBLE && syncKeys(main) == SYNC_KEYS);

        assertEquals(uid, server.account(MAIL).getString("uid"));
        assertEquals(U.encryptString("secret"), server.account(MAIL).getString("password"));
        // The local account stays "invalid" until the mailed code is entered.
        assertEquals("invalid", account(main).getMailStatus());

        type(logIn, R.id.etCode, server.code(MAIL));
        click(logIn, R.id.btnVerify);
        TestHost.runUntil(() -> "valid".equals(account(main).getMailStatus()));
        assertEquals("valid", server.account(MAIL).getString("mailStatus"));
    }

    @Test
    public void backupIsRestoredOnAFreshInstallButNotOverALargerDatabase() throws Exception {
        MainAct main = TestApp.start();
        // Granting external-storage write permission lets the manual backup run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<KeH> customers = new ArrayList<>();
        // Three hundred customer rows make the database big enough that the restored count proves
        // the backup came back.
        for (int i = 0; i < 300; i++) {
            customers.add(new KeH(UUID.randomUUID().toString(), "0912" + i, "Customer " + i, "", "", 1, "test", U.now(), U.now(), "", ""));
        }
        U.getDaoSession(main).getKeHDao().insertInTx(customers);
        SetAccountFrag_ settings = (SetAccountFrag_) TestApp.open(main, R.string.menu_settings);
        click(settings, R.id.btnManualBackup);
        TextView dbPath = settings.getView().findViewById(R.id.tvDbPath);
        TestHost.runUntil(() -> dbPath.getText().toString().startsWith(main.getString(R.string.msg_db_backup_success)));

        click(settings, R.id.btnManualRestore); // the backup is no larger than the database in use
        confirm();
        // Restoring onto a database that is at least as large is refused and shows msg_error.
        TestHost.runUntil(() -> dbPath.getText().toString().equals(main.getString(R.string.msg_error)));

        // The database is closed before it is deleted, so the next start creates an empty one.
        U.closeDatabase(); // a fresh install: the app's data is gone
        main.deleteDatabase("fzxd.db");
        MainAct fresh = TestApp.start();
        assertEquals(0, U.getDaoSession(fresh).getKeHDao().count());
        settings = (SetAccountFrag_) TestApp.open(fresh, R.string.menu_settings);
        click(settings, R.id.btnManualRestore);
        confirm();
        TextView restored = settings.getView().findViewById(R.id.tvDbPath);
        TestHost.runUntil(() -> restored.getText().toString().equals(fresh.getString(R.string.msg_db_restore_success)));
        // All 300 customers are back, read through the new process's session.
        assertEquals(300, U.getDaoSession(fresh).getKeHDao().count());
    }

    /** An account the server already holds, its mail verified. */
    private void seedAccount() throws Exception {
        server.register(SHOP_UID, MAIL, U.encryptString("right"));
        server.account(MAIL).put("mailStatus", "valid");
    }

    private static LogInFrag_ openLogIn(MainAct main, SetAccountFrag_ settings) {
        click(settings, R.id.btnMail);
        return shown(main, LogInFrag_.class);
    }

    /**
     * Fills the mail and password fields, then presses login; the result arrives later and is
     * picked up by runUntil.
     */
    private static void signIn(LogInFrag_ logIn, String password) {
        type(logIn, R.id.etLoginMail, MAIL);
        type(logIn, R.id.etPass, password);
        click(logIn, R.id.btnLogin);
    }

    /**
     * Wraps the checked exception because this runs inside a BooleanSupplier lambda, which cannot
     * throw one.
     */
    private int rowsOnServer(String table) {
        try {
            return server.rowsAfter(SHOP_UID, null, table, "").length();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Counts the SysTable rows whose key starts with the dao package name; after a full sync this
     * equals SYNC_KEYS.
     */
    private static long syncKeys(Context context) {
        return U.getDaoSession(context).getSysTableDao().queryBuilder()
                .where(SysTableDao.Properties.SysKey.like("com.lorvinex.fuzxd.dao.%")).count();
    }

    /**
     * Takes the first Account row; get(0) throws if there is none.
     */
    private static Account account(Context context) {
        return U.getDaoSession(context).getAccountDao().loadAll().get(0);
    }

    /**
     * Returns the first active fragment of the given class, or null; callers treat null as meaning
     * the screen has closed.
     */
    private static <T extends Fragment> T shown(MainAct main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /**
     * Idles the main looper after the click so the handler's posted work runs; type does not idle.
     */
    private static void click(Fragment screen, int id) {
        screen.getView().findViewById(id).performClick();
        TestApp.idle();
    }

    private static void type(Fragment screen, int id, String text) {
        ((EditText) screen.getView().findViewById(id)).setText(text);
    }

    /**
     * Returns null when there is no dialog or it has no message view, so a runUntil check using
     * equals on a string resource simply keeps waiting.
     */
    private static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Assumes the latest dialog is an AlertDialog and presses its positive button; any other
     * dialog type throws a ClassCastException.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }
}
