/*
 * Builds the share links and share or reading texts for chapters, articles and editions. Each
 * method reads webBaseUrl from the AppConfig singleton; when that is null or empty a fixed default
 * address ending in the id is used, otherwise a one-letter path segment and the id are appended to
 * the base. The message methods then put the article title or edition, the given title and the
 * configured appName into a fixed English sentence that ends with the link and a trailing space.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ralvotor.whitelabel.EPaper.coreClasses.Article;
import com.ralvotor.whitelabel.EPaper.coreClasses.Chapter;
import com.ralvotor.whitelabel.config.AppConfig;

public class ShareMessages {
    static String TEXT_HELPER_CLASS="com.ralvotor.whitelabel.TextHelper";

    /**
     * The base URL is joined without adding a separator, so it must end with "/"; for chapter id
     * 42 the result is the base followed by "c/42".
     */
    public static String getChapterUrl(Chapter chapter, Context context) {
        AppConfig.getInstance(context);
        String defaultUrl="http://www.pressapp.example/read/c/"+chapter.getId();
        String sharingUrl=AppConfig.getInstance(context).webBaseUrl;
        if (sharingUrl==null || TextUtils.isEmpty(sharingUrl)) {
            return defaultUrl;
        }
        else {
            return sharingUrl+"c/"+chapter.getId();
        }
    }

    /**
     * Article links use the "r/" segment on a configured base, while the default address uses a
     * different path.
     */
    public static String getShareMessage(String title,Article article,Context context){
        String defaultUrl="https://www.pressapp.example/goto/v/"+article.getId();
        String sharingUrl=AppConfig.getInstance(context).webBaseUrl;
        if (sharingUrl==null || TextUtils.isEmpty(sharingUrl)) {
            sharingUrl= defaultUrl;
        }
        else {
            sharingUrl= sharingUrl+"r/"+article.getId();
        }
        return "Check out "+article.getTitle()+" of "+ title+ " by "+ AppConfig.getInstance(context).appName+ " on "+sharingUrl+" ";
    }
    /**
     * Only the configured app name goes into the result, so every chapter and article gets the
     * same title.
     */
    public static String getShareTitle(String chapterTitle,String articleTitle,Context context){
        return "Check out "+AppConfig.getInstance(context).appName;
    }

    public static String getReadingMessage(String title,Article article,Context context){

        String defaultUrl="https://www.pressapp.example/goto/v/"+article.getId();
        String sharingUrl=AppConfig.getInstance(context).webBaseUrl;
        if (sharingUrl==null || TextUtils.isEmpty(sharingUrl)) {
            sharingUrl= defaultUrl;
        }
        else {
            sharingUrl= sharingUrl+"r/"+article.getId();
        }
        return "Reading "+article.getTitle()+" of "+ title+ " by "+ AppConfig.getInstance(context).appName+ " on "+sharingUrl+" ";
    }

    /**
     * The edition string is appended exactly as given, after "t/" on a configured base.
     */
    public static String getEditionMessage(String title,String edition,Context context){

        String defaultUrl="https://www.pressapp.example/goto/t/"+edition;
        String sharingUrl=AppConfig.getInstance(context).webBaseUrl;
        if (sharingUrl==null || TextUtils.isEmpty(sharingUrl)) {
            sharingUrl= defaultUrl;
        }
        else {
            sharingUrl= sharingUrl+"t/"+edition;
        }
        return "Read "+title+" edition of "+ AppConfig.getInstance(context).appName+ " on "+sharingUrl+" ";
    }

}
