/*
 * Static helpers for the learning app: they turn push-notification payloads and category records
 * into screen launches, bind ads, share content, and check connectivity and the clipboard. A
 * notification travels from jsonToBundle into handleNotification, which drops repeats by
 * notification id and then sends the numeric "type" to one of the open*FromNotification helpers.
 * Category taps go through openCategoryProperty or openCategoryRecord, which clone the
 * CategoryProperty, adjust it, and pick a target activity by its integer type, often via
 * getActivityClassForType. The only shared state is held elsewhere: the AppApplication singleton,
 * the CategoryRepository singleton and preferences in PrefUtils.
 */
package com.pelnerex.learning.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.midanix.AdsSDK;
import com.midanix.NativeUnifiedAdsFullViewHolder;
import com.midanix.NativeUnifiedAdsViewHolder;
import com.midanix.nativead.NativeAdsUIUtil;
import com.config.config.ConfigManager;
import com.config.util.ConfigUtil;
import com.jalvera.util.NavigationUtil;
import com.google.gson.reflect.TypeToken;
import com.helper.util.BaseUtil;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.BrowserActivity;
import com.pelnerex.learning.CategoryActivity;
import com.pelnerex.learning.ConversationList;
import com.pelnerex.learning.DictioneryActivity;
import com.pelnerex.learning.GameOpitionsActivity;
import com.pelnerex.learning.GrammerActivity;
import com.pelnerex.learning.GrammerDescripitionActivity;
import com.pelnerex.learning.OnlineDailyStudyActivity;
import com.pelnerex.learning.PhrasesActivity;
import com.pelnerex.learning.PronouncationActivity;
import com.pelnerex.learning.TodayLessonActivity;
import com.pelnerex.learning.VocabularyActivity;
import com.pelnerex.learning.activity.SubjectsActivity;
import com.pelnerex.learning.activity.WordPowerActivity;
import com.pelnerex.learning.advance.activity.AdCategoryActivity;
import com.pelnerex.learning.advance.activity.CategoryListActivity;
import com.pelnerex.learning.advance.activity.DownloadPdfActivity;
import com.pelnerex.learning.advance.activity.NotesMcqPdfActivity;
import com.pelnerex.learning.advance.activity.PDFListActivity;
import com.pelnerex.learning.advance.activity.PdfBooksActivity;
import com.pelnerex.learning.advance.model.CategoryNode;
import com.pelnerex.learning.advance.model.CategoryRecord;
import com.pelnerex.learning.advance.model.CategoryTree;
import com.pelnerex.learning.content.CategoryGroup;
import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.pelnerex.learning.utils.prefs.PrefUtils;
import com.login.LoginSdk;
import com.login.R;
import com.landelio.util.MCQClassUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Small reusable helpers for the learning module.
 */
public class LearningUtils {

    /**
     * Entry point for a tapped push notification whose extras were usually built by jsonToBundle.
     * It does nothing unless the bundle carries a non-empty "notification_id" and a non-empty
     * "type" string.
     */
    public static void handleNotification(Bundle bundle, Activity activity) {
        if (activity == null || bundle == null) {
            return;
        }

        String notificationId = bundle.getString("notification_id");
        // addIfNew has to return true before anything is opened, so a payload without a
        // notification_id (jsonToBundle given id 0, for example) is ignored completely.
        if (TextUtils.isEmpty(notificationId)
                || !AppApplication.getInstance().addIfNew(notificationId)) {
            return;
        }

        String type = bundle.getString("type");
        if (isEmptyString(type)) {
            return;
        }

        try {
            // The type is trimmed before parsing, so " 5 " becomes 5 and opens the URL. Cases 5, 6
            // and 8 share one handler, case 2 and unknown numbers open nothing, and text that is
            // not a number throws NumberFormatException, which the catch below logs.
            switch (Integer.parseInt(type.trim())) {
                case 1:
                    // Types 1 and 9 share one lookup and differ only in the class used to build
                    // the repository key, CategoryConstants or CategoryDetails.
                    openCategoryFromNotification(bundle, activity, CategoryGroup.CategoryConstants.class);
                    break;
                case 9:
                    openCategoryFromNotification(bundle, activity, CategoryGroup.CategoryDetails.class);
                    break;
                case 3:
                    openGrammarDescriptionFromNotification(bundle, activity);
                    break;
                case 4:
                    openTranslatorFromNotification(bundle, activity);
                    break;
                case 5:
                case 6:
                case 8:
                    openUrlFromNotification(bundle, activity);
                    break;
                case 7:
                    openUrlWithTitleFromNotification(bundle, activity);
                    break;
                case 2:
                    ignoreNotification(bundle, activity);
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The state sets are checked in order and the first match wins: a selected tab gets the accent
     * color and every other state gets the hide color.
     */
    public static ColorStateList getTabColorStateList(Context context) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_selected}
        };

        int[] colors = new int[]{
                ContextCompat.getColor(context, R.color.colorAccent),
                ContextCompat.getColor(context, latest.hindi.english.translator.R.color.view_hide_color)
        };

        return new ColorStateList(states, colors);
    }

