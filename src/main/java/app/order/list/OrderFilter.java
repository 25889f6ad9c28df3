package app.order.list;

/**
 * Process-wide search and filter state held in static fields. reset() clears all of it except
 * currentTab.
 */
public class OrderFilter {
    public static String keyword;
    public static String beginDate;
    public static String endDate;
    public static String currentTab = "0";
    public static String shopName;
    public static String phoneNumber;
    public static boolean filtered;
    public static OrderRecord selectedOrder;
    public static int pageIndex;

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
