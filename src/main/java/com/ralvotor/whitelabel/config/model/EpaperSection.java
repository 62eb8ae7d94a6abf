package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.config.BaseCard;

import org.json.JSONObject;

/**
 * The image card for epaper, livetv, popularPost and any other section type the home has no own
 * class for.
 */
public class EpaperSection extends BaseCard {

    public EpaperSection(Context context, JSONObject jo) {
        super(context, jo, EpaperSection.class.getName());
    }
}
