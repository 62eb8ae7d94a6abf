package com.ralvotor.whitelabel.video;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Plays a live video; the "videos" extra holds its YouTube id, played in the YouTube embed page.
 */
public class LiveVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoId = getIntent().getStringExtra("videos");
        // A YouTube id is 11 letters, digits, '-' or '_'; Helper cuts 11 characters from any link.
        if (videoId == null || !videoId.matches("[A-Za-z0-9_-]{11}")) {
            Toast.makeText(this, "Unable to play video", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        webView.loadUrl("https://www.youtube.com/embed/" + videoId + "?autoplay=1");
    }
}