    /**
     * In day mode this returns null, so callers that apply the result as a tint clear it; in night
     * mode every state gets the single hide color.
     */
    public static ColorStateList getHideColorStateList(Context context) {
        return PrefUtils.isDayMode(context)
                ? null
                : ColorStateList.valueOf(ContextCompat.getColor(context,
                latest.hindi.english.translator.R.color.view_hide_color));
    }

    /**
     * Finds the CategoryProperty that a notification points to, a list keyed by (clazz, trimmed
     * title) in CategoryRepository plus an index "position", and opens it. It returns quietly when
     * the title or position is missing or when no list exists under that key.
     */
    public static void openCategoryFromNotification(Bundle bundle, Activity activity, Class clazz) {
        try {
            if (activity == null || bundle == null) {
                return;
            }

            String title = bundle.getString("title");
            String positionText = bundle.getString("position");
            if (isEmptyString(title) || isEmptyString(positionText)) {
                return;
            }

            title = title.trim();
            // A non-numeric position throws here and a negative one throws at get() further down.
            // The catch-all at the end of the method absorbs both, so the notification just opens
            // nothing.
            int position = Integer.parseInt(positionText.trim());

            CategoryRepository repository = CategoryRepository.getInstance(activity);
            List<CategoryProperty> categoryProperties = repository.getCategoryMap()
                    .get(CategoryRepository.categoryKey(clazz, title));

            // The index must be below the list size. With 3 entries, position 3 or higher returns
            // without opening anything.
            if (categoryProperties == null || categoryProperties.size() <= position) {
                return;
            }

            CategoryProperty categoryProperty = categoryProperties.get(position);
            if (categoryProperty == null) {
                return;
            }

            openCategoryProperty(categoryProperty, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both "id" and "cat_id" have to parse as integers. If either is missing the method returns,
     * and if either is malformed the exception is logged and no activity starts.
     */
    public static void openGrammarDescriptionFromNotification(Bundle bundle, Activity activity) {
        try {
            if (activity == null || bundle == null) {
                return;
            }

            String idText = bundle.getString("id");
            String catIdText = bundle.getString("cat_id");

            if (isEmptyString(idText) || isEmptyString(catIdText)) {
                return;
            }

            int id = Integer.parseInt(idText.trim());
            int catId = Integer.parseInt(catIdText.trim());

            Intent intent = new Intent(activity, GrammerDescripitionActivity.class);
            // REORDER_TO_FRONT brings an existing GrammerDescripitionActivity instance forward
            // instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("from", "notification");
            intent.putExtra("isFromNotification", true);
            intent.putExtra("id", id);
            intent.putExtra("cat_id", catId);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same id and cat_id parsing as the grammar path but hands off to NavigationUtil with
     * the fixed host label "translater_host" and true for the boolean flag.
     */
    public static void openTranslatorFromNotification(Bundle bundle, Activity activity) {
        try {
            if (activity == null || bundle == null) {
                return;
            }

            String idText = bundle.getString("id");
            String catIdText = bundle.getString("cat_id");

            if (isEmptyString(idText) || isEmptyString(catIdText)) {
                return;
            }

            int id = Integer.parseInt(idText.trim());
            int catId = Integer.parseInt(catIdText.trim());

            NavigationUtil.openEditorialById(
                    activity,
                    id,
                    catId,
                    true,
                    "translater_host"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other notification handlers, this method does not check bundle for null. A bundle
     * without "url" does nothing, and a URL that no installed app can handle makes openUrl throw,
     * which handleNotification does not catch.
     */
    public static void openUrlFromNotification(Bundle bundle, Activity activity) {
        String url = bundle.getString("url");
        if (!isEmptyString(url)) {
            openUrl(activity, url);
        }
    }

    /**
     * Opens the URL inside the in-app BrowserActivity, titled with the bundle's "title". If there
     * is no connection, openBrowser shows the no-internet toast.
     */
    public static void openUrlWithTitleFromNotification(Bundle bundle, Activity context) {
        String url = bundle.getString("url");
        if (!isEmptyString(url)) {
            openBrowser(context, url, bundle.getString("title"));
        }
    }

    public static void ignoreNotification(Bundle bundle, Activity activity) {
        // Intentionally empty.
    }

    /**
     * Copies every top-level JSON key into the Bundle as a string. optString also turns numbers
     * and nested objects into strings, which is why handleNotification reads "type" with getString
     * and parses it itself.
     */
    public static Bundle jsonToBundle(JSONObject json, int id) {
        Bundle bundle = new Bundle();

        if (json != null && json.keys() != null) {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                bundle.putString(key, json.optString(key));
            }
        }

        // The id 0 means no id, so no "notification_id" is written. handleNotification then
        // returns at its empty-id check, so such a bundle is never dispatched.
        if (id != 0) {
            bundle.putString("notification_id", String.valueOf(id));
        }

        return bundle;
    }

    /**
     * NEW_TASK is required because context may be a non-Activity Context. If no app handles the
     * URI, startActivity throws ActivityNotFoundException, and this method does not catch it.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The same as bindNativeAdWithDelay, except that the parameter order differs and the wait is
     * 100 ms instead of 10 ms. Nothing happens unless AdsSDK has an instance.
     */
    public static void bindNativeAdWithDelayFlagFirst(Activity activity,
                                                      RelativeLayout frameLayout,
                                                      boolean mediumAd,
                                                      int layoutRes) {
        if (AdsSDK.getInstance() != null) {
            // new Handler() with no arguments binds to the looper of the calling thread, so both
            // methods must be called from a thread that has a looper, normally the main thread.
            // The runnable then runs after the layout pass has had a chance to happen.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The null check happens only when the delayed runnable runs, so a null
                    // container is skipped rather than crashing the post.
                    if (frameLayout == null) {
                        return;
                    }

                    NativeAdsUIUtil.bindUnifiedNativeAd(
                            activity,
                            inflateAdLayout(frameLayout, layoutRes),
                            mediumAd
                    );
                }
            }, 100L);
        }
    }

    public static void bindNativeAdWithDelay(Activity activity,
                                             RelativeLayout frameLayout,
                                             int layoutRes,
                                             boolean mediumAd) {
        if (AdsSDK.getInstance() != null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (frameLayout == null) {
                        return;
                    }

                    NativeAdsUIUtil.bindUnifiedNativeAd(
                            activity,
                            inflateAdLayout(frameLayout, layoutRes),
                            mediumAd
                    );
                }
            }, 10L);
        }
    }

    /**
     * Inflates the ad layout without a parent, then clears the container before adding it. Calling
     * this again therefore replaces the previous ad view instead of stacking views. The holder
     * wraps the container, not the inflated child.
     */
    private static NativeUnifiedAdsViewHolder inflateAdLayout(RelativeLayout frameLayout, int layoutRes) {
        View view = LayoutInflater.from(frameLayout.getContext()).inflate(layoutRes, null, false);
        frameLayout.removeAllViews();
        frameLayout.addView(view);
        return new NativeUnifiedAdsFullViewHolder(frameLayout);
    }

    public static Class getPdfActivityClass() {
        return DownloadPdfActivity.class;
    }

    /**
     * In advance mode, opens the PDF screen with a clone of the property that carries the subject.
     * Otherwise, with a connection, opens the PDF in the in-app browser through a viewer URL.
     * isAdvance is unboxed at the if, so it must not be null.
     */
    public static void openSubjectPdf(Context context,
                                      CategoryProperty categoryProperty,
                                      SubjectModel subjectModel,
                                      Boolean isAdvance) {
        // The advance flag is written to subjectModel itself, so the caller's object changes on
        // both paths.
        subjectModel.setAdvance(isAdvance);

        if (isAdvance) {
            CategoryProperty updated = cloneWithSubject(categoryProperty, subjectModel);
            Intent intent = new Intent(context, getPdfActivityClass());
            intent.putExtra("cat_property", updated);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }

        if (isNetworkConnected(context)) {
            openBrowser(
                    context,
                    buildPdfViewerUrl(context, subjectModel.getPdf(), subjectModel.getId().intValue()),
                    subjectModel.getTitle()
            );
        } else {
            showNoInternetToast(context);
        }
    }

    /**
     * Any path containing "http" anywhere is returned unchanged. Otherwise it is appended to the
     * stored PDF base URL behind an embedded document-viewer prefix. For example, path "a.pdf"
     * with id 12 gives prefix + base + "download-pdf/12/a.pdf", and with id 0 it gives prefix +
     * base + "download-pdf/a.pdf".
     */
    private static String buildPdfViewerUrl(Context context, String pdfPath, int id) {
        if (!pdfPath.contains("http")) {
            String baseUrl = "https://docs.google.com/gview?embedded=true&url="
                    + PrefUtils.getBaseUrlPdf(context);

            return id > 0
                    ? baseUrl + "download-pdf/" + id + "/" + pdfPath
                    : baseUrl + "download-pdf/" + pdfPath;
        }

        return pdfPath;
    }

    /**
     * Works on a clone, so the CategoryProperty the caller holds keeps its original subject.
     */
    private static CategoryProperty cloneWithSubject(CategoryProperty categoryProperty,
                                                     SubjectModel subjectModel) {
        CategoryProperty updated = categoryProperty.getClone();
        updated.setSubjectModel(subjectModel);
        return updated;
    }

    public static void shareUri(Context context, Uri uri, String url) {
        String share = "\nChick here to open : \n" + url;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, share);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(shareIntent, "Share With"));
    }

    /**
     * The shared text is the title followed by the link from buildArticleUrl, sent as plain text
     * through a chooser. NEW_TASK lets a non-Activity context start it.
     */
    public static void shareArticle(Context context, String title, int id, int categoryId, boolean editorial) {
        String url = buildArticleUrl(id, categoryId, editorial);
        String finalData = title + "\nOpen Article: " + url;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, finalData);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(shareIntent, "Share With Fiends"));
    }

    /**
     * The last field is 0 for editorial content and 1 otherwise. For example, id 42, category 7
     * and editorial true give "...?article=42,7,0".
     */
    public static String buildArticleUrl(int id, int categoryId, boolean editorial) {
        return "https://www.learnhub.example/gkcurrentaffairs?article="
                + id
                + "," + categoryId
                + "," + (editorial ? 0 : 1);
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the screen for one server-side category record according to its categoryType (7, 11,
     * 15/17, 8/10, 4); any other type does nothing. A missing connection only triggers a toast,
     * and navigation still goes ahead. category and, for most branches, categoryProperty must be
     * non-null; activity may be null, in which case no activity is started.
     */
    public static void openCategoryRecord(Activity activity,
                                          List<CategoryTree> categoryTrees,
                                          CategoryRecord category,
                                          CategoryProperty categoryProperty,
                                          String image,
                                          int index) {
        if (activity != null && isNetworkUnavailable(activity)) {
            showNoInternetToast(activity);
        }

        // Type 7 builds a fresh property from the record and copies only subCat, host and
        // seeAnswer from the parent. getActivityClassForType(7) asks MCQClassUtil for the screen
        // design.
        if (category.getCategoryType() == 7) {
            CategoryProperty categoryProperty2 = new CategoryProperty();
            categoryProperty2.setId(category.getCategoryId());
            categoryProperty2.setTitle(category.getCategoryName());
            categoryProperty2.setImageResId(category.getCategoryImage());
            categoryProperty2.setImageUrl(category.getImageUrl());
            categoryProperty2.setSubCat(categoryProperty.isSubCat());
            categoryProperty2.setHost(categoryProperty.getHost());
            categoryProperty2.setSeeAnswer(categoryProperty.isSeeAnswer());

            Intent intent2 = new Intent(activity, getActivityClassForType(category.getCategoryType()));
            intent2.putExtra("cat_property", categoryProperty2);

            if (activity != null) {
                activity.startActivity(intent2);
            }

        } else if (category.getCategoryType() == 11) {
            Intent intent3 = new Intent(activity, NotesMcqPdfActivity.class);

            // Uses the preloaded server tree at the same index when the list is long enough;
            // otherwise it rebuilds a tree from the record itself with buildCategoryTree.
            if (categoryTrees != null && categoryTrees.size() > index) {
                intent3.putExtra("cat_server_data", categoryTrees.get(index));
            } else {
                intent3.putExtra("cat_server_data", buildCategoryTree(category, categoryProperty));
            }

            intent3.putExtra("cat_property", categoryProperty);
            intent3.putExtra("image", image);

            if (activity != null) {
                activity.startActivity(intent3);
            }

        } else if (category.getCategoryType() == 15 || category.getCategoryType() == 17) {
            // Types 15 and 17 both resolve to CategoryListActivity. The clone keeps the parent's
            // other settings but takes its id, title, type and image from the record.
            try {
                CategoryProperty clone = categoryProperty.getClone();
                clone.setId(category.getCategoryId());
                clone.setTitle(category.getCategoryName());
                clone.setType(category.getCategoryType());
                clone.setImageUrl(category.getImageUrl());

                Intent intent = new Intent(activity, getActivityClassForType(category.getCategoryType()));
                intent.putExtra("cat_property", clone);

                if (activity != null) {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (category.getCategoryType() == 8 || category.getCategoryType() == 10) {
            // Type 8 resolves to AdCategoryActivity and type 10 to PDFListActivity. The clone is
            // forced to subCat false.
            try {
                CategoryProperty clone = categoryProperty.getClone();
                clone.setId(category.getCategoryId());
                clone.setTitle(category.getCategoryName());
                clone.setType(category.getCategoryType());
                clone.setImageUrl(category.getImageUrl());
                clone.setSubCat(false);

                Class targetClass = getActivityClassForType(category.getCategoryType());
                if (targetClass == getCategoryActivityClass(activity)) {
                    clone.setDate(true);
                }

                Intent intent = new Intent(activity, targetClass);
                intent.putExtra("cat_property", clone);

                if (activity != null) {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (category.getCategoryType() == 4) {
            ignoreActivity(activity);
        }
    }

    public static void ignoreActivity(Activity activity) {
        // Intentionally empty.
    }

    public static void ignoreActivityCode(Activity activity, int code) {
        // Intentionally empty.
    }

    /**
     * Fallback tree for type 11: the parent id comes from the surrounding property, and
     * subcategories are parsed from the record's raw JSON only when that string is non-empty,
     * otherwise they are left unset.
     */
    private static CategoryTree buildCategoryTree(CategoryRecord category, CategoryProperty categoryProperty) {
        CategoryTree tree = new CategoryTree();
        tree.setId(category.getCategoryId());
        tree.setParentId(categoryProperty.getId());
        tree.setTitle(category.getCategoryName());
        tree.setImage(category.getImageUrl());
        tree.setCategoryType(category.getCategoryType());

        if (!isEmptyString(category.getRawData())) {
            // Parsing uses ConfigManager's shared Gson with a TypeToken for List<CategoryNode>.
            // Malformed raw data throws here, and no caller in this file catches it.
            tree.setSubcategories(ConfigManager.getGson().fromJson(
                    category.getRawData(),
                    new TypeToken<List<CategoryNode>>() {
                    }.getType()
            ));
        }

        return tree;
    }

    /**
     * Main dispatcher for a CategoryProperty tap. It clones the property, swaps in a filled icon
     * when the repository has one, and launches a screen chosen by the clone's type. Unknown types
     * do nothing, and being offline only shows a toast.
     */
    public static void openCategoryProperty(CategoryProperty categoryProperty, Activity activity) {
        if (isNetworkUnavailable(activity)) {
            showNoInternetToast(activity);
        }

        CategoryProperty clone = categoryProperty.getClone();
        if (clone == null || activity == null) {
            return;
        }

        // The filled-icon map is keyed by the plain icon resource id. When the current imageResId
        // is a key, the clone takes the mapped resource instead; the caller's property is never
        // changed.
        if (CategoryRepository.getInstance() != null
                && CategoryRepository.getInstance().getFilledIconMap().containsKey(clone.getImageResId())) {
            clone.setImageResId(CategoryRepository.getInstance()
                    .getFilledIconMap()
                    .get(clone.getImageResId()));
        }

        // Types 8, 15, 17 and 38 go through getActivityClassForType. Types 7 and 191 both reach
        // openScreenDesign, and the 2001 to 2011 range launches fixed screens. Types 2005 and 2006
        // share one handler.
        switch (clone.getType()) {
            case 8:
            case 15:
            case 17:
            case 38:
                openByType(clone, activity);
                break;
            case 32:
                activity.startActivity(new Intent(activity, DictioneryActivity.class));
                break;
            case 35:
                activity.startActivity(new Intent(activity, PronouncationActivity.class));
                break;
            case 36:
                openWordPower(clone, activity);
                break;
            case 7:
            case 191:
                openScreenDesign(clone, activity);
                break;
            case 133:
                openCachedUrl(clone, activity);
                break;
            case 192:
                openSubCategoryList(clone, activity);
                break;
            case 2001:
                activity.startActivity(new Intent(activity, TodayLessonActivity.class));
                break;
            case 2002:
                activity.startActivity(new Intent(activity, CategoryActivity.class));
                break;
            case 2003:
                openOnlineConversation(clone, activity);
                break;
            case 2004:
                openSubjects(clone.getId(), false, activity);
                break;
            case 2005:
            case 2006:
                openOnlineDailyStudy(clone.getId(), clone.getTitle(), activity);
                break;
            case 2007:
                activity.startActivity(new Intent(activity, GameOpitionsActivity.class));
                break;
            case 2008:
                activity.startActivity(new Intent(activity, GrammerActivity.class));
                break;
            case 2009:
                activity.startActivity(new Intent(activity, VocabularyActivity.class));
                break;
            case 2010:
                activity.startActivity(new Intent(activity, PhrasesActivity.class));
                break;
            case 2011:
                Intent intent = new Intent(activity, ConversationList.class);
                intent.putExtra("isonline", false);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up a URL by the property's title in the repository's URL map and opens it in the
     * in-app browser. A missing repository, a missing map, an empty title or no matching URL all
     * do nothing.
     */
    private static void openCachedUrl(CategoryProperty categoryProperty, Activity activity) {
        if (CategoryRepository.getInstance() == null
                || CategoryRepository.getInstance().getUrlMap() == null
                || categoryProperty == null
                || TextUtils.isEmpty(categoryProperty.getTitle())) {
            return;
        }

        String url = CategoryRepository.getInstance().getUrlMap().get(categoryProperty.getTitle());
        if (!TextUtils.isEmpty(url)) {
            openBrowser(activity, url, categoryProperty.getTitle());
        }
    }

    /**
     * Launches BrowserActivity with the "webUrl" and "title" extras only when a network is
     * connected; otherwise it shows the no-internet toast. NEW_TASK makes it usable from any
     * Context.
     */
    public static void openBrowser(Context context, String url, String title) {
        if (isNetworkConnected(context)) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("title", title);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            showNoInternetToast(context);
        }
    }

    private static void openOnlineDailyStudy(int id, String title, Activity activity) {
        Intent intent = new Intent(activity, OnlineDailyStudyActivity.class);
        intent.putExtra("cat_id", id);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Every caller in this file passes false for contentArticle. The "isSubjectAgainOpen" flag is
     * added only when ExamIdList contains the class id.
     */
    private static void openSubjects(int id, boolean contentArticle, Activity activity) {
        Intent intent = new Intent(activity, SubjectsActivity.class);
        intent.putExtra("classid", id);

        if (ExamIdList.getExamIds().contains(id)) {
            intent.putExtra("isSubjectAgainOpen", true);
        }

        intent.putExtra("IS_CONTENT_ARTICLE", contentArticle);
        activity.startActivity(intent);
    }

    /**
     * Ignores the property's id and always passes category id 10, the same value that
     * isWordPowerCategory checks for.
     */
    private static void openWordPower(CategoryProperty categoryProperty, Activity activity) {
        Intent intent = new Intent(activity, WordPowerActivity.class);
        intent.putExtra("cat_id", 10);
        intent.putExtra("title", categoryProperty.getTitle());
        activity.startActivity(intent);
    }

    /**
     * Opens the conversation list in online mode with a fixed category id and "dashboard" as the
     * source. Type 2011 opens the same activity with isonline false.
     */
    private static void openOnlineConversation(CategoryProperty categoryProperty, Activity activity) {
        Intent intent = new Intent(activity, ConversationList.class);
        intent.putExtra("isonline", true);
        intent.putExtra("from", "dashboard");
        intent.putExtra("catid", 818);
        activity.startActivity(intent);
    }

    /**
     * Always asks MCQClassUtil for design 191, whatever the property's type, so types 7 and 191
     * open the same screen. It sets useImageResId on the clone before passing it along.
     */
    private static void openScreenDesign(CategoryProperty categoryProperty, Activity activity) {
        Class clazz = MCQClassUtil.getScreenDesign(191);
        Intent intent = new Intent(activity, clazz);
        categoryProperty.setUseImageResId(true);
        intent.putExtra("cat_property", categoryProperty);
        activity.startActivity(intent);
    }

    /**
     * A type that getActivityClassForType does not map (null) starts nothing.
     */
    private static void openByType(CategoryProperty categoryProperty, Activity activity) {
        if (categoryProperty == null) {
            return;
        }

        Class targetClass = getActivityClassForType(categoryProperty.getType());
        if (targetClass != null) {
            Intent intent = new Intent(activity, targetClass);
            intent.putExtra("cat_property", categoryProperty);
            activity.startActivity(intent);
        }
    }

    private static void openSubCategoryList(CategoryProperty categoryProperty, Activity activity) {
        AppApplication.getInstance().getEditorialSdk()
                .openCategory(
                        activity,
                        categoryProperty.getCatId(),
                        categoryProperty.getTitle(),
                        categoryProperty.getImageResId(),
                        categoryProperty.isSubCat(),
                        true,
                        categoryProperty.getHost()
                );
    }

    public static Class getCategoryActivityClass(Context context) {
        return CategoryActivity.class;
    }

    /**
     * Maps a category type to its activity class: 7, 19 and 191 go to MCQClassUtil screen designs,
     * 15 and 17 to CategoryListActivity, and 8, 10, 32, 36, 38 and 133 to fixed classes. Every
     * other type returns null.
     */
    private static Class getActivityClassForType(int type) {
        if (type == 7) {
            return MCQClassUtil.getScreenDesign(7);
        }

        if (type == 8) {
            return AdCategoryActivity.class;
        }

        if (type == 10) {
            return PDFListActivity.class;
        }

        if (type != 15 && type != 17) {
            if (type == 19) {
                return MCQClassUtil.getScreenDesign(1009);
            }

            if (type == 32) {
                return DictioneryActivity.class;
            }

            if (type == 36) {
                return WordPowerActivity.class;
            }

            if (type == 38) {
                return PdfBooksActivity.class;
            }

            if (type == 133) {
                return BrowserActivity.class;
            }

            if (type == 191) {
                return MCQClassUtil.getScreenDesign(191);
            }

            return null;
        }

        return CategoryListActivity.class;
    }

    public static CategoryProperty cloneProperty(CategoryProperty categoryProperty) {
        return categoryProperty.getClone();
    }

    /**
     * Needs a login SDK and a completed registration, then needs a network. Each failure returns
     * with at most one toast, and only when all three checks pass does the MCQ SDK open the
     * leaderboard.
     */
    public static void openLeaderboardIfLoggedIn(Activity activity) {
        if (AppApplication.getInstance().getLoginSdk() == null) {
            return;
        }

        if (!AppApplication.getInstance().getLoginSdk().isRegComplete()) {
            showToast(activity, "Please login first");
            return;
        }

        if (isNetworkUnavailable(activity)) {
            showNoInternetToast(activity);
        } else {
            AppApplication.getInstance().getMcqSdk().openLeaderBoard(activity);
        }
    }

    public static void showToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showNoInternetToast(Context context) {
        Toast toast = Toast.makeText(context, "No Internet Connection. ", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void openLoginPage3(Activity activity, boolean hideDetail) {
        if (LoginSdk.getInstance() != null) {
            LoginSdk.getInstance().openLoginPage(activity, hideDetail);
        }
    }

    /**
     * With a null context this falls back to Color.GRAY instead of resolving the resource.
     */
    public static int getColor(int color, Context context) {
        return context != null ? ContextCompat.getColor(context, color) : Color.GRAY;
    }

    /**
     * True only for three fixed category ids, compared exactly.
     */
    public static boolean isPaidCategory(int catId) {
        return catId == 1784 || catId == 7552 || catId == 7533;
    }

    /**
     * Null-safe: a null context or a missing ConnectivityManager counts as not connected. Unlike
     * isNetworkUnavailable, this requires a fully connected network, not one still connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager != null
                ? connectivityManager.getActiveNetworkInfo()
                : null;

        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Hashes each signing certificate with the "SHA" MessageDigest and Base64-encodes it without
     * line breaks. With several signatures only the last hash is kept, and it returns null if the
     * package or algorithm is not found.
     */
    public static String getAppSignatureHash(Context context) {
        String hashKey = null;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hashKey = android.util.Base64.encodeToString(md.digest(), android.util.Base64.NO_WRAP);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        return hashKey;
    }

    /**
     * Tries the market: scheme first and, when no app handles it, falls back to the web store
     * page. The web fallback is not guarded, so if nothing handles it either, startActivity throws
     * ActivityNotFoundException.
     */
    public static void openPdfViewerInPlayStore(Context context) {

        Uri marketUri = Uri.parse("market://details?id=com.google.android.apps.pdfviewer");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isWordPowerCategory(int categoryId) {
        return categoryId == 10;
    }

    /**
     * Returns true when there is no active network, or when the active network is neither
     * connected nor connecting. context must be non-null because getSystemService is called on it
     * directly.
     */
    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        assert cm != null;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return !isConnected;
    }

    public static void showProgressDialog(Context context) {
        BaseUtil.showDialog(context, "Please Wait...", false);
    }

    public static void hideProgressDialog() {
        BaseUtil.hideDialog();
    }

    /**
     * TextUtils.isEmpty already treats null as empty, so this is true for null and "" and false
     * for whitespace such as " ".
     */
    public static boolean isEmptyString(String value) {
        return value == null || TextUtils.isEmpty(value);
    }

    public static String getImageBaseUrl() {
        return "https://learnhub.example/paid/users/images/";
    }

    /**
     * The toast appears even when no clipboard service is available and nothing was copied.
     */
    public static void copyToClipboard(Context context, String title, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(title, text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(context, "Text Copied..", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns null unless the primary clip exists and is described as plain text. Only the first
     * item is read, and an item with null text becomes the string "null" through String.valueOf.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        String pasteData = null;
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            ClipDescription clipDescription = clipboardManager.getPrimaryClipDescription();
            ClipData clipData = clipboardManager.getPrimaryClip();

            if (clipData != null && clipDescription != null &&
                    clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                pasteData = String.valueOf(clipData.getItemAt(0).getText());
            }
        }
        return pasteData;
    }

    public static void setBannerAds(RelativeLayout adViewRight, Activity activity) {
        if (AppApplication.getInstance().getAdsSdk() != null &&
                activity != null) {
            AppApplication.getInstance().getAdsSdk().setAdaptiveBannerAdsOnView(adViewRight, activity);
        }
    }

    /**
     * Detects the target messaging app by whether the package manager has info for its package
     * name.
     */
    private static boolean isWhatsappInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareText(String text, Context context) {
        ConfigUtil.share(context, text);

    }

    /**
     * Shares an image plus an app-download message to one messaging app. With isDefault it inserts
     * a bundled drawable into MediaStore; otherwise it writes bitmap as a JPEG to a temporary file
     * and shares it through FileProvider. Any exception is logged and the share is dropped.
     */
    public static void shareImageToWhatsapp(Context context, boolean isDefault, Bitmap bitmap) {
        try {
            // The message ends with "id=" so that the package name appended further down completes
            // the store link, giving "...details?id=" followed by the package name.
            String message = "Download " + context.getString(R.string.app_name) + " app. " + "\nLink : http://play.google.com/store/apps/details?id=";

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");

            String bitmapPath;
            if (isDefault) {
                Bitmap defaultImage = BitmapFactory.decodeResource(context.getResources(),
                        latest.hindi.english.translator.R.drawable.whatsappimage);
                bitmapPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), defaultImage, "title", null);
            } else {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                // The temporary directory is created only when it is missing. Each call reuses
                // "temporary_file.jpg", so an earlier share's file is overwritten.
                File temDir = FileUtils.getStorageDir(context);
                if (temDir != null && !temDir.exists()) {
                    temDir.mkdir();
                }

                File tempFile = new File(temDir, "temporary_file.jpg");
                try {
                    tempFile.createNewFile();
                    try (FileOutputStream fo = new FileOutputStream(tempFile)) {
                        fo.write(bytes.toByteArray());
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                // The authority must match a provider declared as packageName + ".provider";
                // otherwise getUriForFile throws and the outer catch absorbs it.
                bitmapPath = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", tempFile).toString();
            }

            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the receiving app open the content URI that FileProvider
            // produced.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(bitmapPath));
            share.putExtra(Intent.EXTRA_TEXT, message + context.getPackageName() + " \n \n");
            // The chooser is limited to the single package set on the intent, and without that app
            // only a toast is shown.
            if (isWhatsappInstalled(context)) {
                share.setPackage("com.whatsapp");
                context.startActivity(Intent.createChooser(share, "Share Image"));
            } else {
                Toast.makeText(context, "Please Install Whatsapp", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects each model's id in list order and joins them with commas. For example, ids 4, 9 and
     * 2 give "4,9,2", and an empty list gives "".
     */
    public static String joinCommonModelIds(List<CommonModel> commonModels) {
        List<Integer> ids = new ArrayList<>(commonModels.size());
        for (CommonModel commonModel : commonModels) {
            ids.add(commonModel.getId());
        }

        return joinArray(ids.toArray());
    }

    /**
     * Returns the string "null" for a null array and "" for an empty one; otherwise elements are
     * joined with "," and no trailing comma. For example, [1, 2, 3] gives "1,2,3", and a null
     * element prints as "null".
     */
    public static String joinArray(Object[] objects) {
        if (objects == null) {
            return "null";
        } else {
            int i = objects.length - 1;

            if (i == -1) {
                return "";
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                int j = 0;

                while (true) {
                    stringBuilder.append(String.valueOf(objects[j]));
                    // The loop stops right after appending the last element, before a separator
                    // would be added.
                    if (j == i) {
                        return stringBuilder.toString();
                    }

                    stringBuilder.append(",");
                    ++j;
                }
            }
        }
    }
}
