package app.media;

import java.util.ArrayList;

/**
 * Named group of media items. Name and items stay null until set.
 */
public class MediaFolder {
    public String name;
    public ArrayList<MediaItem2> items;
    public MediaFolder() {

    }

    /**
     * @return the items
     */
    public ArrayList<MediaItem2> getItems() {
        return items;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param items the items to set
     */
    public void setItems(ArrayList<MediaItem2> items) {
        // The list is stored as given, so later changes to it show here.
        this.items = items;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
}
