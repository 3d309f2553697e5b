/*
 * Starts the app's screens from any Context: editorial detail, points, words and translator. The
 * editorial entry points all funnel into openEditorialDetails, which packs the item and a
 * SearchOptions into one ContentPair extra. The get...Activity methods are the single place
 * mapping each destination to its activity class, and every start adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.jalvera.util;

import android.content.Context;
import android.content.Intent;

import com.jalvera.activity.ETCategoryActivity;
import com.jalvera.activity.EditorialMultipleActivity;
import com.jalvera.activity.PointsActivity;
import com.jalvera.activity.TranslatorActivity;
import com.jalvera.activity.WordsActivity;
import com.jalvera.model.ContentItem;
import com.jalvera.model.ContentPair;
import com.jalvera.model.SearchOptions;

public class NavigationUtil {

    /**
     * Only the position is set on a fresh ContentItem, and the query becomes "id=" plus it, e.g.
     * position 15 gives id=15.
     */
    public static void openEditorialById(Context context, int position, int offset, boolean showNotes, String host) {
        ContentItem contentItem = new ContentItem().setPosition(position);
        openEditorialDetails(context, contentItem, offset, "id=" + position, showNotes, host);
    }

    /**
     * Same as openEditorialById but with a caller-supplied query and notes off.
     */
    public static void openEditorialByIdNamed(Context context, int id, int offset, String name, String host) {
        ContentItem item = new ContentItem().setPosition(id);
        openEditorialDetails(context, item, offset, name, false, host);
    }

    public static void openEditorial(Context context, ContentItem item, int offset, String category, String host) {
        openEditorialDetails(context, item, offset, category, false, host);
    }

    public static void openEditorialDetails(Context context, ContentItem contentItem, int offset, String category, boolean showNotes, String host) {
        SearchOptions searchOptions = SearchOptions.create()
                .setOffset(offset)
                .setQuery(category)
                .setHost(host)
                .setShowNotes(showNotes);

        ContentPair pair = ContentPair.create()
                .setItem(contentItem)
                .setOptions(searchOptions);

        Intent intent = new Intent(context, getEditorialActivity());
        // The whole pair travels under the "editorial_property" key, which the receiving activity
        // must read back; putExtra accepts it only as a Parcelable or Serializable.
        intent.putExtra("editorial_property", pair);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openPoints(Context context) {
        Intent intent  = new Intent(context, getPointsActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openWords(Context context) {
        Intent intent  = new Intent(context, getWordsActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openTranslator(Context context, String wordEn) {
        Intent intent  = new Intent(context, getTranslatorActivity());
        // The word travels under the "trans_word" key.
        intent.putExtra("trans_word", wordEn);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The offset is set on what copy() returns, not on options itself.
     */
    public static SearchOptions withCategory(SearchOptions options, int offset) {
        SearchOptions copy = options.copy();
        copy.setOffset(offset);
        return copy;
    }

    public static Class<?> getCategoryActivity() {
        return ETCategoryActivity.class;
    }

    public static Class<?> getEditorialActivity() {
        return EditorialMultipleActivity.class;
    }

    public static Class<?> getPointsActivity() {
        return PointsActivity.class;
    }

    public static Class<?> getWordsActivity() {
        return WordsActivity.class;
    }

    public static Class<?> getTranslatorActivity() {
        return TranslatorActivity.class;
    }
}
