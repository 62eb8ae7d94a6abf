package com.ralvotor.whitelabel.FeedActivities;

/**
 * One language of the language menu: display name, key, position in the list, and the link
 * opened when it is picked.
 */
public class LanguageItem {
    private String name;
    private String key;
    private int position;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
