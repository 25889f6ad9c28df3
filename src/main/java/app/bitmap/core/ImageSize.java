/*
 * An immutable pair of pixel dimensions for the bitmap loader. toString joins them with an x, so
 * new ImageSize(200, 100) prints as 200x100.
 */
package app.bitmap.core;

/**
 * A width and height in pixels.
 */
public class ImageSize {

    /** No size asked for: 0x0 leaves the image at its own size. */
    public static final ImageSize DEFAULT = new ImageSize(0, 0);

    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
