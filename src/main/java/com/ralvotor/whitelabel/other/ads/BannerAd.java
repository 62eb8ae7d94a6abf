/*
 * Wraps one AdMob AdView for each load call, shows it in a LinearLayout and reports the outcome to
 * analytics. The constructor hides the container and sets global logging from whether the app is
 * debuggable. Each load method creates a new AdView of its own size. Its listener makes the
 * container visible and logs "displayed" on success. On failure it logs "failed" and calls
 * AdManager.onAdFailed. loadBanner puts the view into the container only after it loads, while
 * showBanner and showLargeBanner add it right after the request.
 */
package com.ralvotor.whitelabel.other.ads;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;

public class BannerAd {
    /**
     * Replaced by every load call, so only the most recent AdView is held here.
     */
    private AdView adView;
    private Activity activity;
    private AdManager manager;
    private LinearLayout container;
    /**
     * Rebuilt on every load call just before it is passed to loadAd.
     */
    private AdRequest adRequest;

    public BannerAd(Activity activity, AdManager manager, LinearLayout container) {
        this.activity = activity;
        this.manager = manager;
        this.container = container;
        if (this.container != null) {
            // Hidden until an ad loads. Only onAdLoaded makes it visible, so a failed load leaves
            // it hidden.
            this.container.setVisibility(View.GONE);
        }
        // Sets the static flag that every Logger method checks, so creating a banner switches all
        // app logging on or off to match the build's debuggable state.
        Logger.loggingEnabled = Helper.checkDebuggable(activity);
    }

