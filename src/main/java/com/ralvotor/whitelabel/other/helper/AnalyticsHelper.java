/*
 * Reports app activity to several analytics back ends: Firebase events through FirebaseHelper,
 * Flurry events, and two Google Analytics trackers built from configured keys. The log* methods
 * fill a Bundle and send one Firebase event. logCategoryView and logPostRead also pass the same
 * fields to Flurry through the track* methods. sendScreenView and sendEvent go to the primary
 * tracker and then to the secondary one, calling initTrackers whenever a tracker field is still
 * null. The sending methods wrap their work in try/catch and print or drop failures, so a failing
 * back end does not reach the caller. DeviceInfo separately collects device and app details.
 */
package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.other.fcm.FirebaseHelper;

import java.util.HashMap;

/**
 * Sends events to Firebase and up to two GA trackers; all calls are static and share appContext.
 */
public class AnalyticsHelper {
    /**
     * Primary Google Analytics tracker, built from settings.feedKey. It is null when that key is
     * empty, or until initTrackers has run while tracking is allowed.
     */
    private static Tracker tracker;
    /**
     * Secondary tracker, built from settings.feedEnabled by the same rules as the primary one.
     */
    private static Tracker secondTracker;
    private static GoogleAnalytics analyticsInstance;
    private static Context appContext;
    private static String TAG = "AnalyticsHelper";

    /**
     * An empty key sets its tracker to null. A non-empty key builds a new tracker only when
     * tracking is allowed; otherwise the field keeps its earlier value. Both trackers have
     * automatic activity tracking turned off, so screens are reported only through sendScreenView.
     * Each call replaces any earlier trackers with new ones.
     */
    public static void initTrackers(Context context) {
        // Replaced on each call; the application context, so no Activity is held after it ends.
        appContext = context.getApplicationContext();
        analyticsInstance = GoogleAnalytics.getInstance(appContext);

        if (AppConfig.getInstance(context).settings.feedKey.equalsIgnoreCase("")) {
            tracker = null;
        } else if (Helper.isTrackingAllowed(context)) {
            tracker = analyticsInstance.newTracker(AppConfig.getInstance(context).settings.feedKey);
            tracker.enableExceptionReporting(true);
            tracker.enableAutoActivityTracking(false);
        }

        if (AppConfig.getInstance(context).settings.feedEnabled.equalsIgnoreCase("")) {
            secondTracker = null;
        } else if (Helper.isTrackingAllowed(context)) {
            secondTracker = analyticsInstance.newTracker(AppConfig.getInstance(context).settings.feedEnabled);
            secondTracker.enableExceptionReporting(true);
            secondTracker.enableAutoActivityTracking(false);
        }
    }

