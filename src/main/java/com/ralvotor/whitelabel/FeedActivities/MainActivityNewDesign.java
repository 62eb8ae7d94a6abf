/*
 * Runs the app's home feed screen. On creation it sets the toolbar theme, inflates either a
 * top-tabs layout or a drawer layout, and fetches the category menu over the network, falling back
 * to a cached copy. The menu JSON becomes CategoryItem trees: navCategories holds the visible
 * top-level items plus built-in drawer entries, and allCategories holds every parsed top-level
 * item. showCategory turns one category into pageCategories, which FeedPagerAdapter renders as
 * feed or brief fragments in a ViewPager. The options menu is rebuilt from toolbar config with
 * fixed ids 1 to 10 and category shortcuts from 11, and onOptionsItemSelected dispatches by those
 * ids. The static instance is set first in onCreate, and many methods read it, including the
 * static scheduleNewsAlarm.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amazonaws.AmazonClientException;
import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.audio.RecentReadStoryActivity;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.awsPush.client.PushClient;
import com.ralvotor.whitelabel.awsPush.manager.PushTopic;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.BreakingNewsLoader;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.ToolbarItem;
import com.ralvotor.whitelabel.config.model.CategoryLayout;
import com.ralvotor.whitelabel.config.model.CategoryLayoutConfig;
import com.ralvotor.whitelabel.config.model.GradientSpec;
import com.ralvotor.whitelabel.config.model.HomeConfig;
import com.ralvotor.whitelabel.config.model.MenuConfig;
import com.ralvotor.whitelabel.config.model.ToolbarConfig;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityReceiver;
import com.ralvotor.whitelabel.other.Textviews.MenuTextView;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.SecurePreferences;
import com.ralvotor.whitelabel.other.helper.ReadStatusDatabase;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.other.utilities.CustomAlertDialogActivity;
import com.ralvotor.whitelabel.starsamachar.R;
import com.ralvotor.whitelabel.weather.WeatherDescription;
import com.ralvotor.whitelabel.weather.WeatherFetcher;
import com.ralvotor.whitelabel.weather.WeatherLocation;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import com.squareup.picasso.Picasso;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WeatherFetcher.WeatherCallback so that each WeatherFetcher created here reports back
 * through onWeatherLoaded. That callback stores the data for openWeather and writes the
 * temperature into the weather menu item.
 */
public class MainActivityNewDesign extends BaseActivity implements WeatherFetcher.WeatherCallback {


