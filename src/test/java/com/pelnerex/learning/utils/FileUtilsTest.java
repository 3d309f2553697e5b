/*
 * Checks FileUtils' cached-PDF lookups against a real file in its storage directory. The file
 * notes.pdf is found under its full name and under its name without the extension, while an
 * unrelated name is not. resolvePdfFile adds the .pdf extension to a bare name. After
 * deleteCachedFile the file is no longer found.
 */
package com.pelnerex.learning.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void cachedPdfIsFoundUnderEitherFormOfItsName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = FileUtils.getStorageDir(context);
        // The storage directory may not exist yet in a fresh test, so it is created when missing.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // createNewFile returns false if the file already exists, so this assertion expects a
        // fresh directory.
        assertTrue(new File(dir, "notes.pdf").createNewFile());

        assertTrue(FileUtils.isFileCached(context, "notes.pdf"));
        // The lookup also accepts the name without its extension, so "notes" finds notes.pdf.
        assertTrue(FileUtils.isFileCached(context, "notes"));
        assertFalse(FileUtils.isFileCached(context, "other"));
        // "notes" resolves to notes.pdf in the same directory.
        assertEquals(new File(dir, "notes.pdf"), FileUtils.resolvePdfFile(new File(dir, "notes")));

        // External storage is marked mounted before the delete; the lookups above ran without
        // setting it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils.deleteCachedFile(context, "notes.pdf");
        // After the delete even the bare name no longer matches.
        assertFalse(FileUtils.isFileCached(context, "notes"));
    }
}
