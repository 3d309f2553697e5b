/*
 * Seeds a vocabulary topic with two words straight into the app's database, opens it through home
 * tile 2009, and checks the word list screen. The checks cover its title, its rows, per-row copy
 * and speak, and a row opening the detail screen. Two helpers are shared with other tests:
 * clipboard() reads the primary clip's first item, and row() climbs from a piece of text to the
 * list row that holds it.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.StudyScreens.await;
import static com.pelnerex.learning.StudyScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class VocabularyActivityTest {

    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The row of the word list holding this text. */
    static View row(Activity list, String text) {
        // The list fills after the screen starts, so the text is awaited before it is looked up.
        await(() -> find(list, text) != null);
        View view = find(list, text);
        while (view.getId() != R.id.rr_vocab_des_list) view = (View) view.getParent();
        return view;
    }

    @Test
    public void aTopicListsItsWordsWithCopyAndSpeak() {
        SQLiteDatabase db = StudyScreens.db();
        db.execSQL("insert into vocab (id, name) values (5, 'Animals')");
        // Both words belong to topic 5 through vocab_id.
        db.execSQL("insert into vocab_data (vocab_id, english, hindi) values (5, 'Dog', 'कुत्ता'), (5, 'Cat', 'बिल्ली')");

        // The tile of type 2009 opens the topic list, where the seeded topic shows by name.
        Activity topics = StudyScreens.tile(2009);
        StudyScreens.tap(topics, "Animals");
        // next() starts the screen that tapping the topic asked for, carrying its extras.
        AppCompatActivity words = (AppCompatActivity) StudyScreens.next();
        assertEquals("Animals", words.getSupportActionBar().getTitle());
        View dog = row(words, "Dog");
        // The Hindi word is found inside the Dog row, so each pair is shown together in one row.
        assertNotNull(find(dog, "कुत्ता"));
        assertNotNull(find(words, "बिल्ली"));

        // Copy on a row copies only the English word.
        dog.findViewById(R.id.iv_voc_copy).performClick();
        assertEquals("Dog", clipboard());
        dog.findViewById(R.id.iv_voc_speak).performClick();
        StudyScreens.assertSpoken("Dog", 1f);

        dog.performClick();
        // Tapping the row itself starts the detail screen with both sides of the pair as extras.
        Intent detail = StudyScreens.started();
        assertEquals(WordDescriptionActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Dog", detail.getStringExtra("english"));
        assertEquals("कुत्ता", detail.getStringExtra("hindi"));
    }
}
