package app.download;

import android.view.View;

/**
 * Events of a list of strings stored for one item (app.catalog.StringListAdapter).
 */
public interface ItemActionListener<T> {
    void onItemClicked(View view, T item);

    /** The remaining entries, joined into one string. */
    void onListChanged(View view, String joined);

    /** The last entry was removed. */
    void onListCleared();
}
