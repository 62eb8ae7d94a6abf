/*
 * Parses one ad placement JSON object into public fields. Each key is read in its own try block,
 * so a missing or mistyped key falls back to a default ("" for strings, false for flags, 5 for
 * adCount) without stopping the rest. Top-level keys give the enabled flag, label, mode, box and
 * id. The nested "nativeAdsConfig", "incontent" and "listing" objects feed the native ad count and
 * slots, the in-content ad and the listing banner. The AdConfig is built only for an enabled
 * placement.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.config.AdSlot;
import com.ralvotor.whitelabel.config.BannerAd;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPlacementConfig {
    public String mode;
    public boolean enabled;
    public String label;
    public AdConfig ads;
    public InContentAd inContentAd;
    public boolean listingEnabled;
    public BannerAd listingConfig;
    /**
     * Stays 5 when "nativeAdsConfig" is absent, because the outer catch below then skips every
     * native ad read.
     */
    public int adCount=5;
    public AdSlot listingAds,briefAds;
    public String id;
    public boolean nativeAdsEnabled;

    public String box;



    public AdPlacementConfig(Context context, JSONObject jo){

        try{
            enabled = Helper.isFlagSet(jo, "s");
        }catch (Exception e)
        {
            enabled =  false;
        }
        try{
            label = jo.getString("b");
        }catch (Exception e)
        {
            label =  "";
        }
        try{
            mode = jo.getString("m");
        }catch (Exception e)
        {
            mode =  "";
        }
        try{
            box = jo.getString("box");
        }catch (Exception e)
        {
            box =  "";
        }

        try{
            id = jo.getString("i");
        }catch (Exception e)
        {
            id =  "";
        }

        // A disabled placement never builds ads, so it stays null; callers must check for null
        // either way.
        if(enabled)
        {
            try{
                ads = new AdConfig(jo);
            }catch (Exception e)
            {
                ads = null;
            }
        }

        try{
            nativeAdsEnabled = Helper.isFlagSet(jo.optJSONObject("nativeAdsConfig"),"s");
        }catch (Exception e)
        {
            nativeAdsEnabled = false;
        }

        try{
            // getJSONObject throws when the key is absent, so listingAds, briefAds and adCount
            // keep their initial values.
            JSONObject ado = jo.getJSONObject("nativeAdsConfig");
            if(ado!=null)
            {

                try{
                    adCount = ado.getInt("count");
                }catch (JSONException je)
                {
                    adCount = 5;
                    je.printStackTrace();
                }

                try{
                    // A missing "listing" throws here and leaves listingAds null.
                    JSONObject jo_listing = ado.getJSONObject("listing");
                    listingAds = new AdSlot(jo_listing);
                }catch (Exception e)
                {

                }

                try{
                    // Unlike listing, optJSONObject hands AdSlot null when "brief" is absent
                    // instead of throwing.
                    JSONObject jo_brief = ado.optJSONObject("brief");
                    briefAds = new AdSlot(jo_brief);
                }catch (Exception e)
                {

                }
            }
        }catch (Exception e)
        {

        }





        try{
            // inContentAd stays null when there is no "incontent" object.
            JSONObject jo_incontent = jo.getJSONObject("incontent");
            if(jo_incontent!=null)
            {
                inContentAd = new InContentAd(jo_incontent);
            }
        }catch (Exception e)
        {

        }

        try{
            listingEnabled = Helper.isFlagSet(jo.optJSONObject("listing"),"s");
        }catch (Exception e)
        {
            listingEnabled = false;
        }

        try{
            // BannerAd receives null when the placement has no "listing" object.
            JSONObject jo_listing = jo.optJSONObject("listing");
            listingConfig = new BannerAd(jo_listing);
        }catch (Exception e)
        {

        }


    }



}
