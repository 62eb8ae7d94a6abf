/*
 * Activity that fills the screen with a VideoView and starts playing the URI from its intent at
 * once.
 */
package com.ralvotor.whitelabel.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Plays the video of the "video_url" extra.
 */
public class NativeVideoPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        MediaController controller = new MediaController(this);
        // Anchoring places the play controls over the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        setContentView(videoView);
        // A missing extra passes null to Uri.parse, which throws.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_url")));
        videoView.start();
    }
}
