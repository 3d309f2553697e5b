/*
 * Robolectric tests of DictionaryDescribitionActivity, the word page reached by searching the
 * dictionary screen. Each test puts one local word into the dictionary table, opens tile 32,
 * searches through DictioneryActivityTest.search and starts the resulting intent. The word's
 * details come from a local ContentServer. The page shows the meaning, an example, an antonym and
 * groups that open on a tap, and it falls back to the local table when the server gives nothing.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.StudyScreens.await;
import static com.pelnerex.learning.StudyScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDescribitionActivityTest {

    /**
     * Water's ed lists serials 10 and 11 of its oten_data, whose en fields link to aqua and
     * liquid; aqua's ed lists serial 20.
     */
    private static final String WORDS = "{\"host_onlinelearningcenter\":{\"dictionary\":["
            + "{\"word\":\"water\",\"word_data\":{\"serial\":1},\"other_data\":{\"serial\":1,\"word\":\"पानी\","
            + "\"ed\":\"[[1,10,11]]\",\"exm\":\"Drink water.\",\"ant\":\"fire\"},\"oten_data\":["
            + "{\"serial\":10,\"ot\":\"जल\",\"en\":\"[\\\"aqua\\\"]\"},{\"serial\":11,\"ot\":\"नीर\",\"en\":\"[\\\"liquid\\\"]\"}]},"
            + "{\"word\":\"aqua\",\"word_data\":{\"serial\":2},\"other_data\":{\"serial\":2,\"word\":\"जल रंग\",\"ed\":\"[[3,20]]\"},"
            + "\"oten_data\":[{\"serial\":20,\"ot\":\"नीला\",\"en\":\"[\\\"blue\\\"]\"}]}]}}";

    private ContentServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** DictionaryDescribitionActivity as the dictionary's search opens it. */
    private static Activity lookUp(String word) {
        StudyScreens.db().execSQL("delete from dictionary");
        // The table is cleared and given only house, so house is the one local answer.
        StudyScreens.db().execSQL("insert into dictionary (name, ans) values ('house', 'घर')");
        Activity dictionary = StudyScreens.tile(32);
        // The list must show house before searching, so the screen has finished loading.
        await(() -> find(dictionary, "house") != null);
        return StudyScreens.start(DictioneryActivityTest.search(dictionary, word));
    }

    @Test
    public void meaningExamplesAntonymsAndGroupsFromTheServerAndATappedMeaningIsLookedUp() throws Exception {
        server = Server.start(RuntimeEnvironment.getApplication(), WORDS);
        Activity word = lookUp("Water");
        await(() -> find(word, "Noun") != null);
        // The search was typed as Water, yet the word is shown in lower case.
        assertEquals("water", StudyScreens.text(word, R.id.tv_word));
        assertEquals("पानी", StudyScreens.text(word, R.id.tv_phares));
        assertNotNull(find(word, "Example"));
        assertNotNull(find(word, "Drink water."));
        assertNotNull(find(word, "fire"));

        word.findViewById(R.id.iv_speak_word).performClick();
        StudyScreens.assertSpoken("water", 1f);
        // Hindi is made available to the speech engine before the meaning is spoken.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("hi", "IN"));
        word.findViewById(R.id.iv_speak_phares).performClick();
        StudyScreens.assertSpoken("पानी", 1f);

        // a group opens on a tap; its meanings are links to their own entries
        assertNull(find(word, "जल"));
        StudyScreens.tap(word, "Noun");
        await(() -> find(word, "जल") != null);
        // The group's meanings sit in tv_oten_data beside the जल view; the first link is aqua,
        // taken from serial 10's en.
        TextView meanings = (TextView) ((View) find(word, "जल").getParent()).findViewById(R.id.tv_oten_data);
        ClickableSpan[] links = ((Spanned) meanings.getText()).getSpans(0, meanings.length(), ClickableSpan.class);
        // Following the link reloads the page for aqua in place, so water's Noun group is gone.
        links[0].onClick(meanings);
        await(() -> find(word, "Verb") != null);
        assertEquals("aqua", StudyScreens.text(word, R.id.tv_word));
        assertEquals("जल रंग", StudyScreens.text(word, R.id.tv_phares));
        assertNull(find(word, "Noun"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aGroupWithoutMeaningsLeavesTheNextGroupShown() throws Exception {
        // Puts a group with no serials in front of water's group, and the Noun group must still be
        // shown.
        server = Server.start(RuntimeEnvironment.getApplication(), WORDS.replace("[[1,10,11]]", "[[2],[1,10,11]]"));
        Activity word = lookUp("Water");
        await(() -> find(word, "Noun") != null);
    }

    @Test
    public void withoutAnAnswerItShowsTheLocalMeaningOrNotFound() throws Exception {
        // An empty JSON object gives no dictionary data, which leaves only the local table.
        server = Server.start(RuntimeEnvironment.getApplication(), "{}");
        Activity known = lookUp("house");
        await(() -> "घर".equals(StudyScreens.text(known, R.id.tv_phares)));
        assertEquals(View.GONE, known.findViewById(R.id.ll_no_data).getVisibility());

        // zebra is in neither source, so the no-data panel and its message appear.
        Activity unknown = lookUp("zebra");
        await(() -> "Not Found".equals(StudyScreens.text(unknown, R.id.tv_phares)));
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals("This word meaning we can't find in our server. we will update meaning of this word very soon",
                StudyScreens.text(unknown, R.id.tv_meaning));
    }
}
