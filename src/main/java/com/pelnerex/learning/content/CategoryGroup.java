/*
 * Holds fixed catalogue data: two languages with their ids, the two category types and, for each
 * screen section, groups of titles, ids, drawable icons, counts, flags and enabled switches.
 * Fields declared in an interface are implicitly public static final, so they are shared constants
 * that are not serialized with an instance. Within each group the arrays have matching lengths, so
 * an entry is read at the same index in every array of its group.
 */
package com.pelnerex.learning.content;

import java.io.Serializable;

import latest.hindi.english.translator.R;

public interface CategoryGroup extends Serializable {

  /**
   * languages and languageIds both have two entries; "English" is at index 0 with 9677 and "Hindi"
   * at index 1 with 9678.
   */
  String[] languages = new String[]{"English", "Hindi"};
  int[] languageIds = {9677, 9678};

  enum CategoryType{
    SPOKEN,
    GOVT
  }


  /**
   * The arrays are final references, but their elements can still be changed at runtime by any
   * code that reads them.
   */
  interface CategoryConstants {
    String[] spokenSectionTitles = {"Daily Updated", "60 Days English Speaking Course", "Must Study", "Tools", "Offline Study"};
    String[] spokenItemTitles = {"Today Lesson", "Learn From Story", "Daily Conversation", "Daily Test", "Editorial", "Word Power"};
    /**
     * The spokenItem arrays each hold six entries and line up by index, so "Daily Test" at index 3
     * pairs with count 820, icon ic_daily_test, id 2003's neighbour 191 and flag true.
     * spokenSectionTitles has five entries and does not line up with them.
     */
    int[] spokenItemCounts = {0, 4, 0, 820, 819, 0};
    int[] spokenItemIcons = {R.drawable.ic_today_lesson, R.drawable.ic_learn_from_story, R.drawable.ic_daily_conversation, R.drawable.ic_daily_test, R.drawable.ic_editorial, R.drawable.ic_word_power};
    int[] spokenItemIds = {2001, 2002, 2003, 191, 192, 36};
    boolean[] spokenItemFlags = {false, true, false, true, false, false};
    boolean[] spokenItemEnabled = {true, true, true, true, true, true};
    /**
     * The five spokenTool arrays line up by index; an item added here needs a matching entry in
     * the ids, icons, counts, flags and enabled arrays.
     */
    String[] spokenToolTitles = {"PDF Course", "Daily Use Sentences", "Practice Exercise", "Tips & Tricks", "MCQ Test"};
    int[] spokenToolIds = {7456, 7533, 7552, 1784, 6};
    int[] spokenToolIcons = {R.drawable.ic_pdf_courses, R.drawable.ic_daily_use_sentence, R.drawable.ic_practice_exercise, R.drawable.ic_tips_and_tricks, R.drawable.ic_mcq_test_spoken};
    int[] spokenToolCounts = {2004, 2005, 2006, 2006, 191};
    boolean[] spokenToolFlags = {false, false, false, false, true};
    boolean[] spokenToolEnabled = {true, true, true, true, true};
    /**
     * The offline and grammar groups each hold four index-aligned entries, and all of their counts
     * are zero.
     */
    String[] offlineTitles = {"Translator", "Dictionary", "Pronunciation", "Game"};
    int[] offlineCounts = {0, 0, 0, 0};
    int[] offlineIcons = {R.drawable.ic_translator, R.drawable.ic_dictionary, R.drawable.ic_pronounciation, R.drawable.ic_game};
    int[] offlineIds = {133, 32, 35, 2007};
    boolean[] offlineFlags = {false, false, false, false};
    boolean[] offlineEnabled = {true, true, true, true};
    String[] grammarTitles = {"Grammar", "Vocabulary", "Phrases", "Conversation"};
    int[] grammarCounts = {0, 0, 0, 0};
    int[] grammarIcons = {R.drawable.ic_grammar, R.drawable.ic_vocabulary, R.drawable.ic_phrases, R.drawable.ic_conversation};
    int[] grammarIds = {2008, 2009, 2010, 2011};
    boolean[] grammarFlags = {false, false, false, false};
    boolean[] grammarEnabled = {true, true, true, true};
    /**
     * The course group has a single entry with id 13204.
     */
    String[] courseTitles = {"60 Days English Speaking Course"};
    int[] courseIds = {13204};
    int[] courseIcons = {R.drawable.days_60_speacking};
    int[] courseCounts = {2004};
    boolean[] courseFlags = {false};
    boolean[] courseEnabled = {true};
  }

  interface CategoryDetails {
    /**
     * In CategoryDetails every section, item and extra array matches the length of its own group:
     * three for sections and items, one for extras. The host arrays give a host key per entry by
     * the same index.
     */
    String[] sectionTitles = {"Daily Updated", "Must Study", "Free Books"};
    String[] sectionSubtitles = {"Daily Test", "Exam Target Question", "Previous Asked Question"};
    int[] sectionIds = {2044, 1990, 1991};
    int[] sectionIcons = {R.drawable.ic_govt_daily_test, R.drawable.ic_govt_exam_target_question, R.drawable.ic_govt_previous_asked_question};
    int[] sectionCounts = {191, 191, 15};
    boolean[] sectionFlags = {true, true, false};
    boolean[] sectionEnabled = {true, true, true};
    String[] sectionHosts = {"gk_main_host", "gk_main_host", "gk_main_host"};
    String[] itemTitles = {"Notes Hindi", "Notes English", "MCQ Test"};
    int[] itemIds = {596, 597, 5274};
    int[] itemIcons = {R.drawable.ic_notes_hindi, R.drawable.ic_notes_english, R.drawable.ic_mcq_test};
    int[] itemCounts = {8, 8, 191};
    boolean[] itemFlags = {false, false, true};
    boolean[] itemEnabled = {true, true, true};
    String[] itemHosts = {"gk_main_host", "gk_main_host", "translater_host"};
    String[] extraTitles = {"PDF Books - Hindi & English"};
    int[] extraIds = {9676};
    int[] extraIcons = {R.drawable.ic_pfd_books_and_writers};
    int[] extraCounts = {38};
    boolean[] extraFlags = {true};
    boolean[] extraEnabled = {true};
  }

}
