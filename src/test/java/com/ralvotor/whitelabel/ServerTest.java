package com.ralvotor.whitelabel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import replacement.ReplacementServer;

/** Base of the tests that talk to the replacement server: starts it, and waits on the main Looper. */
public abstract class ServerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
        System.clearProperty(ReplacementServer.DOWN);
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
