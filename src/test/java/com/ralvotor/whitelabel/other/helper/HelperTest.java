/*
 * Checks Helper's pixel-to-dp conversion at two screen densities and that showToastOnce shows its
 * text.
 */
package com.ralvotor.whitelabel.other.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    @Test
    @Config(qualifiers = "hdpi")
    public void pixelsToDpAtFractionalAndLowDensity() {
        // 300 px divided by the density gives 200 dp at hdpi and 400 dp at ldpi.
        Context ctx = RuntimeEnvironment.getApplication();
        // 240 dpi is 1.5 px a dp
        assertEquals(200, Helper.pixelsToDp(ctx, 300));
        // Changing qualifiers mid-test switches the density, so the application is fetched again
        // to pick up the new resources.
        RuntimeEnvironment.setQualifiers("ldpi");
        // 120 dpi is 0.75 px a dp
        assertEquals(400, Helper.pixelsToDp(RuntimeEnvironment.getApplication(), 300));
    }

    @Test
    public void showToastOnceShowsItsText() {
        Helper.showToastOnce(RuntimeEnvironment.getApplication(), "Saved");
        // ShadowToast reads back the text of the last toast shown.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
