/*
 * Tests the video home screen against the stub server serving DATA, and holds the helpers the
 * other video tests import: start, row, await, idle and texts. Screens are reached either through
 * the app's HomeActivity bottom navigation or through VideoContentSdk.openVideoHomeList with an
 * exam preset in the video preferences. The tests cover exam picking and its persistence, grouping
 * by date with an unreleased video, the calendar and grid tabs, and the English theme's mapped
 * tabs plus the error state when loading fails. Asynchronous loads are checked with await, which
 * runs the main looper between polls.
 */
package com.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelnerex.learning.activity.HomeActivity;
import com.video.R;
import com.video.VideoContentSdk;
import com.video.util.VDTheme;
import com.video.util.VDThemeTYPE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class VDHomeActivityTest {

    /** Exams SSC and Bank under 3 (the id HomeActivity opens); SSC's sub-categories with 3 videos. */
    static final String DATA = "{\"video_content\":{\"categories\":["
            + "{\"id\":10,\"parent_id\":3,\"title\":\"SSC\",\"ranking\":1},{\"id\":11,\"parent_id\":3,\"title\":\"Bank\",\"ranking\":2},"
            + "{\"id\":20,\"parent_id\":10,\"title\":\"Grammar\",\"ranking\":1},{\"id\":21,\"parent_id\":10,\"title\":\"Vocab\",\"ranking\":2},"
            + "{\"id\":30,\"parent_id\":20,\"title\":\"Drills\",\"ranking\":1}],"
            + "\"content\":[{\"id\":1,\"category_id\":30,\"title\":\"Tenses\",\"video_url\":\"yt1\",\"pdf\":\"t.pdf\",\"test_id\":5,"
            + "\"test_category_id\":6,\"test_sub_cat_id\":7,\"section_id\":21,\"section_name\":\"Vocab\",\"teacher_data\":{\"name\":\"Asha\"},"
            + "\"release_date\":\"2024-03-01 10:00:00\",\"ranking\":1},"
            + "{\"id\":2,\"category_id\":20,\"title\":\"Future talk\",\"release_date\":\"2099-01-01 10:00:00\",\"ranking\":2},"
            + "{\"id\":3,\"category_id\":21,\"title\":\"Idioms\",\"release_date\":\"2024-03-02 09:00:00\",\"ranking\":1}],"
            + "\"mappings\":[{\"category_id\":10,\"mapping_id\":21,\"title\":\"Mapped vocab\"}]},"
            + "\"gk_main_host\":{\"categories\":[{\"id\":5,\"parent_id\":0,\"title\":\"Test\"}],\"content\":[{\"id\":51,\"category_id\":5,"
            + "\"option_question\":\"Pick\",\"option_A\":\"a\",\"option_B\":\"b\",\"option_C\":\"c\",\"option_D\":\"d\"}]}}";

    private Application app;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Server.start(app, DATA);
    }

    @After
    public void tearDown() {
        // The English theme test stops the server itself and sets the field to null, so this guard
        // skips a second stop.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void videoTabPicksAnExamRemembersItAndShowsItsSubCategoryTabs() {
        VDHomeActivity video = openFromHome();
        // "Bank" appearing means the exam picker has loaded.
        await(() -> texts(video).contains("Bank"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.vd_dlg_exam_holder).getVisibility());
        ((RecyclerView) video.findViewById(R.id.vd_rv_exam_list)).getChildAt(0)
                .findViewById(R.id.vd_adapter_ll_holder).performClick();
        await(() -> texts(video).contains("Vocab"));
        assertEquals(View.GONE, video.findViewById(R.id.vd_dlg_exam_holder).getVisibility());
        // Recent comes first, then SSC's sub-categories in ranking order.
        assertEquals(List.of("Recent", "Grammar", "Vocab"), texts(video.findViewById(R.id.vd_rv_header)));
        assertEquals("SSC", ((TextView) video.findViewById(R.id.vd_tv_main_title)).getText().toString());

        // The next visit opens the remembered exam without the picker.
        VDHomeActivity again = openFromHome();
        await(() -> texts(again).contains("Grammar"));
        assertEquals(View.GONE, again.findViewById(R.id.vd_dlg_exam_holder).getVisibility());
        assertEquals("SSC", ((TextView) again.findViewById(R.id.vd_tv_main_title)).getText().toString());
    }

    @Test
    public void videosGroupUnderTheirDatesAndUnreleasedOnesUnderLiveSoon() {
        VDHomeActivity video = openWithExam(10, "SSC");
        await(() -> texts(video).contains("Future talk"));
        View page = video.findViewById(R.id.vd_rv_list);
        // Expected order: newest date first, each date header above its videos, and the unreleased
        // video last under Live Soon. The filter keeps only these texts, so other labels on the
        // page do not matter.
        List<String> rows = List.of("Mar 02", "Idioms", "Mar 01", "Tenses", "Live Soon", "Future talk");
        assertEquals(rows, texts(page).stream().filter(rows::contains).collect(Collectors.toList()));

        row(page, "Future talk").performClick();
        idle();
        // An unreleased row starts nothing; it shows a message with the release time instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        // "2099-01-01 10:00:00" appears as "01 Jan 10:00 AM".
        assertTrue(texts(video).contains("This feed will be available at 01 Jan 10:00 AM"));
        row(page, "Tenses").performClick();
        assertEquals(VDContentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void calendarDateAndGridTabsOpenTheirVideoLists() {
        VDHomeActivity video = openWithExam(10, "SSC");
        await(() -> texts(video).contains("Future talk"));
        video.findViewById(R.id.video_iv_calendar).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 2 is March and the date is 1 Mar 2024; of the data,
        // only Tenses is released that day.
        dialog.updateDate(2024, 2, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        VDSubListActivity byDate = start(VDSubListActivity.class, shadowOf(app).getNextStartedActivity());
        await(() -> texts(byDate).contains("Tenses"));
        assertTrue(!texts(byDate).contains("Idioms") && !texts(byDate).contains("Future talk"));

        // Grid: each sub-category tab lists its own sub-categories; one opens its videos.
        video.findViewById(R.id.video_iv_list).performClick();
        await(() -> texts(video).contains("Drills"));
        assertEquals(List.of("Grammar", "Vocab"), texts(video.findViewById(R.id.vd_rv_header)));
        row(video.findViewById(R.id.vd_rv_list), "Drills").performClick();
        VDSubListActivity drills = start(VDSubListActivity.class, shadowOf(app).getNextStartedActivity());
        await(() -> texts(drills).contains("Tenses"));
        assertEquals("Drills", drills.getSupportActionBar().getTitle());
    }

    @Test
    public void englishThemeTabsComeFromTheAppsMappingAndAFailedLoadOffersRetry() {
        VideoContentSdk.getInstance().setVdTheme(new VDTheme());
        // The SDK theme is a shared singleton, so it is set back to DEFAULT below before the
        // failure part runs.
        VideoContentSdk.getInstance().getVdTheme().setVdThemeTYPE(VDThemeTYPE.ENGLISH);
        VDHomeActivity english = openWithExam(10, "SSC");
        await(() -> texts(english).contains("Mapped vocab"));
        // In the English theme, the tabs are Recent plus the exam's mappings, titled by the
        // mapping ("Mapped vocab") rather than by category 21.
        assertEquals(List.of("Recent", "Mapped vocab"), texts(english.findViewById(R.id.vd_rv_header)));
        // The mapped tab shows the content of mapping_id 21, which is Idioms.
        await(() -> texts(english).contains("Idioms"));

        VideoContentSdk.getInstance().getVdTheme().setVdThemeTYPE(VDThemeTYPE.DEFAULT);
        server.stop();
        // Nulling the field lets tearDown skip the stop, and leaves the next screen with no server
        // to load from.
        server = null;
        VDHomeActivity failed = openWithExam(10, "SSC");
        await(() -> texts(failed).contains("No Data"));
        // The failed load shows "No Data" and makes the error button visible.
        assertEquals(View.VISIBLE, failed.findViewById(R.id.vd_sub_exam_bt_error).getVisibility());
    }

    private VDHomeActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lets HomeActivity finish its setup before the video tab is selected.
        idle();
        ((BottomNavigationView) home.findViewById(latest.hindi.english.translator.R.id.navigation))
                .setSelectedItemId(latest.hindi.english.translator.R.id.navigation_video);
        return start(VDHomeActivity.class, shadowOf(app).getNextStartedActivity());
    }

    private VDHomeActivity openWithExam(int examId, String title) {
        // With exam id and title preset, the home opens straight into that exam without the
        // picker.
        com.video.util.Preferences.getInstance(app).putInt("exam_category_id", examId);
        com.video.util.Preferences.getInstance(app).putString("exam_category_title", title);
        // A bare activity serves only as the context that starts the video home; 3 is the parent
        // id of the exams in DATA.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoContentSdk.getInstance().openVideoHomeList(activity, 3);
        return start(VDHomeActivity.class, shadowOf(app).getNextStartedActivity());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks that the intent targets the expected class before building it, so a wrong
        // navigation fails with the class names shown rather than at a cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row of a list that shows the text. */
    static View row(View list, String text) {
        // A RecyclerView only has child views for rows that are laid out; the tall h3000dp
        // configuration lets every row in these small lists be laid out, so all of them can be
        // found.
        RecyclerView rows = (RecyclerView) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        // The failure message lists every shown text of the list to show what was there instead.
        throw new AssertionError(text + " not in " + texts(list));
    }

    static void await(BooleanSupplier condition) {
        // Polls for up to ten seconds. Each round runs the main looper, fails once the deadline
        // has passed, and then sleeps 10 ms so background loads can progress.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            idle();
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        // Runs every task due now on the main looper without advancing its clock, unlike idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(Activity activity) {
        // The decor view covers the whole window, action bar included, not only the content area.
        return texts(activity.getWindow().getDecorView());
    }

    /** The non-empty texts that are shown, in layout order. */
    static List<String> texts(View view) {
        return testsupport.Screens.texts(view);
    }
}
