package image.util;

import android.opengl.GLES10;

import com.toolkit.imageloder.core.assist.ViewScaleType;

import app.bitmap.core.ImageSize;
import app.image.loader.core.aware.ImageAware;

/**
 * Static helpers for target sizes, sample sizes and scale factors. All sizes are in pixels.
 */
public final class ImageSizeUtils
{
	// Largest bitmap size: the device's max OpenGL texture size, but at least 2048
	public static ImageSize		maxBitmapSize;

	static
	{
		// The array starts at 0. If the query writes nothing, the 2048 floor below still gives a
		// usable bound.
		int[] maxTextureSize = new int[ 1 ];
		GLES10.glGetIntegerv( GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0 );
		int maxBitmapDimention = Math.max( maxTextureSize[ 0 ], 2048 );
		maxBitmapSize = new ImageSize( maxBitmapDimention, maxBitmapDimention );
	}

	/**
	 * Defines target size for image aware view. Uses the view's width and height; a dimension that is not
	 * greater than 0 is taken from <b>maxImageSize</b>.
	 */
	public static ImageSize defineTargetSizeForView( ImageAware imageAware, ImageSize maxImageSize )
	{
		// Each dimension falls back on its own. For example, a view of 0x300 with a max of
		// 2048x2048 gives 2048x300.
		int width = imageAware.getWidth();
		if( width <= 0 ) width = maxImageSize.getWidth();

		int height = imageAware.getHeight();
		if( height <= 0 ) height = maxImageSize.getHeight();

		return new ImageSize( width, height );
	}

	/**
	 * Computes sample size for subsampling original image to fit <b>targetSize</b> according to
	 * <b>viewScaleType</b>.<br />
	 * Sample size is the number of pixels in either dimension that correspond to a single pixel in the result image.
	 * The result is at least 1 and is increased until the image fits into {@link #maxBitmapSize}.
	 *
	 * @param imageSize
	 *            Original image size
	 * @param targetSize
	 *            Target (required) size of subsampled image
	 * @param powerOf2Scale
	 *            <i>true</i> - if sample size be a power of 2 (1, 2, 4, 8, ...)
	 *            Returns computed sample size
	 */
	public static int computeInSampleSize( ImageSize imageSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale )
	{
		final int srcWidth = imageSize.getWidth();
		final int srcHeight = imageSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();

		int scale = 1;
		switch( viewScaleType )
		{
			case FIT_INSIDE:
				if( powerOf2Scale )
				{
					// Halving first stops one step early, so the result stays at least target
					// size. For example, 4000x3000 into 1000x1000 ends at scale 2 (2000/2 is not >
					// 1000) and decodes 2000x1500.
					final int halfWidth = srcWidth / 2;
					final int halfHeight = srcHeight / 2;
					while(( halfWidth / scale ) > targetWidth || ( halfHeight / scale ) > targetHeight )
					{
						scale *= 2;
					}
				}
				else
				{
					// Integer division rounds down, so the side with the larger ratio is not
					// shrunk below the target. For example, 4000x3000 into 1000x1000 gives
					// max(4,3)=4, which is 1000x750. A target dimension of 0 throws
					// ArithmeticException.
					scale = Math.max( srcWidth / targetWidth, srcHeight / targetHeight );
				}
				break;
			case CROP:
				if( powerOf2Scale )
				{
					final int halfWidth = srcWidth / 2;
					final int halfHeight = srcHeight / 2;
					// CROP stops as soon as either half fits. With 4000x3000 into 1000x1000 it
					// stops at 2 and keeps both sides above the target.
					while(( halfWidth / scale ) > targetWidth && ( halfHeight / scale ) > targetHeight )
					{
						scale *= 2;
					}
				}
				else
				{
					// The smaller ratio keeps both sides at least target size for the crop. For
					// example, min(4,3)=3.
					scale = Math.min( srcWidth / targetWidth, srcHeight / targetHeight );
				}
				break;
		}

		// A source smaller than the target gives a ratio of 0, and a scale type not handled above
		// leaves 1. The sample size must be at least 1.
		if( scale < 1 )
		{
			scale = 1;
		}
		// This runs last so the texture limit overrides the view-based choice. It can only raise
		// the scale.
		scale = computeMaxSampleSize( srcWidth, srcHeight, scale, powerOf2Scale );

		return scale;
	}

