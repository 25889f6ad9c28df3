/*
 * Builds and drives a popup that shows a daily sign-in calendar with another user: a row of star
 * icons per day, intimacy totals, a grid of days, a reminder checkbox and an optional ad banner.
 * The constructor inflates the layout and wires every listener through initViews and bindViews, so
 * the views exist before any data arrives. Network replies come back through ajaxCallback, which
 * parses the shape chosen by requestType and fills either the star row or the grid adapter. The
 * first reply also starts the one-time banner load. Sign-in and reminder actions go through a
 * SignInPresenter that reports on handler, and the host is told about changes through
 * parentHandler messages 700 and 1000.
 */
package app.sign;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dev.baseClass.AdViewPaper;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.MyGridView;
import com.http.requstData.GetJson;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PublicJsonObjListStr;
import com.opensource.svgaplayer.SVGAImageView;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.im.ChartActivity;
import com.view.im.signin.SignCalendarActivity;
import com.view.mine.Intimacy.IntimacyActivity;

import app.ads.AdBannerView;
import app.ads.AdItem;
import app.ads.BannerItem;
import app.dialog.PopupDialog;
import app.dialog3.ConfirmDialog;
import app.gift.dialog.GiftEffectManager;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.user.UserSession;
import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * Fields are public and shared by the inner listeners; the view fields stay null until initViews
 * and bindViews have run inside the constructor.
 */
public class SignCalendarDialog {

	/*spill bottom*/
	public LinearLayout bottomLayout;
	/**
	 * Host screen used as context, to hide progress and to launch the follow-up screens with
	 * request code 1102.
	 */
	public ChartActivity activity;
	/**
	 * Gets 700 when the popup is dismissed and 1000 after a sign-in or reminder change, and is
	 * also handed to the banner view as its action handler.
	 */
	public Handler parentHandler;
	public ArrayList<BannerItem> itemList;
	/**
	 * Id of the other user, sent with each request and passed as the "to" extra to launched
	 * screens.
	 */
	public String toUserId ;
	public PopupDialog dialog = null;
	
	public View contentView = null;
	public RelativeLayout closeLayout;
	public Button closeButton;
	public TextView intimacyValue;
	public CheckBox signCheckBox;
	public TextView signHint;
	public TextView intimacyLink;
	public TextView totalText;
	public Button shareButton;
	public TextView calendarText;
	public TextView detailText;
	public TextView dayCountText;
	public ImageView statusImage;
	public LinearLayout starContainer;
	public ConfirmDialog popupWindow;

	/**
	 * Chooses how ajaxCallback parses the reply: 0 means an intimacy map for renderStars, 1 means
	 * a day list for the grid. It starts at 0 and only requestSignList changes it, to 1; nothing
	 * here sets it back.
	 */
	public int requestType = 0;
	public NetRequstAjaxCallBack netCallback;
	
    public MyGridView starGrid;
    public RelativeLayout adContainer;
    public AdBannerView calendarRenderer = null;
    
	/**
	 * Backing list for the grid adapter and for renderStars; replies clear and refill it in place
	 * rather than replacing the object.
	 */
	public List<SignDay> dayList;
	public SignCalendarAdapter starAdapter;
	
	public SignInPresenter dataLoader;
	public AdViewPaper adView;
	
	public SignTipDialog rewardDialog;
	public LottieAnimationView heartAnimation;
	/**
	 * handler must be non-null because the dismiss, sign-in and reminder paths send messages on
	 * it; initialized is reset before initViews so the first reply will load banners.
	 */
	public SignCalendarDialog(ChartActivity activity, Handler handler, String toId) {
		this.activity = activity;
		parentHandler = handler;
		toUserId = toId;
		
		UserSession.getInstance().getUserId();
		netCallback =  new NetRequstAjaxCallBack(activity);
		netCallback.setOnNetRequstAjaxCallBack(ajaxCallback);
	
		initialized = false;
		initViews();
	}
	
	public AdBannerView.OnAdClickListener chartListener = new AdBannerView.OnAdClickListener() {
		@Override
		public void onAdClicked(AdItem item) {
		}
	};
	
