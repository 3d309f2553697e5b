package com.pelnerex.learning.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.pelnerex.learning.utils.font.FontUtils;

import java.io.File;

import latest.hindi.english.translator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void fontAssetsThatTheCodeNamesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        assertNotNull(FontUtils.getRegularTypeface(context));
        for (String font : new String[]{"roboto_regular.ttf", "rr.ttf", "fonts/tundra_web_bold_regular.ttf"}) {
            assertNotNull(font, Typeface.createFromAsset(context.getAssets(), font));
        }
    }

    @Test
    public void storedPdfIsSharedThroughTheAppFileProvider() {
        Context context = RuntimeEnvironment.getApplication();
        // The authority as AdvanceDescActivity builds it: package name plus the file_provider suffix.
        String authority = context.getPackageName() + context.getString(R.string.file_provider);
        Uri uri = FileProvider.getUriForFile(context, authority, new File(FileUtils.getStorageDir(context), "notes.pdf"));
        assertEquals("content://latest.hindi.english.translator.provider/files/notes.pdf", uri.toString());
    }

    @Test
    public void literalStyleIdOfTheRatingPromptIsAStyle() {
        // com.vallalin.ResourceIds.StyleIds.styleAccent, pinned by res/values/public.xml.
        assertEquals("style", RuntimeEnvironment.getApplication().getResources().getResourceTypeName(2132017154));
    }
}
