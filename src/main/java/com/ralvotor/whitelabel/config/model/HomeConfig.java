/*
 * Reads the "home" block of the full app config and, when its "s" flag is set, reads the home
 * screen's name, background colour, header, icon and design type. It then walks "design.sections"
 * in order and builds two parallel results for each section. The first is a SectionItem, the
 * layout entry, built from the section and the whole config. The second is a CategoryItem subtype
 * chosen by section_type that holds the section's content. When home is disabled, every field
 * except the flags stays null, including both lists.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.EpaperCategories;
import com.ralvotor.whitelabel.config.NativeAdCard;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeConfig {
    public boolean enabled,renderAsSubcategory,homeEnabled;
    public String name,backgroundColor,icon,designType;
    public ArrayList<SectionItem> sectionItems;
    public ArrayList<CategoryItem> categoryItems;
    public HeaderConfig header;


    public HomeConfig (Context context, JSONObject jo)
    {
        // Starting with an empty object keeps jo_home non-null when the config has no "home" key,
        // so each read below fails into its own catch instead of a NullPointerException.
        JSONObject jo_home = new JSONObject();
        try {
            jo_home = jo.getJSONObject("home");
        }catch (Exception ignore)
        {

        }

        try{
            homeEnabled = Helper.isFlagSet(jo_home, "s");
        }catch (Exception e)
        {
            homeEnabled =  false;
        }
        // enabled and homeEnabled always hold the same value.
        enabled = homeEnabled;


        if(homeEnabled) {


            try{
                name = jo_home.getString("name");
            }catch (Exception e)
            {
                name =  "Home";
            }
            try {
                // optBoolean yields false when the key is missing or is not a boolean.
                renderAsSubcategory = jo_home.optBoolean("renderassubcategory");
            }catch (Exception e) {
                e.printStackTrace();

            }
            try{
                backgroundColor = jo_home.getString("bg");
            }catch (Exception e)
            {
                backgroundColor = "#FFFFFF";
            }
            try{
                // header stays null when the home has no "header" block.
                header = new HeaderConfig(jo_home.getJSONObject("header"));
            }catch (Exception e)
            {
                header = null;
            }
            try{
                icon = jo_home.getString("icon");
            }catch (Exception e)
            {
                icon = "";
            }
            // Falls back to "verticallisting" when either "design" or its "designType" is missing.
            try{
                JSONObject joDesign =jo_home.getJSONObject("design");
                designType =joDesign.getString("designType");
            }catch (Exception e)
            {
                designType = "verticallisting";
            }


            try{

                // If "design" or its "sections" array is missing, the outer catch sets both lists
                // to empty instead of leaving them null.
                JSONObject joDesign =jo_home.getJSONObject("design");
                JSONArray categories = joDesign.getJSONArray("sections");



                sectionItems = new ArrayList<>();
                categoryItems = new ArrayList<>();
                sectionItems.clear();
                // An empty sections array leaves both lists empty.
                if(categories.length()>0) {
                    // Anything thrown outside the inner try blocks, such as a category_detail
                    // section without value, reaches the outer catch. That catch replaces both
                    // lists with empty ones and drops sections already parsed. A section without
                    // section_type is an unknown type.
                    for (int i = 0; i < categories.length(); i++) {


                            JSONObject jo_cat = categories.getJSONObject(i);
                            // The whole config is passed, not jo_home, because SectionItem looks
                            // up "home.design" and "resources" itself.
                            SectionItem sItem = new SectionItem(context, jo_cat, jo);
                            CategoryItem c_item = null;

                            // optString returns "" for a missing key. Every type not matched here,
                            // except popularPost, becomes an EpaperSection.
                            String sectionType = jo_cat.optString("section_type");
                            if (sectionType.equalsIgnoreCase("category_detail")) {
                                c_item = new CategoryItem(jo_cat.getJSONObject("value"));

                            } else if (sectionType.equalsIgnoreCase("weather")) {
                                c_item = new WeatherCard(context, jo_cat, sectionType);

                            } else if (sectionType.equalsIgnoreCase("bannerAd")) {
                                c_item = new BannerAdSection(context, jo_cat, sectionType);
                            } else if (sectionType.equalsIgnoreCase("horoscope")) {
                                c_item = new HoroscopeSection(context, jo_cat, sectionType);

                            } else if (sectionType.equalsIgnoreCase("nativead")) {
                                c_item = new NativeAdCard(context);

                            } else if (sectionType.equalsIgnoreCase("customdouble")) {
                                c_item = new CustomDoubleSection(context, jo_cat, sectionType);

                            } else if (sectionType.equalsIgnoreCase("custom_misc")) {
                                c_item = new CustomMiscSection(context, jo_cat);

                            } else if (sectionType.equalsIgnoreCase("web_link")) {
                                c_item = new WebpageCard(context, jo_cat, sectionType);;

                            } else if (sectionType.equalsIgnoreCase("cricket")) {
                                c_item = new CricketSection(context, jo_cat, sectionType);;

                            } else if (sectionType.equalsIgnoreCase("EpaperCategories_Collection")) {
                                c_item = new EpaperCategories(context, jo_cat);

                            }

                            else if (sectionType.equalsIgnoreCase("custom_cat")) {
                                c_item = new CustomCatSection(context, jo_cat);

                            } else{
                                if (!sectionType.equalsIgnoreCase("popularPost")) {
                                    c_item = new EpaperSection(context, jo_cat);
                                } else {
                                    // A popularPost section appears only for premium settings and
                                    // only when the stored alarm time is at most 240 minutes old.
                                    // For example, a time saved 3 hours ago gives 180 and the
                                    // section is kept, while one saved 5 hours ago gives 300 and
                                    // c_item stays null.
                                    if (AppConfig.getInstance(context).settings.home.premium.getPremium()) {
                                        long saved_time = Helper.getPrefLong(context, PopularNewsActivity.class.getName(), "popular_alram_recieve_time");
                                        long current_time = System.currentTimeMillis();
                                        long diffInMin = TimeUnit.MILLISECONDS.toMinutes(current_time - saved_time);
                                        if (diffInMin <= 240) {
                                            c_item = new EpaperSection(context, jo_cat);
                                        }
                                    }

                                }
                            }


                        // A skipped section adds nothing to either list, including its
                        // SectionItem.
                        if(c_item==null)
                        {
                            continue;
                        }
                        // Overwrites the type with the raw string from JSON, keeping its original
                        // casing.
                        c_item.sectionType = sectionType;

                            boolean isValid = false;
                        try {
                            // A null id or an id of "-1" in any case leaves the item invalid.
                            if(c_item.uniqueId!=null && !c_item.uniqueId.equalsIgnoreCase("-1"))
                            {
                                isValid = true;
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try {
                            // A hidden section is left out of sectionItems but its CategoryItem is
                            // still added below. The two lists can therefore differ in length, and
                            // their indexes do not line up.
                            if (!sItem.hidden) {
                                sectionItems.add(sItem);

                            }

                            // The subclasses checked here are added whatever their uniqueId, with
                            // no validity check.
                            if(c_item instanceof EpaperSection)
                            {
                                categoryItems.add(c_item);
                            }
                            else if(c_item instanceof WeatherCard)
                            {
                                categoryItems.add(c_item);
                            }
                            else if(c_item instanceof HoroscopeSection)
                            {
                                categoryItems.add(c_item);
                            }
                            else if(c_item instanceof NativeAdCard)
                            {
                                categoryItems.add(c_item);
                            }
                            else if(c_item instanceof CustomDoubleSection)
                            {
                                categoryItems.add(c_item);
                            }
                            else if(c_item instanceof CustomMiscSection)
                            {
                                categoryItems.add(c_item);
                            }
                            else if(c_item instanceof WebpageCard)
                            {
                                categoryItems.add(c_item);
                            }
                            else if(c_item instanceof CricketSection)
                            {
                                categoryItems.add(c_item);
                            }
                            else if(c_item instanceof EpaperCategories)
                            {
                                categoryItems.add(c_item);
                            }
                            // A category_detail CategoryItem matches none of the instanceof
                            // checks, so it reaches categoryItems only through the isValid
                            // branch below and only with a valid id.
                            else if(c_item instanceof CustomCatSection)
                            {
                                categoryItems.add(c_item);
                            }
                            else if (isValid){
                                // take over the reference of an earlier item with the same id
                                try {
                                    // Only the first earlier item with the same id, compared
                                    // case-insensitively, lends its reference. The new item is
                                    // still appended, so both items with that id stay in the list.
                                    for (int u = 0; u < categoryItems.size(); u++) {
                                        CategoryItem earlier = categoryItems.get(u);
                                        String catUId = earlier.uniqueId;

                                        String itemUId = c_item.uniqueId;
                                        if (itemUId != null
                                                && catUId != null
                                                && catUId.equalsIgnoreCase(itemUId)) {
                                            c_item.linkedReference = earlier.reference;
                                            break;

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                                categoryItems.add(c_item);


                            }
                        }catch (Exception e)
                        {
                            // A failure while adding affects only this section, and the loop goes
                            // on with the next one.
                            e.printStackTrace();
                        }
                    }
                }
            }catch (Exception e)
            {
                // Sections parsed before the failure are dropped along with the rest.
                sectionItems = new ArrayList<>();
                categoryItems = new ArrayList<>();
            }


        }

    }

}
