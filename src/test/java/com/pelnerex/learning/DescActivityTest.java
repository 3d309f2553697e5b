/*
 * Robolectric tests of DescActivity, the reader that pages through stored stories or editorial
 * articles in a ViewPager. A local ContentServer answers both the word-meaning lookups and the
 * content downloads. Stories and tests are put into LearningDatabaseHelper inside
 * runInTransaction. The tests drive the page's clickable words, the meaning popup, the font
 * dialog, sharing, the favourite heart and Take Test, which starts MCQActivity with the test found
 * for the article's title.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.CategoryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelnerex.learning.activity.MCQActivity;
import com.pelnerex.learning.activity.MCQActivityTest;
import com.pelnerex.learning.model.MockBean;
import com.pelnerex.learning.model.commonpojo.CommonModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.LearningDatabaseHelper;
import core.ApiManager;
import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class DescActivityTest {

    /**
     * The dictionary the server returns here knows only water, so any other tapped word is
     * expected to come back as Not Found.
     */
    private static final String WORDS = "{\"host_word_translate\":{\"words\":[{\"en\":\"water\",\"hi\":\"पानी\"}]}}";
    private ContentServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Builds a story whose page text is the given HTML and whose optionA is the moral "Moral id",
     * which later appears in the shared text.
     */
    static CommonModel story(int id, int categoryId, String text) {
        CommonModel story = new CommonModel();
        story.setId(id);
        story.setCategoryId(categoryId);
        story.setTitle("Story " + id);
        story.setOptionQuestion(text);
        story.setOptionA("Moral " + id);
        return story;
    }

    /** Taps the word of the page's text as a reader's finger would. */
    public static void tap(TextView text, String word) {
        Spanned spanned = (Spanned) text.getText();
        // Uses the word's first occurrence and the spans covering its first character; a word that
        // is missing or has no ClickableSpan makes spans[0] throw.
        int at = spanned.toString().indexOf(word);
        ClickableSpan[] spans = spanned.getSpans(at, at + 1, ClickableSpan.class);
        spans[0].onClick(text);
    }

    /**
     * Both stories go into category 12, so the reader can page between them. "query" carries the
     * category as a string, while "data" carries the story id as an int.
     */
    private ActivityController<DescActivity> open(int id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = Server.start(app, WORDS);
        List<CommonModel> stories = new ArrayList<>();
        stories.add(story(601, 12, "<p>The crow drank water.</p>"));
        stories.add(story(602, 12, "<p>The fox ran.</p>"));
        LearningDatabaseHelper db = ApiManager.getInstance().getDbHelper();
        db.runInTransaction(() -> db.saveCommonModels(stories));
        // the extras a story row sends (app.adapters.TodayWordAdapter)
        Intent intent = new Intent(app, DescActivity.class).putExtra("data", id).putExtra("query", "12");
        return Robolectric.buildActivity(DescActivity.class, intent).setup();
    }

    static TextView page(ViewPager pager) {
        // Pager item views are tagged "pager_item" plus their position, so this finds the text of
        // the page now shown.
        return pager.findViewWithTag("pager_item" + pager.getCurrentItem()).findViewById(R.id.tv_desc);
    }

    @Test
    public void readerOpensTheStoryShowsAWordsMeaningAndKeepsTheHeart() throws Exception {
        ActivityController<DescActivity> controller = open(601);
        DescActivity reader = controller.get();
        ViewPager pager = reader.findViewById(R.id.vp_detail);
        waitFor(() -> pager.getAdapter() != null);
        TextView text = page(pager);
        assertEquals("The crow drank water.", text.getText().toString().trim());
        tap(text, "water");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The meaning arrives after the tap, hence the wait for the exact "word : meaning" form.
        waitFor(() -> ((TextView) popup.getContentView()).getText().toString().equals("water : पानी"));
        assertTrue(popup.isShowing());
        shadowOf(reader).clickMenuItem(R.id.action_fav);
        // The heart writes the favourite flag, which is polled here until it reads 1.
        waitFor(() -> ApiManager.getInstance().getDbHelper().getFavFlag(601) == 1);
    }

    /**
     * Article 1301 in category 819 and test category 401 share the title Clean rivers; 401 holds
     * the two questions 7001 and 7002.
     */
    static final String EDITORIAL = "{\"translater_host\":{\"categories\":[{\"id\":819,\"parent_id\":0,\"title\":\"Editorial\"},"
            + "{\"id\":401,\"parent_id\":400,\"title\":\"Clean rivers\"}],\"content\":["
            + "{\"id\":1301,\"category_id\":819,\"title\":\"Clean rivers\",\"description\":\"Rivers need care.\"},"
            + "{\"id\":7001,\"category_id\":401,\"option_question\":\"She ___ to school.\",\"small_description\":\"Third person.\","
            + "\"option_A\":\"go\",\"option_B\":\"goes\",\"option_C\":\"going\",\"option_D\":\"gone\",\"option_ans\":\"B\"},"
            + "{\"id\":7002,\"category_id\":401,\"option_question\":\"Choose the noun.\",\"small_description\":\"\","
            + "\"option_A\":\"run\",\"option_B\":\"quickly\",\"option_C\":\"table\",\"option_D\":\"blue\",\"option_ans\":\"C\"}]}}";

    @Test
    public void takeTestDownloadsTheTestOfTheArticlesTitleThenOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = Server.start(app, EDITORIAL);
        // the extras of an editorial row (ConversationList, ConversationListAdapter for category 819)
        Intent intent = new Intent(app, DescActivity.class).putExtra("data", 1301).putExtra("query", "819").putExtra("name", "Clean rivers");
        DescActivity reader = Robolectric.buildActivity(DescActivity.class, intent).setup().get();
        ViewPager pager = reader.findViewById(R.id.vp_detail);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("Rivers need care.", page(pager).getText().toString().trim());
        reader.findViewById(R.id.tv_taketest).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent test = shadowOf(app).getNextStartedActivity();
        assertEquals(MCQActivity.class.getName(), test.getComponent().getClassName());
        // The first question's id, 7001, opens the test, and the article's title is passed on.
        assertEquals(7001, test.getIntExtra("data", 0));
        assertEquals("Clean rivers", test.getStringExtra("title"));
        // A lookup by 7001 returns both downloaded questions.
        assertEquals(2, ApiManager.getInstance().getDbHelper().getMockTests(7001).size());
    }

    @Test
    public void wordPopupHoldsBackClosesOnPauseAndSaysNotFound() throws Exception {
        ActivityController<DescActivity> controller = open(601);
        DescActivity reader = controller.get();
        ViewPager pager = reader.findViewById(R.id.vp_detail);
        waitFor(() -> pager.getAdapter() != null);
        tap(page(pager), "crow");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> ((TextView) popup.getContentView()).getText().toString().equals("crow : Not Found"));
        // Back first closes the popup, then leaves
        reader.onBackPressed();
        assertFalse(popup.isShowing());
        assertFalse(reader.isFinishing());
        // a meaning that arrives after the screen went to the background is not shown
        tap(page(pager), "water");
        // The popup shows as soon as the word is tapped, before its meaning has come back.
        assertTrue(popup.isShowing());
        controller.pause();
        assertFalse(popup.isShowing());
        // After the pause, the text stays at the placeholder "water : ...".
        waitFor(() -> ((TextView) popup.getContentView()).getText().toString().equals("water : ..."));
        // Fifty rounds of idling with 20 ms sleeps give a late answer time to arrive, and the
        // popup must still stay hidden.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(popup.isShowing());
        controller.resume();
        // With no popup open, Back now finishes the screen.
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void fontButtonsResizeTheStoryShareSendsItAndTheHeartTurnsOff() throws Exception {
        DescActivity reader = open(602).get();
        ViewPager pager = reader.findViewById(R.id.vp_detail);
        waitFor(() -> pager.getAdapter() != null);
        // This is the size before any change; it is compared below once the dialog has raised it.
        float size = page(pager).getTextSize();
        reader.findViewById(R.id.fb_main).performClick();
        reader.findViewById(R.id.fb_font).performClick();
        android.app.Dialog font = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        font.findViewById(R.id.dlg_plus_font).performClick();
        font.findViewById(R.id.dlg_plus_font).performClick();
        // Each button steps by 1: two pluses give 17 and one minus gives 16, so the size starts at
        // 15.
        assertEquals(17, app.prefs.AppPrefs.getFontSize(reader));
        waitFor(() -> page(pager).getTextSize() > size);
        font.findViewById(R.id.dlg_minus_font).performClick();
        assertEquals(16, app.prefs.AppPrefs.getFontSize(reader));
        reader.findViewById(R.id.fb_share).performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT holds the intent with the text.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the story, then " = ", then the moral. Everything from "Download " on is cut
        // off and runs of whitespace are collapsed before comparing.
        assertEquals("The fox ran. = Moral 602", sent.getStringExtra(Intent.EXTRA_TEXT).split("Download ")[0].replaceAll("\\s+", " ").trim());
        LearningDatabaseHelper db = ApiManager.getInstance().getDbHelper();
        shadowOf(reader).clickMenuItem(R.id.action_fav);
        waitFor(() -> db.getFavFlag(602) == 1);
        // A second tap on the heart clears the flag again.
        shadowOf(reader).clickMenuItem(R.id.action_fav);
        waitFor(() -> db.getFavFlag(602) == 0);
    }

    @Test
    public void takeTestOpensAStoredTestByTitleAndReportsAMissingOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the server holds the articles only; test 7001 "Clean rivers" is stored on the device
        server = Server.start(app, "{\"translater_host\":{\"content\":[{\"id\":1301,\"category_id\":819,\"title\":\"Clean rivers\","
                + "\"description\":\"Rivers need care.\"},{\"id\":1302,\"category_id\":819,\"title\":\"Dirty air\",\"description\":\"Air needs care.\"}]}}");
        // The test questions and a MockBean 7001 titled Clean rivers in category 401 are stored
        // locally, because the server has no tests to give.
        MCQActivityTest.storeTest();
        MockBean stored = new MockBean();
        stored.setId("7001");
        stored.setCategoryId("401");
        stored.setTitle("Clean rivers");
        LearningDatabaseHelper db = ApiManager.getInstance().getDbHelper();
        db.runInTransaction(() -> db.saveMockTests(Collections.singletonList(stored), 401));
        for (int article = 1301; article <= 1302; article++) {
            // Article 1301's title matches the stored test, while 1302's title, Dirty air, matches
            // none.
            String title = article == 1301 ? "Clean rivers" : "Dirty air";
            Intent intent = new Intent(app, DescActivity.class).putExtra("data", article).putExtra("query", "819").putExtra("name", title);
            DescActivity reader = Robolectric.buildActivity(DescActivity.class, intent).setup().get();
            ViewPager pager = reader.findViewById(R.id.vp_detail);
            waitFor(() -> pager.getAdapter() != null);
            reader.findViewById(R.id.tv_taketest).performClick();
            if (article == 1301) {
                waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
                assertEquals(7001, shadowOf(app).getNextStartedActivity().getIntExtra("data", 0));
            } else {
                // With no test for the title, a toast reports the failure and nothing is started.
                waitFor(() -> "Error in downloading".equals(ShadowToast.getTextOfLatestToast()));
                assertEquals(null, shadowOf(app).getNextStartedActivity());
            }
        }
    }
}
