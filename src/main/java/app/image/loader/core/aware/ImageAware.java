package app.image.loader.core.aware;

/**
 * The target an image is loaded for, such as a view: its size in pixels, 0 or less when unknown.
 */
public interface ImageAware {

    int getWidth();

    int getHeight();
}
