/*
 * Holds one media entry as public fields, filled through setters mostly from a scanner query row.
 * Reads go through getters, but which field each one returns must be checked per method, because
 * getTitle, getSubtitle and getId each read a different field from the one their name suggests.
 */
package app.media;

import app.common.util.StringUtils;

public class MediaItem2 {
    public int index;
    public String label;
    public int order;
    public int id;
    public String thumbnail;
    public String path;
    public String title;
    public String subtitle;
    public String tag;
    public int duration;
    public int size;


    public void setExtraText(String arg0) {
    }

    public void setExtraInfo(String arg0) {
    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {

        // Returns the string "1" when tag is empty as judged by StringUtils.isEmpty; otherwise
        // returns the tag unchanged.
        if(StringUtils.isEmpty(tag)){
            return "1";
        }else{
            return tag;
        }
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Returns the int stored by setId, not the subtitle string; the scanner's video notification
     * reads the id through this method.
     */
    public int getSubtitle() {
        return id;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns size as stored by setSize; the value stored by setId comes back through getSubtitle
     * instead.
     */
    public int getId() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getIndex() {
        return index;
    }
    public String getLabel() {
        return label;
    }

    public int getOrder() {
        return order;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPath() {
        return path;
    }

    /**
     * @param index the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param order the order to set
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * @param thumbnail the thumbnail to set
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param subtitle the subtitle to set
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Returns the field stored by setTitle as it is, which is null if setTitle was never called.
     */
    public String getTitleOrDefault() {
        return title;
    }

    public String getSubtitleText() {
        return subtitle;
    }
}
