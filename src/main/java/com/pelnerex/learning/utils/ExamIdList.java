/*
 * Keeps one static list of exam ids that getExamIds fills on its first call. Callers get the
 * shared list itself, so any change they make to it is seen by every later caller.
 */
package com.pelnerex.learning.utils;

import java.util.ArrayList;

public class ExamIdList {
    private static ArrayList<Integer> examIds = new ArrayList<>();

    public static ArrayList<Integer> getExamIds() {
        // Emptiness, not a flag, triggers filling, so a caller that clears the list causes it to
        // be refilled on the next call.
        if (examIds.size() == 0) {
            populateExamIds();
        }
        return examIds;
    }

    private static void populateExamIds() {

        examIds.add(3869) ;
        examIds.add(3861) ;
        examIds.add(3843) ;
        examIds.add(3883) ;
        examIds.add(3884) ;
        examIds.add(3940) ;
        examIds.add(3885) ;
        examIds.add(3886) ;
        examIds.add(3887) ;
        examIds.add(3888) ;
        examIds.add(4926) ;
        examIds.add(7135) ;
        examIds.add(7148) ;
        examIds.add(7171) ;
        examIds.add(7174) ;
        examIds.add(7197) ;
        examIds.add(7255) ;
        examIds.add(7260) ;
        examIds.add(7285) ;
        examIds.add(7294) ;
        examIds.add(7302) ;

        examIds.add(7204) ;
        examIds.add(7242) ;
        examIds.add(7252) ;

        examIds.add(6829) ;
        examIds.add(6915) ;
    }
}
