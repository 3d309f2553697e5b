/*
 * Lets the user practise pronouncing an English word. The word arrives in the "english" extra or
 * is typed, the speaker icon reads it aloud with text-to-speech, and four buttons record the
 * user's voice to a 3GP file and play it back. Recording and playback share the audioPath,
 * recorder and player fields. The buttons' enabled and visible states step the user through
 * record, stop recording, play and stop playing. Permissions are checked on each record tap and
 * requested when missing, and onDestroy releases any recorder or player still held.
 */
package com.pelnerex.learning;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.content.NavigationUtil;

import com.pelnerex.learning.utils.FileUtils;

import com.jalvera.util.TtsHelper;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import latest.hindi.english.translator.R;

import com.pelnerex.learning.advance.activity.BaseActivity;

public class PronouncationActivity extends BaseActivity {

    EditText dictionaryInput;
    ImageView speakerIcon;
    Button browseVocabButton,browseSentenceButton;

    /**
     * Rebuilt by prepareRecorder for each recording. Set to null after a stop or a failed start,
     * so stopRecording can tell nothing is recording.
     */
    MediaRecorder recorder;
    /**
     * Replaced on every play tap, released on stop-play and in onDestroy.
     */
    MediaPlayer player;
    Button recordButton, stopRecordButton, playButton, stopPlayButton;

    Random random;
    /**
     * audioPath stays null until the first record tap, and play is enabled only after a recording
     * has stopped, so playback starts only once a path is set. alphabet holds the 16 letters used
     * to build file names.
     */
    String audioPath = null, alphabet = "ABCDEFGHIJKLMNOP";
    String englishWord="";

