/*
 * Robolectric tests drive the app through its screens against three local servers. One s3rver
 * process runs for the whole class, and its address is read from its own output. A SyncServer and
 * a CognitoServer are started fresh for each test, and each test's setup points the app at them
 * through system properties. Each test builds data through the UI, signs in and syncs with the
 * shared helpers, then polls with TestHost.runUntil until the local database, the server's rows or
 * the S3 bucket show the expected state. The helpers bind list rows through the adapters directly
 * and find fragments in the activity's fragment manager.
 */
package com.lorvinex.fuzxd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.util.IOUtils;
import com.lorvinex.checks.dao.Account;
import com.lorvinex.checks.dao.ColorCodeDao;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.Feedback;
import com.lorvinex.checks.dao.FeedbackDao;
import com.lorvinex.checks.dao.FenLDao;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.ShouZFLDao;
import com.lorvinex.checks.dao.SysTableDao;
import com.lorvinex.checks.dao.TuP;
import com.lorvinex.fuzxd.frag.Dev1Frag_;
import com.lorvinex.fuzxd.frag.FeedbackFrag_;
import com.lorvinex.fuzxd.frag.KeyInClothingFrag_;
import com.lorvinex.fuzxd.frag.LogInFrag_;
import com.lorvinex.fuzxd.frag.SetAccountFrag_;
import com.lorvinex.fuzxd.frag.SetColor2Frag_;
import com.lorvinex.fuzxd.frag.SetCustomer2Frag_;
import com.lorvinex.fuzxd.server.CognitoServer;
import com.lorvinex.fuzxd.server.SyncServer;
import com.lorvinex.fuzxd.utils.U;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pictures in cloud storage, feedback and the developer screen. S3 is the served
 * fake S3 server s3rver (stubs/s3, started here with node), Cognito and the shop's server are the
 * stand-ins in stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.ShadowDexFile.class)
public class CloudTest {

    /** The app's bucket (SyncUtils.SERVER_BUCKET) and the one key pair s3rver knows. */
    private static final String BUCKET = "example-bucket";
    /**
     * Passed twice to CognitoServer.start and used as both halves of the BasicAWSCredentials in
     * s3(), so the test's own client signs with the same pair.
     */
    private static final String S3_KEY = "S3RVER";
    /**
     * Registered on the server in signInAndSync and typed into the login screen there, so the two
     * must match.
     */
    private static final String MAIL = "shop@example.com";
    /**
     * The uid the account is registered under; tests store rows on the server and count them under
     * this uid.
     */
    private static final String SHOP_UID = "shop-uid";

    /**
     * One process for the whole class, started in startS3 and destroyed in stopS3; s3Url stays
     * null until its listening line has been read.
     */
    private static Process s3rver;
    private static String s3Url;
    /**
     * Created in startStandIns and stopped in stopStandIns, so each test sees empty servers.
     */
    private SyncServer server;
    private CognitoServer cognito;

    @BeforeClass
    public static void startS3() throws Exception {
        // A new temporary directory for each class run, so objects left by an earlier run are not
        // in the bucket.
        File data = Files.createTempDirectory("s3rver").toFile();
        // Port 0 leaves the choice of port to the system, so the real port is only known from the
        // output read below.
        s3rver = new ProcessBuilder("node", "stubs/s3/node_modules/s3rver/bin/s3rver.js", "-d", data.getPath(),
                "-a", "127.0.0.1", "-p", "0", "--silent", "--configure-bucket", BUCKET,
                // s3rver checks the key and the request time, but signs version 2 over x-amz-date
                // only, where the AWS Android SDK sends Date (see SyncUtils.getS3Client)
                "--allow-mismatched-signatures").redirectErrorStream(true).start();
        // Standard error is merged into this stream, so a start-up error also ends up in the lines
        // read here.
        BufferedReader out = new BufferedReader(new InputStreamReader(s3rver.getInputStream()));
        Pattern listening = Pattern.compile("listening on ([0-9.]+):([0-9]+)");
        // If the process exits without printing the line, readLine returns null, the loop ends and
        // the assertion below fails with s3Url still null.
        for (String line; (line = out.readLine()) != null; ) {
            Matcher m = listening.matcher(line);
            if (m.find()) {
                s3Url = "http://" + m.group(1) + ":" + m.group(2);
                break;
            }
        }
        assertNotNull("s3rver did not start (npm ci in stubs/s3?)", s3Url);
    }

