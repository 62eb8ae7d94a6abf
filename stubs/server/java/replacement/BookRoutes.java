package replacement;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The viewer library's books: an issue's book is an SQLite file with one row of Epub_html per
 * chapter (column html) and one row of Epub_toc per chapter (column title), built on request from
 * data/books.json. The server runs inside the Robolectric sandbox, so android.database.sqlite
 * writes the file.
 */
class BookRoutes {
    /** System property counting the book requests, seen by tests of any sandbox. */
    static final String REQUESTS = "replacement.book.requests";

    static void register() {
        ReplacementServer.route("/v1/content/epub/volume_id/([^/]+)", (m, ex) -> book(ReplacementServer.decode(m.group(1))));
    }

    static synchronized Object book(String volumeId) throws Exception {
        System.setProperty(REQUESTS, "" + (Integer.getInteger(REQUESTS, 0) + 1));
        JSONArray books = ReplacementServer.json("books.json").getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            if (!books.getJSONObject(i).getString("id").equals(volumeId)) continue;
            JSONArray chapters = books.getJSONObject(i).getJSONArray("chapters");
            File file = File.createTempFile("book", ".db");
            file.delete();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL("CREATE TABLE Epub_html (_id INTEGER PRIMARY KEY, html TEXT)");
            db.execSQL("CREATE TABLE Epub_toc (_id INTEGER PRIMARY KEY, title TEXT)");
            for (int c = 0; c < chapters.length(); c++) {
                ContentValues html = new ContentValues();
                html.put("html", chapters.getJSONObject(c).getString("html"));
                db.insert("Epub_html", null, html);
                ContentValues toc = new ContentValues();
                toc.put("title", chapters.getJSONObject(c).getString("title"));
                db.insert("Epub_toc", null, toc);
            }
            db.close();
            byte[] bytes = Files.readAllBytes(file.toPath());
            file.delete();
            return bytes;
        }
        return null;
    }
}
