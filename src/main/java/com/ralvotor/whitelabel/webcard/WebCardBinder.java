package com.ralvotor.whitelabel.webcard;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvotor.whitelabel.config.Category2;
import com.ralvotor.whitelabel.config.model.WebpageCard;

import java.util.ArrayList;

import com.ralvotor.whitelabel.starsamachar.R;

/**
 * The home web card (webview_card): loads the WebpageCard url of the section in a WebView.
 */
public class WebCardBinder {
    private Activity activity;

    public WebCardBinder(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, int sectionIndex, ArrayList<Category2> sections) {
        Category2 section = sections.get(sectionIndex);
        if (!(section instanceof WebpageCard)) {
            return;
        }
        WebView webView = view.findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(((WebpageCard) section).url);
    }
}
