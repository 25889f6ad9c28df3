/*
 * Builds initials by running each code point through the shared CharacterParser and keeping the
 * first char of the result.
 */
package common.base.pinyin;

/**
 * Pinyin initials.
 */
public class PinyinUtils {

    /**
     * The first letter of each character's pinyin, e.g. "北京" gives "bj"; letters and digits are
     * kept, other characters dropped.
     */
    public static String getFirstLetters(String text) {
        if (text == null) {
            return "";
        }
        CharacterParser parser = CharacterParser.getInstance();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String pinyin = parser.convert(cp);
            // Non-Chinese characters come back as themselves, so "A北 1" gives "Ab1": case is kept
            // and the space is dropped.
            if (pinyin.length() > 0 && Character.isLetterOrDigit(pinyin.charAt(0))) {
                out.append(pinyin.charAt(0));
            }
            i += Character.charCount(cp);
        }
        return out.toString();
    }
}
