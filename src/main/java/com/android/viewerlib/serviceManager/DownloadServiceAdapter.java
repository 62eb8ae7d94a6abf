/*
 * Binds rows of the downloadservice table to list cards that show the name, thumbnail, size on
 * disk and download progress. The hosting context must be a DownloadServiceActivity. Tapping a
 * card passes the row's vid to its onVolumeClick, and the delete icon passes the row's _id to
 * onVolumeDelete, each value carried in the view's tag. newView inflates the item layout, and
 * bindView fills it for each cursor position.
 */
package com.android.viewerlib.serviceManager;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.android.viewerlib.download.DownloadPaths;
import com.android.viewerlib.common.FileUtils;
import com.android.viewerlib.views.MyTextView;

import java.io.File;

public class DownloadServiceAdapter extends CursorAdapter {

    private Context context;
    private DownloadServiceActivity activity;
    private Cursor cursor;
    private final AQuery imageLoader;

    public DownloadServiceAdapter(Context context, Cursor c, int flags) {
        // The flags argument is not forwarded; 0 is passed to the superclass. The cast below
        // throws ClassCastException for any other kind of Context.
        super(context, c, 0);
        this.context = context;
        this.activity = (DownloadServiceActivity) context;
        this.cursor = c;
        imageLoader = new AQuery(this.context);
    }

    public void updateCursor(Cursor cursor) {

    }


    @Override
    public void bindView(View view, Context context, final Cursor cursor) {

        RelativeLayout rlContainer = (RelativeLayout) view.findViewById(com.android.viewerlib.R.id.rlContainer);
        CardView cv = (CardView) view.findViewById(com.android.viewerlib.R.id.cv);
        ImageView iv_item_image = (ImageView) view.findViewById(com.android.viewerlib.R.id.iv_item_image);
        TextView tv_item_name = (TextView) view.findViewById(com.android.viewerlib.R.id.tv_item_name);
        TextView tv_progress = (TextView) view.findViewById(com.android.viewerlib.R.id.tv_progress);
        ProgressBar progressBar = (ProgressBar) view.findViewById(com.android.viewerlib.R.id.progressbar);
        ImageView iv_delete = (ImageView) view.findViewById(com.android.viewerlib.R.id.iv_delete);
        MyTextView iv_clear = (MyTextView) view.findViewById(com.android.viewerlib.R.id.iv_clear);

        // The tags carry the row's identity into the click listeners, because the shared cursor
        // will have moved on by the time a click happens.
        cv.setTag(cursor.getString(cursor.getColumnIndex("vid")));
        iv_delete.setTag(cursor.getInt(cursor.getColumnIndex("_id")));
        iv_clear.setTag(cursor.getInt(cursor.getColumnIndex("_id")));

        String vol_id = cursor.getString(cursor.getColumnIndex("vid"));
        String str_vol_name = cursor.getString(cursor.getColumnIndex("name"));
        String str_thumb_url = cursor.getString(cursor.getColumnIndex("thumbURL"));
        int is_processed = cursor.getInt(cursor.getColumnIndex("is_processed"));
        int downloadPages = cursor.getInt(cursor.getColumnIndex("downloadPages"));
        int totalPages = cursor.getInt(cursor.getColumnIndex("totalPages"));
        // Integer percentage: 37 of 120 pages gives 3700 / 120 = 30. With totalPages 0 it stays 0
        // and no division happens.
        int progress = 0;
        if (totalPages > 0)
        {
            progress = (downloadPages * 100) / totalPages;
        }
        tv_item_name.setText(str_vol_name);
        String dest_path;
        dest_path = DownloadPaths.getVolumePath(context, vol_id);

        // Size is in whole megabytes, truncated: a 1.8 MB volume folder shows 1 MB, and anything
        // under 1 MB hides the size label.
        long file_size = FileUtils.getSize(new File(dest_path)) / (1024 * 1024);
        if(file_size > 0)
        {
            iv_clear.setVisibility(View.VISIBLE);
            iv_clear.setText(file_size + " MB");
        } else
        {
            iv_clear.setVisibility(View.GONE);
        }

        if (str_thumb_url != null) {
            // AQuery loads the thumbnail with memory and file caching turned on; a null URL leaves
            // the image view as it was.
            new AQuery(this.context).id(iv_item_image).image(str_thumb_url, true, true);
        }

        // A processed row whose counts match shows full. Otherwise the computed percentage is
        // shown, capped at 100 when downloadPages exceeds totalPages.
        if (is_processed == 1 && totalPages == downloadPages)
        {
            progressBar.setIndeterminate(false);
            progressBar.setProgress(100);
            tv_progress.setText("100%");
        }
        else
        {
            if(progress > 100)
            {
                progressBar.setIndeterminate(false);
                progressBar.setProgress(100);
                tv_progress.setText("100%");
            }else
            {
                progressBar.setIndeterminate(false);
                progressBar.setProgress(progress);
                tv_progress.setText(progress + "%");
            }

        }

        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String vol_ID = v.getTag().toString();

                DownloadServiceAdapter.this.activity.onVolumeClick(vol_ID);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // vol_id is captured from this bind and goes into the logged event before the
                // activity handles the delete.
                FileUtils.logEvent(DownloadServiceAdapter.this.context, "Download Delete : " + vol_id, "Clicked", "My Downloads", 0);

                int _id = Integer.parseInt(v.getTag().toString());

                DownloadServiceAdapter.this.activity.onVolumeDelete(_id);

            }
        });


    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater li = LayoutInflater.from(context);
        // attachToRoot is false: the list attaches the view itself, and parent only supplies the
        // layout parameters.
        return li.inflate(com.android.viewerlib.R.layout.download_service_item, parent, false);
    }

}
