package com.pelnerex.learning.advance.activity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

import com.pelnerex.learning.advance.model.CategoryRecord;

/**
 * Saves the server list when present, then reads the ranked rows for the current id, image URL and
 * sort order.
 */
class CategoryFetcher implements Callable<Void> {

    final CategoryLoader loader;

    CategoryFetcher(CategoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public Void call() throws Exception {
        if (loader.categories != null)
            loader.activity.database.saveRemoteCategories(loader.categories);

        final ArrayList<CategoryRecord> items = loader.activity.database
                .getRankedCategories(loader.activity.categoryProperty.getId(),
                        null, R.drawable.place_holder_cat, loader.activity.imageUrl,
                        loader.activity.sortOrder);

        // An empty result leaves the previous rows in place instead of clearing the list.
        // The shown list changes on the main thread, together with the adapter's notice.
        if (items != null && items.size() > 0) {
            loader.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loader.activity.items.clear();
                    loader.activity.items.addAll(items);
                    loader.activity.adapter.notifyDataSetChanged();
                }
            });
        }
        return null;
    }

}
