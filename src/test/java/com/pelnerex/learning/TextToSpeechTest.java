/*
 * Exercises the app's own screen class named TextToSpeech, not the Android engine, running its
 * copy, paste and speak buttons in turn on one EditText.
 */
package com.pelnerex.learning;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class TextToSpeechTest {

    @Test
    public void copiesPastesAndSpeaksTheText() {
        // nothing in the app starts this screen (manifest only)
        TextToSpeech screen = Robolectric.setupActivity(TextToSpeech.class);
        EditText box = screen.findViewById(R.id.et_text_speach);
        box.setText("How are you?");
        screen.findViewById(R.id.ll_copy).performClick();
        // clipboard() reads the text of the first item in the primary clip.
        assertEquals("How are you?", VocabularyActivityTest.clipboard());

        ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("x", "I am fine."));
        // Paste replaces the box's text with the clip set just before.
        screen.findViewById(R.id.ll_paste).performClick();
        assertEquals("I am fine.", box.getText().toString());
        screen.findViewById(R.id.ll_speaker).performClick();
        // A rate of 1 is normal speed, and the spoken text must be the pasted text, not the
        // earlier one.
        StudyScreens.assertSpoken("I am fine.", 1f);
    }
}
