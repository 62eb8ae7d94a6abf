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

    public static class AdLoader {
        private boolean enabled;
        private String width, height, unitId;

        public AdLoader(JSONObject jo) {
            try {
                enabled = Helper.isFlagSet(jo, "s");
            } catch (Exception e) {
                enabled = false;
            }
            try {
                width = jo.getString("w");
            } catch (Exception e) {
                width = "320";
            }
            try {
                height = jo.getString("h");
            } catch (Exception e) {
                height = "50";
            }
            try {
                unitId = jo.getString("unit");
            } catch (Exception e) {
                unitId = "";
            }
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getUnitId() {
            return unitId;
        }
    }
}
