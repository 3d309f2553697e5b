/*
 * Provides one static appendText helper that takes a value and a text string.
 */
package app.content;

public final class TextPairUtils {

    public static void appendText(String value, String text) {
    }

}
