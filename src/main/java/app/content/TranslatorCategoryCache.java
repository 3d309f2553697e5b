package app.content;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.model.CategoryProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

import api.ApiManager;
import tabs.TabConfig;

/**
 * Process-wide singleton holding category lists, icon pairs, host names and titles. Category lists
 * are built in the constructor, the icon, host and property maps on first access, and titles
 * arrive later from a background task.
 */
public class TranslatorCategoryCache {

    private HashMap<String, List<CategoryProperty>> categoryMap;
    private HashMap<Integer, Integer> iconMap;
    private HashMap<Integer, CategoryProperty> categoryPropertyMap;
    private SparseIntArray categoryDates;
    private HashMap<Integer, String> titles;
    private HashMap<String, String> hostUrls;

    private static TranslatorCategoryCache instance;

    private TranslatorCategoryCache(Context context) {
        init(context);
    }

    static SparseIntArray getCategoryDates(TranslatorCategoryCache translatorCategoryCache) {
        return translatorCategoryCache.categoryDates;
    }

    /**
     * Maps category ids to display titles. Some titles repeat under different ids, so look entries
     * up by id, not by title.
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
        // The doubled backslash puts one literal backslash in the title.
        titles.put(948, "Defence\\Police - English");
        titles.put(954, "Teaching - English");

        return titles;
    }

    private List<CategoryProperty> createCategoryProperties(String[] titles, int[] ids, int[] imageResIds,
                                                            int[] types, boolean[] subCat, boolean[] isWebView,
                                                            boolean seeAnswerStatus) {
        return createCategoryPropertiesWithHost(titles, ids, imageResIds, types, subCat, isWebView, seeAnswerStatus, null);
    }

    /**
     * Builds one property per title, with position equal to the array index. Every other array
     * must be at least as long as titles, or the loop throws ArrayIndexOutOfBoundsException. A
     * null host array gives every entry the same default host key.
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
            categoryProperty.setHost(host == null ? "translater_host" : host[i]);
            categoryProperty.setSeeAnswer(seeAnswerStatus);
            // Every id except the two excluded in isDatedCategory is marked as dated.
            categoryProperty.setDate(isDatedCategory(categoryProperty.getId()));

            categoryProperties.add(categoryProperty);
        }

        return categoryProperties;
    }

    /**
     * Created on the first call with the application context.
     */
    public static TranslatorCategoryCache getInstance() {

        if (instance == null) {
            instance = new TranslatorCategoryCache(AppApplication.getInstance());
        }

        return instance;
    }

    /**
     * The context is used only when no instance exists yet; later calls ignore it and return the
     * existing one.
     */
    public static TranslatorCategoryCache getInstanceWithContext(Context context) {
        if (instance == null) {
            instance = new TranslatorCategoryCache(context);
        }

        return instance;
    }

    /**
     * Joins the class name and the key with an underscore. For example, HomeTab.class with "Tools"
     * gives "tabs.TabConfig$HomeTab_Tools", because nested class names use '$'.
     */
    public static String categoryKey(Class cls, String key) {
        return cls.getName() + "_" + key;
    }

