/*
 * Robolectric tests that start the app from its launcher entry, follow the splash screen to
 * HomeActivity, and then drive the bottom navigation, the tiles, the drawer, the night switch and
 * the statistics store. launchHome is the shared entry point. idle runs main-looper work due
 * within 300 ms. texts and frame flatten the visible text of the tile area so it can be asserted
 * on. Started screens are read from the application shadow's queue, where each
 * getNextStartedActivity call consumes one intent, so every action is checked right after it is
 * made. The night test and the @After method clear AppCompat's record of live delegates and
 * restore day mode so a night setting does not carry into later tests.
 */
package com.pelnerex.learning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.config.statistics.LastStats;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.landelio.util.MCQClassUtil;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.BrowserActivity;
import com.pelnerex.learning.CategoryActivity;
import com.pelnerex.learning.ConversationList;
import com.pelnerex.learning.DictioneryActivity;
import com.pelnerex.learning.GameOpitionsActivity;
import com.pelnerex.learning.GrammerActivity;
import com.pelnerex.learning.OnlineDailyStudyActivity;
import com.pelnerex.learning.PhrasesActivity;
import com.pelnerex.learning.PronouncationActivity;
import com.pelnerex.learning.SplashActivity;
import com.pelnerex.learning.TodayLessonActivity;
import com.pelnerex.learning.VocabularyActivity;
import com.pelnerex.learning.advance.activity.AdCategoryActivity;
import com.pelnerex.learning.advance.activity.CategoryListActivity;
import com.pelnerex.learning.advance.activity.PdfBooksActivity;
import com.pelnerex.learning.advance.activity.SettingActivity;
import com.pelnerex.learning.content.CategoryGroup;
import com.pelnerex.learning.model.CategoryProperty;
import com.video.activity.VDHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.content.NavigationUtil;
import app.content.TranslatorCategoryCache;

import latest.hindi.english.translator.R;

