/*
 * Holds the viewer library's settings in one lazily created shared instance that every part of the
 * library reads through getInstance. init must run before anything needs the context or the
 * database, since it stores the application context and creates DatabaseManager.instance. The
 * other fields are plain values set through the setters or directly. The reader reads
 * bookmarkEnabled and shareEnabled to show its buttons, and Logger reads debugMode on each call.
 */
package com.android.viewerlib;

import android.content.Context;

import com.android.viewerlib.utility.DatabaseManager;

/**
 * The viewer library's settings, pushed in by the app (Helper.configureViewer). The storage areas
 * are "cache", "filestorage" or "external_storage" and are never null.
 */
public class ViewerConfig {
    /**
     * Created on the first getInstance call and kept for the life of the process, so every setter
     * changes the values all readers see.
     */
    private static ViewerConfig instance;

    public Context context;
    public String publicationId;
    public String editionId;
    public String primaryColor;
    public String secondaryColor;
    public String accentColor;
    /**
     * FileUtils.getAppFolder wraps this into "/viewer/" by default.
     */
    public String folderName = "viewer";
    public String downloadLocation = "filestorage";
    public String cacheLocation = "cache";
    public String viewerSaveArea = "filestorage";
    /**
     * Logger checks this on every call, so turning it on or off takes effect from the next log
     * line.
     */
    public boolean debugMode;
    public String webBaseUrl;
    public boolean adsEnabled;
    public int archiveDays;
    public int pageCacheLimit;
    public int imageQuality;
    public boolean zoomEnabled;
    public boolean shareEnabled;
    public boolean downloadEnabled;
    /**
     * False by default, which hides both bookmark buttons in the reader until the app turns it on;
     * shareEnabled does the same for Share.
     */
    public boolean bookmarkEnabled;
    public boolean clipEnabled;

    public static ViewerConfig getInstance() {
        if (instance == null)
            instance = new ViewerConfig();
        return instance;
    }

    /**
     * Keeps the application context and opens the library's database.
     */
    public static void init(Context context) {
        // The application context is stored rather than the caller's, so the long-lived singleton
        // does not hold on to an activity.
        getInstance().context = context.getApplicationContext();
        // The database helper is built only once; later init calls keep the first one.
        if (DatabaseManager.instance == null)
            DatabaseManager.instance = new DatabaseManager(getInstance().context);
    }

    public void setPublicationId(Context context, String publicationId) {
        this.publicationId = publicationId;
    }

    public void setEditionId(Context context, String editionId) {
        this.editionId = editionId;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setDownloadLocation(String downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public void setCacheLocation(String cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setWebBaseUrl(String webBaseUrl) {
        this.webBaseUrl = webBaseUrl;
    }

    public void setAdsEnabled(Boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public void setArchiveDays(int archiveDays) {
        this.archiveDays = archiveDays;
    }

    public void setPageCacheLimit(int pageCacheLimit) {
        this.pageCacheLimit = pageCacheLimit;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    public void setDownloadEnabled(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }

    public void setBookmarkEnabled(boolean bookmarkEnabled) {
        this.bookmarkEnabled = bookmarkEnabled;
    }

    public void setClipEnabled(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
    }

    // Downloads go to the download location, the alternate area is the cache location.
    public String getStorageArea() {
        return downloadLocation;
    }

    public String getAlternateStorageArea() {
        return cacheLocation;
    }

    public String getViewerSaveArea() {
        return viewerSaveArea;
    }
}
