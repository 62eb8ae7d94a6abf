/*
 * Turns the root meta JSON into the app's settings model: flat string and flag fields plus one
 * small holder class per sub-block of settings. The constructor first reads plain keys, each in
 * its own try with its own default, then builds the nested holders from optJSONObject results,
 * which may be null. The holder classes defined here guard each read, so a null or partial block
 * yields defaults instead of an exception.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.config.AdSlot;
import com.ralvotor.whitelabel.config.PremiumConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * Built from the root meta; everything is read from its "settings" block, one key per field, each
 * with its own default. Flags ("s", "...Enabled") are 1 or "1".
 */
public class AppSettings {
    // Google Analytics tracking ids of the first and the second tracker ("" = no tracker).
    public String feedKey, feedEnabled;
    public String appType, clickEffect, objectFormat, objectId, defaultCategoryId;
    public boolean clickEffectEnabled;
    public String key, newRelicToken;
    public String publicationId, editionId, accentColor;
    public boolean downloadEnabled, bookmarkEnabled, clipEnabled;
    public ViewerTheme viewerTheme;
    public Features features;
    public ModuleConfig modules;
    public PopularNews popularNews;
    public Search search;
    public Share share;
    public Gallery gallery;
    public Home home;
    /**
     * ads comes straight from settings.ads; it is a separate object from adConfig.ads.
     */
    public AdConfig ads;
    /**
     * adConfig is the placement model from settings.adConfig, whose own ads field is set only when
     * its s flag is on.
     */
    public AdPlacementConfig adConfig;
    public BannerAds bannerAds;
    public PostAds postAds;
    public AdSettings adSettings;
    public CategoryInfo epaperConfig;
    public ThemeConfig breakingNews;
    public ComscoreConfig comscore;

    /**
     * meta is the root object; only its settings block is read, and meta must be non-null or the
     * first line throws.
     */
    public AppSettings(Context context, JSONObject meta) {
        // Replacing a missing settings object with an empty one lets every later lookup on
        // settings run without a null check; each getString then throws and falls to its default.
        JSONObject settings = meta.optJSONObject("settings");
        if (settings == null)
            settings = new JSONObject();
        try {
            feedKey = settings.getString("feed_key");
        } catch (Exception e) {
            feedKey = "";
        }
        try {
            feedEnabled = settings.getString("feed_enabled");
        } catch (Exception e) {
            feedEnabled = "";
        }
        try {
            appType = settings.getString("app_type");
        } catch (Exception e) {
            appType = "";
        }
        try {
            clickEffect = settings.getString("click_effect");
        } catch (Exception e) {
            clickEffect = "";
        }
        try {
            clickEffectEnabled = Helper.isFlagSet(settings, "click_effect_enabled");
        } catch (Exception e) {
            clickEffectEnabled = false;
        }
        try {
            // objectFormat and objectId both default to "full", unlike the other string fields,
            // which default to "".
            objectFormat = settings.getString("object_format");
        } catch (Exception e) {
            objectFormat = "full";
        }
        try {
            objectId = settings.getString("object_id");
        } catch (Exception e) {
            objectId = "full";
        }
        try {
            defaultCategoryId = settings.getString("default_category_id");
        } catch (Exception e) {
            defaultCategoryId = "";
        }
        try {
            // The two keys sit one level down in settings.keys; a missing keys object makes both
            // key and newRelicToken fall back to "".
            key = settings.getJSONObject("keys").getString("flurry");
        } catch (Exception e) {
            key = "";
        }
        try {
            newRelicToken = settings.getJSONObject("keys").getString("new_relic");
        } catch (Exception e) {
            newRelicToken = "";
        }
        // publication_id and edition_id are kept as strings, "" when absent, with no numeric
        // check.
        try {
            publicationId = settings.getString("publication_id");
        } catch (Exception e) {
            publicationId = "";
        }
        try {
            editionId = settings.getString("edition_id");
        } catch (Exception e) {
            editionId = "";
        }
        try {
            accentColor = settings.getString("accent_color");
        } catch (Exception e) {
            accentColor = "";
        }
        try {
            // Flag reads go through Helper.isFlagSet; any exception it raises counts as false.
            downloadEnabled = Helper.isFlagSet(settings, "download_enabled");
        } catch (Exception e) {
            downloadEnabled = false;
        }
        try {
            bookmarkEnabled = Helper.isFlagSet(settings, "bookmark_enabled");
        } catch (Exception e) {
            bookmarkEnabled = false;
        }
        try {
            clipEnabled = Helper.isFlagSet(settings, "clip_enabled");
        } catch (Exception e) {
            clipEnabled = false;
        }
        // These sub-blocks use optJSONObject, so each holder may receive null; their constructors
        // catch the resulting exception per field and keep the defaults.
        viewerTheme = new ViewerTheme(settings.optJSONObject("viewerTheme"));
        features = new Features(settings.optJSONObject("features"));
        modules = new ModuleConfig(settings.optJSONObject("modules"));
        popularNews = new PopularNews(settings.optJSONObject("popularNews"));
        search = new Search(settings.optJSONObject("search"));
        share = new Share(settings.optJSONObject("share"));
        gallery = new Gallery(settings.optJSONObject("gallery"));
        home = new Home(context, settings.optJSONObject("home"));
        bannerAds = new BannerAds(settings.optJSONObject("bannerAds"));
        postAds = new PostAds(settings.optJSONObject("postAds"));
        adSettings = new AdSettings(settings.optJSONObject("adSettings"));
        // ads, adConfig, epaperConfig, breakingNews and comscore stay null when their block is
        // missing.
        try {
            // The AdConfig built here shares its type with the one AdPlacementConfig builds; the
            // two come from different keys, ads and adConfig.
            ads = new AdConfig(settings.getJSONObject("ads"));
        } catch (Exception e) {
            ads = null;
        }
        try {
            adConfig = new AdPlacementConfig(context, settings.getJSONObject("adConfig"));
        } catch (Exception e) {
            adConfig = null;
        }
        try {
            epaperConfig = new CategoryInfo(context, settings.getJSONObject("epaperConfig"), null);
        } catch (Exception e) {
            epaperConfig = null;
        }
        try {
            breakingNews = new ThemeConfig(context, settings.getJSONObject("breakingNews"));
        } catch (Exception e) {
            breakingNews = null;
        }
        try {
            comscore = new ComscoreConfig(settings.getJSONObject("comscore"));
        } catch (Exception e) {
            comscore = null;
        }
    }

