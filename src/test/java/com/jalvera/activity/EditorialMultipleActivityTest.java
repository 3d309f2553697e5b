/*
 * Robolectric tests of the editorial reader. They open it from a type-4 push or from the list. The
 * reader marks each page read as it is shown. Favourite and font size act on the current page, a
 * tapped word is translated and can be saved, and selected text is saved as a point. @Before
 * starts the stub server and opens the database, and count reads editorial_list directly for the
 * checks.
 */
package com.jalvera.activity;

import static com.jalvera.Screens.DATA;
import static com.jalvera.Screens.follow;
import static com.jalvera.Screens.openFromList;
import static com.jalvera.Screens.page;
import static com.jalvera.Screens.texts;
import static com.jalvera.Screens.until;
import static com.pelnerex.learning.DescActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalvera.AppResources;
import com.jalvera.util.db.EditorialDatabase;
import com.pelnerex.learning.utils.LearningUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.core.ViewIds;
import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class EditorialMultipleActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private EditorialDatabase db;

    @Before
    public void start() throws Exception {
        server = Server.start(app, DATA);
        db = EditorialDatabase.getInstance(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Counts editorial_list rows that match the given SQL where-clause.
     */
    private long count(String where) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "editorial_list", where);
    }

    @Test
    public void typeFourPushOpensTheEditorialAndMarksItRead() throws Exception {
        Bundle push = new Bundle();
        // Every push field is a string, and type "4" sends the reader to editorial 11 of category
        // 819.
        push.putString("notification_id", "41");
        push.putString("type", "4");
        push.putString("id", "11");
        push.putString("cat_id", "819");
        LearningUtils.handleNotification(push, Robolectric.buildActivity(Activity.class).setup().get());

        EditorialMultipleActivity reader = follow(EditorialMultipleActivity.class);
        until(() -> page(reader) != null);
        List<String> shown = texts(reader.findViewById(ViewIds.view_pager));
        // On failure the message lists every text found under the pager, and both the title and
        // the body must be among them.
        assertTrue(shown.toString(), shown.contains("Tax reform") && shown.contains("Water is good"));
        // Opening the editorial from the push also marks it read.
        until(() -> count("id=11 AND is_read=1") == 1);
    }

    @Test
    public void pagesAreMarkedReadAndTheHeartAndFontApplyToTheShownOne() throws Exception {
        EditorialMultipleActivity reader = openFromList(12);
        // openFromList(12) shows editorial 12's body first.
        assertEquals("Rivers need care", page(reader).getText().toString().trim());
        until(() -> count("id=12 AND is_read=1") == 1);
        // Only the shown page is marked read, so editorial 11 stays unread for now.
        assertEquals(0, count("id=11 AND is_read=1"));

        ((ViewPager) reader.findViewById(ViewIds.view_pager)).setCurrentItem(1);
        // Page 1 holds editorial 11, so showing it marks it read, and the heart then favours 11
        // and not 12.
        until(() -> count("id=11 AND is_read=1") == 1);
        shadowOf(reader).clickMenuItem(ViewIds.action_favorite);
        until(() -> count("id=11 AND is_fav=1") == 1);
        assertEquals(0, count("id=12 AND is_fav=1"));

        shadowOf(reader).clickMenuItem(ViewIds.action_options);
        // The dialog's action_start sets the shown page's text size to 18.
        ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.action_start).performClick();
        until(() -> page(reader) != null && page(reader).getTextSize() == 18f);
    }

    @Test
    public void tappedWordIsTranslatedInTheSheetAndSavedAsAWord() throws Exception {
        EditorialMultipleActivity reader = openFromList(11);
        TextView word = reader.findViewById(AppResources.IdRes.tv_word);
        tap(page(reader), "Water");
        // The sheet shows the word and its meaning as "word = meaning".
        until(() -> word.getText().toString().equals("Water = पानी"));
        reader.findViewById(AppResources.IdRes.btn_add_vocabulary).performClick();
        until(() -> "Water added in vocabulary.".equals(ShadowToast.getTextOfLatestToast()));
        // Adding to vocabulary writes the pair into saved_words.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "saved_words", "word='Water' AND meaning='पानी'"));

        // A word the translation service doesn't know: the sheet keeps the word alone.
        tap(page(reader), "good");
        // A failed lookup shows the error toast, and the sheet keeps "good = " with the meaning
        // blank.
        until(() -> "Error, please try later.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("good = ", word.getText().toString());
    }

    @Test
    public void selectedTextIsSavedAsAPoint() throws Exception {
        EditorialMultipleActivity reader = openFromList(11);
        shadowOf(reader).clickMenuItem(ViewIds.action_take_note);
        // Take-note makes the page's text selectable.
        until(() -> page(reader) != null && page(reader).isTextSelectable());
        TextView text = page(reader);
        assertTrue(text.requestFocus());
        // Done with nothing selected refuses with a toast and saves nothing.
        shadowOf(reader).clickMenuItem(ViewIds.action_done);
        assertEquals("Please select points", ShadowToast.getTextOfLatestToast());

        text.requestFocus();
        // Selects the first five characters of editorial 11's body, "Water", which is saved with
        // the editorial's id and title.
        Selection.setSelection((Spannable) text.getText(), 0, 5);
        shadowOf(reader).clickMenuItem(ViewIds.action_done);
        until(() -> "Point added successful.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "point_list",
                "id=11 AND title='Tax reform' AND description='Water'"));
    }
}
