package com.pelnerex.learning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.model.commonpojo.CommonModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.content.NavigationUtil;
import core.ApiManager;
import latest.hindi.english.translator.R;

/** Small data and waits shared by the lesson and word-power tests. */
public final class LessonData {

    private LessonData() {
    }

    /** A translater_host content item: option_question q, option1 (meaning) a, option3 (word kind) kind. */
    public static String item(int id, int cat, String q, String a, String kind) {
        return "{\"id\":" + id + ",\"category_id\":" + cat + ",\"title\":\"" + q + "\",\"option_question\":\"" + q
                + "\",\"option1\":\"" + a + "\",\"option2\":\"about " + q + "\",\"option3\":\"" + kind + "\",\"updated_at\":\"2024-05-0" + (id % 9 + 1) + "\"}";
    }

    /** Items id from..to of one category, words "w<id>" meaning "m<id>". */
    public static List<String> items(int from, int to, int cat, String kind) {
        List<String> items = new ArrayList<>();
        for (int id = from; id <= to; id++) items.add(item(id, cat, "w" + id, "m" + id, kind));
        return items;
    }

    public static String content(List<String> items) {
        return "{\"translater_host\":{\"content\":[" + String.join(",", items) + "]}}";
    }

    /** Stores rows as an earlier visit would have, the ids in favs marked favourite. */
    public static void store(List<String> items, int... favs) {
        CommonModel[] models = new com.google.gson.Gson().fromJson("[" + String.join(",", items) + "]", CommonModel[].class);
        ApiManager.getInstance().getDbHelper().callInTransaction(() -> {
            ApiManager.getInstance().getDbHelper().saveCommonModels(Arrays.asList(models));
            for (int id : favs) ApiManager.getInstance().getDbHelper().setFavorite(id, 1);
            return null;
        });
    }

    /** Taps a home tile of this type and category as the home screen does; the intent it starts. */
    public static Intent tile(int type, int id, String title) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryProperty tile = new CategoryProperty();
        tile.setType(type);
        tile.setId(id);
        tile.setTitle(title);
        NavigationUtil.openCategory(tile, home);
        return started();
    }

    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper, letting background work and the content server answer, until done. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The word texts of the list's laid-out cards, top down. */
    public static List<String> words(RecyclerView list) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView word = list.getChildAt(i).findViewById(R.id.tv_word);
            if (word != null && word.getVisibility() == View.VISIBLE) words.add(word.getText().toString());
        }
        return words;
    }

    /**
     * Scrolls to the list's end, waits for more than held rows, scrolls to the end again until
     * oldest shows; the last two words shown.
     */
    public static List<String> pageToEnd(RecyclerView list, int held, String oldest) throws InterruptedException {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> list.getAdapter().getItemCount() > held);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> words(list).contains(oldest));
        List<String> shown = words(list);
        return shown.subList(shown.size() - 2, shown.size());
    }

    public static List<String> tabs(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    /** The view of the pager's tab i, once selected and showing cards. */
    public static View page(Activity activity, int i) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        await(() -> fragment.getView() != null && list(fragment.getView()).getChildCount() > 0);
        return fragment.getView();
    }

    public static RecyclerView list(View page) {
        return page.findViewById(R.id.itemsRecyclerView);
    }

    public static View card(RecyclerView list, String word) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_word);
            if (text != null && word.equals(text.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError(word + " not shown");
    }
}
