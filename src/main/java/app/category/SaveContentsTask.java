/*
 * ContentListFragment runs this through TaskRunner after a network fetch. It gets the database for
 * the fragment's activity and passes itself to SaveContentsDbTask through callDBFunction; that
 * task then reads its contents, fragment and inCategory fields.
 */
package app.category;

import app.core.AppContainer;
import app.editorial2.EditorialDatabase;

import java.util.List;
import java.util.concurrent.Callable;

class SaveContentsTask implements Callable<Void> {
    final List contents;
    final ContentListFragment fragment;
    final boolean inCategory;
    SaveContentsTask(ContentListFragment fragment, List contents, boolean inCategory) {
        this.fragment = fragment;
        this.contents = contents;
        this.inCategory = inCategory;
    }

    @Override
    public Void call() throws Exception {
        EditorialDatabase database = AppContainer.getInstance().getDatabase(fragment.activity);
        database.callDBFunction(new SaveContentsDbTask(this,database));
        return null;
    }
}
