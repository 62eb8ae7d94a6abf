/*
 * Builds the app toolbar from the root configuration. Colors, the logo flag and font sizes come
 * from its "toolbar" object, and an optional gradient is looked up by name in resources.gradients.
 * The constructor walks the "primaryactions" array in order, sets the has* flag for each known key
 * and hands the entry to addToolbarItem, which appends a ToolbarItem to items and indexes it in
 * itemsByKey. Category entries are first turned into a CategoryItem by parseCategory.
 */
package com.ralvotor.whitelabel.config.model;

import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolbarConfig {

    /**
     * These stay constant string literals because the constructor's switch uses them as case
     * labels. Changing one changes which "k" value it matches.
     */
    public final String searchKey = "search",
            chooseLanguageKey ="choose_language",
            liveTvKey= "livetv",
            epaperKey="epaper",
            popularPostKey="popularPost",
            weatherKey="weather",
            horoscopeKey="horoscope",
            notificationHubKey= "notification_hub",
            favouriteKey="favourite",
            settingKey="setting",
            categoryKey = "category";
    public boolean showLogo;
    public float titleFontSize,largeFontSize;
    public String backgroundColor,fontColor,iconColor;
    public ArrayList<com.ralvotor.whitelabel.config.ToolbarItem> items = new ArrayList<>();
    public HashMap<String,com.ralvotor.whitelabel.config.ToolbarItem> itemsByKey = new HashMap<>();
    public boolean hasWeather = false;
    public boolean hasEpaper = false;
    public boolean hasLiveTv = false;
    public boolean hasSearch = false;
    public boolean hasFavourite = false;
    public boolean hasSetting = false;
    public boolean hasPopularPost = false;
    public boolean hasHoroscope = false;
    public boolean hasNotificationHub = false;
    public boolean hasChooseLanguage = false;
    /**
     * Starts null and only changes when a category entry parses, so during the loop it holds the
     * most recently parsed category.
     */
    public CategoryItem selectedCategory;
    public GradientSpec gradient;

    public ToolbarConfig(JSONObject config){
        // config must be non-null, since this line is outside any try. A missing "toolbar" object
        // gives null, which makes each getString or getInt below throw and take its default.
        JSONObject toolbar = config.optJSONObject("toolbar");
        try {
            backgroundColor = toolbar.getString("bg");
        }catch (Exception e){
            backgroundColor = "#FFFFFF";
        }
        try {
            fontColor = toolbar.getString("fc");
        }catch (Exception e){
            fontColor = "#000000";
        }
        try {
            iconColor = toolbar.getString("ic");
        }catch (Exception e){
            iconColor = "#000000";
        }
        try {
            showLogo = Helper.isFlagSet(toolbar,"logo");
        }catch (Exception e){
            showLogo = false;
        }
        try {
            titleFontSize = toolbar.getInt("fs");
        }catch (Exception e){
            titleFontSize = 16;
        }
        try {
            largeFontSize = toolbar.getInt("fs");
        }catch (Exception e){
            largeFontSize = 18;
        }

        try {
            // Any missing link in the chain (the "resources" or "gradients" object, or the named
            // entry) throws and leaves gradient null. For example, "g":"main" selects
            // resources.gradients.main.
            String gradientKey = toolbar.optString("g");
            JSONObject gradients = config.optJSONObject("resources" ).optJSONObject("gradients");
            JSONObject gradientSpec = gradients.getJSONObject(gradientKey);
            gradient = new GradientSpec(gradientSpec);
        }catch (Exception e){
            gradient = null;
        }

        try {
            // A single try wraps the whole loop. An entry without "k" is skipped like an unknown
            // key, and so is a category entry without a "value" object.
            JSONArray primaryAction = toolbar.getJSONArray("primaryactions");
            for(int i = 0; i < primaryAction.length(); i++){
                // A non-object element makes getJSONObject throw, which ends the loop. Items added
                // before it are kept and later entries are lost.
                switch (primaryAction.getJSONObject(i).optString("k")){
                    case searchKey:
                        hasSearch = true;
                        // Every call passes selectedCategory, so fixed actions placed after a
                        // category entry are also given that category.
                        addToolbarItem(primaryAction,i,1,selectedCategory);
                        break;
                    case chooseLanguageKey:
                        hasChooseLanguage = true;
                        addToolbarItem(primaryAction,i,2,selectedCategory);
                        break;
                    case liveTvKey:
                        hasLiveTv = true;
                        addToolbarItem(primaryAction,i,3,selectedCategory);
                        break;
                    case epaperKey:
                        hasEpaper = true;
                        addToolbarItem(primaryAction,i,4,selectedCategory);
                        break;
                    case popularPostKey:
                        hasPopularPost = true;
                        addToolbarItem(primaryAction,i,5,selectedCategory);
                        break;
                    case weatherKey:
                        hasWeather= true;
                        addToolbarItem(primaryAction,i,6,selectedCategory);
                        break;
                    case horoscopeKey:
                        hasHoroscope = true;
                        addToolbarItem(primaryAction,i,7,selectedCategory);
                        break;
                    case notificationHubKey:
                        hasNotificationHub = true;
                        addToolbarItem(primaryAction,i,8,selectedCategory);
                        break;
                    case favouriteKey:
                        hasFavourite = true;
                        addToolbarItem(primaryAction,i,9,selectedCategory);
                        break;
                    case settingKey:
                        hasSetting = true;
                        addToolbarItem(primaryAction,i,10,selectedCategory);
                        break;
                    // Fixed actions use section types 1 to 10. Category entries use their index
                    // in items + 11, the menu id the home screen gives them.
                    case categoryKey:
                        try {
                            selectedCategory = parseCategory(primaryAction, i);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On a parse failure the entry is not added and selectedCategory keeps
                            // its earlier value.
                            break;
                        }
                        // items.size() is taken before the add. With search and weather already
                        // added, the category gets section type 13, and a following category gets
                        // 14.
                        addToolbarItem(primaryAction,i,items.size()+11,selectedCategory);
                        break;
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Builds a CategoryItem from the entry's "value" object, keeping only sub-categories marked
     * visible. A missing "value" throws NullPointerException, which the constructor's catch turns
     * into a skipped entry.
     */
    private CategoryItem parseCategory(JSONArray primaryAction, int i) throws JSONException {
        JSONObject value = primaryAction.optJSONObject(i).optJSONObject("value");
        String id = value.optString("id");
        String name = value.optString("name");
        String iconIndi = value.optString("icon");
        String webPageLink = value.optString("webpage_link");
        ArrayList<CategoryItem> subCategories = new ArrayList<>();
        try {
            // A missing or non-array "sub_category" throws JSONException, caught below, so the
            // category gets an empty sub-category list.
            JSONArray categories = value.getJSONArray("sub_category");
            for(int k = 0 ; k < categories.length(); k++){
                // A non-object element returns null here. The NullPointerException that follows is
                // not a JSONException, so it leaves parseCategory and the whole category entry is
                // skipped.
                JSONObject subCategory = categories.optJSONObject(k);
                String categoryId = subCategory.optString("id");
                String categoryName = subCategory.optString("name");
                String categoryIcon = subCategory.optString("icon");
                String type = subCategory.optString("type");
                // optBoolean gives false for a missing flag, so sub-categories are hidden unless
                // marked visible.
                boolean isVisible = subCategory.optBoolean("is_visible");
                String categoryUrl = "";
                try {
                    categoryUrl = subCategory.optString("webpage_link");
                }catch (Exception e){

                }
                CategoryItem category = new CategoryItem(categoryId, categoryName, type, categoryIcon, null, categoryUrl);
                if(isVisible)
                    subCategories.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String type = value.optString("type");
        return new CategoryItem(id, name, type, iconIndi, subCategories, webPageLink);
    }

    /**
     * Copies the entry's tool tip, key, icon and action into a new ToolbarItem. Exceptions are
     * caught here, so one bad entry does not end the constructor's loop.
     */
    private void addToolbarItem(JSONArray primaryAction, int i, int sectionType, CategoryItem category) {
        try {
            com.ralvotor.whitelabel.config.ToolbarItem item = new com.ralvotor.whitelabel.config.ToolbarItem();
            item.setToolTip(primaryAction.optJSONObject(i).optString("toolTip"));
            item.setKey(primaryAction.optJSONObject(i).optString("k"));
            item.setIcon(primaryAction.optJSONObject(i).optString("icon"));
            item.setAction(primaryAction.optJSONObject(i).optString("action"));
            // Position is the 1-based index in primaryactions and counts skipped entries. An
            // unknown key at index 0 and search at index 1 gives search position 2.
            item.setPosition(i + 1);
            item.setSectionType(sectionType);
            if(category != null){
                item.setCategory(category);
            }
            items.add(item);
            // A repeated key overwrites the map entry while items keeps both, so with several
            // category entries itemsByKey holds only the last.
            itemsByKey.put(primaryAction.optJSONObject(i).optString("k"),item);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
