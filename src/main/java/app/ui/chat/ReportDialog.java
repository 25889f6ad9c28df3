/*
 * Shows a full-screen popup that lists report reasons fetched from the server and reports the
 * target user with the reason the user taps. show() inflates the layout and calls initView, which
 * wires the adapter and the dismiss listeners and then calls loadReasons. Both requests reply to
 * responseHandler, and reportStatus (0 for the reason list, 1 for a report) tells it how to read a
 * successful reply. Reasons are fetched only while the list is still empty, so a reused instance
 * keeps its first list.
 */
package app.ui.chat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.LzBaseAdapter;
import com.http.requstData.PostRequst;
import com.toolkit.toolkit.json.CommonConvert;

import java.util.ArrayList;

import org.json.JSONException;

import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;
import app.ui.ToastUtil;
import app.common.util.StringUtils;

public class ReportDialog {
	public Context context;
	public ArrayList<ReportReason> reasons;
	
	public ListView listView;
	public ReasonAdapter reasonAdapter;
	public RelativeLayout rootLayout;
	public LinearLayout cancelButton;
	public PopupWindow popup;
	
	public String targetUserId;
	/**
	 * Set just before each request, so every reply is read according to the request sent last.
	 */
	public int reportStatus;
	
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ReportReason reason = reasons.get(position);
			reportUser2(targetUserId, reason.getId());
		}
	};
	
	public CustomClickListener dismissListener = new CustomClickListener() {
		@Override
		public void onSingleClick(View v) {
			popup.dismiss();
		}
		
		@Override
		public void onFastClick(View v) {
		
		}
	};
	
	public Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only messages with what 100 and arg1 1 are handled; an empty body is ignored.
			if (msg.what == 100 && msg.arg1 == 1) {
				String str = msg.obj.toString();
				if (StringUtils.isEmpty(str)) {
					return;
				}
				try {
					JsonObjectWrapper jsonObject = new JsonObjectWrapper(str);
					CommonConvert runParam = new CommonConvert(jsonObject);
					int status = runParam.getInt("status");
					String msgStr = runParam.getString("msg");
					String dataStr = runParam.getString("data");
					// Any status other than 10000 closes the popup and shows the server's msg,
					// whatever request was sent.
					if (status != 10000) {
						popup.dismiss();

						ToastUtil.showBottom(context,"" + msgStr,Toast.LENGTH_LONG);
						return;
					}
					// A reason-list reply carries data as an object whose "list" array holds
					// type_name and id pairs. These replace reasons and the adapter data; if
					// "list" is missing, the old list stays.
					if (reportStatus == 0) {
						JsonObjectWrapper dataObject = new JsonObjectWrapper(dataStr);
						CommonConvert dataParam = new CommonConvert(dataObject);
						JsonArrayWrapper listArray = dataParam.getObjectArray("list");
						if (listArray != null) {
							ArrayList<ReportReason> reasonList = new ArrayList<>();
							for (int i = 0; i < listArray.length(); i++) {
								JsonObjectWrapper itemObject = listArray.getObject(i);
								ReportReason reason = new ReportReason();
								reason.setName(itemObject.getString("type_name"));
								reason.setId(itemObject.getString("id"));
								reasonList.add(reason);
							}
							reasons = reasonList;
							reasonAdapter.setData(reasons);
						}
					} else {
						// A successful report closes the popup and shows the server message.
						popup.dismiss();
						ToastUtil.showBottom(context,msgStr,Toast.LENGTH_LONG);
					}
				} catch (JSONException e) {
				}
			}
		}
	};
	
	public ReportDialog(Context context) {
		this.context = context;
		reasons = new ArrayList<>();
	}
	
	public void initView(View view) {
		listView = (ListView) view.findViewById(R.id.listView);
		reasonAdapter = new ReasonAdapter(context);
		reasonAdapter.setData(reasons);
		listView.setAdapter(reasonAdapter);
		
		rootLayout = (RelativeLayout) view.findViewById(R.id.bg_view);
		cancelButton = (LinearLayout) view.findViewById(R.id.cancel_btn);
		rootLayout.setOnClickListener(dismissListener);
		cancelButton.setOnClickListener(dismissListener);
		listView.setOnItemClickListener(itemClickListener);
		loadReasons();
	}
	
	public void reportUser2(String userId, String reasonId) {
		reportStatus = 1;
		new PostRequst(responseHandler).reportUser(userId, reasonId);
	}
	
	public void loadReasons() {
		reportStatus = 0;
		// A non-empty list skips the request, so reasons loaded once are reused on later show
		// calls.
		if (reasons.size() == 0) {
			new PostRequst(responseHandler).getReportList();
		}
	}
	
	public void show(View anchorView, String userId) {
		targetUserId = userId;
		LayoutInflater inflater = LayoutInflater.from(context);
		//加载视图
		View contentView = inflater.inflate(R.layout.dialog_choice_report, null);
		// -1 for both sizes fills the parent, and true makes the popup focusable; tapping the root
		// layout or the cancel button dismisses it.
		popup = new PopupWindow(contentView, -1, -1, true);
		
		initView(contentView);
		
		popup.setAnimationStyle(android.R.style.Animation_InputMethod);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//居中显示
		popup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Each row view keeps its ReasonViewHolder as the view tag, so recycled rows skip the
	 * findViewById call.
	 */
	public class ReasonAdapter extends LzBaseAdapter {
		public ArrayList<ReportReason> reasons;
		
		public ReasonAdapter(Context context) {
			super(context);
		}
		
		@Override
		public int getCount() {
			return reasons.size();
		}
		
		@Override
		public Object getItem(int position) {
			return reasons.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReasonViewHolder holder;
			if (convertView == null) {
				//加载布局
				convertView = inflater.inflate(R.layout.item_choice_report, null);
				holder = new ReasonViewHolder(convertView);
				
			} else {
				holder = (ReasonViewHolder) convertView.getTag();
			}
			
			//首项、末项与中间项使用不同的背景
			if (position == 0) {
				holder.label.setBackgroundResource(R.drawable.a3_1_1);
			} else if (position == reasons.size() - 1) {
				holder.label.setBackgroundResource(R.drawable.choose_button_x);
			} else {
				holder.label.setBackgroundResource(R.drawable.choose_button_s);
			}
			
			holder.label.setText("" + reasons.get(position).getName());
			
			return convertView;
		}
		
		public class ReasonViewHolder {
			public TextView label;
			
			public ReasonViewHolder(View convertView) {
				label = (TextView) convertView.findViewById(R.id.item_text);
				convertView.setTag(this);
			}
		}
		
		public void setData(ArrayList<ReportReason> reasons) {
			this.reasons = reasons;
			// A null list becomes an empty one, so getCount and getView never see null.
			if (reasons == null) {
				this.reasons = new ArrayList<>();
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * name is the text shown in the list, and id is what reportUser2 sends.
	 */
	public class ReportReason {
		public String name;
		public String id;
		
		public String getId() {
			return id;
		}
		
		public String getName() {
			return name;
		}
		
		public void setId(String id) {
			this.id = id;
		}
		
		public void setName(String name) {
			this.name = name;
		}
	}
}
