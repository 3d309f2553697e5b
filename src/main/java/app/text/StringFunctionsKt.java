/*
 * Stateless static string and character-sequence helpers, each passing its arguments in the same
 * order to one static method of StringFunctionsJvmKt, CharSequenceFunctionsKt,
 * AppendableFunctionsKt, SubstringFunctionsKt, NumberParsingKt or StringFunctionsBase and
 * returning that result unchanged. Nothing is checked, cached or converted here, so null handling,
 * index ranges and thrown exceptions are settled by the target and reach the caller as they are.
 * The helpers share no state and may be called in any order.
 */
package app.text;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import app.function.ElementTransform;
import app.ordering.StringOrdering;

// Static entry points that forward each call to the class implementing it.
public final class StringFunctionsKt extends StringFunctionsBase {
    /**
     * The mask and marker arguments of every method ending in Default are passed on untouched;
     * this class never reads them.
     */
    public static boolean startsWithDefault(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        return StringFunctionsJvmKt.startsWithDefault(text, prefix, ignoreCase, mask, marker);
    }

    /**
     * The qualifier is required: this method hides the inherited static take of the same
     * signature, so an unqualified call would call itself and recurse until the stack overflows.
     */
    public static String take(String text, int count) {
        return StringFunctionsBase.take(text, count);
    }

    /**
     * Char and CharSequence searches go to CharSequenceFunctionsKt, while the startsWith, endsWith
     * and textEquals checks go to StringFunctionsJvmKt.
     */
    public static boolean containsCharDefault(CharSequence text, char ch, boolean ignoreCase, int mask, Object marker) {
        return CharSequenceFunctionsKt.containsCharDefault(text, ch, ignoreCase, mask, marker);
    }

    public static boolean containsDefault(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return CharSequenceFunctionsKt.containsDefault(text, other, ignoreCase, mask, marker);
    }

    public static int indexOfCharDefault(CharSequence text, char ch, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return CharSequenceFunctionsKt.indexOfCharDefault(text, ch, startIndex, ignoreCase, mask, marker);
    }

    public static int indexOfDefault(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return CharSequenceFunctionsKt.indexOfDefault(text, other, startIndex, ignoreCase, mask, marker);
    }

    public static int lastIndexOfCharDefault(CharSequence text, char ch, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return CharSequenceFunctionsKt.lastIndexOfCharDefault(text, ch, startIndex, ignoreCase, mask, marker);
    }

    public static int lastIndexOfDefault(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return CharSequenceFunctionsKt.lastIndexOfDefault(text, other, startIndex, ignoreCase, mask, marker);
    }

    /**
     * IOException is declared because Appendable.append may throw it; it is not caught here, so a
     * caller writing to a stream-backed Appendable must handle it.
     */
    public static void appendElement(Appendable appendable, Object element, ElementTransform transform) throws IOException {
        AppendableFunctionsKt.appendElement(appendable, element, transform);
    }

    public static String trimMarginDefault(String text, String marginPrefix, int mask, Object marker) {
        return SubstringFunctionsKt.trimMarginDefault(text, marginPrefix, mask, marker);
    }

    public static String removePrefix(String text, CharSequence prefix) {
        return CharSequenceFunctionsKt.removePrefix(text, prefix);
    }

    /**
     * The boxed Integer return type lets the result be null, so callers must check it before
     * unboxing to int or get a NullPointerException.
     */
    public static Integer toIntOrNull(String text) {
        return NumberParsingKt.toIntOrNull(text);
    }

    public static String removeSuffix(String text, CharSequence suffix) {
        return CharSequenceFunctionsKt.removeSuffix(text, suffix);
    }

    /**
     * Like toIntOrNull, but boxed Long; unboxing a null result throws NullPointerException.
     */
    public static Long toLongOrNull(String text) {
        return NumberParsingKt.toLongOrNull(text);
    }

    /**
     * Uses the whole array; the range form below forwards startIndex and endIndex with no bounds
     * check of its own.
     */
    public static String concatToString(char[] chars) {
        return StringFunctionsJvmKt.concatToString(chars);
    }

