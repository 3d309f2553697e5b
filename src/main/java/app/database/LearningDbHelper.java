/*
 * Singleton data layer over the inherited SQLite handle `database`, storing and reading
 * categories, articles, books and notifications. Sync methods upsert server data:
 * `saveArticleLinks` first creates untitled article rows, `getArticleIds` lists those ids, and
 * `saveRemoteArticles` later fills them in. Loader methods read rows into model objects, check
 * them against the cached-file list from `FileUtils`, and interleave ad placeholder models before
 * replacing the caller's list in place. Notification methods reopen `database` through `openDb`
 * when it has been closed, because other code may close the shared handle. Every `updated_at`
 * value for notifications is treated as epoch milliseconds.
 */
package app.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.midanix.BaseAdModelClass;
import com.helper.util.Logger;
import com.pelnerex.learning.advance.model.Category;
import com.pelnerex.learning.model.NotificationItem;
import com.pelnerex.learning.model.SubjectModel;

import app.content.NavigationUtil;

import com.pelnerex.learning.utils.FileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.catalog.ClassNameRegistry;

import com.pelnerex.learning.advance.model.CategoryRecord;
import com.pelnerex.learning.advance.model.ItemRef;
import com.pelnerex.learning.advance.model.AdBannerConfig;
import com.pelnerex.learning.advance.model.AdInterstitialConfig;
import com.pelnerex.learning.advance.model.PdfContent;
import com.pelnerex.learning.advance.model.Content;
import com.pelnerex.learning.advance.model.CategoryNode;
import com.pelnerex.learning.advance.model.CategoryTree;

public class LearningDbHelper extends LearningDatabaseHelper {
    /**
     * Column and table names are public and static so other classes can build selections and pass
     * column names to `updateArticleField`.
     */
    public static String titleColumn2 = "title";
    /**
     * Holds the single instance created lazily by `getInstance`.
     */
    private static LearningDbHelper instance;
    public static String idColumn2 = "id";
    public static String catIdColumn = "cat_id";
    public static String subCatIdColumn = "sub_cat_id";
    public static String isReadColumn = "is_read";
    public static String isFavColumn = "is_fav";
    /**
     * Created on first use by `formatDate` and reused for every later notification.
     */
    private SimpleDateFormat dateFormat;
    private String subCatNameColumn = "sub_cat_name";
    private String descriptionColumn = "description";
    private String dateColumn = "date";
    private String readDetailsColumn = "read_details";
    private String applyOnlineColumn = "apply_online";
    public String articleTable = "article_data";
    private String categoryTable = "category_list";
    private String imageColumn = "image";
    private String pdfColumn2 = "pdf";
    private String updatedAtColumn2 = "updated_at";
    private String isDownloadedColumn = "is_dwonload";
    private String subjectIdColumn2 = "subject_id";
    private String bookIdColumn = "id";
    private String classIdColumn2 = "class_id";
    private String bookTitleColumn = "title";
    private String subjectTable = "subjects";
    /**
     * Indexed by month number minus one in `formatDisplayDate`, so a month part of "05" maps to
     * index 4, "May".
     */
    public String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private LearningDbHelper(Context context) {
        super(context);
    }

    /**
     * Returns the same article table for every category id, so all categories share one table and
     * are told apart by the `cat_id` column.
     */
    private String getArticleTable(int categoryId) {
        return this.articleTable;
    }

    /**
     * Builds the "id/file" description that `isInDownloadList` later splits on the slash.
     */
    private String joinPath(String first, String second) {
        return first + "/" + second;
    }

    /**
     * Formats epoch milliseconds with the pattern "dd MMM yyyy | hh:mm a", using the device's
     * default locale and time zone.
     */
    private String formatDate(long time) {
        if (this.dateFormat == null) {
            this.dateFormat = new SimpleDateFormat("dd MMM yyyy | hh:mm a");
        }

        return this.dateFormat.format(new Date(time));
    }

