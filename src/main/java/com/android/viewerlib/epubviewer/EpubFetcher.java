/*
 * Copies a book's database from its url into "<bookId>/<bookId>.db" under the storage root, then
 * records it in the download queue. fetch returns true only after the copy finished and the volume
 * was saved and marked processed. getPath stays null unless the copy completed.
 */
package com.android.viewerlib.epubviewer;

import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.storage.StreamUtils;
import com.android.viewerlib.utility.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a book's database from the url its launcher gave, synchronously.
 */
public class EpubFetcher {
    private EpubViewerActivity activity;
    private String bookId;
    private boolean cacheEnabled;
    private String path;

    public EpubFetcher(EpubViewerActivity activity, String bookId, boolean cacheEnabled) {
        this.activity = activity;
        this.bookId = bookId;
        this.cacheEnabled = cacheEnabled;
    }

    public boolean fetch() {
        // Without a url there is nothing to fetch, so the call fails before touching storage.
        if (activity.epubObject.url == null)
            return false;
        try {
            File file = new File(EpubStorage.createBookDir(activity, bookId), bookId + ".db");
            HttpURLConnection connection = (HttpURLConnection) new URL(activity.epubObject.url).openConnection();
            // Any status other than 200 counts as failure and leaves no path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return false;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            StreamUtils.copyStream(in, out);
            out.close();
            in.close();
            // Set only once the whole body is written and the stream closed, so getPath never
            // points at a half-written file.
            path = file.getAbsolutePath();
            // The downloaded issue joins the download queue, already processed, so My Downloads lists it.
            DBDownloadService downloads = new DBDownloadService();
            downloads.saveVolume(bookId, activity.epubObject.getType(), false, activity.epubObject.getTitle(), null, null, null, null, null);
            downloads.markProcessed(bookId);
            return true;
        } catch (Exception e) {
            // Every exception, whether from the network, storage or the queue, ends here and turns
            // into false.
            Logger.error("com.android.viewerlib.epubviewer.EpubFetcher", "fetch failed " + e);
            return false;
        }
    }

    public String getPath() {
        return path;
    }
}
