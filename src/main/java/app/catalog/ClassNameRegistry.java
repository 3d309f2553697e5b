package app.catalog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class names of the book lists, by class id (the "classid" a home tile of type 2004 opens
 * SubjectsActivity with), so a downloaded book can show "class . subject". The code names only
 * these two classes, with the titles of their tiles; a class id not listed here shows no class
 * name, and a book whose subject is not stored is left out of the downloaded list.
 */
public class ClassNameRegistry {
    private static final Map<Integer, LinkedHashMap<Integer, String>> classNames = new LinkedHashMap<>();

    public static synchronized Map<Integer, LinkedHashMap<Integer, String>> getClassNames() {
        if (classNames.isEmpty()) {
            LinkedHashMap<Integer, String> names = new LinkedHashMap<>();
            names.put(7456, "PDF Course");
            names.put(13204, "60 Days English Speaking Course");
            classNames.put(2004, names);
        }
        return classNames;
    }
}
