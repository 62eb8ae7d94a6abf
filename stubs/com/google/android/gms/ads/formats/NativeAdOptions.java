// Stands in for com.google.android.gms.ads.formats.NativeAdOptions (Google Mobile Ads). An ad
// service: not served here, and nothing may be fetched from it; the options change nothing.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

    public static final int ORIENTATION_LANDSCAPE = 2;

    public static class Builder {

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public Builder setImageOrientation(int imageOrientation) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
