/*
 * Shows the tip text as a short Toast in the given context; nothing is kept between calls.
 */
package common.base.media.util;

import android.content.Context;
import android.widget.Toast;

public class TipUtils {

    public static void showTip(Context context, String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }
}
