/*
 * Checks that the font assets the code refers to by name can be loaded, and that a literal
 * resource id used by the rating prompt resolves to a style resource.
 */
package com.pelnerex.learning.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Typeface;

import com.pelnerex.learning.utils.font.FontUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void fontAssetsThatTheCodeNamesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        // FontUtils supplies the regular typeface. The loop then loads each named asset straight
        // from the asset manager.
        assertNotNull(FontUtils.getRegularTypeface(context));
        for (String font : new String[]{"roboto_regular.ttf", "rr.ttf", "fonts/tundra_web_bold_regular.ttf"}) {
            // The font name is the assertion message, so a failure names the missing asset.
            assertNotNull(font, Typeface.createFromAsset(context.getAssets(), font));
        }
    }

    /**
     * getResourceTypeName throws Resources.NotFoundException for an id missing from the resource
     * table, so an unknown id also fails this test.
     */
    @Test
    public void literalStyleIdOfTheRatingPromptIsAStyle() {
        // com.vallalin.ResourceIds.StyleIds.styleAccent, pinned by res/values/public.xml.
        assertEquals("style", RuntimeEnvironment.getApplication().getResources().getResourceTypeName(2132017154));
    }
}