    @AfterClass
    public static void stopS3() {
        s3rver.destroy();
    }

    @Before
    public void startStandIns() throws Exception {
        // Both URLs are set before TestHost.newProcess runs; cognito starts on port 0 each test,
        // so its baseUrl has to be set anew every time.
        server = TestHost.startServer();
        cognito = CognitoServer.start(0, S3_KEY, S3_KEY);
        System.setProperty("fuzxd.cognito.url", cognito.baseUrl());
        System.setProperty("fuzxd.s3.url", s3Url);
        TestHost.newProcess();
    }

    @After
    public void stopStandIns() {
        // Stopped after each test so the next test's startStandIns begins with empty servers.
        server.stop();
        cognito.stop();
    }

    @Test
    public void aProductsPictureGoesUpToS3_andAPictureHeldThereComesDownIntoTheRowThatLacksIt() throws Exception {
        // The photo taken before signing in is still unsent, while the second picture exists only
        // in S3 plus a server row without its bytes, so one sync has to move data both ways.
        MainAct main = TestApp.start();
        TestHost.runStartedServices();
        String taken = takePictureForAProduct(main);
        byte[] held = {1, 2, 3, 4, 5};
        // A random key keeps this object apart from anything other tests put into the bucket
        // during the same class run.
        String heldNo = UUID.randomUUID().toString();
        // The object key is the _no plus ".jpg", the same naming the assertion below uses to read
        // the uploaded photo.
        s3().putObject(BUCKET, heldNo + ".jpg", new ByteArrayInputStream(held), new ObjectMetadata());

        // the server holds the picture's row from another install, which the sync down brings without its bytes
        server.store(SHOP_UID, "other-install", "tup", new JSONObject().put("_no", heldNo)
                .put("shiFQY", 1).put("prgName", "other phone").put("crtDay", U.now()).put("updDay", U.now()));

        signInAndSync(main);
        DaoSession db = U.getDaoSession(main);
        // Waits for both directions: the local row marked uploaded, and the other row's bytes
        // filled in.
        TestHost.runUntil(() -> "yes".equals(db.getTuPDao().load(taken).getIsUpload()) && hasPicture(db.getTuPDao().load(heldNo)));
        assertArrayEquals(db.getTuPDao().load(taken).getHuoPTP(),
                IOUtils.toByteArray(s3().getObject(BUCKET, taken + ".jpg").getObjectContent()));
        assertArrayEquals(held, db.getTuPDao().load(heldNo).getHuoPTP());
    }

