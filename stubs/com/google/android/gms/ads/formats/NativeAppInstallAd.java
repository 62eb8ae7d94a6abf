// Stands in for com.google.android.gms.ads.formats.NativeAppInstallAd (Google Mobile Ads). An ad
// service: not served here, and nothing may be fetched from it; the stand-in AdLoader hands out
// content ads only, so no app-install ad is ever made.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd);
    }

    public abstract CharSequence getHeadline();

    public abstract List<NativeAd.Image> getImages();

    public abstract CharSequence getBody();

    public abstract NativeAd.Image getIcon();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getStore();
}
