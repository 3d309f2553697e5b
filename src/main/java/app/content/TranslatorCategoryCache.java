/*
 * Builds one shared instance that holds the category lists and lookup maps. Construction fills
 * categoryMap at once from the parallel constant arrays in CategoryGroup, building each list with
 * createCategoryPropertiesWithHost. It then queues a TaskRunner2 job that loads titles through the
 * ApiManager database helper, passes it the categoryDates array, and stores the result through
 * setTitles. The icon, property and host maps are created only on the first call to their getters.
 * Every getter returns the field itself, so a change one caller makes is seen by all others.
 */
package app.content;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.content.CategoryGroup;
import com.pelnerex.learning.model.CategoryProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

import core.ApiManager;

public class TranslatorCategoryCache {

    /**
     * Keyed by categoryKey(owning class, group label). Each value is the ordered list for one
     * group, and each entry's position equals its index in the source arrays.
     */
    private HashMap<String, List<CategoryProperty>> categoryMap;
    /**
     * Maps a drawable resource id to a second drawable resource id. It holds two pairs and is
     * filled on the first getIconMap call.
     */
    private HashMap<Integer, Integer> iconMap;
    /**
     * Starts empty, and nothing in this class adds to it; whatever callers store through
     * getCategoryPropertyMap is shared by all of them.
     */
    private HashMap<Integer, CategoryProperty> categoryPropertyMap;
    /**
     * Created in init before the title job is queued, so the loader always receives a non-null
     * array. Both accessors return this same object.
     */
    private SparseIntArray categoryDates;
    /**
     * Null until the background job calls setTitles, which replaces the whole map rather than
     * merging into it.
     */
    private HashMap<Integer, String> titles;
    /**
     * Built lazily with a single entry keyed Translator.
     */
    private HashMap<String, String> hostUrls;

    /**
     * Set by whichever of getInstance or getInstanceWithContext runs first; every later call
     * returns it unchanged.
     */
    private static TranslatorCategoryCache instance;

    private TranslatorCategoryCache(Context context) {
        init(context);
    }

    /**
     * Static accessor the anonymous job in init uses to reach this instance's array. It returns
     * the array itself, not a copy.
     */
    static SparseIntArray getCategoryDates(TranslatorCategoryCache translatorCategoryCache) {
        return translatorCategoryCache.categoryDates;
    }

    /**
     * Returns a new SparseArray on every call, independent of the titles field. It holds 11
     * distinct ids, and some titles repeat, for example SSC - English under both 684 and 931. The
     * escaped backslash in the Defence entry stores a single backslash character.
     */
    public static SparseArray<String> buildCategoryTitles() {
        SparseArray<String> titles = new SparseArray<>();

        titles.put(684, "SSC - English");
        titles.put(689, "Bank - English");
        titles.put(1055, "Other Exams - English");
        titles.put(1068, "Teaching - English");
        titles.put(1191, "FCI - English");
        titles.put(1981, "Defence Exam - English");
        titles.put(228, "Miscellaneous - English");

        titles.put(931, "SSC - English");
        titles.put(943, "Banking - English");
        titles.put(948, "Defence\\Police - English");
        titles.put(954, "Teaching - English");

        return titles;
    }

    /**
     * Same as the host variant with a null host, so every entry gets the host string
     * translater_host.
     */
    private List<CategoryProperty> createCategoryProperties(String[] titles, int[] ids, int[] imageResIds,
                                                            int[] types, boolean[] subCat, boolean[] isWebView,
                                                            boolean seeAnswerStatus) {
        return createCategoryPropertiesWithHost(titles, ids, imageResIds, types, subCat, isWebView, seeAnswerStatus, null);
    }

    /**
     * titles.length sets the count. Every other array must be at least that long, and so must host
     * when it is non-null, or an ArrayIndexOutOfBoundsException is thrown partway and nothing is
     * returned. Empty titles gives an empty list. The date flag comes from the id: id 684 gives
     * true and id 596 gives false.
     */
    private List<CategoryProperty> createCategoryPropertiesWithHost(String[] titles, int[] ids, int[] imageResIds,
                                                            int[] types, boolean[] subCat, boolean[] isWebView,
                                                            boolean seeAnswerStatus, String[] host) {

        int quizCategories = titles.length;

        List<CategoryProperty> categoryProperties = new ArrayList<>(quizCategories);

        for (int i = 0; i < quizCategories; ++i) {
            CategoryProperty categoryProperty = new CategoryProperty();

            categoryProperty.setTitle(titles[i]);
            categoryProperty.setPosition(i);
            categoryProperty.setId(ids[i]);
            categoryProperty.setImageResId(imageResIds[i]);
            categoryProperty.setType(types[i]);
            categoryProperty.setSubCat(subCat[i]);
            categoryProperty.setWebView(isWebView[i]);
            // A null host array gives every entry the same default string; otherwise each entry
            // takes host[i], which may itself be null.
            categoryProperty.setHost(host == null ? "translater_host" : host[i]);
            categoryProperty.setSeeAnswer(seeAnswerStatus);
            // Reads back the id set just above, so the date flag follows ids[i].
            categoryProperty.setDate(isDatedCategory(categoryProperty.getId()));

            categoryProperties.add(categoryProperty);
        }

        return categoryProperties;
    }