    /**
     * Initial state: of the four recording buttons only record is enabled, and the stop-recording
     * button is hidden, so recording is the only first step.
     */
    private void setupViews(String english) {
        dictionaryInput = findViewById(R.id.ed_dictionery);
        speakerIcon = findViewById(R.id.iv_speaker);
        browseVocabButton=findViewById(R.id.btn_browse_vocab);
        browseVocabButton = findViewById(R.id.btn_browse_vocab);
        browseSentenceButton = findViewById(R.id.btn_browse_sentence);
        dictionaryInput.setText(english);

        recordButton = findViewById(R.id.button);
        stopRecordButton = findViewById(R.id.button2);
        playButton = findViewById(R.id.button3);
        stopPlayButton = findViewById(R.id.button4);

        stopRecordButton.setVisibility(View.INVISIBLE);


        stopRecordButton.setEnabled(false);
        playButton.setEnabled(false);
        stopPlayButton.setEnabled(false);

        random = new Random();

        recordButton.setOnClickListener(this::startRecording);

        stopRecordButton.setOnClickListener(this::stopRecording);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) throws IllegalArgumentException,
                    SecurityException, IllegalStateException {
                // During playback record and stop-recording are off and stop-play is on. If
                // prepare fails, the player is released and record turned back on, so the user can
                // record again.
                stopRecordButton.setEnabled(false);
                recordButton.setEnabled(false);
                stopPlayButton.setEnabled(true);

                // A new player on every tap; any earlier one is released first.
                if (player != null) {
                    player.release();
                }
                player = new MediaPlayer();

                try {
                    player.setDataSource(audioPath);
                    player.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    player.release();
                    player = null;
                    recordButton.setEnabled(true);
                    stopPlayButton.setEnabled(false);
                    Toast.makeText(PronouncationActivity.this, "Playback failed", Toast.LENGTH_LONG).show();
                    return;
                }

                player.start();
                Toast.makeText(PronouncationActivity.this, "Recording Playing", Toast.LENGTH_LONG).show();

            }
        });

        stopPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Returns to the state after a recording, with record and play enabled.
                // prepareRecorder then builds a fresh recorder configured for the current
                // audioPath.
                stopRecordButton.setEnabled(false);
                recordButton.setEnabled(true);
                stopPlayButton.setEnabled(false);
                playButton.setEnabled(true);

                if (player != null) {
                    player.stop();
                    player.release();
                    prepareRecorder();

                }

            }
        });
        // Hides the soft keyboard before speaking, then reads whatever the input currently holds,
        // not only the word passed in, at normal rate 1.0.
        speakerIcon.setOnClickListener(view -> {

            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            TtsHelper.speakAtRate(dictionaryInput.getText().toString(), 1.0F);
        });

        // Both browse buttons pass the same "from" value; only the target screen differs.
        browseVocabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent vocabularyIntent=new Intent(PronouncationActivity.this,VocabularyActivity.class);
                vocabularyIntent.putExtra("from","pronouncation");
                startActivity(vocabularyIntent);
            }
        });

        browseSentenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent vocabularyIntent=new Intent(PronouncationActivity.this, ConversationList.class);
                vocabularyIntent.putExtra("from","pronouncation");
                startActivity(vocabularyIntent);
            }
        });

        hideKeyboardOnStart();
    }

    /**
     * Without permission it only sends the request, so the user must tap record again after
     * granting. With permission it builds a new path such as <storage
     * dir>/KDAPBAudioRecording.3gp, giving each recording its own file. It then creates, prepares
     * and starts the recorder, and the buttons switch to the recording state only after start
     * succeeds.
     */
    private void startRecording(View view) {
        if (hasRecordPermissions()) {
            File path = FileUtils.getStorageDir(this);
            // Creates the storage directory when it is missing; mkdir makes one level only.
            if (path != null && !path.exists()) {
                path.mkdir();
            }
            audioPath = path.getAbsolutePath() + "/"
                    + randomString(5) + "AudioRecording.3gp";

            prepareRecorder();

            try {
                recorder.prepare();
                recorder.start();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
                Toast.makeText(PronouncationActivity.this, "Recording failed", Toast.LENGTH_LONG).show();
                return;
            }

            recordButton.setEnabled(false);
            stopRecordButton.setEnabled(true);
            recordButton.setVisibility(View.INVISIBLE);
            stopRecordButton.setVisibility(View.VISIBLE);
            Toast.makeText(PronouncationActivity.this, "Recording started", Toast.LENGTH_LONG).show();
        } else {
            requestRecordPermissions();
        }

    }

    /**
     * The toast appears even when there is no recorder; a failed stop releases the recorder and
     * switches the buttons back.
     */
    private void stopRecording(View view) {
        try {
            if (recorder != null)
            {
                recorder.stop();
                recorder.release();
                recorder = null;

                stopRecordButton.setEnabled(false);
                recordButton.setEnabled(true);
                stopPlayButton.setEnabled(false);
                playButton.setEnabled(true);
                recordButton.setVisibility(View.VISIBLE);
                stopRecordButton.setVisibility(View.INVISIBLE);

            }
        } catch (RuntimeException stopException) {
            stopException.printStackTrace();
            recorder.release();
            recorder = null;
            stopRecordButton.setEnabled(false);
            recordButton.setEnabled(true);
            playButton.setEnabled(false);
            recordButton.setVisibility(View.VISIBLE);
            stopRecordButton.setVisibility(View.INVISIBLE);
            Toast.makeText(PronouncationActivity.this, "Recording failed", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(PronouncationActivity.this, "Recording Completed", Toast.LENGTH_LONG).show();

    }

    /**
     * Request code 1 and the order storage, then audio, are what onRequestPermissionsResult
     * expects: it reads index 0 as storage and index 1 as audio.
     */
    private void requestRecordPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);
    }

    /**
     * Each character is drawn uniformly from the 16-letter alphabet, so length 5 allows 16^5 =
     * 1,048,576 distinct names.
     */
    public String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }

        return builder.toString();
    }

    /**
     * Releases any earlier recorder, then sets source, format, encoder and output file in the
     * order MediaRecorder requires. prepare and start are left to the caller, and audioPath must
     * already hold the intended path.
     */
    public void prepareRecorder() {
        if (recorder != null) {
            recorder.release();
        }
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(audioPath);
    }

    /**
     * True only when both results equal 0, which is PackageManager.PERMISSION_GRANTED. When
     * FileUtils.isLegacyStorage() is false, storage is not checked and counts as granted.
     */
    public boolean hasRecordPermissions() {

        int write_external_storage_result = FileUtils.isLegacyStorage() ? ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) : 0;
        int record_audio_result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        boolean any_permission_denied = write_external_storage_result == 0 && record_audio_result == 0;
        return any_permission_denied;
    }

    /**
     * Keeps the soft keyboard hidden when the window first shows, even though the layout has an
     * editable field.
     */
    public void hideKeyboardOnStart() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pronouncation);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), this);
        NavigationUtil.bindNativeAd(this, (RelativeLayout) findViewById(R.id.rl_native_ads), false, com.landelio.R.layout.native_pager_ad_app_install);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // With no extras englishWord keeps its empty default, so the input starts blank.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            englishWord = extra.getString("english");
        }
        setupViews(englishWord);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only reports the outcome in a toast; recording does not start here. A result with fewer than
     * two entries, as after a cancelled request, shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int RC, String per[], int[] PResult){
        switch (RC) {
            case 1:
                if (PResult.length > 1) {
                    boolean write_external_storage_permission_result = PResult[0]
                            == PackageManager.PERMISSION_GRANTED;
                    boolean RPermission = PResult[1] == PackageManager.PERMISSION_GRANTED;
                    if (write_external_storage_permission_result && RPermission) {
                        Toast.makeText(PronouncationActivity.this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PronouncationActivity.this,"Permission Denied",Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases native media resources still held if the screen closes mid-recording or
     * mid-playback.
     */
    @Override
    protected void onDestroy() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

}
