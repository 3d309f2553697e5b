/*
 * Robolectric test of the saved-words screen opened from the drawer. Words are seeded in one
 * transaction, and the test checks they are listed newest first. It then deletes one, shares one
 * through a wrapping intent, and opens one in the translator's WebView.
 */
package com.jalvera.activity;

import static com.jalvera.Screens.follow;
import static com.jalvera.Screens.fromDrawer;
import static com.jalvera.Screens.row;
import static com.jalvera.Screens.rows;
import static com.jalvera.Screens.texts;
import static com.jalvera.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvera.AppResources;
import com.jalvera.util.db.EditorialDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.core.ViewIds;
import latest.hindi.english.translator.R;

/**
 * The tall-screen qualifier lets the list lay out every row, so row can find each word.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // every row on screen
public class WordsActivityTest {

    @Test
    public void drawerWordsListsSavedWordsToDeleteShareAndTranslate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EditorialDatabase db = EditorialDatabase.getInstance(app);
        db.runInTransaction(() -> {
            db.saveWord("Water", "पानी");
            db.saveWord("book", "किताब");
            db.saveWord("good", "अच्छा");
            return null;
        });
        WordsActivity screen = fromDrawer(R.id.nav_words, WordsActivity.class);
        RecyclerView list = screen.findViewById(AppResources.IdRes.recyclerView);
        // The order is the reverse of the saving order.
        until(() -> rows(list).equals(Arrays.asList("good", "book", "Water")));
        assertTrue(texts(row(list, "Water")).contains("पानी"));

        // llFav deletes the word both from the list and from saved_words.
        row(list, "book").findViewById(AppResources.IdRes.llFav).performClick();
        until(() -> rows(list).equals(Arrays.asList("good", "Water")));
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "saved_words", "word='book'"));

        row(list, "Water").findViewById(AppResources.IdRes.btnShare).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, and the first line of its
        // text is the meaning.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("पानी", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).split("\n")[0]);

        row(list, "Water").performClick();
        TranslatorActivity translator = follow(TranslatorActivity.class);
        // The URL asks Google Translate for auto-detected source, Hindi target and the tapped word
        // as the text.
        assertEquals("https://translate.google.co.in/#view=home&op=translate&sl=auto&tl=hi&text=Water",
                shadowOf((WebView) translator.findViewById(ViewIds.web_view)).getLastLoadedUrl());
    }
}
