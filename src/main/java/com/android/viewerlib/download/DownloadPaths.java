package com.android.viewerlib.download;

import android.content.Context;

import com.android.viewerlib.storage.FileManager;

public class DownloadPaths {

    /**
     * A volume's files sit in "<storage root><vid>".
     */
    public static String getVolumePath(Context context, String vid) {
        return FileManager.getStoragePath(context) + vid;
    }
}
