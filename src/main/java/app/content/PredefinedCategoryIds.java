/*
 * Supplies a fixed, ordered list of 26 integer category ids, kept in one static list that is
 * filled on the first request.
 */
package app.content;

import java.util.ArrayList;

public class PredefinedCategoryIds {
    /**
     * Shared mutable list; getCategoryIds returns this object itself, so any change a caller makes
     * is seen by every later caller.
     */
    private static ArrayList<Integer> categoryIds = new ArrayList<>();

    private static void populateCategoryIds() {
        categoryIds.add(3869);
        categoryIds.add(3861);
        categoryIds.add(3843);
        categoryIds.add(3883);
        categoryIds.add(3884);
        categoryIds.add(3940);
        categoryIds.add(3885);
        categoryIds.add(3886);
        categoryIds.add(3887);
        categoryIds.add(3888);
        categoryIds.add(4926);
        categoryIds.add(7135);
        categoryIds.add(7148);
        categoryIds.add(7171);
        categoryIds.add(7174);
        categoryIds.add(7197);
        categoryIds.add(7255);
        categoryIds.add(7260);
        categoryIds.add(7285);
        categoryIds.add(7294);
        categoryIds.add(7302);
        categoryIds.add(7204);
        categoryIds.add(7242);
        categoryIds.add(7252);
        categoryIds.add(6829);
        categoryIds.add(6915);
    }

    public static ArrayList<Integer> getCategoryIds() {

        // Refills only when the list is empty. If a caller clears it, the next call adds all 26
        // again. If a caller removes only some ids, the rest stay and nothing is refilled.
        if (categoryIds.size() == 0) {
            populateCategoryIds();
        }

        return categoryIds;
    }
}