	/**
	 * On API 28 and later lets the window extend into the display cutout on the short edges;
	 * earlier versions are left unchanged.
	 */
	public static void setCutoutMode(Window window) {
		if (Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(lp);
		}
	}
	
	
	
	/**
	 * Makes the window draw under a transparent status bar: API 21 and later use layout flags and
	 * a transparent bar color, API 19 and 20 add the translucent status flag, and older versions
	 * get only the cutout step. A null window is ignored.
	 */
	public static void setTransparentStatusBar(Window window) {
		// 沉浸式状态栏
		if (window == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
			} else {
				WindowManager.LayoutParams localLayoutParams = window.getAttributes();
				localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
				window.setAttributes(localLayoutParams);
			}
		}
		setCutoutMode(window);
	}
	
	/**
	 * Parses a yyyyMMdd string in the default time zone; input that fails to parse is logged and
	 * yields 0.
	 */
	public static long parseDateToMillis(String dateStr) {
	
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

	    long millis = 0;

	  
	    try {

	            millis = simpleDateFormat.parse(dateStr).getTime();

	    } catch (ParseException e) {

	            e.printStackTrace();

	    }

	    return millis;

	}
	
	/**
	 * Sorts the list in place into ascending date order, comparing dates as ints, and returns the
	 * same list. Each position is swapped with any later smaller entry: 3,1,2 becomes 1,3,2 at i=0
	 * and then 1,2,3 at i=1. Dates must be all-digit strings that fit in an int, or parseInt
	 * throws NumberFormatException.
	 */
	public static List<SignDay> sortByDay(List<SignDay> dayIcons) {
		List<SignDay> resultIcons = new ArrayList<SignDay>();
		for (int i = 0, size = dayIcons.size(); i < size; i++) {
			for (int j = i + 1; j < size; j++) {
				if (Integer.parseInt(dayIcons.get(i).date) > Integer.parseInt(dayIcons.get(j).date)) {
					SignDay icon = dayIcons.get(i);
					dayIcons.set(i, dayIcons.get(j));
					dayIcons.set(j, icon);
				}
			}
		}
		return dayIcons;
	}
	
	/**
	 * Takes SignInPresenter results on the main thread: message 100 carries a sign-in reply and
	 * message 2020 resyncs the reminder box.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
				{
					hideProgress();
					// arg1 of 1 marks a reply whose obj holds a JSON string; any other value only
					// hides the progress indicator.
					if(msg.arg1 == 1) {
						String dataStr = msg.obj.toString();
						try {
							JsonObjectWrapper data = new JsonObjectWrapper(dataStr);
							CommonConvert result = new CommonConvert(data);
							int	failed = result.getInt("status");
							String msgString = result.getString("msg");
							// Only status 10000 goes on; any other status is shown as a toast
							// built from msg.
							if(failed == 10000) {
								String dataString = result.getString("data");
								// An empty data field opens the reward popup, and closing that
								// popup plays the heart animation. A non-empty data field is shown
								// as a toast and returns before the host is told and the list is
								// reloaded.
								if(StringUtils.isEmpty(dataString)) {
									rewardDialog = new SignTipDialog(activity);
									rewardDialog.show();
									rewardDialog.setOnDismissListener(new SignTipDialog.DismissListener() {
										@Override
										public void dismiss() {
											GiftEffectManager.getInstance().playLocalAnimation(heartAnimation,"sign_big_hert_data.json",true);
											GiftEffectManager.getInstance().setEndListener(new GiftEffectManager.EffectEndListener() {
												@Override
												public void playEffectEnd() {
													heartAnimation.pauseAnimation();
													heartAnimation.setVisibility(View.VISIBLE);
												}
											});
										}
									});
								} else {
									ToastUtil.showBottom(activity, msgString, 1);
									return;
								}
								
								// 更新界面
								parentHandler.sendEmptyMessage(1000);

								// Reloads the day grid so today's cell reflects the sign-in;
								// requestSignList also switches requestType to 1.
								refresh();
							} else {
								ToastUtil.showBottom(activity, msgString, 1);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}
					break;
			case 2020:
				// signState holds 1 or -1 from the last checkbox click, so the box is redrawn to
				// match it and then the host is told with 1000.
				if(signState == 1) {
					signCheckBox.setChecked(true);
				} else {
					signCheckBox.setChecked(false);
				}
				parentHandler.sendEmptyMessage(1000);
				break;
			}
		}
	};
	
	/**
	 * Day count text from the list reply's "day" field, passed on as the "day" extra; it stays "0"
	 * until a reply supplies it.
	 */
	public String dayValue = "0";
	/**
	 * Parses replies to requests sent through netCallback; the body runs only when the first
	 * argument is true.
	 */
	public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

		@SuppressLint("StringFormatMatches")
		@Override
		public void AjaxCallBack(boolean fail, String msg, Object socketDataJson) {
			if(fail) {
				
				// The first such reply also starts the banner load; later replies skip it because
				// ensureLoaded sets initialized.
				ensureLoaded();
				
				if(requestType == 0) {
					// Type 0 reply: total and intimacy are plain fields, and list holds JSON
					// objects whose entries are merged into one date-keyed map.
					PublicJsonObjListStr signlist = (PublicJsonObjListStr)socketDataJson;
					try {
						int count = signlist.total;
						int intimacy = signlist.intimacy;
						intimacyValue.setText(String.valueOf(intimacy));
						if(intimacy == 0) {
							// With zero intimacy only the day count is shown; otherwise both
							// numbers go into the combined string.
							totalText.setText(String.format(activity.getResources().getString(R.string.signday_count, count)));
						} else {
							totalText.setText(String.format(activity.getResources().getString(R.string.signday_intimacy, count, intimacy)));
						}
						JsonArrayWrapper mapData = new JsonArrayWrapper(signlist.list);
						
						HashMap<String, Object> dataList = new HashMap<String, Object>();
						for(int i = 0; i < mapData.length(); i++){
							JsonObjectWrapper intimacyJson = mapData.getObject(i);
							GetJson.JSONObjectForMap(intimacyJson, dataList);
						}
						
						// The merged map becomes one star per key in the top row.
						renderStars(dataList);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if(requestType == 1) {
					try {
						// An empty reply body is ignored and leaves the current views unchanged.
						if(StringUtils.isEmpty(socketDataJson.toString())) {
							return;
						}
						JsonObjectWrapper data = new JsonObjectWrapper(socketDataJson.toString());
						CommonConvert converter = new CommonConvert(data);
						int status = converter.getInt("status");
						signHint.setVisibility(View.VISIBLE);
						if(status == 1) {
							signCheckBox.setChecked(true);
						} else {
							signCheckBox.setChecked(false);
						}
						// Missing fields fall back to "0", so the texts show 0 rather than a
						// blank.
						String total = StringUtils.defaultIfEmpty(converter.getString("total"), "0");
						String intimacy = StringUtils.defaultIfEmpty(converter.getString("intimacy"), "0");
						dayValue = StringUtils.defaultIfEmpty(converter.getString("day"), "0");
						String dayStr = activity.getString(R.string.intimacy_day_unit);
						dayCountText.setText(String.format(dayStr, dayValue));
						
						intimacyValue.setText(String.valueOf(intimacy));
						String totalTitle = activity.getResources().getString(R.string.signday_count);
						totalText.setText(String.format(totalTitle, total));
						// A reply without a list keeps the previous grid contents.
						JsonArrayWrapper list = converter.getObjectArray("list");
						if(list != null) {
							dayList.clear();
							// Reset before the loop so that a list with no today flag leaves -1,
							// which sends every tap to the later-days branch with type 1.
							todayPosition = -1;
							for(int i = 0; i < list.length(); i++) {
								JsonObjectWrapper item = list.getObject(i);
								CommonConvert itemConverter = new CommonConvert(item);
								SignDay signday = new SignDay();
								signday.iconType = itemConverter.getInt("status");//获取star的状态
								signday.points = itemConverter.getString("intimacy");//获取star的亲密度
								signday.signedFlag = itemConverter.getInt("activity");
								int today = itemConverter.getInt("today");
								String dayApi = itemConverter.getString("date");
								// The API date is yyyyMMdd: date keeps the MM.dd form for display,
								// and label keeps the raw value that is sent as the "today" extra
								// on taps.
								signday.date = formatShortDate(dayApi);
								signday.label = dayApi;
								if(today == 1) {
									todayPosition = i;
								}
								dayList.add(signday);
							}

							starAdapter.setToday(todayPosition);
							starAdapter.setDays(dayList);
						}
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Index in dayList of the entry flagged today, or -1 when no entry is.
	 */
	public int todayPosition = -1;
	/**
	 * Reminder choice: 1 for on and -1 for off. The checkbox click writes it and message 2020
	 * reads it back.
	 */
	public int signState = 1 ;
	
	/**
	 * Taps split on todayPosition. Today's cell asks the presenter for today's status, earlier
	 * cells open the calendar screen with type 0, and later cells open it with type 1. With
	 * todayPosition 3, tapping 1 sends type 0 and tapping 5 sends type 1.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			if (todayPosition == pos) {
				if(dataLoader == null) {
					dataLoader = new SignInPresenter(activity, handler);
				}
				dataLoader.setUserId(toUserId);
				dataLoader.checkTodayStatus();
				return;
			} 
			
			if (todayPosition > pos) {
				Intent intent  = new Intent();
				intent.putExtra("to", toUserId);
				intent.putExtra("type", 0);
				intent.putExtra("day", dayValue);
				intent.putExtra("today", dayList.get(pos).label);
				intent.setClass(activity, SignCalendarActivity.class);
        		activity.startActivityForResult(intent, 1102);
				activity.overridePendingTransition(R.anim.tip_push_up_in, R.anim.tip_push_down_out);
			} else {
				Intent intent  = new Intent();
				intent.putExtra("to", toUserId);
				intent.putExtra("type", 1);
				intent.putExtra("day", dayValue);
				intent.putExtra("today", dayList.get(pos).label);
				intent.setClass(activity, SignCalendarActivity.class);
        		activity.startActivityForResult(intent, 1102);
				activity.overridePendingTransition(R.anim.tip_push_up_in, R.anim.tip_push_down_out);
			}
		}
	};
	
	/**
	 * Put into the share tip in place of "xxx"; nothing here changes it from 0.
	 */
	public int shareCount = 0;
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.shareButton:
				{
					popupWindow = new ConfirmDialog(activity, handler, 0);
					String tipString = activity.getResources().getString(R.string.intimacy_chatacy_tip);
					// Replaces the literal placeholder xxx in the tip text with the current
					// shareCount.
					tipString = tipString.replace("xxx", "" + shareCount);
					popupWindow.setMessage(tipString, 0);
					popupWindow.applyLayout();
					break;
				}
				case R.id.detailText:
				{
					Intent intent  = new Intent();
					intent.putExtra("to", toUserId);
					intent.putExtra("type", 1);
					intent.putExtra("day", dayValue);
					intent.setClass(activity, SignCalendarActivity.class);
	        		activity.startActivityForResult(intent, 1102);
					activity.overridePendingTransition(R.anim.tip_push_up_in, R.anim.tip_push_down_out);
					break;
				}
				case R.id.signCheckBox:
				{
					if(dataLoader == null) {
						dataLoader = new SignInPresenter(activity, handler);
					}
					dataLoader.setUserId(toUserId);
					// A CheckBox has already flipped its state when the click listener runs, so an
					// unchecked box means the reminder was turned off. The session then stores 0
					// and the presenter is sent -1; turning it on stores 1 and sends 1.
					if(!signCheckBox.isChecked()) {
						UserSession.getInstance().setSignNotice(toUserId, 0);
						signState = -1;
						dataLoader.setNotice(String.valueOf(signState));
					} else {
						UserSession.getInstance().setSignNotice(toUserId, 1);
						signState = 1;
						dataLoader.setNotice(String.valueOf(signState));
					}
				}
					break;
				// Opens the calendar screen with type 0 and no "today" extra, while the detail
				// text uses type 1.
				case R.id.calendarText:
				{
					Intent intent  = new Intent();
					intent.putExtra("to", toUserId);
					intent.putExtra("day", dayValue);
					intent.putExtra("type", 0);
					intent.setClass(activity, SignCalendarActivity.class);
	        		activity.startActivityForResult(intent, 1102);
					activity.overridePendingTransition(R.anim.tip_push_up_in, R.anim.tip_push_down_out);

				}
				    break;
				case R.id.closeLayout:
				case R.id.closeButton:
				{
					// Dismissing fires the listener set in initViews, which sends 700 to the host.
					dialog.dismiss();
					break;
				}
				case R.id.intimacyLink:
				{
					Intent intent  = new Intent();
					intent.putExtra("to", toUserId);
					intent.setClass(activity, IntimacyActivity.class);
	        		activity.startActivityForResult(intent, 1102);
					activity.overridePendingTransition(R.anim.tip_push_up_in, R.anim.tip_push_down_out);
					break;
				}
			}
		}
	};

	public void initDayList() {
		dayList = new ArrayList<SignDay>();
	}
	
	/**
	 * Hides the host's progress indicator and does nothing when no activity was given.
	 */
	public void hideProgress () {
		if(activity != null) {
			activity.dissMbProgress();
		}
	}
	
	/**
	 * Strips zeros from values under 10, so "05" becomes "5", while "10" or "31" come back
	 * unchanged. str must be numeric or parseInt throws.
	 */
	public String trimLeadingZero(String str) {
		int num = Integer.parseInt(str);
		if(num < 10)
			return str.replace("0", "");
		
		return str;
	}
	
	/**
	 * Rebuilds the top star row from a map keyed by yyyyMMdd dates, whose values are JSON text
	 * with a star_type field. Each entry becomes a SignDay that keeps the type in dayNumber, and
	 * entries that fail to parse are skipped. The days are sorted by date and one item_star view
	 * per day replaces the old row in starContainer.
	 */
	public void renderStars(Map<String, Object> data) {
		dayList.clear();
		for(Map.Entry<String, Object> entry : data.entrySet()) {
			try {
				String date = entry.getKey();
				String star = entry.getValue().toString();
				JsonObjectWrapper starData = new JsonObjectWrapper(star);
				int type = starData.getInt("star_type");
				SignDay day = new SignDay();
				day.date = date;
				day.dayNumber = type;
				dayList.add(day);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// sortByDay works in place, so dayList stays the same list object, now in date order.
		List<SignDay> testList = dayList;
		sortByDay(testList);
		dayList = testList;
		starContainer.removeAllViews();
		for(int i = 0; i < dayList.size(); i++) {
			
			View view = LayoutInflater.from(activity).inflate(R.layout.item_star, null);
			ImageView dayIconLeft = (ImageView) view.findViewById(R.id.dayIconLeft);
			ImageView dayIconRight = (ImageView) view.findViewById(R.id.dayIconRight);
			ImageView dayIconBottom = (ImageView) view.findViewById(R.id.dayIconBottom);
			TextView dateText = (TextView) view.findViewById(R.id.dateText);
			// The first day shows the left end icon and centers its date; the other days hide that
			// icon so the row links up.
			if(i == 0) {
				dateText.setGravity(Gravity.CENTER);
				dayIconLeft.setVisibility(View.VISIBLE);
			} else {
				dateText.setGravity(Gravity.LEFT);
				dayIconLeft.setVisibility(View.GONE);
			}
			
			// The last day gets the right end drawable and every other day gets the plain
			// connector.
			if(i == dayList.size() - 1) {
				dayIconRight.setImageResource(R.drawable.small_day_right);
			} else {
				dayIconRight.setImageResource(R.drawable.small_day);
			}
			
			SignDay item = dayList.get(i);
			String date = item.date;
			// Keeps the last two characters, the day of month, so "05" turns into "5" after
			// trimLeadingZero. The date needs at least two characters.
			date = date.substring(date.length() - 2, date.length());
			dateText.setText(trimLeadingZero(date));
			int type = item.dayNumber;
			// Only today's entry sets the shared status image and the share and total visibility;
			// types 1 and 3 use the same signed picture.
			if(isToday(item.date)) {
				switch (type) {
					case 0:
						statusImage.setImageResource(R.drawable.today_bottom_no_signed);
						break;
					case 1:
						statusImage.setImageResource(R.drawable.today_bottom_signed);
						break;
					case 2:
						statusImage.setImageResource(R.drawable.today_bottom_gray);
						break;
					case 3:
						statusImage.setImageResource(R.drawable.today_bottom_signed);
						break;
				}

				if(type == 0 || type == 3) {
					shareButton.setVisibility(View.GONE);
					totalText.setVisibility(View.VISIBLE);
				} else {
					shareButton.setVisibility(View.GONE);
					totalText.setVisibility(View.VISIBLE);
				}
			}
			switch (type) {
				case 0:
					dayIconBottom.setImageResource(R.drawable.small_no_signed);
					break;
				case 1:
					dayIconBottom.setImageResource(R.drawable.small_signed);
					break;
				case 2:
					dayIconBottom.setImageResource(R.drawable.small_gray);
					break;
				case 3:
					dayIconBottom.setImageResource(R.drawable.small_signed);
					break;
			}
			// A width of 0 with weight 1 gives each day an equal share of the row.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-1, -2);
			params.weight=1;
			params.width = 0;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(params);
			starContainer.addView(view);
		}
	}
	
    /**
     * Turns a yyyyMMdd string into MM.dd, so month 1 day 5 gives "01.05". A string that toDate
     * cannot parse comes out as the current date, because toDate falls back to now. Any other
     * exception yields the text "null".
     */
    public String formatShortDate(String str) {
        String ShortDay = null;
        try {
        	DateFormat df = new SimpleDateFormat("MM.dd");
		    ShortDay = df.format(toDate(str));
		    LogUtil.debug("====4444====", str + "===" + ShortDay);
        } catch (Exception e) {
        	e.printStackTrace();
        	ShortDay = "null";
        }
        
        return ShortDay;
    }
	
	/**
	 * Current date in GMT+8 as yyyyMMdd, made by formatting yyyy-MM-dd and then removing the
	 * dashes.
	 */
	public String getTodayString() {
		TimeZone tz = TimeZone.getTimeZone("GMT+8");// 设置时区
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        sdf.setTimeZone(tz);
        return sdf.format(new Date()).replace("-", "");
    }
	
	/**
	 * Both sides go through parseDateToMillis in the same zone, so the result is true when the
	 * input names the same yyyyMMdd day as today in GMT+8.
	 */
	public boolean isToday(String inputDate) {
		long datetime = parseDateToMillis(inputDate);
		long today = parseDateToMillis(getTodayString());
		return today == datetime;
	}

	public void refresh() {
		requestSignList();
	}
	
	/**
	 * Sets requestType before sending so that the reply on netCallback is parsed as a day list.
	 */
	public void requestSignList() {
		requestType = 1;
		RichsmileyApp.getInstance().netRequst.imSigninNewListRequst(UserSession.getInstance().getUserId(), toUserId,
				netCallback.callback);
	}
	
	/**
	 * Parses yyyyMMdd; on a ParseException it logs and returns the current time instead.
	 */
	public Date toDate(String str) {
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
	    Date date = new Date();
	    try {
	    	date = simpleDateFormat.parse(str);
	    } catch (ParseException e) {
	    	e.printStackTrace();
	    }
	    
		return date;
	}
	
	/**
	 * Guards loadSignData so that banners load once per dialog instance.
	 */
	public boolean initialized = false;
	public void ensureLoaded() {
		if(!initialized) {
			loadSignData();
			initialized = true;
		}
	}
	
	/**
	 * Shows the content view through the popup with arguments 0 and 50. It then starts the heart
	 * animation from a local asset and pauses it at once, leaving it visible; the end listener
	 * does the same when playback ends.
	 */
	public void showSignSuccess() {
		this.dialog.showView(contentView, 0, 50);
		GiftEffectManager.getInstance().playLocalAnimation(heartAnimation,"sign_big_hert_data.json",true);
		heartAnimation.pauseAnimation();
		heartAnimation.setVisibility(View.VISIBLE);
		GiftEffectManager.getInstance().setEndListener(new GiftEffectManager.EffectEndListener() {
			@Override
			public void playEffectEnd() {
				heartAnimation.pauseAnimation();
				heartAnimation.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Order matters here: the dialog and its dismiss hook come first, then the layout. initDayList
	 * must run before bindViews, because bindViews hands dayList to the grid adapter.
	 */
	public void initViews() {
		dialog = new PopupDialog (activity, R.style.alpha_dailog, 7);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				parentHandler.sendEmptyMessage(700);
			}
		});
		setTransparentStatusBar(dialog.getWindow());
		setCutoutMode(dialog.getWindow());
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		contentView = layoutInflater.inflate(R.layout.dialog_sign_view, null);
		intimacyValue = (TextView) contentView.findViewById(R.id.intimacyValue);
		signHint = (TextView) contentView.findViewById(R.id.signHint);
		dayCountText = (TextView) contentView.findViewById(R.id.dayCountText);

		totalText = (TextView) contentView.findViewById(R.id.totalText);
		closeLayout = (RelativeLayout) contentView.findViewById(R.id.closeLayout);
		closeButton = (Button) contentView.findViewById(R.id.closeButton);
		statusImage = (ImageView) contentView.findViewById(R.id.statusImage);
		starContainer = (LinearLayout) contentView.findViewById(R.id.starContainer);
		intimacyLink = (TextView) contentView.findViewById(R.id.intimacyLink);
		intimacyLink.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
		shareButton = (Button) contentView.findViewById(R.id.shareButton);
		closeLayout.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		initDayList();
		bindViews();
	}
	
	/**
	 * Needs adContainer, adView and bottomLayout from bindViews. It hides the ad area, asks the
	 * presenter for banners with argument "1", and on the result builds an AdBannerView bound to
	 * the pager and the bottom layout. The area is shown only when at least one banner came back,
	 * and a null result counts as none.
	 */
	public void loadSignData () {
		itemList = new ArrayList<BannerItem>();
		this.adContainer.setVisibility(View.GONE);

		if(dataLoader == null) {
			dataLoader = new SignInPresenter(activity, handler);
		}
		dataLoader.setUserId(toUserId);
		dataLoader.loadBanners(String.valueOf(1), new SignInPresenter.ResultListener() {
			@Override
			public void onResult(Object data) {
				itemList = (ArrayList<BannerItem>)data;
				if(itemList == null) {
					itemList = new ArrayList<BannerItem>();
				}
				calendarRenderer = new AdBannerView(activity);
				calendarRenderer.setListener(chartListener);
				calendarRenderer.setActionHandler(parentHandler);
				calendarRenderer.setMode(1);
				calendarRenderer.setRawAds(itemList);
				calendarRenderer.bind(adView, bottomLayout);
				if(itemList.size() == 0) {
					adContainer.setVisibility(View.GONE);
				} else {
					adContainer.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Binds the grid, the reminder checkbox, the calendar links and the ad views. The spill bottom
	 * layout starts hidden.
	 */
	public void bindViews () { //Bind signin buttons
		ImageView giftImage = (ImageView) contentView.findViewById(R.id.giftImage);
		SVGAImageView giftAnimation = (SVGAImageView) contentView.findViewById(R.id.giftAnimation);
		heartAnimation = (LottieAnimationView) contentView.findViewById(R.id.heartAnimation);;
		
		signCheckBox = (CheckBox) contentView.findViewById(R.id.signCheckBox);
		starGrid = (MyGridView) contentView.findViewById(R.id.starGrid);
		
		starAdapter = new SignCalendarAdapter(activity);
		starAdapter.setDays(dayList);
		starGrid.setAdapter(starAdapter);
		starGrid.setOnItemClickListener(itemClickListener);
		
		
		String signSubscribe = UserSession.getInstance().getSignNotice(toUserId);
		// The reminder box starts checked only when the session stores "1" for this user.
		if(signSubscribe.equals("1")) {
			signCheckBox.setChecked(true);
		} else {
			signCheckBox.setChecked(false);
		}
		signCheckBox.setOnClickListener(clickListener);
		calendarText = (TextView) contentView.findViewById(R.id.calendarText);
		detailText = (TextView) contentView.findViewById(R.id.detailText);
		calendarText.setOnClickListener(clickListener);
		detailText.setOnClickListener(clickListener);
		
		// 广告
		adContainer = (RelativeLayout) contentView.findViewById(R.id.adContainer);
		adView = (AdViewPaper) contentView.findViewById(R.id.ad_view_pager);
		ImageView adMask = (ImageView) contentView.findViewById(R.id.imageView1);
		bottomLayout = (LinearLayout) contentView.findViewById(R.id.spill_bottom);
		bottomLayout.setVisibility(View.GONE);
	}
}