    /**
     * Uses the application object as the context. Creating the instance runs init, which queues a
     * background job, so the first call has that side effect.
     */
    public static TranslatorCategoryCache getInstance() {

        if (instance == null) {
            instance = new TranslatorCategoryCache(AppApplication.getInstance());
        }

        return instance;
    }

    /**
     * The context is used only when no instance exists yet. After creation, any context passed
     * here is ignored and the existing instance is returned.
     */
    public static TranslatorCategoryCache getInstanceWithContext(Context context) {
        if (instance == null) {
            instance = new TranslatorCategoryCache(context);
        }

        return instance;
    }

    /**
     * Joins the class name and the key with an underscore. For example, CategoryConstants.class with
     * "Tools" gives "com.pelnerex.learning.content.CategoryGroup$CategoryConstants_Tools", because
     * nested class names use '$'.
     */
    public static String categoryKey(Class cls, String key) {
        // A null key is concatenated as the text null, giving a name that ends in _null; a null
        // cls throws NullPointerException.
        return cls.getName() + "_" + key;
    }

    /**
     * An existing map keeps any keys callers added, and put replaces the lists under these keys
     * with freshly built ones. sectionTitles must have at least three elements, or the
     * CategoryDetails puts throw ArrayIndexOutOfBoundsException.
     */
    private void initCategories() {
        if (categoryMap == null) {
            categoryMap = new HashMap<>();
        }

        // Each group is keyed by the owning class name plus its label and built from that group's
        // arrays in parameter order. Every list built here gets seeAnswer set to true.
        categoryMap.put(categoryKey(CategoryGroup.CategoryConstants.class, "Daily Updated"),
                createCategoryProperties(CategoryGroup.CategoryConstants.spokenItemTitles, CategoryGroup.CategoryConstants.spokenItemCounts,
                        CategoryGroup.CategoryConstants.spokenItemIcons, CategoryGroup.CategoryConstants.spokenItemIds,
                        CategoryGroup.CategoryConstants.spokenItemFlags, CategoryGroup.CategoryConstants.spokenItemEnabled,
                        true));

        categoryMap.put(categoryKey(CategoryGroup.CategoryConstants.class, "Must Study"),
                createCategoryProperties(CategoryGroup.CategoryConstants.spokenToolTitles, CategoryGroup.CategoryConstants.spokenToolIds,
                        CategoryGroup.CategoryConstants.spokenToolIcons, CategoryGroup.CategoryConstants.spokenToolCounts,
                        CategoryGroup.CategoryConstants.spokenToolFlags, CategoryGroup.CategoryConstants.spokenToolEnabled,
                        true));

        categoryMap.put(categoryKey(CategoryGroup.CategoryConstants.class, "Tools"),
                createCategoryProperties(CategoryGroup.CategoryConstants.offlineTitles, CategoryGroup.CategoryConstants.offlineCounts,
                        CategoryGroup.CategoryConstants.offlineIcons, CategoryGroup.CategoryConstants.offlineIds,
                        CategoryGroup.CategoryConstants.offlineFlags, CategoryGroup.CategoryConstants.offlineEnabled,
                        true));

        categoryMap.put(categoryKey(CategoryGroup.CategoryConstants.class, "Offline Study"),
                createCategoryProperties(CategoryGroup.CategoryConstants.grammarTitles, CategoryGroup.CategoryConstants.grammarCounts,
                        CategoryGroup.CategoryConstants.grammarIcons, CategoryGroup.CategoryConstants.grammarIds,
                        CategoryGroup.CategoryConstants.grammarFlags, CategoryGroup.CategoryConstants.grammarEnabled,
                        true));

        categoryMap.put(categoryKey(CategoryGroup.CategoryConstants.class, "60 Days English Speaking Course"),
                createCategoryProperties(CategoryGroup.CategoryConstants.courseTitles, CategoryGroup.CategoryConstants.courseIds,
                        CategoryGroup.CategoryConstants.courseIcons, CategoryGroup.CategoryConstants.courseCounts,
                        CategoryGroup.CategoryConstants.courseFlags, CategoryGroup.CategoryConstants.courseEnabled,
                        true));

        // Section keys are taken from CategoryDetails.sectionTitles by position. The first two sections carry a
        // host per entry; the third uses the default host.
        categoryMap.put(categoryKey(CategoryGroup.CategoryDetails.class, CategoryGroup.CategoryDetails.sectionTitles[0]),
                createCategoryPropertiesWithHost(CategoryGroup.CategoryDetails.sectionSubtitles,
                        CategoryGroup.CategoryDetails.sectionIds, CategoryGroup.CategoryDetails.sectionIcons,
                        CategoryGroup.CategoryDetails.sectionCounts, CategoryGroup.CategoryDetails.sectionFlags,
                        CategoryGroup.CategoryDetails.sectionEnabled,
                        true, CategoryGroup.CategoryDetails.sectionHosts));

        categoryMap.put(categoryKey(CategoryGroup.CategoryDetails.class, CategoryGroup.CategoryDetails.sectionTitles[1]),
                createCategoryPropertiesWithHost(CategoryGroup.CategoryDetails.itemTitles,
                        CategoryGroup.CategoryDetails.itemIds, CategoryGroup.CategoryDetails.itemIcons,
                        CategoryGroup.CategoryDetails.itemCounts, CategoryGroup.CategoryDetails.itemFlags,
                        CategoryGroup.CategoryDetails.itemEnabled,
                        true, CategoryGroup.CategoryDetails.itemHosts));

        categoryMap.put(categoryKey(CategoryGroup.CategoryDetails.class, CategoryGroup.CategoryDetails.sectionTitles[2]),
                createCategoryProperties(CategoryGroup.CategoryDetails.extraTitles,
                        CategoryGroup.CategoryDetails.extraIds, CategoryGroup.CategoryDetails.extraIcons,
                        CategoryGroup.CategoryDetails.extraCounts, CategoryGroup.CategoryDetails.extraFlags,
                        CategoryGroup.CategoryDetails.extraEnabled,
                        true));
    }

