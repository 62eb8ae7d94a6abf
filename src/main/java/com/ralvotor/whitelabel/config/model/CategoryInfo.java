/*
 * Holds one header entry's selection flag and its header name, category name and category id, read
 * from a JSON header object.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import org.json.JSONObject;

public class CategoryInfo {
    private boolean selected;
    private String headerName = "";
    private String categoryName = "";
    private String categoryId = "";
    public CategoryInfo(Context context, JSONObject header, JSONObject bottomMenue){
        if (header != null){
            // Only an "s" value of 1 marks the entry selected, and a missing key reads as 0. With
            // a null header the strings stay "" and selected stays false.
            selected = header.optInt("s")==1;
            headerName = header.optString("hname");
            categoryId = header.optString("cid");
            categoryName = header.optString("cname");
        }
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public boolean isSelected() {
        return selected;
    }
}
