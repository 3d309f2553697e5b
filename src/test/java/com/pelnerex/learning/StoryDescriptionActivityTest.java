/*
 * Opens the story reader on an HTML story body, against a server whose word list knows only
 * "morning". askMeaning taps a word in the story, confirms the dialog that asks whether to look it
 * up, and drains the main looper so the lookup starts. One test checks that a known word's
 * translation appears on screen and is spoken. The other checks that an unknown word and a stopped
 * server both end with the progress dialog closed and no RETRY prompt; the first case also shows
 * an error toast.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.CategoryActivityTest.texts;
import static com.pelnerex.learning.CategoryActivityTest.waitFor;
import static com.pelnerex.learning.DescActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class StoryDescriptionActivityTest {

    private ContentServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private StoryDescriptionActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The only mapping is for "morning", so any other tapped word finds no translation.
        server = Server.start(app, "{\"host_word_translate\":{\"words\":[{\"en\":\"morning\",\"hi\":\"सुबह\"}]}}");
        Intent intent = new Intent(app, StoryDescriptionActivity.class)
                .putExtra("commonData", DescActivityTest.story(601, 12, "<p>Good morning, Ravi.</p>"));
        return Robolectric.buildActivity(StoryDescriptionActivity.class, intent).setup().get();
    }

    /** Taps the word and answers Yes to "do you want its meaning?". */
    private static void askMeaning(StoryDescriptionActivity story, String word) {
        tap(story.findViewById(R.id.tv_grammer_des), word);
        // The latest dialog after the tap is the confirmation; its positive button starts the
        // lookup.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running queued main-looper work lets the click's effects happen before the caller reads
        // the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappedWordIsTranslatedShownAndSpoken() throws Exception {
        StoryDescriptionActivity story = open();
        // The paragraph tags are rendered away, and trim drops any whitespace around the text.
        assertEquals("Good morning, Ravi.", ((TextView) story.findViewById(R.id.tv_grammer_des)).getText().toString().trim());
        askMeaning(story, "morning");
        View screen = story.findViewById(R.id.coordinatorLayout);
        waitFor(() -> texts(screen).contains("सुबह"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The spoken text is the translation, not the English word that was tapped.
        assertEquals("सुबह", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void aWordWithNoTranslationClosesTheProgressAndShowsNoMeaning() throws Exception {
        StoryDescriptionActivity story = open();
        askMeaning(story, "Ravi");
        // After confirming, the latest dialog is the progress dialog for the lookup; it is
        // captured before waiting so the check below refers to that same dialog.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog);
        waitFor(() -> !progress.isShowing());
        assertEquals("Error, please try later.", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(story.findViewById(R.id.coordinatorLayout)).contains("RETRY"));
        // a refused or broken connection takes the same path
        server.stop();
        askMeaning(story, "morning");
        android.app.Dialog second = ShadowDialog.getLatestDialog();
        waitFor(() -> !second.isShowing());
        assertFalse(texts(story.findViewById(R.id.coordinatorLayout)).contains("RETRY"));
    }
}
