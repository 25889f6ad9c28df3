package app.order.list;

import app.ui.mine.order.RealGiftOrder;

/**
 * Process-wide search and filter state held in static fields. reset() clears all of it except
 * currentTab.
 */
public class OrderFilter {
    // A real-gift purchase passes its receiver, gift id and count in keyword, beginDate and
    // endDate to ImClient (OrderBuyDialogFragment, GiftsFriendsListActivity).
    public static String keyword;
    public static String beginDate;
    public static String endDate;
    public static String currentTab = "0";
    public static String shopName;
    public static String phoneNumber;
    public static boolean filtered;
    public static RealGiftOrder selectedOrder;
    public static int pageIndex;
    /** Set to 1 before ImClient loads server data, to 0 for incoming messages and real-gift buys. */
    public static int mode;
    /** Intimacy and coin totals of the real-gift purchase being confirmed (prompt texts). */
    public static String totalIntimacy;
    public static String totalGold;

    public static void reset() {
        keyword = "";
        beginDate = "";
        endDate = "";
        shopName = "";
        phoneNumber = "";
        filtered = false;
        selectedOrder = null;
        pageIndex = 0;
    }
}
