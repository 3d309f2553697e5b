/*
 * Builds a home screen as a vertical list of titled sections, each pairing a category item list
 * with styling for its own nested list. setupViews runs three steps in order: it reads the
 * CategoryType argument, fills sections with either the government set or the spoken/daily set,
 * and then binds the result to HomeListAdapter. Each section's items are looked up in
 * CategoryRepository's category map under a key built from a constants class and the section
 * title. Card colours depend on PrefUtils day mode.
 */
package com.pelnerex.learning.fragments;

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

import com.pelnerex.learning.adapter.HomeListAdapter;
import com.pelnerex.learning.content.CategoryGroup;
import com.pelnerex.learning.model.HomeListAdapterData;
import com.pelnerex.learning.model.ui.HomeListAdapterDataUI;
import com.pelnerex.learning.utils.CategoryRepository;
import com.pelnerex.learning.utils.LearningUtils;
import com.pelnerex.learning.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import latest.hindi.english.translator.R;

public class CategoryFragment2 extends Fragment {

    private Activity activity;
    private RecyclerView recyclerView;
    private List<HomeListAdapterData> sections;
    private HomeListAdapter adapter;
    /**
     * This default applies when the fragment has no arguments; any type other than GOVT produces
     * the daily sections.
     */
    private CategoryGroup.CategoryType category = CategoryGroup.CategoryType.SPOKEN;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.frag_home_list, container, false);
        activity = getActivity();
        recyclerView = rootView.findViewById(R.id.rv_list);

        setupViews();
        return rootView;
    }




    private void setupViews() {
        readCategory();
        buildSections();
        refreshAdapter();
    }

    private void readCategory() {
        if (getArguments() != null) {
            // If the bundle has no "Category" entry, getSerializable returns null. buildSections
            // then compares null with GOVT, gets false, and builds the daily sections.
            category = (CategoryGroup.CategoryType) getArguments().getSerializable("Category");
        }
    }

    private void buildSections() {
        // A new list is created on every call; HomeListAdapter receives whichever list object is
        // current when it is constructed.
        this.sections = new ArrayList<>();

        if (category == CategoryGroup.CategoryType.GOVT) {
            buildGovtSections();
        } else {
            buildDailySections();
        }
    }

    /**
     * Adds five sections in a fixed order. Each title string is also the repository lookup key, so
     * renaming a title changes which items that section receives.
     */
    private void buildDailySections() {
        String[] titles = CategoryGroup.CategoryConstants.spokenSectionTitles;

        // This is the only daily section given a gradient colour array, on top of the default card
        // colour; it scrolls horizontally with an arrow and navigation dots on a white background.
        this.sections.add(new HomeListAdapterData().setTitle("Daily Updated")
                .setCategoryPropertyList(CategoryRepository.getInstance(activity).getCategoryMap().get(CategoryRepository.categoryKey(CategoryGroup.CategoryConstants.class, "Daily Updated")))
                .setDataUI(new HomeListAdapterDataUI().setNavigationArrow(true)
                        .setAddItemDecoratorNavigationDots(true)
                        .setBgColorMain(LearningUtils.getColor(R.color.home_list_bg_white, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_daily_update)
                        .setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
                        .setBgArrayResourceCard(gradientColors())
                        .setBgResourceCardDefault(cardColor()))
        );

        this.sections.add(new HomeListAdapterData().setTitle("60 Days English Speaking Course")
                .setCategoryPropertyList(CategoryRepository.getInstance(activity).getCategoryMap().get(CategoryRepository.categoryKey(CategoryGroup.CategoryConstants.class, "60 Days English Speaking Course")))
                .setDataUI(new HomeListAdapterDataUI().setNavigationArrow(true)
                        .setAddItemDecoratorNavigationDots(true)
                        .setBgColorMain(LearningUtils.getColor(R.color.home_list_bg_gray, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_english_speacking)
                        .setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
                        .setBgResourceCardDefault(cardColor()))
        );

        // Tools is laid out as a four-column grid without an arrow or navigation dots.
        this.sections.add(new HomeListAdapterData().setTitle("Tools")
                .setCategoryPropertyList(CategoryRepository.getInstance(activity).getCategoryMap().get(CategoryRepository.categoryKey(CategoryGroup.CategoryConstants.class, "Tools")))
                .setDataUI(new HomeListAdapterDataUI().setNavigationArrow(false)
                        .setAddItemDecoratorNavigationDots(false)
                        .setBgColorMain(LearningUtils.getColor(R.color.home_list_bg_white, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_tools)
                        .setLayoutManager(new GridLayoutManager(activity, 4))
                        .setBgResourceCardDefault(cardColor()))
        );

        this.sections.add(new HomeListAdapterData().setTitle("Must Study")
                .setCategoryPropertyList(CategoryRepository.getInstance(activity).getCategoryMap().get(CategoryRepository.categoryKey(CategoryGroup.CategoryConstants.class, "Must Study")))
                .setDataUI(new HomeListAdapterDataUI().setNavigationArrow(true)
                        .setAddItemDecoratorNavigationDots(true)
                        .setBgColorMain(LearningUtils.getColor(R.color.home_list_bg_gray, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_must_study)
                        .setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
                        .setBgResourceCardDefault(cardColor()))
        );

        // Offline Study uses a two-column grid on a gray background, again without an arrow or
        // dots.
        this.sections.add(new HomeListAdapterData().setTitle("Offline Study")
                .setCategoryPropertyList(CategoryRepository.getInstance(activity).getCategoryMap().get(CategoryRepository.categoryKey(CategoryGroup.CategoryConstants.class, "Offline Study")))
                .setDataUI(new HomeListAdapterDataUI().setNavigationArrow(false)
                        .setAddItemDecoratorNavigationDots(false)
                        .setBgColorMain(LearningUtils.getColor(R.color.home_list_bg_gray, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_other_study)
                        .setLayoutManager(new GridLayoutManager(activity, 2))
                        .setBgResourceCardDefault(cardColor()))
        );

    }

    /**
     * Reads titles[0] to titles[2], so govtSectionTitles must hold at least three entries. The
     * keys here are built with CategoryDetails rather than CategoryConstants.
     */
    private void buildGovtSections() {
        String[] titles = CategoryGroup.CategoryDetails.govtSectionTitles;

        // All three government sections are grids; this one shows three items per row.
        this.sections.add(new HomeListAdapterData().setTitle(titles[0])
                .setCategoryPropertyList(CategoryRepository.getInstance(activity).getCategoryMap().get(CategoryRepository.categoryKey(CategoryGroup.CategoryDetails.class, titles[0])))
                .setDataUI(new HomeListAdapterDataUI().setNavigationArrow(false)
                        .setAddItemDecoratorNavigationDots(false)
                        .setBgColorMain(LearningUtils.getColor(R.color.home_list_bg_gray, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_daily_update_govt)
                        .setLayoutManager(new GridLayoutManager(activity, 3))
                        .setBgResourceCardDefault(cardColor()))
        );

        // This section switches cards to drawable backgrounds. It uses three icon resources and
        // falls back to ic_notes_hindi by default, in place of a colour.
        this.sections.add(new HomeListAdapterData().setTitle(titles[1])
                .setCategoryPropertyList(CategoryRepository.getInstance(activity).getCategoryMap().get(CategoryRepository.categoryKey(CategoryGroup.CategoryDetails.class, titles[1])))
                .setDataUI(new HomeListAdapterDataUI().setNavigationArrow(false)
                        .setAddItemDecoratorNavigationDots(false)
                        .setBgColorMain(LearningUtils.getColor(R.color.home_list_bg_gray, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_must_study_govt)
                        .setCardBackgroundDrawable(true)
                        .setLayoutManager(new GridLayoutManager(activity, 3))
                        .setBgResourceCardDefault(R.drawable.ic_notes_hindi)
                        .setBgArrayResourceCard(new int[]{
                                R.drawable.ic_notes_hindi,
                                R.drawable.ic_notes_english,
                                R.drawable.ic_mcq_test
                        }))
        );

        // A one-column grid gives one full-width item per row.
        this.sections.add(new HomeListAdapterData().setTitle(titles[2])
                .setCategoryPropertyList(CategoryRepository.getInstance(activity).getCategoryMap().get(CategoryRepository.categoryKey(CategoryGroup.CategoryDetails.class, titles[2])))
                .setDataUI(new HomeListAdapterDataUI().setNavigationArrow(false)
                        .setAddItemDecoratorNavigationDots(false)
                        .setBgColorMain(LearningUtils.getColor(R.color.home_list_bg_gray, activity))
                        .setLayoutResSubItem(R.layout.adapter_home_sub_list_other_study_govt)
                        .setLayoutManager(new GridLayoutManager(activity, 1))
                        .setBgResourceCardDefault(cardColor()))
        );
    }

    private void refreshAdapter() {
        // The first call for each view creates the adapter and attaches a vertical layout manager.
        // Later calls on the same view only notify the existing adapter.
        if (adapter != null && recyclerView.getAdapter() == adapter) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new HomeListAdapter(sections, activity);
            // The outer list is always vertical; each section's nested layout manager is carried
            // in its own HomeListAdapterDataUI.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * The day-mode preference is read on every call, so each section built picks up the current
     * mode: white in day mode, otherwise a dark blue-gray parsed from hex.
     */
    private int cardColor() {
        return PrefUtils.isDayMode(activity) ? Color.WHITE : Color.parseColor("#182533");
    }

    /**
     * Returns six colour ints, one three-colour sequence repeated twice. They are parsed from hex
     * strings on each call.
     */
    private int[] gradientColors() {
        int[] gradients;

        if (PrefUtils.isDayMode(activity)) {
            gradients = new int[]{
                    Color.parseColor("#46CCFF"),
                    Color.parseColor("#7F8CFE"),
                    Color.parseColor("#FEB163"),

                    Color.parseColor("#46CCFF"),
                    Color.parseColor("#7F8CFE"),
                    Color.parseColor("#FEB163")
            };
        } else {
            gradients = new int[]{
                    Color.parseColor("#46CCFF"),
                    Color.parseColor("#7F8CFE"),
                    Color.parseColor("#FEB163"),

                    Color.parseColor("#46CCFF"),
                    Color.parseColor("#7F8CFE"),
                    Color.parseColor("#FEB163")
            };
        }


        return gradients;
    }
}
