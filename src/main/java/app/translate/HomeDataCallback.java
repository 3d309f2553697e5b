/*
 * Handles the reply to the home-data request that Translator.fetchHomeData starts. On a
 * successful, non-empty reply it parses the JSON into category items. When at least one item
 * results, it queues a SaveEntriesTask on the editorial database, carrying the category, parent
 * id, depth and listener it was built with. Failed, empty or unparsable replies never reach the
 * listener; a syntax error is only printed.
 */
package app.translate;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import app.callback.CategoryNamesCallback;

import app.model.CategoryItem;
import app.model.CategoryProperty2;

import app.editorial.AppUtils;

class HomeDataCallback implements ConfigManager.OnNetworkCall {


     final CategoryProperty2 category;
     final int parentId;
     final int depth;
     final CategoryNamesCallback listener;

    final Translator translator;
    HomeDataCallback(Translator translator, CategoryProperty2 category,
               int parentId, int depth, CategoryNamesCallback listener) {
        this.translator = translator;
        this.category = category;
        this.parentId = parentId;
        this.depth = depth;
        this.listener = listener;
    }

    @Override
    public void onComplete(boolean success, String json) {
        if (success && !AppUtils.isNullOrEmpty(json)) {
            List<CategoryItem> entries = null;
            try {
                entries = ConfigManager.getGson().
                        fromJson(json, new EntryListToken(this).getType());
                if (entries != null && entries.size() > 0) {
                    translator.database.callDBFunction(new SaveEntriesTask(this, entries));
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
