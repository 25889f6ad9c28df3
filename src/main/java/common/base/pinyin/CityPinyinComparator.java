/*
 * Compares section letter, then pinyin, then name, each with String.compareTo, with null read as
 * "".
 */
package common.base.pinyin;

import common.base.model.CitySortModel;

import java.util.Comparator;

/**
 * Orders places by section letter A to Z with "#" last, then by pinyin, then by name.
 */
public class CityPinyinComparator implements Comparator<CitySortModel> {

    @Override
    public int compare(CitySortModel o1, CitySortModel o2) {
        String l1 = text(o1.getSortLetters());
        String l2 = text(o2.getSortLetters());
        boolean other1 = l1.equals("#");
        boolean other2 = l2.equals("#");
        // Decided first because plain compareTo would put "#" before the letters; when only one
        // side is "#", that side sorts after, e.g. "#" against "B" gives 1.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int c = l1.compareTo(l2);
        if (c == 0) {
            c = text(o1.getPinyin()).compareTo(text(o2.getPinyin()));
        }
        if (c == 0) {
            c = text(o1.getName()).compareTo(text(o2.getName()));
        }
        return c;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
