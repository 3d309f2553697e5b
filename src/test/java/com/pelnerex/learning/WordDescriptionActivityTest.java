package com.pelnerex.learning;

import static com.pelnerex.learning.Screens.await;
import static com.pelnerex.learning.Screens.find;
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
        SQLiteDatabase db = Screens.db();
        db.execSQL("insert into conversation (id, name) values (7, 'At the doctor')");
        db.execSQL("insert into conversation_data (con_id, side, english, hindi, username) values (7, 1, 'I have a fever.', 'मुझे बुखार है।', 'Ravi')");
        Activity list = Screens.tile(2011);
        Screens.tap(list, "At the doctor");
        Activity chat = Screens.next();
        Screens.tap(chat, "I have a fever.");

        Activity word = Screens.next();
        assertEquals(WordDescriptionActivity.class, word.getClass());
        assertEquals("I have a fever.", Screens.text(word, R.id.tv_english));
        assertEquals("मुझे बुखार है।", Screens.text(word, R.id.tv_hindi));
        word.findViewById(R.id.iv_voc_copy).performClick();
        assertEquals("I have a fever. = मुझे बुखार है।", VocabularyActivityTest.clipboard());
        word.findViewById(R.id.iv_voc_speak).performClick();
        Screens.assertSpoken("I have a fever.", 1f);
    }
}
