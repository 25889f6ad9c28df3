/*
 * An empty subclass of android.os.Handler that adds no behavior of its own.
 */
package app.jsbridge;

import android.os.Handler;

public class UiHandler extends Handler {

}
