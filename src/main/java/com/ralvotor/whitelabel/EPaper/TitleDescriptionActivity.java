/*
 * Shows one e-paper title from the Article passed in the intent. Its name appears at once; a
 * title-detail request then replaces the name and fills the description, and a second request
 * fills the issues list. Both requests append the article's id to their URL. Tapping an issue
 * calls openVolume, which fetches that volume's detail, configures the viewer through Helper and
 * starts EpubViewerActivity with the detail's fields as extras. The share button sends the title's
 * share subject and edition message as plain text through a chooser.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.viewerlib.epubviewer.EpubViewerActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.coreClasses.Article;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.ShareMessages;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.starsamachar.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One e-paper title (extra "title_object", an Article): its detail and its issues, newest first.
 * An issue opens in the viewer's reader with the book address of its volume detail.
 */
public class TitleDescriptionActivity extends BaseActivity {
    /**
     * Issue objects in the order the volumes response lists them; VolumeAdapter reads this list
     * directly and learns of changes through notifyDataSetChanged.
     */
    private final ArrayList<JSONObject> volumes = new ArrayList<>();
    private Article article;
    private TextView titleTV;
    private TextView descriptionTV;
    private ProgressBar progressBar;
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_description);
        // Precondition: the starting intent carries an Article under "title_object"; the toolbar,
        // the share text and all three request URLs read from it.
        article = (Article) getIntent().getSerializableExtra("title_object");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(article.getTitle());
        titleTV = (TextView) findViewById(R.id.titleTV);
        descriptionTV = (TextView) findViewById(R.id.descriptionTV);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        titleTV.setText(article.getTitle());
        RecyclerView volumesRV = (RecyclerView) findViewById(R.id.volumesRV);
        volumesRV.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VolumeAdapter();
        volumesRV.setAdapter(adapter);
        findViewById(R.id.shareTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The subject is built with null as the first argument and the title's name as the
                // second.
                share.putExtra(Intent.EXTRA_SUBJECT, ShareMessages.getShareTitle(null, article.getTitle(), TitleDescriptionActivity.this));
                share.putExtra(Intent.EXTRA_TEXT, ShareMessages.getEditionMessage(article.getTitle(), article.getId(), TitleDescriptionActivity.this));
                startActivity(Intent.createChooser(share, "Share to ..."));
            }
        });

        // The intent's name is already on screen, so this reply only replaces it and fills the
        // description.
        ApiClient.getInstance(this).requestJson(AppConfig.titleDetailUrl + article.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject detail = response.optJSONObject("data");
                // A reply with no "data" object leaves the screen as onCreate set it.
                if (detail == null)
                    return;
                // Falls back to the intent's title when the detail has no "name".
                titleTV.setText(detail.optString("name", article.getTitle()));
                descriptionTV.setText(detail.optString("description"));
            }
        }, null);
        // The progress bar is hidden by whichever of the two listeners runs.
        ApiClient.getInstance(this).requestJson(AppConfig.titleVolumesUrl + article.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                JSONArray data = response.optJSONArray("data");
                // Entries are appended; onCreate makes this request once, so the list starts
                // empty.
                for (int i = 0; data != null && i < data.length(); i++)
                    volumes.add(data.optJSONObject(i));
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The reader is given the volume's id, name, type and book address, and the title's name as
     * its publication.
     */
    private void openVolume(int volumeId) {
        ApiClient.getInstance(this).requestJson(AppConfig.volumeDetailUrl + volumeId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject volume = response.optJSONObject("data");
                // Without a "data" object the reader is not opened and the tap has no visible
                // effect.
                if (volume == null)
                    return;
                Intent intent = new Intent(TitleDescriptionActivity.this, EpubViewerActivity.class);
                intent.putExtra("id", volume.optInt("id"));
                intent.putExtra("title", volume.optString("name"));
                intent.putExtra("type", volume.optString("type"));
                // The reader gets the detail's "epub_url" under the key "url".
                intent.putExtra("url", volume.optString("epub_url"));
                intent.putExtra("publication_name", article.getTitle());
                // The app start configures the viewer only when a config was already stored.
                Helper.configureViewer(TitleDescriptionActivity.this);
                startActivity(intent);
            }
        }, null);
    }

    /**
     * Binds each entry of volumes to a list_title_volume row that shows its name; tapping the row
     * passes the entry's "id" to openVolume.
     */
    private class VolumeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract; the name view is
            // looked up by id at each bind instead of being kept in the holder.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_title_volume, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final JSONObject volume = volumes.get(position);
            ((TextView) holder.itemView.findViewById(R.id.volumeTV)).setText(volume.optString("name"));
            // The listener is replaced on every bind, so a recycled row opens the volume now at
            // its position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // optInt yields 0 when the entry has no "id", and the detail URL then ends in
                    // 0.
                    openVolume(volume.optInt("id"));
                }
            });
        }

        @Override
        public int getItemCount() {
            return volumes.size();
        }
    }
}
