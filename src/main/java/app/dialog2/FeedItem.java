/*
 * Plain data holder for one feed entry: a time, numeric id, type, level and a content string that
 * the adapter parses as JSON. Each field has a public getter and setter; setFlag accepts a value
 * without keeping it.
 */
package app.dialog2;

public class FeedItem {
    /** 时间 */
    public long time;
    public int id;
    public String content;
    /**
     * SlideMenuAdapter picks the row layout from this: 1 text, 2 image link, 10 card.
     */
    public int type;
    public int level;

    public long getTime() {
        return this.time;
    }

    public int getId() {
        return this.id;
    }

    public int getLevel() {
        return this.level;
    }

    public String getContent() {
        return this.content;
    }

    public int getType() {
        return this.type;
    }

    public void setTime(long ts) {
        this.time = ts;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    // 该值不保存
    public void setFlag(int flag) {}
}
