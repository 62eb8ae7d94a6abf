/*
 * Holds an e-paper title's id and name as strings; being Serializable lets it travel as an Intent
 * extra. It can be built from the two values or from a collection JSON object.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An e-paper title, as the collection lists it.
 */
public class Article implements Serializable {
    public String id = "";
    public String titleName = "";

    public Article(String id, String titleName) {
        this.id = id;
        this.titleName = titleName;
    }

    /**
     * Each key is read on its own, so a missing "id" or "titleName" leaves that field "" while the
     * other still loads.
     */
    public Article(JSONObject json) {
        try {
            id = json.getString("id");
        } catch (Exception e) {
        }
        try {
            titleName = json.getString("titleName");
        } catch (Exception e) {
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return titleName;
    }
}