/** The start and the home screen, with its drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HomeActivityTest {

    /** Starts the app as a launcher does and follows SplashActivity to the home screen. */
    static HomeActivity launchHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent mirrors a launcher tap: MAIN action, LAUNCHER category and SplashActivity as
        // the component.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        // setup takes the splash screen through its start lifecycle; the intent it starts is then
        // taken from the queue and reused, so HomeActivity receives whatever extras the splash put
        // on it.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        // Fails at once if the splash screen led anywhere other than HomeActivity.
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Lets posts due within the idle window run before the caller inspects the screen.
        idle();
        return activity;
    }

    static void idle() {
        // idleFor advances the paused main looper's clock and runs every message due within 300
        // ms; messages posted further ahead stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Gathers the non-empty texts of shown TextViews depth first in child order, so the list
     * follows layout order; a view that is not shown returns nothing for its whole subtree.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static List<String> frame(Activity activity) {
        // Limits the gathered texts to the fragment container, which leaves out the toolbar and
        // bottom bar labels.
        return texts(activity.findViewById(R.id.frameLayout));
    }

    /**
     * Fires a drawer item by id as a tap would, idles, and returns the activity intent it started,
     * or null if it started none.
     */
    private static Intent drawer(HomeActivity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launcherStartShowsTheHomeSectionsAndGovtShowsItsOwn() {
        HomeActivity home = launchHome();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("Home", toolbar.getTitle().toString());
        BottomNavigationView bottom = home.findViewById(R.id.navigation);
        assertEquals(3, bottom.getMenu().size());
        assertEquals(R.id.navigation_home, bottom.getSelectedItemId());

        List<String> shown = frame(home);
        String[] expected = {"Daily Updated", "Today Lesson", "60 Days English Speaking Course", "Tools",
                "Translator", "Game", "Must Study", "PDF Course", "Offline Study", "Grammar", "Conversation"};
        for (String text : expected) assertTrue(text + " in " + shown, shown.contains(text));
        // Comparing indexes checks section order as well as presence: Tools must come before Must
        // Study.
        assertTrue(shown.indexOf("Tools") < shown.indexOf("Must Study"));

        // Selecting govt replaces the container's fragment; idle lets that transaction run before
        // the texts are read.
        bottom.setSelectedItemId(R.id.navigation_govt);
        idle();
        shown = frame(home);
        for (String text : new String[]{"Daily Updated", "Daily Test", "Must Study", "Notes Hindi", "MCQ Test",
                "Free Books", "PDF Books - Hindi & English"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // The home-only section is gone, so the container was replaced rather than added to.
        assertFalse(shown.contains("Offline Study"));

        // Video opens the video lectures and selects Home again, which brings back its sections.
        bottom.setSelectedItemId(R.id.navigation_video);
        idle();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VDHomeActivity.class.getName(), video.getComponent().getClassName());
        // The video screen is started with the integer 3 under "data".
        assertEquals(3, video.getIntExtra("data", 0));
        // After starting the video screen the bottom bar selects Home again, so the next line
        // finds the home sections.
        assertEquals(R.id.navigation_home, bottom.getSelectedItemId());
        assertTrue(frame(home).contains("Offline Study"));
    }

    @Test
    public void offlineHomeAsksToConnectAndStillOpensTheOfflineTiles() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network from the start, the connection banner is already visible when
        // launchHome returns.
        shadowOf(network).setActiveNetworkInfo(null);
        HomeActivity home = launchHome();
        TextView banner = home.findViewById(R.id.tv_connection);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Click here to Connect", banner.getText().toString());
        banner.performClick();
        // Tapping the banner while still offline only shows this toast.
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());

        BottomNavigationView bottom = home.findViewById(R.id.navigation);
        bottom.setSelectedItemId(R.id.navigation_video);
        idle();
        // Video needs the network, so nothing is started and a toast explains why.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("No Internet Connection. ", ShadowToast.getTextOfLatestToast());

        // A tile warns and opens its screen all the same; the translator needs the network.
        NavigationUtil.openCategory(tile(CategoryGroup.CategoryConstants.class, "Offline Study", 0), home);
        // The first Offline Study tile opens GrammerActivity even without a network.
        assertEquals(GrammerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The first Tools tile, which the next test shows to be the translator, starts nothing
        // while offline.
        NavigationUtil.openCategory(tile(CategoryGroup.CategoryConstants.class, "Tools", 0), home);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void everyTileOpensTheScreenItsTypeNames() {
        HomeActivity home = launchHome();
        Application app = RuntimeEnvironment.getApplication();
        // A tap on a tile goes through NavigationUtil.openCategory.
        View tile = find(home.findViewById(R.id.frameLayout), "Dictionary");
        while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
        // The click goes to the nearest ancestor of the "Dictionary" label that has a click
        // listener, because the tap is handled there rather than on the label.
        tile.performClick();
        assertEquals(DictioneryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Expected screen for each tile type. 2003 and 2011 share ConversationList, and 2005 and
        // 2006 share OnlineDailyStudyActivity. Types 192 and 191 are taken from the helpers that
        // choose those screens rather than being fixed here.
        Map<Integer, Class<?>> screens = new HashMap<>();
        screens.put(2001, TodayLessonActivity.class);
        screens.put(2002, CategoryActivity.class);
        screens.put(2003, ConversationList.class);
        screens.put(2011, ConversationList.class);
        screens.put(2004, SubjectsActivity.class);
        screens.put(2005, OnlineDailyStudyActivity.class);
        screens.put(2006, OnlineDailyStudyActivity.class);
        screens.put(2007, GameOpitionsActivity.class);
        screens.put(2008, GrammerActivity.class);
        screens.put(2009, VocabularyActivity.class);
        screens.put(2010, PhrasesActivity.class);
        screens.put(36, WordPowerActivity.class);
        screens.put(32, DictioneryActivity.class);
        screens.put(35, PronouncationActivity.class);
        screens.put(133, BrowserActivity.class);
        screens.put(192, com.jalvera.util.NavigationUtil.getCategoryActivity());
        screens.put(191, MCQClassUtil.getScreenDesign(191));
        screens.put(15, CategoryListActivity.class);
        screens.put(8, AdCategoryActivity.class);
        screens.put(38, PdfBooksActivity.class);
        int opened = 0;
        // Every tile in every cached section is opened. A type missing from the map makes
        // screens.get return null and fails the test.
        for (List<CategoryProperty> tiles : TranslatorCategoryCache.getInstance().getCategories().values()) {
            for (CategoryProperty property : tiles) {
                NavigationUtil.openCategory(property, home);
                Intent next = shadowOf(app).getNextStartedActivity();
                // The tile title serves as the failure message, so a tile that starts nothing is
                // named.
                assertNotNull(property.getTitle(), next);
                assertEquals(property.getTitle(), screens.get(property.getType()).getName(), next.getComponent().getClassName());
                opened++;
            }
        }
        // The total is fixed at 27, so adding a tile to the cache or dropping one fails here.
        assertEquals(27, opened);
        // The translator tile opens its page in the in-app browser; the conversation tiles differ
        // by the source they read.
        CategoryProperty translator = tile(CategoryGroup.CategoryConstants.class, "Tools", 0);
        NavigationUtil.openCategory(translator, home);
        // The translator tile passes its page address in the webUrl extra.
        assertEquals("https://translate.google.co.in/", shadowOf(app).getNextStartedActivity().getStringExtra("webUrl"));
        NavigationUtil.openCategory(tile(CategoryGroup.CategoryConstants.class, "Offline Study", 3), home);
        // The fourth Offline Study tile must set isonline to false; the default of true makes a
        // missing extra fail.
        assertFalse(shadowOf(app).getNextStartedActivity().getBooleanExtra("isonline", true));
    }

    private static CategoryProperty tile(Class<?> group, String section, int index) {
        // Looks up a section's tiles by group class and section name and returns the one at index;
        // a missing section or index throws.
        return TranslatorCategoryCache.getInstance().getCategories().get(TranslatorCategoryCache.categoryKey(group, section)).get(index);
    }

    private static View find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too. The first
        // match in depth-first order is returned, hidden views included, and null comes back if
        // nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void drawerWithNobodySignedIn() {
        HomeActivity home = launchHome();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // With nobody signed in, both the drawer item and the header text read Login.
        assertEquals("Login", nav.getMenu().findItem(R.id.nav_login).getTitle().toString());
        assertEquals("Login", ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_profile)).getText().toString());

        // The login page belongs to the sign-in stand-in, which shows nothing.
        assertNull(drawer(home, R.id.nav_login));
        // The leaderboard is for signed-in users only.
        assertNull(drawer(home, R.id.nav_leader_board));
        // The leaderboard refusal leaves this toast as the latest one.
        assertEquals("Please login first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerOpensSettingsTheStoreAndTheShareSheet() {
        HomeActivity home = launchHome();
        // The store links below must carry this app's own package name.
        String pkg = home.getPackageName();
        assertEquals(SettingActivity.class.getName(), drawer(home, R.id.nav_settings).getComponent().getClassName());
        // Rate us and update both open the same store page for this package.
        assertEquals("market://details?id=" + pkg, drawer(home, R.id.nav_rate_us).getDataString());
        assertEquals("market://details?id=" + pkg, drawer(home, R.id.nav_update).getDataString());
        assertTrue(drawer(home, R.id.nav_more_apps).getDataString().startsWith("https://play.google.com/store/apps/developer"));

        // Share goes through a chooser; the real send intent is wrapped in its EXTRA_INTENT.
        Intent chooser = drawer(home, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is also the failure message, so a wrong link shows up in the report.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("play.google.com/store/apps/details?id=" + pkg));
    }

    @Test
    public void nightSwitchRecoloursAndIsRemembered() throws Exception {
        HomeActivity home = launchHome();
        // Cleared before the switch is toggled, so the mode change does not try to recreate
        // screens left open by earlier tests.
        forgetEarlierScreens();
        NavigationView nav = home.findViewById(R.id.nav_view);
        Switch night = (Switch) nav.getMenu().findItem(R.id.nav_day_night).getActionView();
        assertFalse(night.isChecked());
        // The day background colour is the starting value.
        assertEquals(0xFFFFFFFF, home.getColor(R.color.themeWindowBackground));
        night.setChecked(true);
        idle();
        // The night colour is read from a fresh launch, which resolves its colours under the new
        // mode.
        assertEquals(0xFF182533, launchHome().getColor(R.color.themeWindowBackground));

        // The next start of the app applies the stored choice.
        forgetEarlierScreens();
        // The default is forced back to day first, so night on the next launch can only come from
        // what applyThemeColors reads back from the stored choice.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        AppApplication.getInstance().applyThemeColors(RuntimeEnvironment.getApplication());
        HomeActivity again = launchHome();
        assertEquals(0xFF182533, again.getColor(R.color.themeWindowBackground));
        NavigationView nav2 = again.findViewById(R.id.nav_view);
        // The switch also starts checked, mirroring the stored choice.
        assertTrue(((Switch) nav2.getMenu().findItem(R.id.nav_day_night).getActionView()).isChecked());
    }

    /**
     * AppCompat recreates, on a day/night change, every screen it still holds, also those that
     * earlier tests left open; it is made to forget them, and the day mode is restored after.
     */
    private static void forgetEarlierScreens() throws Exception {
        // The private static field is reached by reflection and cast to a Collection. Clearing it
        // affects every later user in the same JVM.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    /**
     * Runs after every test, so a night mode set in one test cannot change colours in another.
     */
    @After
    public void dayAgain() throws Exception {
        forgetEarlierScreens();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void backOnHomeTheStatisticsTrailStartsAfresh() {
        // A trail with one level is saved before launch, so the null below shows that reaching
        // home cleared it.
        LastStats.save(RuntimeEnvironment.getApplication(), "{\"levels\":[{\"level\":6,\"content\":\"Class 6\"}]}");
        launchHome();
        assertNull(LastStats.get(RuntimeEnvironment.getApplication()));
    }
}
