package app.bitmap.display;

/**
 * How a loaded bitmap is shown in its view (plainly, rounded, faded in ...); DisplayOptions holds
 * one.
 */
public interface Displayer {
}
