package com.ralvotor.whitelabel.other.ads;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.model.AdPlacementConfig;

/**
 * Loads one interstitial and shows it as soon as it arrives. The gallery builds one after every
 * `design.ads.galleryInterval` pages. Nothing happens when ads are off or no unit is configured.
 */
public class AdController {

    private FragmentActivity activity;
    private boolean isPost;
    private InterstitialAd interstitialAd;

    public AdController(FragmentActivity activity, boolean isPost) {
        this.activity = activity;
        this.isPost = isPost;
        AdPlacementConfig adConfig = AppConfig.getInstance(activity).settings.adConfig;
        String unitId = adConfig == null ? null : adConfig.id;
        // A screen that must not show ads (BaseActivity.canShowAds false) gets none.
        if (!AppConfig.getInstance(activity).showAds || TextUtils.isEmpty(unitId)
                || (activity instanceof BaseActivity && !((BaseActivity) activity).canShowAds))
            return;

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!AdController.this.activity.isFinishing())
                    interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
