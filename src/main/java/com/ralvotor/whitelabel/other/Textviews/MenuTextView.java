/*
 * TextView that swaps its typeface for the font in assets/fonts/menutext.ttf, whichever
 * constructor builds it, whether from code or from XML inflation.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the menu font, assets/fonts/menutext.ttf, as the menu tabs use.
 */
public class MenuTextView extends TextView {

    public MenuTextView(Context context) {
        super(context);
        init();
    }

    public MenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Loads a new Typeface from the asset on every construction; a missing or unreadable asset
     * makes createFromAsset throw.
     */
    private void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/menutext.ttf"));
    }
}
