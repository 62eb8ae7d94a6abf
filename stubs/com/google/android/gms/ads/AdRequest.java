// Stands in for com.google.android.gms.ads.AdRequest (Google Mobile Ads). An ad service: not served
// here, and nothing may be fetched from it; a request carries nothing the stand-in needs.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
