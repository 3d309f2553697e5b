/*
 * Drives the story list screen for category 12 against a local content server that each test
 * starts and the @After hook stops. stories() builds a payload of stories 601 through a chosen
 * last id, so a test can grow the feed by restarting the server with a higher id. One test checks
 * the first page, opening a story, paging down to the oldest story, and pull-to-refresh picking up
 * a newer one. The other cuts the network and checks the no-data path. Both poll through
 * CategoryActivityTest.waitFor until the screen shows what they expect.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.CategoryActivityTest.texts;
import static com.pelnerex.learning.CategoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class StoryActivityTest {

    /**
     * Kept in a field so stop() shuts down whichever server the test started last, including one
     * restarted mid-test.
     */
    private ContentServer server;

    @After
    public void stop() {
        // The offline test never starts a server, so the field can still be null here.
        if (server != null) server.stop();
    }

    /** Stories 601..last of category 12 (under the stories category 4). */
    static String stories(int last) {
        // Category 12 hangs under category 4, and 4 has parent 0; every generated story points at
        // category_id 12.
        StringBuilder json = new StringBuilder("{\"translater_host\":{\"categories\":[{\"id\":4,\"parent_id\":0,\"title\":\"Stories\"},"
                + "{\"id\":12,\"parent_id\":4,\"title\":\"Moral Stories\"}],\"content\":[");
        for (int id = 601; id <= last; id++) {
            // Only the first element, 601, gets no leading comma, which keeps the array valid; for
            // example, stories(603) yields the objects 601, 602 and 603.
            json.append(id > 601 ? "," : "").append("{\"id\":").append(id).append(",\"category_id\":12,\"title\":\"Story ").append(id)
                    .append("\",\"updated_at\":\"2024-05-01\",\"option_question\":\"Once a crow drank water.\",\"option1\":\"Moral\"}");
        }
        return json.append("]}}").toString();
    }

    @Test
    public void storyListPagesBelowTheOldestStoryAndRefreshes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // stories(611) serves eleven stories, one more than the ten on a first page.
        server = Server.start(app, stories(611));
        Intent intent = new Intent(app, StoryActivity.class).putExtra("data", 12);
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.itemsRecyclerView);
        // the first page: the ten newest
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        // The first page holds the ten newest, 611 down to 602, so 601 is the one left for paging.
        assertFalse(texts(list).contains("Story 601"));
        // a story opens in the reader
        list.getChildAt(0).performClick();
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(DescActivity.class.getName(), reader.getComponent().getClassName());
        // Child 0 is story 611, which shows the list runs newest first.
        assertEquals(611, reader.getIntExtra("data", 0));
        assertEquals("12", reader.getStringExtra("query"));
        // Scrolling to the last entry asks for the next page; the second scroll brings the newly
        // added end into view so 601 can be read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.getAdapter().getItemCount() > 11);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> texts(list).contains("Story 601"));
        server.stop();
        // One more story, 612, is served only after restarting; refresh then reloads and the list
        // is scrolled back to the top, where the newest appears.
        server = Server.start(app, stories(612));
        activity.onRefresh();
        list.scrollToPosition(0);
        waitFor(() -> texts(list).contains("Story 612"));
    }

    @Test
    public void failedRequestShowsTheNoDataView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // offline: the request fails at once
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class, new Intent(app, StoryActivity.class).putExtra("data", 12)).setup().get();
        waitFor(() -> activity.findViewById(com.landelio.R.id.tv_no_data).isShown());
        // After the failure the progress bar is hidden and the adapter stays empty.
        assertEquals(View.GONE, activity.findViewById(com.video.R.id.player_progressbar).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.itemsRecyclerView)).getAdapter().getItemCount());
    }
}
