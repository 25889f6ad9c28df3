/*
 * Two static checks on trimmed text; the length check counts Unicode code points, so a character
 * stored as two chars counts once.
 */
package app.common.util;

/**
 * Text checks of the card editor.
 */
public class StringUtil {
    /** Longest accepted name, in characters. */
    public static final int MAX_NAME_LENGTH = 20;

    /** True for null, "" and text of spaces only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** True when the trimmed text has 1 to MAX_NAME_LENGTH characters. */
    public static boolean isValidLength(String text) {
        if (text == null) {
            return false;
        }
        // Example: "  Ann  " trims to 3 code points and passes; 21 letters fail.
        int length = text.trim().codePointCount(0, text.trim().length());
        return length >= 1 && length <= MAX_NAME_LENGTH;
    }
}
