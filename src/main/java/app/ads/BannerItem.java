/*
 * Holds one banner or wallet offer as plain public text fields that the loader fills and the
 * banner views read. It has no behaviour, and any field the reply lacks stays null.
 */
package app.ads;

/**
 * One banner or wallet offer as loaded from the server. Plain fields, all text; fields not set by
 * the loader stay null.
 */
public class BannerItem {
    public String id;
    public String image;
    public String title;
    /** What the banner opens: its link, or the html of its page (reveal type "3" or "1"). */
    public String content;
    public String revealType;
    public String popupImg;
    public String activityId;
    public String money;
    public String goldNum;
    /** "1" shows the recharge button on the banner's page. */
    public String rechargeStatus;
    // Read by AdBannerView but given by no reply the app reads.
    public String ignored;
    public String thumbnailUrl;
    public String extra;
}
