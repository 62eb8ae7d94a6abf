/*
 * Routes log lines to android.util.Log only while ViewerConfig's debugMode is on; otherwise each
 * method returns -1 and writes nothing.
 */
package com.android.viewerlib.utility;

import com.android.viewerlib.ViewerConfig;

/**
 * Static wrappers over android.util.Log, written only in the viewer's debug mode.
 */
public class Logger {
    private static final String TAG = "viewerlib";

    private static boolean enabled() {
        return ViewerConfig.getInstance().debugMode;
    }

    public static int debug(String tag, String msg) {
        // When enabled, the value is Log's own result, the number of bytes written.
        return enabled() ? android.util.Log.d(tag, msg) : -1;
    }

    public static int info(String tag, String msg) {
        return enabled() ? android.util.Log.i(tag, msg) : -1;
    }

    public static int verbose(String tag, String msg) {
        return enabled() ? android.util.Log.v(tag, msg) : -1;
    }

    public static int error(String tag, String msg) {
        return enabled() ? android.util.Log.e(tag, msg) : -1;
    }

    /**
     * Without a tag, lines go out at debug level under "viewerlib".
     */
    public static int log(String msg) {
        return debug(TAG, msg);
    }

    public static int log(String tag, String msg) {
        return debug(tag, msg);
    }
}
