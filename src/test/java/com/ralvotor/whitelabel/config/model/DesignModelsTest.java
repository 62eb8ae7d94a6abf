/*
 * Builds ArticleConfig, VersionInfo and HomeConfig straight from small JSON blocks and checks the
 * fields they read, with no server involved.
 */
package com.ralvotor.whitelabel.config.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The design blocks of the meta, read as AppDesign reads them. */
@RunWith(RobolectricTestRunner.class)
public class DesignModelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void articleFontsAreReadFromTheirOwnKeys() throws Exception {
        // The title, description and byline blocks reuse the keys f and fs with different numbers,
        // so reading one block's value into another block's field shows up as a mismatch.
        ArticleConfig article = new ArticleConfig(context, new JSONObject(
                "{\"t\":{\"f\":3,\"fs\":22},\"desc\":{\"f\":2,\"fs\":16},\"by\":{\"s\":1,\"f\":4,\"fs\":13}}"));
        // desc gives font 2 at size 16, which differs from the title's 3 and 22.
        assertEquals(2f, article.descFont, 0f);
        assertEquals(16f, article.descFontSize, 0f);
        assertEquals(4f, article.byFont, 0f);
        assertEquals(13f, article.byFontSize, 0f);
    }

    @Test
    public void versionWithoutNumberIsTheInstalledOne() throws Exception {
        VersionInfo info = new VersionInfo(context, new JSONObject("{\"s\":true,\"details\":{\"msg\":\"Update\",\"interval\":6}}"));
        // With no version under details, getVersion falls back to the installed app's version,
        // which is 1.0 in this test build.
        assertEquals("1.0", info.getVersion());
        // An explicit details.version is used instead of the installed one.
        assertEquals("2.3", new VersionInfo(context, new JSONObject("{\"details\":{\"version\":\"2.3\"}}")).getVersion());
    }

    @Test
    public void aSectionWithoutTypeKeepsTheOtherSections() throws Exception {
        HomeConfig home = new HomeConfig(context, new JSONObject("{\"home\":{\"s\":1,\"design\":{\"sections\":["
                + "{\"section_type\":\"category_detail\",\"value\":{\"id\":\"7\",\"name\":\"India\",\"unique_id\":\"u7\"}},"
                + "{\"value\":{\"name\":\"Untyped\"}},"
                + "{\"section_type\":\"horoscope\",\"value\":{\"name\":\"Stars\"}}]}}}"));
        List<String> types = new ArrayList<>();
        for (SectionItem item : home.sectionItems) types.add(item.sectionType);
        // The untyped section is kept with an empty type rather than dropped, and the sections
        // around it keep their order.
        assertEquals(Arrays.asList("category_detail", "", "horoscope"), types);
        // One card is made per section, the untyped one included, which gives three.
        assertEquals(3, home.categoryItems.size());
    }
}
