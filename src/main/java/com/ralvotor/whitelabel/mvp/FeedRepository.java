package com.ralvotor.whitelabel.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.other.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads feed pages from the listposts URL: category id, page and record count. Each section is
 * fetched on its own and handed back as a one-element list with the section's position. Loaded
 * pages are kept by URL until clear(), so a background load shows the kept page at once and then
 * replaces it with the fresh one.
 */
public class FeedRepository {
    private static FeedRepository instance;
    /**
     * Posts per page of a single-section feed.
     */
    public static final int PAGE_SIZE = 20;
    private Context context;
    private HashMap<String, ArrayList<Post>> pages = new HashMap<>();

    public interface FeedLoadListener {
        void onFeedLoaded(ArrayList<ArrayList<Post>> items, int position, boolean refresh);
    }

    public interface FeedErrorListener {
        void onError();
    }

    public interface FeedViewCallback {
        void setLoading(boolean inBackground);
    }

    private FeedRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FeedRepository getInstance(Context context) {
        if (instance == null) {
            instance = new FeedRepository(context);
        }
        return instance;
    }

    /**
     * Loads the first page of the default category, so the first feed screen can show it at once.
     */
    public void load() {
        try {
            CategoryItem category = new CategoryItem();
            category.id = AppConfig.getInstance(context).settings.getDefaultCategoryId();
            ArrayList<CategoryItem> sections = new ArrayList<>();
            sections.add(category);
            fetchFeed(false, 1, sections, null, null, null, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        pages.clear();
    }

    /**
     * Fetches one page for every section: on a multi-section page only the category_detail
     * sections, page 1 with startIndex + itemCount records; otherwise every section, PAGE_SIZE
     * records of the given page. With inBackground a kept page is delivered first, then the view
     * shows its loading state until the fresh page replaces it (refresh true).
     */
    public void fetchFeed(final boolean inBackground, int page, ArrayList<CategoryItem> sections,
                          final FeedLoadListener loadListener, final FeedErrorListener errorListener,
                          final FeedViewCallback viewCallback, boolean multiSection, final boolean refresh) {
        for (int i = 0; i < sections.size(); i++) {
            final CategoryItem section = sections.get(i);
            final int position = i;
            if (multiSection && !"category_detail".equalsIgnoreCase(section.sectionType)) {
                continue;
            }
            final String url = multiSection
                    ? buildUrl(section.id, 1, section.startIndex + section.itemCount)
                    : buildUrl(section.id, page, PAGE_SIZE);

            final boolean shownKept = inBackground && !refresh && pages.containsKey(url);
            if (shownKept && loadListener != null) {
                deliver(loadListener, pages.get(url), position, false);
            }
            if (inBackground && viewCallback != null) {
                viewCallback.setLoading(true);
            }

            ApiClient.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (inBackground && viewCallback != null) {
                        viewCallback.setLoading(false);
                    }
                    ArrayList<Post> posts = parsePosts(response);
                    if (posts == null) {
                        if (errorListener != null) {
                            errorListener.onError();
                        }
                        return;
                    }
                    pages.put(url, posts);
                    if (loadListener != null) {
                        deliver(loadListener, posts, position, refresh || shownKept);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (inBackground && viewCallback != null) {
                        viewCallback.setLoading(false);
                    }
                    if (errorListener != null) {
                        errorListener.onError();
                    }
                }
            });
        }
    }

    private void deliver(FeedLoadListener listener, ArrayList<Post> posts, int position, boolean refresh) {
        ArrayList<ArrayList<Post>> items = new ArrayList<>();
        // A copy, so the caller's ad inserts and clears do not change the kept page.
        items.add(new ArrayList<>(posts));
        listener.onFeedLoaded(items, position, refresh);
    }

    private String buildUrl(String categoryId, int page, int records) {
        String objectFormat = "full";
        try {
            objectFormat = AppConfig.getInstance(context).settings.objectFormat;
        } catch (Exception e) {
            e.printStackTrace();
        }
        objectFormat = objectFormat == null || TextUtils.isEmpty(objectFormat) ? "full" : objectFormat;
        return AppConfig.listPostsUrl + AppConfig.getInstance(context).feedKey
                + "/category/" + categoryId + "/page/" + page + "/record/" + records + "/object/" + objectFormat;
    }

    /**
     * Reads {"status":true,"data":{"posts":[...]}}. Returns null when status is false, posts is
     * missing or empty.
     */
    private ArrayList<Post> parsePosts(JSONObject response) {
        try {
            if (!response.optBoolean("status", true)) {
                return null;
            }
            JSONArray array = response.getJSONObject("data").getJSONArray("posts");
            if (array.length() == 0) {
                return null;
            }
            ArrayList<Post> posts = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                posts.add(new Post(context, array.getJSONObject(i)));
            }
            return posts;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
