/*
 * Holds one video box of a video conversation as public fields with setters, read directly by
 * ChatListAdapter. That adapter uses kind to pick the side, text for the time line, remark and
 * title for the two text lines, status to fade the cover, and imageUrl and coverUrl for the two
 * pictures. Every String field starts as "" and kind as "0". A box with nothing set therefore
 * still renders as a received, unopened box with no tip.
 */
package app.chat.list;

/**
 * One video box of a video conversation (VideoChatActivity): who sent it, its cover, title and
 * tip, and whether it was opened.
 */
public class ChatItem {
    /** The sender's level. */
    public String state = "";
    /** The sender's uid. */
    public String userId = "";
    /**
     * Sender's avatar picture; ChatListAdapter loads it into the avatar view with the default head
     * as placeholder and error image.
     */
    public String imageUrl = "";
    /** The tip's status (0 none). */
    public int count;
    /** 1 once opened. */
    public int status;
    /** The box id. */
    public String name = "";
    /** The video id. */
    public String sign = "";
    /** Creation time, epoch milliseconds as text. */
    public String text = "";
    /** 1 when the video is free to watch. */
    public int freeSlot;
    /** The video's title. */
    public String remark = "";
    /** The tip shown under the box. */
    public String title = "";
    /**
     * Video cover picture; ChatListAdapter loads it into the box's cover and draws it at 0.6 alpha
     * when status is 1.
     */
    public String coverUrl = "";
    /** The audio switch of the video. */
    public String uid = "";
    /** The video's introduction. */
    public String address = "";
    /** "1" for a box this user sent, "0" for one received. */
    public String kind = "0";

    public void setState(String state) {
        this.state = state;
    }

    /** Stores the sender's uid. */
    public void skipUpdate(String userId) {
        this.userId = userId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Only the value 1 fades the cover in ChatListAdapter; any other value draws it fully opaque.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The stored text is handed to ChatMessageHelper.formatChatTime for the time line above the
     * box.
     */
    public void setText(String text) {
        this.text = text;
    }

    /** Stores whether the video is free (1) to watch. */
    public void reserveSlot(int free) {
        this.freeSlot = free;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Only the exact text "1" puts the box on this user's side; any other value, null included, is
     * drawn as received.
     */
    public void setKind(String kind) {
        this.kind = kind;
    }
}
