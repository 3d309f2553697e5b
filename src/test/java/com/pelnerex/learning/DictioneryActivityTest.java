/*
 * Tests the dictionary screen opened from home tile 32. Before each test the dictionary and
 * vocab_data tables are reset to three known words. The tests check the word list, the suggestions
 * shown while typing, and the intent each search or tapped word starts. The search direction is a
 * static flag that one test flips, so it is put back to English after every test.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.StudyScreens.await;
import static com.pelnerex.learning.StudyScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class DictioneryActivityTest {

    @Before
    public void words() {
        SQLiteDatabase db = StudyScreens.db();
        // Emptying both tables before inserting leaves exactly water and window in dictionary and
        // Wall in vocab_data, so the suggestion counts below are exact.
        db.execSQL("delete from dictionary");
        db.execSQL("delete from vocab_data");
        db.execSQL("insert into dictionary (name, ans) values ('water', 'पानी'), ('window', 'खिड़की')");
        db.execSQL("insert into vocab_data (vocab_id, english, hindi) values (1, 'Wall', 'दीवार')");
    }

    @After
    public void english() {
        // the direction is process-wide (static): put it back for the next test
        DictioneryActivity.isEnglishMode = true;
    }

    /**
     * Types the word, presses search and returns the intent that press started; callers read its
     * extras to see the direction and meaning.
     */
    static Intent search(Activity dictionary, String word) {
        ((AutoCompleteTextView) dictionary.findViewById(R.id.ed_dictionery)).setText(word);
        dictionary.findViewById(R.id.search_btn).performClick();
        return StudyScreens.started();
    }

    @Test
    public void wordsListSuggestAsYouTypeAndSearchOpensTheMeaning() {
        Activity dictionary = StudyScreens.tile(32);
        await(() -> find(dictionary, "Wall") != null);
        assertNotNull(find(dictionary, "खिड़की"));

        AutoCompleteTextView field = dictionary.findViewById(R.id.ed_dictionery);
        field.setText("wa");
        ListAdapter suggestions = field.getAdapter();
        // Suggestions fill in after typing, so this waits for them. "wa" matches water and Wall
        // but not window, so matching ignores case, and the dictionary word comes before the
        // vocab_data word.
        await(() -> suggestions.getCount() == 2);
        assertEquals("water", suggestions.getItem(0));
        assertEquals("Wall", suggestions.getItem(1));

        // A capitalised search still finds water's meaning, and the phrase extra keeps the case as
        // it was typed.
        Intent meaning = search(dictionary, "Water");
        assertEquals(DictionaryDescribitionActivity.class.getName(), meaning.getComponent().getClassName());
        assertEquals("Water", meaning.getStringExtra("phrase"));
        assertEquals("पानी", meaning.getStringExtra("meaning"));
        assertEquals("en", meaning.getStringExtra("from"));
        assertEquals("hi", meaning.getStringExtra("desn"));
    }

    @Test
    public void directionToggleSwapsTheLanguagesOfSearchesAndTappedWords() {
        Activity dictionary = StudyScreens.tile(32);
        await(() -> find(dictionary, "window") != null);
        // The first press swaps the two language labels and the direction of searches and taps;
        // the second press below swaps them back.
        dictionary.findViewById(R.id.iv_transverse).performClick();
        assertEquals("हिन्दी", StudyScreens.text(dictionary, R.id.tv_english));
        assertEquals("English", StudyScreens.text(dictionary, R.id.tv_hindi));

        Intent typed = search(dictionary, "पानी");
        assertEquals("hi", typed.getStringExtra("from"));
        assertEquals("en", typed.getStringExtra("desn"));
        // A tapped list word in Hindi mode is sent from hi, with its stored Hindi meaning as the
        // meaning.
        StudyScreens.tap(dictionary, "window");
        Intent tapped = StudyScreens.started();
        assertEquals("hi", tapped.getStringExtra("from"));
        assertEquals("खिड़की", tapped.getStringExtra("meaning"));

        dictionary.findViewById(R.id.iv_transverse).performClick();
        assertEquals("English", StudyScreens.text(dictionary, R.id.tv_english));
        assertEquals("en", search(dictionary, "water").getStringExtra("from"));

        ((AutoCompleteTextView) dictionary.findViewById(R.id.ed_dictionery)).setText("");
        dictionary.findViewById(R.id.search_btn).performClick();
        assertEquals("Please Enter the word", ShadowToast.getTextOfLatestToast());
    }
}
