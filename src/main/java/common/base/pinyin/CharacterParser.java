/*
 * One shared instance, made lazily by the synchronized getInstance, builds a compound ICU
 * transliterator once. convert runs one code point through it, and getSelling joins convert's
 * results over a whole string.
 */
package common.base.pinyin;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into their pinyin (lower case, no tone marks), through ICU's Han-Latin
 * transliteration. Other characters are kept as they are.
 */
public class CharacterParser {
    private static CharacterParser instance;

    private final Transliterator hanToLatin;

    private CharacterParser() {
        // Han-Latin gives pinyin with tone marks, Latin-ASCII strips the marks and Lower
        // lowercases the result.
        hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** Pinyin of one character, or the character itself when it is not Chinese. */
    public String convert(int codePoint) {
        String ch = new String(Character.toChars(codePoint));
        // Non-Han code points skip the transliterator, so their case is kept: "A" stays "A".
        if (Character.UnicodeScript.of(codePoint) != Character.UnicodeScript.HAN) {
            return ch;
        }
        // Calls on the shared transliterator are made one at a time.
        synchronized (hanToLatin) {
            return hanToLatin.transliterate(ch).trim();
        }
    }

    /** The text with every Chinese character replaced by its pinyin, e.g. "北京" gives "beijing". */
    public String getSelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Steps by code point, so a character outside the basic plane, stored as two chars, is
        // converted once.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            out.append(convert(cp));
            i += Character.charCount(cp);
        }
        return out.toString();
    }
}
