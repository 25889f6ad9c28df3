/*
 * Timer task that animates a fling on a wheel view. Each tick moves the scroll offset by a
 * hundredth of the velocity, so 2000 moves 20 pixels and a positive velocity lowers totalScrollY.
 * It then slows the velocity by 20 and requests a redraw.
 */
package wheel.scroll;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {

  private static final float VELOCITY_UPPER_BOUND = 2000F;

  private static final float VELOCITY_ACCELERATION = 20F;

  public final float velocity;

  public final WheelView wheelView;

  public float  currentVelocity;


  public FlingTask(WheelView wv, float v) {
    this.wheelView = wv;
    this.velocity  = v;

    // Marks the current velocity as not yet initialised
    currentVelocity = Integer.MAX_VALUE;
  }


  @Override
  public void run() {
    // Runs on the first tick only and clamps the start velocity to ±2000 while keeping its sign;
    // for example, -3500 becomes -2000.
    if (currentVelocity == Integer.MAX_VALUE) {

       currentVelocity = Math.abs(velocity) > VELOCITY_UPPER_BOUND ?
               (velocity > 0.0F ?  VELOCITY_UPPER_BOUND : -VELOCITY_UPPER_BOUND) : velocity;
    }

    // Once the magnitude is 20 or less, the timer is cancelled and message 2000 starts the smooth
    // scroll that snaps the wheel to an item.
    if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
      wheelView.cancelFuture();
      wheelView.getHandler().sendEmptyMessage(2000);
      return;
    }
    int i = (int) (currentVelocity / 100F);

    wheelView.setTotalScrollY(wheelView.getTotalScrollY() - i);
    if (!wheelView.isLoop()) {
      float itemHeight = wheelView.getItemHeight();
      float top = (-wheelView.getInitPosition()) * itemHeight;
      float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;

      // Within a quarter item of an end, the bound becomes the offset from before this step, so
      // the clamp below holds the wheel where it was.
      if (wheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
        top = wheelView.getTotalScrollY() + i;
      } else if (wheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
        bottom = wheelView.getTotalScrollY() + i;
      }

      // At an end the velocity is set to ±40, and the slowdown below cuts it to ±20, so the next
      // tick ends the fling.
      if (wheelView.getTotalScrollY() <= top) {
        currentVelocity = 40F;
        wheelView.setTotalScrollY((int) top);
      } else if (wheelView.getTotalScrollY() >= bottom) {
        wheelView.setTotalScrollY((int) bottom);
        currentVelocity = -40F;
      }
    }

    if (currentVelocity < 0.0F) {
      currentVelocity = currentVelocity + VELOCITY_ACCELERATION;
    } else {
      currentVelocity = currentVelocity - VELOCITY_ACCELERATION;
    }

    wheelView.getHandler().sendEmptyMessage(1000);
  }
}
