/*
 * Keeps decoded bitmaps in memory by string key and evicts the least recently used entries once
 * their estimated byte total passes a limit. putBitmap adds to the running size and then trims.
 * getBitmap reads through the access-ordered map, so every hit counts as recent use.
 */
package com.android.viewerlib.storage;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache {

    private Map<String, Bitmap> bitmaps = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    private long size = 0;
    private long limit = 1000000;

    public BitmapCache() {
        // The limit is a quarter of the heap the runtime may use, replacing the field's initial
        // value.
        setMaxSize(Runtime.getRuntime().maxMemory() / 4);
    }

    public void setMaxSize(long new_limit) {
        limit = new_limit;
    }

    /**
     * Iteration starts at the least recently accessed entry, and removal stops as soon as the
     * total is at or below the limit.
     */
    private void trimToSize() {
        if (size > limit) {
            Iterator<Map.Entry<String, Bitmap>> iterator = bitmaps.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Bitmap> entry = iterator.next();
                size -= sizeOf(entry.getValue());
                iterator.remove();
                if (size <= limit)
                    break;
            }
        }
    }

    long sizeOf(Bitmap bitmap) {
        if (bitmap == null)
            return 0;
        // A 100x100 ARGB_8888 bitmap has 400 row bytes, giving 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public void clear() {
        try {
            bitmaps.clear();
            size = 0;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    public void putBitmap(String key, Bitmap bitmap) {
        try {
            // Subtracting the old bitmap first keeps size correct when a key is overwritten.
            if (bitmaps.containsKey(key))
                size -= sizeOf(bitmaps.get(key));
            bitmaps.put(key, bitmap);
            size += sizeOf(bitmap);
            trimToSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        try {
            if (!bitmaps.containsKey(key))
                bitmap = null;
            else
                bitmap = bitmaps.get(key);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }
}
