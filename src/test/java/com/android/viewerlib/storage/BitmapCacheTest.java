/*
 * Sizes BitmapCache for two 100x100 ARGB_8888 bitmaps of 40000 bytes each, and checks that storing
 * a key it already holds evicts nothing, while a third key evicts whichever entry was read least
 * recently.
 */
package com.android.viewerlib.storage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {
    @Test
    public void evictsLeastRecentlyUsedPastItsSize() {
        BitmapCache cache = new BitmapCache();
        cache.setMaxSize(2 * 40000); // two 100x100 ARGB_8888 bitmaps
        cache.putBitmap("a", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        cache.putBitmap("b", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        cache.getBitmap("a");
        cache.putBitmap("a", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)); // replacing is not growth
        assertNotNull(cache.getBitmap("b"));
        cache.getBitmap("a");
        // At this point b was read before a, so putting c raises the total to 120000 bytes against
        // 80000, and b is evicted as the least recently used.
        cache.putBitmap("c", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        assertNull(cache.getBitmap("b"));
        assertNotNull(cache.getBitmap("a"));
        assertNotNull(cache.getBitmap("c"));
    }
}
