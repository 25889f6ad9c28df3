package app.ui.mine.order;

/**
 * One order of a real (physical) gift; every field, prices and count included, is a String.
 */
public class RealGiftOrder {

    public String id;
    public String orderNumber;
    public String giftImage;
    public String giftName;
    public String priceCoin;
    public String priceLx;
    public String countNum;
    public String toUid;
    public String orderTime;
    public String retrievalTime;
    public String logisticName;
    public String orderStatus;
    public String giftIntroduce;
    public String toAvatar;

}
