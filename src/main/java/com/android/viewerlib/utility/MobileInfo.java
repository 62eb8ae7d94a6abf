/*
 * Reads the device's ANDROID_ID from secure settings, using the content resolver of the Context
 * given at construction.
 */
package com.android.viewerlib.utility;

import android.content.Context;
import android.provider.Settings;

public class MobileInfo {
    private Context context;

    public MobileInfo(Context context) {
        this.context = context;
    }

    /**
     * The device's ANDROID_ID; may be null.
     */
    public String getSecureId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
