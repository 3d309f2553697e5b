/*
 * Groups display settings for a list adapter: background resources for the cards, a main
 * background colour, the layout resource for sub-items, a RecyclerView layout manager, and flags
 * for navigation dots, navigation arrows and drawable card backgrounds. Every setter returns this,
 * so the settings can be chained in one expression, for example new
 * HomeListAdapterDataUI().setBgColorMain(c).setLayoutResSubItem(r). Anything not set keeps Java's
 * defaults: 0 for ints, false for the booleans and null for the array and the layout manager.
 * Readers must therefore treat 0 and null as "not configured".
 */
package com.pelnerex.learning.model.ui;

import androidx.recyclerview.widget.RecyclerView;

public class HomeListAdapterDataUI {
    /**
     * Stays null until set. The setter stores the caller's array reference, so later changes to
     * that array show through this getter.
     */
    private int[] bgArrayResourceCard;
    private int bgColorMain;
    private int bgResourceCardDefault;
    /**
     * RecyclerView rejects a LayoutManager that is already attached to another RecyclerView. One
     * instance of this class therefore shouldn't be used to configure two lists at once.
     */
    private RecyclerView.LayoutManager layoutManager;
    private int layoutResSubItem;
    private boolean isAddItemDecoratorNavigationDots, isNavigationArrow;
    private boolean isCardBackgroundDrawable = false;

    public int[] getBgArrayResourceCard() {
        return bgArrayResourceCard;
    }

    public int getBgColorMain() {
        return bgColorMain;
    }

    public int getBgResourceCardDefault() {
        return bgResourceCardDefault;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public int getLayoutResSubItem() {
        return layoutResSubItem;
    }

    public boolean isAddItemDecoratorNavigationDots() {
        return isAddItemDecoratorNavigationDots;
    }

    public boolean isCardBackgroundDrawable() {
        return isCardBackgroundDrawable;
    }

    public boolean isNavigationArrow() {
        return isNavigationArrow;
    }

    public HomeListAdapterDataUI setAddItemDecoratorNavigationDots(boolean addItemDecoratorNavigationDots) {
        isAddItemDecoratorNavigationDots = addItemDecoratorNavigationDots;
        return this;
    }

    public HomeListAdapterDataUI setBgArrayResourceCard(int[] bgArrayResourceCard) {
        this.bgArrayResourceCard = bgArrayResourceCard;
        return this;
    }

    public HomeListAdapterDataUI setBgColorMain(int bgColorMain) {
        this.bgColorMain = bgColorMain;
        return this;
    }

    public HomeListAdapterDataUI setBgResourceCardDefault(int bgResourceCardDefault) {
        this.bgResourceCardDefault = bgResourceCardDefault;
        return this;
    }

    public HomeListAdapterDataUI setCardBackgroundDrawable(boolean cardBackgroundDrawable) {
        isCardBackgroundDrawable = cardBackgroundDrawable;
        return this;
    }

    public HomeListAdapterDataUI setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public HomeListAdapterDataUI setLayoutResSubItem(int layoutResSubItem) {
        this.layoutResSubItem = layoutResSubItem;
        return this;
    }

    public HomeListAdapterDataUI setNavigationArrow(boolean navigationArrow) {
        isNavigationArrow = navigationArrow;
        return this;
    }
}
