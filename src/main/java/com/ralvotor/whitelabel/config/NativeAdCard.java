package com.ralvotor.whitelabel.config;

import android.content.Context;

/**
 * Marks the place of a native ad among the home cards.
 */
public class NativeAdCard extends CategoryItem {

    public NativeAdCard(Context context) {
    }
}
