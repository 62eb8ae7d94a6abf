/*
 * Opens a SQLite database by name and returns raw cursors over all rows of its Epub_html and
 * Epub_toc tables. Both query methods send their query through New Relic's
 * SQLiteInstrumentation.rawQuery.
 */
package com.android.viewerlib.epubviewer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;


public class EpubDatabaseHelper extends SQLiteOpenHelper {


    public EpubDatabaseHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {

        // The factory and version arguments are not used: the helper always opens with the default
        // cursor factory and schema version 1.
        super(context, name, null, 1);

    }

    /**
     * Creates no tables, so the queries below work only on a database file that already contains
     * Epub_html and Epub_toc.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }


    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor queryEpubHtml() {

        String query = "SELECT  * FROM Epub_html";
        SQLiteDatabase sql_db = null;
        Cursor epubCursor = null;

        sql_db = this.getReadableDatabase();

        if (sql_db instanceof SQLiteDatabase) {
            epubCursor = SQLiteInstrumentation.rawQuery(sql_db, query, null);
        } else {
            epubCursor = sql_db.rawQuery(query, null);
        }

        return epubCursor;
    }

    public Cursor queryEpubToc() {

        String query = "SELECT  * FROM Epub_toc";
        SQLiteDatabase sql_db = null;
        Cursor epubCursor = null;

        sql_db = this.getReadableDatabase();

        if (sql_db instanceof SQLiteDatabase) {
            epubCursor = SQLiteInstrumentation.rawQuery(sql_db, query, null);
        } else {
            epubCursor = sql_db.rawQuery(query, null);
        }

        return epubCursor;
    }

}
