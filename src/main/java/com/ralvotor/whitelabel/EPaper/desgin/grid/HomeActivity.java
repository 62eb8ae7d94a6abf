/*
 * Builds the e-paper home grid from one of two sources chosen in onCreate. When the app's e-paper
 * config is selected, the titles are the subscribed records in Realm. Otherwise the collection is
 * requested, with this activity as both listeners. onResponse flattens each section's articles and
 * its subsection articles into titles and trims the configured prefix and suffix from their names.
 * Both paths end in showTitles, which hides the progress bar, shows the empty view when no title
 * loaded and refreshes the two-column adapter. A cell opens its title's description; the options
 * menu opens the downloads screen.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.viewerlib.serviceManager.DownloadServiceActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.coreClasses.Article;
import com.ralvotor.whitelabel.EPaper.coreClasses.SectionParser;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.SpaceItemDecoration;
import com.ralvotor.whitelabel.config.model.CategoryInfo;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribedEpaper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.starsamachar.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * The e-paper home: a grid of titles, the subscribed ones when the e-paper asks for a
 * subscription, else every title of the collection. A title opens its description.
 */
public class HomeActivity extends BaseActivity implements Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * Shared by both loading paths and by the adapter; filled once in each screen, then shown
     * through showTitles.
     */
    private final ArrayList<Article> titles = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private ProgressBar progressBar;
    private View noFileView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epaper_home);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("E-Paper");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noFileView = findViewById(R.id.RL_no_file);
        RecyclerView titlesRV = (RecyclerView) findViewById(R.id.titlesRV);
        titlesRV.setLayoutManager(new GridLayoutManager(this, 2));
        titlesRV.addItemDecoration(new SpaceItemDecoration(5));
        adapter = new TitleAdapter();
        titlesRV.setAdapter(adapter);

        // Any failure while reading the config, such as a null settings object, leaves info null
        // and falls through to the collection request.
        CategoryInfo info = null;
        try {
            info = AppConfig.getInstance(this).settings.epaperConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info != null && info.isSelected()) {
            // Realm.init comes before getDefaultInstance; the records are copied into Article
            // objects, which stay usable after the realm is closed.
            Realm.init(this);
            Realm realm = Realm.getDefaultInstance();
            // Only records whose isSubscribed field is true; each numeric id is turned into a
            // string for Article.
            for (SubscribedEpaper subscribed : realm.where(SubscribedEpaper.class).equalTo("isSubscribed", true).findAll())
                titles.add(new Article(String.valueOf(subscribed.getId()), subscribed.getName()));
            realm.close();
            showTitles();
        } else {
            AppConfig appConfig = AppConfig.getInstance(this);
            // The URL is collectionUrl, then epaperKey, then "/order/order"; the reply arrives in
            // onResponse or onErrorResponse below.
            ApiClient.getInstance(this).requestJson(appConfig.collectionUrl + appConfig.epaperKey + "/order/order", this, this);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // The response is turned back into text for SectionParser; a null result adds no titles
        // and still reaches showTitles.
        List<SectionParser.Section> sections = new SectionParser(response.toString()).parse();
        String prefix = AppConfig.getInstance(this).prefixTitle;
        String suffix = AppConfig.getInstance(this).suffixTitle;
        for (int i = 0; sections != null && i < sections.size(); i++) {
            // A section's own articles come before its subsections' articles, in response order;
            // working on a copy leaves the parsed section's list unchanged.
            List<Article> articles = new ArrayList<>(sections.get(i).articles);
            for (SectionParser.SubSection subSection : sections.get(i).subSections)
                articles.addAll(subSection.articles);
            // Shown without the prefix and suffix the publication puts on every title's name.
            for (Article article : articles)
                titles.add(new Article(article.getId(), article.getTitle().replace(prefix == null ? "" : prefix, "").replace(suffix == null ? "" : suffix, "")));
        }
        showTitles();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the collection path can fail here, and its titles are still empty, so the empty
        // view appears.
        showTitles();
    }

    private void showTitles() {
        progressBar.setVisibility(View.GONE);
        // The empty view shows only when neither source produced a title.
        noFileView.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_epaper_title, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Article article = titles.get(position);
            TextView titleTV = (TextView) holder.itemView.findViewById(R.id.titleTV);
            titleTV.setText(article.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.openTitleDescription(article, HomeActivity.this);
                }
            });
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The entry is added in code under R.id.myDownloads, the id that onOptionsItemSelected
        // checks.
        menu.add(Menu.NONE, R.id.myDownloads, Menu.NONE, R.string.my_downloads);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.myDownloads) {
            startActivity(new Intent(this, DownloadServiceActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
