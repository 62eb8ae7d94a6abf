package com.ralvotor.whitelabel.config;

/**
 * One toolbar action, filled by ToolbarConfig: key ("k"), tooltip, icon URL, action (how the
 * menu item shows: "always", "ifroom", "never"), 1-based position in the JSON array, section type
 * (the menu item id) and, for "category", the category it opens.
 */
public class ToolbarItem {
    private String toolTip, key, icon, action;
    private int position, sectionType;
    private CategoryItem category;

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public void setCategory(CategoryItem category) {
        this.category = category;
    }

    public String getTooltip() {
        return toolTip;
    }

    public String getType() {
        return key;
    }

    public String getIconUrl() {
        return icon;
    }

    public String getShowAs() {
        return action;
    }

    public int getOrder() {
        return position;
    }

    public int getViewId() {
        return sectionType;
    }

    public CategoryItem getCategory() {
        return category;
    }
}
