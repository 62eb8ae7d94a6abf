// Stands in for com.google.android.gms.ads.AdSize (Google Mobile Ads). An ad service: not served
// here, and nothing may be fetched from it, so ads load without network and report success.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    // only the height is used: it keeps the banner's place on screen
    private final int height;

    public AdSize(int width, int height) {
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
