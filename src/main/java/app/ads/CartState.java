/*
 * Holds a title string; its four callbacks for coupons, items and options have empty bodies, so
 * calling them changes nothing.
 */
package app.ads;

import java.util.ArrayList;

public class CartState {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void onCouponsLoaded(ArrayList<LabelValue> coupons) {
    }

    public void onCouponsUpdated(ArrayList<LabelValue> coupons) {
    }

    public void onItemsLoaded(ArrayList<AdRecord> items) {
    }

    public void onOptionsLoaded(ArrayList<BannerItem> banners) {
    }
}
