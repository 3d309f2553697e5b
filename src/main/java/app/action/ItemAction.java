/*
 * Abstract action carrying a fixed page index and page count, whose subclasses define how to
 * handle an AnswerDialog.
 */
package app.action;

import dialog.AnswerDialog;

public abstract class ItemAction {
    public final int pageIndex;
    public final int pageCount;

    public ItemAction(int pageIndex, int pageCount) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }

    public abstract void handle(AnswerDialog adapter);
}
