/*
 * Plain mutable holder for an image's index, status, title and path, read and written through
 * getters and setters with no checks; status starts at 0 and the other fields start unset.
 */
package album.picker;

public class ImageItem {
    public int index;
    public int status = 0;
    public String title;
    public String path;

    public int getStatus() {
        return this.status;
    }

    public int getIndex() {
        return this.index;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPath() {
        return this.path;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
