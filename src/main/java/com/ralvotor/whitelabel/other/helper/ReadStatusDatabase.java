/*
 * Records which posts the user has read in a local SQLite database, together with a JSON copy of
 * each post for a list of recent reads. The single shared instance opens the database in its
 * constructor, so SQLiteOpenHelper runs onCreate or onUpgrade before any other method. markAsRead
 * writes rows, getReadIds returns the stored post ids, and getRecentPosts rebuilds Post objects
 * from the stored JSON. Each of these three first checks that the database file exists and closes
 * the database when it is done. Most database calls go through New Relic's SQLiteInstrumentation
 * wrappers.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.other.log.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Singleton helper for FeedWLAndroid.db, holding the issue table and IsRead_Table.
 */
public class ReadStatusDatabase extends SQLiteOpenHelper {

    /**
     * Created by the first getInstance call, using that call's context.
     */
    private static ReadStatusDatabase instance = null;


    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored old version, and the
     * switch there must handle that version.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "FeedWLAndroid.db";
    private SQLiteDatabase writableDb;
    private com.ralvotor.whitelabel.config.AppConfig settings;
    private String databasePath = "";

    /**
     * Once the instance exists, later contexts are ignored.
     */
    public static ReadStatusDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ReadStatusDatabase(context);
        }
        return instance;
    }

    private ReadStatusDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        AppConfig.getInstance(context);
        settings = AppConfig.getInstance(context);
        databasePath = "data/data/"+context.getApplicationContext().getPackageName().toString()+"/databases/";
        // Opening the database here creates or upgrades the schema at construction time, and it
        // throws if the database cannot be opened.
        this.writableDb=getWritableDatabase();
    }

    /**
     * Only onCreate creates the issue table; onUpgrade never creates or changes it. A failure here
     * is caught and dropped.
     */
    private void createIssueTable(SQLiteDatabase db){
        /*Sql Query to create the table*/

        String sql = "CREATE TABLE " + "issue" + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "volume_id INTEGER,volume_name varchar(100)," +
                "title_id INTEGER DEFAULT NULL,title_name varchar(100),"+"publisher_id INTEGER DEFAULT NULL,publisher_name varchar(100),"+
                "Type varchar(100) DEFAULT NULL," +"Language varchar(100) DEFAULT NULL,"+"Category varchar(100) DEFAULT NULL,"+"Date varchar(100) DEFAULT NULL,"+
                "DirectoryPath varchar(100), TotalPages INTEGER,DownloadPages INTEGER,created_on varchar(100))";
        Logger.verbose("com.ralvotor.app.v3.DBHelper", "DBHelper onCreate createProductTable " + sql);
        // create table
        try {
            if(db instanceof SQLiteDatabase)
            {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
            }
            else
            {
                db.execSQL(sql);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stores post.id and the post's JSON in IsRead_Table once, moving it to the newest Id.
     */
    public long markAsRead(Context context, Post post) {
        ContentValues cv = new ContentValues();
        // The id is stored as text, so later lookups must pass it as a string.
        cv.put("Read_Id", "" + post.id);
        // getRecentPosts reads the post back from this column.
        cv.put("New_Object", post.toJSON().toString());
        // Stays 0 when the database file is missing. SQLiteDatabase.insert returns -1 when the
        // insert fails.
        long rowId = 0;
        if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
            SQLiteDatabase db = getWritableDatabase();

            try {
                // Deleting any old row first keeps one row per post id and gives the new insert a
                // higher Id. A post that is read again therefore moves to the top of
                // getRecentPosts.
                String whereClause = "Read_Id=?";
                String[] whereArgs = new String[] { "" + post.id };
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.delete((SQLiteDatabase) db, "IsRead_Table", whereClause,
                            whereArgs);
                } else {
                    db.delete("IsRead_Table", whereClause,
                            whereArgs);
                }
            } catch (Exception ignored) {
            }

            if (db instanceof SQLiteDatabase) {
                rowId = SQLiteInstrumentation.insert((SQLiteDatabase) db, "IsRead_Table", null,
                        cv);
            } else {
                rowId = db.insert("IsRead_Table", null,
                        cv);
            }
            // The next getWritableDatabase call opens the database again.
            db.close(); // Close database
        }
        return rowId;
    }

    /**
     * Returns every stored Read_Id except null or empty ones. The order is not guaranteed because
     * the query has no ORDER BY. If an error occurs, it returns whatever was collected before it.
     */
    public ArrayList<String> getReadIds(Context context) {
        ArrayList<String> readIds = new ArrayList<>();
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                Cursor cursor = null;
                SQLiteDatabase db = this.getWritableDatabase();
                String sql = "select Read_Id from IsRead_Table";

                if (db instanceof SQLiteDatabase) {
                    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
                } else {
                    cursor = db.rawQuery(sql, null);
                }

                readIds.clear();

                while (cursor.moveToNext()) {
                    String readId = cursor.getString(
                            cursor.getColumnIndex("Read_Id"));
                    if (!TextUtils.isEmpty(readId)) {
                        readIds.add(readId);
                    }
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readIds;
    }

    /**
     * Returns up to 30 posts, newest first by the autoincrement Id.
     */
    public ArrayList<Post> getRecentPosts(Context context) {
        ArrayList<Post> posts = new ArrayList<>();
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                Cursor cursor = null;
                SQLiteDatabase db = this.getWritableDatabase();
                String query = "SELECT  * FROM IsRead_Table ORDER BY Id DESC LIMIT 30";

                if (db instanceof SQLiteDatabase) {
                    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null);
                } else {
                    cursor = db.rawQuery(query, null);
                }

                // looping through all rows and adding to list
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // Column 1 is New_Object, because SELECT * returns the columns in
                            // table order: Read_Id, New_Object, Id. A malformed JSON row ends the
                            // loop. The finally block closes the cursor and database, and the
                            // outer catch returns the posts gathered before that row.
                            JSONObject json = JSONObjectInstrumentation.init(cursor.getString(1));
                            posts.add(new Post(context, json));
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                    db.close();
                }
            }
        } catch (Exception e) {
        }
        return posts;
    }

    /**
     * Runs only for a brand-new database file and creates both tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.verbose("com.ralvotor.app.v3.DBHelper", "DBHelper onCreate start");
        /*Create the table by calling the private method */
        createIssueTable(db);
        // create table
        String sqlIsRead = "create table IF NOT EXISTS IsRead_Table (Read_Id TEXT,New_Object TEXT,Id integer primary key autoincrement)";
        if(db instanceof SQLiteDatabase)
        {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sqlIsRead);
        }
        else
        {
            db.execSQL(sqlIsRead);
        }
    }


    /**
     * Runs once, given the stored version and the new one. From version 1, no table is dropped and
     * IsRead_Table is created only if it is absent. From version 2, IsRead_Table is dropped and
     * recreated empty, so read history is lost. Any other old version returns without changes. For
     * example, a version 2 install that opens version 3 starts with no read posts.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                break;
            case 2:
                // Drop the older read-status table
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IsRead_Table");
                } else {
                    db.execSQL("DROP TABLE IsRead_Table");
                }
                break;
            default:
                return;
        }
        // Recreate the read-status table
        String sqlIsRead = "create table IF NOT EXISTS IsRead_Table (Read_Id TEXT,New_Object TEXT,Id integer primary key autoincrement)";
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sqlIsRead);
        } else {
            db.execSQL(sqlIsRead);
        }
    }
}
