/*
 * Holds the app's category menus, built from parallel arrays in CategoryGroup into lists of
 * CategoryProperty. The lists are keyed by class name plus section name. Construction builds the
 * category map at once, then starts a TaskRunner task that fills categoryNames from the database
 * helper, passing the repository's sparseIds. Until that task finishes, getCategoryNames returns
 * null. The filled-icon, URL and property maps are only created when their getters first run.
 * Whichever getInstance overload runs first creates the single instance.
 */
package com.pelnerex.learning.utils;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.helper.task.TaskRunner;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.content.CategoryGroup;
import com.pelnerex.learning.model.CategoryProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

public class CategoryRepository {

    private static CategoryRepository instance;
    /**
     * Created empty in loadData and passed to the database helper's loadCategoryMap from the
     * background task; getSparseIds returns this same instance.
     */
    private SparseIntArray sparseIds;
    /**
     * Null until the background task started in loadData calls setCategoryNames, so a caller
     * reading it right after construction sees null.
     */
    private HashMap<Integer, String> categoryNames;
    /**
     * Maps an outline drawable id to its filled variant; it holds two entries.
     */
    private HashMap<Integer, Integer> filledIconMap;
    private HashMap<String, List<CategoryProperty>> categoryMap;
    private HashMap<String, String> urlMap;
    /**
     * Created empty on first access and never filled here; any entries come from callers writing
     * into the returned map.
     */
    private HashMap<Integer, CategoryProperty> propertyMap;

    public HashMap<Integer, Integer> getFilledIconMap() {
        if (filledIconMap == null) {
            initFilledIcons();
        }
        return filledIconMap;
    }

    private void initFilledIcons() {
        filledIconMap = new HashMap<>();
        filledIconMap.put(R.drawable.ic_editorial, R.drawable.ic_editorial_filled);
        filledIconMap.put(R.drawable.ic_daily_test, R.drawable.ic_daily_test_filled);

    }

    public HashMap<String, List<CategoryProperty>> getCategoryMap() {

        if (categoryMap == null) {
            initCategories();
        }
        return categoryMap;
    }

    /**
     * Uses the application object as the context; once either overload has created the instance,
     * later calls ignore their context.
     */
    public static CategoryRepository getInstance() {
        if (instance == null) {
            instance = new CategoryRepository(AppApplication.getInstance());
        }
        return instance;
    }

    public static CategoryRepository getInstance(Context context) {
        if (instance == null) {
            instance = new CategoryRepository(context);
        }
        return instance;
    }

    private CategoryRepository(Context context) {
        // Runs on whatever thread first asks for the instance; the category lists are ready on
        // return, the names only later.
        loadData(context);
    }

