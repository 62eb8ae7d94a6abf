/*
 * Tests the home screen's exit confirmation and its update prompt. Before each test the config is
 * fetched and the application reloads it, as the splash does. A back press with confirmExit starts
 * CustomAlertDialogActivity, and the alert's positive button finishes it. A version marked to show
 * as 2.0 makes the home screen show the update dialog once. Its positive button opens the store
 * page for this package, and a second home screen built at once adds no second dialog. Dialogs are
 * counted by message across every dialog shown in the test.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.model.VersionInfo;
import com.ralvotor.whitelabel.other.utilities.CustomAlertDialogActivity;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The exit and update dialogs of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loadConfig() {
        // The callback sets the flag whatever ok is, so this waits only for the fetch to end.
        AtomicBoolean done = new AtomicBoolean();
        AppConfig.getInstance(app).fetchConfig(ok -> done.set(true));
        waitFor(done::get);
        // as the splash does after the first meta: the app's services (Iconify's modules among them) start
        ((com.ralvotor.whitelabel.other.utilities.WhitelabelApplication) app).reloadConfig();
    }

    @Test
    public void backOnTheHomeScreenWithConfirmExitAsksAndYesFinishesTheApp() {
        assertTrue(AppConfig.getInstance(app).confirmExit);
        MainActivityNewDesign main = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        // Waits for the home content to load, so the back press acts on a fully built home screen.
        waitFor(() -> ChooseLanguageTest.shows(main.getWindow().getDecorView(), "Sports"));
        main.onBackPressed();
        // With confirmExit, back starts a dialog activity instead of finishing the home screen.
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomAlertDialogActivity.class.getName(), ask.getComponent().getClassName());
        CustomAlertDialogActivity dialog = Robolectric.buildActivity(CustomAlertDialogActivity.class, ask).setup().get();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit the app?", shadowOf(shown).getMessage().toString());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effects are posted to the main looper, so it is idled before checking that
        // the dialog activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogOnceWithinItsInterval() {
        VersionInfo version = AppConfig.getInstance(app).design.versionInfo;
        // Marks the update prompt as shown and sets its version to 2.0, the newer version this
        // test needs.
        version.setShow(true);
        version.setVersion("2.0");
        MainActivityNewDesign main = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        assertEquals(1, updateDialogs(version.getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must start an intent whose data is the store URL built from this
        // package name.
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                String.valueOf(shadowOf(main).getNextStartedActivity().getData()));
        Robolectric.buildActivity(MainActivityNewDesign.class).setup();
        // getShownDialogs keeps every dialog shown in this test. A count still at 1 means the
        // second home screen showed none.
        assertEquals(1, updateDialogs(version.getMessage()));
    }

    /**
     * String.valueOf turns a null message into the text "null", so such a dialog just fails to
     * match instead of throwing.
     */
    private static int updateDialogs(String message) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) count++;
        }
        return count;
    }
}
