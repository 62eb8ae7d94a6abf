/*
 * Runs the search screen. A toolbar SearchView asks the server for keyword suggestions on each
 * keystroke, and a submitted query loads up to 20 matching posts into a feed list; voice input
 * feeds the same SearchView. Views are bound in onCreate, but the SearchView, its close button and
 * the suggestion adapter only exist after onCreateOptionsMenu, so voice and intent results that
 * write to searchView depend on the menu having been created. Suggestion and search requests share
 * the request tag "search", so starting either one cancels whichever is pending. On start the
 * screen also opens the local Realm database and reads recent tags of saved posts from the default
 * category into recentTags.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;
import com.ralvotor.whitelabel.mvp.SavedPost;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;
import com.ralvotor.whitelabel.other.network.CachedApiLoader;
import com.ralvotor.whitelabel.other.network.RequestManager;
import com.ralvotor.whitelabel.starsamachar.R;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class SearchActivityNew extends BaseActivity  {

    Context context;
    SearchView searchView;
    ListView suggestionList;
    SuggestionAdapter suggestionAdapter;
    RelativeLayout suggestionContainer;
    CardView searchCard;
    RecyclerView resultsRecycler ;
    private BaseFeedAdapter resultsAdapter;
    /**
     * Result posts. The same list object is handed to each BaseFeedAdapter as its only section, so
     * clearing it and notifying the adapter empties the screen.
     */
    ArrayList<Post> posts = new ArrayList<>();
    /**
     * Rows shown by SuggestionAdapter. fetchSuggestions refills this same list in place, so the
     * adapter sees the new titles after notifyDataSetChanged.
     */
    private ArrayList<String> suggestionTitles = new ArrayList<>();
    private ImageView micButton;
    private RelativeLayout topLayout;
    private PulsatorLayout pulsator;
    private RelativeLayout parentLayout;
    /**
     * Set when a suggestion row is tapped, just before its query is submitted.
     */
    private boolean fromSuggestion;
    private ImageView closeButton;
    TextView noArticleView;
    ProgressBar progressBar;
    /**
     * When true, the next onQueryTextChange skips fetching suggestions. A suggestion tap sets it
     * so that putting the chosen title into the box does not reopen the suggestion list. It is
     * cleared by that change or by the submit that follows.
     */
    boolean suppressQuery=false;

    @Override
    public void onBackPressed() {
        // The exit animation pair mirrors the entry pair set in onCreate, sliding the screen back
        // out to the right.
        super.onBackPressed();
        overridePendingTransition(R.anim.side_navigation_fade_in, R.anim.side_navigation_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be chosen before setContentView inflates the layout. A white toolbar,
        // compared ignoring case, gets the light theme and any other color gets the dark one.
        if(AppConfig.getInstance(this).design.toolbar.backgroundColor.equalsIgnoreCase("#FFFFFF"))
            setTheme(R.style.AppThemeLight);
        else
            setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Voice Text Display");

        overridePendingTransition(R.anim.side_navigation_in_from_right, R.anim.side_navigation_fade_out);

        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));

        Helper.applyActionBarStyle(SearchActivityNew.this);

        //Set Title in ActionBar
        getSupportActionBar().setTitle("");
        // Wraps the title in the configured toolbar font color; that color string must parse with
        // Color.parseColor or onCreate throws.
        SpannableString spannableString = new SpannableString(getSupportActionBar().getTitle());
        spannableString.setSpan(new ForegroundColorSpan(Color
                .parseColor(AppConfig.getInstance(SearchActivityNew.this).design.toolbar.fontColor)), 0,
                spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(spannableString);


        context = this;
        Logger.loggingEnabled= Helper.checkDebuggable(context);
        searchCard = (CardView) findViewById(R.id.searchCard);
        micButton = (ImageView) findViewById(R.id.micImageViewTop);

        pulsator = (PulsatorLayout) findViewById(R.id.pulsatorTop);
        parentLayout = (RelativeLayout) findViewById(R.id.parentRelativeLayout);
        topLayout = (RelativeLayout) findViewById(R.id.relativeLayoutTop);

        // With voice search on, the pulsing mic header is shown. On a white toolbar the pulse is
        // black so it stays visible; otherwise it uses the toolbar color.
        if(AppConfig.currentInstance().settings.search.voiceEnabled){
            pulsator.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            if(AppConfig.getInstance(SearchActivityNew.this).design.toolbar.backgroundColor.equalsIgnoreCase("#FFFFFF")) {
                pulsator.setColor(Color.parseColor("#000000"));
            }else {
                pulsator.setColor(Color.parseColor(AppConfig.getInstance(SearchActivityNew.this).design.toolbar.backgroundColor));
            }
            pulsator.start();
        }else {
            pulsator.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
        }
        suggestionList = (ListView) findViewById(R.id.searchSuggestion);
        suggestionContainer = (RelativeLayout) findViewById(R.id.rl_searchSuggetion);
        // Tapping the container outside the list dismisses the suggestions.
        suggestionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                suggestionContainer.setVisibility(View.GONE);
            }
        });
        // Returning false lets the list still handle the touch, such as scrolling or item taps,
        // after the keyboard is hidden; the results list below does the same.
        suggestionList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        noArticleView = (TextView) findViewById (R.id.noArticleFound);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        //Track Event in Analytics
        try{
            // Analytics failures are swallowed so they cannot stop the screen from opening.
            AnalyticsHelper.sendScreenView("SearchScreen", this);
        }catch (Exception e){}
        resultsRecycler = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        resultsRecycler.setLayoutManager(new LinearLayoutManager(this));
        noArticleView.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceSearch();
            }
        });
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        resultsRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        // This must run after context is set above, because initRealm uses it.
        applyDefaultCategory();
    }

    /**
     * Tags gathered from saved posts. collectTags appends to this shared list and returns it, so
     * callers get the same object back.
     */
    private List<String> recentTags = new ArrayList<>();
    /**
     * Splits the comma-separated tag string without trimming or dropping duplicates: "a, b,a" adds
     * "a", " b" and "a".
     */
    private List<String> collectTags(SavedPost savedPost) {

        String[] tags = savedPost.getTags().split(",");

        recentTags.addAll(Arrays.asList(tags));

        return recentTags;
    }
    /**
     * Reads saved posts of the given category, oldest timestamp first, and collects their tags
     * until the list holds at least 8. The limit is checked only before each post, so one post can
     * push past it: with 6 tags collected and a post tagged "x,y,z", the list ends at 9. If no
     * post matches, recentTags is returned unchanged from any earlier load.
     */
    private List<String> loadTagsByCategory(String categoryId) {
        closeRealm();

        // The query runs inside a transaction. If the commit fails, closeRealm is called before
        // the error propagates to the caller.
        realm.beginTransaction();
        RealmResults<SavedPost> results = realm
                .where(SavedPost.class)
                .equalTo("categoryId", categoryId)
                .findAll()
                .sort("timestamp", Sort.ASCENDING);

        try {
            realm.commitTransaction();
        } catch (Throwable e) {
            closeRealm();
            throw e;
        }
        if(results != null && results.size() > 0) {
            // The list is cleared only when there are results to replace it.
            recentTags.clear();

            for (SavedPost savedPost : results) {
                if (recentTags.size() < 8) {
                    recentTags=collectTags(savedPost);
                } else
                    break;
            }
        }
        return recentTags;
    }

    /**
     * Picks the category whose tags are loaded. The starting choice is the second home category
     * when home is enabled with more than one item, else the first entry of
     * MainActivityNewDesign.allCategories. Any entry in allCategories whose non-null id matches
     * the configured default id, ignoring case, replaces that choice, and the first match wins.
     * The fallback branch needs allCategories to be non-empty.
     */
    private void applyDefaultCategory() {

        // Realm must be open before loadTagsByCategory queries it.
        initRealm();

        String defaultCategoryId = AppConfig.currentInstance().settings.getDefaultCategoryId();
        CategoryItem category = AppConfig.currentInstance().design.home.homeEnabled && AppConfig.currentInstance().design.home.categoryItems!=null && AppConfig.currentInstance().design.home.categoryItems.size()>1 ?
                AppConfig.currentInstance().design.home.categoryItems.get(1) : MainActivityNewDesign.allCategories.get(0);
        for (int i = 0; i < MainActivityNewDesign.allCategories.size(); i++) {
            if(MainActivityNewDesign.allCategories.get(i).id!=null &&
                    MainActivityNewDesign.allCategories.get(i).id.equalsIgnoreCase(defaultCategoryId)) {
                category = MainActivityNewDesign.allCategories.get(i);

                break;
            }
        }

        loadTagsByCategory (category.id);
    }

    /**
     * Requests suggestion titles for the partial query and switches the screen from the results
     * list to the suggestion list.
     */
    private void fetchSuggestions(String query) {
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.cancelAll("search");
        //register to feed url response
        new CachedApiLoader(this) {
            @Override
            protected void init() {

            }

            @Override
            protected void onSuccess(JSONObject response, String url) {
                try {
                    // While suggestions are shown the results list is hidden and, with voice
                    // enabled, the mic header comes back.
                    resultsRecycler.setVisibility(View.GONE);
                    if(AppConfig.currentInstance().settings.search.voiceEnabled){
                        pulsator.setVisibility(View.VISIBLE);
                        topLayout.setVisibility(View.VISIBLE);
                    }

                    // Expects {"data":[{"post_title":...},...]}. A missing key or field throws
                    // into the catch, which drops the suggestions and shows the results list
                    // again.
                    JSONArray results = response.getJSONArray("data");
                    suggestionTitles.clear();
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject object = results.getJSONObject(i);
                        suggestionTitles.add(object.getString("post_title"));
                    }
                    suggestionContainer.setVisibility(View.VISIBLE);
                    suggestionList.setVisibility(View.VISIBLE);
                    searchCard.setVisibility(View.VISIBLE);

                    if(suggestionTitles != null) {
                        // An empty response hides the container and card that were just made
                        // visible, so no empty box stays on screen.
                        if (suggestionTitles.size() == 0) {
                            suggestionContainer.setVisibility(View.GONE);
                            searchCard.setVisibility(View.GONE);
                        }
                        // The adapter is created in onCreateOptionsMenu, so it can still be null
                        // if a response arrives before the menu exists.
                        if (suggestionAdapter != null)
                            suggestionAdapter.notifyDataSetChanged();
                    }


                } catch (Exception ex) {
                    topLayout.setVisibility(View.GONE);
                    pulsator.setVisibility(View.GONE);
                    resultsRecycler.setVisibility(View.VISIBLE);
                    suggestionContainer.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                }

            }

            @Override
            protected void onFailure(VolleyError error, String url) {

                // On a network failure the screen falls back to the results list.
                suggestionContainer.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.VISIBLE);
                searchCard.setVisibility(View.GONE);
            }
        }.loadData(buildSuggestUrl(query), true, "search");
    }

    /**
     * Initialises Realm with a default configuration that deletes the local database instead of
     * migrating it when the stored schema no longer matches, so saved posts are lost on such a
     * change. It then opens the default instance into realm.
     */
    private void initRealm() {
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        realm = Realm.getDefaultInstance();
    }

    /**
     * Clears old results, shows the progress bar and requests matching posts; each success builds
     * a fresh BaseFeedAdapter over posts.
     */
    private void searchPosts(String query) {

        // Because the adapter shares the posts list, clearing it and notifying removes the
        // previous results before the new request runs.
        if(posts.size()>0){
            posts.clear();
            resultsAdapter.notifyDataSetChanged();
        }
        noArticleView.setVisibility(View.GONE);
        pulsator.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        resultsRecycler.setVisibility(View.VISIBLE);

        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.cancelAll("search");
        //register to feed url response
        new CachedApiLoader(this) {
            @Override
            protected void init() {

            }

            @Override
            protected void onSuccess(JSONObject response, String url) {
                progressBar.setVisibility(View.INVISIBLE);
                try {
                    // Expects {"data":{"posts":[...]}}. A missing key, or a post that Post cannot
                    // build, throws into the catch, which shows the no-article text.
                    JSONArray postsArray = response.getJSONObject("data").getJSONArray("posts");
                    if(postsArray.length() == 0) {
                        noArticleView.setVisibility(View.VISIBLE);
                    }
                    else {
                        noArticleView.setVisibility(View.GONE);
                        posts.clear();
                        for (int index = 0; index < postsArray.length(); index++) {
                            JSONObject object = postsArray.getJSONObject(index);
                            Post post = new Post(context, object);
                            posts.add(post);
                        }

                        // BaseFeedAdapter takes parallel lists of categories and post sections.
                        // One "news" category with one section presents the results as a single
                        // plain feed, with category taps ignored.
                        CategoryItem category = new CategoryItem();
                        category.type = "news";

                        ArrayList<CategoryItem> allCategories = new ArrayList<>();
                        allCategories.add(category);


                        ArrayList<ArrayList<Post>> allPosts = new ArrayList<>();
                        allPosts.add(posts);
                        resultsAdapter = new BaseFeedAdapter(allPosts, false, allCategories, SearchActivityNew.this, false) {
                            @Override
                            public void onCategoryClick(CategoryItem category) {
                                // doNothing
                            }

                            @Override
                            public void onLoadingChanged(boolean isLoading) {
                            }
                        };
                        resultsRecycler.setAdapter(resultsAdapter);
                    }
                }catch (Exception ex) {
                    noArticleView.setVisibility(View.VISIBLE);
                    ex.printStackTrace();
                }

            }

            @Override
            protected void onFailure(VolleyError error, String url) {
                // The progress bar is hidden whether the request succeeds or fails.
                progressBar.setVisibility(View.INVISIBLE);
                noArticleView.setVisibility(View.VISIBLE);
            }
        }.loadData(buildSearchUrl(query), true, "search");


    }

    /**
     * Builds the search URL for the first page of 20 results and logs the search to analytics each
     * time it is called. The query is form-encoded, so "a b/c" gives searchUrl + feedKey +
     * "/keyword/a+b%2Fc/page/1/record/20/object/full/recency/true".
     */
    private String buildSearchUrl(String query) {
        AnalyticsHelper.logUserSearch(context, query);
        String mediaFormat = "full";
        try {
            // The object format falls back to "full" when reading the config throws or the value
            // is null or empty.
            mediaFormat = AppConfig.getInstance(context).settings.objectFormat;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaFormat = mediaFormat == null || TextUtils.isEmpty(mediaFormat) ? "full" : mediaFormat;

        String encodedQuery="";
        // If encoding throws, the keyword segment stays empty.
        try { encodedQuery= URLEncoder.encode(query,"utf-8"); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        return AppConfig.searchUrl + AppConfig.currentInstance().feedKey
                + "/keyword/" + encodedQuery + "/page/1/record/20/object/" + mediaFormat + "/recency/true";
    }
    private Realm realm;
    private void closeRealm() {
        try {
            boolean isClosed=realm != null && realm.isClosed();

            if(isClosed)
                realm.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as buildSearchUrl but uses suggestKeywordsUrl, with no paging
     * parameters and no analytics logging.
     */
    private String buildSuggestUrl(String query) {
        String mediaFormat = "full";
        try {
            mediaFormat = AppConfig.getInstance(context).settings.objectFormat;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaFormat = mediaFormat == null || TextUtils.isEmpty(mediaFormat) ? "full" : mediaFormat;

        // Reserved characters are escaped as in buildSearchUrl, but a space stays "%20": "a b/c"
        // becomes "a%20b%2Fc", while buildSearchUrl would send "a+b%2Fc".
        try { query = URLEncoder.encode(query, "utf-8").replace("+", "%20"); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
        return AppConfig.suggestKeywordsUrl + AppConfig.currentInstance().feedKey
                + "/keyword/" + query + "/object/" + mediaFormat  + "/recency/true";
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        //If Voice Recognition is successful then it returns RESULT_OK
        if(resultCode == RESULT_OK && intent != null) {

            // 1234 is the request code passed by startVoiceSearch, so only voice results are
            // handled here.
            if(requestCode == 1234) {
                ArrayList<String> textMatchList = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The recognizer lists matches best first, so the first is used. Setting it
                // without submitting triggers onQueryTextChange, so it fetches suggestions rather
                // than running a search.
                String message = textMatchList.get(0);
                // searchView is assigned in onCreateOptionsMenu and must exist when this result
                // arrives.
                searchView.setQuery(String.valueOf(message), false);
            }

        }
    }

    /**
     * Launches the system speech recognizer in the app's configured locale, or in the device
     * locale tag such as "en-US" when none is configured. If no recognizer is installed,
     * ActivityNotFoundException is caught and a toast is shown.
     */
    private void startVoiceSearch() {

        Intent voiceSearch = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH); //Intent Action Recognition = ACTION_RECOGNIZE_SPEECH
        String language = AppConfig.getInstance(context).getLocale();
        if (Helper.isNotEmpty(language)) {
            voiceSearch.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language); //Intent Extra Language

        } else {
            voiceSearch.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag()); //Intent Extra Language
        }
        try {
            startActivityForResult(voiceSearch, 1234);
        } catch (ActivityNotFoundException e) {
            //If Voice Recognition is not successful then it will throw an exception
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    //Handling the intent

    private void handleIntent(Intent intent)
    {
        // Search intents delivered through SearchManager put their query into the box without
        // submitting it.
        if(Intent.ACTION_SEARCH.equals(intent.getAction())){
            String query = intent.getStringExtra(SearchManager.QUERY);
            searchView.setQuery(String.valueOf(query), false);
        }
    }


    /**
     * getCurrentFocus returns null when no view has focus; the exception that follows is caught
     * and printed, so nothing else happens.
     */
    private void hideKeyboard(){
        try{
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow
                    (getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // searchView and closeButton become usable from here on; every handler that touches them
        // relies on this menu having been created.
        searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);

        searchView.setFocusableInTouchMode(false);

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // The toolbar mic item is hidden, and voice input goes through micButton in the layout.
        // The item still gets an icon colored for the toolbar, and onOptionsItemSelected still
        // handles it.
        MenuItem actionMenuItem = menu.findItem(R.id.action_mice);
        actionMenuItem.setVisible(false);

        int searchIconColor= Color.parseColor("#ffffff");
        try {
            searchIconColor= AppConfig.getInstance(SearchActivityNew.this).design.toolbar.backgroundColor.equalsIgnoreCase("#FFFFFF") ?
                    Color.parseColor("#000000") : Color.parseColor("#ffffff");
        }catch (Exception e){e.printStackTrace();}

        actionMenuItem.setIcon(
                new com.joanzapata.iconify.IconDrawable(this, com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_microphone).color(searchIconColor).actionBarSize());

        // With voice disabled the box opens expanded at once; setIconifiedByDefault(false) below
        // then shows the field expanded in both cases.
        if(!AppConfig.currentInstance().settings.search.voiceEnabled ){
        searchView.setIconified( false);


        }else searchView.setIconified( true);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search News");

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the whole suggestion container. Gaining focus hides only the
                // list and card, which the next suggestion response shows again.
                if (!hasFocus) {
                    suggestionContainer.setVisibility(View.GONE);
                } else {
                    suggestionList.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                }
            }
        });
        suggestionAdapter = new SuggestionAdapter(this, R.layout.search_result,suggestionTitles);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The query comes from the tag the row view carries, not from the list position.
                String tag = (String)view.getTag();
                suppressQuery=true;
                fromSuggestion=true;
                // Submitting with true fires onQueryTextChange first, which consumes
                // suppressQuery, and then onQueryTextSubmit.
                searchView.setQuery(tag, true);

            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets SearchView carry out its default close handling after the
                // views are reset.
                resetSearchViews();
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchPosts(query);
                suggestionContainer.setVisibility(View.GONE);
                // Clearing the flag here covers a tapped suggestion identical to the current text,
                // where no text change fires to consume it.
                suppressQuery=false;
                searchCard.setVisibility(View.GONE);

                // Returning false leaves SearchView's default submit action in place as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // The close button is shown only while the box holds text.
                closeButton.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);

                if(suppressQuery) suppressQuery=false;
                else {
                    // Clearing the box returns to the idle screen instead of requesting
                    // suggestions for an empty keyword.
                    if (query.equalsIgnoreCase(""))
                    {

                        suggestionContainer.setVisibility(View.GONE);
                        searchCard.setVisibility(View.GONE);
                        resetSearchViews();
                    }
                    else
                        fetchSuggestions(query);
                }

                return false;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = searchView.getQuery().toString();

                closeButton.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });


        return true;
    }

    /**
     * Keeps the mic header hidden while results are on screen, that is, when posts is non-empty
     * and the results list is not GONE. Otherwise it brings the header back if voice is enabled
     * and hides the no-article text.
     */
    private void resetSearchViews() {

        suggestionContainer.setVisibility(View.GONE);
        if(posts.size() >= 1 && resultsRecycler.getVisibility()!=View.GONE){
            pulsator.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
        }
        else { if(AppConfig.currentInstance().settings.search.voiceEnabled){
            pulsator.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        }noArticleView.setVisibility(View.GONE); }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Both handled items return true to mark the selection consumed; any other item goes
            // to the superclass.
            case R.id.action_mice:
                startVoiceSearch();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
