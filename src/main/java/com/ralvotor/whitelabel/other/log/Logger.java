package com.ralvotor.whitelabel.other.log;

/**
 * Static wrappers over android.util.Log. Each returns the Log call's result when the message is
 * written, or -1 when it is dropped.
 */
public class Logger {


    /**
     * Every per-level switch follows this one constant, so whether anything is written depends
     * only on loggingEnabled.
     */
    public static final Boolean alwaysTrue = true;
    public static final Boolean infoEnabled = alwaysTrue;
    public static final Boolean verboseEnabled = alwaysTrue;
    public static final Boolean debugEnabled = alwaysTrue;
    public static final Boolean warnEnabled = alwaysTrue;
    public static final Boolean errorEnabled = alwaysTrue;

    //nothing is logged unless this is true
    public static boolean loggingEnabled = false;

    /**
     * Send a DEBUG log message.
     */
    public static int debug(String msg) {
        // Messages logged without a tag go under the fixed tag whitelabel1.
        return (debugEnabled && loggingEnabled) ? android.util.Log.d("whitelabel1", msg) : -1;
    }

    /**
     * Send a DEBUG log message.
     */
    public static int debug(String tag, String msg) {
        return (debugEnabled && loggingEnabled) ? android.util.Log.d(tag, msg) : -1;
    }

    /**
     * Send a ERROR log message.
     */
    public static int error(String tag, String msg, Throwable th) {
        return (errorEnabled && loggingEnabled) ? android.util.Log.e(tag, msg, th) : -1;
    }

    /**
     * Send a INFO log message.
     */
    public static int info(String msg) {
        return (infoEnabled && loggingEnabled) ? android.util.Log.i("whitelabel1", msg) : -1;
    }

    /**
     * Send a INFO log message.
     */
    public static int info(String tag, String msg) {
        return (infoEnabled && loggingEnabled) ? android.util.Log.i(tag, msg) : -1;
    }

    /**
     * Send a VERBOSE log message.
     */
    public static int verbose(String tag, String msg) {
        return (verboseEnabled && loggingEnabled) ? android.util.Log.v(tag, msg) : -1;
    }

    /**
     * Send a ERROR log message.
     */
    public static int error(String tag, String msg) {
        return (errorEnabled && loggingEnabled) ? android.util.Log.e(tag, msg) : -1;
    }
}
