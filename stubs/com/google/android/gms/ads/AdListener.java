// Stands in for com.google.android.gms.ads.AdListener (Google Mobile Ads). An ad service: not served
// here, and nothing may be fetched from it, so ads load without network and report success.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