    /**
     * Returns the raw default_category_id string, "" when absent.
     */
    public String getDefaultCategoryId() {
        return defaultCategoryId;
    }

    /**
     * Viewer colors default to "#000000" for primary and "#FFFFFF" for secondary when the block or
     * either key is missing.
     */
    public static class ViewerTheme {
        public String primaryColor, secondaryColor;

        public ViewerTheme(JSONObject jo) {
            try {
                primaryColor = jo.getString("primary_color");
            } catch (Exception e) {
                primaryColor = "#000000";
            }
            try {
                secondaryColor = jo.getString("secondary_color");
            } catch (Exception e) {
                secondaryColor = "#FFFFFF";
            }
        }
    }

    /**
     * Holds the live TV url; "" when the block is null or lacks url.
     */
    public static class LiveTv {
        public String url;

        public LiveTv(JSONObject jo) {
            try {
                url = jo.getString("url");
            } catch (Exception e) {
                url = "";
            }
        }
    }

    /**
     * Five feature flags, each false when missing or when the whole features block is null, plus
     * the live TV sub-block.
     */
    public static class Features {
        public boolean showNotifications, showHoroscope, showRecentStories, showWeather, showBreakingNews;
        public LiveTv liveTv;

        public Features(JSONObject jo) {
            try {
                showNotifications = Helper.isFlagSet(jo, "notifications");
            } catch (Exception e) {
                showNotifications = false;
            }
            try {
                showHoroscope = Helper.isFlagSet(jo, "horoscope");
            } catch (Exception e) {
                showHoroscope = false;
            }
            try {
                showRecentStories = Helper.isFlagSet(jo, "recent_stories");
            } catch (Exception e) {
                showRecentStories = false;
            }
            try {
                showWeather = Helper.isFlagSet(jo, "weather");
            } catch (Exception e) {
                showWeather = false;
            }
            try {
                showBreakingNews = Helper.isFlagSet(jo, "breaking_news");
            } catch (Exception e) {
                showBreakingNews = false;
            }
            // The explicit null check is needed because this call sits outside a try; LiveTv
            // itself handles the null it is then given.
            liveTv = new LiveTv(jo == null ? null : jo.optJSONObject("liveTv"));
        }
    }

