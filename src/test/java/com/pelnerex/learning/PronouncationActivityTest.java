/*
 * Tests the pronunciation practice screen opened by tile 35: speaking typed text, recording with
 * the microphone, playback and stop, a failed playback, and the permission request. It also checks
 * that words and sentences picked through the vocabulary and conversation browsers open back in
 * this screen with the text filled in. Button order matters: record (`button`), stop recording
 * (`button2`), play (`button3`), stop playing (`button4`).
 */
package com.pelnerex.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Arrays;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class PronouncationActivityTest {

    @Test
    public void speaksTheTypedTextAndRecordsPlaysAndStopsTheVoice() {
        // Granting RECORD_AUDIO lets the record button start the recorder; the permission test
        // below leaves it out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PronouncationActivity practice = (PronouncationActivity) StudyScreens.tile(35);
        ((EditText) practice.findViewById(R.id.ed_dictionery)).setText("Good morning");
        practice.findViewById(R.id.iv_speaker).performClick();
        // The speaker button hands the typed text to the speech engine.
        StudyScreens.assertSpoken("Good morning", 1f);

        // Recording starts at once, and play stays disabled while it runs.
        practice.findViewById(R.id.button).performClick();
        ShadowMediaRecorder recorder = shadowOf(practice.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertTrue(recorder.getOutputPath().endsWith("AudioRecording.3gp"));
        assertFalse(practice.findViewById(R.id.button3).isEnabled());
        // Stopping the recording shows a toast.
        practice.findViewById(R.id.button2).performClick();
        assertEquals("Recording Completed", ShadowToast.getTextOfLatestToast());

        // Robolectric's media player fails to prepare a source with no registered media info, so
        // the recorded path is given a 2000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder.getOutputPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        practice.findViewById(R.id.button3).performClick();
        // Play reads back the file the recorder wrote.
        assertTrue(practice.player.isPlaying());
        assertEquals(DataSource.toDataSource(recorder.getOutputPath()), shadowOf(practice.player).getDataSource());
        // Stop leaves the player in END, as after a release, and enables record again.
        practice.findViewById(R.id.button4).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(practice.player).getState());
        assertTrue(practice.findViewById(R.id.button).isEnabled());
    }

    @Test
    public void aRecordingThatCannotBePlayedGivesTheButtonsBack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PronouncationActivity practice = (PronouncationActivity) StudyScreens.tile(35);
        practice.findViewById(R.id.button).performClick();
        String recording = shadowOf(practice.recorder).getOutputPath();
        practice.findViewById(R.id.button2).performClick();

        // Registering an IOException for the path makes playback fail, which must toast and give
        // record back.
        ShadowMediaPlayer.addException(DataSource.toDataSource(recording), new IOException("unreadable"));
        practice.findViewById(R.id.button3).performClick();
        assertEquals("Playback failed", ShadowToast.getTextOfLatestToast());
        assertTrue(practice.findViewById(R.id.button).isEnabled());
    }

    @Test
    public void withoutTheMicrophonePermissionRecordOnlyAsksForIt() {
        PronouncationActivity practice = (PronouncationActivity) StudyScreens.tile(35);
        // Without the permission, record creates no recorder and only asks for RECORD_AUDIO.
        practice.findViewById(R.id.button).performClick();
        assertNull(practice.recorder);
        assertTrue(Arrays.asList(shadowOf(practice).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void vocabularyAndSentencesOpenInPronunciationMode() {
        SQLiteDatabase db = StudyScreens.db();
        // Seeds one vocabulary topic with a word and one conversation with a line.
        db.execSQL("insert into vocab (id, name) values (5, 'Animals')");
        db.execSQL("insert into vocab_data (vocab_id, english, hindi) values (5, 'Dog', 'कुत्ता')");
        db.execSQL("insert into conversation (id, name) values (7, 'At the doctor')");
        db.execSQL("insert into conversation_data (con_id, side, english, hindi, username) values (7, 1, 'I have a fever.', 'मुझे बुखार है।', 'Ravi')");

        Activity practice = StudyScreens.tile(35);
        // Vocabulary browsing goes topics, then words; tapping a word opens practice with it typed
        // in.
        practice.findViewById(R.id.btn_browse_vocab).performClick();
        Activity topics = StudyScreens.next();
        StudyScreens.tap(topics, "Animals");
        Activity words = StudyScreens.next();
        StudyScreens.tap(words, "Dog");
        assertEquals("Dog", StudyScreens.text(StudyScreens.next(), R.id.ed_dictionery));

        // Sentence browsing goes conversations, then chat lines, and ends the same way.
        practice.findViewById(R.id.btn_browse_sentence).performClick();
        Activity conversations = StudyScreens.next();
        StudyScreens.tap(conversations, "At the doctor");
        Activity chat = StudyScreens.next();
        StudyScreens.tap(chat, "I have a fever.");
        assertEquals("I have a fever.", StudyScreens.text(StudyScreens.next(), R.id.ed_dictionery));
    }
}
