/*
 * Prompts the user to turn on notifications for the app when they are off; OK leads to the system
 * settings screen for this package, and Cancel closes the prompt.
 */
package app.notify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dev.baseClass.RichsmileyApp;
import com.dev.mbprogress.MbDialog;

import app.R;

import androidx.core.app.NotificationManagerCompat;

/**
 * Holds only a static helper and no instance state.
 */
public class PermissionDialog {
	/**
	 * Does nothing when areNotificationsEnabled() returns true. The dialog is sized to the screen
	 * resolution stored on the app instance.
	 */
	public static void showPermissionDialog(final Activity activity) {
		if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
			final MbDialog dialog = new MbDialog(activity, R.style.dialog_full_screen,true);
			dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
			dialog.setAnimation(0);
			View contentlay = View.inflate(activity, R.layout.dialog_notification_permission, null);
			dialog.showView(contentlay, 0, 0);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.height = RichsmileyApp.getInstance().phoneResolution_h;
			lp.width = RichsmileyApp.getInstance().phoneResolution_w;
			dialog.getWindow().setAttributes(lp);
 			TextView mGtextViewMessage = (TextView) contentlay.findViewById(R.id.permission_message);
			mGtextViewMessage.setText(activity.getResources().getString(R.string.notification_permission_open_tips));
 			final Button dialogButtonOk = (Button) contentlay.findViewById(R.id.permission_ok);// 确定按钮
 			dialogButtonOk.setText( activity.getResources().getString( R.string.btn_sure ) );
 			dialogButtonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closed first so the prompt is gone when the user returns from settings.
					dialog.dismiss();
					// 跳转到系统的设置界面
					Intent intent = new Intent();
					// NEW_TASK lets the settings screen open in its own task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// API 9 and later open the app-details screen through a package: URI; the
					// other branch, for API 8 and below, names the legacy settings activity and
					// passes the package as an extra. The two conditions cover every SDK level, so
					// an action is always set.
					if (Build.VERSION.SDK_INT >= 9) {
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.fromParts("package",activity.getPackageName(), null));
					} else if (Build.VERSION.SDK_INT <= 8) {
						intent.setAction(Intent.ACTION_VIEW);
						intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
						intent.putExtra("com.android.settings.ApplicationPkgName",activity.getPackageName());
					}
					activity.startActivity(intent);
				}
			});
 			// Cancel only closes the dialog; notifications stay off, and the prompt shows again on
 			// the next call while they remain disabled.
 			Button dialogButCancel = (Button) contentlay.findViewById(R.id.permission_cancel);
 			
			dialogButCancel.setOnClickListener(new View.OnClickListener() {
 			@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}
	}
}
