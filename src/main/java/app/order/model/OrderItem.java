/*
 * Plain holder for one order's display fields, all strings.
 */
package app.order.model;

public class OrderItem {
    public String orderNo;
    public String name;
    public String imageUrl;
    public String price;
    public String quantity;
    public String status;
    public String albumId;
}
