// Stands in for com.getkeepsafe.taptargetview.TapTarget (TapTargetView). The served versions need
// AndroidX and cannot take the app's support-library Toolbar, so this is a stand-in: a target keeps
// its title and the colours the plain overlay of TapTargetView uses; the other settings are accepted
// and change nothing.
package com.getkeepsafe.taptargetview;

import android.support.v7.widget.Toolbar;
import android.view.View;

public class TapTarget {

    final CharSequence title;
    int outerCircleColorRes;
    float outerCircleAlpha = 0.96f;
    int textColor = 0xffffffff;

    private TapTarget(CharSequence title) {
        this.title = title;
    }

    public static TapTarget forView(View view, CharSequence title) {
        return new TapTarget(title);
    }

    public static TapTarget forToolbarMenuItem(Toolbar toolbar, int menuItemId, CharSequence title) {
        return new TapTarget(title);
    }

    public static TapTarget forToolbarOverflow(Toolbar toolbar, CharSequence title) {
        return new TapTarget(title);
    }

    public TapTarget transparentTarget(boolean transparent) {
        return this;
    }

    public TapTarget drawShadow(boolean draw) {
        return this;
    }

    public TapTarget cancelable(boolean status) {
        return this;
    }

    public TapTarget outerCircleColor(int color) {
        outerCircleColorRes = color;
        return this;
    }

    public TapTarget outerCircleAlpha(float alpha) {
        if (alpha < 0.0f || alpha > 1.0f) {
            throw new IllegalArgumentException("Given an invalid alpha value: " + alpha);
        }
        outerCircleAlpha = alpha;
        return this;
    }

    public TapTarget textColorInt(int color) {
        textColor = color;
        return this;
    }

    public TapTarget dimColor(int color) {
        return this;
    }

    public TapTarget targetCircleColor(int color) {
        return this;
    }
}
