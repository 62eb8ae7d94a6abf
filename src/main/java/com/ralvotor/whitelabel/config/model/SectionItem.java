/*
 * Builds the layout entry for one home section. It reads section_type and picks a CategoryItem
 * subtype as content. For category_detail and nativead it also resolves a DesignConfig from the
 * template named by the section's "design" key in "home.design.category_designs", together with
 * the config's "resources". HomeConfig builds one of these per section next to its own
 * CategoryItem. Types with no branch that sets content leave content and designConfig null.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.EpaperCategories;
import com.ralvotor.whitelabel.config.NativeAdCard;

import org.json.JSONException;
import org.json.JSONObject;

public class SectionItem {
    public boolean hidden=false;
    public String sectionType;
    public DesignConfig designConfig;
    public CategoryItem content;

    public SectionItem(Context context, JSONObject jo, JSONObject config) {

        // Empty defaults mean a config without home, design or resources makes buildDesign fail on
        // its lookup and return null, rather than throwing a NullPointerException.
        JSONObject design=new JSONObject();
        JSONObject res=new JSONObject();
        try{
            JSONObject jo_home = config.getJSONObject("home");
            design = jo_home.getJSONObject("design");
            res=config.getJSONObject("resources");
        }catch (Exception ignore){
        }

        try{
            sectionType = jo.getString("section_type");
        }catch (JSONException e)
        {
            e.printStackTrace();
            // With "" no branch matches, so content and designConfig stay null.
            sectionType = "";
        }

        if(sectionType.equalsIgnoreCase("category_detail")) {
            designConfig = buildDesign(context, jo, design, res);
            try{
                JSONObject value = jo.getJSONObject("value");
                // A missing "value" leaves content null while designConfig is still set.
                content = new CategoryItem(value);
            }catch (JSONException e)
            {
                e.printStackTrace();

            }




        }
        else if (sectionType.equalsIgnoreCase("category_link"))
        {

        }
        else if (sectionType.equalsIgnoreCase("web_link")) {
            content = new WebpageCard(context,jo,"web_link");

        }
        else if (sectionType.equalsIgnoreCase("epaper")) {
            content = new EpaperSection(context, jo);
        }
        else if (sectionType.equalsIgnoreCase("livetv")) {
            content = new LiveTvSection(context, jo);
        }
        else if (sectionType.equalsIgnoreCase("notification_hub")) {

        } else if (sectionType.equalsIgnoreCase("my_section")) {

        } else if (sectionType.equalsIgnoreCase("radio")) {

        } else if (sectionType.equalsIgnoreCase("weather")) {
            content = new WeatherCard(context, jo,"weather");

        } else if (sectionType.equalsIgnoreCase("bannerAd")) {
            content = new BannerAdSection(context, jo, "bannerAd");
        } else if (sectionType.equalsIgnoreCase("horoscope")) {
            content = new HoroscopeSection(context, jo, "horoscope");
        } else if (sectionType.equalsIgnoreCase("cricket")) {
            content = new CricketSection(context, jo, "cricket");
        } else if (sectionType.equalsIgnoreCase("EpaperCategories_Collection")) {
            content = new EpaperCategories(context, jo);
        } else if (sectionType.equalsIgnoreCase("customdouble")) {
            content = new CustomDoubleSection(context, jo, "customdouble");
        } else if (sectionType.equalsIgnoreCase("custom_misc")) {
            content = new CustomMiscSection(context, jo);
        } else if (sectionType.equalsIgnoreCase("nativead")) {
                designConfig = buildDesign(context, jo, design, res);
                content = new NativeAdCard(context);

        }else if (sectionType.equalsIgnoreCase("custom_cat")) {
            content = new CustomCatSection(context, jo);

        }


    }

    


    /**
     * Returns null when the section has no "design" key or the named template is missing. For
     * example, design "d2" with no "d2" entry in category_designs throws inside getJSONObject and
     * ends at the final return.
     */
    private DesignConfig buildDesign(Context context, JSONObject jo, JSONObject design,JSONObject res) {
        try{
            String designId = jo.getString("design");
            JSONObject designs = design.getJSONObject("category_designs");
            JSONObject des = designs.getJSONObject(designId);
            if(des!=null){
                return new DesignConfig(context,des,res);
            }
        }catch (JSONException e)
        {
            e.printStackTrace();

        }
        return null;

    }

}
