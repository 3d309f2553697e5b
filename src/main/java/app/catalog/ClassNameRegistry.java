package app.catalog;

import com.pelnerex.learning.content.CategoryGroup.CategoryConstants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class names of the book lists, by class id (the "classid" a home tile of type 2004 opens
 * SubjectsActivity with), so a downloaded book can show "class . subject". They are the home tiles
 * of that type in CategoryGroup, with their titles; a class id not listed here shows no class
 * name, and a book whose subject is not stored is left out of the downloaded list.
 */
public class ClassNameRegistry {
    private static final int BOOK_LIST = 2004;
    private static final Map<Integer, LinkedHashMap<Integer, String>> classNames = new LinkedHashMap<>();

    public static synchronized Map<Integer, LinkedHashMap<Integer, String>> getClassNames() {
        if (classNames.isEmpty()) {
            LinkedHashMap<Integer, String> names = new LinkedHashMap<>();
            putBookLists(names, CategoryConstants.spokenToolIds, CategoryConstants.spokenToolTitles, CategoryConstants.spokenToolCounts);
            putBookLists(names, CategoryConstants.courseIds, CategoryConstants.courseTitles, CategoryConstants.courseCounts);
            classNames.put(BOOK_LIST, names);
        }
        return classNames;
    }

    /** The tiles of one group whose type (its "counts" entry) opens a book list. */
    private static void putBookLists(Map<Integer, String> names, int[] ids, String[] titles, int[] types) {
        for (int i = 0; i < ids.length; i++) {
            if (types[i] == BOOK_LIST) {
                names.put(ids[i], titles[i]);
            }
        }
    }
}
