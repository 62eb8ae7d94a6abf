package com.android.viewerlib.serviceManager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import com.android.viewerlib.download.DownloadPaths;
import com.android.viewerlib.epubviewer.EpubViewerActivity;
import com.android.viewerlib.storage.FileManager;
import com.android.viewerlib.utility.Logger;

import java.io.File;

/**
 * "My Downloads": the volumes of the download queue with their progress.
 */
public class DownloadServiceActivity extends Activity {
    private DBDownloadService downloadService = new DBDownloadService();
    private DownloadServiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new DownloadServiceAdapter(this, downloadService.getAllVolumes(), 0);
        list.setAdapter(adapter);
        setContentView(list);
    }

    /**
     * Opens the volume in the reader, which finds its book in the volume's folder. The reader's
     * book ids are ints.
     */
    public void onVolumeClick(String vid) {
        Logger.info("com.android.viewerlib.serviceManager.DownloadServiceActivity", "onVolumeClick " + vid);
        Cursor c = downloadService.getVolumeByVid(vid);
        Intent intent = new Intent(this, EpubViewerActivity.class).putExtra("id", Integer.parseInt(vid));
        if (c != null && c.getCount() > 0) {
            intent.putExtra("title", c.getString(c.getColumnIndex("name")));
            intent.putExtra("type", c.getString(c.getColumnIndex("type")));
        }
        if (c != null)
            c.close();
        startActivity(intent);
    }

    /**
     * Removes the volume's row and files, then shows the list again.
     */
    public void onVolumeDelete(int _id) {
        Cursor c = downloadService.getVolumeById(_id);
        if (c != null && c.getCount() > 0) {
            String vid = c.getString(c.getColumnIndex("vid"));
            FileManager.removeFileSafely(new File(DownloadPaths.getVolumePath(this, vid)));
            downloadService.deleteByVid(vid);
        }
        if (c != null)
            c.close();
        adapter.changeCursor(downloadService.getAllVolumes());
    }
}
