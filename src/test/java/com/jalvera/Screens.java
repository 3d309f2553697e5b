package com.jalvera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvera.activity.EditorialMultipleActivity;
import com.jalvera.model.ContentItem;
import com.jalvera.model.TranslatedItem;
import com.jalvera.util.NavigationUtil;
import com.jalvera.util.db.EditorialDatabase;
import com.pelnerex.learning.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.ViewIds;
import latest.hindi.english.translator.R;

/** What the editorial tests share: their content, waiting for the app's work, reading a screen. */
public final class Screens {

    /** Category 819 (Editorial) with sub-category 901 (Economy), one editorial in each, one known word. */
    public static final String DATA = "{\"translater_host\":{\"categories\":["
            + "{\"id\":819,\"parent_id\":0,\"title\":\"Editorial\"},{\"id\":901,\"parent_id\":819,\"title\":\"Economy\"}],"
            + "\"content\":[{\"id\":11,\"category_id\":901,\"title\":\"Tax reform\",\"updated_at\":\"2024-02-01\","
            + "\"description\":\"<p>Water is good</p>\"},{\"id\":12,\"category_id\":819,\"title\":\"Clean rivers\","
            + "\"updated_at\":\"2024-02-02\",\"description\":\"<p>Rivers need care</p>\"}]},"
            + "\"host_word_translate\":{\"words\":[{\"en\":\"water\",\"hi\":\"पानी\"}]}}";

    private Screens() {
    }

    /** Stores the two editorials of category 819 as the Latest list does, then opens the reader on id as a row does. */
    public static EditorialMultipleActivity openFromList(int id) throws InterruptedException {
        List<TranslatedItem> items = new Gson().fromJson("[{\"id\":12,\"title\":\"Clean rivers\",\"updated_at\":\"2024-02-02\","
                + "\"description\":\"Rivers need care\"},{\"id\":11,\"title\":\"Tax reform\",\"updated_at\":\"2024-02-01\","
                + "\"description\":\"Water is good\"}]", new TypeToken<List<TranslatedItem>>() { }.getType());
        EditorialDatabase db = EditorialDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.runInTransaction(() -> {
            db.saveEditorials(items, 819, false);
            return null;
        });
        NavigationUtil.openEditorial(RuntimeEnvironment.getApplication(), new ContentItem().setPosition(id), 819,
                "cat_id=819", "translater_host");
        EditorialMultipleActivity reader = follow(EditorialMultipleActivity.class);
        until(() -> page(reader) != null);
        return reader;
    }

    /** The text of the reader's page on screen, or null before it shows. */
    public static TextView page(EditorialMultipleActivity reader) {
        ViewPager pager = reader.findViewById(ViewIds.view_pager);
        View page = pager.findViewWithTag("pager_item" + pager.getCurrentItem());
        return page == null ? null : page.findViewById(ViewIds.tv_content);
    }

    /** Runs the main looper and gives background threads time until the condition holds (200 rounds at most). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Starts the activity the app asked to start last, which must be of the given class. */
    public static <T extends Activity> T follow(Class<T> type) {
        return testsupport.Screens.openNext(type).get();
    }

    /** Starts the home screen and picks the drawer item, as the user does; returns the screen it opens. */
    public static <T extends Activity> T fromDrawer(int itemId, Class<T> type) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what the drawer item starts counts
        }
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
        return follow(type);
    }

    /** The texts the view shows, trimmed, in order, empty ones left out. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
            if (!text.isEmpty()) {
                texts.add(text);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** The row of the list whose first text is title. */
    public static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = texts(list.getChildAt(i));
            if (!texts.isEmpty() && texts.get(0).equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The first text of each row of the list. */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = texts(list.getChildAt(i));
            if (!texts.isEmpty()) {
                rows.add(texts.get(0));
            }
        }
        return rows;
    }
}
