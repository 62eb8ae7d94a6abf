/*
 * Drives the settings screen under Robolectric. One test flips the push switch and checks both the
 * stored preference and the live push client. The other puts a file in the cache directory,
 * confirms the clear-cache dialog and checks that the directory is emptied.
 */
package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Switch;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.client.PushClient;
import com.ralvotor.whitelabel.starsamachar.R;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void switchingPushOffStoresItAndDisablesThePushClient() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch push = settings.findViewById(R.id.settings_push);
        // The switch starts on, so a single click turns push off.
        assertTrue(push.isChecked());
        push.performClick();
        // Reading with a default of true makes the assertion fail when nothing was written, not
        // only when true was written.
        assertFalse(settings.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE)
                .getBoolean("IsPushNotificationEnabled", true));
        // enabled is private to PushClient, so reflection reads it from the client that the
        // PushManager instance for this context holds.
        Field enabled = PushClient.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        assertFalse(enabled.getBoolean(PushManager.getInstance(settings).getPushClient()));
    }

    @Test
    public void clearCacheEmptiesTheCacheDirectory() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        File cached = new File(settings.getCacheDir(), "images/page.png");
        // The file sits one directory down, so the clear has to reach nested files, not only
        // top-level ones.
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        settings.findViewById(R.id.settings_clear_cache).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work that the confirm click posted there, so the checks
        // see the finished clear.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        // File.list returns null when the directory no longer exists, so both a removed cache and
        // an emptied one pass.
        String[] left = settings.getCacheDir().list();
        assertTrue(left == null || left.length == 0);
    }
}