    private static final String TAG = MainActivityNewDesign.class.getSimpleName();
    FeedPagerAdapter pagerAdapter;
    /**
     * Assigned at the start of onCreate. Helpers, listeners and the static scheduleNewsAlarm all
     * read it, so none of them may run before onCreate. It always points at the most recently
     * created instance of this screen.
     */
    static MainActivityNewDesign instance;
    /**
     * Every top-level category parsed from the menu, hidden ones included, in menu order.
     * loadMenuFromJson clears and refills it, and openCategory searches it by id, so categories
     * missing from the drawer can still be opened.
     */
    public static ArrayList<CategoryItem> allCategories = new ArrayList<>();
    /**
     * The request code that onActivityResult compares against to recognise a place-picker result.
     * That result carries a new city for the current page and for the weather fetch.
     */
    public static int placePickerRequestCode = 100;
    private ToolbarConfig toolbarConfig;
    /**
     * Visible top-level categories, followed in drawer mode by the built-in entries. Indexes match
     * the drawer's group positions. In tab mode they also match pager pages, because showCategory
     * then uses this same list as pageCategories.
     */
    ArrayList<CategoryItem> navCategories = new ArrayList<>();
    private RelativeLayout adLayout;
    RelativeLayout leftDrawerLayout;
    ViewPager pager;
    PagerSlidingTabStrip tabs;
    private static DrawerLayout drawerLayout;
    private static ExpandableListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    MenuTextView titleText;
    MenuTextView categoryHeader;
    Toolbar toolbar;
    ProgressBar progressBar;
    private KProgressHUD progressHud;
    /**
     * The page number last passed to showCategory. refreshIfStale passes it back in when it
     * reloads the shown category.
     */
    int displayMode;
    private boolean firstTimeBrief;
    /**
     * Two slots: the last clicked drawer group, then the child within it. The child slot is -1
     * when the group itself was clicked. The array is created as {0, 1} in setupNavigation and
     * handed to each DrawerAdapter.
     */
    int[] expandedPosition;
    RelativeLayout noInternetLayout;
    private static AlarmReceiver alarmReceiver;
    private CategoryItem currentCategory;
    String tabBackgroundColor;
    private MenuItem weatherMenuItem;
    private WeatherData weatherData;
    private ReadStatusDatabase readStatusDatabase;
    private boolean homeAdded;
    private Map<String, LanguageItem> languageMap = new HashMap<>();
    ImageView toolbarIcon;
    String previousTitle = "";
    /**
     * Set again on every showCategory call. shouldRefresh compares the current time with it to
     * decide whether the shown category is stale.
     */
    long lastRefreshTime = System.currentTimeMillis();
    /**
     * The categories the pager shows, one page each. FeedPagerAdapter reads its size for the page
     * count and its items for fragments and tab titles. showCategory replaces the list object
     * rather than editing it, apart from appending the single category it just created.
     */
    ArrayList<CategoryItem> pageCategories = new ArrayList<>();
    /**
     * The ids given to category shortcut items in the last options-menu build. The default branch
     * of onOptionsItemSelected matches clicked ids against this list.
     */
    ArrayList<Integer> menuItemIds = new ArrayList<>();
    /**
     * Tooltip targets queued by showHomeTooltips. showTooltip hands them to a TapTargetSequence,
     * which starts once the first, separately shown target is tapped.
     */
    private List<TapTarget> tooltips = new ArrayList<>();
    private TapTarget currentTooltip;
    public ArrayList<ToolbarItem> menuCategories = new ArrayList<>();
    /**
     * Toolbar items keyed by name, for example "search" or "weather". A fixed menu item is added
     * only when its has-flag in toolbarConfig is set and its key is present here.
     */
    private HashMap<String, ToolbarItem> menuItemsByName = new HashMap<>();
    /**
     * Set by showHomeTooltips when any item after the first is shown as "never". Such an item sits
     * in the overflow menu, so an extra tooltip is added for the overflow button.
     */
    private boolean hasNeverMenuItem = false;
    private ArrayList<String> readPostIds = new ArrayList<>();
    /**
     * Drawer choices are parked in pendingChildItem and pendingDrawerItem by the click listeners.
     * onDrawerClosed shows each non-null one and then clears it.
     */
    private CategoryItem pendingChildItem;
    private CategoryItem pendingDrawerItem;
    /**
     * Registered with LocalBroadcastManager for the "breaking_news" action in onResume and
     * unregistered in onPause. Each broadcast reloads the breaking-news strip with isFromPush set
     * to true.
     */
    private final BroadcastReceiver breakingNewsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivityNewDesign.this.refreshBreakingNews(true);
        }
    };

    /**
     * Registered while the screen is in front: losing the network is told with the app's message.
     */
    private final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(new ConnectivityReceiver.ConnectivityListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected() {
            Toast.makeText(MainActivityNewDesign.this, AppConfig.getInstance(MainActivityNewDesign.this).networkUnavailableMessage, Toast.LENGTH_SHORT).show();
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canShowAds = false;
        tabBackgroundColor = "#EE6100";
        // Must come before initViews, which passes instance to the preference helpers and to
        // KProgressHUD.create. Later setup code and scheduleNewsAlarm read it as well.
        instance = this;
        try {
            // Push topics are subscribed only when an ARN is configured and the user's push
            // setting is on. Any exception is printed, and screen setup carries on without push.
            if (PushConfig.awsAndroidArn != null && !TextUtils.isEmpty(PushConfig.awsAndroidArn)
                    && Helper.isPushEnabled(getApplicationContext())) {
                registerPush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bar's theme, picked by its colour as initViews picks it, must be set before the
        // layout is inflated for the inflated views to take it.
        if (AppConfig.getInstance(this).design.toolbar.backgroundColor.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        // The menu type picks between two layouts. "TopTabsPagerMenu" gives the tabbed layout and
        // any other value gives the drawer layout. If reading the config throws, for example
        // because menuType is null, the drawer layout is used.
        try {
            if (AppConfig.getInstance(this).design.menu.menuType.equalsIgnoreCase("TopTabsPagerMenu")) {
                setContentView(R.layout.activity_main_tabs_menu);
            } else {
                setContentView(R.layout.activity_main_new_design);
            }
        } catch (Exception e) {
            setContentView(R.layout.activity_main_new_design);
        }
        // The order matters. initViews creates toolbar, pagerAdapter, progressBar and
        // noInternetLayout, and setupNavigation uses all of them: the drawer toggle needs the
        // toolbar, initPager attaches the adapter, and the menu fetch shows the spinner.
        initViews();
        setupNavigation();
        Helper.runHomeStartupTasks(instance);
        logHomeScreen();
        // A tapped push notification opens its story over the home screen.
        if (Helper.isNotEmpty(getIntent().getStringExtra("post_id")))
            Helper.openPostOrFallback(this, getIntent().getStringExtra("post_id"), true, "");
    }

    /**
     * opacity is a percentage, so 25 becomes an outer-circle alpha of 0.25. Dismissing the first
     * target, or failing to show it, stores the "homePageToolTip" pref. setupNavigation schedules
     * the tour only while that pref is empty, so after dismissal or failure it stops being
     * scheduled.
     */
    private void showTooltip(final int backgroundColor, final int textColor, View showCaseFor,
                             String tooltipText, final int opacity) {

        final TapTargetSequence tooltipSequence = new TapTargetSequence(this);

        try {
            // The queued targets are loaded into the sequence here, but the sequence only starts
            // from onTargetClick of the first target. If showing the first target throws, the
            // catch starts the sequence at once instead.
            tooltipSequence.targets(tooltips);
            TapTargetView.showFor(this,
                    TapTarget.forView(showCaseFor, tooltipText)
                            .drawShadow(true)
                            .dimColor(R.color.black)
                            .outerCircleAlpha(opacity / 100f)
                            .textColorInt(textColor)
                            .targetCircleColor(R.color.black)
                            .transparentTarget(true)
                            .outerCircleColor(backgroundColor)
                            .cancelable(false),
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView tooltipView) {
                            super.onTargetClick(tooltipView);
                            tooltipSequence.start();
                        }

                        @Override
                        public void onTargetDismissed(TapTargetView tooltipView, boolean userInitiated) {
                            Helper.putStringPref(instance, MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");
                        }

                        @Override
                        public void onTargetLongClick(TapTargetView tooltipView) {
                            super.onTargetLongClick(tooltipView);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            tooltipSequence.start();
            Helper.putStringPref(instance, MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");
        }
    }

    /**
     * Points a tooltip at a toolbar menu item. imageResId is used as that item's id, and the
     * caller passes getViewId(). Returns null when building the target throws, and the caller then
     * leaves it out of the queue.
     */
    private TapTarget buildTooltipWithIcon(final int backgroundColor, final int textColor, int imageResId,
                                             String tooltipText, final int opacity) {
        TapTarget currentTooltip;

        try {

            currentTooltip = TapTarget
                    .forToolbarMenuItem(toolbar,
                            imageResId, tooltipText)
                    .drawShadow(true)
                    .outerCircleAlpha(opacity / 100f)

                    .dimColor(R.color.black)
                    .textColorInt(textColor)
                    .targetCircleColor(R.color.black)
                    .transparentTarget(true)
                    .outerCircleColor(backgroundColor);
        } catch (Exception e) {
            e.printStackTrace();
            currentTooltip = null;
        }
        return currentTooltip;
    }

    /**
     * Points a tooltip at the toolbar's overflow button, which holds the items shown as "never".
     * Returns null when building fails.
     */
    private TapTarget buildTooltip(final int backgroundColor, final int textColor,
                                     String tooltipText, final int opacity) {
        TapTarget currentTooltip;

        try {

            currentTooltip = TapTarget
                    .forToolbarOverflow(toolbar,
                            tooltipText)
                    .drawShadow(true)
                    .outerCircleAlpha(opacity / 100f)
                    .dimColor(R.color.black)
                    .textColorInt(textColor)
                    .targetCircleColor(R.color.black)
                    .transparentTarget(true)
                    .outerCircleColor(backgroundColor);
        } catch (Exception e) {
            e.printStackTrace();
            currentTooltip = null;
        }

        return currentTooltip;
    }

    /**
     * Matches on id, case-insensitively. It searches top-level
     * categories and then their direct subcategories only, and returns null when nothing matches.
     */
    private CategoryItem findCategoryById(String id) {
        for (int outerIndex = 0; outerIndex < navCategories.size(); outerIndex++) {
            // navCategories also holds the built-in entries with ids "0" to "8", so an id equal to
            // one of those matches that entry before any deeper search.
            if (navCategories.get(outerIndex).id.equalsIgnoreCase(id)) {
                return navCategories.get(outerIndex);
            }
            // Each top-level item built in this class is given a non-null subcategory list, so
            // this loop needs no null check at that level. Lists two levels down are not searched.
            for (int innerIndex = 0; innerIndex < navCategories.get(outerIndex).subCategories.size(); innerIndex++) {
                if (navCategories.get(outerIndex).subCategories.get(innerIndex).id.equalsIgnoreCase(id)) {
                    return navCategories.get(outerIndex).subCategories.get(innerIndex);
                }
            }
        }
        return null;
    }


    /**
     * The screen name is the saved language value with a space in front, followed directly by
     * "Home Screen". For example, a stored "EN" gives " ENHome Screen". If reading the pref
     * throws, the name is plain "Home Screen".
     */
    private void logHomeScreen() {
        String previousLang;
        try {
            previousLang = " " + Helper.getPrefString(MainActivityNewDesign.instance, ChooseLanguage.class.getName(), "selected_language_value");
        } catch (Exception e) {
            e.printStackTrace();
            previousLang = "";
        }
        try {
            AnalyticsHelper.sendScreenView(previousLang + "Home Screen", MainActivityNewDesign.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // Toolbar config comes from the AppConfig singleton. menuCategories and menuItemsByName
        // are both taken from it, so tooltips, shortcuts and fixed items all read the same items.
        toolbarConfig = AppConfig.getInstance(this).design.toolbar;
        menuCategories = toolbarConfig.items;
        menuItemsByName = toolbarConfig.itemsByKey;
        // Defaults to true. FeedPagerAdapter sets it to false, and stores false, the first time a
        // brief page becomes primary.
        firstTimeBrief = Helper.getPrefBoolean(instance, MainActivityNewDesign.class.getName(), "first_time_brief", Boolean.valueOf(true));
        RelativeLayout appBackground = (RelativeLayout) findViewById(R.id.appBackground);
        // Created here but attached to the ViewPager only in initPager, which setupNavigation
        // calls.
        pagerAdapter = new FeedPagerAdapter(getSupportFragmentManager());
        appBackground.setBackgroundColor(Color.parseColor(AppConfig.currentInstance().design.backgroundColor));
        toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
        String logoUrl = AppConfig.getInstance(this).toolbarLogoUrl;
        if (logoUrl != null && !TextUtils.isEmpty(logoUrl)) {
            Picasso.with(this).load(logoUrl).placeholder(R.drawable.splash_text).into(toolbarIcon);
        }
        // The logo stays hidden until showCategory or the drawer callbacks decide whether the logo
        // or the title text is shown.
        toolbarIcon.setVisibility(View.INVISIBLE);
        titleText = (MenuTextView) findViewById(R.id.titleText);
        categoryHeader = (MenuTextView) findViewById(R.id.categoryHeaderIfLogoUsed);
        categoryHeader.setBackgroundColor(Color.parseColor(toolbarConfig.backgroundColor));
        titleText.setTextColor(Color.parseColor(toolbarConfig.fontColor));
        categoryHeader.setTextColor(Color.parseColor(toolbarConfig.fontColor));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyActionBarStyle(this);
        getSupportActionBar().setTitle("");
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(Color.parseColor(toolbarConfig.iconColor), PorterDuff.Mode.SRC_ATOP);
        // The up arrow is a copy of the support back icon tinted with the toolbar icon colour
        // through SRC_ATOP, so it matches the other toolbar icons.
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.INVISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.pw_spinner);
        displayMode = 1;
        if (toolbarConfig.backgroundColor.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        adLayout = (RelativeLayout) findViewById(R.id.adrelativeLayout);
        // A cancellable spinner. It is shown when a drawer pick or a back press starts loading a
        // category, and dismissed at the end of showCategory once a category is shown.
        progressHud = KProgressHUD.create(instance).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true).setAnimationSpeed(2).setDimAmount(0.3F);
        // Passing false reschedules the popular-news alarm only when the configured time differs
        // from the one last stored.
        scheduleNewsAlarm(false);
    }

    private void showHomeTooltips() {
        // Tooltip text is black on a white toolbar (compared case-insensitively with "#ffffff")
        // and white on any other colour.
        String backgroundColor = toolbarConfig.backgroundColor;
        int textColorRes;
        if (backgroundColor.equalsIgnoreCase("#ffffff")) {
            textColorRes = R.color.black;
        } else {
            textColorRes = R.color.white;
        }
        // the first item gets its own tooltip below, the rest are queued
        for (int i = 1; i < menuCategories.size(); i++) {
            // Only items shown as "always" with non-empty tooltip text get a queued tooltip,
            // because only those have their own button in the toolbar to point at.
            String tooltipText = menuCategories.get(i).getTooltip();
            if (menuCategories.get(i).getShowAs().equalsIgnoreCase("always") && tooltipText != null && !tooltipText.isEmpty()) {
                currentTooltip = buildTooltipWithIcon(textColorRes, Color.parseColor(backgroundColor),
                        menuCategories.get(i).getViewId(), menuCategories.get(i).getTooltip(), 25);
                if (currentTooltip != null) {
                    tooltips.add(currentTooltip);
                }
            } else if (menuCategories.get(i).getShowAs().equalsIgnoreCase("never")) {
                hasNeverMenuItem = true;
            }
        }
        if (hasNeverMenuItem) {
            currentTooltip = buildTooltip(textColorRes, Color.parseColor(backgroundColor),
                    getResources().getString(R.string.more), 25);
            if (currentTooltip != null) {
                tooltips.add(currentTooltip);
            }
        }
        // The first item's tooltip is shown whatever its showAs value, and its target is looked up
        // by its view id in the current layout.
        if (menuCategories.size() > 0) {
            showTooltip(textColorRes, Color.parseColor(backgroundColor),
                    findViewById(menuCategories.get(0).getViewId()), menuCategories.get(0).getTooltip(), 25);
        }
    }

    /**
     * The synthetic home entry uses id "0" and type "home" and has no subcategories. onBackPressed
     * checks the "home" type to decide whether to offer the exit prompt. For one specific package
     * name it also gets a fixed colour.
     */
    private CategoryItem createHomeCategory(HomeConfig homeCategory) {
        CategoryItem category = new CategoryItem("0", homeCategory.name, "home", homeCategory.icon,
                new ArrayList<CategoryItem>(), "");
        final String package_name = getPackageName();
        if (package_name.equalsIgnoreCase("com.thestatesman.news")) {
            category.color = "#EE6100";
        }
        return category;
    }

    /**
     * Reads each subcategory with the opt getters, so a missing key gives "" or false. As a
     * result, a subcategory without "is_visible" is dropped. Nested children are parsed
     * recursively only when non-empty, so a leaf subcategory keeps a null child list.
     */
    private ArrayList<CategoryItem> parseSubCategories(JSONObject category, int position, HomeConfig homeCategory) {
        JSONArray subCategoryArray = category.optJSONArray("sub_category");
        ArrayList<CategoryItem> subCategories = new ArrayList<>();
        for (int j = 0; subCategoryArray != null && j < subCategoryArray.length(); j++) {

            JSONObject subCategoryObject = subCategoryArray.optJSONObject(j);
            String subCategoryId = subCategoryObject.optString("id");
            String subCategoryName = subCategoryObject.optString("name");
            String subCategoryIcon = subCategoryObject.optString("icon");
            String subCategoryAPI = subCategoryObject.optString("type");
            boolean is_subCategory_visible = subCategoryObject.optBoolean("is_visible");
            String subCategoryURL = "";
            try {
                subCategoryURL = subCategoryObject.optString("webpage_link");
            } catch (Exception ex) {
            }
            ArrayList<CategoryItem> sub_to_subCategories = null;
            if (subCategoryObject.optJSONArray("sub_category") != null && subCategoryObject.optJSONArray("sub_category").length() > 0) {
                sub_to_subCategories = parseSubCategories(subCategoryObject, position, homeCategory);
            }
            CategoryItem subCategory = new CategoryItem(subCategoryId, subCategoryName, subCategoryAPI,
                    subCategoryIcon, sub_to_subCategories, subCategoryURL);

            // When home renders as a subcategory, it is inserted ahead of the first subcategory of
            // the category at position 0. Because this happens inside the loop, a first category
            // with no subcategory entries gets no home entry. homeAdded stays set for the life of
            // the activity, so the entry is inserted at most once.
            if (homeCategory != null && homeCategory.homeEnabled && position == 0 && !homeAdded) {
                if (homeCategory.renderAsSubcategory) {
                    subCategories.add(createHomeCategory(homeCategory));
                    homeAdded = true;
                }
            }

            // Example: for position 0 with home as a subcategory,
            // [{"id":"12","is_visible":true},{"id":"13"}] gives [home, 12]. Entry 13 is left out
            // because its missing flag reads as false.
            if (is_subCategory_visible) {
                subCategories.add(subCategory);
            }
        }
        return subCategories;
    }

    /**
     * position indexes toolbarConfig.items, which is the same list as menuCategories. Web pages open
     * outside the pager, categories with children open a separate screen, and all others are shown
     * here.
     */
    private void openMenuCategory(int position) {
        // getCategory() may be null, for example for a toolbar item that is not linked to a
        // category. In that case the else branch shows a snackbar, or a toast if the snackbar
        // cannot be made.
        CategoryItem category = toolbarConfig.items.get(position).getCategory();
        if (category != null) {
            if (category.type.equalsIgnoreCase("webpage")) {
                openWebPage(category);
            } else if (category.subCategories != null && category.subCategories.size() > 0) {
                startActivity(new Intent(this, CustomCategoryActivity.class).putExtra("custom_cat_object", category));
            } else {
                showCategory(category, 1, false, false);
            }
        } else {
            try {
                Snackbar.make(findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(MainActivityNewDesign.instance, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * A remote icon replaces the default one asynchronously when its bitmap arrives. A null, empty
     * or "default" URL keeps the bundled icon. If the request cannot be started, the default is
     * set again.
     */
    private void loadMenuIcon(Drawable defaultIcon, final MenuItem item, String iconUrl) {
        if (iconUrl != null && !TextUtils.isEmpty(iconUrl) && !iconUrl.equalsIgnoreCase("default")) {
            try {
                if (iconUrl != null && !TextUtils.isEmpty(iconUrl)) {
                    Glide.with(MainActivityNewDesign.instance).load(iconUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                    item.setIcon(new BitmapDrawable(MainActivityNewDesign.this.getResources(), bitmap));
                                }
                            });
                }
            } catch (Exception e) {
                item.setIcon(defaultIcon);
                e.printStackTrace();
            }
        } else {
            item.setIcon(defaultIcon);
        }
    }

    private void addCategoryMenuItems(Menu menu, Drawable icon) {
        // Cleared first because onCreateOptionsMenu runs again after every invalidateOptionsMenu.
        // Without this, stale ids would pile up and match items that no longer exist.
        menuItemIds.clear();
        for (int i = 0; i < menuCategories.size(); i++) {
            String type = menuCategories.get(i).getType();
            if (type.equalsIgnoreCase("category")) {
                // category shortcuts use ids from 11 up, after the fixed toolbar items
                MenuItem item = menu.add(0, i + 11, menuCategories.get(i).getOrder(), menuCategories.get(i).getCategory().name);
                menuItemIds.add(Integer.valueOf(i + 11));
                if (menuCategories.get(i).getShowAs().equalsIgnoreCase("always")) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                } else if (menuCategories.get(i).getShowAs().equalsIgnoreCase("ifroom")) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                } else {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
                item.setIcon(icon);
                loadMenuIcon(icon, item, menuCategories.get(i).getCategory().icon);
            }
        }
    }

    /**
     * Replaces the item's button with a custom image view sized 80 by 50 dp. Taps on an action
     * view are handled by the view itself, so it gets its own listener, which opens the same
     * live-TV URL as menu case 3.
     */
    private void setLiveTvActionView(MenuItem item, Drawable icon) {
        item.setActionView(R.layout.livetv_imageview);
        ImageView actionView = (ImageView) item.getActionView();
        actionView.setImageDrawable(icon);
        actionView.setPadding(10, 0, 20, 0);
        actionView.setLayoutParams(new LinearLayout.LayoutParams((int) Helper.dipToPixels(instance, 80.0F), (int) Helper.dipToPixels(instance, 50.0F)));
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.openLink(MainActivityNewDesign.this, AppConfig.getInstance(MainActivityNewDesign.instance).settings.features.liveTv.url);
            }
        });
    }

    /**
     * The passed icon is shown while loading and again on error. On success the bitmap becomes the
     * icon and showAsAction is applied again with the value the caller passed.
     */
    private void loadMenuItemIcon(final MenuItem item, Drawable placeholder, String iconUrl, final int showAsAction) {
        try {
            Glide.with(MainActivityNewDesign.instance).load(iconUrl).asBitmap().placeholder(placeholder).error(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            item.setIcon(new BitmapDrawable(MainActivityNewDesign.instance.getResources(), bitmap)).setShowAsAction(showAsAction);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed toolbar items use "always", "ifroom" or anything else, which means the overflow.
     * Overflow items get no icon and show only their title. For one specific package name, id 3 in
     * the first two modes gets the live-TV action view instead of an icon.
     */
    private void addMenuItem(MenuItem parentItem, Menu menu, Drawable icon, ToolbarItem toolbarItem, int itemId, String title) {
        MenuItem item = menu.add(0, itemId, toolbarItem.getOrder(), title);
        if (toolbarItem.getShowAs().equalsIgnoreCase("always")) {
            if (instance.getPackageName() != null && instance.getPackageName().equalsIgnoreCase("com.indiatv.livetv") && itemId == 3) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                setLiveTvActionView(item, icon);
            } else {
                item.setIcon(icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (toolbarItem.getIconUrl() != null && !toolbarItem.getIconUrl().isEmpty() && !toolbarItem.getIconUrl().equalsIgnoreCase("default")) {
                    loadMenuItemIcon(item, icon, toolbarItem.getIconUrl(), MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }
        } else if (toolbarItem.getShowAs().equalsIgnoreCase("ifroom")) {
            if (instance.getPackageName() != null && instance.getPackageName().equalsIgnoreCase("com.indiatv.livetv") && itemId == 3) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                setLiveTvActionView(item, icon);
            } else {
                item.setIcon(icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                if (toolbarItem.getIconUrl() != null && !toolbarItem.getIconUrl().isEmpty() && !toolbarItem.getIconUrl().equalsIgnoreCase("default")) {
                    loadMenuItemIcon(item, icon, toolbarItem.getIconUrl(), MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
            }
        } else {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    /**
     * getJSONArray throws before any list is cleared. A response without "data" therefore leaves
     * earlier categories in place, with only the spinner hidden. After parsing, drawer mode
     * appends the built-in entries in a fixed order, and the first navigation item is shown.
     */
    private void loadMenuFromJson(JSONObject response) {
        // main progress bar
        progressBar.setVisibility(View.GONE);
        try {
            JSONArray dataArray = response.getJSONArray("data");

            navCategories.clear();
            allCategories.clear();


            // check if home is the first item
            HomeConfig homeCategory;
            try {
                homeCategory = AppConfig.getInstance(instance).design.home;

            } catch (Exception e) {
                e.printStackTrace();
                homeCategory = null;
            }
            // Home enabled but not rendered as a subcategory becomes the first entry of both
            // lists. In the other case, parseSubCategories inserts it inside the first category.
            if (homeCategory != null && homeCategory.homeEnabled) {
                if (!homeCategory.renderAsSubcategory) {
                    CategoryItem home = createHomeCategory(homeCategory);
                    navCategories.add(home);
                    allCategories.add(home);
                }
            }

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject category = dataArray.getJSONObject(i);
                parseCategory(category, i);
            }

            // Built-in drawer entries are added only in drawer mode. Their type strings
            // ("Notifications", "Today's Horoscope", "Recent Stories", "Weather", "epaper",
            // "language", "favorite", "settings") are the exact values DrawerGroupClickListener
            // branches on.
            if (!(AppConfig.getInstance(instance).design.menu.menuType.equalsIgnoreCase("TopTabsPagerMenu"))) {
                if (AppConfig.getInstance(MainActivityNewDesign.instance).settings.features.showNotifications) {
                    CategoryItem notificationCategory = new CategoryItem("1", "Notifications",
                            "Notifications", "",
                            new ArrayList<CategoryItem>(), "");
                    navCategories.add((notificationCategory));
                }

                if (AppConfig.getInstance(MainActivityNewDesign.instance).settings.features.showHoroscope) {
                    CategoryItem horoscope = new CategoryItem("7", "Today's Horoscope",
                            "Today's Horoscope", "",
                            new ArrayList<CategoryItem>(), "");
                    navCategories.add(horoscope);
                }
                if (AppConfig.getInstance(MainActivityNewDesign.instance).settings.features.showRecentStories) {
                    CategoryItem recentReadStories = new CategoryItem("5", "Recent Stories",
                            "Recent Stories", "",
                            new ArrayList<CategoryItem>(), "");
                    navCategories.add((recentReadStories));
                }


                if (AppConfig.getInstance(MainActivityNewDesign.instance).settings.features.showWeather) {
                    CategoryItem weather = new CategoryItem("6", "Weather",
                            "Weather", "",
                            new ArrayList<CategoryItem>(), "");
                    navCategories.add(weather);
                    // Adding the weather entry also starts a fetch for the saved city. The result
                    // comes back through onWeatherLoaded.
                    try {
                        String city = Helper.getPrefString(MainActivityNewDesign.instance, WeatherLocation.class.getName(), "CITY");
                        new WeatherFetcher(MainActivityNewDesign.instance, MainActivityNewDesign.this, city);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (AppConfig.getInstance(instance).epaperEnabled) {
                    CategoryItem category = new CategoryItem("2", "E-Paper", "epaper",
                            "", new ArrayList<CategoryItem>(), "");
                    navCategories.add(category);
                }


                if (AppConfig.getInstance(MainActivityNewDesign.instance).settings.modules.languageConfig.enabled) {
                    CategoryItem language = new CategoryItem("8", "Language", "language",
                            "", new ArrayList<CategoryItem>(), "");

                    navCategories.add(language);
                }
                // Saved Articles and Settings are added unconditionally in drawer mode. So in that
                // mode navCategories is never empty here, and the no-internet branch below can
                // only be reached in tab mode.
                CategoryItem bookmark = new CategoryItem("3", "Saved Articles",
                        "favorite", "", new ArrayList<CategoryItem>(), "");
                navCategories.add(bookmark);

                CategoryItem settings = new CategoryItem("4", "Settings",
                        "settings", "", new ArrayList<CategoryItem>(), "");
                navCategories.add(settings);
            }
            if (!(AppConfig.getInstance(instance).design.menu.menuType.equalsIgnoreCase("TopTabsPagerMenu"))) {
                drawerList.setAdapter(new DrawerAdapter(MainActivityNewDesign.instance, navCategories, expandedPosition));
            }
            if (navCategories.size() == 0) {
                noInternetLayout.setVisibility(View.VISIBLE);
            } else {
                // A fresh CategoryItem copied from the first entry, so that setting its colour
                // leaves the list entry unchanged. Its subcategory list is still the same list
                // object.
                CategoryItem currentCategory = new CategoryItem(
                        navCategories.get(0).id,
                        navCategories.get(0).name,
                        navCategories.get(0).type,
                        navCategories.get(0).icon,
                        navCategories.get(0).subCategories,
                        navCategories.get(0).webpageLink);
                final String package_name = getPackageName();
                if (package_name.equalsIgnoreCase("com.thestatesman.news")) {
                    currentCategory.color = "#EE6100";
                }
                showCategory(currentCategory, 1, false, false);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Visible categories go into navCategories. Every parsed category goes into allCategories, so
     * openCategory can still find hidden ones by id. If reading the home config throws, home is
     * passed as null and no home subcategory is inserted.
     */
    private void parseCategory(JSONObject category, int i) {
        HomeConfig homeCategory = null;
        try {
            homeCategory = AppConfig.getInstance(instance).design.home;

        } catch (Exception e) {
            e.printStackTrace();
        }
        String categoryId = category.optString("id");
        String categoryName = category.optString("name");
        String categoryIcon = category.optString("icon");
        String categoryAPI = category.optString("type");
        boolean is_category_visible = category.optBoolean("is_visible");
        String categoryURL = "";
        try {
            categoryURL = category.optString("webpage_link");
        } catch (Exception ex) {
        }
        ArrayList<CategoryItem> subCategories = parseSubCategories(category, i, homeCategory);
        CategoryItem cate = new CategoryItem(categoryId, categoryName, categoryAPI, categoryIcon, subCategories, categoryURL);

        if (is_category_visible) {
            navCategories.add(cate);
        }

        allCategories.add(cate);
    }

    /**
     * Static, and it uses instance, so it must not run before onCreate. The configured time is
     * "HH:MM". For example, a stored "08:00" and a configured "09:15" schedule a daily alarm at
     * hour 9, minute 15 and store "09:15". A malformed time throws inside the try, so nothing is
     * stored and the next call tries again.
     */
    public static void scheduleNewsAlarm(boolean force) {
        if (AppConfig.getInstance(instance).settings.popularNews.isEnabled()) {
            try {
                String popularNewsTime = Helper
                        .getPrefString(MainActivityNewDesign.instance, MainActivityNewDesign.class.getName(), "popularNewsTime");
                String newTimings = AppConfig.getInstance(instance).settings.popularNews.getTime();
                // check if new timings are same as old timings

                if (!popularNewsTime.equalsIgnoreCase(newTimings) || force) {
                    String[] splitted = newTimings.split(":");

                    alarmReceiver = new AlarmReceiver();
                    alarmReceiver.scheduleDailyAlarm(MainActivityNewDesign.instance, Integer.parseInt(splitted[0]), Integer.parseInt(splitted[1]));
                    Helper.putStringPref(MainActivityNewDesign.instance, MainActivityNewDesign.class.getName(), "popularNewsTime", newTimings);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isFromPush is true when called from the breaking-news broadcast and false from onResume.
     * BreakingNewsLoader fills the inner linear layout of the breaking-news bar.
     */
    private void refreshBreakingNews(boolean isFromPush) {
        // shows the breaking news strip when the feature is enabled
        try {
            if (AppConfig.getInstance(this).settings.features.showBreakingNews) {
                final LinearLayout layout = (LinearLayout) findViewById(R.id.breakingnewsrelativeLayout)
                        .findViewById(R.id.linearLayout);
                BreakingNewsLoader breakingNews =
                        new BreakingNewsLoader(this,
                                layout, isFromPush);
                breakingNews.load();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs a view of the category
     *
     * @param category
     */
    private void logCategoryView(CategoryItem category) {
        AnalyticsHelper.logCategoryView(MainActivityNewDesign.instance, category);

        try {
            AnalyticsHelper.sendScreenView(category.name, MainActivityNewDesign.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void registerPush() {
        // Enables push notifications
        PushManager.getInstance(this);
        // The client may be null, which subscribeEndpoints checks before reading its topics.
        PushClient endpointManager = PushManager.getInstance().getPushClient();
        try {
            subscribeEndpoints(endpointManager);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void subscribeEndpoints(PushClient endpointManager) {
        if (endpointManager != null) {
            // Topics are copied into a list before iterating. Only topics not yet subscribed are
            // subscribed, using "default".
            Collection endpointValues = endpointManager.getTopics().values();
            List listOfValues = new ArrayList<>(endpointValues);
            for (int i = 0; i < listOfValues.size(); i++) {
                PushTopic endPoint = (PushTopic) listOfValues.get(i);

                if (endPoint != null) {
                    try {
                        if (!endPoint.isSubscribed()) {
                            endpointManager.subscribe(endPoint, "default");
                        }
                    } catch (AmazonClientException ex) {
                        // ignored
                    }


                }
            }
        }
    }

    private void openPopularNews() {
        startActivity(new Intent(instance, PopularNewsActivity.class));
    }

    private void openChooseLanguage() {
        startActivity(new Intent(getBaseContext(), ChooseLanguage.class));
    }

    /**
     * Tab font, colours and text size come from the menu config. For one specific package name,
     * text and indicator are white and the background comes from tabBackgroundColor, which
     * onPageSelected updates. Text size is tabTextSize in tab mode and the menu font size
     * otherwise, converted from sp to pixels.
     */
    private void setupTabs() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setTypeface(Typeface.createFromAsset(instance.getAssets(), "fonts/menutext.ttf"), 0);
        tabs.setViewPager(pager);
        tabs.setBackgroundColor(Color.parseColor(AppConfig.getInstance(instance).design.menu.tabBackgroundColor));
        if (instance.getPackageName().equalsIgnoreCase("com.thestatesman.news") && currentCategory != null) {
            tabs.setBackgroundColor(Color.parseColor(currentCategory.color));
        }
        tabs.setTextColor(Color.parseColor(AppConfig.getInstance(instance).design.menu.tabTextColor));
        tabs.setIndicatorColor(Color.parseColor(AppConfig.getInstance(this).design.menu.tabIndicatorColor));
        if (instance.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabs.setTextColor(Color.WHITE);
            tabs.setIndicatorColor(Color.WHITE);
        }
        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabs.setBackgroundColor(Color.parseColor(tabBackgroundColor));
        }
        String menuType = AppConfig.getInstance(instance).design.menu.menuType;
        int textSize = Helper.spToPixels((float) (menuType != null && !TextUtils.isEmpty(menuType) && menuType.equalsIgnoreCase("TopTabsPagerMenu")
                        ? AppConfig.getInstance(this).design.menu.tabTextSize : AppConfig.getInstance(this).design.menu.font.size),
                instance);
        tabs.setTextSize(textSize);
        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabs.setTextColor(Color.WHITE);
            tabs.setIndicatorColor(Color.WHITE);
        }
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page the user lands on is logged as a category view. For one specific
                // package name, the tab colour follows the selected category's colour and the menu
                // is rebuilt, because onCreateOptionsMenu tints the search and e-paper icons for
                // that package with tabBackgroundColor.
                MainActivityNewDesign.this.logCategoryView(MainActivityNewDesign.this.pageCategories.get(position));
                if (MainActivityNewDesign.this.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                    MainActivityNewDesign.this.tabBackgroundColor = MainActivityNewDesign.this.navCategories.get(position).color;
                    MainActivityNewDesign.this.tabs.setBackgroundColor(Color.parseColor(MainActivityNewDesign.this.tabBackgroundColor));
                    MainActivityNewDesign.this.invalidateOptionsMenu();
                }
            }
        });
    }

    private boolean shouldRefresh() {
        // the shown category is reloaded once it is older than two minutes
        boolean refresh = true;
        try {
            // Example: 90 seconds after the last showCategory, the difference is 90000, which is
            // at most 120000, so there is no refresh. After 150 seconds the difference is 150000
            // and the category is reloaded.
            if (System.currentTimeMillis() - lastRefreshTime <= 120000) {
                refresh = false;
            }
        } catch (Exception e) {
        }
        return refresh;
    }

    private void loadBannerAd() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.adrelativeLayout)
                .findViewById(R.id.linearLayout);
        // Clearing first keeps repeated calls from onResume and onConfigurationChanged from
        // stacking several banners in the same layout.
        layout.removeAllViews();
        Helper.setupAd(layout, this, Boolean.valueOf(false), "Banner - bottom");
    }

    private void showLanguagePopup() {
        // anchored to the language toolbar item (id 2)
        View anchor = findViewById(2);
        // Popup entries are keyed in languageMap by their title text, so a click can find its
        // LanguageItem again. For one specific package name the titles are centred spans, and both
        // storing and lookup use String.valueOf of the title. The map is not cleared, so a
        // repeated name replaces the earlier item.
        ArrayList languages = Helper.getMenuItems();
        PopupMenu popupMenu = new PopupMenu(instance, anchor);
        for (int i = 0; i < languages.size(); i++) {
            String languageName = ((LanguageItem) languages.get(i)).getName();
            if (instance.getPackageName() != null && instance.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.siasat")) {
                SpannableString title = new SpannableString(languageName);
                title.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, title.length(), 0);
                popupMenu.getMenu().add(title);
                languageMap.put(String.valueOf(title), (LanguageItem) languages.get(i));
            } else {
                popupMenu.getMenu().add(languageName);
                languageMap.put(languageName, (LanguageItem) languages.get(i));
            }
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getGroupId();
                item.getMenuInfo();
                LanguageItem language;
                if (MainActivityNewDesign.instance.getPackageName() != null
                        && MainActivityNewDesign.instance.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.siasat")) {
                    language = MainActivityNewDesign.this.languageMap.get(String.valueOf(item.getTitle()));
                } else {
                    language = MainActivityNewDesign.this.languageMap.get(item.getTitle());
                }
                // The key and the display name are stored before the network check, so they
                // persist even offline. logHomeScreen reads the stored name on the next start.
                String languageKey = language.getKey();
                Helper.putStringPref(MainActivityNewDesign.instance, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", languageKey);
                Helper.putStringPref(MainActivityNewDesign.instance, ChooseLanguage.class.getName(), "selected_language_value", language.getName());
                if (Helper.isNetworkAvailable(MainActivityNewDesign.instance)) {
                    Helper.openLink(MainActivityNewDesign.instance, language.getLink());
                    // A language without a link of its own is this app's meta for that key.
                    if (!Helper.isNotEmpty(language.getLink())) {
                        Helper.fetchAppConfig(MainActivityNewDesign.instance, language.getPosition());
                    }
                } else {
                    try {
                        Snackbar.make(MainActivityNewDesign.this.findViewById(android.R.id.content),
                                "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivityNewDesign.instance, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Cached weather data is passed along only when it has details, so the weather screen can show
     * it without waiting. Request code 111 comes back to onActivityResult, which re-reads the
     * saved city.
     */
    private void openWeather() {
        Intent intent = new Intent(instance, WeatherDescription.class);
        if (weatherData != null && weatherData.getDetails() != null) {
            intent.putExtra("weatherData", weatherData);
        }
        startActivityForResult(intent, 111);
    }

    private void openSearch() {
        startActivity(new Intent(getBaseContext(), SearchActivityNew.class));
    }

    /**
     * The tapped view's tag must be a Post. In tab mode the loop does not break, so if ids repeat
     * the last matching page is the one selected. In drawer mode an unknown id does nothing, and a
     * found category is shown as a copy.
     */
    public void CategoryButtonTapped(View view) {
        Post post = (Post) view.getTag();
        if (AppConfig.getInstance(this).design.menu.menuType.equalsIgnoreCase("TopTabsPagerMenu")) {
            for (int i = 0; i < navCategories.size(); i++) {
                if (post.categoryId.equalsIgnoreCase(navCategories.get(i).id)) {
                    pager.setCurrentItem(i);
                }
            }
        } else {
            CategoryItem category = findCategoryById(post.categoryId);
            if (category == null) return;
            showCategory(new CategoryItem(category.id, category.name, category.type, category.icon, category.subCategories,
                    category.webpageLink), 1, false, false);
        }
    }

    /**
     * External links open in whatever app handles ACTION_VIEW. Other pages open in WebViewActivity
     * with the category name as the header.
     */
    public void openWebPage(CategoryItem category) {
        if (Helper.isExternalLink(category.webpageLink)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(category.webpageLink)));
        } else {
            Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
            intent.putExtra("url", category.webpageLink);
            intent.putExtra("header", category.name);
            startActivity(intent);
        }
    }

    /**
     * In drawer mode, the pages are the category's subcategories when it has more than one.
     * Otherwise there is a single page for the category itself, and singlePage forces that case.
     * In tab mode the pages are navCategories. For example, children [A, B, C] give three tabs,
     * and [A] alone gives one untabbed page of the parent.
     */
    public void showCategory(CategoryItem category, int page, Boolean refresh, boolean singlePage) {
        logCategoryView(category);
        lastRefreshTime = System.currentTimeMillis();
        if (!AppConfig.getInstance(this).design.menu.menuType.equalsIgnoreCase("TopTabsPagerMenu")) {
            if (!singlePage) {
                // Each branch first swaps in an empty list and notifies the adapter, then fills a
                // new list. Only after that does it decide whether the tab strip is visible.
                pageCategories = new ArrayList<>();
                pagerAdapter.notifyDataSetChanged();
                pageCategories = category.subCategories;
                if (pageCategories == null) {
                    pageCategories = new ArrayList<>();
                }
                if (category.subCategories != null) {
                    if (category.subCategories.size() > 1) {
                        tabs.setVisibility(View.VISIBLE);
                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        pageCategories = new ArrayList<>();
                        pagerAdapter.notifyDataSetChanged();
                        pageCategories.add(category);
                        tabs.setVisibility(View.GONE);
                    }
                } else {
                    pageCategories = new ArrayList<>();
                    pagerAdapter.notifyDataSetChanged();
                    pageCategories.add(category);
                    tabs.setVisibility(View.GONE);
                }
            } else {
                pageCategories = new ArrayList<>();
                pagerAdapter.notifyDataSetChanged();
                pageCategories.add(category);
                tabs.setVisibility(View.GONE);
            }
        } else {
            // In tab mode, pageCategories becomes the same list object as navCategories, not a
            // copy. Pager positions therefore equal navigation indexes, which openCategory and
            // CategoryButtonTapped rely on.
            pageCategories = navCategories;
            pagerAdapter.notifyDataSetChanged();
            tabs.setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
        if (pageCategories.size() == 1) {
            tabs.setVisibility(View.GONE);
        }
        // Detaching and reattaching the adapter makes the ViewPager discard its current pages and
        // rebuild them from the first page with the new count.
        pager.setAdapter(null);
        pager.setAdapter(pagerAdapter);
        tabs.notifyDataSetChanged();
        displayMode = page;
        toolbarIcon.setVisibility(View.INVISIBLE);
        if (category != null && navCategories.size() != 0) {
            this.currentCategory = category;
            toolbarIcon.setVisibility(View.INVISIBLE);
            // The inner tab-mode check can never pass here, because the outer condition already
            // excludes tab mode. Of the remaining branches, the title is left unchanged only when
            // singlePage is true and showCategoryTitle is on.
            if (!AppConfig.getInstance(this).design.toolbar.showLogo
                    && !AppConfig.getInstance(this).design.menu.menuType.equalsIgnoreCase("TopTabsPagerMenu")) {
                toolbarIcon.setVisibility(View.INVISIBLE);
                if (AppConfig.getInstance(this).design.menu.menuType.equalsIgnoreCase("TopTabsPagerMenu")) {
                    titleText.setText(category.name);
                } else if (!singlePage && AppConfig.getInstance(this).design.menu.showCategoryTitle) {
                    titleText.setText(category.name);
                } else if (!AppConfig.getInstance(this).design.menu.showCategoryTitle) {
                    titleText.setText(category.name);
                }
            } else {
                // With a logo, the title text is cleared and the logo shown. categoryHeader gets
                // the category name only for leaf categories, and it stays GONE either way.
                toolbarIcon.setVisibility(View.VISIBLE);
                titleText.setText("");
                if (AppConfig.getInstance(this).design.toolbar.showLogo) {
                    if (category.subCategories != null && category.subCategories.size() > 0) {
                        categoryHeader.setText("");
                        categoryHeader.setVisibility(View.GONE);
                    } else {
                        categoryHeader.setText(category.name);
                        categoryHeader.setVisibility(View.GONE);
                    }
                }
            }
            // Saved so that onDrawerClosed can put the title back after onDrawerOpened blanks it.
            previousTitle = titleText.getText().toString();
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        }
    }

    @Override
    public void onWeatherLoaded(WeatherData data) {
        try {
            // The data is stored even when there is no menu item to update, so openWeather can
            // pass it to the weather screen later.
            weatherData = data;
            if (weatherMenuItem != null && data != null) {
                weatherMenuItem.setTitle("" + data.getTemperature());
            } else {
                weatherMenuItem.setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initPager() {
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        Typeface typeface = Typeface.createFromAsset(instance.getAssets(), "fonts/menutext.ttf");
        categoryHeader.setTypeface(typeface);
    }

    /**
     * In drawer mode, a non-empty linkedCategoryId overwrites the id of the passed object itself.
     * The first category in allCategories with that id is then opened in CustomCategoryActivity,
     * falling back to the passed object. In tab mode the pager is moved to the matching navigation
     * index.
     */
    public void openCategory(CategoryItem category) {
        if (!AppConfig.getInstance(this).design.menu.menuType.equalsIgnoreCase("TopTabsPagerMenu")) {
            if (category.linkedCategoryId != null && !TextUtils.isEmpty(category.linkedCategoryId)) {
                category.id = category.linkedCategoryId;
            }
            CategoryItem target = category;
            for (int i = 0; i < allCategories.size(); i++) {
                if (allCategories.get(i).id != null && allCategories.get(i).id.equalsIgnoreCase(category.id)) {
                    target = allCategories.get(i);
                    break;
                }
            }
            startActivity(new Intent(this, CustomCategoryActivity.class).putExtra("custom_cat_object", target));
            return;
        }
        for (int i = 0; i < navCategories.size(); i++) {
            if (category.id.equalsIgnoreCase(navCategories.get(i).id)) {
                pager.setCurrentItem(i);
            }
        }
    }

    public void setupNavigation() {
        // Starts as group 0, child 1. The click listeners overwrite both slots on every drawer
        // click.
        expandedPosition = new int[2];
        expandedPosition[0] = 0;
        expandedPosition[1] = 1;
        MenuConfig menuConfig = AppConfig.getInstance(this).design.menu;
        GradientSpec menuBackground = menuConfig.background;
        if (!menuConfig.menuType.equalsIgnoreCase("TopTabsPagerMenu")) {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerList = (ExpandableListView) findViewById(R.id.left_drawer_list);
            leftDrawerLayout = (RelativeLayout) findViewById(R.id.left_drawer);
            drawerList.setBackgroundColor(Color.parseColor(menuConfig.backgroundColor));
            // A valid gradient spec is applied by Helper.applyMenuBackground. If that throws, or
            // there is no valid spec, the drawer uses the plain menu background colour.
            if (menuBackground != null && menuBackground.valid) {
                try {
                    Helper.applyMenuBackground(menuConfig, drawerList, leftDrawerLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                    leftDrawerLayout.setBackgroundColor(Color.parseColor(menuConfig.backgroundColor));
                }
            } else {
                leftDrawerLayout.setBackgroundColor(Color.parseColor(menuConfig.backgroundColor));
            }
            // With the group indicator removed, the drawer adapter's own row layout, which has an
            // iconExpandCollapse view, presents the expanded or collapsed state.
            drawerList.setGroupIndicator(null);
            drawerList.setOnGroupClickListener(new DrawerGroupClickListener());
            drawerList.setOnChildClickListener(new DrawerChildClickListener());
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name,
                    R.string.app_name) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    // categories picked in the drawer are loaded once it has closed
                    if (MainActivityNewDesign.this.pendingDrawerItem != null) {
                        MainActivityNewDesign.this.showCategory(MainActivityNewDesign.this.pendingDrawerItem, 1, false, false);
                        MainActivityNewDesign.this.pendingDrawerItem = null;
                    }
                    if (MainActivityNewDesign.this.pendingChildItem != null) {
                        MainActivityNewDesign.this.showCategory(MainActivityNewDesign.this.pendingChildItem, 1, false, false);
                        MainActivityNewDesign.this.pendingChildItem = null;
                    }
                    MainActivityNewDesign.this.toolbarIcon.setVisibility(View.INVISIBLE);
                    MainActivityNewDesign.this.titleText.setText(MainActivityNewDesign.this.previousTitle);
                    if (AppConfig.getInstance(MainActivityNewDesign.instance).design.toolbar.showLogo
                            || AppConfig.getInstance(MainActivityNewDesign.instance).design.menu.menuType
                            .equalsIgnoreCase("TopTabsPagerMenu")) {
                        MainActivityNewDesign.this.toolbarIcon.setVisibility(View.VISIBLE);
                        MainActivityNewDesign.this.titleText.setText("");
                    }
                    // Rebuilding the menu after the drawer closes brings the toolbar items back.
                    // onCreateOptionsMenu adds nothing while the drawer is open, which is why
                    // onDrawerOpened also invalidates the menu.
                    MainActivityNewDesign.this.invalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    MainActivityNewDesign.this.previousTitle = MainActivityNewDesign.this.titleText.getText().toString();
                    MainActivityNewDesign.this.titleText.setText("");
                    MainActivityNewDesign.this.toolbarIcon.setVisibility(View.VISIBLE);
                    MainActivityNewDesign.this.invalidateOptionsMenu();
                }
            };
            drawerLayout.setDrawerListener(drawerToggle);
        }
        initPager();
        setupTabs();
        // navCategories is empty on the first call from onCreate, so the menu is loaded then. The
        // else branch serves later calls, after the lists are already filled.
        if (navCategories.size() == 0) {
            String menuUrl = Helper.buildShowAllUrl(this);
            noInternetLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            if (AppConfig.getInstance(this).shouldFetchMenu()) {
                ApiClient.getInstance(MainActivityNewDesign.instance)
                        .requestJson(menuUrl, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                MainActivityNewDesign.this.progressBar.setVisibility(View.INVISIBLE);
                                if (response != null) {
                                    // cache the menu for offline starts
                                    try {
                                        SecurePreferences prefs = SecurePreferences.getInstance(MainActivityNewDesign.instance, "AppConfig");
                                        // The raw response is cached before its status is checked.
                                        // The error path and the no-fetch path can then build the
                                        // menu offline from the last response received.
                                        prefs.put("menu", response.toString());
                                        prefs.commit2();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    try {
                                        // A false status leaves the screen with the spinner hidden
                                        // and nothing shown. A missing "status" key, or any
                                        // exception while loading the menu, shows the no-internet
                                        // layout instead.
                                        if (response.getBoolean("status")) {
                                            MainActivityNewDesign.this.loadMenuFromJson(response);
                                            if (Helper.getPrefString(MainActivityNewDesign.instance, MainActivityNewDesign.class.getName(),
                                                    "homePageToolTip").isEmpty()) {
                                                // The tooltip tour waits two seconds so the options
                                                // menu has been built. It runs only while the
                                                // "homePageToolTip" pref is empty and the toolbar
                                                // has visible items.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (MainActivityNewDesign.this.toolbar.getMenu().hasVisibleItems()) {
                                                            MainActivityNewDesign.this.showHomeTooltips();
                                                        }
                                                    }
                                                }, 2000L);
                                            }
                                        }
                                    } catch (Exception e1) {
                                        MainActivityNewDesign.this.noInternetLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network error the last cached menu is used. With no cache
                                // the spinner gives way to the no-internet layout.
                                String cachedMenu = SecurePreferences.getInstance(MainActivityNewDesign.instance, "AppConfig")
                                        .get("menu", "");
                                if (cachedMenu != null && !TextUtils.isEmpty(cachedMenu)) {
                                    try {
                                        MainActivityNewDesign.this.loadMenuFromJson(new JSONObject(cachedMenu));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    MainActivityNewDesign.this.progressBar.setVisibility(View.INVISIBLE);
                                    MainActivityNewDesign.this.noInternetLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            } else {
                String cachedMenu = SecurePreferences.getInstance(MainActivityNewDesign.instance, "AppConfig")
                        .get("menu", "");
                // When config says not to fetch, the last cached menu is loaded directly.
                // loadMenuFromJson hides the spinner in that path.
                if (cachedMenu != null && !TextUtils.isEmpty(cachedMenu)) {
                    try {
                        loadMenuFromJson(new JSONObject(cachedMenu));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (!AppConfig.getInstance(MainActivityNewDesign.instance).design.menu.menuType.equalsIgnoreCase("TopTabsPagerMenu")) {
                drawerList.setAdapter(new DrawerAdapter(MainActivityNewDesign.instance, navCategories, expandedPosition));
            }
            // A first category with children opens its first child, titled with both names. For
            // example, "News" with first child "Sports" gives "News › Sports".
            if (navCategories.get(0).subCategories.size() == 0) {
                CategoryItem first = navCategories.get(0);
                showCategory(new CategoryItem(first.id, first.name, first.type, first.icon, first.subCategories, first.webpageLink),
                        1, false, false);
            } else {
                String title = navCategories.get(0).name + " \u203a " + navCategories.get(0).subCategories.get(0).name;
                CategoryItem firstChild = navCategories.get(0).subCategories.get(0);
                showCategory(new CategoryItem(firstChild.id, title, firstChild.type, firstChild.icon, firstChild.subCategories,
                        firstChild.webpageLink), 1, false, false);
            }
        }
    }

    /**
     * Only drawer mode reloads on return, and only when shouldRefresh reports the shown category
     * is older than two minutes. Exceptions from the reload are swallowed, so onResume carries on
     * with the banner and breaking news.
     */
    public void refreshIfStale() {
        try {
            if (!AppConfig.getInstance(this).design.menu.menuType.equalsIgnoreCase("TopTabsPagerMenu") && shouldRefresh()) {
                showCategory(currentCategory, displayMode, false, false);
            }
        } catch (Exception e) {
        }
    }

    public void openEpaper() {
        if (!AppConfig.getInstance(instance).design.menu.menuType.equalsIgnoreCase("TopTabsPagerMenu")) {
            drawerLayout.closeDrawer(leftDrawerLayout);
        }
        Helper.openEpaperHome(instance);
    }

    /**
     * Request code 1 makes onActivityResult refresh the current page, so articles changed in the
     * saved list show up on return.
     */
    public void openSavedArticles() {
        startActivityForResult(new Intent(getBaseContext(), BookmarkedPostsActivity.class), 1);
    }

    public void openSettings() {
        startActivity(new Intent(getBaseContext(), SettingsActivity.class));
    }

    /**
     * Each block casts the current page to FeedFragment and to BriefFragment in separate try
     * blocks. The cast that does not fit throws and is ignored, so whichever type the page has
     * gets its update.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (data != null) {
                // Request code 2 with data reloads read post ids from the database. A feed page
                // receives the ids, and a brief page is refreshed.
                readStatusDatabase = ReadStatusDatabase.getInstance(this);
                readPostIds.clear();
                // The read post ids are stored in readPostIds and passed to the feed page.
                readPostIds = readStatusDatabase.getReadIds(this);
                try {
                    ((FeedFragment) pagerAdapter.getItem(pager.getCurrentItem())).updateReadPosts(readPostIds);
                } catch (Exception e) {
                }
                try {
                    ((BriefFragment) pagerAdapter.getItem(pager.getCurrentItem())).refresh();
                } catch (Exception e) {
                }
            }
        } else if (requestCode == 1) {
            try {
                ((FeedFragment) pagerAdapter.getItem(pager.getCurrentItem())).refresh();
            } catch (Exception e) {
            }
            try {
                ((BriefFragment) pagerAdapter.getItem(pager.getCurrentItem())).refresh();
            } catch (Exception e) {
            }
        } else if (requestCode == 33) {
            try {
                ((FeedFragment) pagerAdapter.getItem(pager.getCurrentItem())).refresh();
            } catch (Exception e) {
            }
        } else if (requestCode == placePickerRequestCode) {
            // On success the picked place name goes to the current page, and weather is fetched
            // again when the weather menu item exists.
            if (resultCode == RESULT_OK) {
                String city = PlaceAutocomplete.getPlace(this, data).getName().toString();
                try {
                    ((FeedFragment) pagerAdapter.getItem(pager.getCurrentItem())).updateCity(city);
                    if (weatherMenuItem != null) {
                        new WeatherFetcher(MainActivityNewDesign.instance, this, city);
                    }
                } catch (Exception e) {
                }
            } else if (resultCode == 2) {
                PlaceAutocomplete.getStatus(this, data);
            }
        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            String city = Helper.getPrefString(MainActivityNewDesign.instance, WeatherLocation.class.getName(), "CITY");
            try {
                ((FeedFragment) pagerAdapter.getItem(pager.getCurrentItem())).updateCity(city);
                if (weatherMenuItem != null && weatherData != null) {
                    new WeatherFetcher(MainActivityNewDesign.instance, this, city);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // currentCategory is null until showCategory first runs. The exception this causes
            // falls through to the catch and the default back handling.
            if (currentCategory.type.equalsIgnoreCase("home")) {
                if (AppConfig.getInstance(this).confirmExit) {
                    startActivity(new Intent(MainActivityNewDesign.instance, CustomAlertDialogActivity.class)
                            .putExtra("MSG", "Are you sure you want to exit the app?"));
                    return;
                }
            } else if (navCategories.size() > 0) {
                // go back to the first category before leaving
                if (!TextUtils.equals(navCategories.get(0).id, currentCategory.id)) {
                    if (progressHud != null) {
                        progressHud.show();
                    }
                    showCategory(new CategoryItem(navCategories.get(0).id, navCategories.get(0).name, navCategories.get(0).type,
                            navCategories.get(0).icon, navCategories.get(0).subCategories, navCategories.get(0).webpageLink),
                            1, false, false);
                    return;
                }
                if (AppConfig.getInstance(this).confirmExit) {
                    Helper.showExitDialog(this);
                    return;
                }
            }
            super.onBackPressed();
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Reloads the banner ad after a configuration change reaches this screen.
        loadBannerAd();
    }

    /**
     * In drawer mode, while drawerLayout.isDrawerOpen(leftDrawerLayout) holds, no items are added. Otherwise
     * the fixed ids 1 to 10 built here must match the cases in onOptionsItemSelected, with
     * category shortcuts from 11 upward.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean created;
        if (!AppConfig.getInstance(MainActivityNewDesign.instance).design.menu.menuType.equalsIgnoreCase("TopTabsPagerMenu")
                && drawerLayout.isDrawerOpen(leftDrawerLayout)) {
            created = true;
        } else {
            // Every icon is tinted with the toolbar icon colour, apart from the live-TV drawable
            // and the overrides for specific package names below.
            IconDrawable searchIcon = new IconDrawable(this, FontAwesomeIcons.fa_search)
                    .color(Color.parseColor(toolbarConfig.iconColor)).actionBarSize();
            Drawable languageIcon = getResources().getDrawable(R.drawable.change_language);
            languageIcon.mutate().setColorFilter(Color.parseColor(toolbarConfig.iconColor), PorterDuff.Mode.SRC_ATOP);
            Drawable liveTvIcon = getResources().getDrawable(R.drawable.live_tv_icon);
            Drawable epaperIcon = new IconDrawable(this, FontAwesomeIcons.fa_newspaper_o)
                    .color(Color.parseColor(toolbarConfig.iconColor)).actionBarSize();
            IconDrawable popularIcon = new IconDrawable(MainActivityNewDesign.instance, MaterialIcons.md_trending_up)
                    .color(Color.parseColor(toolbarConfig.iconColor)).actionBarSize();
            IconDrawable horoscopeIcon = new IconDrawable(this, FontAwesomeIcons.fa_sun_o)
                    .color(Color.parseColor(toolbarConfig.iconColor)).actionBarSize();
            IconDrawable notificationIcon = new IconDrawable(this, FontAwesomeIcons.fa_bell)
                    .color(Color.parseColor(toolbarConfig.iconColor)).actionBarSize();
            IconDrawable bookmarkIcon = new IconDrawable(this, FontAwesomeIcons.fa_bookmark_o)
                    .color(Color.parseColor(toolbarConfig.iconColor)).actionBarSize();
            IconDrawable settingsIcon = new IconDrawable(MainActivityNewDesign.instance, MaterialIcons.md_settings)
                    .color(Color.parseColor(toolbarConfig.iconColor)).actionBarSize();
            IconDrawable categoryIcon = new IconDrawable(this, FontAwesomeIcons.fa_hacker_news)
                    .color(Color.parseColor(toolbarConfig.iconColor)).actionBarSize();
            if (getPackageName().equalsIgnoreCase("com.ibee.namasthetelangana")
                    || getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.navodayatimes")) {
                // For two specific package names, e-paper uses the bundled drawable. From API 21
                // it is loaded with the activity theme.
                epaperIcon = Build.VERSION.SDK_INT >= 21
                        ? getResources().getDrawable(R.drawable.epaper, MainActivityNewDesign.instance.getTheme())
                        : getResources().getDrawable(R.drawable.epaper);
            }
            if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                IconDrawable statesmanEpaperIcon = new IconDrawable(this, FontAwesomeIcons.fa_newspaper_o)
                        .color(Color.parseColor(tabBackgroundColor)).actionBarSize();
                searchIcon = new IconDrawable(this, FontAwesomeIcons.fa_search)
                        .color(Color.parseColor(tabBackgroundColor)).actionBarSize();
                epaperIcon = statesmanEpaperIcon;
            }
            // Category shortcuts are added first, then the fixed items with ids 1 to 10. Display
            // order comes from each item's getOrder, not from the order of these calls.
            addCategoryMenuItems(menu, categoryIcon);
            if (toolbarConfig.hasSearch) {
                if (menuItemsByName.containsKey("search")) {
                    addMenuItem(null, menu, searchIcon, menuItemsByName.get("search"), 1, "Search");
                }
            }
            if (toolbarConfig.hasChooseLanguage) {
                if (menuItemsByName.containsKey("choose_language")) {
                    addMenuItem(null, menu, languageIcon, menuItemsByName.get("choose_language"), 2, "Select Language");
                }
            }
            if (toolbarConfig.hasLiveTv) {
                if (menuItemsByName.containsKey("livetv")) {
                    addMenuItem(null, menu, liveTvIcon, menuItemsByName.get("livetv"), 3, "Live TV");
                }
            }
            if (toolbarConfig.hasEpaper) {
                if (menuItemsByName.containsKey("epaper")) {
                    addMenuItem(null, menu, epaperIcon, menuItemsByName.get("epaper"), 4, "E-Paper");
                }
            }
            if (toolbarConfig.hasPopularPost) {
                if (menuItemsByName.containsKey("popularPost")) {
                    addMenuItem(null, menu, popularIcon, menuItemsByName.get("popularPost"), 5, "Popular News");
                }
            }
            if (toolbarConfig.hasWeather && AppConfig.getInstance(MainActivityNewDesign.instance).settings.features.showWeather) {
                if (menuItemsByName.containsKey("weather")) {
                    // The weather item starts with the placeholder title "W" and no icon.
                    // onWeatherLoaded replaces the title with the temperature. Every menu rebuild,
                    // which happens on each drawer open or close, starts a new fetch.
                    weatherMenuItem = menu.add(0, 6, menuItemsByName.get("weather").getOrder(), "W");
                    if (menuItemsByName.get("weather").getShowAs().equalsIgnoreCase("always")) {
                        weatherMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    } else if (menuItemsByName.get("weather").getShowAs().equalsIgnoreCase("ifroom")) {
                        weatherMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    } else {
                        weatherMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    }
                }
                try {
                    String city = Helper.getPrefString(MainActivityNewDesign.instance, WeatherLocation.class.getName(), "CITY");
                    new WeatherFetcher(MainActivityNewDesign.instance, this, city);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (toolbarConfig.hasHoroscope) {
                if (menuItemsByName.containsKey("horoscope")) {
                    addMenuItem(null, menu, horoscopeIcon, menuItemsByName.get("horoscope"), 7, "Today's Horoscope");
                }
            }
            if (toolbarConfig.hasNotificationHub) {
                if (menuItemsByName.containsKey("notification_hub")) {
                    addMenuItem(null, menu, notificationIcon, menuItemsByName.get("notification_hub"), 8, "Notification Hub");
                }
            }
            if (toolbarConfig.hasFavourite) {
                if (menuItemsByName.containsKey("favourite")) {
                    addMenuItem(null, menu, bookmarkIcon, menuItemsByName.get("favourite"), 9, "Saved Articles");
                }
            }
            if (toolbarConfig.hasSetting) {
                if (menuItemsByName.containsKey("setting")) {
                    addMenuItem(null, menu, settingsIcon, menuItemsByName.get("setting"), 10, "Settings");
                }
            }
            created = super.onCreateOptionsMenu(menu);
        }
        return created;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The drawer toggle gets the first look, so the home button opens or closes the drawer. In
        // tab mode drawerToggle is null and this check is skipped.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            handled = true;
        } else {
            int itemId = item.getItemId();
            menuSwitch:
            switch (itemId) {
                case 1:
                    openSearch();
                    handled = true;
                    break;
                case 2:
                    // Shown as "always", the language item has a toolbar view with id 2, which the
                    // popup uses as its anchor. Otherwise the full language screen opens.
                    if (menuItemsByName.containsKey("choose_language")) {
                        if (menuItemsByName.get("choose_language").getShowAs().equalsIgnoreCase("always")) {
                            showLanguagePopup();
                        } else {
                            openChooseLanguage();
                        }
                    }
                    handled = true;
                    break;
                case 3:
                    Helper.openLink(this, AppConfig.getInstance(instance).settings.features.liveTv.url);
                    handled = true;
                    break;
                case 4:
                    openEpaper();
                    handled = true;
                    break;
                case 5:
                    startActivity(new Intent(this, PopularNewsActivity.class));
                    handled = true;
                    break;
                case 6:
                    openWeather();
                    handled = true;
                    break;
                case 7:
                    startActivity(new Intent(this, HoroscopeDetailsActivity.class));
                    handled = true;
                    break;
                case 8:
                    startActivity(new Intent(this, NotificationHubActivity.class));
                    handled = true;
                    break;
                case 9:
                    openSavedArticles();
                    handled = true;
                    break;
                case 10:
                    openSettings();
                    handled = true;
                    break;
                default:
                    for (int i = 0; i < menuItemIds.size(); i++) {
                        if (itemId == menuItemIds.get(i).intValue()) {
                            // Category shortcut ids are the item's index in menuCategories plus
                            // 11, so subtracting 11 gives the index back. For example, id 13 opens
                            // toolbarConfig.items.get(2).
                            openMenuCategory(menuItemIds.get(i).intValue() - 11);
                            handled = true;
                            // The labelled break leaves the whole switch from inside the loop, so
                            // handled stays true and super is not called.
                            break menuSwitch;
                        }
                    }
                    handled = super.onOptionsItemSelected(item);
                    break;
            }
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The stored "breaking_sent_on" value is copied to "breaking_time_to_be_saved" each time
        // the screen leaves the foreground.
        String breakingSentOn = Helper.getPrefString(instance, MyFirebaseMessagingService.class.getName(), "breaking_sent_on");
        Helper.putStringPref(instance, MyFirebaseMessagingService.class.getName(), "breaking_time_to_be_saved", breakingSentOn);
        // Both receivers are registered in onResume. unregisterReceiver throws for a receiver that
        // is not registered, so these calls must stay paired with those registrations.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(breakingNewsReceiver);
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState matches the drawer icon to the drawer's restored state. The navigation and
        // overflow icons are then tinted with MULTIPLY using the toolbar icon colour. If the
        // overflow icon is null, the exception is caught.
        if (drawerToggle != null) {
            drawerToggle.syncState();
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.setColorFilter(Color.parseColor(AppConfig.getInstance(this).design.toolbar.iconColor),
                        PorterDuff.Mode.MULTIPLY);
                toolbar.setNavigationIcon(navigationIcon);
            }
        }
        try {
            toolbar.getOverflowIcon()
                    .setColorFilter(Color.parseColor(AppConfig.getInstance(this).design.toolbar.iconColor),
                            PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload check is skipped until a category or page exists, that is, while the first
        // menu load is still pending.
        if (pageCategories.size() > 0 || currentCategory != null) {
            refreshIfStale();
        }
        loadBannerAd();
        refreshBreakingNews(false);
        // Registered on every resume and removed in onPause, so breaking-news pushes and
        // network-loss toasts only reach the screen while it is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(breakingNewsReceiver, new IntentFilter("breaking_news"));
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Opens saved articles with request code 1, the same path the menu item takes.
     */
    public void onSavedArticleTapped(View view) {
        openSavedArticles();
    }

    /**
     * getItem goes through a small LRU cache keyed by position, and createFragment builds a
     * fragment on a miss. destroyItem evicts the entry, so a page that returns is built again.
     * Because the cache is keyed only by position, showCategory's adapter reset is what separates
     * fragments belonging to different category lists.
     */
    private class FeedPagerAdapter extends FragmentStatePagerAdapter {
        private Fragment currentFragment;
        // keeps up to three page fragments
        private final FragmentCache fragmentCache = new FragmentCache(3);

        public FeedPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * A page id listed in the layout config picks the layout at the same index. A "brief"
         * style gives a BriefFragment, and any other non-empty style or any failure gives a
         * FeedFragment. For example, categoryIds ["10","20"] and page id "20" pick layouts.get(1).
         */
        private Fragment createFragment(Integer position) {
            Fragment fragment;
            try {
                String categoryId = MainActivityNewDesign.this.pageCategories.get(position).id;
                CategoryLayoutConfig layoutConfig;
                try {
                    layoutConfig = AppConfig.getInstance(MainActivityNewDesign.instance).design.layouts;
                } catch (Exception e) {
                    e.printStackTrace();
                    layoutConfig = null;
                }
                ArrayList<String> layoutCategoryIds = layoutConfig.categoryIds;
                if (layoutConfig != null && layoutConfig.enabled && layoutCategoryIds.size() > 0 && layoutCategoryIds.contains(categoryId)) {
                    int index = layoutCategoryIds.indexOf(categoryId);
                    if (layoutConfig.layouts != null && layoutConfig.layouts.size() > 0) {
                        CategoryLayout layout = layoutConfig.layouts.get(index);
                        String layoutType = layout.style.type;
                        if (layoutType != null && !TextUtils.isEmpty(layoutType)) {
                            return layoutType.equalsIgnoreCase("brief")
                                    ? BriefFragment.newInstance(MainActivityNewDesign.this.pageCategories.get(position.intValue()),
                                    MainActivityNewDesign.this.pageCategories, layout)
                                    : FeedFragment.newInstance(MainActivityNewDesign.this.pageCategories.get(position.intValue()),
                                    MainActivityNewDesign.this.pageCategories);
                        }
                    }
                }
                fragment = FeedFragment.newInstance(MainActivityNewDesign.this.pageCategories.get(position.intValue()),
                        MainActivityNewDesign.this.pageCategories);
            } catch (Exception e) {
                e.printStackTrace();
                fragment = FeedFragment.newInstance(MainActivityNewDesign.this.pageCategories.get(position.intValue()),
                        MainActivityNewDesign.this.pageCategories);
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // LruCache.get calls create on a miss and stores the result, so this both looks up and
            // builds. Positions are boxed Integer keys.
            return (Fragment) fragmentCache.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Evicting first means a page destroyed by the pager is built fresh the next time it
            // is needed, rather than reusing a detached fragment.
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return MainActivityNewDesign.this.pageCategories.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // The tab strip does not watch the adapter: it takes the new pages first, since the
            // pager reports its scroll to it per tab.
            if (MainActivityNewDesign.this.tabs != null) {
                MainActivityNewDesign.this.tabs.notifyDataSetChanged();
            }
            super.notifyDataSetChanged();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            try {
                // The primary page is tracked here, so the ad bar and the intro screen follow the
                // page the user settles on.
                if (getCurrentFragment() != object) {
                    currentFragment = (Fragment) object;
                }
                // brief pages hide the ad bar and show the intro screen once
                if (currentFragment != null && currentFragment instanceof BriefFragment) {
                    MainActivityNewDesign.this.adLayout.setVisibility(View.GONE);
                    if (MainActivityNewDesign.this.firstTimeBrief) {
                        MainActivityNewDesign.this.startActivity(new Intent(MainActivityNewDesign.instance,
                                TripToBriefLayoutActivity.class));
                        MainActivityNewDesign.this.firstTimeBrief = false;
                        Helper.putBooleanPref(MainActivityNewDesign.instance, MainActivityNewDesign.class.getName(), "first_time_brief",
                                Boolean.valueOf(false));
                    }
                } else {
                    MainActivityNewDesign.this.adLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are the category names in upper case.
            return MainActivityNewDesign.this.pageCategories.get(position).name.toUpperCase();
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        /**
         * With the default sizeOf, each entry counts as 1, so maxSize 3 means at most three
         * fragments, evicting the least recently used.
         */
        private class FragmentCache extends LruCache {
            public FragmentCache(int maxSize) {
                super(maxSize);
            }

            protected Fragment createForPosition(Integer position) {
                return FeedPagerAdapter.this.createFragment(position);
            }

            @Override
            protected Object create(Object key) {
                return createForPosition((Integer) key);
            }
        }
    }

    /**
     * Records the clicked position, builds a copy titled "Parent › Child" and closes the drawer.
     * Web-like types (webpage, weblink, link, url) open at once. Others show the spinner and wait
     * in pendingChildItem until onDrawerClosed.
     */
    private class DrawerChildClickListener implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
            MainActivityNewDesign.this.displayMode = 1;
            MainActivityNewDesign.this.expandedPosition[0] = groupPosition;
            MainActivityNewDesign.this.expandedPosition[1] = childPosition;
            MainActivityNewDesign.drawerLayout.closeDrawer(MainActivityNewDesign.this.leftDrawerLayout);
            CategoryItem child = MainActivityNewDesign.this.navCategories.get(groupPosition).subCategories.get(childPosition);
            CategoryItem category = new CategoryItem(child.id, child.name, child.type, child.icon, child.subCategories, child.webpageLink);
            category.name = MainActivityNewDesign.this.navCategories.get(groupPosition).name + " \u203a " + category.name;
            if (!category.type.equalsIgnoreCase("webpage") && !category.type.equalsIgnoreCase("weblink")
                    && !category.type.equalsIgnoreCase("link") && !category.type.equalsIgnoreCase("url")) {
                if (MainActivityNewDesign.this.progressHud != null) {
                    MainActivityNewDesign.this.progressHud.show();
                }
                MainActivityNewDesign.this.pendingChildItem = category;
                MainActivityNewDesign.drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                MainActivityNewDesign.this.openWebPage(category);
            }
            return false;
        }
    }

    /**
     * Built-in entries open their own screens, matched by their type strings. Web-like groups open
     * as pages except at position 0. Everything else, including a web-like first group, is parked
     * in pendingDrawerItem and shown after the drawer closes.
     */
    private class DrawerGroupClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
            MainActivityNewDesign.this.expandedPosition[0] = groupPosition;
            // -1 in the child slot records that the group itself, not a child, was chosen.
            MainActivityNewDesign.this.expandedPosition[1] = -1;
            ImageView expandIcon = (ImageView) view.findViewById(R.id.iconExpandCollapse);
            MainActivityNewDesign.drawerLayout.closeDrawer(MainActivityNewDesign.this.leftDrawerLayout);
            CategoryItem group = MainActivityNewDesign.this.navCategories.get(groupPosition);
            CategoryItem category = new CategoryItem(group.id, group.name, group.type, group.icon, group.subCategories, group.webpageLink);
            MainActivityNewDesign.this.displayMode = 1;
            if (category.type.equalsIgnoreCase("Notifications")) {
                MainActivityNewDesign.this.startActivity(new Intent(MainActivityNewDesign.this,
                        NotificationHubActivity.class));
            } else if (category.type.equalsIgnoreCase("Recent Stories")) {
                MainActivityNewDesign.this.startActivity(new Intent(MainActivityNewDesign.this,
                        RecentReadStoryActivity.class));
            } else if (category.type.equalsIgnoreCase("Today's Horoscope")) {
                MainActivityNewDesign.this.startActivity(new Intent(MainActivityNewDesign.this,
                        HoroscopeDetailsActivity.class));
            } else if (category.type.equalsIgnoreCase("Weather")) {
                MainActivityNewDesign.this.openWeather();
            } else if (category.type.equalsIgnoreCase("epaper")) {
                MainActivityNewDesign.this.openEpaper();
            } else if (category.type.equalsIgnoreCase("favorite")) {
                MainActivityNewDesign.this.openSavedArticles();
            } else if (category.type.equalsIgnoreCase("settings")) {
                MainActivityNewDesign.this.openSettings();
            } else if (category.type.equalsIgnoreCase("language")) {
                MainActivityNewDesign.this.openChooseLanguage();
            } else if (category.type.equalsIgnoreCase("popularNews")) {
                MainActivityNewDesign.this.openPopularNews();
            } else if (groupPosition != 0 && (category.type.equalsIgnoreCase("webpage") || category.type.equalsIgnoreCase("weblink")
                    || category.type.equalsIgnoreCase("link") || category.type.equalsIgnoreCase("url"))) {
                MainActivityNewDesign.this.openWebPage(category);
            } else {
                if (MainActivityNewDesign.this.progressHud != null) {
                    MainActivityNewDesign.this.progressHud.show();
                }
                MainActivityNewDesign.this.pendingDrawerItem = category;
                MainActivityNewDesign.drawerLayout.closeDrawer(GravityCompat.START);
                MainActivityNewDesign.drawerList.setItemChecked(groupPosition, true);
            }
            // Returning true tells ExpandableListView the click was handled, so the list does not
            // expand or collapse the group itself.
            return true;
        }
    }
}
