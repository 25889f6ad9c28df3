/*
 * Forwards each fling gesture to a wheel view by passing its vertical velocity to scrollBy, and
 * reports the gesture as consumed.
 */
package wheel.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

public final class FlingListener extends GestureDetector.SimpleOnGestureListener {

  public final WheelView wheelView;

  public FlingListener(WheelView wv) {
    wheelView = wv;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    wheelView.scrollBy(velocityY);
    return true;
  }
}
