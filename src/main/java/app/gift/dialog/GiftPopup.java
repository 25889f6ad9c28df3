package app.gift.dialog;

import android.app.Activity;
import android.widget.EditText;

/**
 * Keyboard handling of the receiver or message field of a gift dialog: the same as
 * EditTextHelper.
 */
public class GiftPopup extends EditTextHelper {

    public GiftPopup(Activity activity, EditText editText) {
        super(activity, editText);
    }
}
