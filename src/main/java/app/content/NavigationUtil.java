/*
 * Static helpers that turn category, feed and notification items into screen launches, alongside
 * sharing, clipboard, toast, ad and string helpers. openCategory and openServerCategory read an
 * integer type. They either start a screen directly or resolve one through
 * getActivityClassForType, passing the item as the "cat_property" extra. TranslatorCategoryCache
 * supplies icon remaps, host URLs and cached category lists, and openCategoryByTitle uses those
 * lists to feed feed items back into openCategory. PDF requests funnel through downloadPdf and
 * downloadPdfFile to AppDataManager.openPdf. No state is held here; shared state lives in
 * singletons such as TranslatorCategoryCache, ApiManager and AppApplication.
 */
package app.content;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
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
import com.google.gson.reflect.TypeToken;
import com.helper.util.BaseUtil;
import com.helper.util.SocialUtil;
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
import com.pelnerex.learning.advance.activity.NotesMcqPdfActivity;
import com.pelnerex.learning.advance.activity.PDFListActivity;
import com.pelnerex.learning.advance.activity.PdfBooksActivity;
import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.login.LoginSdk;
import com.landelio.util.MCQClassUtil;
import com.video.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.pelnerex.learning.advance.model.CategoryNode;
import com.pelnerex.learning.advance.model.CategoryRecord;
import com.pelnerex.learning.advance.model.CategoryTree;
import com.pelnerex.learning.utils.FileUtils;

import core.ApiManager;
import app.pdf.AppDataManager;
import app.feed.FeedItem;
import app.prefs.AppPrefs;

public class NavigationUtil {