    //banner of the given size, added to the container once loaded
    public void loadBanner(String unitId, AdSize adSize,final String sourceActivity) {
        // Used by AdManager's sized constructor. The view stays out of the container until
        // onAdLoaded adds it.
        Logger.debug("MyBannerAd", "getBannerAd ");
        adView = new AdView(this.activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(unitId);


        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Logger.debug("MyBannerAd", "onAdLoaded()");
                Logger.debug("MyBannerAd", "Google onReceiveAd " + activity.getLocalClassName());
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                    // Clears any earlier banner so only this one is shown. The view is added here
                    // instead of at request time, so a failed load never puts an empty view in the
                    // layout.
                    container.removeAllViews();
                    container.addView(adView);
                }
                //analytics
                try {
                    String event = "displayed";

                    // Sent under the category "Ads-Google" with the activity's class name as label
                    // and a value of 0. logMonetization then records the banner placement with 1
                    // for a shown ad. Any exception is caught so analytics cannot break the load
                    // callback.
                    AnalyticsHelper.sendEvent(
                            "Ads-Google",
                            event,
                            activity.getLocalClassName(),
                            0l,
                            activity);
                    AnalyticsHelper.logMonetization(activity, "banner",
                            activity.getLocalClassName(), sourceActivity, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (container != null) {
                    // Shrinks the container to one pixel tall on top of leaving it hidden.
                    container.getLayoutParams().height = 1;
                }
                Logger.debug("MyBannerAd", "onAdFailedToLoad()");
                Logger.debug("MyBannerAd", "Google onFailedToReceiveAd (" + errorCode + ")");
                Logger.debug("MyBannerAd", "Google Ad failed " + activity.getLocalClassName());

                //analytics
                try {
                    String event = "failed";

                    AnalyticsHelper.sendEvent(
                            "Ads-Google",
                            event,
                            activity.getLocalClassName(),
                            0l,
                            activity);
                    // The 0 marks a failed placement, the counterpart of the 1 sent on success.
                    AnalyticsHelper.logMonetization(activity, "banner",
                            activity.getLocalClassName(), sourceActivity, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This still runs when analytics threw, because that exception is caught above.
                manager.onAdFailed();
            }

            @Override
            public void onAdOpened() {
                Logger.debug("MyBannerAd", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Logger.debug("MyBannerAd", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                Logger.debug("MyBannerAd", "onAdLeftApplication()");
            }
        });


        // Debuggable builds register two test devices, a fixed id and this device's ANDROID_ID, so
        // loads on them are served as test ads; other builds send a plain request.
        if (Helper.checkDebuggable(this.activity)) {
            adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice(Settings.Secure.getString(this.activity.getContentResolver(), Settings.Secure.ANDROID_ID))
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        // Loading is asynchronous, and the listener set above handles the result on success or
        // failure.
        adView.loadAd(adRequest);

    }

    /**
     * Standard banner used by AdManager.requestAd. Here the listener only changes visibility and
     * reports, because the view is added to the container right after the request below.
     */
    public void showBanner(String unitId, final String sourceActivity) {
        Logger.debug("MyBannerAd", "getBannerAd ");
        adView = new AdView(this.activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(unitId);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Logger.debug("MyBannerAd", "onAdLoaded()");
                Logger.debug("MyBannerAd", "Google onReceiveAd " + activity.getLocalClassName());
                if (container != null) {
                    // The view is already in the container from the end of this method, so
                    // becoming visible is all a successful load needs.
                    container.setVisibility(View.VISIBLE);
                }
                //analytics
                try {
                    String event = "displayed";

                    AnalyticsHelper.sendEvent(
                            "Ads-Google",
                            event,
                            activity.getLocalClassName(),
                            0l,
                            activity);
                    AnalyticsHelper.logMonetization(activity, "banner",
                            activity.getLocalClassName(), sourceActivity, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Unlike loadBanner, this path leaves the container's height alone; the container
                // stays hidden from the constructor.
                Logger.debug("MyBannerAd", "onAdFailedToLoad()");
                Logger.debug("MyBannerAd", "Google onFailedToReceiveAd (" + errorCode + ")");
                Logger.debug("MyBannerAd", "Google Ad failed " + activity.getLocalClassName());

                //analytics
                try {
                    String event = "failed";

                    AnalyticsHelper.sendEvent(
                            "Ads-Google",
                            event,
                            activity.getLocalClassName(),
                            0l,
                            activity);
                    AnalyticsHelper.logMonetization(activity, "banner",
                            activity.getLocalClassName(), sourceActivity, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called after the failure is logged and reported, the same order as in
                // loadBanner.
                manager.onAdFailed();
            }

            @Override
            public void onAdOpened() {
                Logger.debug("MyBannerAd", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Logger.debug("MyBannerAd", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                Logger.debug("MyBannerAd", "onAdLeftApplication()");
            }
        });


        if (Helper.checkDebuggable(this.activity)) {
            adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice(Settings.Secure.getString(this.activity.getContentResolver(), Settings.Secure.ANDROID_ID))
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        // The request starts before the view is attached, so the result can arrive only after the
        // container holds this view.
        adView.loadAd(adRequest);
        // Added right after the request, before any result arrives, so the container must be
        // non-null here. It replaces the banner of an earlier call.
        this.container.removeAllViews();
        this.container.addView(adView);

    }

    //banner added to the container before it has loaded
    public void showLargeBanner(String unitId, final String sourceActivity) {
        // Medium rectangle used by AdManager's first constructor. Apart from its size and the
        // missing removeAllViews, it matches showBanner.
        Logger.debug("MyBannerAd", "getBannerAd ");
        adView = new AdView(this.activity);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(unitId);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Logger.debug("MyBannerAd", "onAdLoaded()");
                Logger.debug("MyBannerAd", "Google onReceiveAd " + activity.getLocalClassName());
                if (container != null) {
                    // Visibility is the only container change, because the view was already added
                    // when the request was made.
                    container.setVisibility(View.VISIBLE);
                }
                //analytics
                try {
                    String event = "displayed";

                    AnalyticsHelper.sendEvent(
                            "Ads-Google",
                            event,
                            activity.getLocalClassName(),
                            0l,
                            activity);
                    AnalyticsHelper.logMonetization(activity, "banner",
                            activity.getLocalClassName(), sourceActivity, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.debug("MyBannerAd", "onAdFailedToLoad()");
                Logger.debug("MyBannerAd", "Google onFailedToReceiveAd (" + errorCode + ")");
                Logger.debug("MyBannerAd", "Google Ad failed " + activity.getLocalClassName());

                //analytics
                try {
                    String event = "failed";

                    AnalyticsHelper.sendEvent(
                            "Ads-Google",
                            event,
                            activity.getLocalClassName(),
                            0l,
                            activity);
                    AnalyticsHelper.logMonetization(activity, "banner",
                            activity.getLocalClassName(), sourceActivity, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The container stays hidden and keeps its height, since this failure path never
                // touches it.
                manager.onAdFailed();
            }

            @Override
            public void onAdOpened() {
                Logger.debug("MyBannerAd", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Logger.debug("MyBannerAd", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                Logger.debug("MyBannerAd", "onAdLeftApplication()");
            }
        });


        if (Helper.checkDebuggable(this.activity)) {
            adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice(Settings.Secure.getString(this.activity.getContentResolver(), Settings.Secure.ANDROID_ID))
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        adView.loadAd(adRequest);
        // Added without clearing the container, so a second call on the same container adds a
        // second view next to the first. The container must be non-null here.
        this.container.addView(adView);

    }
}
