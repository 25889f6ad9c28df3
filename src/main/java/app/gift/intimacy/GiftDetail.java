/*
 * Plain holder for a gift's detail: id, title, description, cover URL, tag and image URL lists,
 * and price with unit, all public and null until assigned.
 */
package app.gift.intimacy;

import java.util.ArrayList;

public class GiftDetail {

    public String giftId;
    public String title;

    public String description;

    public String coverUrl;
    public ArrayList<String> tags;
    public ArrayList<String> pictures;
    public ArrayList<String> detailImages;

    public String price;
    public String unit;

    public GiftDetail()
    {
    }
}
