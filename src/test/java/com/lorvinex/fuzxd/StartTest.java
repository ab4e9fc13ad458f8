/*
 * Robolectric tests that start the app through TestApp.start() and check the first-start defaults,
 * the drawer and home screen, the help pager and its video page, the stored help setting, the
 * language switch with its restart, the back-press questions and a failed database upgrade. Each
 * test reads the result from the screen or the database through U.getDaoSession, with container
 * and pressBack as shared helpers. ShadowProcessEnd is applied only to the language test, where
 * the click that ends the process must hand control back to the test.
 */
package com.lorvinex.fuzxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorvinex.checks.dao.Account;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.fuzxd.common.SelectLanguageFrag_;
import com.lorvinex.fuzxd.frag.FrontPageFrag_;
import com.lorvinex.fuzxd.frag.Help2Frag_;
import com.lorvinex.fuzxd.frag.HelpFrag_;
import com.lorvinex.fuzxd.utils.MyOpenHelper;
import com.lorvinex.fuzxd.utils.U;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Where Android ends the process, the test ends the click instead, so the run goes on. */
    @Implements(android.os.Process.class)
    public static class ShadowProcessEnd extends ShadowProcess {
        /**
         * Keeps Robolectric's own process bookkeeping, then throws ProcessEnded so the clicked
         * handler stops at the point where a real device would end the process.
         */
        @Implementation
        protected static void killProcess(int pid) {
            ShadowProcess.killProcess(pid);
            // ProcessEnded extends Error, so catch (Exception) blocks on its way up do not stop
            // it, and assertThrows in the language test receives it.
            throw new ProcessEnded();
        }
    }

    /**
     * Marker thrown by ShadowProcessEnd.killProcess. It lets a test check what was written before
     * the process ended.
     */
    static class ProcessEnded extends Error { }

    @Test
    public void firstStartSeedsDefaultsOnceAndShowsTheDrawerWithHome() {
        // The first start runs on an empty database, so the default rows are written here.
        MainAct main = TestApp.start();
        assertSeeded(U.getDaoSession(main));

        ListView lvMenu = main.findViewById(R.id.lvMenu);
        // There is one adapter entry for each row of NaviDrawerFrag.MENU, so the count follows the
        // table rather than a fixed number.
        assertEquals(NaviDrawerFrag.MENU.length, lvMenu.getAdapter().getCount());
        assertEquals(main.getString(R.string.menu_home), lvMenu.getAdapter().getItem(0));
        assertTrue(container(main) instanceof FrontPageFrag_);

        // A second start on the same database must leave every count unchanged, for example still
        // one account and 30 sizes. This shows the defaults are inserted only when the database is
        // empty, not at each start.
        assertSeeded(U.getDaoSession(TestApp.start()));
    }

    private void assertSeeded(DaoSession session) {
        List<Account> accounts = session.getAccountDao().loadAll();
        assertEquals(1, accounts.size());
        // The single seeded account has UId "-1". StockTest writes the same "-1" as the owner of
        // the rows it inserts.
        assertEquals("-1", accounts.get(0).getUId());
        assertEquals(3, session.getFenLDao().count());
        assertEquals(15, session.getColorCodeDao().count());
        assertEquals(5, session.getSizGroupDao().count());
        assertEquals(30, session.getSizDao().count());
        assertEquals(9, session.getShouZFLDao().count());
    }

    @Test
    public void firstStartShowsHomeHelpWhosePagePlaysItsVideo() {
        MainAct main = TestApp.start();
        // The help fragment is found by a tag equal to its generated class's simple name. It
        // exists on a first start because mainAct_show_help has not yet been set to "no".
        HelpFrag_ help = (HelpFrag_) main.getSupportFragmentManager().findFragmentByTag("HelpFrag_");
        ViewPager vp = help.getView().findViewById(R.id.vp);
        assertEquals(5, vp.getAdapter().getCount());

        // The page at child index 0 holds the first help text and the Play button used below.
        View page = vp.getChildAt(0);
        assertEquals(main.getString(R.string.help_home_1_switch_language),
                ((TextView) page.findViewById(R.id.tvNote)).getText().toString());
        page.findViewById(R.id.btnPlay).performClick();
        // Idling runs the pending fragment transaction, so Help2Frag_ can be found afterwards.
        TestApp.idle();

        Help2Frag_ video = (Help2Frag_) main.getSupportFragmentManager().findFragmentByTag("Help2Frag_");
        VideoView videoHelp = video.getView().findViewById(R.id.videoHelp);
        // The video page hands its VideoView the URI of the help clip that belongs to the first
        // page.
        assertEquals("https://media.example/help_home_1_language.mp4", shadowOf(videoHelp).getVideoURIString());
    }

    @Test
    public void helpTickedOffStaysOffAtTheNextStartButTheOptionsMenuStillShowsIt() {
        MainAct main = TestApp.start();
        HelpFrag_ help = (HelpFrag_) main.getSupportFragmentManager().findFragmentByTag("HelpFrag_");
        ViewPager vp = help.getView().findViewById(R.id.vp);
        ((CheckBox) vp.getChildAt(0).findViewById(R.id.cbNoRemind)).setChecked(true);
        TestApp.idle();
        // Ticking the box writes "no" under the key mainAct_show_help. Idling first lets any
        // posted work finish before the setting is read.
        assertEquals("no", U.getSys(main, "mainAct_show_help"));

        MainAct next = TestApp.start();
        // The next start reads the stored "no" and does not add the help fragment.
        assertNull(next.getSupportFragmentManager().findFragmentByTag("HelpFrag_"));

        // The options menu's help item shows the help even though the setting is "no".
        shadowOf(next).clickMenuItem(R.id.mHelp);
        TestApp.idle();
        assertTrue(next.getSupportFragmentManager().findFragmentByTag("HelpFrag_") instanceof HelpFrag_);
    }

    @Test
    public void drawerEntryOpensTheHomeScreen() {
        MainAct main = TestApp.start();
        Fragment first = container(main);

        ListView lvMenu = main.findViewById(R.id.lvMenu);
        int home = 0;
        while (NaviDrawerFrag.MENU[home][1] != R.string.menu_home) home++;
        shadowOf(lvMenu).performItemClick(home);
        TestApp.idle();

        assertTrue(container(main) instanceof FrontPageFrag_);
        // assertNotSame shows that choosing the entry puts a new home fragment in the container
        // rather than keeping the first one.
        assertNotSame(first, container(main));
    }

    @Test
    @Config(shadows = ShadowProcessEnd.class)
    public void languageChosenOnHomeIsStoredAndAppliedAfterTheRestart() {
        MainAct main = TestApp.start();
        // The language button sits on the home fragment, which is the current content of the
        // container.
        FancyButton btnLanguage = container(main).getView().findViewById(R.id.btnLanguage);
        assertEquals("English", btnLanguage.getText().toString());
        btnLanguage.performClick();
        TestApp.idle();

        SelectLanguageFrag_ select = (SelectLanguageFrag_) main.getSupportFragmentManager().findFragmentByTag("SelectLanguageFrag_");
        ListView lvData = select.getView().findViewById(R.id.lvData);
        // Building the row at position 3 straight from the adapter avoids any need to lay out the
        // list.
        View japanese = lvData.getAdapter().getView(3, null, lvData);
        assertEquals("日本の", ((TextView) japanese.findViewById(R.id.tv)).getText().toString());
        // The click stores the language, starts the restart and then ends the process. The shadow
        // turns that end into ProcessEnded, and the checks that follow see what was written before
        // it.
        assertThrows(ProcessEnded.class, japanese::performClick);

        assertEquals("ja", U.getDaoSession(main).getAccountDao().loadAll().get(0).getLanguage());
        // getNextStartedActivity removes the restart intent from the queue. It must target the
        // splash activity with FLAG_ACTIVITY_CLEAR_TASK set, so the old task is dropped.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeAct_.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The new start reads "ja" from the account row and applies it to the resources' locale
        // and to the button label.
        MainAct restarted = TestApp.start();
        assertEquals("ja", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        btnLanguage = container(restarted).getView().findViewById(R.id.btnLanguage);
        assertEquals("日本の", btnLanguage.getText().toString());
    }

    @Test
    public void backAsksBeforeLeavingOnTheSplashAndOnTheMainScreen() {
        // The splash activity is only created, not started, which is why pressBack dispatches the
        // keys itself.
        WelcomeAct_ welcome = Robolectric.buildActivity(WelcomeAct_.class).create().get();
        pressBack(welcome);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(welcome.isFinishing());

        MainAct main = TestApp.start();
        pressBack(main);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(main.isFinishing());

        // The negative button only closes the question, so the activity keeps running.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertFalse(main.isFinishing());

        pressBack(main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aFailedUpgradeStepLeavesTheDatabaseAtItsOldVersion() {
        Context context = RuntimeEnvironment.getApplication();
        // The first helper creates the database at the current schema, and the version is then
        // forced back to 27.
        MyOpenHelper helper = new MyOpenHelper(context, "old.db", null);
        // today's tables already hold the columns that step 27 -> 28 adds, so its first ADD COLUMN fails
        helper.getWritableDatabase().setVersion(27);
        helper.close();

        // Reopening through the helper runs the upgrade steps from 27, and the failing step
        // throws. SQLiteOpenHelper upgrades inside one transaction, so the rollback also keeps the
        // stored version.
        assertThrows(SQLiteException.class, () -> new MyOpenHelper(context, "old.db", null).getWritableDatabase());
        // Opening the file directly and read-only reads its version without the helper trying the
        // upgrade again.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("old.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(27, db.getVersion());
        db.close();
    }

    /** Back pressed and released, with the key state the window keeps (the splash is not shown yet). */
    private static void pressBack(Activity activity) {
        // Both key events share one DispatcherState, so the UP event is seen as the end of a
        // tracked press, as a window delivers it, and the activity reacts to back.
        KeyEvent.DispatcherState state = new KeyEvent.DispatcherState();
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
    }

    /**
     * Returns the fragment currently shown in the main content area.
     */
    private static Fragment container(MainAct main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
