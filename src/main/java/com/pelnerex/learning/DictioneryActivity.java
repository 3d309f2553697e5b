/*
 * Shows a searchable dictionary. Entries are loaded from the app database through TaskRunner, and
 * once a non-empty list arrives, the words feed the autocomplete field and the full entries fill a
 * RecyclerView. A typed or spoken search sends the phrase, a language pair and the stored meaning
 * to DictionaryDescribitionActivity. The static isEnglishMode flag chooses that pair and the
 * speech language. Click listeners are attached only after the words load, so searchField is
 * already set when any click reaches it.
 */
package com.pelnerex.learning;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.TaskRunner;
import com.pelnerex.learning.adapter.DictionaryAdapter;
import com.pelnerex.learning.model.dictioneryModel.DictionerySearch;
import com.pelnerex.learning.utils.ConnectivityChecker;
import com.pelnerex.learning.utils.LearningUtils;

import java.util.ArrayList;
import java.util.Locale;

import com.pelnerex.learning.advance.activity.BaseActivity;

import latest.hindi.english.translator.R;

public class DictioneryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the chosen direction outlives this screen and is shared by every instance in the
     * process; true means English to Hindi.
     */
    public static boolean isEnglishMode = true;
    private AutoCompleteTextView searchField;
    private ArrayList<String> wordList = new ArrayList<>();
    /**
     * Full entries kept for lookupMeaning; replaced by the loaded list only when that list is
     * non-empty.
     */
    private ArrayList<DictionerySearch> searchResults = new ArrayList<>();
    /**
     * Phrase for the next search, either read from the field or set from the first speech result.
     */
    private String queryText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionery);
        setupToolbar();
        loadWords();
        RelativeLayout bannerView = findViewById(R.id.adViewtop);
        LearningUtils.setBannerAds(bannerView, this);
    }

    private void loadWords() {
        // Hands the database query and its callback to TaskRunner, so onCreate goes on to the
        // banner without waiting for the entries.
        TaskRunner.getInstance().executeAsync(
                DictioneryActivity::fetchDictionary,
                this::onWordsLoaded
        );
    }

    /**
     * The raw ArrayList matches the callback signature; populateWords treats its elements as
     * DictionerySearch.
     */
    private static ArrayList fetchDictionary() throws Exception {
        return AppApplication.getInstance().getDatabaseHelper().getDictionaryEntries();
    }

    private void onWordsLoaded(ArrayList wordList) {
        populateWords(wordList);
    }

    private void populateWords(ArrayList<DictionerySearch> dictionerySearchList) {
        // On null or empty input nothing is wired: no adapter, no click listeners, and searchField
        // stays null.
        if (dictionerySearchList != null && dictionerySearchList.size() > 0) {
            searchResults = dictionerySearchList;
            for (int i = 0; i < dictionerySearchList.size(); i++) {
                wordList.add(dictionerySearchList.get(i).getWord());
            }
            searchField = findViewById(R.id.ed_dictionery);
            searchField.setAdapter(createWordAdapter(this));
            // The adapter was built from the filled list just above; after that the field points
            // at a fresh empty list.
            wordList = new ArrayList<>();
            // Listeners are registered here rather than in onCreate, so taps made before loading
            // finishes do nothing.
            findViewById(R.id.search_btn).setOnClickListener(this);
            findViewById(R.id.iv_speak).setOnClickListener(this);
            findViewById(R.id.iv_transverse).setOnClickListener(this);
            findViewById(R.id.iv_cross).setOnClickListener(this);

            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setAdapter(new DictionaryAdapter(this, dictionerySearchList));
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        wordList = new ArrayList<>();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_translate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_help) {
            // The help item opens the system keyboard picker, so the user can switch input methods
            // to type in the other language.
            showInputPicker();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showInputPicker() {
        InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        } else {
            Toast.makeText(this, R.string.not_possible_im_picker, Toast.LENGTH_LONG).show();
        }
    }

    private ArrayAdapter<String> createWordAdapter(Context context) {
        return new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, wordList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                search(true);
                break;
            case R.id.iv_speak:
                startVoiceInput();
                break;
            case R.id.iv_transverse:
                toggleLanguage();
                break;
            case R.id.iv_cross:
                // Only the text is cleared; queryText keeps its last value until the next search
                // reads the field.
                searchField.setText("");
                break;
        }
    }

    private void toggleLanguage() {
        // XOR with true flips the flag: true becomes false and false becomes true.
        isEnglishMode ^= true;
        // The two labels swap text, so the first label always names the source language of the
        // next search.
        if (isEnglishMode) {
            ((TextView) findViewById(R.id.tv_english)).setText("English");
            ((TextView) findViewById(R.id.tv_hindi)).setText("हिन्दी");
        } else {
            ((TextView) findViewById(R.id.tv_english)).setText("हिन्दी");
            ((TextView) findViewById(R.id.tv_hindi)).setText("English");
        }
    }

    private void startVoiceInput() {
        // Speech recognition starts only when online; otherwise a toast is shown and nothing is
        // launched.
        if (ConnectivityChecker.getInstance(this).isOnline()) {
            try {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                // English mode sets only the free-form model; the other mode sets EXTRA_LANGUAGE
                // to ask for Hindi recognition.
                if (isEnglishMode) {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                } else {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, new Locale("hin-IND"));
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hi-IN");
                }
                // Request code 1234 is checked in onActivityResult to pick up the spoken text.
                startActivityForResult(intent, 1234);
            } catch (ActivityNotFoundException e) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=" + getPackageName()));
                startActivity(webIntent);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Plese Connect to Internet", Toast.LENGTH_LONG).show();
        }
    }

    private void search(boolean status) {
        // The offline toast does not stop the search; the steps below still run.
        if (!LearningUtils.isNetworkConnected(this)) {
            Toast.makeText(getApplicationContext(), "Plese Connect to Internet", Toast.LENGTH_LONG).show();
        }
        // True is passed by the search button and reads the field; false comes from voice input
        // and keeps the queryText already set.
        if (status) {
            queryText = searchField.getText().toString();
        }
        // Example: in English mode with query "water", the intent carries from "en", desn "hi",
        // phrase "water", and the stored meaning, or "" if no entry matches.
        if (!queryText.equalsIgnoreCase("")) {
            String from = "en";
            String dest = "hi";
            if (isEnglishMode) {
                from = "en";
                dest = "hi";
            } else {
                from = "hi";
                dest = "en";
            }
            Intent i = new Intent(this, DictionaryDescribitionActivity.class);
            i.putExtra("from", from);
            i.putExtra("desn", dest);
            i.putExtra("phrase", queryText);
            i.putExtra("meaning", lookupMeaning(queryText));
            startActivity(i);
        } else {
            Toast.makeText(this, "Please Enter the word", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the speech request that carries data is handled.
        if (requestCode == 1234 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null) {
                // The first match becomes the phrase; if the extra is missing, queryText keeps its
                // previous value and the search still runs.
                queryText = matches.get(0);
            }
            search(false);
        }
    }

    /**
     * Linear scan that ignores case, so "Apple" finds an entry stored as "apple"; the first match
     * wins and "" is returned when none match.
     */
    private String lookupMeaning(String word) {
        for (int i = 0; i < searchResults.size(); i++) {
            if (searchResults.get(i).getWord().equalsIgnoreCase(word)) {
                return searchResults.get(i).getAns();
            }
        }
        return "";
    }

}
