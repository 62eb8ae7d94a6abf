/*
 * Opens the viewer's SQLite file "viewerlib.db" at schema version 3, with the download queue as
 * its table. onCreate builds the table fresh, and onUpgrade adds columns step by step for older
 * files. The other methods run single statements on the writable database, which SQLiteOpenHelper
 * opens on first use and keeps.
 */
package com.android.viewerlib.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.viewerlib.serviceManager.DBDownloadService;

/**
 * The viewer's database. Version 2 added the title columns of downloadservice, version 3 its
 * description and price.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    public static DatabaseManager instance;

    public DatabaseManager(Context context) {
        super(context, "viewerlib.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new DBDownloadService().createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DBDownloadService downloadService = new DBDownloadService();
        // A file without the table gets it created whole and skips the column steps.
        if (!downloadService.isTableExist(db)) {
            downloadService.createTable(db);
            return;
        }
        // The steps are not exclusive: a version 1 file gets both, a version 2 file only
        // description and price.
        if (oldVersion < 2)
            downloadService.addTitleColumns(db);
        if (oldVersion < 3)
            downloadService.addDescriptionAndPriceColumns(db);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    /**
     * Also used for UPDATEs, which run when the cursor is first moved.
     */
    public Cursor rawQuery(String sql) {
        return getWritableDatabase().rawQuery(sql, null);
    }

    public void clearTable(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
