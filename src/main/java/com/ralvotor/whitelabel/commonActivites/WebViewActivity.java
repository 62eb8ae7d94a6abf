/*
 * Opens a page inside the app: onCreate sets up the toolbar, attaches a chrome client that feeds
 * load progress to the bar and a view client that shows the bar while a page loads, hides it when
 * done and hands mailto links to another app, then loads the URL extra. The up arrow closes the
 * screen.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;

/**
 * Shows the page of the "url" extra in a WebView under a progress bar; "header", when given, is
 * the title. mailto links go to the mail app.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.applyActionBarStyle(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String header = getIntent().getStringExtra("header");
        // When no header extra is passed, an empty title replaces the activity label.
        getSupportActionBar().setTitle(header != null ? header : "");
        // Final so that the anonymous clients below can reach the bar.
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The prefix test is case-sensitive. A link such as mailto:someone opens an
                // ACTION_SENDTO intent, and returning true keeps the WebView from loading it
                // itself.
                if (url.startsWith("mailto")) {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                    return true;
                }
                // Every other link loads inside this WebView.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url extra, nothing is loaded.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow enabled in onCreate just finishes this activity.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
