/*
 * Gives a typed copy of a history response: getClone casts the clone from the superclass chain,
 * and if cloning is refused it logs the exception and returns a fresh empty instance, so callers
 * never get null.
 */
package app.catalog;

import com.helper.model.HistoryModelResponse;
import com.helper.util.LoggerCommon;

public class ContentCopy extends HistoryModelResponse {

    @Override
    public ContentCopy getClone() {
        try {
            return (ContentCopy) this.clone();
        } catch (CloneNotSupportedException e) {
            LoggerCommon.d(LoggerCommon.getClassPath(getClass(), "getClone"), e.toString());
        }
        return new ContentCopy();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
