/*
 * Binds the home e-paper card: it sets the section name, makes the whole card open the e-paper
 * home on tap, and fills a second text view with titles fetched from the collection URL. The tap
 * handler is set before the request, so it works even when the fetch fails.
 */
package com.ralvotor.whitelabel.epaper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.coreClasses.Article;
import com.ralvotor.whitelabel.EPaper.coreClasses.SectionParser;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.starsamachar.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home e-paper collection card (frag_epaper_collection): the section's name and the titles of
 * the e-paper collection; a tap opens the e-paper.
 */
public class EpaperView {
    private Activity activity;

    public EpaperView(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, CategoryItem section) {
        ((TextView) view.findViewById(R.id.epaperTitle)).setText(section.name);
        final TextView titlesView = view.findViewById(R.id.epaperTitles);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.openEpaperHome(activity);
            }
        });
        // The same collection SubscribeEpaperCollection lists.
        AppConfig appConfig = AppConfig.getInstance(activity);
        // Built from the collection URL and the e-paper key in AppConfig, plus the fixed suffix
        // /order/order; every bind sends a new request.
        String url = appConfig.collectionUrl + appConfig.epaperKey + "/order/order";
        ApiClient.getInstance(activity).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<SectionParser.Section> sections = new SectionParser(response.toString()).parse();
                ArrayList<String> titles = new ArrayList<>();
                // The null check sits in the loop condition, so a failed parse just leaves the
                // list empty. Within each section, the sub-sections' article titles come first and
                // then the section's own; sub-section titles x and y plus own title z give
                // "x\ny\nz".
                for (int i = 0; sections != null && i < sections.size(); i++) {
                    for (SectionParser.SubSection subSection : sections.get(i).subSections) {
                        for (Article article : subSection.articles) titles.add(article.titleName);
                    }
                    for (Article article : sections.get(i).articles) titles.add(article.titleName);
                }
                titlesView.setText(TextUtils.join("\n", titles));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the titles are cleared, so no text from an earlier bind of this view
                // remains.
                titlesView.setText("");
            }
        });
    }
}
