/*
 * Builds the sections the home screen shows for one category and binds them to a single vertical
 * RecyclerView. Each onCreateView reads the category from the arguments, fills dataList with one
 * HomeListAdapterData per section, and then hands that list to HomeListAdapter. Each section pairs
 * a title with the entry TranslatorCategoryCache returns for a key made from a class and that
 * title. It also carries a HomeListAdapterDataUI that sets the section's inner layout manager,
 * sub-item layout, background, card colors and navigation controls. Card default colors follow
 * AppPrefs.isDayMode at the moment the list is built.
 */
package app.home;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.model.HomeListAdapterData;
import com.pelnerex.learning.model.ui.HomeListAdapterDataUI;

import app.adapters.HomeListAdapter;
import com.pelnerex.learning.content.CategoryGroup.CategoryConstants;
import com.pelnerex.learning.content.CategoryGroup.CategoryDetails;
import com.pelnerex.learning.content.CategoryGroup.CategoryType;
import app.content.NavigationUtil;
import app.content.TranslatorCategoryCache;
import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import latest.hindi.english.translator.R;

/**
 * Shows a fixed set of sections for one category. GOVT gets three sections titled from
 * CategoryDetails.sectionTitles; any other category gets five sections with titles written out here.
 */
public class HomeListFragment extends Fragment {
    private RecyclerView recyclerView;
    private HomeListAdapter adapter;
    private Activity activity;
    /**
     * Used only when the fragment has no arguments. If arguments exist but hold no "Category"
     * entry, getSerializable gives null, and buildItems then takes the non-GOVT branch.
     */
    private CategoryType category = CategoryType.SPOKEN;
    /**
     * A new list is made on every buildItems call, and setupList hands this reference to the
     * adapter when it constructs it.
     */
    private List<HomeListAdapterData> dataList;

