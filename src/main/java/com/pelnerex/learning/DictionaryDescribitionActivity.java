/*
 * Shows a dictionary entry for a phrase: its meaning plus groups of related entries fetched from
 * the server. Startup reads the intent extras, binds views, shows a loading dialog and requests
 * the meaning. onDictWordResult copies the server data into dictWord. It then turns the JSON "ed"
 * field into EdData groups by matching serials to entities and refreshes the list and text views.
 * Tapping a meaning in the list restarts the same lookup for that phrase, and the two speaker
 * icons read the meaning or the phrase aloud.
 */
package com.pelnerex.learning;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.util.BaseUtil;
import com.pelnerex.learning.model.DictWord;
import com.pelnerex.learning.model.DictWordServer;
import com.pelnerex.learning.model.EdData;
import com.pelnerex.learning.model.OTenEntity;

import app.adapters.DataTypeAdapter;
import app.adapters.OTenAdapter;
import app.content.ConfigResultHandler;
import app.content.NavigationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import latest.hindi.english.translator.R;

import org.json.JSONArray;
import org.json.JSONException;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

public class DictionaryDescribitionActivity extends BaseActivity implements ConfigResultHandler.DictWordCallback,
        OTenAdapter.MeaningClickListener, View.OnClickListener {

    /**
     * Read from the "desn" extra.
     */
    String description;
    /**
     * Starts as the intent's meaning. A non-empty server meaning replaces it, and it becomes "Not
     * Found" when nothing is available; the phrase speaker reads this value.
     */
    String meaning;
    /**
     * Lowercased on load; it is what tvWord shows and what the word speaker reads.
     */
    String phrase;
    public TextView tvPhrase;
    public TextView tvWord;
    public TextView tvMeaning;
    public ImageView ivSpeakPhrase;
    public ImageView ivSpeakWord;
    private View noDataView;
    /**
     * Shared with DataTypeAdapter and refilled in place by showEdData, so the adapter always sees
     * this same list.
     */
    private List<EdData> edDataList = new ArrayList<>();
    private DataTypeAdapter edDataAdapter;
    /**
     * Created only when the intent has extras, and replaced on each meaning tap.
     */
    private DictWord dictWord;
    String fromScreen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_describition);
        setupToolbar();
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), this);
        readIntentExtras();
        bindViews();
        showLoading();
        ConfigResultHandler.fetchHindiMeaning(phrase, this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromScreen = bundle.getString("from");
            description = bundle.getString("desn");
            meaning = bundle.getString("meaning");
            if (bundle.getString("phrase") !=null) {
                // Without a "phrase" extra, phrase stays null and the lookup is made with null.
                phrase = bundle.getString("phrase").toLowerCase();
            }
            dictWord = new DictWord();
            dictWord.setWord(phrase);
        }
    }

    private void bindViews() {
        tvPhrase = findViewById(R.id.tv_phares);
        tvWord = findViewById(R.id.tv_word);
        tvMeaning = findViewById(R.id.tv_meaning);
        ivSpeakPhrase = findViewById(R.id.iv_speak_phares);
        ivSpeakWord = findViewById(R.id.iv_speak_word);
        noDataView = findViewById(com.video.R.id.ll_no_data);
        ivSpeakPhrase.setOnClickListener(this);
        ivSpeakWord.setOnClickListener(this);
    }

    @Override
    public void onDictWordResult(boolean success, DictWordServer response) {
        // Nothing is done if the view lookup left noDataView null.
        if (noDataView == null) return;

        hideLoading();

        // updateViews runs after both branches, so a failed lookup still shows the intent meaning
        // or the no-data state.
        if (success && response != null) {
            bindServerData(response);
            setupRecycler();
            showEdData(dictWord);
        } else {
            NavigationUtil.showToast(this, "No Data Found");
            edDataList.clear();
            if (edDataAdapter != null) {
                edDataAdapter.notifyDataSetChanged();
            }
        }

        updateViews();
    }

    private void bindServerData(DictWordServer response) {
        // Both the word data and the other title must be present; otherwise dictWord keeps only
        // its word and showEdData adds no groups.
        if (response.getWordData() != null
                && response.getOtherTitle() != null) {

            dictWord.setSerial(response.getWordData().getSerial() + "");
            dictWord.setMeaning(response.getOtherTitle().getWord());
            dictWord.setEd(response.getOtherTitle().getEd());
            dictWord.setExm(response.getOtherTitle().getExm());
            dictWord.setAnt(response.getOtherTitle().getAnt());

            dictWord.setEdData(
                    parseEdData(
                            response.getOtherTitle().getEd(),
                            buildEntityMap(response.getOTenEntityList())
                    )
            );
        }
    }

    private void setupRecycler() {
        // The adapter and layout manager are built once; later lookups reuse them and only refill
        // edDataList.
        if (edDataAdapter != null) return;

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        edDataAdapter = new DataTypeAdapter(edDataList, this, this);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this) {
                    @Override
                    public boolean canScrollVertically() {
                        return true;
                    }
                };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(edDataAdapter);
    }

    private List<EdData> parseEdData(String ed,
                                     HashMap<Integer, OTenEntity> entityMap) {

        // Each inner array is a type id followed by entity serials. Example: "[[2,15,16],[5,20]]"
        // gives a type-2 group with entities 15 and 16, then a type-5 group with entity 20.
        List<EdData> result = new ArrayList<>();

        try {
            JSONArray edArray = new JSONArray(ed);
            int edLength = edArray.length();
            Log.d("Data", "Ed legth" + edLength);

            for (int i = 0; i < edLength; i++) {

                // Each entry holds the type id first, then the serials of its entities.
                JSONArray edDataArray = edArray.getJSONArray(i);
                int typeId = edDataArray.getInt(0);
                int edDataLength = edDataArray.length();
                Log.d("Data", "Ed type Data" + typeId);

                EdData edData = new EdData();
                edData.setTypeId(typeId);

                List<OTenEntity> entityList = new ArrayList<>();
                edData.setTypeString(
                        ApiManager.getAppData().getTypeNames().
                                get(typeId));
                Log.d("Data", "Ed type " + edData.getTypeString());

                for (int j = 1; j < edDataLength; j++) {
                    // A serial with no entity in the map adds a null entry, because HashMap.get
                    // returns null for missing keys.
                    entityList.add(entityMap.get(
                            edDataArray.getInt(j)
                    ));
                }

                edData.setOtenData(entityList);
                result.add(edData);
            }

        } catch (JSONException e) {
            // On bad JSON the groups parsed before the error are still returned.
            e.printStackTrace();
        }

        return result;
    }

    private HashMap<Integer, OTenEntity> buildEntityMap(
            List<OTenEntity> list) {

        // Keyed by entity serial; if two entities share a serial, the later one wins.
        HashMap<Integer, OTenEntity> map =
                new HashMap<>(list.size());

        for (OTenEntity e : list) {
            map.put(e.getSerial(), e);
        }

        return map;
    }

    @SuppressLint("SetTextI18n")
    private void updateViews() {
        tvWord.setText(phrase);

        // A non-empty server meaning takes priority over the intent meaning.
        if (dictWord != null
                && dictWord.getMeaning() != null
                && !dictWord.getMeaning().equalsIgnoreCase("")) {
            meaning = dictWord.getMeaning();
        }

        if (!NavigationUtil.isNullOrEmpty(meaning)) {
            tvPhrase.setText(meaning);
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            meaning = "Not Found";
            tvPhrase.setText("Not Found");
            tvMeaning.setText(
                    "This word meaning we can't find in our server. " +
                            "we will update meaning of this word very soon"
            );
        }
    }

    @Override
    public void onMeaningClick(String phrase) {
        // Word and meaning are reset so the previous entry's values do not carry over into the new
        // lookup.
        this.phrase = phrase;
        dictWord = new DictWord();
        dictWord.setWord(this.phrase);
        meaning = null;

        showLoading();
        ConfigResultHandler.fetchHindiMeaning(phrase, this);
    }

    @Override
    public void onClick(View v) {
        // The phrase icon reads the meaning with the Hindi voice; any other click, that is the
        // word icon, reads the phrase.
        if (v.getId() == R.id.iv_speak_phares) {
            ApiManager.getInstance().getTtsHelper().speakHindi(meaning, 1f);
        } else {
            ApiManager.getInstance().getTtsHelper().speakAtRate(phrase, 1f);
        }
    }

    private void showEdData(DictWord dictWord) {

        // The list is cleared first, so a response with no groups leaves it empty.
        edDataList.clear();

        if (dictWord.getEdData() != null
                && dictWord.getEdData().size() > 0) {

            edDataList.addAll(dictWord.getEdData());

            // Antonyms and then Example are each inserted at index 0, so the final order is
            // Example, Antonyms, then the server groups. They are added only when at least one
            // parsed group exists.
            if (dictWord.getAnt() != null) {
                List<OTenEntity> list = new ArrayList<>();
                list.add(new OTenEntity(
                        0, "",
                        dictWord.getAnt()));
                edDataList.add(0,
                        new EdData(0,
                                "Antonyms",
                                true,
                                list));
            }

            if (dictWord.getExm() != null) {
                List<OTenEntity> list = new ArrayList<>();
                list.add(new OTenEntity(
                        0, "",
                        dictWord.getExm()));

                edDataList.add(0,
                        new EdData(0,
                                "Example",
                                true,
                                list));
            }
        }

        // Relies on setupRecycler having created the adapter before this call in onDictWordResult.
        edDataAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showLoading() {
        // Any open dialog is closed before a new one is shown, and errors while showing are caught
        // and printed.
        hideLoading();
        try {
            BaseUtil.showDialog(this, "Please Wait...", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoading() {
        BaseUtil.hideDialog();
    }
}
