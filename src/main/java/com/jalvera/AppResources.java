/*
 * Maps short, screen-facing names onto the app's generated R resource ids, so editorial code
 * refers to AppResources fields rather than to R directly. Each nested class holds one kind of id,
 * and every field is a static final alias whose value is exactly the R field on its right.
 * Renaming or removing a resource in R therefore breaks compilation here rather than failing at
 * run time. Several aliases resolve to the same R id, and a field's name need not match the R name
 * it points at.
 */
package com.jalvera;

import latest.hindi.english.translator.R;

/**
 * Groups the colour, drawable, view, layout, string and menu ids used by the editorial screens.
 * Rows, pages and tiles share their layouts with the ui.list adapters.
 */
public final class AppResources {

    /**
     * titleColor is not a colour of its own but R.color.colorPrimaryDark, so editing that resource
     * changes this value too.
     */
    public static final class ColorIds {
        public static final int darkBackground = R.color.dark_background;
        public static final int sheet_background = R.color.sheet_background;
        public static final int titleColor = R.color.colorPrimaryDark;
        public static final int web_view_background = R.color.web_view_background;
    }

    /**
     * The archived/default pair, the speaker on/off pair and the light/dark tag pair each map to
     * two different R drawables, so using one field in place of the other swaps the image shown.
     */
    public static final class DrawableIds {
        public static final int ic_archived = R.drawable.ic_article_bookmark_fill;
        public static final int ic_default = R.drawable.ic_article_bookmark;
        public static final int ic_speaker_on = R.drawable.sound;
        public static final int ic_speaker_off = R.drawable.mute;
        public static final int placeholder = R.drawable.ic_study_placeholder;
        public static final int tagBackgroundLight = R.drawable.tag_background_light;
        public static final int tagBackgroundDark = R.drawable.tag_background_dark;
    }

    /**
     * Several view ids are aliases of one R id. llFav and ll_container are both R.id.ll_container,
     * and progressBar and progress_bar are both R.id.progress_bar. tvTitle, toolbarTitle and
     * tv_title are all R.id.tv_title, so within one layout they find the same view.
     */
    public static final class IdRes {
        public static final int action_finish = R.id.action_finish;
        public static final int action_start = R.id.action_start;
        public static final int adContainer = R.id.ad_container;
        public static final int backButton = R.id.iv_back;
        public static final int bottom_sheet = R.id.bottom_sheet;
        public static final int btnShare = R.id.btn_share;
        public static final int btn_add_vocabulary = R.id.btn_add_vocabulary;
        public static final int cb_day_mode = R.id.cb_day_mode;
        public static final int cb_night_mode = R.id.cb_night_mode;
        public static final int iv_image = R.id.iv_image;
        public static final int iv_speaker = R.id.iv_speaker;
        public static final int iv_status = R.id.iv_status;
        public static final int iv_tile_icon = R.id.iv_tile_icon;
        public static final int layout_day_mode = R.id.layout_day_mode;
        public static final int layout_empty = R.id.layout_empty;
        public static final int layout_night_mode = R.id.layout_night_mode;
        public static final int layout_result = R.id.layout_result;
        public static final int layout_toggle = R.id.layout_toggle;
        public static final int layout_translation = R.id.layout_translation;
        public static final int llContent = R.id.ll_content;
        public static final int llFav = R.id.ll_container;
        public static final int ll_action = R.id.ll_action;
        public static final int ll_container = R.id.ll_container;
        public static final int loadMoreProgress = R.id.load_more_view;
        public static final int progressBar = R.id.progress_bar;
        public static final int progress_bar = R.id.progress_bar;
        public static final int recyclerView = R.id.recycler_view;
        public static final int rlNativeAd = R.id.rl_native_ads;
        public static final int statusLayout = R.id.no_data_view;
        public static final int statusText = R.id.no_data_text;
        public static final int swipeRefresh = R.id.swipe_refresh_layout;
        public static final int toolbar = R.id.toolbar;
        public static final int toolbarTitle = R.id.tv_title;
        public static final int tvBody = R.id.tv_content;
        /**
         * tvBody resolves to R.id.tv_content, not to tv_body. tvSubtitle below is the field that
         * points at R.id.tv_body, the same id as tv_body, and tvSummary resolves to R.id.tv_name.
         */
        public static final int tvDate = R.id.tv_date;
        public static final int tvPageTitle = R.id.tv_page_title;
        public static final int tvSource = R.id.tv_source;
        public static final int tvSubtitle = R.id.tv_body;
        public static final int tvSummary = R.id.tv_name;
        public static final int tvTag = R.id.tv_tag;
        public static final int tvTitle = R.id.tv_title;
        public static final int tv_body = R.id.tv_body;
        public static final int tv_description = R.id.tv_description;
        public static final int tv_info = R.id.tv_info;
        public static final int tv_subtitle = R.id.tv_subtitle;
        public static final int tv_tile_initial = R.id.tv_tile_initial;
        public static final int tv_tile_title = R.id.tv_tile_title;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_word = R.id.tv_word;
        public static final int web_view = R.id.web_view;
    }

    /**
     * nativeAd and native_ad_item are both R.layout.ads_native_unified_card, so either one
     * inflates the same card. fragmentCategory inflates fragment_content_list and itemTile
     * inflates item_sub_category, so the names do not follow the layout file names.
     */
    public static final class LayoutIds {
        public static final int activityWords = R.layout.activity_words;
        public static final int article_item = R.layout.article_item;
        public static final int article_list_item = R.layout.article_list_item;
        public static final int dialog_actions = R.layout.dialog_actions;
        public static final int dialog_settings = R.layout.dialog_settings;
        public static final int fragmentCategory = R.layout.fragment_content_list;
        public static final int fragmentSubCategory = R.layout.fragment_sub_category;
        public static final int itemEditorialPage = R.layout.item_editorial_page;
        public static final int itemTile = R.layout.item_sub_category;
        public static final int itemWord = R.layout.item_word;
        public static final int nativeAd = R.layout.ads_native_unified_card;
        public static final int nativePagerAd = R.layout.native_pager_ad_app_install;
        public static final int native_ad_item = R.layout.ads_native_unified_card;
    }

    /**
     * Holds a single string id.
     */
    public static final class StringIds {
        public static final int word_placeholder = R.string.word_placeholder;
    }

    /**
     * These lower-case class names mirror R.id and R.menu, so code written against
     * R.id.action_copy or R.menu.menu_text_selection can switch to AppResources.id or
     * AppResources.menu by changing only the outer class.
     */
    public static final class id {
        public static final int action_copy = R.id.action_copy;
        public static final int action_select_text = R.id.action_select_text;
    }

    public static final class menu {
        public static final int menu_text_selection = R.menu.menu_text_selection;
    }
}
