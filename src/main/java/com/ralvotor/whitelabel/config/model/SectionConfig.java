/*
 * Describes one content section from a JSON object: an enabled flag, key, provider id, design,
 * placement, mode and how many posts to show. Each read sits in its own try, so a getter that
 * throws on a missing key or a null object leaves strings as "".
 */
package com.ralvotor.whitelabel.config.model;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class SectionConfig {
    public boolean enabled;
    public String key;
    public String providerId;
    public String design;
    public String placement;
    public String mode;

    public int postCount;

    public SectionConfig(JSONObject config){
        try {
            enabled = Helper.isFlagSet(config,"s");
        }catch (Exception e){
            enabled = false;
        }
        try {
            key = config.getString("k");
        }catch (Exception e){
            key = "";
        }
        try {
            providerId = config.getString("pid");
        }catch (Exception e){
            providerId = "";
        }
        try {
            // A missing or non-numeric "post_count" gives 4 posts.
            postCount = config.getInt("post_count");
        }catch (Exception e){
            postCount = 4;
        }
        try {
            design = config.getString("design");
        }catch (Exception e){
            design = "";
        }
        try {
            placement = config.getString("placement");
        }catch (Exception e){
            placement = "";
        }

        try {
            mode = config.getString("mode");
        }catch (Exception e){
            mode = "";
        }
    }
}
