package com.ralvotor.whitelabel.mvp;

import android.app.Activity;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.model.DesignConfig;
import com.ralvotor.whitelabel.config.model.SectionItem;

import java.util.ArrayList;

/**
 * Row positions of a feed page as BaseFeedAdapter lays them out: per section one header row, then
 * every post for a "blocklist" design, one row for any other design, none without a design.
 */
public class FeedLayoutHelper {
    private static FeedLayoutHelper instance;
    private Activity activity;
    private ArrayList<CategoryItem> sections;
    private ArrayList<ArrayList<Post>> pageItems;
    private boolean multiSection;

    public static FeedLayoutHelper getInstance(Activity activity, ArrayList<CategoryItem> sections, ArrayList<ArrayList<Post>> pageItems, boolean multiSection) {
        if (instance == null) {
            instance = new FeedLayoutHelper();
        }
        instance.activity = activity;
        instance.sections = sections;
        instance.pageItems = pageItems;
        instance.multiSection = multiSection;
        return instance;
    }

    /**
     * The design a category's page uses; no per-category design is configured, so it is the given
     * one.
     */
    public static DesignConfig resolveDesign(Activity activity, DesignConfig design, String categoryId) {
        return design;
    }

    /**
     * DesignConfig names no column count, so every design has one column.
     */
    public static int getColumnCount(DesignConfig design) {
        return 1;
    }

    /**
     * The home section's design at that index, only for category_detail sections (as in
     * BaseFeedAdapter); null otherwise.
     */
    public DesignConfig getDesign(int section) {
        try {
            SectionItem item = AppConfig.getInstance(activity).design.home.sectionItems.get(section);
            if (multiSection && item.sectionType.equalsIgnoreCase("category_detail")) {
                return item.designConfig;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private int rowCount(int section) {
        DesignConfig design = getDesign(section);
        if (design == null) {
            return 0;
        }
        if (design.type.equalsIgnoreCase("blocklist")) {
            return pageItems.size() > section ? pageItems.get(section).size() : 0;
        }
        return 1;
    }

    public int findSectionIndex(int position, ArrayList<ArrayList<Post>> pageItems) {
        this.pageItems = pageItems;
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            start += 1 + rowCount(i);
            if (position < start) {
                return i;
            }
        }
        return sections.size() - 1;
    }

    /**
     * Adapter position of the category's header row, or -1 when it is not on the page.
     */
    public int getHeaderPosition(CategoryItem category) {
        int position = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i) == category) {
                return position;
            }
            position += 1 + rowCount(i);
        }
        return -1;
    }
}
