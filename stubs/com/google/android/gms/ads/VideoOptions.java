// Stands in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads). An ad service: not
// served here, and nothing may be fetched from it; the stand-in ads carry no video.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
