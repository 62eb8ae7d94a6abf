package com.android.viewerlib.epubviewer;

import android.content.Context;

import com.android.viewerlib.storage.FileManager;

import java.io.File;

/**
 * A book's files sit in "<storage root><bookId>"; its database is "<bookId>/<bookId>.db".
 */
public class EpubStorage {

    /**
     * Null when the directory could not be created.
     */
    public static File createBookDir(Context context, String subdir) {
        File dir = FileManager.createStorageSubdir(context, subdir);
        return dir.exists() ? dir : null;
    }

    public static File findBookDir(Context context, String subdir) {
        return FileManager.findStorageFile(context, subdir);
    }

    public static File findSqliteFile(Context context, String bookId) {
        return FileManager.findStorageFile(context, bookId + "/" + bookId + ".db");
    }
}
