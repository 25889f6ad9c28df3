/*
 * Holds the settings for one image display request: target size, animation, placeholder and error
 * drawables, cache flags, bitmap format, displayer and priority. Fields are public and set
 * directly, and copy() duplicates them for reuse across requests. toString joins the target size
 * and the displayer class into a text key.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import app.bitmap.core.ImageSize;
import app.bitmap.display.Displayer;
import com.lidroid.xutils.task.Priority;

public class DisplayOptions {

    public ImageSize targetSize;
    public Animation animation;
    public Drawable loadingDrawable;
    public Drawable failedDrawable;
    public boolean cacheInMemory = false;
    public boolean cacheOnDisk = false;
    /**
     * RGB_565 stores 16 bits per pixel with no alpha, so transparency is lost unless this is
     * changed.
     */
    public Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    public Displayer displayer;
    public Priority priority;

    /**
     * The copy is shallow: the size, animation, drawables, displayer and priority objects are
     * shared with the source, so changing one of those objects affects both copies.
     */
    public DisplayOptions copy() {
        DisplayOptions options = new DisplayOptions();
        options.targetSize = targetSize;
        options.animation = animation;
        options.loadingDrawable = loadingDrawable;
        options.failedDrawable = failedDrawable;
        options.cacheInMemory = cacheInMemory;
        options.cacheOnDisk = cacheOnDisk;
        options.bitmapConfig = bitmapConfig;
        options.displayer = displayer;
        options.priority = priority;
        return options;
    }

    public Animation getAnimation() {
        return animation;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public Displayer getDisplayer() {
        return displayer;
    }

    public ImageSize getTargetSize() {
        // Callers never get null here; an unset size becomes ImageSize.DEFAULT, and toString
        // relies on that.
        return targetSize == null ? ImageSize.DEFAULT : targetSize;
    }

    public Drawable getFailedDrawable() {
        return failedDrawable;
    }

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public Priority getPriority() {
        return this.priority;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public void setTargetSize(ImageSize targetSize) {
        this.targetSize = targetSize;
    }

    public void setFailedDrawable(Drawable failedDrawable) {
        this.failedDrawable = failedDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    @Override
    public String toString() {
        // With disk caching on, the size is left out, so the key is only the displayer class name.
        // It is empty if there is also no displayer. With caching off and no displayer, the key is
        // just the size text.
        return new StringBuilder().append(isCacheOnDisk() ? "" : getTargetSize().toString()).append(this.displayer != null ? this.displayer.getClass().getName() : "").toString();
    }

}
