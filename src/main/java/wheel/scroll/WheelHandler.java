/*
 * Runs wheel view updates on the handler's thread for the timer tasks: message 1000 redraws, 2000
 * starts a smooth scroll after a fling, and 3000 reports the selected item. Other codes are
 * ignored.
 */
package wheel.scroll;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {

  public final WheelView wheelView;

  /**
   * Instantiates a new Wheel Handler
   *
   * @param wv the wheel view
   */
  public WheelHandler(WheelView wv) {
    wheelView = wv;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 3000:
        wheelView.onItemSelected();
        break;

      case 1000:
        wheelView.invalidate();
        break;

      case 2000:
         wheelView.smoothScroll(WheelView.ACTION.FLING);
         break;
    }
  }
}
