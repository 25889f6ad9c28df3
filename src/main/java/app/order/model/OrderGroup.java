/*
 * Groups order items under a title and an order type, with a main list and an extra list.
 */
package app.order.model;

import java.util.ArrayList;

public class OrderGroup {
    public int orderType;
    public String title;
    public ArrayList<OrderItem> items;
    public ArrayList<OrderItem> extraItems;

    /**
     * Creates and stores an empty list when none is set, so callers never get null, even after
     * setItems(null).
     */
    public ArrayList<OrderItem> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        return this.items;
    }

    /**
     * Same lazy empty list as getItems.
     */
    public ArrayList<OrderItem> getExtraItems() {
        if (this.extraItems == null) {
            this.extraItems = new ArrayList<>();
        }
        return this.extraItems;
    }

    public String getTitle() {
        return this.title;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public void setItems(ArrayList<OrderItem> arrayList) {
        this.items = arrayList;
    }

    public void setExtraItems(ArrayList<OrderItem> arrayList) {
        this.extraItems = arrayList;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setOrderType(int i) {
        this.orderType = i;
    }
}
