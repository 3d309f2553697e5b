/*
 * Database task that starts a new TranslationLoader with the fetched entries, so they are saved
 * first and the subcategories are reloaded for the same listener.
 */
package app.translate;

import java.util.List;
import java.util.concurrent.Callable;

class SaveEntriesTask implements Callable<Void> {


     final List entries;

     final HomeDataCallback parent;
    SaveEntriesTask(HomeDataCallback parent, List entryList){
        this.parent = parent;
        entries = entryList;
    }

    @Override
    public Void call() throws Exception {
        parent.translator.new TranslationLoader(parent.category, entries, parent.parentId, parent.depth, parent.listener).execute();
        return null;
    }
}
