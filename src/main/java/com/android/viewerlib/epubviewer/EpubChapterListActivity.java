/*
 * Lists the titles from the "toc" extra. A tap sends back only the tapped position and closes the
 * screen, so the caller maps the position to its own entry.
 */
package com.android.viewerlib.epubviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.viewerlib.R;
import com.android.viewerlib.common.FileUtils;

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
        // A missing extra gives an empty list instead of null, so the screen shows no rows.
        if (toc == null)
            toc = new ArrayList<>();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, toc));
        list.setOnItemClickListener(new ChapterClickListener(this));
        setContentView(list);
    }

    /**
     * ChapterList - Passing Intent to Caller with the positon(int)
     *************
     */
    static class ChapterClickListener implements AdapterView.OnItemClickListener {
        final EpubChapterListActivity activity;

        ChapterClickListener(EpubChapterListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

            Intent iv = new Intent();
            // Position as a string, e.g. the first row gives "0"; no list is returned because this
            // screen never changes it.
            iv.putExtra("Clicked Topic", "" + pos);
            activity.setResult(EpubChapterListActivity.RESULT_OK, iv);

            FileUtils.trackEvent(activity.context, "Toc", "selected", "EpubChapterListActivity", 0);
            activity.finish();
            // Runs after finish so that the slide animation applies to this screen closing.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }
}
