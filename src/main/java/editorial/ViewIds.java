package editorial;

import latest.hindi.english.translator.R;

/**
 * View and menu item ids of the editorial category, search and sub-category screens.
 */
public final class ViewIds {
    public static final int actionSearch = R.id.action_search;
    public static final int adContainer = R.id.ad_container;
    public static final int container = R.id.container;
    public static final int recyclerView = R.id.recycler_view;
    public static final int tabLayout = R.id.tab_layout;
    public static final int toolbar = R.id.toolbar;
    public static final int viewPager = R.id.view_pager;
}
