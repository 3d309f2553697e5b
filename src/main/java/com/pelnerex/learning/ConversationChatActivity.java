/*
 * Shows a conversation's messages in a RecyclerView through ChatAdapter, loading them off the main
 * thread via TaskRunner2 and the database helper. The id from the intent decides which loader is
 * used: 818 loads by the name extra into the messages field, and any other id loads by that id.
 * When a custom response succeeds, the name-based load runs again and the existing adapter is told
 * its data changed.
 */
package com.pelnerex.learning;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.adapter.ChatAdapter;
import app.content.ConfigResultHandler;
import app.content.NavigationUtil;
import app.content.RetryHelper;
import app.content.TaskRunner2;

import com.helper.callback.NetworkListener;
import com.pelnerex.learning.model.conversation.Message;

import java.util.ArrayList;

import latest.hindi.english.translator.R;

import core.ApiManager;
import com.pelnerex.learning.advance.activity.BaseActivity;

public class ConversationChatActivity extends BaseActivity implements ConfigResultHandler.ResponseCallback {
    /**
     * Read from the intent and passed to each new ChatAdapter.
     */
    private Boolean fromPronunciation = false;
    private ChatAdapter adapter;
    /**
     * Passed to the name-based loader on both the first load and each refresh.
     */
    private ArrayList<Message> messages = new ArrayList<>();
    private String name = "";

    /**
     * Builds a new adapter and layout manager on every call, replacing any earlier adapter.
     */
    private void showMessages(ArrayList<Message> list) {
        adapter = new ChatAdapter(ConversationChatActivity.this, list, 1, fromPronunciation);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(ConversationChatActivity.this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The value 818 selects the name-based loader; every other id loads messages by that id.
     */
    private void loadMessages(int id) {
        if (id != 818) {
            ConversationChatActivity activity = this;
            TaskRunner2.getInstance().executeWithCallback(
                    () -> fetchMessages(id),
                    result -> activity.onMessagesLoaded(result));

        } else {

            ConversationChatActivity activity = this;
            TaskRunner2.getInstance().executeWithCallback(
                    () -> activity.fetchNamedMessages(),
                    result -> activity.onNamedMessagesReady(result));

        }
    }

    /**
     * Runs on the TaskRunner2 worker; it is static and uses only its argument.
     */
    private static ArrayList fetchMessages(int id) throws Exception {
        return ApiManager.getInstance().getDbHelper().getMessages(id);
    }

    private void onMessagesLoaded(ArrayList result) {
        showMessages(result);
    }

    /**
     * Uses the name extra, which is null if the intent did not contain it.
     */
    private ArrayList fetchNamedMessages() throws Exception {
        return ApiManager.getInstance().getDbHelper().loadConversationMessages(name, messages);
    }

    private void onNamedMessagesReady(ArrayList result) {
        showMessages(result);
    }

    private ArrayList refreshNamedMessages() throws Exception {
        return ApiManager.getInstance().getDbHelper().loadConversationMessages(name, messages);
    }

    /**
     * Ignores the returned list and only notifies the adapter made by showMessages, so that must
     * have run first.
     */
    private void refreshAdapter(ArrayList result) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_chat);
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Without extras nothing is loaded and the list stays unset.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromPronunciation = extras.getBoolean("isFromPronouncation");
            name = extras.getString("name");
            loadMessages(extras.getInt("id"));

        }
    }

    /**
     * A failed response (status false) triggers no reload.
     */
    @Override
    public void onCustomResponse(boolean status, String key) {
        if (status) {
            ConversationChatActivity activity = this;
            TaskRunner2.getInstance().executeWithCallback(
                    () -> activity.refreshNamedMessages(),
                    result -> activity.refreshAdapter(result));
        }

    }

    /**
     * Returning true after going back stops the up event from reaching super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Retry handling is left entirely to RetryHelper.
     */
    @Override
    public void onRetry(NetworkListener.Retry retry) {
        RetryHelper.handleRetry(ConversationChatActivity.this, retry);
    }
}
