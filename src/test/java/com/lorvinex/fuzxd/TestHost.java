package com.lorvinex.fuzxd;

import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.lorvinex.fuzxd.server.SyncServer;
import com.lorvinex.fuzxd.utils.LanguageUtils;
import com.lorvinex.fuzxd.utils.SyncUtils;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for the sync tests, done as Android would: the stand-in server, the app's dex
 * scan (ShadowDexFile, via @Config(shadows = ...)), and the services the app starts, which under
 * Robolectric do not run by themselves.
 */
public final class TestHost {

    private static final Map<String, ServiceController<? extends Service>> RUNNING = new HashMap<>();

    private TestHost() { }

    /** Starts the stand-in server on a free loopback port and points the app's base URL at it. */
    public static SyncServer startServer() throws IOException {
        SyncServer server = SyncServer.start(0);
        System.setProperty("fuzxd.api.url", server.baseUrl());
        return server;
    }

    /**
     * A new process of the app: nothing the last one kept in memory is left (the SyncUtils and
     * LanguageUtils instances, which hold the last application, and the running services).
     */
    public static void newProcess() throws ReflectiveOperationException {
        for (Field instance : new Field[] {SyncUtils.class.getDeclaredField("syncUtils"),
                LanguageUtils.class.getDeclaredField("languageUtils")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        RUNNING.clear();
    }

    /**
     * Runs each service the app has started: an IntentService handles its intent and ends; any
     * other service is created once and gets onStartCommand for each start. Returns how many ran.
     */
    public static int runStartedServices() throws Exception {
        int ran = 0;
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ran++) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            if (IntentService.class.isAssignableFrom(type)) {
                ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
                Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                onHandleIntent.setAccessible(true);
                onHandleIntent.invoke(service.get(), intent);
                service.destroy();
            } else {
                final Intent started = intent;
                RUNNING.computeIfAbsent(type.getName(), name -> Robolectric.buildService(type, started).create())
                        .withIntent(intent).startCommand(0, ran + 1);
            }
        }
        return ran;
    }

    /**
     * Lets the app run until done holds: started services run, and the main thread runs what was
     * posted to it, its clock moving a second per round (real time moves too).
     */
    public static void runUntil(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there within 60 s");
            Thread.sleep(50);
        }
    }

    /** Android lists the app's classes from its dex file; on this host they come from the app's class folder. */
    @Implements(DexFile.class)
    public static class ShadowDexFile {

        @Implementation
        protected void __constructor__(String fileName) { }

        @Implementation
        protected Enumeration<String> entries() throws IOException, URISyntaxException {
            String known = FuzxdApplication.class.getName().replace('.', '/') + ".class";
            Path root = Paths.get(ClassLoader.getSystemClassLoader().getResource(known).toURI());
            for (String part : known.split("/")) root = root.getParent();
            try (Stream<Path> files = Files.walk(root)) {
                return Collections.enumeration(files.map(root::relativize).map(Path::toString)
                        .filter(name -> name.endsWith(".class"))
                        .map(name -> name.substring(0, name.length() - ".class".length()).replace('/', '.'))
                        .sorted().collect(Collectors.toList()));
            }
        }
    }
}
