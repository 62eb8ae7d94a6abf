package com.android.viewerlib.common;

import android.content.Context;

import com.android.viewerlib.ViewerConfig;
import com.android.viewerlib.storage.FileManager;
import com.android.viewerlib.utility.Logger;

import java.io.File;

public class FileUtils {

    /**
     * The viewer's analytics: the event is logged.
     */
    public static void trackEvent(Context context, String category, String action, String label, int value) {
        Logger.info("com.android.viewerlib.common.FileUtils", "event " + category + " : " + action + " : " + label + " : " + value);
    }

    public static void logEvent(Context context, String category, String action, String label, int value) {
        trackEvent(context, category, action, label, value);
    }

    /**
     * "/<folderName>/", appended straight to a storage root.
     */
    public static String getAppFolder() {
        return "/" + ViewerConfig.getInstance().folderName + "/";
    }

    /**
     * A path relative to the storage root, made absolute.
     */
    public static String resolvePath(String subpath) {
        return FileManager.getStoragePath(ViewerConfig.getInstance().context) + subpath;
    }

    /**
     * Bytes of a file, or of everything under a directory; 0 when absent.
     */
    public static long getSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            for (File child : file.listFiles())
                size += getSize(child);
            return size;
        }
        return file.length();
    }
}