    /**
     * Sends category_view with the name and id to Firebase, then the same pair to Flurry. Both
     * steps share one catch, so a Firebase exception also skips the Flurry call.
     */
    public static void logCategoryView(Context mActivity, CategoryItem category) {
        try {

            //firebase
            Bundle bundle = new Bundle();
            bundle.putString("categoryName", category.name);
            bundle.putString("categoryId", category.id);
            FirebaseHelper.getAnalytics(mActivity).logEvent("category_view", bundle);

            trackCategoryView(mActivity, category);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends post_read to Firebase with the post's ids, name, category and tags, and with source
     * always "category". trackPostRead then sends the same fields to Flurry.
     */
    public static void logPostRead(Context mActivity, Post post) {
        try {

            //firebase
            Bundle bundle = new Bundle();
            HashMap<String, String> data = new HashMap<String, String>();

            bundle.putString("postId", post.id);
            bundle.putString("guId", post.guid);
            bundle.putString("postName", post.getName());
            bundle.putString("source", "category");
            bundle.putString("categoryName", post.categoryName);
            bundle.putString("categoryId", post.categoryId);
            bundle.putString("tags", post.tags);

            FirebaseHelper.getAnalytics(mActivity).logEvent("post_read", bundle);

            trackPostRead(mActivity, post);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The status goes in as a string under the popularpostdata_status event.
     */
    public static void logPopularPostStatus(Context mActivity, String status) {
        try {

            Bundle bundle = new Bundle();
            bundle.putString("status", status);
            FirebaseHelper.getAnalytics(mActivity).logEvent("popularpostdata_status", bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller chooses the event name, and status goes in as an int, unlike
     * logPopularPostStatus.
     */
    public static void logStatusEvent(Context mActivity, String eventName, int status) {
        try {


            Bundle bundle = new Bundle();
            bundle.putInt("status", status);
            FirebaseHelper.getAnalytics(mActivity).logEvent(eventName, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends one monetization event per ad outcome, keyed by ad type, screen and location, with
     * status as an int.
     */
    public static void logMonetization(Context mActivity, String adType, String screenName, String location, int status) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("adType", adType);
            bundle.putString("screenName", screenName);
            bundle.putString("location", location);
            bundle.putInt("status", status);
            FirebaseHelper.getAnalytics(mActivity).logEvent("monetization", bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is sent when tracking is not allowed. Otherwise the screen goes to the primary
     * tracker, then the secondary tracker, then to Firebase as the current screen. While the
     * primary tracker is null, initTrackers runs again on every call, so with an empty feedKey it
     * runs each time.
     */
    public static void sendScreenView(String name, Context context) {
        if (Helper.isTrackingAllowed(context)) {
            try {
                if (tracker == null) {
                    initTrackers(context);
                }
                if (tracker != null) {
                    tracker.setScreenName(name);
                    tracker.send(new HitBuilders.ScreenViewBuilder().build());
                }
            } catch (Exception ignored) {
            }
            // This sits outside the try, so a failure in the primary tracker still lets the
            // secondary tracker and Firebase receive the screen.
            sendSecondaryScreenView(name, context);
            setCurrentScreen(name, context);
        }
    }

    /**
     * value, when not null, goes into the event on both trackers.
     */
    public static void sendEvent(String category, String action, String label, Long value, Context context) {
        // Uses the same gate and lazy setup as sendScreenView. The event still reaches the
        // secondary tracker when the primary one is null or has failed.
        if (Helper.isTrackingAllowed(context)) {
            try {
                if (tracker == null) {
                    initTrackers(context);
                }
                if (tracker != null) {
                    HitBuilders.EventBuilder event = new HitBuilders.EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label);
                    // A null value leaves the hit without a value field.
                    if (value != null)
                        event.setValue(value);
                    tracker.send(event.build());
                }
            } catch (Exception ignored) {
            }
            sendSecondaryEvent(category, action, label, value, context);
        }
    }


    /**
     * Flurry copy of the event sent by logCategoryView, with the same name and keys.
     */
    public static void trackCategoryView(Context mActivity, CategoryItem category) {
        try {
            HashMap<String, String> data = new HashMap<String, String>();

            data.put("categoryName", category.name);
            data.put("categoryId", category.id);
            FlurryAgent.logEvent("category_view", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flurry copy of the event sent by logPostRead. Keys and values match the Firebase Bundle,
     * with source again fixed to "category".
     */
    public static void trackPostRead(Context mActivity, Post post) {
        try {
            HashMap<String, String> data = new HashMap<String, String>();

            data.put("postId", post.id);
            data.put("guId", post.guid);
            data.put("postName", post.getName());
            data.put("source", "category");
            data.put("categoryName", post.categoryName);
            data.put("categoryId", post.categoryId);
            data.put("tags", post.tags);
            FlurryAgent.logEvent("post_read", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * tags is added only when it is non-empty, so a bookmark_post event without tags has no tags
     * key at all instead of an empty value.
     */
    public static void logBookmark(Context context, Post post) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("postId", post.id);
            bundle.putString("postName", post.getName());

            if (Helper.isNotEmpty(post.tags)) {
                bundle.putString("tags", post.tags);
            }
            FirebaseHelper.getAnalytics(context).logEvent("bookmark_post", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The search text is stored under a key with the same name as the event.
     */
    public static void logUserSearch(Context context, String searchWord) {
        try {

            //firebase
            Bundle bundle = new Bundle();
            bundle.putString("user_search", searchWord);
            FirebaseHelper.getAnalytics(context).logEvent("user_search", bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * This method does not check isTrackingAllowed itself. It relies on initTrackers, which builds
     * a tracker only when tracking is allowed. Failures are dropped without being printed.
     */
    public static void sendSecondaryScreenView(String name, Context context) {
        try {
            if (secondTracker == null) {
                initTrackers(context);
            }
            if (secondTracker != null) {
                secondTracker.setScreenName(name);
                secondTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Secondary-tracker version of the hit built in sendEvent, with the same reliance on
     * initTrackers and the same silent failure.
     */
    public static void sendSecondaryEvent(String category, String action, String label, Long value, Context context) {
        try {

            if (secondTracker == null) {
                initTrackers(context);
            }
            if (secondTracker != null) {

                HitBuilders.EventBuilder event = new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label);
                if (value != null)
                    event.setValue(value);
                secondTracker.send(event.build());

            }
        } catch (Exception e) {
        }
    }

    /**
     * Only an Activity context works here. Any other context makes the cast throw; the exception
     * is caught and printed, and no current screen is set.
     */
    private static void setCurrentScreen(String name, Context context) {
        try {
            Activity activity = (Activity) context;
            if (null != activity) {
                FirebaseHelper.getAnalytics(context).setCurrentScreen(activity, name, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A snapshot of device and app details, read once in the constructor. The getters only return
     * stored values; calling a public load method refreshes one of them.
     */
    public static class DeviceInfo {
        private String model;
        private String screenSize;
        private String manufacturer;
        private String board;
        private String osVersion;
        private String appVersion;
        private String packageName;
        private int screenHeightDp;
        private int screenWidthDp;
        private int sdkInt;
        private String buildDisplay;

        private Context context;

        /**
         * The context is kept for loadDisplayMetrics, loadAppVersion and loadPackageName.
         */
        public DeviceInfo(Context context) {
            this.context = context;
            loadScreenSize();
            loadModel();
            loadScreenSize();
            loadManufacturer();
            loadBoard();
            loadAppVersion();
            loadPackageName();
            loadSdkInt();
            loadOsVersion();
            loadBuildDisplay();
        }

        private void loadOsVersion() {
            osVersion = Build.VERSION.RELEASE;
        }

        private void loadSdkInt() {
            sdkInt = Build.VERSION.SDK_INT;
            ;
        }

        public String getModel() {
            return model;
        }

        public String getScreenSize() {
            return screenSize;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public String getAppVersion() {
            return appVersion;
        }


        public void loadModel() {
            model = Build.MODEL;
        }

        /**
         * Refreshes the dp values first, then formats them width first, as in "360dp X 640dp".
         */
        public void loadScreenSize() {
            loadDisplayMetrics();
            screenSize = screenWidthDp + "dp X " + screenHeightDp + "dp";
        }

        public void loadManufacturer() {
            manufacturer = Build.MANUFACTURER;
        }

        public void loadBoard() {
            board = Build.BOARD;
        }

        /**
         * Converts pixels to dp by dividing by densityDpi / 160, the scale relative to a 160 dpi
         * baseline. For example, 1080 x 1920 pixels at 480 dpi gives a factor of 3, so the screen
         * is 360 dp wide and 640 dp tall. The int cast drops any fraction.
         */
        public void loadDisplayMetrics() {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            screenHeightDp = (int) (metrics.heightPixels / (metrics.densityDpi / 160f));
            screenWidthDp = (int) (metrics.widthPixels / (metrics.densityDpi / 160f));

        }

        /**
         * appVersion stays null when the package lookup fails.
         */
        public void loadAppVersion() {
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {

            }
        }

        public void loadPackageName() {
            packageName = context.getPackageName();
        }


        public void loadBuildDisplay() {
            buildDisplay = Build.DISPLAY;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
