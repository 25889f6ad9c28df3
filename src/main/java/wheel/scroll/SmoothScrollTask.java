/*
 * Timer task that glides a wheel view over a fixed pixel distance. Each tick it moves a tenth of
 * the distance left and requests a redraw, then reports item selection when it finishes.
 */
package wheel.scroll;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {

  public final WheelView wheelView;

  public int initialVelocity;
  public int remaining;
  public int step;

  public SmoothScrollTask(WheelView wv, int initvel) {
    this.wheelView = wv;
    this.initialVelocity = initvel;
    remaining = Integer.MAX_VALUE;
    step = 0;
  }

  @Override
  public void run() {
    if (remaining == Integer.MAX_VALUE) {
      remaining = initialVelocity;
    }

    // Example: with 25 pixels left, the steps are 2, 2, 2, 1 and so on; a tenth that truncates to
    // zero is forced to ±1 so that short distances still finish.
    step = (int) ((float) remaining * 0.1F);
    if (step == 0) {
      if (remaining < 0) {
        step = -1;
      } else {
        step = 1;
      }
    }
    // This is checked before moving, so the task ends with at most one pixel of the distance not
    // applied.
    if (Math.abs(remaining) <= 1) {
      wheelView.cancelFuture();
      wheelView.getHandler().sendEmptyMessage(3000);
      return;
    }
    wheelView.setTotalScrollY(wheelView.getTotalScrollY() + step);
    if (!wheelView.isLoop()) {
      float itemHeight = wheelView.getItemHeight();
      float top = (-wheelView.getInitPosition()) * itemHeight;
      float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
      // In a wheel that does not loop, a step reaching either end is undone and selection is
      // reported at once.
      boolean stopVel = wheelView.getTotalScrollY() <= top || wheelView.getTotalScrollY() >= bottom;
      if (stopVel) {
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
        wheelView.cancelFuture();
        wheelView.getHandler().sendEmptyMessage(3000);
        return;
      }
    }
    wheelView.getHandler().sendEmptyMessage(1000);
    remaining -= step;
  }
}
