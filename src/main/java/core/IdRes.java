/*
 * Gives the R.id view ids used by the PDF rows and the download screen short names under core, so
 * that code refers to them only through this class.
 */
package core;

import latest.hindi.english.translator.R;

/**
 * View ids of the PDF rows (app.catalog adapters) and of the PDF download screen.
 */
public final class IdRes {
    public static final int children = R.id.children;
    public static final int delete = R.id.delete;
    public static final int detail = R.id.detail;
    public static final int layout_download = R.id.layout_download;
    public static final int layout_progress = R.id.layout_progress;
    public static final int layout_retry = R.id.layout_retry;
    public static final int layout_root = R.id.layout_root;
    public static final int name = R.id.name;
    public static final int note = R.id.note;
    /**
     * The constant's name is camel case, but the resource it points to is sub_title.
     */
    public static final int subTitle = R.id.sub_title;
    public static final int text_progress_percentage = R.id.text_progress_percentage;
    public static final int title = R.id.title;
}