    /**
     * Returns article rows newest first by id, or null if the query throws, so callers must check
     * for null. The clause `title!='NULL'` also drops rows whose title is SQL NULL, because a
     * comparison with NULL is never true; this hides the placeholder rows inserted by
     * `saveArticleLinks`.
     */
    private Cursor queryArticles(String selection, int categoryId) {
        try {
            // A caller filter is appended with AND so that the title condition always applies.
            if (!NavigationUtil.isNullOrEmpty(selection)) {
                selection = " AND " + selection;
            }

            return database.query(this.getArticleTable(categoryId), null, titleColumn2 + "!='NULL'" + selection, null, null, null, idColumn2 + " DESC");
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance. It keeps the application
     * context so the singleton does not hold on to a short-lived Activity context.
     */
    public static synchronized LearningDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LearningDbHelper(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Upsert keyed on the pair (`cat_id` = parent id, `sub_cat_id` = id): it updates a matching
     * row or inserts a new one, and logs write failures instead of throwing them.
     */
    private void saveCategory(Category bean) {
        String selection = catIdColumn + "=" + bean.getParentId() + " AND " + subCatIdColumn + "=" + bean.getId();
        Cursor cursor = database.query(this.categoryTable, null, selection, null, null, null, null);
        ContentValues values = new ContentValues();
        values.put(catIdColumn, bean.getParentId());
        values.put(subCatIdColumn, bean.getId());
        values.put(this.subCatNameColumn, bean.getTitle());
        values.put(this.imageColumn, bean.getImage());
        // The query only checks whether the row exists, so it is closed before the write either
        // way.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            cursor.close();
            try {
                database.update(this.categoryTable, values, selection, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            cursor.close();

            try {
                database.insertOrThrow(this.categoryTable, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * List indexes where `loadSubjectArticles` puts an ad model, so there are at most two ads per
     * list.
     */
    private boolean isSpecialViewType(int position) {
        return position == 2 || position == 12;
    }

    /**
     * Expects a path of the form "id/file" as built by `joinPath` and checks whether the second
     * segment is among the downloaded names. For "42/notes.pdf" it looks up "notes.pdf". An empty
     * or null path, an empty list, or a path with no slash gives false.
     */
    private boolean isInDownloadList(List<String> downloads, String path) {
        if (!NavigationUtil.isNullOrEmpty(path) && downloads != null) {
            try {
                if (downloads.size() > 0) {
                    String[] parts = path.split("/");
                    if (parts.length >= 2) {
                        return downloads.contains(parts[1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Removes every empty paragraph made of a non-breaking space, so it does not render as a blank
     * line.
     */
    private String stripEmptyParagraphs(String html) {
        if (html.contains("<p>&nbsp;</p>")) {
            html = html.replaceAll("<p>&nbsp;</p>", "");
        }

        return html;
    }

    /**
     * With `limitAds` false an ad fits at every slot. With `limitAds` true only the first ad is
     * allowed, because `adCount` becomes 1 after it.
     */
    private boolean needsAdSlot(boolean limitAds, int adCount) {
        return !limitAds || adCount < 1;
    }

    /**
     * Runs a caller-written selection on the category table. For the image, a stored URL comes
     * first, then the next unused entry of `images`, then `defaultImage`. With two fallback images
     * and four rows where only the first has a URL, rows two and three get `images[0]` and
     * `images[1]`, and row four gets the default. Exceptions are logged, and whatever was
     * collected up to that point is returned.
     */
    public ArrayList<CategoryRecord> getCategories(String selection, int[] images, int defaultImage) {
        ArrayList list = new ArrayList();

        try {
            Cursor cursor = database.query(this.categoryTable, null, selection, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                list.clear();
                int imageIndex = 0;

                do {
                    CategoryRecord item = new CategoryRecord();
                    item.setCategoryName(cursor.getString(cursor.getColumnIndex(this.subCatNameColumn)));
                    item.setCategoryId(cursor.getInt(cursor.getColumnIndex(subCatIdColumn)));
                    String imageUrl = cursor.getString(cursor.getColumnIndex(this.imageColumn));
                    if (!NavigationUtil.isNullOrEmpty(imageUrl)) {
                        item.setImageUrl(imageUrl);
                    } else if (images != null && images.length > imageIndex) {
                        item.setCategoryImage(images[imageIndex]);
                        ++imageIndex;
                    } else {
                        item.setCategoryImage(defaultImage);
                    }

                    list.add(item);
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Expects a "yyyy-MM-dd" value, optionally followed by whitespace and a time, and returns "dd
     * Mon yyyy". Only the first whitespace token is used. Input with fewer than three dash parts,
     * or a month outside 1 to 12, throws instead of returning. Null or empty input is returned
     * unchanged.
     */
    public String formatDisplayDate(String date) {
        if (date != null && !TextUtils.isEmpty(date)) {
            String[] parts = date.split("\\s+");
            date = parts[0];
            if (date.contains(" ")) {
                date = date.split(" ")[0];
            }

            parts = date.split("-");
            date = (new StringBuilder(parts[2])).append(" ").append(this.monthNames[Integer.parseInt(parts[1]) - 1]).append(" ").append(parts[0]).toString();
        }

        return date;
    }

    /**
     * First deletes by UUID. If that removes no row and a positive `notificationId` is given, it
     * deletes by `notification_id` instead. Returns true only when at least one row was deleted.
     */
    public boolean deleteNotification(String uuid, int notificationId) {
        int deleted = 0;

        deletion:
        {
            try {
                if (!database.isOpen()) {
                    database = LearningDatabaseHelper.openDb();
                }

                if (!TextUtils.isEmpty(uuid)) {
                    deleted = database.delete(this.notificationDataTable, uuidColumn + "=?", new String[]{uuid});
                }

                if (deleted < 1 && notificationId > 0) {
                    deleted = database.delete(this.notificationDataTable, "notification_id=" + notificationId, null);
                }
                // The success path leaves the labeled block here. Only an exception reaches the
                // reset below, so a failure always returns false.
                break deletion;
            } catch (Exception e) {
                e.printStackTrace();
            }

            deleted = 0;
        }

        boolean result = false;
        if (deleted > 0) {
            result = true;
        }

        return result;
    }

    /**
     * Builds the list of downloaded books across all subjects. Each book whose pdf name is among
     * the cached files gets a running number, plus a subject name and class name from the
     * `subjects` table. If the book has no subject row, its class is looked up directly by subject
     * id, and the book is left out when no class map has that key. Books that are not downloaded
     * are never added. `books` is replaced only when the table has rows.
     */
    public void loadBooksAdvance(Context context, boolean limitAds, ArrayList<SubjectModel> books) {
        ArrayList result = new ArrayList();
        List downloads = FileUtils.listCachedFiles(context);
        Cursor cursor = database.query("books_advance", null, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int itemCount = 0;
            int adCount = 0;
            int counter = 0;
            rows:
            do {
                SubjectModel model = new SubjectModel();
                model.setId(cursor.getInt(cursor.getColumnIndex(this.bookIdColumn)));
                model.setTitle(cursor.getString(cursor.getColumnIndex(this.bookTitleColumn)));
                model.setPdf(cursor.getString(cursor.getColumnIndex(this.pdfColumn2)));
                model.setUpdatedAt(cursor.getString(cursor.getColumnIndex(this.updatedAtColumn2)));
                int subjectId = cursor.getInt(cursor.getColumnIndex(this.subjectIdColumn2));
                // The counter increases before the class lookup, so a book that is skipped later
                // still uses up a number and leaves a gap in the numbering.
                if (downloads != null && downloads.size() > 0 && downloads.contains(model.getPdf())) {
                    ++counter;
                    model.setCounter("" + counter);
                    Cursor subjectCursor = database.query(this.subjectTable, null, this.bookIdColumn + " = " + subjectId, null, null, null, null);
                    int classId;
                    if (subjectCursor != null && subjectCursor.getCount() > 0) {
                        subjectCursor.moveToFirst();
                        classId = subjectCursor.getInt(subjectCursor.getColumnIndex(this.classIdColumn2));
                        model.setSubjectName(subjectCursor.getString(subjectCursor.getColumnIndex(titleColumn2)));
                        subjectCursor.close();
                        // Every class map is scanned and a later map that has the same key
                        // overwrites the earlier name, so the last match wins.
                        Iterator entries = ClassNameRegistry.getClassNames().entrySet().iterator();

                        while (entries.hasNext()) {
                            Map.Entry entry = (Map.Entry) entries.next();
                            System.out.println(entry.getKey() + " = " + entry.getValue());
                            Map classNames = (Map) entry.getValue();
                            if (classNames.containsKey(classId)) {
                                model.setClassName((String) classNames.get(classId));
                            }
                        }

                        model.setisDownloaded(true);
                        result.add(model);
                        // Insert an ad placeholder every 8 items
                        if (itemCount % 8 == 0 && this.needsAdSlot(limitAds, adCount)) {
                            ++adCount;
                            model = new SubjectModel();
                            model.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            model.setId(cursor.getInt(cursor.getColumnIndex(this.bookIdColumn)));
                            result.add(model);
                            itemCount = 1;
                        } else {
                            ++itemCount;
                        }
                    } else {
                        if (subjectCursor != null) {
                            subjectCursor.close();
                        }
                        // No subject row: fall back to the class name registry, skip the book if it is unknown
                        Iterator entries = ClassNameRegistry.getClassNames().entrySet().iterator();
                        // In this branch `subjectId` itself is used as the key in the class maps.
                        LinkedHashMap classNames;
                        do {
                            if (!entries.hasNext()) {
                                // Inside a do-while, `continue` jumps to the `moveToNext`
                                // condition of the outer loop, so this book is dropped and the
                                // next row is read.
                                continue rows;
                            }

                            classNames = (LinkedHashMap) ((Map.Entry) entries.next()).getValue();
                        } while (classNames == null || !classNames.containsKey(subjectId));

                        model.setClassName((String) classNames.get(subjectId));
                        model.setisDownloaded(true);
                        model.setSubjectName("");
                        result.add(model);
                    }
                }
            } while (cursor.moveToNext());

            books.clear();
            books.addAll(result);
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Loads one subject's books, newest first. In full mode, every book is added with its download
     * flag, and an ad model comes before books 1, 9, 17 and so on. In `downloadedOnly` mode, only
     * books whose pdf is cached are added, and each ad follows a book, using the same every-eight
     * rule. `counter` increases for every row, so in `downloadedOnly` mode the numbers of shown
     * books can have gaps.
     */
    @SuppressLint("Recycle")
    public void loadBooksBySubject(Context context, boolean limitAds, ArrayList<SubjectModel> books, int subjectId, boolean downloadedOnly) {
        ArrayList result = new ArrayList();
        List downloads = FileUtils.listCachedFiles(context);
        Cursor cursor = database.query("books_advance", null, this.subjectIdColumn2 + " = " + subjectId, null, null, null, this.bookIdColumn + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int counter = 0;
            int itemCount = 0;
            int adCount = 0;

            do {
                if (!downloadedOnly) {
                    // Insert an ad placeholder every 8 items
                    if (itemCount % 8 == 0 && this.needsAdSlot(limitAds, adCount)) {
                        ++adCount;
                        SubjectModel adModel = new SubjectModel();
                        adModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
                        adModel.setId(cursor.getInt(cursor.getColumnIndex(this.bookIdColumn)));
                        result.add(adModel);
                        itemCount = 1;
                    } else {
                        ++itemCount;
                    }
                }

                ++counter;
                SubjectModel model = new SubjectModel();
                model.setId(cursor.getInt(cursor.getColumnIndex(this.bookIdColumn)));
                model.setCounter("" + counter);
                model.setTitle(cursor.getString(cursor.getColumnIndex(this.bookTitleColumn)));
                model.setPdf(cursor.getString(cursor.getColumnIndex(this.pdfColumn2)));
                model.setUpdatedAt(cursor.getString(cursor.getColumnIndex(this.updatedAtColumn2)));
                if (downloadedOnly) {
                    if (downloads != null && downloads.size() > 0 && downloads.contains(model.getPdf())) {
                        model.setisDownloaded(true);
                        result.add(model);
                        if (itemCount % 8 == 0 && this.needsAdSlot(limitAds, adCount)) {
                            ++adCount;
                            model = new SubjectModel();
                            model.setModelId(BaseAdModelClass.MODEL_ID_AD);
                            model.setId(cursor.getInt(cursor.getColumnIndex(this.bookIdColumn)));
                            result.add(model);
                            itemCount = 1;
                        } else {
                            ++itemCount;
                        }
                    }
                } else {
                    if (downloads != null && downloads.size() > 0) {
                        model.setisDownloaded(downloads.contains(model.getPdf()));
                    } else {
                        model.setisDownloaded(false);
                    }

                    result.add(model);
                }
            } while (cursor.moveToNext());

            books.clear();
            books.addAll(result);
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Lists a parent's subcategories ordered by `sub_cat_id`. Stored image URLs are ignored here,
     * and the images come only from `images` in order, then `defaultImage` once those run out.
     */
    public ArrayList<CategoryRecord> getCategoriesByParent(int parentId, int[] images, int defaultImage) {
        Cursor cursor = database.query(this.categoryTable, null, catIdColumn + "=" + parentId, null, null, null, subCatIdColumn + " ASC");
        ArrayList list = new ArrayList();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int imageIndex = 0;

            do {
                CategoryRecord item = new CategoryRecord();
                item.setCategoryId(cursor.getInt(cursor.getColumnIndex(subCatIdColumn)));
                item.setCategoryName(cursor.getString(cursor.getColumnIndex(this.subCatNameColumn)));
                if (images != null && images.length > imageIndex) {
                    item.setCategoryImage(images[imageIndex]);
                    ++imageIndex;
                } else {
                    item.setCategoryImage(defaultImage);
                }

                list.add(item);
            } while (cursor.moveToNext());
        }

        // Unlike the helpers that check for null first, this close assumes the query always
        // returns a cursor.
        cursor.close();
        return list;
    }

    /**
     * `sortOrder` is joined directly onto the word "ranking", so it must begin with a space, such
     * as " DESC". Without the space the clause would name a different column. A stored image name
     * is turned into a URL by adding `imageBaseUrl` in front of it.
     */
    public ArrayList<CategoryRecord> getRankedCategories(int parentId, int[] images, int defaultImage, String imageBaseUrl, String sortOrder) {
        Cursor cursor = database.query(this.categoryTable, null, catIdColumn + "=" + parentId, null, null, null, "ranking" + sortOrder);
        ArrayList list = new ArrayList();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int imageIndex = 0;

            do {
                CategoryRecord item = new CategoryRecord();
                item.setCategoryId(cursor.getInt(cursor.getColumnIndex(subCatIdColumn)));
                item.setRanking(cursor.getInt(cursor.getColumnIndex("ranking")));
                item.setCategoryType(cursor.getInt(cursor.getColumnIndex("categoryType")));
                item.setCategoryName(cursor.getString(cursor.getColumnIndex(this.subCatNameColumn)));
                String image = cursor.getString(cursor.getColumnIndex(this.imageColumn));
                if (!NavigationUtil.isNullOrEmpty(image)) {
                    item.setImageUrl(imageBaseUrl + image);
                } else if (images != null && images.length > imageIndex) {
                    item.setCategoryImage(images[imageIndex]);
                    ++imageIndex;
                } else {
                    item.setCategoryImage(defaultImage);
                }

                list.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Fills `articles` with article models and inserts ad models between them. It returns the list
     * index of the article whose id equals `selectedId`, counting ads, or 0 when that article is
     * not present or there are no rows. `articles` is left unchanged when nothing is found.
     */
    public int loadArticles(ArrayList<AdBannerConfig> articles, String selection, int selectedId, int categoryId, boolean keepRawHtml) {
        ArrayList result = new ArrayList();
        Cursor cursor = this.queryArticles(selection, categoryId);
        int position = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int sinceAd = 0;
            int selectedPosition = 0;

            do {
                BaseAdModelClass adModel;
                // `sinceAd` reaches 8 after the eighth article, so the first ad comes before row
                // 9. After that, resetting to 0 without counting the current row puts the next ad
                // before row 18, so nine articles sit between later ads.
                if (sinceAd == 8) {
                    adModel = new AdBannerConfig();
                    adModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
                    result.add(adModel);
                    // `position` counts ad entries as well, so the returned index can be used
                    // directly as an index into the filled list.
                    ++position;
                    sinceAd = 0;
                } else {
                    ++sinceAd;
                }

                AdBannerConfig article = new AdBannerConfig();
                // Fields are reused on this model: the article id goes into position, `is_fav`
                // into visible, `is_read` into enabled, and the description HTML into url.
                article.setPosition(cursor.getInt(cursor.getColumnIndex(idColumn2)));
                boolean notRead = false;
                boolean flag;
                if (cursor.getInt(cursor.getColumnIndex(isFavColumn)) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                article.setVisible(flag);
                flag = notRead;
                if (cursor.getInt(cursor.getColumnIndex(isReadColumn)) != 0) {
                    flag = true;
                }

                article.setEnabled(flag);
                article.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn2)));
                String description;
                if (keepRawHtml) {
                    description = cursor.getString(cursor.getColumnIndex(this.descriptionColumn));
                } else {
                    description = this.stripEmptyParagraphs(cursor.getString(cursor.getColumnIndex(this.descriptionColumn)));
                }

                article.setUrl(description);
                result.add(article);
                if (article.getPosition() == selectedId) {
                    selectedPosition = position;
                }

                ++position;
            } while (cursor.moveToNext());

            position = selectedPosition;
        }

        cursor.close();
        if (result.size() > 0) {
            articles.clear();
            articles.addAll(result);
        }

        return position;
    }

    /**
     * Maps article rows onto ad-config models: id goes to limit, title to label, date to code, and
     * subcategory id to delay. `shown` is the read flag, or, when `checkDownloads` is set, whether
     * the description's file name is among the cached files. With `keepOnEmpty` set, an empty
     * result leaves the caller's list untouched; otherwise the list is always replaced.
     */
    public void loadSubjectArticles(Context context, ArrayList<AdInterstitialConfig> articles, String selection, int categoryId, boolean checkDownloads, boolean keepOnEmpty) {
        ArrayList result = new ArrayList();
        Cursor cursor = this.queryArticles(selection, categoryId);
        List downloads = FileUtils.listCachedFiles(context);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            int position = 0;
            int lastId = 0;

            do {
                // `position` tracks the list index. Ads therefore land at indexes 2 and 12, that
                // is, before the third article and before the twelfth article.
                boolean adSlot = this.isSpecialViewType(position);
                boolean isFav = true;
                if (adSlot) {
                    AdInterstitialConfig adModel = new AdInterstitialConfig();
                    adModel.setModelId(BaseAdModelClass.MODEL_ID_AD);
                    // The ad records the id of the article just before it, or 0 if it were the
                    // first entry.
                    adModel.setLimit(lastId);
                    result.add(adModel);
                    // An extra increment counts the ad's own slot, so the next article's index is
                    // still tracked correctly.
                    ++position;
                }

                ++position;
                AdInterstitialConfig article = new AdInterstitialConfig();
                article.setLimit(cursor.getInt(cursor.getColumnIndex(idColumn2)));
                lastId = article.getLimit();
                if (!checkDownloads) {
                    article.setShown(cursor.getInt(cursor.getColumnIndex(isReadColumn)) != 0);
                } else {
                    article.setShown(this.isInDownloadList(downloads, cursor.getString(cursor.getColumnIndex(this.descriptionColumn))));
                }

                article.setLabel(cursor.getString(cursor.getColumnIndex(titleColumn2)));
                article.setCode(cursor.getString(cursor.getColumnIndex(this.dateColumn)));
                article.setDelay(cursor.getInt(cursor.getColumnIndex(subCatIdColumn)));
                // Only a stored value of exactly 1 counts as a favourite. Any other non-zero value
                // is treated as not favourite.
                if (cursor.getInt(cursor.getColumnIndex(isFavColumn)) != 1) {
                    isFav = false;
                }

                article.setEnabled(isFav);
                result.add(article);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        if (!keepOnEmpty || result.size() > 0) {
            articles.clear();
            articles.addAll(result);
        }

    }

    /**
     * Returns up to the 100 newest ids of articles that have a null or empty title, which are rows
     * that still need their content fetched. Returns null when there are none. A non-empty
     * `selection` is joined to the title test with AND.
     */
    public String[] getArticleIds(String selection, int categoryId, Context context) {
        String where = selection;
        if (!NavigationUtil.isNullOrEmpty(selection)) {
            where = selection + " AND ";
        }

        SQLiteDatabase db = database;
        String table = this.getArticleTable(categoryId);
        String idColumn = idColumn2;
        Cursor cursor = db.query(table, new String[]{idColumn}, where + "(" + titleColumn2 + " is null or " + titleColumn2 + " = '')", null, null, null, idColumn2 + " DESC LIMIT 100 ");
        String[] ids;
        if (cursor != null && cursor.getCount() > 0) {
            ids = new String[cursor.getCount()];
            cursor.moveToFirst();
            int index = 0;

            int next;
            do {
                next = index + 1;
                // Ids are read as integers and returned as strings. The array is sized from the
                // cursor count, so every slot is filled.
                ids[index] = "" + cursor.getInt(cursor.getColumnIndex(idColumn2));
                index = next;
            } while (cursor.moveToNext());
        } else {
            ids = null;
        }

        cursor.close();
        return ids;
    }

    /**
     * Returns the highest book id for the subject, because the rows are ordered by id descending,
     * or 0 when the subject has no books.
     */
    public int getBookIdForSubject(int subjectId) {
        Cursor cursor = database.query("books_advance", null, this.subjectIdColumn2 + " = " + "'" + subjectId + "'", null, null, null, this.bookIdColumn + " DESC ");
        int bookId;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            bookId = cursor.getInt(cursor.getColumnIndex(this.bookIdColumn));
        } else {
            bookId = 0;
        }

        cursor.close();
        return bookId;
    }

    /**
     * Reads all notifications newest first into `notifications`, replacing its contents only when
     * rows exist. An `updated_at` value that fails to format leaves that item's date unset, but
     * the item is still added.
     */
    public void loadNotifications(ArrayList<NotificationItem> notifications) {
        if (!database.isOpen()) {
            database = LearningDatabaseHelper.openDb();
        }

        Cursor cursor = database.query(this.notificationDataTable, null, null, null, null, null, idColumn2 + " DESC");
        ArrayList result = new ArrayList();
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    do {
                        NotificationItem item = new NotificationItem();
                        item.setId(cursor.getInt(cursor.getColumnIndex(idColumn2)));
                        item.setNotificationId(cursor.getInt(cursor.getColumnIndex("notification_id")));
                        item.setItemId(cursor.getInt(cursor.getColumnIndex("item_id")));
                        item.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn2)));
                        item.setBody(cursor.getString(cursor.getColumnIndex(bodyColumn)));
                        item.setUuid(cursor.getString(cursor.getColumnIndex(uuidColumn)));
                        item.setJsonData(cursor.getString(cursor.getColumnIndex("json_data")));
                        boolean notRead = false;
                        item.setNotificationType(cursor.getInt(cursor.getColumnIndex("type")));
                        boolean isRead = notRead;
                        if (cursor.getInt(cursor.getColumnIndex(isReadColumn)) != 0) {
                            isRead = true;
                        }

                        item.setRead(isRead);

                        try {
                            item.setUpdatedAt(this.formatDate(cursor.getLong(cursor.getColumnIndex(updatedAtKey))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        result.add(item);
                    } while (cursor.moveToNext());

                    notifications.clear();
                    notifications.addAll(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
        }

    }

    public String getArticleDescription(int id) {
        String description = null;
        Cursor cursor = database.query(this.articleTable, null, idColumn2 + "=" + id, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            description = cursor.getString(cursor.getColumnIndex(this.descriptionColumn));
        }

        if (cursor != null) {
            cursor.close();
        }

        return description;
    }

    /**
     * Stores fetched articles. With `clearOld`, it first deletes this category's articles that are
     * neither favourite nor read, so any article the user has marked is kept. For each item, an
     * existing titled row with the same id is left untouched. Otherwise the placeholder row is
     * updated, or a new row is inserted together with its category ids.
     */
    public void saveRemoteArticles(List<PdfContent> items, int categoryId, boolean usePdfPath, boolean clearOld) {
        if (clearOld) {
            try {
                String where = catIdColumn + "=" + categoryId + " AND " + isFavColumn + "=0 AND " + isReadColumn + "=0";
                database.delete(this.getArticleTable(categoryId), where, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String table = this.getArticleTable(categoryId);
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            Content item = (Content) iterator.next();
            String[] columns = new String[]{idColumn2};
            StringBuilder idFilter = new StringBuilder();
            idFilter.append(idColumn2);
            idFilter.append("='");
            idFilter.append(item.getId());
            idFilter.append("'");
            // The existence test looks only for titled rows, so placeholder rows from
            // `saveArticleLinks` still count as missing and get filled in below.
            Cursor cursor = database.query(table, columns, titleColumn2 + "!='NULL' AND " + idFilter.toString(), null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                ContentValues values = new ContentValues();
                values.put(idColumn2, item.getId());
                values.put(titleColumn2, item.getTitle());
                values.put(this.dateColumn, this.formatDisplayDate(item.getUpdatedAt()));
                String description;
                if (usePdfPath) {
                    // With `usePdfPath`, the description becomes "id/pdfUrl".
                    // `loadSubjectArticles` later splits this to check the download state. The
                    // cast depends on the items being `PdfContent`.
                    description = this.joinPath("" + item.getId(), ((PdfContent) item).getPdfUrl());
                } else {
                    description = item.getDescription();
                }

                values.put(this.descriptionColumn, description);
                // Updating first fills an existing untitled placeholder. Only when no row has this
                // id is a new row inserted with `cat_id` and `sub_cat_id` added.
                if (database.update(table, values, idColumn2 + "=" + item.getId(), null) == 0) {
                    values.put(catIdColumn, categoryId);
                    values.put(subCatIdColumn, item.getCategoryId());

                    try {
                        database.insertOrThrow(table, null, values);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Inserts a row that has only an id and category ids for each link not already present by id,
     * and never changes existing rows. These untitled rows stay out of `queryArticles` results
     * until `saveRemoteArticles` gives them a title.
     */
    public void saveArticleLinks(List<ItemRef> links, int categoryId) {
        ItemRef link = null;
        Iterator iterator = links.iterator();

        while (iterator.hasNext()) {
            link = (ItemRef) iterator.next();
            ContentValues values = new ContentValues();
            values.put(idColumn2, link.getId());
            values.put(subCatIdColumn, link.getCategoryId());
            values.put(catIdColumn, categoryId);
            Cursor cursor = database.query(this.getArticleTable(categoryId), null, idColumn2 + "=" + link.getId(), null, null, null, null);
            if (cursor == null || cursor.getCount() < 1) {
                try {
                    database.insertOrThrow(this.getArticleTable(categoryId), null, values);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            cursor.close();
        }

    }

    /**
     * Upserts each category through `saveCategory` and always returns null.
     */
    public Void saveCatBeans(List<Category> beans) {
        Iterator iterator = beans.iterator();

        while (iterator.hasNext()) {
            Category bean = (Category) iterator.next();
            this.saveCategory(bean);
        }

        return null;
    }

    /**
     * Replaces a category tree. It deletes every row under the first entry's parent id, so all
     * top-level entries are expected to share that parent. Each entry is then saved, and when it
     * has children, its old child rows are deleted and the new ones saved. An entry with no
     * children keeps its existing child rows.
     */
    public void saveRemoteCategories(List<CategoryTree> categories) {
        if (categories != null && categories.size() > 0) {
            database.delete(this.categoryTable, catIdColumn + "=" + ((CategoryTree) categories.get(0)).getParentId(), null);
            Iterator iterator = categories.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    CategoryTree category = (CategoryTree) iterator.next();
                    this.saveRemoteSubCategory(category);
                    if (category.getSubcategories() != null && category.getSubcategories().size() > 0) {
                        database.delete(this.categoryTable, catIdColumn + "=" + category.getId(), null);
                        Iterator children = category.getSubcategories().iterator();

                        while (children.hasNext()) {
                            CategoryNode child = (CategoryNode) children.next();
                            this.saveRemoteSubCategory(child);
                        }
                    }
                }

                // The outer `while (true)` runs once: this return ends the method after the
                // iterator is used up.
                return;
            }
        }
    }

    /**
     * Upsert keyed on (`cat_id`, `sub_cat_id`) that also stores ranking and categoryType, which
     * `getRankedCategories` reads back. A failed insert is ignored without being logged.
     */
    public void saveRemoteSubCategory(CategoryNode category) {
        String selection = catIdColumn + "=" + category.getParentId() + " AND " + subCatIdColumn + "=" + category.getId();
        Cursor cursor = database.query(this.categoryTable, null, selection, null, null, null, null);
        ContentValues values = new ContentValues();
        values.put(catIdColumn, category.getParentId());
        values.put("ranking", category.getRanking());
        values.put("categoryType", category.getCategoryType());
        values.put(subCatIdColumn, category.getId());
        values.put(this.subCatNameColumn, category.getTitle());
        values.put(this.imageColumn, category.getImage());
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            cursor.close();
            try {
                database.update(this.categoryTable, values, selection, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            cursor.close();

            try {
                database.insertOrThrow(this.categoryTable, null, values);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Inserts a notification row with `is_read` left to the table default. `updated_at` is stored
     * as given, and `countUnreadNotifications` and `formatDate` both read it as epoch
     * milliseconds. `insert` reports failure through its return value rather than throwing, and
     * that value is not checked here.
     */
    public void insertNotification(NotificationItem item) {
        if (!database.isOpen()) {
            database = LearningDatabaseHelper.openDb();
        }

        try {
            ContentValues values = new ContentValues();
            values.put("notification_id", item.getNotificationId());
            values.put(titleColumn2, item.getTitle());
            values.put(bodyColumn, item.getBody());
            values.put(updatedAtKey, item.getUpdatedAt());
            values.put("type", item.getNotificationType());
            values.put("json_data", item.getJsonData());
            values.put("item_id", item.getItemId());
            values.put(uuidColumn, item.getUuid());
            database.insert(this.notificationDataTable, null, values);
            Log.e("DatabaseHelper", "sussfully inserted row");
        } catch (Exception e) {
            Log.e("DatabaseHelper", "" + e);
        }

    }

    /**
     * Upserts books for one subject keyed on book id. It updates first and inserts only when no
     * row changed, so a book that has moved to another subject is reassigned. A failure on one
     * book is logged and the loop continues. Always returns null.
     */
    public Void saveBooks2(List<SubjectModel> books, int subjectId) {
        try {
            Iterator iterator = books.iterator();

            while (iterator.hasNext()) {
                SubjectModel model = (SubjectModel) iterator.next();
                ContentValues values = new ContentValues();
                values.put(this.bookIdColumn, model.getId());
                values.put(this.bookTitleColumn, model.getTitle());
                values.put(this.pdfColumn2, model.getPdf());
                values.put(this.updatedAtColumn2, model.getUpdatedAt());
                values.put(this.subjectIdColumn2, subjectId);

                try {
                    if (database.update("books_advance", values, this.bookIdColumn + "=" + model.getId(), null) == 0) {
                        database.insert("books_advance", null, values);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * True when no notification has this UUID. A null UUID is turned into the text "null" by
     * `String.valueOf`, so it matches only a row whose UUID is that literal text.
     */
    public boolean notificationNotExists(String uuid) {
        String selection = uuidColumn + "=?";
        Cursor cursor = database.query(this.notificationDataTable, null, selection, new String[]{String.valueOf(uuid)}, null, null, null);
        boolean notExists = cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst();
        if (cursor != null) {
            cursor.close();
        }
        return notExists;
    }

    /**
     * Counts unread notifications whose `updated_at` is later than now minus 7 days in
     * milliseconds (7 × 24 × 3600 × 1000). Returns 0 when none match or when any step throws.
     */
    public int countUnreadNotifications() {
        try {
            if (!database.isOpen()) {
                database = LearningDatabaseHelper.openDb();
            }

            // Unread notifications of the last 7 days
            long now = System.currentTimeMillis();
            StringBuilder where = new StringBuilder();
            where.append(updatedAtKey);
            where.append(" > ");
            where.append(now - 604800000L);
            where.append(" AND ");
            where.append(isReadColumn);
            where.append(" = ");
            where.append(0);
            Cursor cursor = database.query(this.notificationDataTable, null, where.toString(), null, null, null, idColumn2 + " DESC");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int count = cursor.getCount();

                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return count;
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Sets an integer value in a caller-named column of one article row, for example `is_read` or
     * `is_fav`. The column name goes into the SQL unchecked, so it must be a real column.
     */
    public void updateArticleField(int id, String column, int value, int categoryId) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        database.update(this.getArticleTable(categoryId), values, idColumn2 + "=" + id, null);
    }

    /**
     * Performs exactly the same update as `updateArticleField`.
     */
    public void updateArticleFieldValue(int id, String column, int value, int categoryId) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        database.update(this.getArticleTable(categoryId), values, idColumn2 + "=" + id, null);
    }

    /**
     * Sets `is_read` to 1, trying matches in order: by UUID, then by `notification_id`, then by
     * `item_id` from `data`. The last step is used only when `data` has a positive "id" and "type"
     * equals 2. Each later step runs only when the earlier ones changed no row.
     */
    public void markNotificationRead(String uuid, int notificationId, JSONObject data) {
        if (!database.isOpen()) {
            database = LearningDatabaseHelper.openDb();
        }

        ContentValues values = new ContentValues();
        values.put(isReadColumn, 1);

        try {
            int updated = database.update(this.notificationDataTable, values, uuidColumn + "=?", new String[]{String.valueOf(uuid)});
            Logger.e("updateNotificationReadStatus UUID : " + updated);
            if (updated > 0) {
                return;
            }

            int updatedById = database.update(this.notificationDataTable, values, "notification_id=" + notificationId, null);
            Logger.e("updateNotificationReadStatus notificationId : " + notificationId);
            if (updatedById < 1) {
                try {
                    int itemId = data.optInt("id", 0);
                    int type = data.optInt("type");
                    // `optInt` gives 0 for missing keys, so a `data` object without "id" skips the
                    // `item_id` match.
                    if (itemId > 0 && type == 2) {
                        database.update(this.notificationDataTable, values, "item_id=" + itemId, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
