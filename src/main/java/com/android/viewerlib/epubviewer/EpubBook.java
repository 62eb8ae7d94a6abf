/*
 * Carries the book's identity taken from the reader's launch extras: numeric id, title, type and
 * the url it is fetched from, which has no getter and is read directly.
 */
package com.android.viewerlib.epubviewer;

/**
 * The book the viewer shows, as its launcher describes it.
 */
public class EpubBook {
    public int id;
    public String title;
    public String type;
    public String url;

    public EpubBook(int id, String title, String type, String url) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
