/*
 * Turns a section style JSON object into sizes in pixels, colours, padding and an optional
 * gradient, with a fixed default for each missing key. The gradients argument is a config object
 * whose "gradients" map is looked up by the style's "g" key.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class SectionStyle {
    public boolean visible;
    public float cellHeight,itemHeight,titleSize,subtitleSize;
    public HeaderConfig viewAll;
    public String fontColor,backgroundColor;
    public float[] padding;
    public GradientSpec gradient;
    public SectionStyle(Context context, JSONObject gradients,JSONObject jo) {
        padding=new float[4];
        // visible is always true here and no key changes it.
        visible=true;
        try{
            // itemHeight and cellHeight both read "h" and differ only in their fallback, 44 dp
            // against 40 dp.
            itemHeight = Helper.dipToPixels(context,jo.getInt("h"));
        } catch(Exception e){
            itemHeight = Helper.dipToPixels(context,44);
        }
        try{
            cellHeight = Helper.dipToPixels(context,jo.getInt("h"));
        } catch(Exception e){
            cellHeight = Helper.dipToPixels(context,40);
        }
        try{
            viewAll =new HeaderConfig(jo.getJSONObject("viewall"));
        } catch(Exception e){
            viewAll =null;
        }
        try{
            // titleSize and subtitleSize both read "fs" and are kept as plain numbers, not
            // converted to pixels; their fallbacks are 16 and 14.
            titleSize = jo.getInt("fs");
        } catch(Exception e){
            titleSize = 16;
        }
        try{
            subtitleSize = jo.getInt("fs");
        } catch(Exception e){
            subtitleSize = 14;
        }
        try{
            fontColor =jo.getString("fc");
        } catch(Exception e){
            fontColor ="#000000";
        }
        try{
            backgroundColor =jo.getString("bg");
        } catch(Exception e){
            backgroundColor ="#FFFFFF";
        }


        try{
            // "m" needs at least four comma-separated integers, such as "8,4,8,4". "8, 4, 8, 4"
            // fails, because parseInt rejects " 4", and fewer than four parts fail too. Either way
            // the catch sets all four sides to 5 dp, even ones already set.
            String[] sArr = jo.getString("m").split(",");
            padding[0]=Helper.dipToPixels(context,Integer.parseInt(sArr[0]));
            padding[1]=Helper.dipToPixels(context,Integer.parseInt(sArr[1]));
            padding[2]=Helper.dipToPixels(context,Integer.parseInt(sArr[2]));
            padding[3]=Helper.dipToPixels(context,Integer.parseInt(sArr[3]));
        } catch(Exception e){
            padding[0]=Helper.dipToPixels(context,5);
            padding[1]=Helper.dipToPixels(context,5);
            padding[2]=Helper.dipToPixels(context,5);
            padding[3]=Helper.dipToPixels(context,5);

        }

        try{
            String key = jo.optString("g");
            // With a null gradients argument, gradient stays null without reaching the catch; a
            // missing gradients map or a missing named entry throws and also gives null.
            if(gradients!=null) {
                JSONObject jo_gradients = gradients.optJSONObject("gradients");
                gradient = new GradientSpec(jo_gradients.getJSONObject(key));

            }


        }catch (Exception e)
        {
            gradient = null;
        }
    }


}
