/*
 * Opens a photo gallery screen over a list of posts, with one PhotoGalleryFragment page per post.
 * onCreate takes the list from StoryListHolder when it has posts, or else a single post from the
 * intent, and loadGallery picks the post at `position`. loadPhotos then chooses between the stored
 * Realm copy, a network fetch by post id and the post already in hand. A Realm read or fetch that
 * finds the post replaces `post` and the list entry at `position`, and setupViewPager rebuilds the
 * pager from the list. The Realm instance opened by loadPhotos is closed on back press or on
 * destroy.
 */
package com.ralvotor.whitelabel.NewPhotoGallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.StoryListHolder;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.mvp.CategoryRecord;
import com.ralvotor.whitelabel.mvp.SavedPost;
import com.ralvotor.whitelabel.mvp.StoryRecord;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.starsamachar.R;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;

import java.util.ArrayList;

import org.json.JSONObject;

public class PhotoGalleryActivity extends BaseActivity {

    /**
     * The post at `position`. queryPhotos and fetchPostDetails replace it when they find a copy,
     * and setupViewPager reads it to decide whether to close.
     */
    Post post;
    TextView titleView;
    Boolean enabled = true;
    int retryCount = 0;
    int loadCount = 0;
    private Realm realm;
    /**
     * The pager's pages. setupViewPager hands this same list to the adapter, so entries set at
     * `position` show on the next rebuild.
     */
    private ArrayList<Post> posts;
    private PhotoPagerAdapter adapter;
    /**
     * Index in `posts` of the post the gallery opened on. It comes from the "pos" extra, or is 0
     * when the list is built from a single "post" extra.
     */
    private int position;
    /**
     * This activity, kept for use as the context inside listeners and helpers.
     */
    private PhotoGalleryActivity activity;
    private boolean initialized = true;
    /**
     * Null until setupViewPager runs; sharePost falls back to `position` while it is null.
     */
    ViewPager viewPager;
    @Override
    public void onConfigure() {
        super.configure(-1);
    }

