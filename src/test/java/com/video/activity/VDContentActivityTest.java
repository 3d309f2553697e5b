/*
 * Tests the video detail screen against the stub server loaded with VDHomeActivityTest's data,
 * using that class's helpers to start screens, poll and read shown texts. openTenses reaches the
 * detail screen through the Drills sub-category list, and openBookmarks reaches the bookmark list
 * through the video home's bookmark icon. The first test follows the thumbnail, PDF, MCQ and
 * section controls to the intents they start. The second test toggles the bookmark and checks the
 * bookmark list after each toggle.
 */
package com.video.activity;

import static com.video.activity.VDHomeActivityTest.await;
import static com.video.activity.VDHomeActivityTest.idle;
import static com.video.activity.VDHomeActivityTest.row;
import static com.video.activity.VDHomeActivityTest.start;
import static com.video.activity.VDHomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.pelnerex.learning.activity.MCQActivity;
import com.pelvivik.activity.PDFFileDownloadActivity;
import com.video.R;
import com.video.model.VDCategoryData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class VDContentActivityTest {

    private Application app;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Only data is given here, with no file name.
        server = Server.start(app, VDHomeActivityTest.DATA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailShowsTheVideoAndItsButtonsReachTheAppsHandlers() {
        VDContentActivity detail = openTenses();
        // The first five shown texts are the title, the teacher name from teacher_data, and the
        // three button labels; texts after those are cut off.
        assertEquals(List.of("Tenses", "Asha", "PDF", "MCQ", "Vocab"), texts(detail.findViewById(R.id.vd_tv_title_video).getRootView()
                .findViewById(android.R.id.content)).subList(0, 5));
        // The release date "2024-03-01 10:00:00" is shown as the action bar title in day, short
        // month, year form.
        assertEquals("01 Mar 2024", detail.getSupportActionBar().getTitle());

        detail.findViewById(R.id.vd_iv_video_thumb).performClick();
        // video_url yt1 is opened as a vnd.youtube: URI.
        assertEquals("vnd.youtube:yt1", shadowOf(app).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.vd_ll_holder_pdf).performClick();
        Intent pdf = shadowOf(app).getNextStartedActivity();
        assertEquals(PDFFileDownloadActivity.class.getName(), pdf.getComponent().getClassName());
        detail.findViewById(R.id.vd_ll_holder_mcq).performClick();
        // The MCQ screen is started asynchronously, so the test polls until a started activity is
        // queued.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent mcq = shadowOf(app).getNextStartedActivity();
        assertEquals(MCQActivity.class.getName(), mcq.getComponent().getClassName());
        // The video's test_id, 5, is passed as the int extra "data".
        assertEquals(5, mcq.getIntExtra("data", 0));

        // The category badge lists the videos of the video's section.
        detail.findViewById(R.id.vd_adapter_ll_holder).performClick();
        VDSubListActivity section = start(VDSubListActivity.class, shadowOf(app).getNextStartedActivity());
        await(() -> texts(section).contains("Idioms"));
        assertEquals("Vocab", section.getSupportActionBar().getTitle());
    }

    @Test
    public void bookmarkTogglesAndTheBookmarkListShowsTheBookmarkedVideos() {
        VDContentActivity detail = openTenses();
        ImageView icon = detail.findViewById(R.id.vd_iv_bookmark);
        detail.findViewById(R.id.vd_iv_bookmark).performClick();
        await(() -> "Bookmarked".equals(ShadowToast.getTextOfLatestToast()));
        // getCreatedFromResId tells which drawable resource the icon now shows: the filled one
        // after bookmarking.
        assertEquals(R.drawable.vd_bookmark_fill, shadowOf(icon.getDrawable()).getCreatedFromResId());

        VDSubListActivity bookmarks = openBookmarks();
        await(() -> texts(bookmarks).contains("Tenses"));
        // Only Tenses was bookmarked, so Idioms must not be listed.
        assertTrue(!texts(bookmarks).contains("Idioms"));

        detail.findViewById(R.id.vd_iv_bookmark).performClick();
        await(() -> "Bookmark removed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.vd_bookmark_empty, shadowOf(icon.getDrawable()).getCreatedFromResId());
        VDSubListActivity none = openBookmarks();
        // With the only bookmark removed, the list shows its empty state.
        await(() -> texts(none).contains("No Data"));
    }

    /** A sub-category's list (as VDCategoryListFragment opens it), then its video Tenses. */
    private VDContentActivity openTenses() {
        // Only id and title are set; id 30 is the category of Tenses in the data.
        VDCategoryData drills = new VDCategoryData();
        drills.setId(30);
        drills.setTitle("Drills");
        VDSubListActivity list = start(VDSubListActivity.class, new Intent(app, VDSubListActivity.class)
                .putExtra("data", drills).putExtra("type", 1));
        await(() -> texts(list).contains("Tenses"));
        row(list.findViewById(R.id.vd_rv_list), "Tenses").performClick();
        VDContentActivity detail = start(VDContentActivity.class, shadowOf(app).getNextStartedActivity());
        // Runs pending main-looper work so the detail screen's load completes before the caller
        // inspects it.
        idle();
        return detail;
    }

    /** The bookmark icon of the video home. */
    private VDSubListActivity openBookmarks() {
        // Presetting exam 10 (SSC) makes the home open straight into that exam rather than the
        // picker.
        com.video.util.Preferences.getInstance(app).putInt("exam_category_id", 10);
        VDHomeActivity home = start(VDHomeActivity.class, new Intent(app, VDHomeActivity.class).putExtra("data", 3));
        home.findViewById(R.id.video_iv_bookmark).performClick();
        return start(VDSubListActivity.class, shadowOf(app).getNextStartedActivity());
    }
}
