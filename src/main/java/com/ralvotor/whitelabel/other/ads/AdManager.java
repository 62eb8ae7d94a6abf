/*
 * Decides whether a banner ad should be shown and which ad unit to request, then creates a
 * BannerAd that loads it into the given container. Three constructors differ in size and in how
 * the unit is chosen. The one taking isPost before the activity shows a medium rectangle from the
 * banner settings. The one taking the activity first goes through loadAd and requestAd for a
 * standard banner. The third takes an explicit unit id and size. Every path needs the global
 * showAds flag plus a per-type flag, and skips the ad when the chosen unit id is empty.
 */
package com.ralvotor.whitelabel.other.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.log.Logger;

/**
 * Chooses an ad unit and hands it to a new BannerAd that fills the container. sourceActivity names
 * the placement that BannerAd reports to analytics; it is not the unit to load.
 */
public class AdManager {


    private Activity activity;
    /**
     * This instance is handed to each BannerAd, which calls onAdFailed on it when a load fails.
     */
    private AdManager self;
    private LinearLayout container;
    private String sourceActivity = "";

    /**
     * isPost is unboxed by the comparison below, so passing null throws. A post uses
     * bannerAds.postAdUnitId and any other screen uses bannerAds.defaultAdUnitId, and both cases
     * need showAds and bannerAds.showAds to be on.
     */
    public AdManager(LinearLayout container, Boolean isPost, Activity activity, String sourceActivity) {

        Logger.debug("AdClass", "AdClass ");
        this.activity = activity;
        this.self = this;
        this.container = container;
        this.sourceActivity = sourceActivity;

        //show large banner if banner ads are enabled
        if (AppConfig.getInstance(this.activity).showAds && AppConfig.getInstance(this.activity).settings.bannerAds.showAds) {
            BannerAd ad = null;
            String remoteAdUnit;

            if (isPost == true) {
                remoteAdUnit = AppConfig.getInstance(this.activity).settings.bannerAds.postAdUnitId;
            } else {
                remoteAdUnit = AppConfig.getInstance(this.activity).settings.bannerAds.defaultAdUnitId;
            }

            // A null or empty unit id means no BannerAd is created, so the container keeps
            // whatever visibility it had.
            if (!TextUtils.isEmpty(remoteAdUnit)) {
                ad = new BannerAd(this.activity, self, this.container);
                ad.showLargeBanner(remoteAdUnit, sourceActivity);
            }

        }
    }


    /**
     * Takes the same arguments as the first constructor in a different order. Here requestAd
     * chooses the unit, and the result is a standard banner instead of a medium rectangle.
     */
    public AdManager(LinearLayout container, Activity activity,Boolean isPost,  String sourceActivity) {
        Logger.debug("AdClass", "AdClass ");
        this.activity = activity;
        this.self = this;
        this.container = container;
        this.sourceActivity = sourceActivity;
        loadAd(isPost);
    }

    /**
     * The width and height build a custom AdSize, and only the caller's unit id is used, gated by
     * the same two banner flags. sourceActivity goes straight to BannerAd and is not stored, so
     * the field keeps its empty default.
     */
    public AdManager(LinearLayout container, Activity activity,
                     int width,
                     int height,
                     String sourceActivity,
                     String remoteAdUnitId)
    {
        Logger.debug("AdClass", "AdClass ");
        this.activity = activity;
        this.self = this;
        this.container = container;
        final AdSize adSize = new AdSize(width, height);
        BannerAd ad = null;


        if (AppConfig.getInstance(this.activity).showAds && AppConfig.getInstance(this.activity).settings.bannerAds.showAds) {

            if (!TextUtils.isEmpty(remoteAdUnitId)) {
                ad = new BannerAd(this.activity, self, this.container);
                ad.loadBanner(remoteAdUnitId, adSize,sourceActivity);
            }
        }
    }

    /**
     * Posts use the postAds section: its enabled flag instead of bannerAds.showAds, and its
     * fallback unit when the main unit is null or empty. Other screens use
     * bannerAds.defaultAdUnitId. When the flags are off the unit stays "" and nothing is
     * requested.
     */
    private void requestAd(Boolean isPost) {

        BannerAd ad = null;
        String remoteAdUnit = "";


        if (isPost == true) {
            if (AppConfig.getInstance(this.activity).showAds && AppConfig.getInstance(this.activity).settings.postAds.enabled) {
                remoteAdUnit = AppConfig.getInstance(this.activity).settings.postAds.adUnitId;

                if (remoteAdUnit == null || TextUtils.isEmpty(remoteAdUnit)) {
                    remoteAdUnit = AppConfig.getInstance(this.activity).settings.postAds.fallbackAdUnitId;
                }
            }

        } else {
            if (AppConfig.getInstance(this.activity).showAds && AppConfig.getInstance(this.activity).settings.bannerAds.showAds) {
                remoteAdUnit = AppConfig.getInstance(this.activity).settings.bannerAds.defaultAdUnitId;
            }
        }
        if (!TextUtils.isEmpty(remoteAdUnit)) {
            ad = new BannerAd(this.activity, self, this.container);

            ad.showBanner(remoteAdUnit, this.sourceActivity);
        }


    }

    public void loadAd(Boolean isPost) {
        requestAd(isPost);
    }

    /**
     * BannerAd calls this after a failed load; with no body here, failure handling is only what
     * BannerAd already did to the container.
     */
    public void onAdFailed() {
        //no action when an ad fails to load
    }

}
