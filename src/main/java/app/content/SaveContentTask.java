package app.content;

import app.database.LearningDbHelper;
import app.model.ContentModel;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs inside the caller's transaction. It saves the wrapped model, then reports it through the
 * owner's callback.
 */
class SaveContentTask implements Callable<Void> {
    final SingleContentCallback owner;
    final LearningDbHelper dbHelper;
    final List contents;
    final ContentModel content;

    SaveContentTask(SingleContentCallback owner,
                    LearningDbHelper dbHelper,
                    List kids, ContentModel content) {
        this.owner = owner;
        this.dbHelper = dbHelper;
        this.contents = kids;
        this.content = content;
    }

    public Void call()
            throws Exception {
        // If the save throws, the callback below is skipped and no result is reported from here.
        dbHelper.saveRemoteArticles(contents, owner.contentId, owner.updateExisting, false);
        if (owner.callback != null) {
            owner.callback.onResult(true, content);
        }
        return null;
    }
}
