package core;

import latest.hindi.english.translator.R;

/**
 * View ids of the ui.list rows and pages, and the text selection menu items.
 */
public final class ViewIds {
    public static final int AD_CONTAINER = R.id.rl_native_ads;
    public static final int ARTICLE_CONTAINER = R.id.ll_action;
    public static final int BODY = R.id.tv_body;
    public static final int CONTAINER = R.id.ll_container;
    public static final int CONTENT = R.id.tv_subtitle;
    public static final int CONTENT_LAYOUT = R.id.ll_content;
    public static final int DESCRIPTION = R.id.tv_description;
    public static final int DIVIDER = R.id.btn_share;
    public static final int FAV_ICON = R.id.iv_status;
    public static final int IMAGE = R.id.iv_image;
    public static final int NAME = R.id.tv_name;
    public static final int PAGER_DESCRIPTION = R.id.tv_date;
    public static final int PAGER_FOOTER = R.id.tv_content;
    public static final int PAGER_NOTE = R.id.tv_source;
    public static final int PAGER_SUBTITLE = R.id.tv_tag;
    public static final int PAGER_TITLE = R.id.tv_page_title;
    public static final int SUBCATEGORY = R.id.tv_info;
    public static final int TILE_IMAGE = R.id.iv_tile_icon;
    public static final int TILE_SUBTITLE = R.id.tv_tile_initial;
    public static final int TILE_TITLE = R.id.tv_tile_title;
    public static final int TITLE = R.id.tv_title;
    public static final int copyText = R.id.action_copy;
    public static final int textAction = R.id.action_select_text;
}
