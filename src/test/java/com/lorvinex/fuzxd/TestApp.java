package com.lorvinex.fuzxd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The host's part for the tests: starts the app from its launcher as Android would, and opens a
 * drawer entry of the main screen.
 */
public final class TestApp {

    private TestApp() { }

    /**
     * Launches WelcomeAct_ in a new process of the app, lets it do its first-run work, and starts
     * the MainAct_ it opens.
     */
    public static MainAct start() {
        // Without a stand-in server started by the test, the app's calls go to a closed loopback port.
        if (System.getProperty("fuzxd.api.url") == null) System.setProperty("fuzxd.api.url", "http://localhost:1/");
        try {
            TestHost.newProcess();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        WelcomeAct_ welcome = Robolectric.buildActivity(WelcomeAct_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        MainAct main = Robolectric.buildActivity(MainAct_.class, next).setup().get();
        idle();
        return main;
    }

    /** Selects the drawer entry whose title is menuStringId and returns the screen it shows. */
    public static Fragment open(MainAct main, int menuStringId) {
        for (int i = 0; i < NaviDrawerFrag.MENU.length; i++) {
            if (NaviDrawerFrag.MENU[i][1] == menuStringId) {
                main.onNavigationDrawerItemSelected(i);
                idle();
                return main.getSupportFragmentManager().findFragmentById(R.id.container);
            }
        }
        throw new IllegalArgumentException("no drawer entry " + menuStringId);
    }

    /** Runs what the main thread has posted. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