    /**
     * In either mode the array has six entries, the same three colors repeated in order. Only the
     * spoken Daily Updated section uses it, as its per-card color array.
     */
    private int[] getCardColors() {
        return AppPrefs.isDayMode(activity) ?
                new int[]{Color.parseColor("#46CCFF"), Color.parseColor("#7F8CFE"), Color.parseColor("#FEB163"),
                        Color.parseColor("#46CCFF"), Color.parseColor("#7F8CFE"), Color.parseColor("#FEB163")} :
                new int[]{Color.parseColor("#46CCFF"), Color.parseColor("#7F8CFE"), Color.parseColor("#FEB163"),
                        Color.parseColor("#46CCFF"), Color.parseColor("#7F8CFE"), Color.parseColor("#FEB163")};
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home_list, container, false);
        // Stored before init runs, because the color helpers, the cache lookups and the layout
        // managers built in buildItems all need this context.
        activity = getActivity();
        recyclerView = view.findViewById(R.id.rv_list);
        // Cleared so that setupList builds a new adapter and layout manager for the freshly
        // inflated RecyclerView. Otherwise setupList would only notify the adapter bound to the
        // previous view, and the new RecyclerView would have no adapter.
        adapter = null;
        init();
        return view;
    }

    /**
     * The order matters: buildItems branches on the category read from the arguments, and
     * setupList needs the filled dataList to hand to the adapter.
     */
    private void init() {
        initDataFromArgs();
        buildItems();
        setupList();
    }

    private void initDataFromArgs() {
        if (getArguments() != null) {
            // A stored value that is not a CategoryType fails this cast with ClassCastException.
            category = (CategoryType) getArguments().getSerializable("Category");
        }
    }

    private int getCardDefaultColor() {
        // Passed as the default card background to every section except GOVT Must Study, which
        // passes a drawable id instead.
        return AppPrefs.isDayMode(activity) ? Color.WHITE : Color.parseColor("#182533");
    }

    private void buildItems() {
        dataList = new ArrayList<>();
        // Only GOVT takes its titles from CategoryDetails. Every other value, including null, goes
        // to buildHomeItems.
        if (category == CategoryType.GOVT) {
            buildGovtItems();
        } else {
            buildHomeItems();
        }
    }

    /**
     * The first call for each new view creates the adapter and a vertical list. Later calls only
     * notify the adapter that already exists.
     */
    private void setupList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new HomeListAdapter(dataList, activity);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Reads titles[0] to titles[2], so CategoryDetails.sectionTitles needs at least three entries or this throws
     * ArrayIndexOutOfBoundsException. Each cache key is built from the same title that is shown.
     */
    private void buildGovtItems() {
        String[] titles = CategoryDetails.sectionTitles;
        // Three-column grid with no arrow and no dots on a gray background, with cards in the
        // mode-dependent default color.
        HomeListAdapterData dailyUpdate = new HomeListAdapterData()
                .setTitle(titles[0])
                .setCategoryPropertyList(TranslatorCategoryCache
                        .getInstanceWithContext(activity).getCategories()
                        .get(TranslatorCategoryCache.categoryKey(CategoryDetails.class, titles[0])))
                .setDataUI(new HomeListAdapterDataUI()
                        .setNavigationArrow(false)
                        .setAddItemDecoratorNavigationDots(false)
                        .setBgColorMain(NavigationUtil.getColorFromRes(R.color.home_list_bg_gray, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_daily_update_govt)
                        .setLayoutManager(new GridLayoutManager(activity, 3))
                        .setBgResourceCardDefault(getCardDefaultColor()));
        dataList.add(dailyUpdate);

        // With setCardBackgroundDrawable(true), both the default card background and the per-card
        // array are drawable resource ids rather than color ints. The array holds three drawables.
        HomeListAdapterData mustStudy = new HomeListAdapterData()
                .setTitle(titles[1])
                .setCategoryPropertyList(TranslatorCategoryCache
                        .getInstanceWithContext(activity).getCategories()
                        .get(TranslatorCategoryCache.categoryKey(CategoryDetails.class, titles[1])))
                .setDataUI(new HomeListAdapterDataUI()
                        .setNavigationArrow(false)
                        .setAddItemDecoratorNavigationDots(false)
                        .setBgColorMain(NavigationUtil.getColorFromRes(R.color.home_list_bg_gray, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_must_study_govt)
                        .setCardBackgroundDrawable(true)
                        .setLayoutManager(new GridLayoutManager(activity, 3))
                        .setBgResourceCardDefault(R.drawable.ic_notes_hindi)
                        .setBgArrayResourceCard(new int[]{R.drawable.ic_notes_hindi, R.drawable.ic_notes_english, R.drawable.ic_mcq_test}));
        dataList.add(mustStudy);

        // A one-column grid, so the entries stack as a vertical list inside the section.
        HomeListAdapterData offlineStudy = new HomeListAdapterData()
                .setTitle(titles[2])
                .setCategoryPropertyList(TranslatorCategoryCache
                        .getInstanceWithContext(activity).getCategories()
                        .get(TranslatorCategoryCache.categoryKey(CategoryDetails.class, titles[2])))
                .setDataUI(new HomeListAdapterDataUI()
                        .setNavigationArrow(false)
                        .setAddItemDecoratorNavigationDots(false)
                        .setBgColorMain(NavigationUtil.getColorFromRes(R.color.home_list_bg_gray, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_other_study_govt)
                        .setLayoutManager(new GridLayoutManager(activity, 1))
                        .setBgResourceCardDefault(getCardDefaultColor()));
        dataList.add(offlineStudy);
    }

    private void buildHomeItems() {
        String[] titles = CategoryConstants.spokenSectionTitles;
        // Horizontal scroller with arrow and navigation dots on a white background. It is the only
        // section that gets getCardColors as its per-card color array.
        HomeListAdapterData dailyUpdate = new HomeListAdapterData()
                .setTitle("Daily Updated")
                .setCategoryPropertyList(TranslatorCategoryCache
                        .getInstanceWithContext(activity).getCategories()
                        .get(TranslatorCategoryCache.categoryKey(CategoryConstants.class, "Daily Updated")))
                .setDataUI(new HomeListAdapterDataUI()
                        .setNavigationArrow(true)
                        .setAddItemDecoratorNavigationDots(true)
                        .setBgColorMain(NavigationUtil.getColorFromRes(R.color.home_list_bg_white, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_daily_update)
                        .setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
                        .setBgArrayResourceCard(getCardColors())
                        .setBgResourceCardDefault(getCardDefaultColor()));
        dataList.add(dailyUpdate);

        // Horizontal scroller with arrow and dots on gray. The title string is also the cache key
        // text, so renaming it changes which entry is looked up.
        HomeListAdapterData courses = new HomeListAdapterData()
                .setTitle("60 Days English Speaking Course")
                .setCategoryPropertyList(TranslatorCategoryCache
                        .getInstanceWithContext(activity).getCategories()
                        .get(TranslatorCategoryCache.categoryKey(CategoryConstants.class, "60 Days English Speaking Course")))
                .setDataUI(new HomeListAdapterDataUI()
                        .setNavigationArrow(true)
                        .setAddItemDecoratorNavigationDots(true)
                        .setBgColorMain(NavigationUtil.getColorFromRes(R.color.home_list_bg_gray, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_english_speacking)
                        .setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
                        .setBgResourceCardDefault(getCardDefaultColor()));
        dataList.add(courses);

        // Four-column grid without arrow or dots on a white background.
        HomeListAdapterData tools = new HomeListAdapterData()
                .setTitle("Tools")
                .setCategoryPropertyList(TranslatorCategoryCache
                        .getInstanceWithContext(activity).getCategories()
                        .get(TranslatorCategoryCache.categoryKey(CategoryConstants.class, "Tools")))
                .setDataUI(new HomeListAdapterDataUI()
                        .setNavigationArrow(false)
                        .setAddItemDecoratorNavigationDots(false)
                        .setBgColorMain(NavigationUtil.getColorFromRes(R.color.home_list_bg_white, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_tools)
                        .setLayoutManager(new GridLayoutManager(activity, 4))
                        .setBgResourceCardDefault(getCardDefaultColor()));
        dataList.add(tools);

        // Horizontal scroller with arrow and dots on a gray background.
        HomeListAdapterData mustStudy = new HomeListAdapterData()
                .setTitle("Must Study")
                .setCategoryPropertyList(TranslatorCategoryCache
                        .getInstanceWithContext(activity).getCategories()
                        .get(TranslatorCategoryCache.categoryKey(CategoryConstants.class, "Must Study")))
                .setDataUI(new HomeListAdapterDataUI()
                        .setNavigationArrow(true)
                        .setAddItemDecoratorNavigationDots(true)
                        .setBgColorMain(NavigationUtil.getColorFromRes(R.color.home_list_bg_gray, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_must_study)
                        .setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
                        .setBgResourceCardDefault(getCardDefaultColor()));
        dataList.add(mustStudy);

        // Two-column grid without arrow or dots on gray. Backgrounds run white, gray, white, gray,
        // gray across the five sections.
        HomeListAdapterData offlineStudy = new HomeListAdapterData()
                .setTitle("Offline Study")
                .setCategoryPropertyList(TranslatorCategoryCache
                        .getInstanceWithContext(activity).getCategories()
                        .get(TranslatorCategoryCache.categoryKey(CategoryConstants.class, "Offline Study")))
                .setDataUI(new HomeListAdapterDataUI()
                        .setNavigationArrow(false)
                        .setAddItemDecoratorNavigationDots(false)
                        .setBgColorMain(NavigationUtil.getColorFromRes(R.color.home_list_bg_gray, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_other_study)
                        .setLayoutManager(new GridLayoutManager(activity, 2))
                        .setBgResourceCardDefault(getCardDefaultColor()));
        dataList.add(offlineStudy);
    }
}
