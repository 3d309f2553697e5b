package editorial;

import latest.hindi.english.translator.R;

/**
 * Layouts of the editorial category, search and sub-category screens.
 */
public final class LayoutIds {
    public static final int activityEtCategory = R.layout.activity_et_category;
    public static final int activityEtSearch = R.layout.activity_et_search;
    public static final int activityEtSubCat = R.layout.activity_et_sub_cat;
}