    @Test
    public void aSecondInstallSignedInToTheAccountGetsItsColourCustomerProductAndPicture() throws Exception {
        // install A makes a colour, a customer and a product with a photo, and syncs them up
        MainAct a = TestApp.start();
        TestHost.runStartedServices();
        click(TestApp.open(a, R.string.menu_color), R.id.btnAdd);
        Fragment colour = shown(a, SetColor2Frag_.class);
        // Binds row 5 of the colour grid and clicks its button to choose that colour before naming
        // it.
        row(colour.getView().findViewById(R.id.rvData), 5).findViewById(R.id.btnColor).performClick();
        ((EditText) colour.getView().findViewById(R.id.etColorName)).setText("Teal");
        click(colour, R.id.btnSave);
        click(TestApp.open(a, R.string.menu_customer), R.id.btnAdd);
        Fragment customer = shown(a, SetCustomer2Frag_.class);
        ((EditText) customer.getView().findViewById(R.id.etXingM)).setText("Mia Chen");
        click(customer, R.id.btnSave);
        String picture = takePictureForAProduct(a);
        byte[] photo = U.getDaoSession(a).getTuPDao().load(picture).getHuoPTP();
        // Taken after saving, so it counts the new colour together with any colours the database
        // already held, and the comparisons below do not depend on how many those are.
        long colours = U.getDaoSession(a).getColorCodeDao().count();
        signInAndSync(a);
        // Waits until the server holds one customer, one product and every colour, and the photo
        // is marked uploaded in install A's database.
        TestHost.runUntil(() -> rowsOnServer(SHOP_UID, "keh").length() == 1 && rowsOnServer(SHOP_UID, "huop").length() == 1
                && rowsOnServer(SHOP_UID, "colorcode").length() == colours && "yes".equals(U.getDaoSession(a).getTuPDao().load(picture).getIsUpload()));
        TestApp.start(); // A's next start sends the row of the picture that is now in S3
        TestHost.runUntil(() -> rowsOnServer(SHOP_UID, "tup").length() == 1);

        // install B, a new install with its own database, signs in to the same account
        U.closeDatabase();
        a.deleteDatabase("fzxd.db");
        MainAct b = TestApp.start();
        TestHost.runStartedServices();
        signInAndSync(b);
        DaoSession db = U.getDaoSession(b);
        // Install B has nothing of its own, so every row checked here had to come down from the
        // server.
        TestHost.runUntil(() -> hasPicture(db.getTuPDao().load(picture)) && db.getHuoPDao().count() == 1 && db.getKeHDao().count() == 1
                && db.getColorCodeDao().count() == colours);
        assertArrayEquals(photo, db.getTuPDao().load(picture).getHuoPTP());
        // Checked with contains because the colour list also shows the colours the database held
        // before.
        assertTrue(listed(TestApp.open(b, R.string.menu_color), R.id.rvData, R.id.btnColor).contains("Teal"));
        assertEquals(Collections.singletonList("Mia Chen"), listed(TestApp.open(b, R.string.menu_customer), R.id.rvKeH, R.id.tvName));
        // "A-1" is the model number typed in takePictureForAProduct.
        assertEquals(Collections.singletonList("A-1"), listed(TestApp.open(b, R.string.menu_products_entry), R.id.rvData, R.id.tvMajor));
    }

    @Test
    public void aMessageSentIsStoredAndSynced_andAReplyShowsTheMessageIconAndIsMarkedReadOnceShown() throws Exception {
        TestApp.start();
        TestHost.runStartedServices(); // the first start gets the uid
        // The second start reads the uid that the first start's services stored.
        MainAct main = TestApp.start();
        String uid = U.getUid(main);
        FeedbackDao feedback = U.getDaoSession(main).getFeedbackDao();

        FeedbackFrag_ screen = (FeedbackFrag_) TestApp.open(main, R.string.menu_suggest_bug);
        click(screen, R.id.btnSend); // nothing written, nothing sent
        assertEquals(0, feedback.count());
        ((EditText) screen.getView().findViewById(R.id.etMsg)).setText("The sizes run small");
        click(screen, R.id.btnSend);
        Feedback sent = feedback.loadAll().get(0);
        // Sender 0 marks the user's own message; the reply stored below uses sender 1.
        assertEquals(0, sent.getSender());
        assertEquals("The sizes run small", sent.getContent());
        // Sending only writes the row; its upload happens later, so the server is polled for it.
        TestHost.runUntil(() -> rowsOnServer(uid, "feedback").length() == 1);
        assertEquals("The sizes run small", rowsOnServer(uid, "feedback").getJSONObject(0).getString("content"));

        // A reply stored with isRead 0, so after the next sync it counts as unread.
        server.store(uid, null, "feedback", new JSONObject().put("_no", "reply").put("sender", 1).put("isRead", 0)
                .put("content", "Thank you, we will check").put("tuPNo", "-1").put("prgName", "support")
                .put("crtDay", U.now()).put("updDay", U.now()));
        main = TestApp.start();
        TestHost.runStartedServices(); // the start's feedback sync brings the reply
        // The reply has arrived but is still unread, which is what makes the message icon show.
        assertEquals(0, feedback.load("reply").getIsRead());
        MenuItem message = redrawnMenu(main).findItem(R.id.mMessage);
        assertTrue(message.isVisible());

        // Choosing the icon opens the conversation; showing it is what marks the reply read.
        main.onOptionsItemSelected(message);
        TestApp.idle();
        FeedbackFrag_ shown = (FeedbackFrag_) main.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView conversation = shown.getView().findViewById(R.id.fb_reply_list);
        // Two entries: the message sent above and the reply.
        assertEquals(2, conversation.getAdapter().getCount());
        assertEquals(1, feedback.load("reply").getIsRead());
        assertFalse(redrawnMenu(main).findItem(R.id.mMessage).isVisible());
    }

