package com.android.viewerlib.epubviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The book's bookmarks (extra "bkmrklist"). A tap opens one, a long press removes one; on back the
 * list goes back to the caller with "Changed Flag".
 */
public class EpubBookMarkDisplayActivity extends Activity {
    static String TAG = "com.android.viewerlib.epubviewer.EpubBookMarkDisplayActivity";
    Context context;
    ArrayList<EpubBookmark> bookmarkList;
    boolean bookmarksChanged;

    static class BookmarkAdapter extends ArrayAdapter<EpubBookmark> {
        BookmarkAdapter(Context context, ArrayList<EpubBookmark> bookmarks) {
            super(context, android.R.layout.simple_list_item_1, bookmarks);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        bookmarkList = (ArrayList<EpubBookmark>) getIntent().getSerializableExtra("bkmrklist");
        if (bookmarkList == null)
            bookmarkList = new ArrayList<>();
        ListView list = new ListView(this);
        BookmarkAdapter adapter = new BookmarkAdapter(this, bookmarkList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new EpubBookMarkDisplayActivity$1(this));
        list.setOnItemLongClickListener(new EpubBookMarkDisplayActivity$2(this, adapter));
        setContentView(list);
    }

    @Override
    public void onBackPressed() {
        Intent iv = new Intent();
        iv.putExtra("bkmrklist", bookmarkList);
        iv.putExtra("Changed Flag", bookmarksChanged);
        setResult(RESULT_OK, iv);
        super.onBackPressed();
    }
}
