/*
 * Shows a full-screen paged grid of items fetched from the server, and reports a tapped item to
 * the caller's Handler. The constructor inflates and binds the views, then starts the list
 * request. The dialog is shown only when a non-null list arrives; each LoadDataModel becomes an
 * EmoticonItem, with desc as its name and lang as its type, and the items go to
 * SmileyPagerAdapter. The static suppressSend flag, set through setSendEnabled, is read by
 * SmileyGridAdapter to decide whether taps write the selection into UserSession.
 */
package app.smiley.picker;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;

import app.chat.input.EmoticonItem;
import app.user.UserSession;
import app.ui.ToastUtil;

import com.dev.baseClass.RichsmileyApp;
import com.dev.mbprogress.MbDialog;
import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;

import java.util.ArrayList;

public class SmileyDialog {
	public MbDialog dialog;
	public Activity activity;
	public View rootView;
	public ViewPager pager;
	public LinearLayout closeView;
	
	public View dividerView;
	public LinearLayout bottomLayout;
	public ToggleButton toggle;
	/**
	 * Static, so every instance and SmileyGridAdapter share one value, which starts as false.
	 */
	public static boolean suppressSend;

	public Handler handler;
	public SmileyPagerAdapter pagerAdapter;
	public ArrayList<EmoticonItem> smileyList;
	public NetRequstAjaxCallBack ajaxCallback;

	public SmileyDialog(Activity act,Handler h) {
		activity = act;
		handler = h;
		// Construction does everything at once: it inflates, binds and requests. The caller only
		// needs to keep the reference.
		show();
	}

	public void show() {
		rootView = LayoutInflater.from(this.activity).inflate(R.layout.cell_smiley_pager, null);
		dialog = new MbDialog(activity, R.style.smiley_dialog, true);
		dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
		dialog.setAnimation(0);
		bindViews();
		// bindViews must run before loadData, because the reply uses pager.
		loadData();
	}

	public void loadData() {
		ajaxCallback = new NetRequstAjaxCallBack(activity);
		ajaxCallback.setOnNetRequstAjaxCallBack(ajaxListener);
		// The reply comes back through loadCallback into ajaxListener.
		NetRequst.getInstance().imTranslateListRequst(UserSession.getInstance().getUserId(), ajaxCallback.loadCallback);
	}

	public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

		@SuppressWarnings("unchecked")
		@Override
		public void AjaxCallBack(boolean isTrue, String msg, Object result) {
			// A failed request is ignored, while a null list shows msg as a toast and leaves the
			// dialog hidden.
			if (isTrue) {
				ArrayList<LoadDataModel> list = (ArrayList<LoadDataModel>)result;
				if (list != null) {
					// The dialog is shown and sized before the pager gets its adapter.
					resizeDialog();
					smileyList = new ArrayList<EmoticonItem>();
					for (LoadDataModel model : list) {
						EmoticonItem item = new EmoticonItem();
						item.setName(model.desc);
						item.setType(model.lang);
						smileyList.add(item);
					}
					populatePager();
				}
				else {
					ToastUtil.showBottom(activity, msg, 1);
				}
			}
		}
	};

	/**
	 * Creates the pager adapter once and reuses it. Each new list replaces the old one, and the
	 * adapter is set again so the pager rebuilds its pages.
	 */
	public void populatePager() {
		if (pagerAdapter==null) {
			pagerAdapter = new SmileyPagerAdapter(activity, itemListener);
		}
		pagerAdapter.setItems(smileyList);
		pager.setAdapter(pagerAdapter);
	}

	/**
	 * Needs bindViews to have run, because it touches toggle. When sends are allowed, the toggle
	 * mirrors the session switch (0 means unchecked, anything else checked) and the bottom bar is
	 * shown; suppressing hides the bar.
	 */
	public void setSendEnabled(boolean bSuppress) {
		suppressSend = bSuppress;
		if (!bSuppress) {
			if (UserSession.getInstance().getTranslateSwitch() == 0) {
				toggle.setChecked(false);
			}
			else {
				toggle.setChecked(true);
			}
			dividerView.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
		else {
			dividerView.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}
	}

	public void resizeDialog() {
		if (dialog == null) {
			return;
		}
		// showView has to come before reading the window attributes, because the window is set up
		// by showing.
		dialog.showView(rootView, 0, 0);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Sizes the window to the resolution the app has stored, so the dialog fills the screen.
		p.height = RichsmileyApp.getInstance().phoneResolution_h;
		p.width = RichsmileyApp.getInstance().phoneResolution_w;
		dialog.getWindow().setAttributes(p);
	}

	public void bindViews() {
		pager = (ViewPager)rootView.findViewById(R.id.pager);
		pager.addOnPageChangeListener(pageListener);
		closeView = (LinearLayout)rootView.findViewById(R.id.layout_smiley_hide);
		LinearLayout layout_content = (LinearLayout)rootView.findViewById(R.id.layout_content);
		bottomLayout = (LinearLayout)rootView.findViewById(R.id.layoutbottom_suppres);
		toggle = (ToggleButton)rootView.findViewById(R.id.toggle);
		dividerView = rootView.findViewById(R.id.divider);
		
		closeView.setOnClickListener(clickListener);
		toggle.setOnClickListener(clickListener);
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.layout_smiley_hide:
				dialog.dismiss();
				break;

			case R.id.toggle:
				// Flips the session switch between "0" and "1". The dialog closes only if a
				// language is already chosen, meaning it is not -1.
				if (UserSession.getInstance().getTranslateSwitch() == 0) {
					UserSession.getInstance().setTranslateSwitch("1");
				}
				else {
					UserSession.getInstance().setTranslateSwitch("0");
				}
				if (UserSession.getInstance().getTranslateLang() != -1) {
					dialog.dismiss();
				}
				break;

			default:
				break;
			}

		}
	};

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Closes the dialog, then sends what 1004. arg1 holds the int passed by the grid, which is the
	 * tapped item's type, not its index.
	 */
	public SmileyGridAdapter.OnSmileySelectListener itemListener = new SmileyGridAdapter.OnSmileySelectListener() {
		@Override
		public void onSmileySelected(int position) {
			dialog.dismiss();
			Message msg = new Message();
			msg.what = 1004;
			msg.arg1 = position;
			handler.sendMessage(msg);
		}
	};
}