    @Test
    public void theDeveloperScreensSampleDataLandsInTheTablesItNames_andSignOutClearsTheAccount() throws Exception {
        MainAct main = TestApp.start();
        DaoSession db = U.getDaoSession(main);
        Dev1Frag_ dev = (Dev1Frag_) TestApp.open(main, R.string.menu_dev1);
        click(dev, R.id.btnInsertColor);
        click(dev, R.id.btnHuoPFL);
        click(dev, R.id.btnShouZFL);
        // The shop-cost and product-category rows are polled for, while the colour below is
        // checked once these have arrived.
        TestHost.runUntil(() -> db.getShouZFLDao().queryBuilder().where(ShouZFLDao.Properties.ShouZFLMC.eq("Store rent")).count() == 1
                && db.getFenLDao().queryBuilder().where(FenLDao.Properties.FenLMC.eq("Cotton pajamas suit")).count() == 1);
        assertEquals(1, db.getColorCodeDao().queryBuilder().where(ColorCodeDao.Properties.ColorCode.eq("#808000")).count());

        click(dev, R.id.btnLogout);
        Account account = db.getAccountDao().loadAll().get(0);
        // refresh reloads the entity from the database, so the assertion sees what sign-out wrote
        // and not a copy the session held before.
        db.getAccountDao().refresh(account);
        assertEquals("", account.getUId());
    }

    // ------------------------------------------------------------------ the user's steps

