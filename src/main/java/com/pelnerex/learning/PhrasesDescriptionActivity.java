package com.pelnerex.learning;

import com.pelnerex.learning.model.vocab.VocabModel;

import java.util.ArrayList;

import core.ApiManager;

/**
 * The English/Hindi pairs of one phrase topic (table phrase_data): VocabularyDescriptionActivity
 * with the phrase rows. Opened from ConversationListAdapter with "id", "name" and
 * "isFromPronouncation".
 */
public class PhrasesDescriptionActivity extends VocabularyDescriptionActivity {

    @Override
    protected ArrayList<VocabModel> fetchVocabList(int id) throws Exception {
        return ApiManager.getInstance().getDbHelper().loadPhrases(true, id);
    }
}
