/*
 * Shows one article per pager page: each page is inflated fresh from a layout, then filled with
 * the article's title, tag, two extra text fields and an HTML body, then tinted for light or dark
 * mode. The constructor hands the article list and a native ad layout to the superclass and loads
 * the typeface once. customInstantiateItem looks up the views and stores them in shared fields,
 * then bindArticle, bindBody and applyColors write through those fields. As a result, those fields
 * always hold the page built most recently. Each page is tagged with its position so that
 * shareScreenshot can find it again.
 */
package com.jalvera.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.midanix.NativePagerAdapter;
import com.jalvera.AppResources;
import com.jalvera.EditorialManager;
import com.jalvera.callback.Callbacks;
import com.jalvera.callback.PageMode;
import com.jalvera.model.ContentItem;
import com.jalvera.util.AppUtils;
import com.jalvera.util.UiHelper;

import java.util.ArrayList;

public class EditorialPagerAdapter extends NativePagerAdapter {
    /**
     * Loaded once in the constructor and applied to all five text views of every page.
     */
    private final Typeface typeface;
    private final Callbacks.LoadCallback wordClickCallback;
    private final Callbacks.TextCallback selectionCallback;
    private LayoutInflater inflater;
    private ArrayList<ContentItem> articles;
    private boolean lightMode = true;
    private PageMode pageMode;
    private UiHelper uiHelper;
    /**
     * Overwritten on each page build; shareScreenshot falls back to it when the tagged page cannot
     * be found.
     */
    private LinearLayout contentContainer;
    private RelativeLayout adContainer;
    private TextView titleView, tagView, bodyView, dateView, sourceView;
    /**
     * Maps the value of ContentItem.getCount() to a tag label; null or empty means no page shows a
     * tag.
     */
    private SparseArray<String> tagNames;
    private Activity activity;

    public EditorialPagerAdapter(Activity activity, ArrayList<ContentItem> articles,
                                 UiHelper uiHelper,
                                 SparseArray<String> tagNames,
                                 Callbacks.LoadCallback wordClickCallback, Callbacks.TextCallback selectionCallback) {
        super(articles, AppResources.LayoutIds.nativePagerAd, activity);
        this.activity = activity;
        this.articles = articles;
        this.wordClickCallback = wordClickCallback;
        this.tagNames = tagNames;
        this.uiHelper = uiHelper;
        this.selectionCallback = selectionCallback;
        this.inflater = LayoutInflater.from(activity);
        this.typeface = EditorialManager.getInstance().getTypeface(activity);

    }

    /**
     * Read only while a page is built, so a change shows on pages built afterwards, not on pages
     * already on screen.
     */
    public void setLightMode(boolean lightMode) {
        this.lightMode = lightMode;
    }

    public void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
    }

    @Override

    protected View customInstantiateItem(ViewGroup container, int position) {
        // Throws for a position outside articles; the superclass must ask only for article
        // positions here.
        ContentItem article = articles.get(position);
        View layout = null;
        // Any failure is printed and swallowed, so the caller may get null (inflate failed) or a
        // page that is only partly bound.
        try {
            layout = inflater.inflate(AppResources.LayoutIds.itemEditorialPage, container, false);
            contentContainer = layout.findViewById(AppResources.IdRes.llContent);
            adContainer = layout.findViewById(AppResources.IdRes.rlNativeAd);

            titleView = layout.findViewById(AppResources.IdRes.tvPageTitle);
            tagView = layout.findViewById(AppResources.IdRes.tvTag);
            dateView = layout.findViewById(AppResources.IdRes.tvDate);
            sourceView = layout.findViewById(AppResources.IdRes.tvSource);

            bodyView = layout.findViewById(AppResources.IdRes.tvBody);


            // The lookups above must come first, since bindArticle, bindBody and applyColors write
            // through those fields.
            AppUtils.bindNativeAd(activity, adContainer, false, AppResources.LayoutIds.nativeAd);

            bindArticle(article);
            bindBody(article);

            applyColors(layout);
            // The tag string must match the one shareScreenshot builds; for example, position 3
            // gives "pager_item3".
            layout.setTag("pager_item" + position);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return layout;
    }

    /**
     * In light mode both backgrounds are white and the title takes the title color resource; in
     * dark mode both take the dark background color and the title is white.
     */
    private void applyColors(View layout) {
        layout.setBackgroundColor(lightMode ? Color.WHITE : ContextCompat.getColor(activity, AppResources.ColorIds.darkBackground));
        contentContainer.setBackgroundColor(lightMode ? Color.WHITE : ContextCompat.getColor(activity, AppResources.ColorIds.darkBackground));
        titleView.setTextColor(lightMode ? ContextCompat.getColor(activity, AppResources.ColorIds.titleColor) : Color.WHITE);
        tagView.setBackgroundResource(lightMode ? AppResources.DrawableIds.tagBackgroundLight : AppResources.DrawableIds.tagBackgroundDark);
        sourceView.setTypeface(typeface);
        titleView.setTypeface(typeface);
        tagView.setTypeface(typeface);
        dateView.setTypeface(typeface);
        bodyView.setTypeface(typeface);
    }

    /**
     * Each field is hidden when it has no value. Because every page is inflated fresh, a view set
     * to GONE never needs resetting to VISIBLE.
     */
    private void bindArticle(ContentItem content) {
        titleView.setText(content.getTitle());
        String tagName = "";
        // tagName stays "" when there is no map. A key that is missing makes get return null,
        // which isEmpty also treats as empty, so the tag view is hidden in both cases.
        if (tagNames != null && tagNames.size() > 0) {
            tagName = tagNames.get(content.getCount());
        }

        if (!TextUtils.isEmpty(tagName)) {
            tagView.setText(tagName);
        } else {
            tagView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content.getImageUrl())) {
            // Parsing as HTML resolves entities and markup; newlines are then removed so the value
            // stays on one line.
            Spanned imgUrl = Html.fromHtml(content.getImageUrl());
            dateView.setText(imgUrl.toString().replaceAll("\\n", ""));
        } else {
            dateView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content.getDescription())) {
            sourceView.setText(content.getDescription());
        } else {
            sourceView.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility and selectability are reset before the subtitle, which holds the body HTML, is
     * handed to uiHelper with the current page mode, color mode and both callbacks.
     */
    private void bindBody(ContentItem content) {
        bodyView.setVisibility(View.VISIBLE);
        bodyView.setTextIsSelectable(false);

        uiHelper.showHtml(pageMode, bodyView, content.getSubtitle(), lightMode, wordClickCallback, selectionCallback);
    }

    /**
     * current indexes articles; the shot is taken of that page's content, found by its tag.
     * position is passed through unchanged.
     */
    public void shareScreenshot(int current, int position, WindowManager windowManager) {
        View page = activity.getWindow().getDecorView().findViewWithTag("pager_item" + current);
        // A page that is not found in the window's view tree falls back to the last built page's
        // container, which may belong to a different article.
        View content = page != null ? page.findViewById(AppResources.IdRes.llContent) : contentContainer;
        uiHelper.requestScreenshotShare(content, position, articles.get(current).getPosition(), articles.get(current).getSubtitle(), windowManager);
    }

    public void setTagNames(SparseArray<String> tagNames) {
        this.tagNames = tagNames;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