    /** A new product of a supplier, with a photo from the camera; returns its picture's _no. */
    private static String takePictureForAProduct(MainAct main) {
        DaoSession db = U.getDaoSession(main);
        // A supplier row with _no "supplier" is written directly, so the editor below can be
        // handed that number.
        db.getGongYSDao().insert(new GongYS("supplier", "Anna Textiles", "", "", "", "", "", "", 1, "-1", "test", U.now(), U.now(), "", ""));
        Fragment list = TestApp.open(main, R.string.menu_products_entry);
        click(list, R.id.btnAdd);
        KeyInClothingFrag_ editor = shown(main, KeyInClothingFrag_.class);
        // Hands the editor a result carrying the supplier's _no, so the product is linked to the
        // row inserted above without opening another screen.
        editor.onActivityResult(72, Activity.RESULT_OK, new Intent().putExtra("gongYSNo", "supplier"));
        // The permission and the camera feature are both set, so btnCamera starts a capture
        // activity, which the next line reads back.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        click(editor, R.id.btnCamera);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        // A 40 by 60 bitmap filled with one colour is returned as the capture result's "data"
        // extra.
        Bitmap photo = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff4169e1);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ((EditText) editor.getView().findViewById(R.id.etGongYSXH)).setText("A-1");
        ((EditText) editor.getView().findViewById(R.id.etJingHJ)).setText("50");
        click(editor, R.id.btnConfirm);
        // Reads the first product row, so the picture number returned belongs to this product only
        // while it is the only product in the database.
        return db.getHuoPDao().loadAll().get(0).getTuPNo();
    }

    /** Signs in to an account the server holds, then starts the sync from the settings. */
    private void signInAndSync(MainAct main) throws Exception {
        // The password is stored encrypted with the app's own U.encryptString, so the plain
        // "right" typed below matches it.
        server.register(SHOP_UID, MAIL, U.encryptString("right"));
        server.account(MAIL).put("mailStatus", "valid");
        SetAccountFrag_ settings = (SetAccountFrag_) TestApp.open(main, R.string.menu_settings);
        click(settings, R.id.btnMail);
        LogInFrag_ logIn = shown(main, LogInFrag_.class);
        ((EditText) logIn.getView().findViewById(R.id.etLoginMail)).setText(MAIL);
        ((EditText) logIn.getView().findViewById(R.id.etPass)).setText("right");
        click(logIn, R.id.btnLogin);
        SysTableDao keys = U.getDaoSession(main).getSysTableDao();
        // Waits until the login screen has closed and SysTable holds keys with that prefix, so
        // sign-in has finished writing before the sync button is pressed.
        TestHost.runUntil(() -> shown(main, LogInFrag_.class) == null
                && keys.queryBuilder().where(SysTableDao.Properties.SysKey.like("com.lorvinex.fuzxd.dao.%")).count() > 0);
        click(settings, R.id.btnSYNC);
    }

    /** What the main screen's options menu shows once redrawn (opening and closing the drawer redraws it). */
    private static android.view.Menu redrawnMenu(MainAct main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        TestApp.idle();
        drawer.closeDrawer(Gravity.START, false);
        TestApp.idle();
        // The menu is read from the application's menu field, which the redraw above is meant to
        // refresh.
        return ((FuzxdApplication) main.getApplication()).menu;
    }

    /**
     * A new client for each call: the signer override selects S3SignerType, and path-style access
     * puts the bucket in the URL path on the local host instead of in the host name.
     */
    private static AmazonS3Client s3() {
        AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(S3_KEY, S3_KEY),
                new ClientConfiguration().withSignerOverride("S3SignerType"));
        s3.setEndpoint(s3Url);
        s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        return s3;
    }

    private static boolean hasPicture(TuP tuP) {
        // A missing row, a null array and an empty array all count as having no picture.
        return tuP != null && tuP.getHuoPTP() != null && tuP.getHuoPTP().length > 0;
    }

    private JSONArray rowsOnServer(String uid, String table) {
        try {
            // Wraps the checked exception as an unchecked one, so the method can be called inside
            // the runUntil lambdas.
            return server.rowsAfter(uid, null, table, "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row at that position, as the list's own adapter binds it. */
    private static View row(RecyclerView list, int position) {
        // A new holder is created and bound here rather than taken from the list's laid-out
        // children, so rows can be read even when the RecyclerView has laid out none.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text each row of a screen's list shows in the view with that id (rows without it, such as headers, left out). */
    private static List<String> listed(Fragment screen, int listId, int viewId) {
        RecyclerView list = screen.getView().findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View view = row(list, i).findViewById(viewId);
            // FancyButton and TextView rows are read each in their own way, and the text is
            // trimmed before it is compared.
            if (view != null) texts.add(String.valueOf(view instanceof FancyButton ? ((FancyButton) view).getText() : ((TextView) view).getText()).trim());
        }
        return texts;
    }

    private static <T extends Fragment> T shown(MainAct main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that type, or null when none is attached;
            // signInAndSync relies on the null to see that the login screen has closed.
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    private static void click(Fragment screen, int id) {
        screen.getView().findViewById(id).performClick();
        // Idling after the click lets the work it queued on the main looper finish before the next
        // step.
        TestApp.idle();
    }
}
