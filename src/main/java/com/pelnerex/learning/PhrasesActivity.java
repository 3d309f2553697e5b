package com.pelnerex.learning;

import com.pelnerex.learning.model.conversation.ConversationListModel;

import java.util.List;

import core.ApiManager;

/**
 * The phrase topics (table phrase): VocabularyActivity with the phrase topics. A topic opens
 * PhrasesDescriptionActivity through the adapter's "phrases" type.
 */
public class PhrasesActivity extends VocabularyActivity {

    @Override
    protected List<ConversationListModel> fetchVocabList() throws Exception {
        return ApiManager.getInstance().getDbHelper().loadPhraseConversations(true);
    }

    @Override
    protected String getRowType() {
        return "phrases";
    }
}
