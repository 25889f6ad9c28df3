package album.picker;

import app.media.MediaItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class SelectionStore.
 */
public class SelectionStore {

    /** The selected images. */
    public static List<ImageItem> selectedImages;
    public static List<MediaItem2> albumImages;
    public static boolean singleMode;
    public static boolean multiMode;

    /** The current folder. */
    public static String currentFolder = "";
    
    /**
     * Gets the album images.
     * 
     * @return the album images
     */
     public static List<MediaItem2> getAlbumImages() {
        // Null until setAlbumImages has been called.
        return albumImages;
    }

    /**
     * Created lazily, so this never returns null. Callers change the returned list directly, and
     * PhotoGridAdapter clears it in place.
     */
    public static List<ImageItem> getSelectedImages() {
        if (selectedImages == null) {
            selectedImages = new ArrayList<ImageItem>();
        }
        return selectedImages;
    }

    /**
     * Gets the current folder.
     * 
     * @return the current folder
     */
    public static String getCurrentFolder() {
        return currentFolder;
    }

    /**
     * Sets the album images.
     * 
     * @param newImages
     *            the new album images
     */
    public static void setAlbumImages(List<MediaItem2> newImages) {
        albumImages = newImages;
    }

    public static void setCurrentFolder(String newFolder) {
        currentFolder = newFolder;
    }
    
    /**
     * Clear selected.
     */

    public static void clearSelected() {
        // Keeps the same list instance. If no list was created yet, it stays null until
        // getSelectedImages is called.
        if (selectedImages != null) {
            selectedImages.clear();
        }

    }
}
