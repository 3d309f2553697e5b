/*
 * Runs as the transaction body for one fetched PdfContent. It saves the list with
 * saveRemoteArticles, using the owner's categoryId and usePdfPath and false as the last argument.
 * Only after that save returns does it report the content as a success to the owner's callback, if
 * one is set.
 */
package app.content;

import app.database.LearningDbHelper;
import com.pelnerex.learning.advance.model.PdfContent;

import java.util.List;
import java.util.concurrent.Callable;

class SaveContentTask implements Callable<Void> {
    final SingleContentCallback owner;
    final LearningDbHelper dbHelper;
    final List contents;
    final PdfContent content;

    SaveContentTask(SingleContentCallback owner,
                    LearningDbHelper dbHelper,
                    List contents, PdfContent content) {
        this.owner = owner;
        this.dbHelper = dbHelper;
        this.contents = contents;
        this.content = content;
    }

    public Void call()
            throws Exception {
        dbHelper.saveRemoteArticles(contents, owner.categoryId, owner.usePdfPath, false);
        if (owner.callback != null) {
            owner.callback.onResult(true, content);
        }
        return null;
    }
}
