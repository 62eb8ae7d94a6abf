package com.ralvotor.whitelabel.config.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GradientSpecTest {
    @Test
    public void readsTypeAndTrimmedColours() throws Exception {
        GradientSpec spec = new GradientSpec(new JSONObject("{\"t\":\"diagonal\",\"c\":\"#112233 , #445566,#778899\"}"));
        assertTrue(spec.valid);
        assertEquals("diagonal", spec.title);
        assertEquals(Arrays.asList("#112233", "#445566", "#778899"), spec.categories);
    }

    @Test
    public void emptyColoursAndMissingBlock() throws Exception {
        GradientSpec spec = new GradientSpec(new JSONObject("{\"t\":\"vertical\"}"));
        assertTrue(spec.valid);
        assertNull(spec.categories);
        assertFalse(new GradientSpec(null).valid);
    }
}
