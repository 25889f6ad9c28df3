/*
 * Shows a full-screen dialog that lists question categories fetched from the network for a given
 * topic type, then fetches the questions of whichever category the user taps. show() builds the
 * view and dialog and asks for categories. The dialog only appears when the category response
 * arrives. One shared callback handles both kinds of response, and listMode tells it which kind it
 * is getting. A question response does not fill the list: its first question is posted to the
 * caller's handler as "id;content", the whole list is stored in ChatExtraBuilder, and the dialog
 * closes.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.baseClass.LzBaseAdapter;
import com.dev.baseClass.RichsmileyApp;
import com.dev.mbprogress.MbDialog;
import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;

import app.R;
import app.user.UserSession;
import app.chat.ChatExtraBuilder;
import app.dialog.LoadingDialog;
import app.ui.ToastUtil;
import app.common.util.StringUtils;

import java.util.ArrayList;

//IM提示框
public class ImQuestionDialog {
	private Activity activity;
	private RelativeLayout backgroundLayout;
	private ImageButton closeButton;
	private MbDialog dialog;
	private View dialogView;
	/**
	 * Written by requestCategory and requestHeartQuestion just before each request and read by the
	 * shared callback to route the response, so only one request kind should be in flight at a
	 * time.
	 */
	private int listMode = 0;// 0:表示分类。1:表示列表
	private ListView listView;
	/**
	 * Holds the current categories; the adapter is given this same list instance, and tap
	 * positions index into it.
	 */
	private ArrayList<LoadDataModel> questions;
	private QuestionAdapter adapter;
	private TextView emptyView;
	/** 1：心动话题，2：密聊话题 */
	private int type = 0;
	private Handler handler;
	private TextView titleView;
	private int selectedPosition;
	/**
	 * Every response dismisses the loading dialog first; a failed response changes nothing else,
	 * so the list and empty view stay as they were.
	 */
	private NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

		@Override
		public void AjaxCallBack(boolean isSuccess, String strMsg, Object datas) {
			hideLoading();
			if (!isSuccess) { return; }

			ArrayList<LoadDataModel> questions = (ArrayList<LoadDataModel>) datas;
			// Returning here skips adjustDialogSize, so in category mode the dialog itself is not
			// shown.
			if (null == questions) {
				emptyView.setVisibility(View.VISIBLE);
				return;
			} else {
				switch (listMode) {
				case 0:// 类目列表
					// This is where the dialog first becomes visible. The category response shows
					// and resizes it, and its categories are put into the list.
					adjustDialogSize();
					// Any other type leaves the list unchanged even though the dialog is shown.
					if (type == 1 || type == 2) {// type:1 心动内聊
						// Replacing the field, not copying into it, keeps later taps indexing the
						// same list the adapter draws.
						ImQuestionDialog.this.questions = questions;
						adapter.setData(listMode, ImQuestionDialog.this.questions);
					}
					break;
				case 1:// 问题列表
					// Question lists never reach the adapter; they go straight to selectQuestion.
					selectQuestion(questions);
					break;
				}

				// Hidden for any non-null response, including an empty list.
				emptyView.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Its loadCallback is the hook handed to every NetRequst call here and forwards results to
	 * ajaxCallback.
	 */
	private NetRequstAjaxCallBack requestCallback;
	private LoadingDialog loading;

	/**
	 * No view or dialog is created here; the type later picks the title and the category endpoint.
	 */
	public ImQuestionDialog(Activity activity, Handler handler, int type) {
		this.activity = activity;
		this.handler = handler;
		this.type = type;
		questions = new ArrayList<LoadDataModel>();
		initCallback();
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Checking the network first means no loading dialog or request is started while
			// offline.
			if (!StringUtils.isNetworkAvailable(activity)) {
				ToastUtil.showBottom(activity, activity.getResources().getString(R.string.net_no_work), 1);
				return;
			}
			// The position indexes this.questions, which category responses fill.
			selectedPosition = position;
			adapter.refresh(position);
			requestHeartQuestion(questions.get(position).id + "");
		}
	};

	/**
	 * Only the most recent LoadingDialog is reachable, since showLoading replaces the field on
	 * every call.
	 */
	public void hideLoading() {
		if (loading != null) {
			loading.dismiss();
		}

	}

	/**
	 * Null is treated as empty, and an empty list returns without sending anything or closing the
	 * dialog.
	 */
	public void selectQuestion(ArrayList<LoadDataModel> datas) {
		if (null == datas) {
			datas = new ArrayList<LoadDataModel>();
		}
		if (datas.size() == 0) { return; }
		ChatExtraBuilder.getInstance().setDataModels(datas);
		Message message = new Message();
		message.what = 10011;
		// For a first question with id 7 and content "Hi", obj is "7;Hi"; the handler must
		// recognise what code 10011.
		message.obj = datas.get(0).id + ";" + datas.get(0).content;
		handler.sendMessage(message);
		dialog.dismiss();

	}

	/**
	 * The parameter is the inflated view, not the MbDialog field, which is why the listeners reach
	 * the dialog through ImQuestionDialog.this.
	 */
	public void initViews(View dialog) {
		closeButton = (ImageButton) dialog.findViewById(R.id.close_imageButton);
		backgroundLayout = (RelativeLayout) dialog.findViewById(R.id.background_layout);
		listView = (ListView) dialog.findViewById(R.id.listView);
		emptyView = (TextView) dialog.findViewById(R.id.empty_tv);
		adapter = new QuestionAdapter(activity);
		adapter.setData(listMode, questions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		backgroundLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImQuestionDialog.this.dialog.dismiss();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImQuestionDialog.this.dialog.dismiss();
			}
		});

		LinearLayout linerLayout = (LinearLayout) dialog.findViewById(R.id.line_layout);
		Button douHeart = (Button) dialog.findViewById(R.id.talk_family_early);
		Button notifyDouDi = (Button) dialog.findViewById(R.id.talk_family_mid);

		titleView = (TextView) dialog.findViewById(R.id.title_et);
		// Any other type keeps the layout's own title text.
		switch (type) {
		case 1:
			titleView.setText(activity.getResources().getString(R.string.talktitle_hear));
			break;
		case 2:
			titleView.setText(activity.getResources().getString(R.string.talktitle_secret));
			break;
		}
	}

	/**
	 * Returns false before show() has created the dialog.
	 */
	public boolean isShowing() {
		if (dialog == null) { return false; }
		return dialog.isShowing();
	}

	public void dismiss() {
		if (dialog != null) { dialog.dismiss(); }
	}

	/**
	 * Setting listMode to 1 first makes the callback pass the response to selectQuestion.
	 */
	public void requestHeartQuestion(String catagoryId) {
		listMode = 1;
		showLoading();
		NetRequst.getInstance().imQuestionHeartRequst(UserSession.getInstance().getUserId(), catagoryId, requestCallback.loadCallback);
	}

	public void requestCategory() {
		listMode = 0;
		showLoading();
		switch (type) {
		case 1:
			NetRequst.getInstance().imQuestionHeartCategoryRequst(UserSession.getInstance().getUserId(), requestCallback.loadCallback);
			break;
		case 2:
			NetRequst.getInstance().imQuestionSecretCategoryRequst(UserSession.getInstance().getUserId(), requestCallback.loadCallback);
			break;
		}
	}

	public void initCallback() {
		requestCallback = new NetRequstAjaxCallBack(activity);
		requestCallback.setOnNetRequstAjaxCallBack(ajaxCallBack);

	}

	/**
	 * Does nothing before show(); otherwise it shows the view and stretches the window to the
	 * phone resolution held by RichsmileyApp.
	 */
	public void adjustDialogSize() {
		if (dialog == null) { return; }
		dialog.showView(dialogView, 0, 0);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.height = RichsmileyApp.getInstance().phoneResolution_h;
		lp.width = RichsmileyApp.getInstance().phoneResolution_w;
		dialog.getWindow().setAttributes(lp);

	}

	public void showLoading() {
		loading = new LoadingDialog(activity);

		loading.show();
	}

	/**
	 * Each call inflates a fresh view and a new MbDialog, replacing the earlier ones in the
	 * fields.
	 */
	public void show() {
		dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_im_question, null);

		dialog = new MbDialog(activity, R.style.Theme_CustomDialog_background, true);
		dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
		dialog.setAnimation(0);
		initViews(dialogView);
		requestCategory();
	}

	public class QuestionAdapter extends LzBaseAdapter {
		private int displayMode = 0;// 0表示分类。1表示列表
		private ArrayList<LoadDataModel> items;

		public QuestionAdapter(Context context) {
			super(context);


		}

		public void refresh(int position) {
			notifyDataSetChanged();
		}

		/**
		 * Keeps a reference to the given list, so later changes to that list show up after a
		 * refresh.
		 */
		public void setData(int model, ArrayList<LoadDataModel> items) {
			displayMode = model;
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Relies on setData having run first; initViews does that with the empty category
			// list.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Reuses the recycled row and its cached holder so findViewById runs only for new
			// rows.
			if (view == null) {
				view = inflater.inflate(R.layout.item_im_question, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Categories show their name and questions their content; any other mode leaves the
			// recycled text as it was.
			switch (displayMode) {
			case 0:
				holder.text.setText(items.get(position).name);
				break;
			case 1:
				holder.text.setText(items.get(position).content);
				break;
			}

			return view;
		}

		public class ViewHolder {
			TextView text;

			public ViewHolder(View v) {
				text = (TextView) v.findViewById(R.id.textView1);
				ImageView selectedIcon = (ImageView) v.findViewById(R.id.imageView1);

			}
		}
	}
}
