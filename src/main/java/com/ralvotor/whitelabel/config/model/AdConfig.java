/*
 * Reads an ad JSON object into two banner settings: the loader banner nested under banner.loader
 * and the listing banner under listing. Every lookup sits in its own try, so a missing or
 * malformed block leaves its field null rather than failing the whole object.
 */
package com.ralvotor.whitelabel.config.model;

import com.ralvotor.whitelabel.config.BannerAd;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * Banner ads of the feed: {banner:{loader:{s, w, h, unit}}, listing:{BannerAd}}.
 */
public class AdConfig {
    public Banner banner;
    public BannerAd bannerAd;

    public AdConfig(JSONObject jo) {
        // optJSONObject may hand Banner a null object; Banner catches the resulting exception and
        // leaves loader null, so banner itself is never null.
        banner = new Banner(jo.optJSONObject("banner"));
        try {
            bannerAd = new BannerAd(jo.getJSONObject("listing"));
        } catch (Exception e) {
            bannerAd = null;
        }
    }

    public static class Banner {
        public AdLoader loader;

        public Banner(JSONObject jo) {
            try {
                loader = new AdLoader(jo.getJSONObject("loader"));
            } catch (Exception e) {
                loader = null;
            }
        }
    }

    /** The loader banner: a listing banner's size and unit (its interval unused), switched by "s". */
    public static class AdLoader extends BannerAd {
        private boolean enabled;

        public AdLoader(JSONObject jo) {
            // super runs first; if BannerAd rejects the object, this constructor throws and Banner
            // sets loader to null.
            super(jo);
            try {
                enabled = Helper.isFlagSet(jo, "s");
            } catch (Exception e) {
                enabled = false;
            }
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
