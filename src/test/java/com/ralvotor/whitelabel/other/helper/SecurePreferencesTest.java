/*
 * Round-trips a value through SecurePreferences and checks that the backing shared preferences
 * file holds neither the plain key nor the plain value. It also checks that a different key reads
 * nothing and that putting null removes the entry.
 */
package com.ralvotor.whitelabel.other.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePreferencesTest {
    @Test
    public void storesEncryptedAndReadsBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        SecurePreferences prefs = new SecurePreferences(ctx, "menu_cache", "menu_cacheKey", true);
        prefs.put("menu", "{\"data\":[1,2]}");
        // Reading back with the same file name and key gives the original text.
        assertEquals("{\"data\":[1,2]}", prefs.get("menu", null));

        SharedPreferences raw = ctx.getSharedPreferences("menu_cache", Context.MODE_PRIVATE);
        // The plain key is not stored as it is.
        assertFalse(raw.contains("menu"));
        // No stored value contains the text data from the value, so the value is not kept in plain
        // form.
        assertFalse(raw.getAll().values().toString().contains("data"));
        // another key cannot read it
        assertEquals("none", new SecurePreferences(ctx, "menu_cache", "otherKey", true).get("menu", "none"));

        prefs.put("menu", null);
        // Putting null removes the entry, so the default comes back.
        assertEquals("gone", prefs.get("menu", "gone"));
    }
}