    /**
     * Immutable wrapper around one string; PopularNews always sets it, using "" as fallback.
     */
    public static class Text {
        private String text;

        public Text(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Popular-news block: flag s, time, message and text; strings default to "" so none of them is
     * null after construction.
     */
    public static class PopularNews {
        public boolean enabled;
        public String time, message;
        public Text text;

        public PopularNews(JSONObject jo) {
            try {
                enabled = Helper.isFlagSet(jo, "s");
            } catch (Exception e) {
                enabled = false;
            }
            try {
                time = jo.getString("time");
            } catch (Exception e) {
                time = "";
            }
            try {
                message = jo.getString("message");
            } catch (Exception e) {
                message = "";
            }
            try {
                // text is always a Text object, wrapping "" when the key is missing.
                text = new Text(jo.getString("text"));
            } catch (Exception e) {
                text = new Text("");
            }
        }

        /**
         * Mirrors the public enabled field.
         */
        public boolean isEnabled() {
            return enabled;
        }

        // "HH:mm", the time of the daily popular-news notification.
        public String getTime() {
            return time;
        }
    }

    /**
     * Voice search flag from search.voice; false when missing.
     */
    public static class Search {
        public boolean voiceEnabled;

        public Search(JSONObject jo) {
            try {
                voiceEnabled = Helper.isFlagSet(jo, "voice");
            } catch (Exception e) {
                voiceEnabled = false;
            }
        }
    }

    /**
     * share.hide_title flag; false when missing.
     */
    public static class Share {
        public boolean hideTitle;

        public Share(JSONObject jo) {
            try {
                hideTitle = Helper.isFlagSet(jo, "hide_title");
            } catch (Exception e) {
                hideTitle = false;
            }
        }
    }

    /**
     * gallery.swipe flag; false when missing.
     */
    public static class Gallery {
        public boolean swipeEnabled;

        public Gallery(JSONObject jo) {
            try {
                swipeEnabled = Helper.isFlagSet(jo, "swipe");
            } catch (Exception e) {
                swipeEnabled = false;
            }
        }
    }

    /**
     * Wraps the premium settings of settings.home; a missing premium block yields a PremiumConfig
     * built from an empty object, not null.
     */
    public static class Home {
        public PremiumConfig premium;

        public Home(Context context, JSONObject jo) {
            try {
                premium = new PremiumConfig(context, jo.getJSONObject("premium"));
            } catch (Exception e) {
                premium = new PremiumConfig(context, new JSONObject());
            }
        }
    }

    /**
     * Banner ad switch s and two ad unit ids, post_unit and default_unit, each "" when absent.
     */
    public static class BannerAds {
        public boolean showAds;
        public String postAdUnitId, defaultAdUnitId;

        public BannerAds(JSONObject jo) {
            try {
                showAds = Helper.isFlagSet(jo, "s");
            } catch (Exception e) {
                showAds = false;
            }
            try {
                postAdUnitId = jo.getString("post_unit");
            } catch (Exception e) {
                postAdUnitId = "";
            }
            try {
                defaultAdUnitId = jo.getString("default_unit");
            } catch (Exception e) {
                defaultAdUnitId = "";
            }
        }
    }

    /**
     * Post ad switch s with the unit and fallback_unit ids, each "" when absent.
     */
    public static class PostAds {
        public boolean enabled;
        public String adUnitId, fallbackAdUnitId;

        public PostAds(JSONObject jo) {
            try {
                enabled = Helper.isFlagSet(jo, "s");
            } catch (Exception e) {
                enabled = false;
            }
            try {
                adUnitId = jo.getString("unit");
            } catch (Exception e) {
                adUnitId = "";
            }
            try {
                fallbackAdUnitId = jo.getString("fallback_unit");
            } catch (Exception e) {
                fallbackAdUnitId = "";
            }
        }
    }

    /**
     * nativeAdSlot is null when adSettings or its native block is missing, so callers check before
     * use.
     */
    public static class AdSettings {
        public AdSlot nativeAdSlot;

        public AdSettings(JSONObject jo) {
            try {
                nativeAdSlot = new AdSlot(jo.getJSONObject("native"));
            } catch (Exception e) {
                nativeAdSlot = null;
            }
        }
    }

}
