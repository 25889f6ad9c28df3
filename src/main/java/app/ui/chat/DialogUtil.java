package app.ui.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;

/**
 * A one-choice list dialog that writes the chosen item into a TextView and reports its position to
 * the callback set beforehand. The callback is kept app-wide until replaced or cleared with null.
 */
public class DialogUtil {

    public interface SelectCallback {
        void onSelect(int position);
    }

    private static SelectCallback selectCallback;

    public static void setSelectCallback(SelectCallback callback) {
        selectCallback = callback;
    }

    /** Same as setSelectCallback. */
    public static void setOnSelectListener(SelectCallback callback) {
        selectCallback = callback;
    }

    /**
     * Shows items with the one equal to target's text checked. type is the kind of list the
     * caller passes (2 height, 3 weight, 4 other lists) and does not change the dialog; a non-empty
     * title is shown above the list.
     */
    public static void showPicker(Activity activity, final List<String> items, int type, final TextView target,
                                  String title) {
        if (activity == null || activity.isFinishing() || items == null || items.isEmpty()) {
            return;
        }
        final String[] labels = items.toArray(new String[0]);
        int checked = target == null ? -1 : items.indexOf(target.getText().toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (target != null) {
                    target.setText(labels[which]);
                }
                if (selectCallback != null) {
                    selectCallback.onSelect(which);
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /** Same as showPicker. */
    public static void showSelectDialog(Activity activity, List<String> items, int type, TextView target,
                                        String title) {
        showPicker(activity, items, type, target, title);
    }

    /** Same as showPicker. */
    public static void showPickerDialog(Activity activity, List<String> items, int type, TextView target,
                                        String title) {
        showPicker(activity, items, type, target, title);
    }
}
