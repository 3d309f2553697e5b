/*
 * ViewPager adapter that builds one full-content page per item. A page holds a title, a
 * sub-category label, HTML content flattened to plain text, a note, a native ad slot and an HTML
 * footer filled by EditorialUi. customInstantiateItem inflates each page, stores its views in
 * adapter fields, fills them, applies the theme and tags the page "pager_item" plus its position.
 * Those fields therefore always point at the most recently built page. showAd uses the tag to
 * reach the right page's layout, and the setters affect only pages built after they are called.
 */
package ui.list;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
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

import app.editorial.AppUtils;
import app.editorial.EditorialUi;
import core.AppContainer;
import core.ColorIds;
import core.DrawableIds;
import core.LayoutIds;
import core.ViewIds;
import callback.AdLoader;
import callback.ItemListener;
import callback.TranslationCallback;
import model.ContentItem;

import java.util.ArrayList;

public class ContentPagerAdapter extends NativePagerAdapter {
    private AdLoader adLoader;
    private Activity activity;
    private TextView footerView, noteView, descriptionView, titleView, subCategoryView;
    private LinearLayout contentLayout;
    private TranslationCallback adInfo;
    private ArrayList<ContentItem> items;
    private RelativeLayout adContainer;
    private ViewGroup pagerContainer;
    private EditorialUi adHelper;
    private boolean lightTheme = true;
    private final Typeface typeface;
    private SparseArray<String> subCategoryNames;
    private LayoutInflater inflater;
    private final ItemListener itemListener;

    public ContentPagerAdapter(Activity activity, ArrayList<ContentItem> items,
                               EditorialUi adHelper, SparseArray<String> subCategoryNames,
                               TranslationCallback adInfo, ItemListener listener) {
        super(items, LayoutIds.PAGER_CONTAINER, activity);

        this.activity =activity;
        this.items = items;
        this.adInfo = adInfo;
        this.subCategoryNames = subCategoryNames;
        this.adHelper = adHelper;
        this.itemListener = listener;
        inflater = LayoutInflater.from(activity);
        typeface = AppContainer.getInstance().getTypeface(activity);
    }

    /**
     * Relies on the view fields that customInstantiateItem has just assigned, so it must run after
     * them. Missing parts are hidden, not cleared, because every page is freshly inflated and has
     * nothing stale to reset.
     */
    private void bindContent(ContentItem contentItem) {
        titleView.setText(contentItem.getTitle());

        String subTitle = "";
        if (subCategoryNames != null && subCategoryNames.size() > 0) {
            subTitle = subCategoryNames.get(contentItem.getSubCatId());
        }
        // An id missing from subCategoryNames gives null, which counts as empty and hides the
        // label.
        if (!TextUtils.isEmpty(subTitle))
            subCategoryView.setText(subTitle);
        else
            subCategoryView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(contentItem.getContent())) {
            // Html.fromHtml turns the markup into text, and every newline it produces is then
            // removed. For example "<p>A</p><p>B</p>" ends up as "AB".
            String formattedText = Html.fromHtml(contentItem.getContent()).toString().replaceAll("\\n", "");
            descriptionView.setText(formattedText);
        } else
            descriptionView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(contentItem.getDescription()))
            noteView.setText(contentItem.getDescription());
        else
            noteView.setVisibility(View.GONE);
    }

    /**
     * The footer is shown and made non-selectable, then EditorialUi fills it from the item body.
     * It receives whatever adLoader setAdLoader last stored, which is null if that setter was
     * never called.
     */
    private void bindAd(ContentItem contentItem) {
        footerView.setVisibility(View.VISIBLE);
        footerView.setTextIsSelectable(false);
        adHelper.setHtmlText(adLoader, footerView, contentItem.getBody(), lightTheme, adInfo, itemListener);
    }

    /**
     * lightTheme is read while the page is built, so setLightTheme affects only pages instantiated
     * afterwards. Light uses white backgrounds with the TEXT colour for the title; dark uses the
     * BACKGROUND colour with a white title.
     */
    private void applyTheme(View view) {
        view.setBackgroundColor(lightTheme ? Color.WHITE : ContextCompat.getColor(activity, ColorIds.BACKGROUND));
        contentLayout.setBackgroundColor(lightTheme ? Color.WHITE : ContextCompat.getColor(activity, ColorIds.BACKGROUND));

        titleView.setTextColor(lightTheme ? ContextCompat.getColor(activity, ColorIds.TEXT) : Color.WHITE);
        subCategoryView.setBackgroundResource(lightTheme ? DrawableIds.BG_LIGHT : DrawableIds.BG_DARK);

        noteView.setTypeface(typeface);
        titleView.setTypeface(typeface);
        subCategoryView.setTypeface(typeface);
        descriptionView.setTypeface(typeface);
        footerView.setTypeface(typeface);
    }

    public void setSubCategoryNames(SparseArray<String> subCategoryNames) {
        this.subCategoryNames = subCategoryNames;
    }

    public void setLightTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
    }

    public void setAdLoader(AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    @Override
    protected View customInstantiateItem(ViewGroup container, int position) {

        // Kept so showAd can look up pages by tag.
        pagerContainer = container;
        ContentItem contentItem = items.get(position);
        View view = null;
        // Any failure while inflating or binding is only printed. The method then returns null if
        // inflation failed, or a partly bound page otherwise.
        try {
            view = inflater.inflate(LayoutIds.PAGER_ITEM, container, false);

            contentLayout = view.findViewById(ViewIds.CONTENT_LAYOUT);
            adContainer = view.findViewById(ViewIds.AD_CONTAINER);
            titleView = view.findViewById(ViewIds.PAGER_TITLE);
            subCategoryView = view.findViewById(ViewIds.PAGER_SUBTITLE);
            descriptionView = view.findViewById(ViewIds.PAGER_DESCRIPTION);
            noteView = view.findViewById(ViewIds.PAGER_NOTE);
            footerView = view.findViewById(ViewIds.PAGER_FOOTER);

            // Loads a native ad into this page's own ad container before the content is bound.
            AppUtils.loadNativeAd(activity, adContainer, false, LayoutIds.AD_LAYOUT);

            bindContent(contentItem);
            bindAd(contentItem);
            applyTheme(view);

            // The tag lets showAd find this page by its position while it is still attached to the
            // pager.
            view.setTag("pager_item" + position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }



    public void showAd(int id, int width, WindowManager windowManager) {
        // The id and text come from items at id, and the layout exported is that of page id when
        // it is currently attached to the pager, otherwise the last page instantiated.
        LinearLayout layout = contentLayout;
        View page = pagerContainer != null ? pagerContainer.findViewWithTag("pager_item" + id) : null;
        if (page != null) {
            layout = page.findViewById(ViewIds.CONTENT_LAYOUT);
        }
        // id is a position into items. exportImage receives that item's own id and body along with
        // the chosen layout.
        adHelper.exportImage(layout, width, items.get(id).getId(), items.get(id).getBody(), windowManager);
    }

    // Makes the pager recreate every page when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