	/**
	 * Computes minimal sample size for downsampling original image for creating image instances in memory.<br />
	 * Sample size is the number of pixels in either dimension that correspond to a single pixel in the result image.
	 *
	 * @param imageSize
	 *            Original image size
	 * @return Minimal sample size
	 */
	public static int computeMinImageSampleSize( ImageSize imageSize )
	{
		final int srcWidth = imageSize.getWidth();
		final int srcHeight = imageSize.getHeight();
		final int targetWidth = maxBitmapSize.getWidth();
		final int targetHeight = maxBitmapSize.getHeight();

		// Rounds up, and the result is not forced to a power of 2. For example, 5000 px against a
		// 2048 limit gives ceil(2.44)=3.
		final int widthScale = (int) Math.ceil((float) srcWidth / targetWidth );
		final int heightScale = (int) Math.ceil((float) srcHeight / targetHeight );

		return Math.max( widthScale, heightScale );
	}

	/**
	 * Computes scale of image from <b>srcSize</b> to <b>targetSize</b>.
	 *
	 * @param srcSize
	 *            Original image size
	 * @param targetSize
	 *            Target size
	 * @param viewScaleType
	 *            How incoming image must be scaled
	 * @param stretch
	 *            whether the image should be stretched to fit view
	 *            Returns computed scale
	 */
	public static float computeImageScale( ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType,
			boolean stretch )
	{
		final int srcWidth = srcSize.getWidth();
		final int srcHeight = srcSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();

		final float widthScale = (float) srcWidth / targetWidth;
		final float heightScale = (float) srcHeight / targetHeight;

		int destWidth;
		int destHeight;
		// FIT_INSIDE matches the side with the larger ratio, so the other side fits inside. CROP
		// matches the smaller ratio, so the other side overflows. For example, 400x200 into
		// 100x100 has ratios 4 and 2, and FIT_INSIDE gives 100x50.
		if( ( viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale ) || ( viewScaleType == ViewScaleType.CROP && widthScale < heightScale ) )
		{
			destWidth = targetWidth;
			destHeight = (int) ((float) srcHeight / widthScale);
		}
		else
		{
			destWidth = (int) ((float) srcWidth / heightScale);
			destHeight = targetHeight;
		}
		float scale = 1;
		// Without stretch the scale only shrinks, staying below 1. With stretch it also enlarges
		// when both sides differ. The value is dest over source width, e.g. 100/400 = 0.25.
		if(( !stretch && destWidth < srcWidth && destHeight < srcHeight )
				|| ( stretch && destWidth != srcWidth && destHeight != srcHeight ))
		{
			scale = (float) destWidth / srcWidth;
		}

		return scale;
	}

	/**
	 * Adjust the sample size so that the image fits into the device max texture size.
	 *
	 * @param sampleSize
	 *            Initial sample size
	 * @param imageWidth
	 *            Image width
	 * @param imageHeight
	 *            Image height
	 *            Returns computed sample size
	 */
	public static int computeMaxSampleSize( int imageWidth, int imageHeight, int sampleSize, boolean powerOf2Scale )
	{
		int maxWidth = maxBitmapSize.getWidth();
		int maxHeight = maxBitmapSize.getHeight();

		// Integer division is used here. For example, 4100 px at sample 2 gives 2050, still above
		// 2048, so the step goes to 3 (or to 4 with powers of 2). A sampleSize of 0 throws.
		while(( imageWidth / sampleSize ) > maxWidth || ( imageHeight / sampleSize ) > maxHeight )
		{
			if( powerOf2Scale )
			{
				sampleSize *= 2;
			}
			else
			{
				sampleSize++;
			}
		}

		return sampleSize;
	}

}
