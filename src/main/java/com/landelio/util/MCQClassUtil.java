package com.landelio.util;

import com.pelnerex.learning.advance.activity.CategoryListActivity;

/**
 * The screen that opens a test category from its "cat_property". The program's screen for this is
 * CategoryListActivity: it lists the category's sub-categories (its default type is 7, the test
 * category) and opens each by its type. Every design (7, 191, 1009) opens it.
 */
public class MCQClassUtil {

    public static Class<?> getScreenDesign(int design) {
        return CategoryListActivity.class;
    }
}
