/*
 * Stores the download queue in the SQLite table downloadservice and runs its queries and updates
 * through the shared DatabaseManager instance. The is_processed column holds each row's state: 0
 * waiting, 1 processed, 2 skipped, set by markUnprocessed, markProcessed and markSkipped.
 * saveVolume is the entry point for new work: it first skips stale unprocessed newspaper rows of
 * the same title, then either refreshes an existing row with the same vid or inserts a new one.
 * createTable, isTableExist and the two column-adding methods work on a SQLiteDatabase passed in
 * rather than on DatabaseManager. The cursor-returning getters leave their cursor open for the
 * caller to close.
 */
package com.android.viewerlib.serviceManager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.android.viewerlib.utility.DatabaseManager;
import com.android.viewerlib.utility.Logger;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DBDownloadService {

    /**
     * Returns whatever DatabaseManager.insert returns for the new row; saveVolume ignores the
     * value.
     */
    private long insertVolume(ContentValues cv) {
        return DatabaseManager.instance.insert("downloadservice", null, cv);
    }

    /**
     * Turns a value into an SQL literal for the queries below, which are built by string
     * concatenation: null becomes the bare NULL keyword, and anything else is quoted with inner
     * quotes doubled, so O'Brien becomes 'O''Brien'.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    // Marks unprocessed newspaper volumes of the same title older than about 12 hours as skipped
    private void deleteOldVolumesOfSameTitle(String titleId) {

        Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", "deleteOldVolumesOfSameTitle checking if volume already exist for title >>" + titleId);

        Date today = new Date();

        Calendar cal = new GregorianCalendar();
        cal.setTime(today);
        // The cutoff is 12 hours back, then the current minutes and seconds are subtracted as
        // well, leaving only the milliseconds: at 15:47:30 it becomes 03:00:00 of the same day, so
        // a row created at 02:59 is skipped and one created at 03:05 is not.
        cal.add(Calendar.HOUR_OF_DAY, -12);
        cal.add(Calendar.MINUTE, -today.getMinutes());
        cal.add(Calendar.SECOND, -today.getSeconds());
        long time = cal.getTime().getTime();

        String query = "";

        try
        {
            // created_on holds epoch milliseconds, as written by saveVolume and updateCreatedOn,
            // so it compares directly with the cutoff. LIKE without wildcards matches 'newspaper'
            // ignoring ASCII case.
            query = "SELECT * FROM downloadservice WHERE title_id = " + sqlLiteral(titleId) + " AND is_processed = 0 AND type LIKE 'newspaper' AND created_on < " + time;
            Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", "deleteOldVolumesOfSameTitle query >>" + query);
            Cursor c;
            c = DatabaseManager.instance.rawQuery(query);
            // Each matching row is marked skipped through markSkipped, which opens and closes its
            // own cursor for every update. Any exception is swallowed, so saveVolume carries on
            // even if this pass fails.
            if (c != null && c.getCount() != 0) {

                c.moveToFirst();
                while (c.isAfterLast() == false) {
                    String vol_id = c.getString(c.getColumnIndex("vid"));
                    Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", "deleteOldVolumesOfSameTitle marking volume as skip >>" + vol_id);
                    markSkipped(vol_id);
                    c.moveToNext();
                }

                c.close();

            } else {
                Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", "deleteOldVolumesOfSameTitle no volume found.returning.. >>");
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns all rows, newest created_on first, positioned on the first row. Returns null if the
     * query threw.
     */
    public Cursor getAllVolumes() {
        Cursor c = null;
        try
        {
            c = DatabaseManager.instance.rawQuery("SELECT * FROM downloadservice ORDER BY created_on DESC");
            c.moveToFirst();
        } catch (Exception ignored)
        {

        }
        return c;
    }

    /**
     * Looks up one row by its autoincrement key. The int is concatenated without quoting. Returns
     * a cursor on the first row, an empty cursor if nothing matches, or null if the query threw.
     */
    public Cursor getVolumeById(int _id) {
        Cursor c = null;
        try
        {
            String query = "SELECT * FROM downloadservice WHERE _id = " + _id;
            c = DatabaseManager.instance.rawQuery(query);
            if (c != null)
            {
                c.moveToFirst();
            }
        } catch (Exception ignored)
        {

        }
        return c;
    }

    /**
     * vid is a unique column, so the cursor holds at most one row. saveVolume and markUnprocessed
     * rely on its count and its first row.
     */
    public Cursor getVolumeByVid(String volume_id) {
        Cursor c = null;
        try
        {
            String query = "SELECT * FROM downloadservice WHERE vid = " + sqlLiteral(volume_id);
            c = DatabaseManager.instance.rawQuery(query);
            if (c != null)
            {
                c.moveToFirst();
            }
        } catch (Exception ignored)
        {

        }
        return c;
    }

    /**
     * downloadPages is the number of pages fetched so far; together with totalPages it drives the
     * percentage the adapter shows. The method returns true in every case, even when the update
     * throws, so the result does not show whether a row changed.
     */
    public Boolean setDownloadPages(String volume_id, int downloadPages) {
        Cursor c = null;
        try {
            String query = "UPDATE downloadservice Set downloadPages = " + downloadPages + " where vid = " + sqlLiteral(volume_id);
            c = DatabaseManager.instance.rawQuery(query);
            c.moveToFirst();
        } catch (Exception ignored) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return true;
    }

    /**
     * Stores the flag as 1 or 0 in show_notification, whose column default is 1. It follows the
     * same update pattern and constant true result as setDownloadPages.
     */
    public Boolean setShowNotification(String volume_id, boolean show_notification) {
        int showNotification = show_notification ? 1 : 0;
        Cursor c = null;
        try {
            String query = "UPDATE downloadservice Set show_notification = " + showNotification + " where vid = " + sqlLiteral(volume_id);
            c = DatabaseManager.instance.rawQuery(query);
            c.moveToFirst();
        } catch (Exception ignored)
        {
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return true;
    }

    public void createTable(SQLiteDatabase db) {
        Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", " createTableDownloadService ");
        try
        {
            // vid is unique, which is why saveVolume checks for an existing row before inserting.
            // Fields that saveVolume leaves out keep these defaults: NULL for text, 0 for the page
            // counts and is_processed, and 1 for show_notification. IF NOT EXISTS makes repeated
            // calls harmless, and any error is swallowed.
            String sql = "CREATE TABLE IF NOT EXISTS downloadservice ( _id INTEGER PRIMARY KEY AUTOINCREMENT,vid String unique,type varchar(100),name varchar(255) DEFAULT NULL, title_id String DEFAULT NULL,title_name varchar(255) DEFAULT NULL,thumbURL varchar(255) DEFAULT NULL, desc varchar(1000), price varchar(250) DEFAULT NULL, content_type varchar(100) DEFAULT pdf, downloadPages int(11) DEFAULT 0, totalPages int(11) DEFAULT 0, is_processed int(2) DEFAULT 0, show_notification int(2) DEFAULT 1, created_on int(20));";
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                SQLiteInstrumentation.execSQL(db,sql);
            }
        } catch (Exception ignored)
        {

        }

    }

    /**
     * Order matters here. Stale same-title newspaper rows are skipped first, and only then is the
     * vid looked up. If the vid was itself one of those stale rows, it is marked 2 and then reset
     * to 0 by markUnprocessed in the update branch, with created_on moved to now.
     */
    public void saveVolume(String vid, String type, boolean show_notification, String name, String thumbURL, String titleId, String titleName, String desc, String price) {

        deleteOldVolumesOfSameTitle(titleId);
        Cursor cursor = getVolumeByVid(vid);
        if (cursor != null && cursor.getCount() > 0) {
            Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", "pushInDB update time & mark unprocessed vol_id " + vid);
            updateCreatedOn(vid);
            markUnprocessed(vid);
            setShowNotification(vid,show_notification);
        } else {
            Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", "pushInDB pushed in db vol_id " + vid);
            ContentValues values = new ContentValues();
            values.put("vid", vid);
            values.put("type", type);

            // A string field that is null, empty, or the text "null" in any letter case is left
            // out, so its column keeps the default NULL instead of storing the word.
            if (name != null && !name.isEmpty() && !name.equalsIgnoreCase("null"))
                values.put("name", name);
            if (titleId != null && !titleId.isEmpty() && !titleId.equalsIgnoreCase("null"))
                values.put("title_id", titleId);
            if (titleName != null && !titleName.isEmpty() && !titleName.equalsIgnoreCase("null"))
                values.put("title_name", titleName);
            if (thumbURL != null && !thumbURL.isEmpty() && !thumbURL.equalsIgnoreCase("null"))
                values.put("thumbURL", thumbURL);
            if (desc != null && !desc.isEmpty() && !desc.equalsIgnoreCase("null"))
                values.put("desc", desc);
            if (price != null && !price.isEmpty() && !price.equalsIgnoreCase("null"))
                values.put("price", price);


            if (show_notification) {
                values.put("show_notification", 1);
            } else {
                values.put("show_notification", 0);
            }
            // Epoch milliseconds, the unit both age cutoffs compare against.
            long time = new Date().getTime();
            values.put("created_on", time);
            insertVolume(values);
        }

        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Returns only the newest waiting row (LIMIT 1), positioned on it. An empty cursor means
     * nothing is waiting, and null means the query threw. Rows in state 1 or 2 are never picked.
     */
    public Cursor getUnprocessedVolume() {
        Cursor c = null;
        try
        {
            c = DatabaseManager.instance.rawQuery("SELECT * FROM downloadservice where is_processed = 0 ORDER BY created_on DESC LIMIT 1");
            if (c != null)
            {
                c.moveToFirst();
            }
        } catch (Exception e)
        {
        }
        return c;
    }

    public Cursor getOldNewspaperVolumes(int days_old) {
        Cursor c = null;
        Date today = new Date();

        Calendar cal = new GregorianCalendar();
        cal.setTime(today);
        // The days come off first, then the current hours, minutes and seconds, giving midnight at
        // the start of that day plus the current milliseconds. At 15:47:30 with days_old 2, rows
        // created before 00:00 two days earlier match, and days_old 0 gives today's midnight.
        // Unlike the 12-hour pass, this query does not filter by is_processed or title.
        cal.add(Calendar.DAY_OF_MONTH, -days_old);
        cal.add(Calendar.HOUR_OF_DAY, -today.getHours());
        cal.add(Calendar.MINUTE, -today.getMinutes());
        cal.add(Calendar.SECOND, -today.getSeconds());
        long time = cal.getTime().getTime();
        try
        {
            String query = "SELECT * FROM downloadservice WHERE type LIKE 'newspaper' AND created_on < " + time;
            c = DatabaseManager.instance.rawQuery(query);
            if (c != null)
            {
                c.moveToFirst();
            }
        } catch (Exception e)
        {

        }
        return c;
    }

    /**
     * Sets state 1, meaning done, with the same constant true result.
     */
    public Boolean markProcessed(String volume_id) {
        Cursor c = null;
        try {
            String query = "UPDATE downloadservice Set is_processed = 1 where vid = " + sqlLiteral(volume_id);
            c = DatabaseManager.instance.rawQuery(query);
            c.moveToFirst();
        } catch (Exception ignored)
        {

        } finally {
            if (c != null){
                c.close();
            }
        }
        return true;
    }

    public Boolean setTotalPages(String volume_id, int totalPages) {
        Cursor c = null;
        try {
            String query = "UPDATE downloadservice Set totalPages = " + totalPages + " where vid = " + sqlLiteral(volume_id);
            c = DatabaseManager.instance.rawQuery(query);
            c.moveToFirst();
        } catch (Exception ignored) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return true;
    }

    /**
     * Checks sqlite_master for a table named downloadservice through the passed db. Returns true
     * only for a non-empty result; an exception is logged and yields false.
     */
    public boolean isTableExist(SQLiteDatabase db) {
        Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", " isTableExist ");
        boolean tableExist = false;
        try {
            String qry = "select DISTINCT tbl_name from sqlite_master where tbl_name = 'downloadservice'";
            Cursor cursor = null;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(qry, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery(db,qry,null);
            }

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.close();
                    tableExist = true;
                    Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", " isTableExist " + tableExist);
                    return tableExist;
                } else {
                    cursor.close();
                }
            }
            Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", " isTableExist " + tableExist);
        } catch (Exception e) {
            Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", " Exception isTableExist " + tableExist + " e " + e.getMessage());
        }
        return tableExist;
    }

    /**
     * Sets state 2, meaning skipped. getUnprocessedVolume no longer returns the row, and only
     * markUnprocessed sets it back to 0.
     */
    public Boolean markSkipped(String volume_id) {
        Cursor c = null;
        try {
            String query = "UPDATE downloadservice Set is_processed = 2 where vid = " + sqlLiteral(volume_id);
            c = DatabaseManager.instance.rawQuery(query);
            c.moveToFirst();
        } catch (Exception ignored)
        {

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return true;
    }

    public void deleteAllVolumes() {
        DatabaseManager.instance.clearTable("downloadservice");
    }

    /**
     * Adds title_id and title_name. Neither statement is inside a try block, so an error, such as
     * SQLite refusing a column that already exists, reaches the caller. If the first statement
     * fails, the second is not run.
     */
    public void addTitleColumns(SQLiteDatabase db) {
        String sql_col_title_id = "ALTER TABLE downloadservice ADD COLUMN title_id String DEFAULT NULL";
        String sql_col_title_name = "ALTER TABLE downloadservice ADD COLUMN title_name varchar(255) DEFAULT NULL";
        Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", " addNewColumn db " + db);
        Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", "addNewColumn sql_title_id " + sql_col_title_id);
        Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", "addNewColumn sql_title_name " + sql_col_title_name);
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql_col_title_id);
        } else {
            SQLiteInstrumentation.execSQL(db,sql_col_title_id);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql_col_title_name);
        } else {
            SQLiteInstrumentation.execSQL(db,sql_col_title_name);
        }
    }

    /**
     * Resets the row to state 0 so getUnprocessedVolume can return it again; saveVolume calls this
     * when a known vid is saved again. Both cursors are closed in finally.
     */
    public Boolean markUnprocessed(String volume_id) {
        Cursor c = null;
        Cursor cr = null;
        try {
            String query = "UPDATE downloadservice Set is_processed = 0 where vid = " + sqlLiteral(volume_id);
            c = DatabaseManager.instance.rawQuery(query);
            c.moveToFirst();
            cr = getVolumeByVid(volume_id);
            cr.getInt(cr.getColumnIndex("is_processed"));
        } catch (Exception ignored) {

        } finally {
            if (c != null) {
                c.close();
            }
            if (cr != null) {
                cr.close();
            }
        }
        return true;
    }

    /**
     * Adds desc and price in the same way as addTitleColumns: errors propagate, and a failure on
     * desc stops price from being added.
     */
    public void addDescriptionAndPriceColumns(SQLiteDatabase db) {
        String sql_col_desc = "ALTER TABLE downloadservice ADD COLUMN desc varchar(1000)";
        String sql_col_price = "ALTER TABLE downloadservice ADD COLUMN price varchar(250) DEFAULT NULL";
        Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", " addNewColumn db " + db);
        Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", "addNewColumn sql_desc " + sql_col_desc);
        Logger.log("com.android.viewerlib.serviceManager.DBDownloadService", "addNewColumn sql_price " + sql_col_price);
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql_col_desc);
        } else {
            SQLiteInstrumentation.execSQL(db,sql_col_desc);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql_col_price);
        } else {
            SQLiteInstrumentation.execSQL(db,sql_col_price);
        }
    }

    /**
     * Moves created_on to now, which makes the row the newest for getUnprocessedVolume and
     * getAllVolumes and places it after both age cutoffs.
     */
    public Boolean updateCreatedOn(String volume_id) {
        Cursor c = null;
        try {
            long time = new Date().getTime();
            String query = "UPDATE downloadservice Set created_on = " + time + " where vid = " + sqlLiteral(volume_id);
            c = DatabaseManager.instance.rawQuery(query);
            c.moveToFirst();
        } catch (Exception ignored) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return true;
    }

    public void deleteByVid(String vid) {
        // The vid goes into the where clause as a quoted literal, so no selection arguments are
        // passed.
        DatabaseManager.instance.delete("downloadservice", "vid=" + sqlLiteral(vid), null);
    }
}