    private void loadData(Context context) {
        sparseIds = new SparseIntArray();
        initCategories();
        // Nothing waits for this task and its return value is discarded; its only effect is the
        // setCategoryNames call.
        TaskRunner.getInstance().executeAsync(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                setCategoryNames(AppApplication.getInstance().getDatabaseHelper().loadCategoryMap(getSparseIds()));
                return null;
            }
        });
    }

    /**
     * Package-private, and builds the map lazily; initUrls is public and replaces the map each
     * time it is called.
     */
    HashMap<String, String> getUrlMap() {
        if (urlMap == null)
            initUrls();
        return urlMap;
    }

    public void initUrls() {
        urlMap = new HashMap<>();

        urlMap.put("Translator", "https://translate.google.co.in/");
    }

    public HashMap<Integer, CategoryProperty> getPropertyMap() {
        if (propertyMap == null) {
            initPropertyMap();
        }
        return propertyMap;
    }

    private void initPropertyMap() {
        propertyMap = new HashMap<>();
    }

    /**
     * An existing map is reused, so a repeated call replaces the lists under the same keys instead
     * of adding new ones.
     */
    private void initCategories() {
        if (categoryMap == null)
            categoryMap = new HashMap<>();

        // Each array passed must be at least as long as the titles array, because createProperties
        // indexes all of them by the title's position.
        categoryMap.put(categoryKey(CategoryGroup.CategoryConstants.class, "Daily Updated"),
                createProperties(CategoryGroup.CategoryConstants.spokenItemTitles, CategoryGroup.CategoryConstants.spokenItemCounts, CategoryGroup.CategoryConstants.spokenItemIcons,
                        CategoryGroup.CategoryConstants.spokenItemIds, CategoryGroup.CategoryConstants.spokenItemFlags, CategoryGroup.CategoryConstants.spokenItemEnabled,true));
        categoryMap.put(categoryKey(CategoryGroup.CategoryConstants.class, "Must Study"),
                createProperties(CategoryGroup.CategoryConstants.spokenToolTitles, CategoryGroup.CategoryConstants.spokenToolIds, CategoryGroup.CategoryConstants.spokenToolIcons,
                        CategoryGroup.CategoryConstants.spokenToolCounts, CategoryGroup.CategoryConstants.spokenToolFlags, CategoryGroup.CategoryConstants.spokenToolEnabled,true));
        categoryMap.put(categoryKey(CategoryGroup.CategoryConstants.class, "Tools"),
                createProperties(CategoryGroup.CategoryConstants.offlineTitles, CategoryGroup.CategoryConstants.offlineCounts, CategoryGroup.CategoryConstants.offlineIcons,
                        CategoryGroup.CategoryConstants.offlineIds, CategoryGroup.CategoryConstants.offlineFlags, CategoryGroup.CategoryConstants.offlineEnabled,true));
        categoryMap.put(categoryKey(CategoryGroup.CategoryConstants.class, "Offline Study"),
                createProperties(CategoryGroup.CategoryConstants.grammarTitles, CategoryGroup.CategoryConstants.grammarCounts, CategoryGroup.CategoryConstants.grammarIcons,
                        CategoryGroup.CategoryConstants.grammarIds, CategoryGroup.CategoryConstants.grammarFlags, CategoryGroup.CategoryConstants.grammarEnabled,true));
        categoryMap.put(categoryKey(CategoryGroup.CategoryConstants.class, "60 Days English Speaking Course"),
                createProperties(CategoryGroup.CategoryConstants.courseTitles, CategoryGroup.CategoryConstants.courseIds, CategoryGroup.CategoryConstants.courseIcons,
                        CategoryGroup.CategoryConstants.courseCounts, CategoryGroup.CategoryConstants.courseFlags, CategoryGroup.CategoryConstants.courseEnabled,true));
        // These keys use entries 0 to 2 of sectionTitles as names; the first two also pass host
        // arrays, while the third falls back to the default host.
        categoryMap.put(categoryKey(CategoryGroup.CategoryDetails.class, CategoryGroup.CategoryDetails.sectionTitles[0]),
                createProperties(CategoryGroup.CategoryDetails.sectionSubtitles, CategoryGroup.CategoryDetails.sectionIds, CategoryGroup.CategoryDetails.sectionIcons,
                        CategoryGroup.CategoryDetails.sectionCounts, CategoryGroup.CategoryDetails.sectionFlags, CategoryGroup.CategoryDetails.sectionEnabled,true, CategoryGroup.CategoryDetails.sectionHosts));
        categoryMap.put(categoryKey(CategoryGroup.CategoryDetails.class, CategoryGroup.CategoryDetails.sectionTitles[1]),
                createProperties(CategoryGroup.CategoryDetails.itemTitles, CategoryGroup.CategoryDetails.itemIds, CategoryGroup.CategoryDetails.itemIcons,
                        CategoryGroup.CategoryDetails.itemCounts, CategoryGroup.CategoryDetails.itemFlags, CategoryGroup.CategoryDetails.itemEnabled,true, CategoryGroup.CategoryDetails.itemHosts));
        categoryMap.put(categoryKey(CategoryGroup.CategoryDetails.class, CategoryGroup.CategoryDetails.sectionTitles[2]),
                createProperties(CategoryGroup.CategoryDetails.extraTitles, CategoryGroup.CategoryDetails.extraIds, CategoryGroup.CategoryDetails.extraIcons,
                        CategoryGroup.CategoryDetails.extraCounts, CategoryGroup.CategoryDetails.extraFlags, CategoryGroup.CategoryDetails.extraEnabled,true));


    }

    /**
     * Nested classes report their binary name, so
     * categoryKey(CategoryGroup.CategoryConstants.class, "Tools") yields
     * "com.pelnerex.learning.content.CategoryGroup$CategoryConstants_Tools".
     */
    public static String categoryKey(Class category, String categoryName) {
        return category.getName() + "_" + categoryName;
    }

    public SparseIntArray getSparseIds() {
        return sparseIds;
    }

    public HashMap<Integer, String> getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryNames(HashMap<Integer, String> categoryNames) {
        this.categoryNames = categoryNames;
    }

    /**
     * Overload without a host array, so every property built gets the default host string.
     */
    private List<CategoryProperty> createProperties(String[] titles, int[] ids, int[] images,
                                                    int[] types, boolean[] dateSelections, boolean[] subCat, boolean seeAnswer) {

        return createProperties(titles, ids, images, types, dateSelections, subCat,seeAnswer,null);
    }

    /**
     * Builds one property per title, with position equal to its index; dateSelections sets each
     * property's subCat flag and subCat sets its webView flag.
     */
    private List<CategoryProperty> createProperties(String[] titles, int[] ids, int[] images,
                                                    int[] types, boolean[] dateSelections, boolean[] subCat,boolean seeAnswer, String[] host) {
        // Length comes from titles alone: a shorter companion array throws
        // ArrayIndexOutOfBoundsException, and extra entries in a longer one are ignored.
        int length = titles.length;
        List<CategoryProperty> categoryProperties = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            CategoryProperty prop = new CategoryProperty();
            prop.setTitle(titles[i]);
            prop.setPosition(i);
            prop.setId(ids[i]);
            prop.setImageResId(images[i]);
            prop.setType(types[i]);
            prop.setSubCat(dateSelections[i]);
            prop.setWebView(subCat[i]);
            prop.setHost(host==null?"translater_host":host[i]);
            prop.setSeeAnswer(seeAnswer);
            // The date flag is derived from the id just set, so it is false only for ids 596 and
            // 597.
            prop.setDate(isValidId(prop.getId()));
            categoryProperties.add(prop);
        }
        return categoryProperties;
    }

    /**
     * Returns a new SparseArray on each call, mapping exam ids to display names; different ids can
     * share a name, as 684 and 931 both map to the SSC label.
     */
    public static SparseArray<String> getExamNames() {
        SparseArray<String> sparseArray = new SparseArray<>();
        sparseArray.put(684, "SSC - English");
        sparseArray.put(689, "Bank - English");
        sparseArray.put(1055, "Other Exams - English");
        sparseArray.put(1068, "Teaching - English");
        sparseArray.put(1191, "FCI - English");
        sparseArray.put(1981, "Defence Exam - English");
        sparseArray.put(228, "Miscellaneous - English");

        sparseArray.put(931, "SSC - English");
        sparseArray.put(943, "Banking - English");
        // The escaped backslash leaves a single backslash in the displayed name.
        sparseArray.put(948, "Defence\\Police - English");
        sparseArray.put(954, "Teaching - English");
        return sparseArray;
    }

    /**
     * True for every id except 596 and 597, including zero and negative ids.
     */
    private boolean isValidId(int id){
        if (id==596 || id==597){
            return false;
        }
        return true;
    }
}