    /**
     * Reuses an existing map and overwrites only these fixed keys, so a second call rebuilds these
     * lists and keeps any other entries.
     */
    private void initCategories() {
        if (categoryMap == null) {
            categoryMap = new HashMap<>();
        }

        categoryMap.put(categoryKey(TabConfig.HomeTab.class, "Daily Updated"),
                createCategoryProperties(TabConfig.HomeTab.DAILY_UPDATED_TITLES, TabConfig.HomeTab.DAILY_UPDATED_IDS,
                        TabConfig.HomeTab.DAILY_UPDATED_IMAGES, TabConfig.HomeTab.DAILY_UPDATED_TYPES,
                        TabConfig.HomeTab.DAILY_UPDATED_SUB_CAT, TabConfig.HomeTab.DAILY_UPDATED_WEB_VIEW,
                        true));

        categoryMap.put(categoryKey(TabConfig.HomeTab.class, "Must Study"),
                createCategoryProperties(TabConfig.HomeTab.MUST_STUDY_TITLES, TabConfig.HomeTab.MUST_STUDY_IDS,
                        TabConfig.HomeTab.MUST_STUDY_IMAGES, TabConfig.HomeTab.MUST_STUDY_TYPES,
                        TabConfig.HomeTab.MUST_STUDY_SUB_CAT, TabConfig.HomeTab.MUST_STUDY_WEB_VIEW,
                        true));

        categoryMap.put(categoryKey(TabConfig.HomeTab.class, "Tools"),
                createCategoryProperties(TabConfig.HomeTab.TOOLS_TITLES, TabConfig.HomeTab.TOOLS_IDS,
                        TabConfig.HomeTab.TOOLS_IMAGES, TabConfig.HomeTab.TOOLS_TYPES,
                        TabConfig.HomeTab.TOOLS_SUB_CAT, TabConfig.HomeTab.TOOLS_WEB_VIEW,
                        true));

        categoryMap.put(categoryKey(TabConfig.HomeTab.class, "Offline Study"),
                createCategoryProperties(TabConfig.HomeTab.OFFLINE_STUDY_TITLES, TabConfig.HomeTab.OFFLINE_STUDY_IDS,
                        TabConfig.HomeTab.OFFLINE_STUDY_IMAGES, TabConfig.HomeTab.OFFLINE_STUDY_TYPES,
                        TabConfig.HomeTab.OFFLINE_STUDY_SUB_CAT, TabConfig.HomeTab.OFFLINE_STUDY_WEB_VIEW,
                        true));

        categoryMap.put(categoryKey(TabConfig.HomeTab.class, "60 Days English Speaking Course"),
                createCategoryProperties(TabConfig.HomeTab.SPEAKING_COURSE_TITLES, TabConfig.HomeTab.SPEAKING_COURSE_IDS,
                        TabConfig.HomeTab.SPEAKING_COURSE_IMAGES, TabConfig.HomeTab.SPEAKING_COURSE_TYPES,
                        TabConfig.HomeTab.SPEAKING_COURSE_SUB_CAT, TabConfig.HomeTab.SPEAKING_COURSE_WEB_VIEW,
                        true));

        // Section keys are taken from SECTION_TITLES by position. The first two sections carry a
        // host per entry; the third uses the default host.
        categoryMap.put(categoryKey(TabConfig.SectionTab.class, TabConfig.SectionTab.SECTION_TITLES[0]),
                createCategoryPropertiesWithHost(TabConfig.SectionTab.FIRST_SECTION_TITLES,
                        TabConfig.SectionTab.FIRST_SECTION_IDS, TabConfig.SectionTab.FIRST_SECTION_IMAGES,
                        TabConfig.SectionTab.FIRST_SECTION_TYPES, TabConfig.SectionTab.FIRST_SECTION_SUB_CAT,
                        TabConfig.SectionTab.FIRST_SECTION_WEB_VIEW,
                        true, TabConfig.SectionTab.FIRST_SECTION_HOSTS));

        categoryMap.put(categoryKey(TabConfig.SectionTab.class, TabConfig.SectionTab.SECTION_TITLES[1]),
                createCategoryPropertiesWithHost(TabConfig.SectionTab.SECOND_SECTION_TITLES,
                        TabConfig.SectionTab.SECOND_SECTION_IDS, TabConfig.SectionTab.SECOND_SECTION_IMAGES,
                        TabConfig.SectionTab.SECOND_SECTION_TYPES, TabConfig.SectionTab.SECOND_SECTION_SUB_CAT,
                        TabConfig.SectionTab.SECOND_SECTION_WEB_VIEW,
                        true, TabConfig.SectionTab.SECOND_SECTION_HOSTS));

        categoryMap.put(categoryKey(TabConfig.SectionTab.class, TabConfig.SectionTab.SECTION_TITLES[2]),
                createCategoryProperties(TabConfig.SectionTab.THIRD_SECTION_TITLES,
                        TabConfig.SectionTab.THIRD_SECTION_IDS, TabConfig.SectionTab.THIRD_SECTION_IMAGES,
                        TabConfig.SectionTab.THIRD_SECTION_TYPES, TabConfig.SectionTab.THIRD_SECTION_SUB_CAT,
                        TabConfig.SectionTab.THIRD_SECTION_WEB_VIEW,
                        true));
    }

    private void initCategoryPropertyMap() {
        categoryPropertyMap = new HashMap<>();
    }

    /**
     * The dates array is created before the background task is queued, because that task reads it.
     */
    private void init(Context context) {
        categoryDates = new SparseIntArray();

        initCategories();

        // Titles are loaded in the background and stored once available
        TaskRunner2.getInstance().execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Runs through TaskRunner2, which runs it only when the application supplies its
                // task executor; otherwise titles stay null.
                TranslatorCategoryCache.this.setTitles(ApiManager.getInstance().getDataSource()
                        .getCategoryTitles(getCategoryDates(TranslatorCategoryCache.this)));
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
     * Only ids 596 and 597 count as undated.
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

    /**
     * Null until the background load calls setTitles.
     */
    public HashMap<Integer, String>getTitles() {
        return titles;
    }

    /**
     * Returns the live map, created empty on the first call; nothing in this class adds entries to
     * it.
     */
    public HashMap<Integer, CategoryProperty> getCategoryPropertyMap() {

        if (categoryPropertyMap == null) {
            initCategoryPropertyMap();
        }

        return categoryPropertyMap;
    }

    /**
     * Maps each icon resource to its filled variant; the map is built on first access.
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
     * Builds a new map on every call, so calling it again drops any entries added to the previous
     * map.
     */
    public void initHostUrls() {
        hostUrls = new HashMap<>();

        hostUrls.put("Translator", "https://translate.google.co.in/");
    }

    public void setTitles(HashMap<Integer, String> titles) {
        this.titles = titles;
    }
}
