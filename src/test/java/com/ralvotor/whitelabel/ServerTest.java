package com.ralvotor.whitelabel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.BeforeClass;
import replacement.ReplacementServer;

/** Base of the tests that talk to the replacement server: starts it, and waits on the main Looper. */
public abstract class ServerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
        System.clearProperty(ReplacementServer.DOWN);
    }

    /**
     * Each test gets a new Application, but the app's singletons keep the context (prefs, cache
     * dir) of the first one: drop them so they are built again from this test's.
     */
    @Before
    public void dropSingletons() throws Exception {
        // requests of an earlier test still under way would deliver into this one
        java.lang.reflect.Field queue = com.ralvotor.whitelabel.other.network.RequestManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((com.ralvotor.whitelabel.other.network.RequestManager) queue.get(null)).getRequestQueue().cancelAll(request -> true);
        }
        for (Class<?> c : new Class<?>[] {com.ralvotor.whitelabel.config.AppConfig.class,
                com.ralvotor.whitelabel.other.network.ApiClient.class,
                com.ralvotor.whitelabel.other.network.RequestManager.class, com.ralvotor.whitelabel.mvp.FeedRepository.class,
                com.ralvotor.whitelabel.other.helper.ReadStatusDatabase.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Idles the main Looper until the condition holds (Volley delivers there); fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
