/*
 * Titled group of GiftOption entries; getItems creates and stores an empty list on first read if
 * none is set, so it never returns null.
 */
package app.gift.intimacy;

import java.util.ArrayList;

public class GiftSection {
    public String title;
    public String subtitle;

    public ArrayList<GiftOption> items;

    public GiftSection()
    {
    }

    public ArrayList<GiftOption> getItems() {
        if ( items == null)
        {
            items = new ArrayList<GiftOption>();
        }
        return items;
    }

    public void setItems(ArrayList<GiftOption> items) {
        this.items = items;
    }
}
