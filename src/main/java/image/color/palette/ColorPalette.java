/*
 * Used as from(bitmap).generate(listener): the Builder hands the bitmap to Palette, and the
 * listener receives a ColorPalette whose getters wrap each swatch kind in a ColorSwatch. Every
 * getter call makes a new wrapper, so results are compared by colour, not by identity.
 */
package image.color.palette;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

/**
 * The main colours of a bitmap (vibrant, muted, their light and dark kinds), worked out by
 * androidx.palette. A kind that the bitmap does not have is null.
 */
public class ColorPalette {

    public interface OnPaletteReadyListener {
        void onPaletteReady(ColorPalette palette);
    }

    /**
     * One colour of the palette.
     */
    public static class ColorSwatch {
        /**
         * Never null when made through wrap, which returns null instead of an empty wrapper.
         */
        public Palette.Swatch swatch;

        public ColorSwatch(Palette.Swatch swatch) {
            this.swatch = swatch;
        }

        public int getColor() {
            // The swatch colour as an RGB int.
            return swatch.getRgb();
        }
    }

    /**
     * Holds the bitmap until generate works the palette out.
     */
    public static class Builder {
        public Bitmap bitmap;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Works on a background thread and calls the listener on the main thread.
         */
        public void generate(final OnPaletteReadyListener listener) {
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    // With a null listener or a null palette nothing is delivered, and the caller
                    // gets no call at all.
                    if (listener != null && palette != null) {
                        listener.onPaletteReady(new ColorPalette(palette));
                    }
                }
            });
        }
    }

    /**
     * The generated androidx Palette that all getters read; they do no work of their own beyond
     * it.
     */
    public Palette palette;

    public ColorPalette(Palette palette) {
        this.palette = palette;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    public ColorSwatch getVibrant() {
        return wrap(palette.getVibrantSwatch());
    }

    public ColorSwatch getLightVibrant() {
        return wrap(palette.getLightVibrantSwatch());
    }

    public ColorSwatch getDarkVibrant() {
        return wrap(palette.getDarkVibrantSwatch());
    }

    public ColorSwatch getMuted() {
        return wrap(palette.getMutedSwatch());
    }

    public ColorSwatch getLightMuted() {
        return wrap(palette.getLightMutedSwatch());
    }

    public ColorSwatch getDarkMuted() {
        return wrap(palette.getDarkMutedSwatch());
    }

    /**
     * A missing kind maps to null, so callers check for null before getColor.
     */
    private static ColorSwatch wrap(Palette.Swatch swatch) {
        return swatch == null ? null : new ColorSwatch(swatch);
    }
}
