/*
 * Holds one banner ad's strings, filled by AdBannerView.setupAds and read by its tap handlers and
 * by AdDetailDialog.
 */
package app.ads;

public class AdItem {
    /**
     * Compared with "1" to decide whether the dialog shows its action button.
     */
    public String buttonFlag;
    public String coverUrl;
    public String extra;
    /**
     * Holds the banner id, sent as the id extra to AdDetailsActivity; the dialog's HTML comes from
     * jumpData.
     */
    public String html;
    public String id;
    public String imageUrl;
    public String jumpData;
    public String thumbnailUrl;
    public String title;

    public String getButtonFlag() {
        return buttonFlag;
    }

    public void setButtonFlag(String buttonFlag) {
        this.buttonFlag = buttonFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public AdItem() {
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setJumpData(String jumpData) {
        this.jumpData = jumpData;
    }

    public String getTitle() {
        return title;
    }

    public String getJumpData() {
        return jumpData;
    }

    public String getExtra() {
        return extra;
    }

    public String getHtml() {
        return html;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }


    /**
     * Appends "", so a null id comes back as the string "null" and never as null, letting callers
     * call equals on it directly.
     */
    public String getId() {
        return id+"";
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Discards its argument; nothing is stored.
     */
    public void ignore(String ignored) {
    }

}
