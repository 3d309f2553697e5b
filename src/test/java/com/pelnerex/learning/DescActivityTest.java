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
import com.pelnerex.learning.model.commonpojo.CommonModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.database.LearningDatabaseHelper;
import core.ApiManager;
import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class DescActivityTest {

    private static final String WORDS = "{\"host_word_translate\":{\"words\":[{\"en\":\"water\",\"hi\":\"पानी\"}]}}";
    private ContentServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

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
    static void tap(TextView text, String word) {
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(word);
        ClickableSpan[] spans = spanned.getSpans(at, at + 1, ClickableSpan.class);
        spans[0].onClick(text);
    }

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
        waitFor(() -> ((TextView) popup.getContentView()).getText().toString().equals("water : पानी"));
        assertTrue(popup.isShowing());
        shadowOf(reader).clickMenuItem(R.id.action_fav);
        waitFor(() -> ApiManager.getInstance().getDbHelper().getFavFlag(601) == 1);
    }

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
        assertEquals(7001, test.getIntExtra("data", 0));
        assertEquals("Clean rivers", test.getStringExtra("title"));
        assertEquals(2, ApiManager.getInstance().getDbHelper().getMockTests(7001).size());
    }
}
