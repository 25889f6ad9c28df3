/*
 * Checks ImageSizeUtils' sample-size and scale arithmetic on fixed sizes, so each expected value
 * can be traced by hand.
 */
package image.util;

import static org.junit.Assert.assertEquals;

import com.toolkit.imageloder.core.assist.ViewScaleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bitmap.core.ImageSize;

/**
 * PHOTO is 4000x3000 and VIEW is 1000x1000, so the width ratio is 4 and the height ratio is 3.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSizeUtilsTest {

    private static final ImageSize PHOTO = new ImageSize(4000, 3000);
    private static final ImageSize VIEW = new ImageSize(1000, 1000);

    @Test
    public void sampleSizeKeepsTheImageAtLeastTheTargetSizeForEachScaleType() {
        // A sample size of 2 decodes the photo at 2000x1500, which is still larger than the view
        // on both sides.
        assertEquals(2, ImageSizeUtils.computeInSampleSize(PHOTO, VIEW, ViewScaleType.FIT_INSIDE, true));
        // Fitting inside takes the larger ratio, max(4, 3) = 4; cropping (next line) takes the
        // smaller, min(4, 3) = 3.
        assertEquals(4, ImageSizeUtils.computeInSampleSize(PHOTO, VIEW, ViewScaleType.FIT_INSIDE, false));
        assertEquals(3, ImageSizeUtils.computeInSampleSize(PHOTO, VIEW, ViewScaleType.CROP, false));
        // A source smaller than the target is not enlarged.
        assertEquals(1, ImageSizeUtils.computeInSampleSize(new ImageSize(200, 100), VIEW, ViewScaleType.CROP, false));
    }

    @Test
    public void sampleSizeGrowsUntilTheImageFitsTheTextureLimit() {
        // No GL context here: the limit is the 2048 floor.
        assertEquals(3, ImageSizeUtils.computeMaxSampleSize(5000, 100, 1, false));
        // When the sample size must be a power of two, 3 is not allowed, so the next one, 4, is
        // used (5000/4 = 1250).
        assertEquals(4, ImageSizeUtils.computeMaxSampleSize(5000, 100, 1, true));
        // The longer side sets the answer: 5000/2048 ≈ 2.4, rounded up to 3.
        assertEquals(3, ImageSizeUtils.computeMinImageSampleSize(new ImageSize(5000, 1000)));
    }

    @Test
    public void scaleShrinksToTheTargetButNeverEnlargesWithoutStretch() {
        // Width 100/400 = 0.25 and height 100/200 = 0.5; fitting inside takes the smaller,
        // cropping (next line) the larger.
        assertEquals(0.25f, ImageSizeUtils.computeImageScale(new ImageSize(400, 200), new ImageSize(100, 100), ViewScaleType.FIT_INSIDE, false), 0.001f);
        assertEquals(0.5f, ImageSizeUtils.computeImageScale(new ImageSize(400, 200), new ImageSize(100, 100), ViewScaleType.CROP, false), 0.001f);
        // 100/50 = 2 would enlarge the image, so the scale is held at 1 unless stretching is asked
        // for (next line).
        assertEquals(1f, ImageSizeUtils.computeImageScale(new ImageSize(50, 50), new ImageSize(100, 100), ViewScaleType.FIT_INSIDE, false), 0.001f);
        assertEquals(2f, ImageSizeUtils.computeImageScale(new ImageSize(50, 50), new ImageSize(100, 100), ViewScaleType.FIT_INSIDE, true), 0.001f);
    }
}