    /**
     * Looks the post up in Realm by postId and returns its stored photo list. The result is null
     * when there is no record, no Realm or any failure. As a side effect, a found record is copied
     * into a new Post that replaces both `post` and the list entry at `position`, so later steps
     * work on the stored copy.
     */
    private RealmList<CategoryRecord> queryPhotos(String postId) {
        RealmList<CategoryRecord> photos = null;
        try {
            if (realm != null) {
                realm.beginTransaction();

                StoryRecord story = realm.where(StoryRecord.class).equalTo("postId", postId).findFirst();
                if (story != null) {
                    photos = story.getPhotos();
                    post = Helper.copyRealmToPost(story, new Post(activity));
                    posts.set(position, post);
                }
                realm.commitTransaction();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return photos;
    }

    private void clearPending(int pos) {
    }


    /**
     * Requests the full post by id from the feed API. When "status" is true and the content is
     * non-empty, the new Post replaces `post` and the list entry, the pager is rebuilt, and the
     * post is written to Realm. A false status leaves everything as it is. A null response, an
     * unparsable one or a network error goes to showNoInternetMessage.
     */
    private void fetchPostDetails(Context context, String postId, String category) {

        // Example: an id of 42 gives postByIdUrl + "42/token/" + the feed key + "/object/full".
        String jsonUrl = AppConfig.postByIdUrl + postId + "/token/" + AppConfig.getInstance(context).feedKey + "/object/full";

        ApiClient.getInstance(context).requestJson(jsonUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        Boolean status = response.getBoolean("status");
                        if (status) {
                            JSONObject data = response.getJSONObject("data");
                            Post post = new Post(context, data);
                            // A post without content is dropped, keeping whatever the pager
                            // already shows.
                            if (post == null || post.content == null || TextUtils.isEmpty(post.content))
                                return;
                            activity.post = post;
                            posts.set(position, post);
                            // The pager is rebuilt before the Realm write, so the screen updates
                            // even if storing fails; a storage failure is only printed.
                            setupViewPager();
                            ArrayList<StoryRecord> stories = new ArrayList<>();
                            try {
                                if (realm != null) {
                                    realm.beginTransaction();
                                    StoryRecord rec = new StoryRecord();
                                    stories.add(Helper.copyPostToRealm(rec, post));
                                    // copyToRealmOrUpdate inserts the record or overwrites the
                                    // stored one with the same primary key, so a later queryPhotos
                                    // finds this copy.
                                    realm.copyToRealmOrUpdate(stories);
                                    realm.commitTransaction();
                                }
                            } catch (Exception e1) {

                                e1.printStackTrace();
                            }
                        }

                    } catch (Exception e) {

                        showNoInternetMessage();
                    }
                } else {
                    showNoInternetMessage();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showNoInternetMessage();
            }
        });

    }

    /**
     * Sets `post` to the list entry at `position` and reports a screen view. The name is "Photo "
     * plus the link when the package name matches a fixed one and the post is non-null, else
     * "Photo gallery Activity : " plus the title. Any exception from the report is printed and
     * ignored.
     */
    private void updateTitle(ArrayList<Post> posts) {

        post = posts.get(position);
        try {
            AnalyticsHelper.sendScreenView((activity.getPackageName() != null) && (activity.getPackageName().equalsIgnoreCase("com.example.newsapp")) && (post != null) ? "Photo " + post.link : "Photo gallery Activity : " + post.title, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses a stored time string. Null, empty or non-numeric text gives 0, so a missing time
     * counts as the oldest in loadPhotos.
     */
    private long toLongOrZero(String s) {
        try {
            if (s != null && !TextUtils.isEmpty(s))
                return Long.parseLong(s);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the modified time of the saved-post record with this id. A missing record or a
     * failed read gives the empty string, because the exception from reading it is swallowed.
     */
    private String querySavedPostModifiedTime(String s) {
        String str = "";
        try {
            realm.beginTransaction();
            SavedPost savedPost = realm.where(SavedPost.class).equalTo("postId", s).findFirst();
            realm.commitTransaction();
            str = savedPost.getModifiedTime();
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Same pattern for the saved time of the StoryRecord with this id; a missing record or a
     * failure gives the empty string.
     */
    private String queryStorySavedTime(String s) {
        String str = "";
        try {
            realm.beginTransaction();
            StoryRecord story = realm.where(StoryRecord.class).equalTo("postId", s).findFirst();
            realm.commitTransaction();
            str = story.getSavedTime();
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Chooses the starting post. A list from StoryListHolder is used when `position` is not
     * negative. Otherwise the "post" extra becomes a one-item list at index 0. With no post either
     * way, a toast is shown and the screen closes.
     */
    private void loadGallery() {
        if (position >= 0 && posts != null && posts.size() > 0)
            updateTitle(posts);
        else {
            Bundle extras = getIntent().getExtras();
            if (null != extras) {
                post = extras.getParcelable("post");
                posts = new ArrayList<>();
                posts.add(post);
                position = 0;
                updateTitle(posts);
            }
        }

        if (post != null)
            loadPhotos();
        else {
            Toast.makeText(getApplicationContext(), "Gallery not available for this story", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows the message only when Helper.isNetworkAvailable reports true and Helper.isOnline
     * reports false; in every other state a failed load stays silent. A Snackbar on the content
     * view is tried first, with a Toast if that throws.
     */
    private void showNoInternetMessage() {
        try {
            if (Helper.isNetworkAvailable(activity) && !Helper.isOnline(activity)) {
                try {
                    Snackbar.make(findViewById(android.R.id.content), "No Internet Connection",
                            Snackbar.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the default Realm configuration and opens an instance held in `realm`; this runs on
     * every loadPhotos call. deleteRealmIfMigrationNeeded means a changed schema drops the stored
     * data instead of migrating it.
     */
    private void initRealm() {
        Realm.init(this.activity);
        RealmConfiguration realmConfig = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(realmConfig);
        realm = Realm.getDefaultInstance();
    }

    /**
     * Decides where the photos come from. With a network, or whenever the post has no photos, it
     * shows what the post has and then reads Realm. A stored copy with more than one photo is used
     * unless the saved post's modified time is newer than the story's saved time, which triggers a
     * fetch; fewer stored photos also fetch. Offline with photos, the post is shown as it is.
     */
    public void loadPhotos() {

        initRealm();

        String modifiedTime = querySavedPostModifiedTime(post.id);
        boolean isPostEmpty = (post.photos == null || post.photos.size() < 1);

        if (Helper.isNetworkAvailable(activity) || isPostEmpty) {
            if ((post.photos != null) && (post.photos.size() > 0))
                setupViewPager();
            RealmList<CategoryRecord> photos = queryPhotos(post.id);
            if (photos != null && photos.size() > 1) {
                String savedTime = queryStorySavedTime(post.id);
                // Example: modified "1500" and saved "1200" give 1500 > 1200, so the post is
                // fetched again. If both are missing, 0 > 0 is false, so the stored copy is shown.
                if (toLongOrZero(modifiedTime) > toLongOrZero(savedTime))
                    fetchPostDetails(activity, post.id, "");
                else
                    setupViewPager();
            } else
                fetchPostDetails(activity, post.id, "");
        } else
            setupViewPager();

    }


    public void sharePost() {

        // the post on screen, not the one the gallery opened on; before the pager is built (the post
        // is still being fetched) that is the opened one
        int pos = viewPager != null ? viewPager.getCurrentItem() : position;
        Post post = posts.get(pos);
        String shareText = "";
        // The share text is the title line unless hideTitle is set, then the link, the download
        // message and the store URL, one per line. The title also goes in as the subject.
        if (!AppConfig.getInstance(this).settings.share.hideTitle) {
            shareText = post.title + "\n";
        }
        shareText = shareText + post.link + "\n" + Helper.getDownloadAppMessage(activity) + "\n" + AppConfig.getInstance(this).playStoreUrl;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, post.title);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share Using..."));
    }

    /**
     * Builds a fresh adapter over `posts` and pages to `position`. It is called again after each
     * update to rebuild from the current list. One page is kept alive on each side of the current
     * one.
     */
    public void setupViewPager() {

        viewPager = (ViewPager) findViewById(R.id.galleryViewPager);
        viewPager.setOffscreenPageLimit(1);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager(), posts);
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(position);
        if (post.photos.size() == 0) {

            // A post with no photos, no image URL and no thumbnail has nothing to show, so the
            // screen closes.
            if (post.imageUrl.equalsIgnoreCase("") && TextUtils.isEmpty(post.thumbnailUrl)) {
                Toast.makeText(activity, "No more images availale", Toast.LENGTH_SHORT).show();
                finish();
            }

        } else {
            if (post.photos.get(0).getCaption() != null && !TextUtils.isEmpty(post.photos.get(0).getCaption())) {
                clearPending(0);
            }
        }

    }

    /**
     * Returns RESULT_OK with an empty intent to the caller and closes Realm before leaving.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent i = new Intent();
            setResult(Activity.RESULT_OK, i);
        } catch (Exception e) {
        }

        if (realm != null && !realm.isClosed()) {
            realm.close();
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // also when the screen goes by finish or rotation, not by the back key
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rotation follows the user's setting only when sharing is enabled; otherwise the screen
        // is held in portrait.
        if (AppConfig.getInstance(this).shareEnabled)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A white toolbar background, in any letter case, picks the light theme. setTheme must
        // come before setContentView to affect the inflated views.
        if (AppConfig.getInstance(this).design.toolbar.backgroundColor.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.photogallery_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.applyActionBarStyle(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set before loadGallery, whose helpers use it as their context.
        activity = this;

        titleView = (TextView) findViewById(R.id.toolbar_title);

        try {
            // The shared list is taken only when the holder has posts. Otherwise `posts` stays
            // null and loadGallery falls back to the intent's single post.
            if (StoryListHolder.hasPosts())
                posts = StoryListHolder.getPosts();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // getInt returns 0 when "pos" is missing.
            position = extras.getInt("pos");
        }

        loadGallery();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_gallery_activity, menu);

        /* Adds share icon on Actionbar**/
        Drawable shareIcon = new com.joanzapata.iconify.IconDrawable(this, com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_share)
                .colorRes(R.color.white).actionBarSize();

        // Replaces the share item's icon with a white share glyph sized for the action bar.
        menu.findItem(R.id.action_share).setIcon(shareIcon);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retVal = true;

        int id = item.getItemId();

        // The up arrow goes through onBackPressed, so the result is set and Realm is closed as for
        // the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            switch (item.getItemId()) {
                case R.id.action_share:
                    sharePost();
                    break;
                default:
                    retVal = super.onOptionsItemSelected(item);
                    break;
            }
        }
        return retVal;
    }

}
