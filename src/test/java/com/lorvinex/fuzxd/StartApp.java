package com.lorvinex.fuzxd;

import android.widget.ListView;

import com.lorvinex.fuzxd.server.SyncServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start command (not part of the test run): Robolectric stands in for Android. The
 * app starts from its launcher against the sync stand-in, runs the services it starts, and the
 * main screen's title and drawer entries are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.ShadowDexFile.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SyncServer server = TestHost.startServer();
        try {
            MainAct main = TestApp.start();
            TestHost.runStartedServices();
            TestApp.idle();
            System.out.println("Main screen: " + main.getSupportActionBar().getTitle());
            ListView menu = main.findViewById(R.id.lvMenu);
            for (int i = 0; i < menu.getCount(); i++) {
                System.out.println("  drawer: " + menu.getItemAtPosition(i));
            }
        } finally {
            server.stop();
        }
    }
}
