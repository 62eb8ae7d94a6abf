// Stands in for com.google.android.gms.ads.formats.NativeAd (Google Mobile Ads). An ad service: not
// served here, and nothing may be fetched from it.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }
}
