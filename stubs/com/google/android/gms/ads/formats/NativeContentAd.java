// Stands in for com.google.android.gms.ads.formats.NativeContentAd (Google Mobile Ads). An ad
// service: not served here, and nothing may be fetched from it; AdLoader hands out a plain one.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd contentAd);
    }

    public abstract CharSequence getHeadline();

    public abstract List<NativeAd.Image> getImages();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();
}
