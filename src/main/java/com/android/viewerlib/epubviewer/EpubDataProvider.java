/*
 * Resolves a local path for a book's content, preferring a cached SQLite file and otherwise
 * downloading through EpubFetcher. getEpubPath is the only entry point, and the book id is kept as
 * a string for the storage helpers it is passed to.
 */
package com.android.viewerlib.epubviewer;

import java.io.File;

import com.android.viewerlib.utility.Logger;

public class EpubDataProvider {
    private EpubViewerActivity activity;
    private boolean cacheEnabled = false;
    private String bookId, logTag = "com.pagereader.app.epubviewer.EpubDataProvider";

    public EpubDataProvider(EpubViewerActivity activity, int bookId, boolean cacheEnabled) {
        this.activity = activity;
        this.bookId = Integer.toString(bookId);

        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Returns null when the book directory cannot be created, which also sets
     * activity.errorMessage, or when a fetch fails. Otherwise it returns the cached SQLite path or
     * the fetcher's path.
     */
    public String getEpubPath() {
        String path = null;

        if (EpubStorage.createBookDir(activity, bookId) == null) {
            activity.errorMessage = "Unable to write on external storage!";
        } else {
            if (EpubStorage.findBookDir(activity, bookId) == null) {
                EpubFetcher fetcher = new EpubFetcher(activity,
                        bookId, cacheEnabled);
                if (fetcher.fetch()) {
                    path = fetcher.getPath();
                }

            } else {
                File sqliteFile = EpubStorage.findSqliteFile(
                        activity.getApplicationContext(), bookId);

                if (sqliteFile != null) {
                    Logger.error(logTag,
                            "Serving from SQLite from cache getEpubSqlitePath :: sqlitefile=="
                                    + sqliteFile);
                    path = sqliteFile.getAbsolutePath();
                } else {
                    Logger.error(logTag, "HTML not found in cache");
                    EpubFetcher fetcher = new EpubFetcher(
                            activity,
                            bookId,
                            cacheEnabled);
                    if (fetcher.fetch()) {
                        path = fetcher.getPath();
                    }
                }

            }
        }

        return path;

    }
}
