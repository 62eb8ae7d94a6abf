/*
 * Turns stored JSON text into Section objects, each holding its own articles plus named
 * SubSections that hold theirs; parse walks the structure and parseArticles builds each Article
 * list. Every field is filled under its own try, so a missing key keeps its empty default.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the e-paper collection: {"data":[{"section", "subSections":[{"subSection_name",
 * "articles"}], "articles"}]}, each article {"id", "titleName"}.
 */
public class SectionParser {
    private String json;

    public static class Section {
        public String section = "";
        public List<SubSection> subSections = new ArrayList<>();
        public List<Article> articles = new ArrayList<>();
    }

    public static class SubSection {
        public String subSection_name = "";
        public List<Article> articles = new ArrayList<>();
    }

    public SectionParser(String json) {
        this.json = json;
    }

    /**
     * Null when the text is not a collection.
     */
    public List<Section> parse() {
        JSONArray data;
        try {
            data = new JSONObject(json).getJSONArray("data");
        } catch (Exception e) {
            // Unparsable text or a missing "data" array gives null, not an empty list.
            return null;
        }
        List<Section> sections = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            // Non-object entries of "data" are skipped, so the result can be shorter than the
            // array.
            if (item == null)
                continue;
            Section section = new Section();
            try {
                section.section = item.getString("section");
            } catch (Exception e) {
            }
            // A non-object subsection ends this loop: subsections added before it stay, later ones
            // are dropped, and the section's own articles are still read.
            try {
                JSONArray subSections = item.getJSONArray("subSections");
                for (int j = 0; j < subSections.length(); j++) {
                    JSONObject sub = subSections.getJSONObject(j);
                    SubSection subSection = new SubSection();
                    try {
                        subSection.subSection_name = sub.getString("subSection_name");
                    } catch (Exception e) {
                    }
                    // parseArticles throws at the first non-object entry, and the assignment then
                    // never happens, so one bad entry leaves the whole list empty.
                    try {
                        subSection.articles = parseArticles(sub.getJSONArray("articles"));
                    } catch (Exception e) {
                    }
                    section.subSections.add(subSection);
                }
            } catch (Exception e) {
            }
            try {
                section.articles = parseArticles(item.getJSONArray("articles"));
            } catch (Exception e) {
            }
            sections.add(section);
        }
        return sections;
    }

    /**
     * Articles keep the array's order; any entry that is not an object makes the whole call throw.
     */
    private static List<Article> parseArticles(JSONArray array) throws Exception {
        List<Article> articles = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            articles.add(new Article(array.getJSONObject(i)));
        return articles;
    }
}
