/*
 * Pairs a chapter index into the reader's chapter list with the label it shows; Serializable so
 * whole lists can travel in intent extras.
 */
package com.android.viewerlib.epubviewer;

import java.io.Serializable;

public class EpubBookmark implements Serializable {
    public int chapter;
    public String title;

    public EpubBookmark(int chapter, String title) {
        this.chapter = chapter;
        this.title = title;
    }

    // The bookmark list shows this text.
    @Override
    public String toString() {
        return title;
    }
}
