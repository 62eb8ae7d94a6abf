/*
 * Checks how GradientSpec reads the type and colour list of a gradient block, and that a card
 * naming a gradient gets a gradient drawn as its background.
 */
package com.ralvotor.whitelabel.config.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import com.ralvotor.whitelabel.other.helper.Helper;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GradientSpecTest {
    @Test
    public void readsTypeAndTrimmedColours() throws Exception {
        GradientSpec spec = new GradientSpec(new JSONObject("{\"t\":\"diagonal\",\"c\":\"#112233 , #445566,#778899\"}"));
        assertTrue(spec.valid);
        assertEquals("diagonal", spec.type);
        // The colour string is split on commas and each part is trimmed, so spaces around a comma
        // never reach the colour list.
        assertEquals(Arrays.asList("#112233", "#445566", "#778899"), spec.colors);
    }

    @Test
    public void emptyColoursAndMissingBlock() throws Exception {
        GradientSpec spec = new GradientSpec(new JSONObject("{\"t\":\"vertical\"}"));
        assertTrue(spec.valid);
        // A block with a type but no c key is still valid and leaves colors null.
        assertNull(spec.colors);
        // A null block gives an invalid spec.
        assertFalse(new GradientSpec(null).valid);
    }

    @Test
    public void twoColourGradientIsDrawn() throws Exception {
        // The card's g value names an entry under gradients in the second object, here brand with
        // two colours.
        CardConfig card = new CardConfig(new JSONObject("{\"bg\":\"#FFFFFF\",\"g\":\"brand\"}"),
                new JSONObject("{\"gradients\":{\"brand\":{\"t\":\"linear\",\"c\":\"#1565C0,#0D47A1\"}}}"));
        View view = new View(RuntimeEnvironment.getApplication());
        Helper.applyCardBackground(card, view, new RelativeLayout(RuntimeEnvironment.getApplication()));
        // A PaintDrawable as the background shows that the named gradient was applied, not just
        // the bg colour.
        assertTrue(view.getBackground() instanceof PaintDrawable);
    }
}