    /**
     * Always replaces the field with a new empty map; getCategoryPropertyMap calls this only while
     * the field is null.
     */
    private void initCategoryPropertyMap() {
        categoryPropertyMap = new HashMap<>();
    }

    /**
     * categoryDates must exist before the job is queued, because the job passes it to
     * loadCategories. TaskRunner2.execute supplies no callback, so nothing is notified when titles
     * arrive. getTitles returns null until then, and it stays null if TaskRunner2 finds no
     * database helper, because in that case the job is never run.
     */
    private void init(Context context) {
        categoryDates = new SparseIntArray();

        initCategories();

        // Titles are loaded in the background and stored once available
        TaskRunner2.getInstance().execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Runs on a TaskRunner2 pool thread inside that class's database transaction, not
                // on the thread that built the cache.
                TranslatorCategoryCache.this.setTitles(ApiManager.getInstance().getDbHelper()
                        .loadCategories(getCategoryDates(TranslatorCategoryCache.this)));
                return null;
            }
        });
    }

    private void initIconMap() {
        iconMap = new HashMap<>();

        iconMap.put(R.drawable.ic_editorial, R.drawable.ic_editorial_filled);
        iconMap.put(R.drawable.ic_daily_test, R.drawable.ic_daily_test_filled);
    }

    /**
     * Returns true for every id except 596 and 597.
     */
    private boolean isDatedCategory(int categoryId) {
        return (categoryId != 596 && categoryId != 597);
    }

    public HashMap<String, List<CategoryProperty>> getCategories() {
        if (categoryMap == null) {
            initCategories();
        }

        return categoryMap;
    }

    public HashMap<Integer, String>getTitles() {
        return titles;
    }

    public HashMap<Integer, CategoryProperty> getCategoryPropertyMap() {

        if (categoryPropertyMap == null) {
            initCategoryPropertyMap();
        }

        return categoryPropertyMap;
    }

    /**
     * Created on the first call and returned as the same map afterwards.
     */
    public HashMap<Integer, Integer> getIconMap() {

        if (iconMap == null) {
            initIconMap();
        }

        return iconMap;
    }

    public SparseIntArray getCategoryDateArray() {
        return categoryDates;
    }

    HashMap<String, String> getHostUrls() {

        if (hostUrls == null) {
            initHostUrls();
        }

        return hostUrls;
    }

    /**
     * Public and unconditional: each call discards the current map and any entries callers added,
     * leaving only the Translator entry.
     */
    public void initHostUrls() {
        hostUrls = new HashMap<>();

        hostUrls.put("Translator", "https://translate.google.co.in/");
    }

    /**
     * Called from a pool thread by the job in init. It stores the given map itself, and null is
     * accepted.
     */
    public void setTitles(HashMap<Integer, String> titles) {
        this.titles = titles;
    }
}
