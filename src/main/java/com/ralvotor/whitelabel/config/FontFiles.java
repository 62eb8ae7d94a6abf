package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * Font file names (in the Fonts directory and under assets/fonts/) and, per instance, the
 * design.fontFiles block: {primary, secondary, title, caption, icon} download URLs. A slot's save
 * name equals its load name, so a downloaded font is the one loaded.
 */
public class FontFiles {
    public static final String PRIMARY_FONT_FILE = "primary.ttf";
    public static final String SECONDARY_FONT_FILE = "secondary.ttf";
    public static final String TITLE_FONT_FILE = "title.ttf";
    public static final String CAPTION_FONT_FILE = "caption.ttf";
    public static final String ICON_FONT_FILE = "icon.ttf";
    public static final String primaryFontFile = PRIMARY_FONT_FILE;
    public static final String secondaryFontFile = SECONDARY_FONT_FILE;
    public static final String titleFontFile = TITLE_FONT_FILE;
    public static final String captionFontFile = CAPTION_FONT_FILE;
    public static final String iconFontFile = ICON_FONT_FILE;
    public static final String customFontFile = "custom.ttf";
    public static final String tertiaryFontFile = "tertiary.ttf";
    public static final String quaternaryFontFile = "quaternary.ttf";
    public static final String quinaryFontFile = "quinary.ttf";
    public static final String footerFontFile = "footer.ttf";
    // New Relic token used when the meta has none; empty, so the agent gets no token of ours.
    public static final String defaultToken = "";
    public String primaryFontUrl, secondaryFontUrl, titleFontUrl, captionFontUrl, iconFontUrl;

    public FontFiles(JSONObject jo) {
        try {
            primaryFontUrl = jo.getString("primary");
        } catch (Exception e) {
            primaryFontUrl = "";
        }
        try {
            secondaryFontUrl = jo.getString("secondary");
        } catch (Exception e) {
            secondaryFontUrl = "";
        }
        try {
            titleFontUrl = jo.getString("title");
        } catch (Exception e) {
            titleFontUrl = "";
        }
        try {
            captionFontUrl = jo.getString("caption");
        } catch (Exception e) {
            captionFontUrl = "";
        }
        try {
            iconFontUrl = jo.getString("icon");
        } catch (Exception e) {
            iconFontUrl = "";
        }
    }
}
