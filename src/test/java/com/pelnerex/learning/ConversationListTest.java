/*
 * Robolectric tests of the conversation screens opened from study tiles. Offline talks are written
 * straight into the app's SQLite tables, while online ones are served as JSON by a local
 * ContentServer. StudyScreens opens tiles, taps rows by their text and follows started activities,
 * and await waits until views appear.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.StudyScreens.await;
import static com.pelnerex.learning.StudyScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Server;

/**
 * The tall screen qualifier lets more list rows and chat bubbles be laid out, so find can reach
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ConversationListTest {

    private ContentServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private static String talk(int id, String title, String line) {
        // Every talk sits in category 818 and puts its id into its second to fourth lines, so a
        // test can tell talks apart by text such as "Reply 501".
        return "{\"id\":" + id + ",\"category_id\":818,\"title\":\"" + title + "\",\"updated_at\":\"2024-01-06\","
                + "\"small_description\":\"Ravi\",\"option1\":\"" + line + "\",\"option2\":\"हिंदी " + id + "\","
                + "\"option3\":\"Reply " + id + "\",\"option4\":\"जवाब " + id + "\",\"option_answer\":\"Clerk\"}";
    }

    /** The row of a chat bubble holding this text. */
    private static View bubble(Activity chat, String text) {
        // Climbs from the found text up to its ll_chat row; the text must exist and sit inside
        // such a row, or the walk fails.
        View view = find(chat, text);
        while (view.getId() != R.id.ll_chat) view = (View) view.getParent();
        return view;
    }

    @Test
    public void offlineConversationShowsItsLinesSpokenAtNormalAndSlowRate() {
        SQLiteDatabase db = StudyScreens.db();
        // Clearing the table first leaves talk 7 as the only offline conversation listed.
        db.execSQL("delete from conversation");
        db.execSQL("insert into conversation (id, name) values (7, 'At the doctor')");
        db.execSQL("insert into conversation_data (con_id, side, english, hindi, username) values "
                + "(7, 1, 'I have a fever.', 'मुझे बुखार है।', 'Ravi'), (7, 2, 'Take this medicine.', 'यह दवा लीजिए।', 'Doctor')");

        Activity list = StudyScreens.tile(2011);
        StudyScreens.tap(list, "At the doctor");
        Activity chat = StudyScreens.next();
        await(() -> find(chat, "Take this medicine.") != null);
        assertNotNull(find(chat, "मुझे बुखार है।"));
        assertNotNull(find(chat, "Doctor"));

        View line = bubble(chat, "I have a fever.");
        line.findViewById(R.id.iv_con_voice).performClick();
        // The voice button speaks the English line at rate 1, and the slow button speaks it at
        // 0.5.
        StudyScreens.assertSpoken("I have a fever.", 1f);
        line.findViewById(R.id.iv_con_slow_voice).performClick();
        StudyScreens.assertSpoken("I have a fever.", 0.5f);
    }

    @Test
    public void onlineConversationsComeFromTheServerAndOpenByTitle() throws Exception {
        server = Server.start(RuntimeEnvironment.getApplication(),
                "{\"translater_host\":{\"content\":[" + talk(501, "At the station", "When does the train leave?") + "]}}");

        Activity list = StudyScreens.tile(2003);
        StudyScreens.tap(list, "At the station");
        Intent open = StudyScreens.started();
        // The row passes the category, 818, in "id", not the talk's own id 501.
        assertEquals(818, open.getIntExtra("id", 0));
        Activity chat = StudyScreens.start(open);
        await(() -> find(chat, "When does the train leave?") != null);
        assertNotNull(find(chat, "हिंदी 501"));
        assertNotNull(find(chat, "Reply 501"));
        assertNotNull(find(chat, "Clerk"));
    }

    @Test
    public void onlineListFetchesNewerOnOpenAndOlderPagesAtItsEnd() throws Exception {
        // Talk 600 is stored locally. The server holds 605 above it and twelve older talks below
        // it, from 599 down to 588.
        StudyScreens.db().execSQL("insert into online_cinversation (id, title, category_id, updated_at) values (600, 'Kept talk', 818, '2024-01-05')");
        StringBuilder content = new StringBuilder(talk(605, "Newer talk", "a"));
        for (int id = 599; id >= 588; id--) content.append(',').append(talk(id, "Older " + id, "b"));
        server = Server.start(RuntimeEnvironment.getApplication(), "{\"translater_host\":{\"content\":[" + content + "]}}");

        Activity list = StudyScreens.tile(2003);
        // on open, what is newer than the newest stored; at the end of the list, pages below the oldest
        await(() -> find(list, "Newer talk") != null && find(list, "Kept talk") != null && find(list, "Older 588") != null);
    }
}
