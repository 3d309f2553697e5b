/*
 * Seeds one conversation holding a single line, then walks from home tile 2011 through the
 * conversation list and the chat to the word detail screen. It checks that screen's English and
 * Hindi text and its copy and speak buttons.
 */
package com.pelnerex.learning;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class WordDescriptionActivityTest {

    @Test
    public void aChatLineOpensItsPairWithCopyAndSpeak() {
        SQLiteDatabase db = StudyScreens.db();
        db.execSQL("insert into conversation (id, name) values (7, 'At the doctor')");
        // con_id ties this line to conversation 7 inserted just above.
        db.execSQL("insert into conversation_data (con_id, side, english, hindi, username) values (7, 1, 'I have a fever.', 'मुझे बुखार है।', 'Ravi')");
        Activity list = StudyScreens.tile(2011);
        StudyScreens.tap(list, "At the doctor");
        Activity chat = StudyScreens.next();
        // Tapping the chat line opens the detail screen for that pair.
        StudyScreens.tap(chat, "I have a fever.");

        Activity word = StudyScreens.next();
        assertEquals(WordDescriptionActivity.class, word.getClass());
        assertEquals("I have a fever.", StudyScreens.text(word, R.id.tv_english));
        assertEquals("मुझे बुखार है।", StudyScreens.text(word, R.id.tv_hindi));
        word.findViewById(R.id.iv_voc_copy).performClick();
        // Copy here joins both sides with " = ", whereas the vocabulary list's copy takes only the
        // English word.
        assertEquals("I have a fever. = मुझे बुखार है।", VocabularyActivityTest.clipboard());
        word.findViewById(R.id.iv_voc_speak).performClick();
        // Speak says only the English side, at normal rate.
        StudyScreens.assertSpoken("I have a fever.", 1f);
    }
}