    /**
     * Opens GrammerDescripitionActivity for a notification item, sending its id as "id" and its
     * category id as "cat_id". A null argument or a zero id or category id ends the call without
     * starting anything, and any exception is printed and swallowed.
     */
    public static void openGrammarFromNotification(FeedItem item, Activity activity) {
        try {
            if (activity == null || item == null) return;
            if (item.getId() == 0 || item.getCatId() == 0) return;

            int articleId = item.getId();
            int categoryId = item.getCatId();

            Intent intent = new Intent(activity, GrammerDescripitionActivity.class);
            // REORDER_TO_FRONT brings an instance of the screen already in this task to the front
            // instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("from", "notification");
            intent.putExtra("isFromNotification", true);
            intent.putExtra("id", articleId);
            intent.putExtra("cat_id", categoryId);
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts whatever screen getActivityClassForType returns for the item's type, with the item
     * under "cat_property"; a type with no mapping returns early and nothing opens.
     */
    private static void openPropertyActivity(CategoryProperty item, Activity activity) {
        if (item == null) return;
        Class<?> cls = getActivityClassForType(item.getType());
        if (cls == null) return;
        Intent intent = new Intent(activity, cls);
        intent.putExtra("cat_property", item);
        activity.startActivity(intent);
    }
    /**
     * Looks up a URL in the cache's host map, using the item's title as the key, and opens it in
     * the in-app browser; a missing cache, map, item, title or URL ends the call quietly.
     */
    private static void openMappedLink(CategoryProperty item, Activity activity) {
        if (TranslatorCategoryCache.getInstance() == null
                || TranslatorCategoryCache.getInstance().getHostUrls() == null
                || item == null
                || TextUtils.isEmpty(item.getTitle())) return;
        String url = (String) TranslatorCategoryCache.getInstance().getHostUrls().get(item.getTitle());
        if (!TextUtils.isEmpty(url)) {
            openWebPage(activity, url, item.getTitle());
        }
    }
    /**
     * Sends a fixed category id of 10, the same value isWordPowerCategory tests for, together with
     * the item's title; other item fields are not passed.
     */
    private static void openWordPowerScreen(CategoryProperty item, Activity activity) {
        Intent intent = new Intent(activity, WordPowerActivity.class);
        intent.putExtra("cat_id", 10);
        intent.putExtra("title", item.getTitle());
        activity.startActivity(intent);
    }
    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Banner loading is skipped when ApiManager has no ads SDK or the activity is null;
     * adsContainer itself is passed through unchecked.
     */
    public static void showBannerAd(RelativeLayout adsContainer, Activity activity) {
        if (ApiManager.getInstance().getAdsSDK() != null && activity != null) {
            ApiManager.getInstance().getAdsSDK().setAdaptiveBannerAdsOnView(adsContainer, activity);
        }
    }

    public static boolean isConnected(Context context) {
        return ConfigUtil.isConnected(context);
    }

    public static boolean isNullOrEmpty(String str) {
        return (str == null || TextUtils.isEmpty(str));
    }

    public static boolean isOffline(Context context) {
        return !ConfigUtil.isConnected(context);
    }
    /**
     * Presence is tested by asking PackageManager for the package's info: NameNotFoundException
     * means it is absent, and a successful lookup means it is installed.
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
    /**
     * True for exactly these three ids and false for every other value.
     */
    public static boolean isSpecialCategoryId(int catId) {
        return catId == 1784 || catId == 7552 || catId == 7533;
    }
    public static boolean isWordPowerCategory(int categoryId) {
        return categoryId == 10;
    }
    /**
     * After a 100 ms delay, inflates layoutRes into the container and binds a native ad into it.
     * The no-argument Handler attaches to the calling thread's Looper, so this must run on a
     * thread that has one, normally the main thread. A null layout is checked only when the
     * delayed task runs.
     */
    public static void bindNativeAd(Activity activity, RelativeLayout layout, boolean hasClose, int layoutRes) {
        if (AdsSDK.getInstance() != null) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layout != null) {
                        NativeUnifiedAdsViewHolder holder = NavigationUtil.inflateAdView(layout, layoutRes);
                        NativeAdsUIUtil.bindUnifiedNativeAd(activity, holder, hasClose);
                    }
                }
            }, 100L);

        }
    }

    public static void noOpActivity(Activity activity) {
    }
    /**
     * Main router for category tiles: the item's type picks a screen, and types matched by no
     * branch fall through with no effect. The offline toast does not return, so routing continues
     * even without a connection.
     */
    public static void openCategory(CategoryProperty item, Activity activity) {
        if (isOffline(activity)) {
            showNoInternetToast(activity);
        }

        // The steps below work on the object returned by cloneProperty, so the icon remap is
        // applied to that result rather than through item.
        CategoryProperty property = cloneProperty(item);
        if (property == null || activity == null) return;
        // When the cache's icon map has an entry for the current image res id, the mapped value
        // replaces it; if the map holds 5 mapped to 9, an item with 5 leaves with 9.
        if (TranslatorCategoryCache.getInstance() != null &&
                TranslatorCategoryCache.getInstance().getIconMap().containsKey(property.getImageResId())) {
            property.setImageResId(
                    TranslatorCategoryCache.getInstance().getIconMap().get(property.getImageResId()));
        }

        int t = property.getType();

        // Types 7 and 191 both go to openScreenDesign, which always looks up the screen design for
        // 191.
        if (t == 7 || t == 191) {
            openScreenDesign(property, activity);
            return;
        }
        // Each of these four types has an entry in getActivityClassForType, so
        // openPropertyActivity always finds a screen for them.
        if (t == 8 || t == 15 || t == 17 || t == 38) {
            openPropertyActivity(property, activity);
            return;
        }
        // Types 35, 36, 32, 133 and 192 have dedicated handlers checked before the switch; 36, 32
        // and 133 also have entries in getActivityClassForType but are never looked up there from
        // this method.
        if (t == 35) {
            activity.startActivity(new Intent(activity, PronouncationActivity.class));
            return;
        }
        if (t == 36) {
            openWordPowerScreen(property, activity);
            return;
        }
        if (t == 32) {
            activity.startActivity(new Intent(activity, DictioneryActivity.class));
            return;
        }
        if (t == 133) {
            openMappedLink(property, activity);
            return;
        }
        if (t == 192) {
            openSectionLesson(property, activity);
            return;
        }

        switch (t) {
            case 2001:
                activity.startActivity(new Intent(activity, TodayLessonActivity.class));
                return;
            case 2002:
                activity.startActivity(new Intent(activity, CategoryActivity.class));
                return;
            case 2003:
                openDashboardConversation(property, activity);
                return;
            case 2004:
                openSubjects(property.getId(), property.getTitle(), false, activity);
                return;
            case 2005:
                openOnlineDailyStudy(property.getId(), property.getTitle(), activity);
                return;
            // Types 2005 and 2006 start the same screen with the same extras.
            case 2006:
                openOnlineDailyStudy(property.getId(), property.getTitle(), activity);
                return;
            case 2007:
                activity.startActivity(new Intent(activity, GameOpitionsActivity.class));
                return;
            case 2008:
                activity.startActivity(new Intent(activity, GrammerActivity.class));
                return;
            case 2009:
                activity.startActivity(new Intent(activity, VocabularyActivity.class));
                return;
            case 2010:
                activity.startActivity(new Intent(activity, PhrasesActivity.class));
                return;
            case 2011:

                // Type 2011 opens the conversation list with "isonline" false, while 2003 goes
                // through openDashboardConversation, which sets it true and adds a fixed catid.
                Intent conversationIntent = new Intent(activity, ConversationList.class);
                conversationIntent.putExtra("isonline", false);
                activity.startActivity(conversationIntent);
                return;
        }

    }
    /**
     * Delegates to getClone, so a null item throws here before any later null check is reached.
     */
    public static CategoryProperty cloneProperty(CategoryProperty item) {
        return item.getClone();
    }
    public static void noOpWithId(Activity activity, int id) {
    }
    public static void openLinkInChrome(Context activity, String link) {
        SocialUtil.openLinkInBrowserChrome(activity, link);
    }
    /**
     * Opens url in BrowserActivity only when connected, otherwise shows the no-internet toast;
     * NEW_TASK is added so a non-Activity context can start the screen.
     */
    public static void openWebPage(Context context, String url, String title) {
        if (isConnected(context)) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("title", title);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            showNoInternetToast(context);
        }
    }
    /**
     * Does nothing when LoginSdk has no instance; gotoSignup is forwarded unchanged.
     */
    public static void openLoginPage2(Activity activity, boolean gotoSignup) {
        if (LoginSdk.getInstance() != null) {
            LoginSdk.getInstance().openLoginPage(activity, gotoSignup);
        }
    }
    /**
     * Checks run in order: a missing login SDK does nothing, unfinished registration shows "Please
     * login first", being offline shows the no-internet toast, and only then is the leaderboard
     * opened through the MCQ SDK.
     */
    public static void openLeaderboard(Activity activity) {
        if (AppApplication.getInstance().getLoginSdk() != null) {
            if (!AppApplication.getInstance().getLoginSdk().isRegComplete()) {
                showCenteredToast(activity, "Please login first");
            } else if (isOffline(activity)) {
                showNoInternetToast(activity);
            } else {
                AppApplication.getInstance().getMcqSdk().openLeaderBoard(activity);
            }
        }
    }
    /**
     * openCategory uses this for both 2005 and 2006, passing the property's id as "cat_id".
     */
    private static void openOnlineDailyStudy(int id, String title, Activity activity) {
        Intent intent = new Intent(activity, OnlineDailyStudyActivity.class);
        intent.putExtra("cat_id", id);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
    private static void openSubjects(int cat_id, String title, boolean isDailyStudy, Activity activity) {
        Intent intent = new Intent(activity, SubjectsActivity.class);
        intent.putExtra("classid", cat_id);
        intent.putExtra("title", title);
        // The reopen flag is added only for ids already in PredefinedCategoryIds. Otherwise the extra is
        // absent.
        if (PredefinedCategoryIds.getCategoryIds().contains(cat_id)) {
            intent.putExtra("isSubjectAgainOpen", true);
        }
        // The only call in this file, from openCategory for type 2004, passes false here.
        intent.putExtra("IS_CONTENT_ARTICLE", isDailyStudy);
        activity.startActivity(intent);
    }

    /**
     * Builds the PDF URL from the stored PDF base and hands it to downloadPdf. With base B, id 12
     * and pdf "notes.pdf", the URL is B + "download-pdf/12/notes.pdf". An id of 0 or below drops
     * the id segment, giving B + "download-pdf/notes.pdf".
     */
    public static void downloadSubjectPdf(Activity activity, CategoryProperty property, SubjectModel model, Boolean isAdvance) {
        model.setAdvance(isAdvance);
        String base = AppPrefs.getBaseUrlPdf(activity);
        String url;
        if (model.getId() > 0) {
            url = base + "download-pdf/" + model.getId() + "/" + model.getPdf();
        } else {
            url = base + "download-pdf/" + model.getPdf();
        }
        // The model title serves as both title and file name, isOnline is always false on this
        // path, and isAdvance is inverted into isDownload.
        downloadPdf(activity, model.getId(), model.getTitle(), model.getPdf(),
                url, model.getTitle(), false, !isAdvance);
    }

    public static void downloadPdf(Activity activity, int subjectId, String title,
            String pdfPath, String pdfUrl, String fileName, boolean isOnline, boolean isDownload) {
        // Same as downloadPdfFile with the source tag fixed to "download_pdf".
        downloadPdfFile(activity, subjectId, title, pdfPath, pdfUrl, fileName, isOnline, isDownload, "download_pdf");
    }

    public static void downloadPdfFile(Activity activity, int subjectId, String title,
            String pdfPath, String pdfUrl, String fileName, boolean isOnline, boolean isDownload,
            String from) {
        // Pure pass-through to AppDataManager.openPdf with every argument in the same order.
        AppDataManager.openPdf(activity, subjectId, title, pdfPath, pdfUrl, fileName, isOnline, isDownload, from);
    }
    static NativeUnifiedAdsViewHolder inflateAdView(RelativeLayout adsContainer, int layoutId) {
        // Package-private entry used by bindNativeAd's delayed task.
        return createFullAdViewHolder(adsContainer, layoutId);
    }
    /**
     * Returns the first clip item's text only when the primary clip is described as text/plain. No
     * clipboard service, no primary clip or another MIME type gives null. Because String.valueOf
     * is used, an item with no text yields the string "null" rather than null.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) return null;

        ClipDescription description = clipboardManager.getPrimaryClipDescription();
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && description != null && description.hasMimeType("text/plain")) {
            return String.valueOf(clipData.getItemAt(0).getText());
        }
        return null;
    }
    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText(label, text);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(data);
        }
        // The confirmation toast is shown whether or not a clipboard service was found.
        Toast.makeText(context, "Text Copied..", Toast.LENGTH_SHORT).show();
    }
    public static void showWaitDialog(Context context) {
        BaseUtil.showDialog(context, "Please Wait...", false);
    }
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    public static void shareImage(Context context, Uri uri, String text) {
        String msg = "\nChick here to open : \n" + text;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(Intent.createChooser(intent, "Share With"));
    }
    public static void hideWaitDialog() {
        BaseUtil.hideDialog();
    }
    public static void shareApp(String str, Context context) {
        ConfigUtil.share(context, str);
    }

    /**
     * The query value joins article id, category id and a download flag with commas. The flag is 0
     * when isPremiumPlaceholder is true and 1 otherwise, so (42, 7, false) ends in
     * "article=42,7,1".
     */
    public static String buildArticleUrl(int articleId, int catId, boolean isPremiumPlaceholder) {
        int download = isPremiumPlaceholder ? 0 : 1;
        return "https://www.study-portal.example/gkcurrentaffairs?article="
                + articleId + "," + catId + "," + download;
    }
    /**
     * Shares text, a newline, then "Open Article: " and the link from buildArticleUrl as plain
     * text through a chooser.
     */
    public static void shareArticle(Context context, String text, int articleId, int catId, boolean isPremiumPlaceholder) {
        String link = buildArticleUrl(articleId, catId, isPremiumPlaceholder);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, (text + "\n") + ("Open Article: " + link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "Share With Fiends"));
    }

    // Maps a category type to the screen that shows it; null when there is none.
    private static Class<?> getActivityClassForType(int t) {
        // Types are tested in order and each returns at its first match. Types 191, 19 and 7 ask
        // MCQClassUtil for a screen, and 19 is looked up under 1009 rather than its own value.
        if (t == 36) return WordPowerActivity.class;
        if (t == 32) return DictioneryActivity.class;
        if (t == 133) return BrowserActivity.class;
        if (t == 191) return MCQClassUtil.getScreenDesign(191);
        if (t == 19) return MCQClassUtil.getScreenDesign(1009);
        if (t == 38) return PdfBooksActivity.class;
        if (t == 15 || t == 17) return CategoryListActivity.class;
        if (t == 10) return PDFListActivity.class;
        if (t == 8) return AdCategoryActivity.class;
        if (t == 7) return MCQClassUtil.getScreenDesign(7);
        return null;
    }
    /**
     * Shares an image with a download-link message, aimed at the app whose package
     * isWhatsappInstalled checks. When isBitmap is true the bundled share drawable is used and
     * bitmap is ignored; otherwise bitmap is written to a file and shared through FileProvider.
     * Any exception is printed and swallowed.
     */
    public static void shareBitmapToWhatsapp(Context context, boolean isBitmap, Bitmap bitmap) {
        try {
            CharSequence label = context.getString(R.string.app_name);
            // The store link ends at "id=", and the package name is appended when the text extra
            // is set below.
            String DownloadUrl = "Download " + label + " app. \nLink : http://play.google.com/store/apps/details?id=";

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String imagePath;
            if (isBitmap) {
                Bitmap defaultShareBitmap = BitmapFactory.decodeResource(context.getResources(),
                        latest.hindi.english.translator.R.drawable.whatsappimage);
                // insertImage stores the drawable in the MediaStore and returns its content URI as
                // a string, which Uri.parse turns back into a Uri below.
                imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        defaultShareBitmap, "title", (String) null);
            } else {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Full-quality JPEG bytes are held in memory first and then written to the file in
                // one call.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                File wallpaperDirectory = FileUtils.getStorageDir(context);
                // mkdir creates only the last directory level; if the parent is missing, creating
                // the file below throws and the IOException branch ends the share.
                if (wallpaperDirectory != null && !wallpaperDirectory.exists()) {
                    wallpaperDirectory.mkdir();
                }

                // The same fixed file name is used on every call, so each share overwrites the
                // previous image.
                File file = new File(wallpaperDirectory, "temporary_file.jpg");
                try {
                    file.createNewFile();
                    try (FileOutputStream fo = new FileOutputStream(file)) {
                        fo.write(bytes.toByteArray());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared in the manifest or getUriForFile throws.
                imagePath = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file).toString();
            }

            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the receiving app open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
            shareIntent.putExtra(Intent.EXTRA_TEXT, DownloadUrl + context.getPackageName() + " \n \n");

            // Without the target app only a long toast is shown; with it, setPackage limits the
            // chooser to that app.
            if (isWhatsappInstalled(context)) {
                shareIntent.setPackage("com.whatsapp");
                context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {
                Toast.makeText(context, "Please Install Whatsapp",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void showCenteredToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    /**
     * Ignores its context and always returns CategoryActivity; openServerCategory compares
     * resolved classes against it.
     */
    public static Class<?> getCategoryActivityClass(Context paramContext) {
        return CategoryActivity.class;
    }
    public static void showNoInternetToast(Context context) {
        // Same centered short toast as showCenteredToast, with a fixed message.
        Toast toast = Toast.makeText(context, "No Internet Connection. ", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    public static int getColorFromRes(int paramInt, Context paramContext) {
        if (paramContext != null)
            return ContextCompat.getColor(paramContext, paramInt);
        // Without a context the colour is gray.
        return Color.GRAY;
    }
    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Collects each model's id in list order and joins them with commas; ids 3, 5 and 8 give
     * "3,5,8".
     */
    public static String joinIds(List<CommonModel> dataList) {
        ArrayList<Integer> iDList = new ArrayList(dataList.size());
        for (CommonModel model : dataList)
            iDList.add(Integer.valueOf(model.getId()));
        return joinWithComma(iDList.toArray());
    }
    /**
     * Null gives the string "null", an empty array gives "", and otherwise elements are joined by
     * commas through String.valueOf, so a null element appears as "null".
     */
    public static String joinWithComma(Object[] array) {
        if (array == null)
            return "null";
        int iMax = array.length - 1;
        if (iMax == -1)
            return "";
        StringBuilder joinedString = new StringBuilder();
        int i = 0;
        // The loop returns right after appending the last element, so no trailing comma is
        // written: for length 3, commas follow indexes 0 and 1 only.
        while (true) {
            joinedString.append(String.valueOf(array[i]));
            if (i == iMax)
                return joinedString.toString();
            joinedString.append(",");
            i++;
        }
    }
    /**
     * Reads a meta-data entry from this package's manifest and returns its toString; a missing key
     * or a NameNotFoundException gives "".
     */
    public static String getMetaDataValue(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            Object value = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
            if (value != null) {
                return value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Inflates without a parent, then clears the container so it holds only the new ad view; the
     * holder is built over the container, not over the inflated view.
     */
    private static NativeUnifiedAdsViewHolder createFullAdViewHolder(RelativeLayout adsContainer, int layoutId) {
        View adView = LayoutInflater.from(
                adsContainer.getContext()).inflate(layoutId, null, false);
        adsContainer.removeAllViews();
        adsContainer.addView(adView);

        return new NativeUnifiedAdsFullViewHolder(adsContainer);
    }
    /**
     * Builds a CategoryTree from a server record, taking the parent id from the property. When raw
     * data is present, Gson parses it as a JSON list of CategoryNode, which becomes the
     * subcategories; malformed JSON makes Gson throw to the caller.
     */
    private static CategoryTree buildServerData(CategoryRecord item, CategoryProperty item1) {
        CategoryTree serverData = new CategoryTree();
        serverData.setId(item.getCategoryId());
        serverData.setParentId(item1.getId());
        serverData.setTitle(item.getCategoryName());
        serverData.setImage(item.getImageUrl());
        serverData.setCategoryType(item.getCategoryType());
        if (!isNullOrEmpty(item.getRawData())) {
            List<CategoryNode> categoryDatas = (List<CategoryNode>) ConfigManager.getGson().fromJson(item
                                                                                                             .getRawData(),
                    (new TypeToken<List<CategoryNode>>() {
                    }).getType());
            serverData.setSubcategories(categoryDatas);
        }
        return serverData;
    }
    /**
     * Routes a server category record by its category type, with item1 as the parent property;
     * types 7, 11, 15, 17, 8, 10 and 4 have branches and any other type does nothing. As in
     * openCategory, the offline toast does not stop routing.
     */
    public static void openServerCategory(Activity activity, List<CategoryTree> allServerData, CategoryRecord item, CategoryProperty item1, String str, int n) {
        if (activity != null && NavigationUtil.isOffline(activity)) {
            NavigationUtil.showNoInternetToast(activity);
        }
        if (item.getCategoryType() == 7) {
            // Type 7 gets a new property carrying only the record's id, name and images, plus
            // item1's subCat, host and seeAnswer settings.
            CategoryProperty property = new CategoryProperty();
            property.setId(item.getCategoryId());
            property.setTitle(item.getCategoryName());
            property.setImageResId(item.getCategoryImage());
            property.setImageUrl(item.getImageUrl());
            property.setSubCat(item1.isSubCat());
            property.setHost(item1.getHost());
            property.setSeeAnswer(item1.isSeeAnswer());
            Intent intent = new Intent(activity, NavigationUtil.getActivityClassForType(item
                                                                                                .getCategoryType()));
            intent.putExtra("cat_property", property);
            if (activity != null)
                activity.startActivity(intent);
        } else if (item.getCategoryType() == 11) {
            Intent intent = new Intent(activity, NotesMcqPdfActivity.class);
            // The prebuilt tree at index n is used when the list has more than n entries;
            // otherwise one is built from the record, so n of 3 with a list of size 3 falls back
            // to buildServerData.
            if (allServerData != null && allServerData.size() > n) {
                intent.putExtra("cat_server_data", allServerData.get(n));
            } else {
                intent.putExtra("cat_server_data", buildServerData(item, item1));
            }
            // Unlike the other branches, type 11 passes item1 itself and sends str as the "image"
            // extra.
            intent.putExtra("cat_property", item1);
            intent.putExtra("image", str);
            if (activity != null)
                activity.startActivity(intent);
        } else if (item.getCategoryType() == 15 || item.getCategoryType() == 17) {
            try {
                // Types 15 and 17 start from item1's clone, so parent settings such as host carry
                // over while id, title, type and image URL come from the record; exceptions are
                // printed and swallowed.
                CategoryProperty property = item1.getClone();
                property.setId(item.getCategoryId());
                property.setTitle(item.getCategoryName());
                property.setType(item.getCategoryType());
                property.setImageUrl(item.getImageUrl());
                Intent intent = new Intent(activity, NavigationUtil.getActivityClassForType(item
                                                                                                    .getCategoryType()));
                intent.putExtra("cat_property", property);
                if (activity != null)
                    activity.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (item.getCategoryType() == 8 || item.getCategoryType() == 10) {
            try {
                CategoryProperty property = item1.getClone();
                property.setId(item.getCategoryId());
                property.setTitle(item.getCategoryName());
                property.setType(item.getCategoryType());
                property.setImageUrl(item.getImageUrl());
                // Same copying as the branch above, except that subCat is forced off.
                property.setSubCat(false);
                Class<?> activityClassForType = getActivityClassForType(item.getCategoryType());
                if (activityClassForType == NavigationUtil.getCategoryActivityClass(activity))
                    property.setDate(true);
                Intent intent = new Intent(activity, activityClassForType);
                intent.putExtra("cat_property", property);
                if (activity != null)
                    activity.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (item.getCategoryType() == 4) {
            // Type 4 reaches an empty method, so nothing opens.
            NavigationUtil.noOpActivity(activity);
        }
    }

    public static ColorStateList getTabColorStateList(Context ctx) {
        // State sets are matched in order: a selected tab gets the accent color and any other
        // state gets the hide color.
        int[][] states = {{android.R.attr.state_selected}, {-android.R.attr.state_selected}};
        int[] colors = {ContextCompat.getColor(ctx, com.midanix.R.color.colorAccent),
                ContextCompat.getColor(ctx, latest.hindi.english.translator.R.color.view_hide_color)};
        return new ColorStateList(states, colors);
    }

    public static String getPdfFileName(String pdfPath) {
        // Returns the last path segment without its extension, so "books/unit1.pdf" gives "unit1"
        // and "a/b.c.pdf" gives "b.c". Empty paths, paths with no slash and names not ending in
        // .pdf (case-insensitively) give "error.pdf", which keeps its extension, unlike the other
        // results.
        if (TextUtils.isEmpty(pdfPath) || !pdfPath.toLowerCase().endsWith(".pdf") || !pdfPath.contains("/"))   return "error.pdf";
        int slash = pdfPath.lastIndexOf('/');
        int dot = pdfPath.lastIndexOf('.');
        return pdfPath.substring(slash + 1, dot);
    }

    public static String getPdfDownloadBaseUrl(Context context) {
        // Appends the download-pdf API path to the API URL stored in AppPrefs.
        return AppPrefs.getApiUrl(context) + "api/v7/download-pdf/";
    }
    public static String getUserImageBaseUrl() {
        return "https://study-portal.example/paid/users/images/";
    }
    public static ColorStateList getDisabledColorState(Context context) {
        // Returns null in day mode, so only night mode gets a tint, built from the hide color.
        if (AppPrefs.isDayMode(context)) {
            return null;
        }
        return ColorStateList.valueOf(ContextCompat.getColor(context, latest.hindi.english.translator.R.color.view_hide_color));
    }

    private static void openDashboardConversation(CategoryProperty item, Activity activity) {
        // Opens the online conversation list tagged as coming from the dashboard, with the fixed
        // catid 818 whatever item holds.
        Intent conversationIntent = new Intent(activity, ConversationList.class);
        conversationIntent.putExtra("isonline", true);
        conversationIntent.putExtra("from", "dashboard");
        conversationIntent.putExtra("catid", 818);
        activity.startActivity(conversationIntent);
    }
    private static void openSectionLesson(CategoryProperty item, Activity activity) {
        // Hands the item's category id, title, image res id, subCat flag and host to the editorial
        // SDK, with the remaining flag always true.
        AppApplication.getInstance().getEditorialSdk().openCategory(activity, item.getCatId(),
                item.getTitle(), item.getImageResId(), item.isSubCat(), true, item.getHost());
    }
    private static void openScreenDesign(CategoryProperty item, Activity activity) {
        Class<?> screenDesign = MCQClassUtil.getScreenDesign(191);
        Intent intent = new Intent(activity, screenDesign);
        // The flag is set on the item before it is put in the intent, so the target screen
        // receives it set.
        item.setUseImageResId(true);
        intent.putExtra("cat_property", item);
        activity.startActivity(intent);
    }

    public static void noOpWithItem(FeedItem feedItem, Activity activity) {
    }
    public static void openLinkInExternalBrowser(FeedItem feedItem, Activity activity) {
        // Items with a null or empty URL are skipped; this path uses SocialUtil's browser-app
        // helper and passes the title, while openLinkFromItem uses openLinkInChrome without it.
        if (!NavigationUtil.isNullOrEmpty(feedItem.getUrl())) {
            SocialUtil.openLinkInBrowserApp(activity, feedItem.getUrl(), feedItem.getTitle());
        }
    }
    public static void openLinkFromItem(FeedItem feedItem, Activity activity) {
        if (!NavigationUtil.isNullOrEmpty(feedItem.getUrl())) {
            NavigationUtil.openLinkInChrome(activity, feedItem.getUrl());
        }
    }
    public static void openArticleFromItem(FeedItem feedItem, Activity activity) {
        try {
            if (activity == null || feedItem == null) return;
            if (feedItem.getId() == 0 || feedItem.getCatId() == 0) return;
            // Same guards as openGrammarFromNotification, then delegates to the NavigationUtil in
            // com.jalvera.util with the host key "translater_host".
            com.jalvera.util.NavigationUtil.openEditorialById(activity, feedItem.getId(), feedItem.getCatId(), true, "translater_host");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Finds the cached category list keyed by clazz and the trimmed title, picks the entry at the
     * item's position and routes it through openCategory. A missing list, a position past the end
     * or a null entry does nothing; position 2 needs at least three entries.
     */
    public static void openCategoryByTitle(FeedItem feedItem, Activity activity, Class<?> clazz) {
        try {
            if (activity == null || feedItem == null || NavigationUtil.isNullOrEmpty(feedItem.getTitle())) return;
            String string = feedItem.getTitle().trim();
            int n = feedItem.getPosition();
            List<CategoryProperty> categoryList = TranslatorCategoryCache.getInstanceWithContext(activity).getCategories().get(TranslatorCategoryCache.categoryKey(clazz, string));
            if (categoryList != null && categoryList.size() > n) {
                CategoryProperty item = categoryList.get(n);
                if (item != null) {
                    NavigationUtil.openCategory(item, activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
