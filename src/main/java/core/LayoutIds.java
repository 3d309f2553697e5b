package core;

import latest.hindi.english.translator.R;

/**
 * Layouts of the ui.list adapters; shared with com.jalvera.AppResources.LayoutIds.
 */
public final class LayoutIds {
    public static final int AD_LAYOUT = R.layout.ads_native_unified_card;
    public static final int ARTICLE_ITEM = R.layout.article_list_item;
    public static final int PAGER_CONTAINER = R.layout.native_pager_ad_app_install;
    public static final int PAGER_ITEM = R.layout.item_editorial_page;
    public static final int TEXT_ITEM = R.layout.item_word;
    public static final int TRANSLATION_ITEM = R.layout.article_item;
}