    /**
     * The raw List return type carries no element type, so callers cast the elements themselves.
     */
    public static List splitDefault(CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return CharSequenceFunctionsKt.splitDefault(text, delimiters, ignoreCase, limit, mask, marker);
    }

    public static String concatRangeToString(char[] chars, int startIndex, int endIndex) {
        return StringFunctionsJvmKt.concatRangeToString(chars, startIndex, endIndex);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return StringFunctionsJvmKt.endsWith(text, suffix, ignoreCase);
    }

    public static boolean endsWithDefault(String text, String suffix, boolean ignoreCase, int mask, Object marker) {
        return StringFunctionsJvmKt.endsWithDefault(text, suffix, ignoreCase, mask, marker);
    }

    public static boolean textEquals(String text, String other, boolean ignoreCase) {
        return StringFunctionsJvmKt.textEquals(text, other, ignoreCase);
    }

    /**
     * The raw Comparator return type means assigning it to a Comparator<String> gives an
     * unchecked-conversion warning, not a compile error.
     */
    public static Comparator caseInsensitiveOrder(StringOrdering ordering) {
        return StringFunctionsJvmKt.caseInsensitiveOrder(ordering);
    }

    public static boolean isBlank(CharSequence text) {
        return StringFunctionsJvmKt.isBlank(text);
    }

    /**
     * Both offsets and the length are forwarded as given, with no range check before the target
     * compares the regions.
     */
    public static boolean regionMatchesDefault(String text, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase, int mask, Object marker) {
        return StringFunctionsJvmKt.regionMatchesDefault(text, thisOffset, other, otherOffset, length, ignoreCase, mask, marker);
    }

    /**
     * missingValue is forwarded right after the delimiter, in the same position for every
     * substringAfter and substringBefore helper here.
     */
    public static String substringAfterCharDefault(String text, char delimiter, String missingValue, int mask, Object marker) {
        return CharSequenceFunctionsKt.substringAfterCharDefault(text, delimiter, missingValue, mask, marker);
    }

    public static String repeat(CharSequence text, int count) {
        return StringFunctionsJvmKt.repeat(text, count);
    }

    public static String substringAfterDefault(String text, String delimiter, String missingValue, int mask, Object marker) {
        return CharSequenceFunctionsKt.substringAfterDefault(text, delimiter, missingValue, mask, marker);
    }

    public static String substringAfterLastCharDefault(String text, char delimiter, String missingValue, int mask, Object marker) {
        return CharSequenceFunctionsKt.substringAfterLastCharDefault(text, delimiter, missingValue, mask, marker);
    }

    public static String replaceCharDefault(String text, char oldChar, char newChar, boolean ignoreCase, int mask, Object marker) {
        return StringFunctionsJvmKt.replaceCharDefault(text, oldChar, newChar, ignoreCase, mask, marker);
    }

    public static String replaceDefault(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringFunctionsJvmKt.replaceDefault(text, oldValue, newValue, ignoreCase, mask, marker);
    }

    /**
     * Differs from startsWith only by startIndex, which is forwarded just after prefix.
     */
    public static boolean startsWithAt(String text, String prefix, int startIndex, boolean ignoreCase) {
        return StringFunctionsJvmKt.startsWithAt(text, prefix, startIndex, ignoreCase);
    }

    public static String substringBeforeCharDefault(String text, char delimiter, String missingValue, int mask, Object marker) {
        return CharSequenceFunctionsKt.substringBeforeCharDefault(text, delimiter, missingValue, mask, marker);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringFunctionsJvmKt.startsWith(text, prefix, ignoreCase);
    }

    public static String substringBeforeDefault(String text, String delimiter, String missingValue, int mask, Object marker) {
        return CharSequenceFunctionsKt.substringBeforeDefault(text, delimiter, missingValue, mask, marker);
    }

    public static boolean startsWithAtDefault(String text, String prefix, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return StringFunctionsJvmKt.startsWithAtDefault(text, prefix, startIndex, ignoreCase, mask, marker);
    }

    /**
     * Takes and returns CharSequence, so a String argument comes back typed as CharSequence and
     * needs toString() where a String is required.
     */
    public static CharSequence trim(CharSequence text) {
        return CharSequenceFunctionsKt.trim(text);
    }
}
