// Stands in for com.google.android.gms.ads.AdLoader (Google Mobile Ads). An ad service: not served
// here, and nothing may be fetched from it. A load fetches nothing: on the main thread it hands the
// content-ad listener a plain content ad (headline and body "Advertisement", no images), so the
// app's own display code runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {

    private final NativeContentAd.OnContentAdLoadedListener contentAdListener;

    private AdLoader(Builder builder) {
        contentAdListener = builder.contentAdListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (contentAdListener != null) {
                    contentAdListener.onContentAdLoaded(new PlainContentAd());
                }
            }
        });
    }

    private static class PlainContentAd extends NativeContentAd {

        @Override
        public CharSequence getHeadline() {
            return "Advertisement";
        }

        @Override
        public List<NativeAd.Image> getImages() {
            return new ArrayList<>();
        }

        @Override
        public CharSequence getBody() {
            return "Advertisement";
        }

        @Override
        public CharSequence getCallToAction() {
            return null;
        }
    }

    public static class Builder {

        private NativeContentAd.OnContentAdLoadedListener contentAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentAdListener = listener;
            return this;
        }

        // only content ads are handed out
        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
