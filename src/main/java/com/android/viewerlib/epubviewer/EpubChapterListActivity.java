package com.android.viewerlib.epubviewer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The book's contents (extra "toc", the entry titles); a tap returns the entry's position.
 */
public class EpubChapterListActivity extends Activity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ArrayList<String> toc = getIntent().getStringArrayListExtra("toc");
        if (toc == null)
            toc = new ArrayList<>();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, toc));
        list.setOnItemClickListener(new EpubChapterListActivity$1(this));
        setContentView(list);
    }
}
