/*
 * Rotation animation that swings a view back and forth around its center. The angle is sin(2πt) ×
 * 10 degrees, which peaks at +10° at t = 0.25 and -10° at t = 0.75, and returns to 0° at the end.
 * getInstance hands out one shared instance, so each initialize call overwrites the pivot size
 * used by every view sharing it.
 */
package app.ui.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WobbleAnimation extends Animation {

    public static WobbleAnimation instance;
    public int width;
    public int height;

    public static WobbleAnimation getInstance() {
        if (instance == null) {
            instance = new WobbleAnimation();
        }
        return instance;
    }

    @Override
    public void applyTransformation(float interpolatedTime,
                                    Transformation transformation) {
        transformation.getMatrix().setRotate(
                (float) (Math.sin(interpolatedTime * Math.PI * 2) * 10),
                width / 2, height / 2);
        super.applyTransformation(interpolatedTime, transformation);
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        this.width = width;
        this.height = height;
        super.initialize(width, height, parentWidth, parentHeight);
    }
}
