package app.ads;

/**
 * One banner or wallet offer as loaded from the server. Plain fields, all text; fields not set by
 * the loader stay null.
 */
public class BannerItem {
    // Written by SignInPresenter (banner list) and MyWalletActivity (wallet offers).
    public String id;
    public String image;
    public String title;
    public String link;
    public String type;
    public String content;
    public String revealType;
    public String popupImg;
    public String activityId;
    public String money;
    public String goldNum;
    public String rechargeStatus;

    // Read by AdBannerView when it builds its AdItems.
    public String html;
    public String imageUrl;
    public String ignored;
    public String jumpData;
    public String coverUrl;
    public String thumbnailUrl;
    public String extra;
    public String buttonFlag;
}
