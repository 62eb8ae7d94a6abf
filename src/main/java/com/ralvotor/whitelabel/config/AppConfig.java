/*
 * Keeps the app's remote configuration in one shared instance. getInstance creates it and reloads
 * the config JSON last saved in shared preferences. fetchConfig requests fresh meta and, on
 * success, parses it into instance fields, static base URLs and PushConfig, saves it for the next
 * launch and refreshes the font files. parseConfig and the static font methods work through
 * AppConfig.instance, so getInstance must run first. URL statics are built once at class load from
 * the default base URLs; later base-URL changes reach only collectionUrl, which parseConfig
 * rebuilds.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.config.model.AppSettings;
import com.ralvotor.whitelabel.config.model.AppDesign;
import com.ralvotor.whitelabel.other.Textviews.FontManager;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.other.network.ByteRequest;
import com.ralvotor.whitelabel.starsamachar.R;

import java.io.File;

import org.json.JSONObject;

public class AppConfig {
    /**
     * Set by downloadFile and read back in its success callback, which passes it to
     * Helper.saveBytesToFile.
     */
    private static ByteRequest pendingRequest;
    public AppSettings settings;
    public boolean epaperEnabled;
    public boolean feedEnabled;
    public String epaperKey;
    public String feedKey;
    public String playStoreUrl;
    public String appName;
    public String appDesc;
    public String privacyPolicy;
    public String termsCondition;
    public String appMetaId;
    public String fbId;
    public String launcher;
    public String feedbackEmail;
    public String bannerLogo;
    public String toolbarLogoUrl;
    public boolean confirmExit;
    /**
     * Filled by parseConfig; read through shouldFetchMenu.
     */
    private boolean fetchMenu;
    // The meta JSON last parsed; null until a parse succeeds.
    public String configData;
    public String awsId;
    public String awsPoolId;
    public String androidArn;
    public String awsAndroidArn;
    public String fbPageUrl;
    public String twitterUrl;
    public String websiteUrl;
    private String locale;
    public boolean showAds=true;
    public boolean shareEnabled=true;
    public boolean commentsEnabled = true;
    /**
     * packageSuffix and packagePath are derived from the package name on every parse;
     * notificationsEnabled comes from the meta key notf_s.
     */
    public static String packageSuffix;
    public static String packagePath;
    public static boolean notificationsEnabled;
    /**
     * Empty by default; both title fields are set only when the epaper section is enabled, so
     * suffixTitle stays null until then.
     */
    public String prefixTitle = "";
    public String suffixTitle;
    /**
     * Filled from the response's error object in fetchConfig, even when status is true, and not
     * cleared by a later response without one.
     */
    public int errorCode;
    public String errorMessage;
    public AppDesign design;
    public static String appKey = "";
    public static final Boolean featureEnabled = true;
    private static AppConfig instance = null;
    private Context context;
    /**
     * Replaced by parseConfig when the epaper or feed section is enabled; parseConfig also holds
     * the fallbacks used when a base is absent.
     */
    public static String feedBaseUrl = "https://feed-api.example/";
    public static String epaperBaseUrl = "https://feed-api.example/";
    public static String webBaseUrl = "https://www.publisher.example/";
    public static final String cricketMatchDetailsUrl = feedBaseUrl + "v3/cricket/getfullmatchdetails/match/";
    public static final String cricketRecentMatchesUrl = feedBaseUrl + "v3/cricket/getrecentmatches";
    public static final String popularPostsUrl = feedBaseUrl + "v3/post/getpopularposts/token/";
    public static final String tagSearchUrl = feedBaseUrl + "v3/post/tagsearch/token/";
    public static final String entitySearchUrl = feedBaseUrl + "v3/post/entitysearch/token/";
    public static final String notificationHistoryUrl = feedBaseUrl + "v3/notification/history/mk/";
    public static final String postMetaUrl = feedBaseUrl + "v3/post/getmeta/mk/";
    public static final String metaBaseUrl = feedBaseUrl + "v3/post/getmeta/mk/";
    public static final String showAllBaseUrl = feedBaseUrl + "v3/post/listcategories/token/";
    // Meta key and app version of the base package; the key is the one the native library gives.
    public static final String defaultMetaKey = Helper.stringFromJNI("starsamachar");
    public static final String defaultAppVersion = "1.0";
    public static final String listCategoriesUrl = feedBaseUrl + "v3/post/listcategories/token/";
    public static final String breakingNewsUrl = feedBaseUrl + "v3/notification/getbreakingnews/mk/";
    public static final String suggestKeywordsUrl = feedBaseUrl + "v3/post/suggestkeywords/token/";
    public static final String searchUrl = feedBaseUrl + "v3/post/search/token/";
    public static final String postByIdUrl = feedBaseUrl + "v3/post/postbyid/pid/";
    public static final String postByGuidUrl = feedBaseUrl + "v3/post/postbyid/guid/";
    public static final String listPostsUrl = feedBaseUrl + "v3/post/listposts/token/";
    //-------------------- ePaper Urls -----------------------------------
    public static final String titleVolumesUrl = epaperBaseUrl + "v1/content/titlevolumes/title_id/";
    public static final String clipUrl= epaperBaseUrl + "v1/clip/get/title_id/";
    //--------------------- Weather url --------------------------------------
    public static String weatherUrl = feedBaseUrl + "v3/weather/getcurrentweather/city/";
    public static String currentCity = "";
    //--------------------- Horoscope url ------------------------------------
    public static String horoscopeUrl = feedBaseUrl + "v3/astrology/getdailyhoroscope";
    public static final String authorsByWebsiteUrl = feedBaseUrl + "v1/post/getauthorsbywebsite/website_key/";
    public static final String authorPostsByWebsiteUrl = feedBaseUrl + "v1/post/getauthorpostsbywebsite/website_key/";
    public static String issueExistsUrl = feedBaseUrl + "v2/user/shelf/isissueexists/";
    public static String cartAddItemUrl = "https://cart-api.example/v1/cart/additem/";
    public static final CharSequence networkUnavailableMessage = "Network unavailable!";
    public static final String shelfTitlesUrl=feedBaseUrl + "v2/user/shelf/titles/";
    public static final String clipGetUrl=epaperBaseUrl + "v1/clip/get/";
    public static final String titleDetailUrl=epaperBaseUrl + "v1/content/titledetail/";
    public static final String volumeDetailUrl=epaperBaseUrl + "v1/content/volumedetail/volume_id/";
    public static final String apiV2Url=feedBaseUrl + "v2/";
    /**
     * Appended to the epaper base whenever parseConfig gets an epaper b_url, rebuilding
     * collectionUrl.
     */
    String collectionMetaPath = "v1/collection/getmeta/pub_slug/";
    /**
     * Built when the instance is created, which getInstance does before any parse, so it starts
     * from the default epaper base.
     */
    public String collectionUrl =epaperBaseUrl + collectionMetaPath;
    public String profileGetUrl = feedBaseUrl + "v2/user/profile/get/session_key/";
    /**
     * True only for the test package name; recomputed on each parse.
     */
    public boolean testBuild;
    /**
     * Null until a parse finds a usable premium object.
     */
    private PremiumConfig premium;

    private AppConfig() {
    }

    /**
     * The first call fixes the context for the rest of the process; later calls return the same
     * instance and ignore their argument.
     */
    public static AppConfig getInstance(Context context) {
        if (instance != null)
            return instance;
        // instance is assigned before parsing because parseConfig writes its results through
        // AppConfig.instance.
        instance = new AppConfig();
        instance.context = context;
        String tmp = Helper.getPrefString(context, AppConfig.class.getSimpleName(), "AppConfigData");
        // With no saved config the fields keep their declared defaults until fetchConfig succeeds.
        if (tmp != null)
            instance.parseConfig(tmp);
        return instance;
    }

    /**
     * Returns null before the first getInstance call.
     */
    public static AppConfig currentInstance() {
        return instance;
    }

    public PremiumConfig getPremium() {
        return premium;
    }

    /**
     * Calls back true only when the response has status true and every step up to the callback
     * completes; a false status, a JSON error or a network error all give false.
     */
    public void fetchConfig(final ConfigCallback callback) {
        String url = Helper.buildMetaUrl(context);
        ApiClient.getInstance(context.getApplicationContext()).clearCachedResponse(url);
        ApiClient.getInstance(context).requestJson(url, response -> {
            try {
                Boolean status = response.getBoolean("status");
                if (status) {
                    // The cached FontManager is dropped before the new config, which may bring new
                    // font URLs, is applied.
                    FontManager.instance = null;
                    JSONObject data = response.getJSONObject("data");
                    // Order matters: parseConfig fills design, the same JSON is saved for
                    // getInstance to reload next launch, and saveConfigFiles then reads the new
                    // font URLs.
                    parseConfig(data.toString());
                    Helper.putStringPref(context, AppConfig.class.getSimpleName(), "AppConfigData", data.toString());
                    saveConfigFiles();
                }
                // Read regardless of status, so a successful response can still carry an error
                // code and message.
                JSONObject error = response.optJSONObject("error");
                if (error != null) {
                    try {
                        this.errorMessage = error.optString("message");
                        this.errorCode = error.optInt("code");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // If "status" is missing or anything above throws, the callback gets false.
                callback.onResult(status);

            } catch (Exception e) {
                callback.onResult(false);
            }
        }, error -> {
            callback.onResult(false);
        });
    }

    public void setCollectionUrl(String collectionUrl) {
        this.collectionUrl = collectionUrl;
    }

    public String getCollectionUrl() {
        return collectionUrl;
    }

    /**
     * Each key is read in its own try block, so a missing or wrongly typed key only sets that
     * field's fallback and the rest still parse. Only JSON that fails to parse at all skips
     * everything, leaving every field as it was. Results go to AppConfig.instance, and to this
     * where a field is named directly; both are the one object getInstance creates.
     */
    public void parseConfig(String data) {
        try {

            JSONObject meta = new JSONObject(data);
            AppConfig.instance.configData = data;
            try {
                // The name comes from the app's string resources, not from the meta JSON.
                AppConfig.instance.appName = this.context.getResources().getString(R.string.app_name);
            } catch (Exception e) {
                AppConfig.instance.appName = "";
            }
            try {
                AppConfig.instance.appDesc = meta.getString("app_desc");
            } catch (Exception e) {
                AppConfig.instance.appDesc = "";
            }
            try {
                AppConfig.instance.termsCondition = meta.getString("terms_condition");
            } catch (Exception e) {
                AppConfig.instance.termsCondition = "";
            }
            try {
                AppConfig.instance.privacyPolicy = meta.getString("privacy_policy");
            } catch (Exception e) {
                AppConfig.instance.privacyPolicy = "";
            }
            try {
                AppConfig.instance.appMetaId = meta.getString("app_meta_id");
            } catch (Exception e) {
                AppConfig.instance.appMetaId = "";
            }
            try {
                // Built from this app's own package name rather than read from meta.
                AppConfig.instance.playStoreUrl = "https://play.google.com/store/apps/details?id=" + this.context.getPackageName();
            } catch (Exception e) {
                AppConfig.instance.playStoreUrl = "";
            }
            try {
                // With no fb_id the old value is kept; on a first parse that is null.
                AppConfig.instance.fbId = meta.getString("fb_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AppConfig.instance.launcher = meta.getString("launcher");
            } catch (Exception e) {
                AppConfig.instance.launcher = "";
            }
            try {
                AppConfig.instance.feedbackEmail = meta.getString("feedback_eid");
            } catch (Exception e) {
                AppConfig.instance.feedbackEmail = "helpdesk@publisher.example";
            }
            try {
                AppConfig.instance.bannerLogo = meta.getString("banner_logo");
            } catch (Exception e) {
                AppConfig.instance.bannerLogo = "";
            }
            try {
                AppConfig.instance.toolbarLogoUrl = meta.getString("toolbar_logo");
            } catch (Exception e) {
                AppConfig.instance.toolbarLogoUrl = "";
            }
            try {
                AppConfig.instance.confirmExit = Helper.isFlagSet(meta, "confirm_exit");
            } catch (Exception e) {
                AppConfig.instance.confirmExit = false;
            }
            try {
                // The menu is fetched unless "fetch_menu" is present and not 1.
                AppConfig.instance.fetchMenu = !meta.has("fetch_menu") || Helper.isFlagSet(meta, "fetch_menu");
            } catch (Exception e) {
                AppConfig.instance.fetchMenu = true;
            }
            try {
                // Only the integer 1 enables notifications; 0, any other number or a missing key
                // disables them.
                AppConfig.notificationsEnabled = meta.getInt("notf_s") == 1;
            } catch (Exception e) {
                AppConfig.notificationsEnabled = false;
            }
            try {
                PushConfig.gcmId = meta.getString("gcm_id");
            } catch (Exception e) {
                PushConfig.gcmId = "";
            }
            // Each AWS value reaches PushConfig only when its key exists; when it is missing, the
            // local field becomes empty but PushConfig keeps what it had.
            try {
                awsId = meta.getString("aws_id");
                PushConfig.awsId = awsId;
            } catch (Exception e) {
                awsId = "";
            }
            try {
                awsPoolId = meta.getString("aws_pool_id");
                PushConfig.awsPoolId = awsPoolId;
            } catch (Exception e) {
                awsPoolId = "";
            }
            try {
                androidArn = meta.getString("android_a_arn");
                PushConfig.androidArn = androidArn;
            } catch (Exception e) {
                androidArn = "";
            }
            try {
                awsAndroidArn = meta.getString("aws_android_arn");
                PushConfig.awsAndroidArn = awsAndroidArn;
            } catch (Exception e) {
                awsAndroidArn = "";
            }
            try {
                fbPageUrl = meta.getString("fb_page_url");
            } catch (Exception e) {
                fbPageUrl = "";
            }
            try {
                twitterUrl = meta.getString("twitter_url");
            } catch (Exception e) {
                twitterUrl = "";
            }
            try {
                websiteUrl = meta.getString("website_url");
            } catch (Exception e) {
                websiteUrl = "";
            }
            try {
                locale = meta.getString("locale");
            } catch (Exception e) {
                locale = "";
            }
            try {
                // Enabled only when an epaper object exists and its flag s is set; otherwise
                // false.
                AppConfig.instance.epaperEnabled = Helper.isFlagSet(meta.getJSONObject("epaper"), "s");
            } catch (Exception e) {
                AppConfig.instance.epaperEnabled = false;
            }
            try {
                // BooleanUtils.toBoolean(int) is true for any non-zero value, so an s of 0
                // disables the feed and 2 enables it; a missing feed object leaves it enabled.
                AppConfig.instance.feedEnabled = org.apache.commons.lang3.BooleanUtils.toBoolean(meta.getJSONObject("feed").getInt("s"));
            } catch (Exception e) {
                AppConfig.instance.feedEnabled = true;
            }

            // When epaper is off these keys are not read, so epaperKey, the base URLs and the
            // title fields keep their previous values.
            if (AppConfig.instance.epaperEnabled) {
                try {
                    AppConfig.instance.epaperKey = meta.getJSONObject("epaper").getString("k");
                } catch (Exception e) {
                    AppConfig.instance.epaperKey = "";
                }
                try {
                    // collectionUrl is rebuilt only when b_url is present; the fallback base set
                    // below does not change it.
                    AppConfig.epaperBaseUrl = meta.getJSONObject("epaper").getString("b_url");
                    AppConfig.instance.setCollectionUrl(epaperBaseUrl + collectionMetaPath);
                } catch (Exception e) {
                    AppConfig.epaperBaseUrl = "https://feed-api.example";
                }
                try {
                    AppConfig.webBaseUrl = meta.getJSONObject("epaper").getString("s_b_url");
                } catch (Exception e) {
                    AppConfig.webBaseUrl = "https://www.publisher.example/";
                }
                try {
                    AppConfig.instance.prefixTitle = meta.getString("prefixTitleToRemove");
                } catch (Exception e) {
                    AppConfig.instance.prefixTitle = ""; // make empty string
                }
                try {
                    AppConfig.instance.suffixTitle = meta.getString("suffixTitleToRemove");
                } catch (Exception e) {
                    AppConfig.instance.suffixTitle = ""; // make empty string if exception occured
                }
            }
            // Read from settings.isTwinApp.s; a missing settings object throws inside the try and
            // leaves 0.
            int isTwinApp = 0;
            try {
                JSONObject settings = meta.optJSONObject("settings");
                JSONObject twinJSon = settings.optJSONObject("isTwinApp");
                if(twinJSon != null){
                    isTwinApp = twinJSon.optInt("s");
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            // The feed key and base are read when the feed is on or this is a twin app, so a
            // feed.s of 0 with an isTwinApp.s of 1 still loads them.
            if (AppConfig.instance.feedEnabled || (isTwinApp == 1)) {
                try {
                    AppConfig.instance.feedKey = meta.getJSONObject("feed").getString("k");
                } catch (Exception e) {
                    AppConfig.instance.feedKey = "";
                }
                try {
                    AppConfig.feedBaseUrl = meta.getJSONObject("feed").getString("b_url");
                } catch (Exception e) {
                    AppConfig.feedBaseUrl = "https://feed-api.example";
                }
            }
            // A failure here or in the next two blocks is ignored silently, leaving the earlier
            // settings, design or premium, which are null on a first parse.
            try {
                AppConfig.instance.settings = new AppSettings(this.context, meta);
            } catch (Exception e) {
            }
            try {
                AppConfig.instance.design = new AppDesign(this.context, meta.getJSONObject("design"));
            } catch (Exception e) {
            }
            try {
                AppConfig.instance.premium = new PremiumConfig(this.context, meta.getJSONObject("premium"));
            } catch (Exception e) {
            }
            try {
                // Takes the text after the last dot. For example, "a.b.newsapp" gives "newsapp",
                // and a name with no dot starts from index 0.
                AppConfig.packageSuffix = this.context.getPackageName().substring(this.context.getPackageName().lastIndexOf(".") + 1, this.context.getPackageName().length());
            } catch (Exception e) {
                AppConfig.packageSuffix = "";
            }
            try {
                // For example, the suffix newsapp gives /newsapp/, and an empty suffix gives //.
                AppConfig.packagePath = "/" + AppConfig.packageSuffix + "/";
            } catch (Exception e) {
                AppConfig.packagePath = "";
            }
            if (this.context.getPackageName().equalsIgnoreCase("com.example.whitelabel.test")) {
                testBuild = true;
            } else {
                testBuild = false;
            }
            // Only turns ads off; no branch here turns them back on, so showAds keeps its value
            // for any other package.
            if (this.context.getPackageName().equalsIgnoreCase("com.example.partnerapp")) {
                showAds = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean shouldFetchMenu() {
        return fetchMenu;
    }

    public String getLocale() {
        return locale;

    }

    /**
     * Reads a preference file separate from the config; a device that never stored the flag counts
     * as enabled.
     */
    public Boolean isPushNotificationEnabled() {

        SharedPreferences sf = AppConfig.instance.context.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);
        return sf.getBoolean("IsPushNotificationEnabled", true);
    }

    /**
     * With no active network this is null, which counts as offline; otherwise the result is
     * whether that network is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Needs getInstance to have run, since it uses AppConfig.instance. Any font whose URL cannot
     * be read from design.fontFiles stays empty, and saveToFile then deletes that font's file.
     */
    public static void saveConfigFiles() {
        File dir = new File(Helper.getFontsDirectory(AppConfig.instance.context));
        if (!dir.exists())
            dir.mkdirs();
        String primaryFontUrl = "";
        String secondaryFontUrl = "";
        String titleFontUrl = "";
        String captionFontUrl = "";
        String iconFontUrl = "";

        try {
            primaryFontUrl = AppConfig.currentInstance().design.fontFiles.primaryFontUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            secondaryFontUrl = AppConfig.currentInstance().design.fontFiles.secondaryFontUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            titleFontUrl = AppConfig.currentInstance().design.fontFiles.titleFontUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            captionFontUrl = AppConfig.currentInstance().design.fontFiles.captionFontUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            iconFontUrl = AppConfig.currentInstance().design.fontFiles.iconFontUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveToFile(primaryFontUrl, FontFiles.PRIMARY_FONT_FILE);
        saveToFile(secondaryFontUrl, FontFiles.SECONDARY_FONT_FILE);
        saveToFile(titleFontUrl, FontFiles.TITLE_FONT_FILE);
        saveToFile(captionFontUrl, FontFiles.CAPTION_FONT_FILE);
        saveToFile(iconFontUrl, FontFiles.ICON_FONT_FILE);
    }

    /**
     * Compares the URL with the one last stored for this file name. A new non-empty URL deletes
     * the old file, records the URL and downloads it; the same URL does nothing; an empty or null
     * URL deletes the file. Font URLs are stored under AppConfig.class.getName(), a different
     * preference name from the simple name that holds the config JSON.
     */
    private static void saveToFile(String url, String fileName) {
        String old_font_url = "";
        old_font_url = Helper.getPrefString(AppConfig.instance.context, AppConfig.class.getName(), fileName);

        File font_file = new File(Helper.getFontsDirectory(AppConfig.instance.context), fileName);
        if ((url != null && !TextUtils.isEmpty(url) && !old_font_url.equals(url))) {
            if (font_file.exists())
                font_file.delete();
            try {
                // The URL is recorded before the download starts; a failed download clears it,
                // so the next config fetch tries again.
                Helper.putStringPref(AppConfig.instance.context, AppConfig.class.getName(), fileName, url);
                downloadFile(url, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after the branch above; an empty URL is never recorded, so the stored URL for this
        // file stays as it was.
        if ((url == null || TextUtils.isEmpty(url)) && font_file.exists())
            font_file.delete();
    }


    /**
     * Starts an asynchronous GET; the file is written by Helper.saveBytesToFile in the success
     * callback, so it is absent until the response arrives.
     */
    private static void downloadFile(String font_url, String fileName) {
        try {

            // An error clears the recorded URL and leaves the font file absent. A new request
            // queue is created for each download.
            pendingRequest = new ByteRequest(Request.Method.GET, font_url, response -> {
                Helper.saveBytesToFile(response, pendingRequest, fileName, Helper.getFontsDirectory(instance.context));
            }, error -> {
                Helper.putStringPref(instance.context, AppConfig.class.getName(), fileName, "");
            }, null);
            Volley.newRequestQueue(instance.context, new HurlStack()).add(pendingRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives true only when the fetched config had status true and was applied.
     */
    public interface ConfigCallback {
        void onResult(boolean result);
    }
}
