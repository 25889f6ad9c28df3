/*
 * Holds one record's sequence, counts, level and text fields, with getters that put defaults in
 * place of empty text.
 */
package app.ads;

import app.common.util.StringUtils;

public class AdRecord {
    public int sequence;

    public int count;

    public String title;

    public String price;

    public String note;

    public int total;

    public String name;

    public int level;


    public int getSequence() {
        return sequence;
    }

    public int getCount() {
        return count;
    }

    /**
     * When StringUtils.isEmpty reports the title empty, it stores "" in the field, so later reads
     * of the field also see "".
     */
    public String getTitle() {
        if(StringUtils.isEmpty(title)){
            title="";
        }
        return title;
    }

    /**
     * Returns "0" for an empty price without changing the field.
     */
    public String getPrice() {
        if(StringUtils.isEmpty(price)){
            return "0";
        }
        return price;
    }

    public String getNote() {
        if(StringUtils.isEmpty(note)){
            note="";
        }
        return note;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Unlike title and note, name is returned exactly as stored and may be null.
     */
    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
