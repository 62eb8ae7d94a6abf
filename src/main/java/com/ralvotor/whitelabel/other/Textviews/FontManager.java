/*
 * Builds the app's typefaces once and hands them out through getters on one shared instance.
 * getInstance creates that instance on its first call, stores that call's context and runs
 * initFonts; later calls return the same object and ignore their context argument. initFonts reads
 * the story header settings from AppConfig. For each of six text roles it picks the custom font
 * file when the matching setting is a non-empty string, and otherwise that role's own file. Every
 * file goes through loadFont, which prefers the fonts directory on disk and falls back to the
 * bundled assets.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FontFiles;
import com.ralvotor.whitelabel.config.model.StoryHeader;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;

/**
 * Custom fonts definitions
 */
public class FontManager {

    //font class objects
    public static FontManager instance;
    /**
     * Context from the first getInstance call, kept for the life of the singleton; initFonts uses
     * it to reach AppConfig, and loadFont uses it for the fonts directory and the assets.
     */
    private Context context;
    private Typeface primaryFont;
    private Typeface secondaryFont;
    private Typeface tertiaryFont;
    private Typeface quaternaryFont;
    private Typeface quinaryFont;
    private Typeface captionFont;
    private Typeface footerFont;
    private Typeface iconFont;
    private Typeface titleFont;
    /**
     * Story header settings read once in initFonts; their non-empty strings decide which roles
     * switch to the custom font file.
     */
    private StoryHeader settings;


    //create font files from directory , if not in directory then use fonts in assets
    private Typeface loadFont(String filename) {
        Typeface font;
        // A file with this name in the fonts directory wins over the bundled copy; for example
        // "x.ttf" is read from that directory when present, and from assets/fonts/x.ttf otherwise.
        File f = new File(Helper.getFontsDirectory(this.context), filename);
        if (f == null || !f.exists()) {
            font = Typeface.createFromAsset(this.context.getAssets(), "fonts/" + filename);
        } else {
            font = Typeface.createFromFile(f);
        }
        return font;
    }


    //singleton
    public static FontManager getInstance(Context context) {
        if (instance == null) {
            // The context must be stored before initFonts runs, because initFonts and loadFont
            // both read it.
            instance = new FontManager();
            instance.context = context;
            instance.initFonts();
        }
        return instance;
    }

    //check for custom fonts otherwise set default fonts
    private void initFonts() {
        settings = AppConfig.getInstance(this.context).design.storyHeader;

        // A null or empty title setting keeps the default primary file, and any other value
        // switches to the custom file. The byline, excerpt, menu, date and story title checks
        // below follow the same rule for their own fonts.
        if (settings.title != null && !TextUtils.isEmpty(settings.title)) {
            primaryFont = loadFont(FontFiles.customFontFile);
        } else {
            primaryFont = loadFont(FontFiles.primaryFontFile);
        }

        if (settings.byline != null && !TextUtils.isEmpty(settings.byline)) {
            secondaryFont = loadFont(FontFiles.customFontFile);
        } else {
            secondaryFont = loadFont(FontFiles.secondaryFontFile);
        }

        if (settings.postExcerpt != null && !TextUtils.isEmpty(settings.postExcerpt)) {
            tertiaryFont = loadFont(FontFiles.customFontFile);
        } else {
            tertiaryFont = loadFont(FontFiles.tertiaryFontFile);
        }

        if (settings.menu != null && !TextUtils.isEmpty(settings.menu)) {
            quaternaryFont = loadFont(FontFiles.customFontFile);
        } else {
            quaternaryFont = loadFont(FontFiles.quaternaryFontFile);
        }

        if (settings.date != null && !TextUtils.isEmpty(settings.date)) {
            quinaryFont = loadFont(FontFiles.customFontFile);
        } else {
            quinaryFont = loadFont(FontFiles.quinaryFontFile);
        }

        if (settings.storyTitle != null && !TextUtils.isEmpty(settings.storyTitle)) {
            captionFont = loadFont(FontFiles.customFontFile);
        } else {
            captionFont = loadFont(FontFiles.captionFontFile);
        }

        // These three fonts ignore the settings and always load their fixed files.
        titleFont = loadFont(FontFiles.titleFontFile);
        footerFont = loadFont(FontFiles.footerFontFile);
        iconFont = loadFont(FontFiles.iconFontFile);


    }

    public Typeface getPrimaryFont() {
        return primaryFont;
    }

    public Typeface getSecondaryFont() {
        return secondaryFont;
    }

    public Typeface getTertiaryFont() {
        return tertiaryFont;
    }

    public Typeface getQuaternaryFont() {
        return quaternaryFont;
    }

    public Typeface getQuinaryFont() {
        return quinaryFont;
    }

    public Typeface getCaptionFont() {
        return captionFont;
    }

    public Typeface getFooterFont() {
        return footerFont;
    }

    public Typeface getIconFont() {
        return iconFont;
    }


}
