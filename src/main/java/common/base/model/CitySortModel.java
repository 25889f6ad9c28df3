/*
 * A plain holder, filled by setters and read by CityPinyinComparator, which sorts on sortLetter,
 * then pinyin, then name. No field is checked or derived here.
 */
package common.base.model;

/**
 * One country or city row of the place picker, with the pinyin fields the list sorts and indexes
 * by. All values are text.
 */
public class CitySortModel {
    /**
     * The shown text of the row and the comparator's last key.
     */
    private String name;
    private String id;
    private String langId;
    private String parentId;
    private String soft;
    private String firstPinyin;
    /**
     * The comparator's second key, compared by String.compareTo, so upper and lower case sort
     * apart.
     */
    private String pinyin;
    /** Section letter, "A" to "Z" or "#". */
    private String sortLetter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLangId() {
        return langId;
    }

    public void setLangId(String langId) {
        this.langId = langId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSoft(String soft) {
        this.soft = soft;
    }

    public void setFirstPinyin(String firstPinyin) {
        this.firstPinyin = firstPinyin;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Reads sortLetter; the getter and setter names differ in the trailing s.
     */
    public String getSortLetters() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
