/*
 * Gives short constant names to view ids of the generated R class, one constant per id of the same
 * name.
 */
package app.core;

import latest.hindi.english.translator.R;

/**
 * View and menu item ids of the editorial reader, points and translator screens.
 */
public final class ViewIds {
    /**
     * Entries starting with action_ come first, then the other view ids, each group in
     * alphabetical order.
     */
    public static final int action_cancel = R.id.action_cancel;
    public static final int action_done = R.id.action_done;
    public static final int action_favorite = R.id.action_favorite;
    public static final int action_lookup = R.id.action_lookup;
    public static final int action_notes = R.id.action_notes;
    public static final int action_options = R.id.action_options;
    public static final int action_point_info = R.id.action_point_info;
    public static final int action_search = R.id.action_search;
    public static final int action_share = R.id.action_share;
    public static final int action_take_note = R.id.action_take_note;
    /**
     * ad_container, iv_back, recycler_view and tv_title are also listed in app.pdf.IdRes; both
     * point to the same R.id value.
     */
    public static final int ad_container = R.id.ad_container;
    public static final int empty_view = R.id.empty_view;
    public static final int iv_back = R.id.iv_back;
    public static final int loading_view = R.id.loading_view;
    public static final int recycler_view = R.id.recycler_view;
    public static final int root_view = R.id.root_view;
    public static final int toolbar = R.id.toolbar;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_status = R.id.tv_status;
    public static final int tv_title = R.id.tv_title;
    public static final int view_pager = R.id.view_pager;
    public static final int web_view = R.id.web_view;
}
