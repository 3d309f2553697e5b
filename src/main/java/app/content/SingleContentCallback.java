/*
 * Handles the reply to a single-content request: a successful, non-empty body is read with Gson
 * into a PdfContent and saved inside a transaction. A failed request, empty body, null parse
 * result or JSON syntax error each end with a false result to the WordCallback, when one is set.
 */
package app.content;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.pelnerex.learning.AppApplication;

import app.database.LearningDbHelper;
import com.pelnerex.learning.advance.model.PdfContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses one PdfContent, stores it as a one-item list, and reports it once stored. The fields
 * are package-private so SaveContentTask can read them.
 */
class SingleContentCallback implements ConfigManager.OnNetworkCall {
    final int categoryId;
    final boolean usePdfPath;
    final ConfigResultHandler.WordCallback callback;

    SingleContentCallback(int categoryId,
                          boolean usePdfPath,
                          ConfigResultHandler.WordCallback callback) {
        this.categoryId = categoryId;
        this.usePdfPath = usePdfPath;
        this.callback = callback;
    }

    @Override
    public void onComplete(boolean success, String response) {
        if (success && !NavigationUtil.isNullOrEmpty(response)) {
            PdfContent cm;
            try {
                cm = ConfigManager.getGson().fromJson(response, PdfContent.class);
                if (cm != null) {
                    List l = new ArrayList(1);
                    l.add(cm);
                    final LearningDbHelper dbHelper = AppApplication.getInstance().getLearningDbHelper();
                    // SaveContentTask reads categoryId, usePdfPath and callback from this object,
                    // so the success report comes from inside the transaction, after the save.
                    dbHelper.runInTransaction(new SaveContentTask(this, dbHelper, l, cm));
                } else {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                }
            } catch (JsonSyntaxException e) {
                if (callback != null) {
                    callback.onResult(false, null);
                }
                e.printStackTrace();
            }

        } else {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }
}
