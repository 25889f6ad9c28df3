/*
 * Plain holder for a media entry's title, id, path, count and tag, kept in public fields with
 * getters and setters; path and tag start as empty strings and count as 0, while title and id stay
 * null until set.
 */
package album.picker;

/**
 * The Class MediaInfo.
 */
public class MediaInfo {
    public String title;
    public String id;
    public String path = "";
    public int count = 0;
    public String tag = "";


    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }
    public String getTag() {
        return tag;
    }



    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setProgress(int i) {

    }

    public void setRotation(int i) {

    }


}
