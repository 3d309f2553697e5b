/*
 * Seeds one phrase topic and its English–Hindi pairs, opens the topics list from tile 2010, taps
 * the topic, and checks that the pairs screen is titled with the topic and lists only that topic's
 * pairs.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.StudyScreens.await;
import static com.pelnerex.learning.StudyScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhrasesActivityTest {

    @Test
    public void aPhraseTopicListsItsEnglishHindiPairs() {
        SQLiteDatabase db = StudyScreens.db();
        db.execSQL("insert into phrase (id, name) values (9, 'Travel')");
        // The third row belongs to topic 8 and must not appear under topic 9.
        db.execSQL("insert into phrase_data (phrase_id, english, hindi) values (9, 'Where is the station?', 'स्टेशन कहाँ है?'), "
                + "(9, 'One ticket, please.', 'एक टिकट दीजिए।'), (8, 'Not this topic', 'यह नहीं')");

        Activity topics = StudyScreens.tile(2010);
        StudyScreens.tap(topics, "Travel");
        AppCompatActivity pairs = (AppCompatActivity) StudyScreens.next();
        assertEquals(PhrasesDescriptionActivity.class, pairs.getClass());
        assertEquals("Travel", pairs.getSupportActionBar().getTitle());
        // Pairs load off the calling thread, so the test waits for one before checking the rest.
        await(() -> find(pairs, "One ticket, please.") != null);
        assertNotNull(find(pairs, "Where is the station?"));
        assertNotNull(find(pairs, "स्टेशन कहाँ है?"));
        assertNull(find(pairs, "Not this topic"));
    }
}
