package bitmap.processor;

import android.graphics.Bitmap;

/**
 * Transforms a decoded bitmap; the caller uses the returned bitmap from then on.
 */
public interface BitmapProcessor {
	/**
	 * Process incoming image Bitmap.
	 * 
	 * @param bitmap
	 *            Original bitmap for processing
	 * @return Processed bitmap
	 */
	Bitmap process( Bitmap bitmap );
}
