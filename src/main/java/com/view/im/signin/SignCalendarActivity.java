/*
 * Shows a month calendar where the user signs in for another user, identified by the "to" intent
 * extra, and can mark past days for a make-up sign-in or future days for a pre-sign. Setup runs
 * initContentView, initView, initDataRequest, initDates, then loadMonthData; the server reply goes
 * through ajaxListener into updateSignSchemes, which rebuilds schemeMap and signInfoMap and pushes
 * the day markers to the CalendarView. Taps are filtered by onCalendarIntercept and collected into
 * selectedDates by onCalendarMultiSelect. The action button posts message 400, and messageHandler
 * then sends the sign-in request or asks SignInPresenter for a cost reminder; a successful reply
 * reloads the month through loadCalendarData.
 */
package com.view.im.signin;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.custom.datapicker.widget.CustomDatePicker;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.http.requstData.GetJson;
import com.http.requstData.NetRequst;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.MyWallet.MyWalletActivity;

import app.sign.SignTipDialog;
import app.sign.SignInPresenter;
import app.sign.SignDay;
import app.dialog3.ConfirmDialog;
import app.chat.list.PromptDialog;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.user.UserSession;
import lib.json.JsonObjectWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * 签到日历
 */
public class SignCalendarActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener,
        CalendarView.OnCalendarMultiSelectListener, CalendarView.OnCalendarInterceptListener {
    /**
     * Today's year, month and day as the CalendarView reports them, captured in initDates; the
     * reset button scrolls back to this date.
     */
    public int curYear;
    public int curMonth;
    public int curDay;
    public String currentTime;
    public String toUser;
    /**
     * Copy of curDay taken once in initDates; the limit tips in onCalendarInterceptClick show it
     * as the day part of the date.
     */
    public int todayDay;
    public String todayDate;
    /**
     * Intent extra "type" (default 0). The value 1 selects the pre-sign lists and requests and
     * blocks today and earlier days; any other value selects the make-up lists, and 0 blocks today
     * and later days.
     */
    public int signType;
    public String signDay;

    @BindView(R.id.sign_info_textView)
    public TextView sign_info_textView;
    @BindView(R.id.curMonth_textView)
    public TextView curMonth_textView;

    @BindView(R.id.buqian_btn)
    public Button buqianBtn;
    // 月份，日历
    @BindView(R.id.calendarView)
    public CalendarView calendarView;
    @BindView(R.id.rl_relative)
    public LinearLayout rl_relative;
    // 显示选择时间控件
    @BindView(R.id.comeback_btn)
    public ImageButton comeback_btn;

    @BindView(R.id.text_title_content)
    public TextView text_title_content;

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;

    //右边Btn
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;

    /**
     * Keyed by the Calendar's toString() value, as addLeaveScheme and addGoScheme build it; it is
     * cleared on every month change, reset or reload, then refilled by updateSignSchemes.
     */
    public Map<String, Calendar> schemeMap; // 日历标识状态集合

    public SignTipDialog viewHelper; // 操作成功提示
    public ConfirmDialog popupHelper; // 操作确认提示
    public PromptDialog signPopup; // 状态提示
    public int selectedCount = 0;   //找出选中的签到或者填写的日期总数
    /**
     * Filled and emptied by toggleSelectedDate and read by joinSelectedDates; because it is a
     * HashMap, the order of the joined dates is not defined.
     */
    public Map<String, Boolean> selectedDates;       //选中的签到或者补签的日期 yyyyMMdd

    public Map<String, Boolean> pendingDates;   // 待操作的日期
    /**
     * Set before a programmatic scroll (reset button, date picker) so onCalendarIntercept lets
     * every day through; the next onCalendarMultiSelect sets it back to false.
     */
    public boolean suppressSelect;    //取消回调时间的监听
    public String currentMonthKey;      //当前月的切换格式为YYYYMM
    public String selectedDateStr; //选中的日期
    public SignInPresenter signRequester;
    public PostRequst postRequest;

    /**
     * Midnight of today parsed from getTodayString(), set in deaultDataInit; onCalendarIntercept
     * compares each tapped day's millis against it.
     */
    public long minTime = 0; //最小的时间毫秒数

    public CustomDatePicker datePicker;

    public int requestType=0;  //请求类型 0代表当前月的 1代表补签的 2代表预签的

    // 签到数据回调
    public
    NetRequstAjaxCallBack ajaxCallBack;

    /**
     * Receives the month list reply. On success, object is the JSON text, flattened into a map of
     * yyyyMMdd keys to per-day JSON and passed to updateSignSchemes with isAdd true. On a failed
     * request only the spinner is hidden and the calendar keeps its old markers.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean requstSucc, String meg, Object object) {
            // Hidden first so the loading spinner from loadMonthData or loadCalendarData goes away
            // whether or not the request succeeded.
            dissMbProgress();

            if (requstSucc) {
                String res = (String) object;
                try {
                    HashMap<String, Object> newHashMap = new HashMap<String, Object>();
                    JsonObjectWrapper jsonObject = new JsonObjectWrapper(res);
                    // A parse error is only printed, so a malformed reply leaves the calendar as
                    // it was.
                    GetJson.JSONObjectForMap(jsonObject, newHashMap);

                    updateSignSchemes(true, newHashMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Set by requestSign; message 600 uses it to choose the confirm dialog's layout, 0 for past
     * dates and 1 for future ones.
     */
    public int signMode = 2; // 操作模式：2 过去日期，3 将来日期

    /**
     * One listener serves the back, reset, action and month-picker buttons, told apart by view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch ((view.getId())) {
                case R.id.public_left_back_btn: //返回上一页
                    backHistory(1102, true, false, extraMap);
                    break;
                case R.id.public_right_btn: //重置日期
                    // Suppress interception first so that the scroll back to today and the cleared
                    // multi-select are not filtered by onCalendarIntercept.
                    suppressSelect = true;
                    calendarView.scrollToCalendar(curYear, curMonth, curDay);
                    if (calendarView != null) {
                        schemeMap.clear();
                        calendarView.clearMultiSelect();
                        pendingDates.clear();
                        selectedCount =0;
                    }
                    break;
                case R.id.buqian_btn:
                    // In pre-sign mode the presenter first loads today's signs for todayDate; in
                    // any other mode the selection is submitted at once through message 400.
                    if (signType == 1) {
                        if (signRequester == null) {
                            signRequester = new SignInPresenter(SignCalendarActivity.this, messageHandler);
                        }
                        signRequester.setUserId(toUser);
                        signRequester.loadTodaySigns(todayDate,true);

                    } else {
                        messageHandler.sendEmptyMessage(400);
                    }
                    break;
                case R.id.comeback_btn: //显示选择时间控件
                    datePicker.show(currentTime);
                    break;
            }
        }

    };


    /**
     * PostRequst, SignInPresenter, ConfirmDialog and PromptDialog are all built with this handler,
     * so the codes below are the ones their results arrive with.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Request result: arg1 1 means the call went through and obj holds the JSON reply.
                // Status 10000 with non-blank data reloads the month and shows the success dialog.
                // The same status with blank data only toasts the server message.
                case 100:
                    if (msg.arg1 == 1) {
                        String str = msg.obj.toString();
                        try {
                            JsonObjectWrapper jsonObject = new JsonObjectWrapper(str);
                            CommonConvert todo = new CommonConvert(jsonObject);

                            int status = todo.getInt("status");
                            String msgStr = todo.getString("msg");
                            if (status == 10000) {
                                String data = todo.getString("data");
                                if (StringUtils.isBlank(data)) {
                                    ToastUtil.showBottom(mContext, msgStr, Toast.LENGTH_LONG);
                                } else {
                                    // 请求成功，刷新日历
                                    loadCalendarData();
                                    viewHelper.show();
                                }
                            } else if(status == 20042){     //钱包余额不足提示

                                // The prompt dialog is created once and reused; it is given this
                                // handler, and message 20042 below opens the wallet screen.
                                if (signPopup==null){
                                    signPopup = new PromptDialog(SignCalendarActivity.this,messageHandler);
                                }
                                signPopup.show();
                                signPopup.showState(20042,msgStr);
                            }
                                else {
                                    ToastUtil.showBottom(mContext, msgStr, Toast.LENGTH_LONG);
                                }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.unknown_hosterror), Toast.LENGTH_LONG);
                    }
                    break;

                // Opens MyWalletActivity with the shared extraMap, not for a result (-1).
                case 20042:
                    skip_classView(MyWalletActivity.class, extraMap, false, -1);  //钱包余额不足提示跳转到充值界面

                    break;
                // Goes through the back button so the same backHistory call runs as for a manual
                // back.
                case 300:
                    public_left_back_btn.performClick();

                    break;
                // Sends the joined dates in selectedDateStr as a pre-sign when signType is 1,
                // otherwise as a make-up sign; messages 102 and 101 below force one kind
                // regardless of signType.
                case 65794:
                    LogUtil.log("补签", "" + selectedDateStr);


                    if (signType==1){
                        postRequest.imSigninPreRequst(acc.getUserId(), toUser, selectedDateStr);
                    }
                    else {
                        postRequest.imSigninComplementRequst(acc.getUserId(), toUser, selectedDateStr);
                    }

                    break;
                case 102:
                    postRequest.imSigninPreRequst(acc.getUserId(), toUser, selectedDateStr);
                    break;
                case 101:
                    LogUtil.log("补签", "" + selectedDateStr);

                    postRequest.imSigninComplementRequst(acc.getUserId(), toUser, selectedDateStr);
                    break;
                // obj must be the tip String; signMode picks the dialog variant (0 after
                // requestSign(2), 1 after requestSign(3)) before the layout is applied.
                case 600:
                    // 显示提醒消息
                    String tiptext = (String) msg.obj;
                    if (signMode == 2) {
                        popupHelper.setMessage(tiptext, 0);
                        popupHelper.applyLayout();
                    } else {
                        popupHelper.setMessage(tiptext, 1);
                        popupHelper.applyLayout();
                    }
                    break;
                // Submits the selection. selectedCount is zeroed because joinSelectedDates adds
                // one per date. Only the first joined date decides the route, so for example
                // "20240501,20240502" with today 20240503 is sent as past dates through
                // requestSign(2).
                case 400:
                    //获取选中日期返回的时间

                    selectedCount = 0;    //找出选中的签到或者填写的日期总数
                    selectedDateStr = joinSelectedDates();
                    if (!StringUtils.isBlank(selectedDateStr)){//非空判断
                        // Taking index 0 is safe here because the blank check above means at least
                        // one date was joined.
                        String seletedTime = selectedDateStr.split(",")[0];
                        int operType = getDateRelation(seletedTime);
                        LogUtil.log("curSelectTime", selectedDateStr + "========" + operType);
                        switch (operType) {
                            case 0://今天 点击进行签到
                                postRequest.imSigninRequst(acc.getUserId(), toUser, selectedDateStr);
                                break;
                            case 1://过去日期
                                requestSign(2);
                                break;
                            case 2://将来日期
                                requestSign(3);
                                break;
                        }
                    }else {
                        ToastUtil.showBottom(mContext,mContext.getResources().getString(R.string.select_date),Toast.LENGTH_SHORT);
                    }

                    break;
            }
        }
    };

    /**
     * Left-pads a one-digit number with a zero, for example 7 gives "07" and 12 gives "12"; it is
     * used for both months and days.
     */
    public String formatMonth(int month) {
        if (month < 10) {
            return "0" + month;
        }
        return "" + month;
    }

    /**
     * Parses a yyyyMMdd string to epoch millis. On a parse failure the error is printed and 0 is
     * returned, so callers see a time before any real date.
     */
    public static long toMillis(String dayStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setTimeZone(TimeZone.getTimeZone("GTM+0"));
        long result = 0;
        try {
            Date parse = sdf.parse(dayStr);
            result = parse.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 判断是否有签到信息的日期
     *
     * @return isExists
     */
    public boolean isSignInfoAvailable(int year, int month, int day) {
        // With no info map, no day counts as available.
        boolean isExists = false;
        if (signInfoMap == null) {
            return isExists;
        }
        // Looks up the entry that updateSignSchemes stored under the decimal string of year +
        // month + day, for example 2024 + 5 + 3 = "2032". It then requires the stored day to match
        // and the server status to be 1.
        SignDay tmpDay = signInfoMap.get(String.valueOf(year + month + day));
        if (tmpDay != null && tmpDay.status == day && tmpDay.iconType == 1) {
            isExists = true;
        }
        return isExists;
    }


    /**
     * 切换选中的日期yyyyMMdd，已存在时移除并返回true
     */
    public boolean toggleSelectedDate(int year, int month, int day) {
        // Returns true when the date was already present and is removed, and false when it is
        // newly added; onCalendarMultiSelect ignores the result.
        boolean isadd = false;
        // Round-tripping through toDate normalizes the values with a lenient parse. If parsing
        // fails, the raw arguments are used as they are.
        Date curDate = toDate(year, month, day);
        if (curDate != null) {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(curDate);
            year = calendar.get(java.util.Calendar.YEAR);
            month = calendar.get(java.util.Calendar.MONTH) + 1;
            day = calendar.get(java.util.Calendar.DATE);
        }
        // Builds the yyyyMMdd key, for example (2024, 5, 3) gives "20240503".
        String curDateSt = year + formatMonth(month) + formatMonth(day);

        LogUtil.log("curDate===========", curDateSt + "");
        if (selectedDates.get(curDateSt) == null) {
            isadd = false;
            selectedDates.put(curDateSt, true);
        } else {
            isadd = true;
            selectedDates.remove(curDateSt);
        }
        return isadd;
    }

    /**
     * 拼接选中的日期
     */
    public String joinSelectedDates() {
        // Joins the selected keys with commas, for example two entries give "20240501,20240502",
        // and returns "" when nothing is selected. selectedCount is only increased here, never
        // reset.
        StringBuffer sb = new StringBuffer();
        Iterator<Map.Entry<String,Boolean>> it = selectedDates.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Boolean> entry = it.next();
            String curDateSt  = entry.getKey();
            sb.append(curDateSt + ",");
            selectedCount++;
        }
        String res = sb.toString();
        if (StringUtils.isBlank(res)) {
            return "";
        }
        // Drops the trailing comma that the loop leaves after the last key.
        return res.substring(0, res.length() - 1);
    }


    /**
     * 返回日期
     *
     * @return date
     */
    public Date toDate(int year, int month, int day) {
        // Parses "year-month-day" without zero padding, for example "2024-5-3"; the result is null
        // if parsing throws.
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GTM+8"));
        try {
            date = simpleDateFormat.parse(year + "-" + month + "-" + day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Same normalization as toggleSelectedDate, returning the padded yyyyMMdd key, for example
     * (2024, 12, 9) gives "20241209".
     */
    public String formatDateKey(int year, int month, int day) {
        Date curDate = toDate(year, month, day);
        if (curDate != null) {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(curDate);
            year = calendar.get(java.util.Calendar.YEAR);
            month = calendar.get(java.util.Calendar.MONTH) + 1;
            day = calendar.get(java.util.Calendar.DATE);
        }
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(year));
        sb.append(formatMonth(month));
        sb.append(formatMonth(day));
        return sb.toString();
    }

    /**
     * 加载月签到数据，更新到日历中
     */
    public void updateSignSchemes(boolean isAdd, Map<String, Object> allDatas) {
        // A full refresh (isAdd true) drops the previous month's info and start day before the new
        // entries are added; schemeMap is cleared by the callers before the request.
        if (signInfoMap != null && isAdd) {
            // 每次刷新重置
            signInfoMap.clear();
            selectedDay=0;
        }
        Iterator<Map.Entry<String, Object>> it = allDatas.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String dataKey = entry.getKey(); // yyyyMMdd
            // Each value is the per-day JSON text with a "start" flag and a "status"; any entry
            // that fails to parse is skipped and the loop goes on.
            String value = entry.getValue().toString(); // 具体签到结果
            try {
                JsonObjectWrapper jsonObject = new JsonObjectWrapper(value);
                CommonConvert todo = new CommonConvert(jsonObject);
                int isStart = todo.getInt("start");
                int signSt = todo.getInt("status");
                // The key must be at least eight digits in yyyyMMdd form, for example "20240503"
                // gives year 2024, month 5 and day 3.
                int year = Integer.parseInt( dataKey.substring(0, 4));
                int month = Integer.parseInt(dataKey.substring(4, 6));
                int day = Integer.parseInt(dataKey.substring(6, 8));

                SignDay signInfo = new SignDay();
                signInfo.label = dataKey;
                signInfo.iconType = signSt;
                signInfo.status = day;

                // status holds the day and iconType holds the server status, which is the pair
                // isSignInfoAvailable checks; the key is the same summed form, here "2032".
                signInfoMap.put(String.valueOf(year + month + day), signInfo);

                // A start day gets the "go" marker with type 10 and is remembered in the static
                // selectedDay.
                if (isStart == 1) {
                    selectedDay = day;
                    addGoScheme(year, month, day, R.mipmap.calendar_sign_start, 10);

                    LogUtil.log("eeeeeeeeeeeeeee", dataKey + "====" + selectedDay);
                }

                // Maps server status to a marker type: 1 becomes type 3, 2 becomes type 2 and 3
                // becomes type 1. onCalendarIntercept blocks marked types 1 and 2, so only status
                // 1 days stay tappable.
                switch (signSt) {
                    case 1:
                        addLeaveScheme(year, month, day, R.mipmap.calendar_sign_missed, 3);
                        break;
                    case 2:
                        addLeaveScheme(year, month, day, R.mipmap.calendar_sign_done, 2);
                        break;
                    case 3:
                        addLeaveScheme(year, month, day, R.mipmap.calendar_sign_missed, 1);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        LogUtil.log("00000", "--一共的长度--" + schemeMap.size());

        // Hands the whole rebuilt map to the view in one call so all markers of the month are
        // shown together.
        calendarView.setSchemeDate(schemeMap);
    }

    /**
     * Compares yyyyMMdd strings as numbers, which keep date order. With today 20240503, "20240430"
     * gives a difference of 73 and returns 1 (past), "20240503" returns 0, and "20240601" gives
     * -98 and returns 2 (future).
     */
    public int getDateRelation(String curTime) {
        int result;
        long curDate = Long.parseLong(getTodayString());
        long selectedDate = Long.parseLong(curTime);
        int diffDate = (int) (curDate - selectedDate);
        LogUtil.log("====" + diffDate + "==getSignType===" + getTodayString(), "curSelectTime=" + curTime);
        if (diffDate == 0) { //当前
            result = 0;
        } else if (diffDate >= 1) { //过去日期
            result = 1;
        } else if (diffDate < 0) { //将来日期
            result = 2;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Creates the month-list callback and minTime. Both must exist before initView runs
     * loadMonthData, which passes ajaxCallBack.callback, and before onCalendarIntercept compares
     * against minTime.
     */
    @Override
    public void deaultDataInit() {
        super.deaultDataInit();

        ajaxCallBack = new NetRequstAjaxCallBack(mContext);
        ajaxCallBack.setOnNetRequstAjaxCallBack(ajaxListener);

        // 此处设置minTime为当前日期
        minTime = toMillis(getTodayString());


    }

    /**
     * Formats today as yyyyMMdd in the device's default time zone.
     */
    public String getTodayString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Returning true blocks the tap, and the view then calls onCalendarInterceptClick instead of
     * selecting the day.
     */
    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        if (suppressSelect) {
            return false;
        }
        // The Calendar's toString() value, the same form used as the schemeMap key, is parsed as
        // yyyyMMdd and compared with today's midnight in minTime.
        long selectTime = toMillis(calendar.toString());
        // Pre-sign mode (1) blocks today and every earlier day; mode 0 blocks today and every
        // later day. In both modes, days marked with type 1 or 2 are blocked. Other signType
        // values intercept nothing.
        switch (signType) {
            case 1:
                // 拦截今天及以前的日期和已标记的日期
                if (minTime >= selectTime) {
                        return true;

                } else if (calendar.hasScheme()) {
                    int statusType = calendar.getType();
                    switch (statusType) {
                        case 1:
                            return true;
                        case 2:
                            return true;
                    }
                }
                break;
            case 0:
                // 拦截今天及以后的日期和已标记的日期
                if (minTime <= selectTime) {
                        return true;
                } else if (calendar.hasScheme()) {
                    int statusType = calendar.getType();
                    switch (statusType) {
                        case 1:
                            return true;
                        case 2:
                            return true;
                    }
                }
                break;
        }

        return false;

    }


    /**
     * Only logged; an out-of-range day has no other effect.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        LogUtil.log("-----onCalendarOutOfRange----------", "--------------");
    }

    /**
     * 初始化请求
     */
    public void initDataRequest() {
        // PostRequst must exist before any handler message that submits a request, so it is built
        // before the first load.
        postRequest = new PostRequst(messageHandler);
        // 初始化日期
        initDates();

    }

    /**
     * 初始化数据,加载第一次数据
     */
    public void initDates() {
        // Read from the view, so "today" is whatever CalendarView reports at setup; todayDay keeps
        // this day for the tips.
        curYear = calendarView.getCurYear();
        curMonth = calendarView.getCurMonth();
        curDay = calendarView.getCurDay();
        todayDay=curDay;

        // All three maps are replaced here, so any method that touches them must run after
        // initDates.
        selectedDates = new HashMap<String, Boolean>();

        schemeMap = new HashMap<String, Calendar>();
        pendingDates = new HashMap<String, Boolean>();

        // 加载第一次数据
        loadMonthData(0, String.valueOf(curYear), formatMonth(curMonth));
    }

    /**
     * 加载日历数据
     */
    public void loadCalendarData() {
        // Clears every marker and selection, then refetches the month in currentMonthKey using the
        // requestType saved by the last loadMonthData call; any exception is only printed.
        try {
            schemeMap.clear();
            selectedDay = 0;
            selectedCount = 0;
            selectedDates.clear();
            calendarView.clearMultiSelect();

            showMbProgress(mContext.getString(R.string.app_loading));

            // Type 0 follows signType (1 means the pre-sign list, anything else the make-up list),
            // while types 1 and 2 force one list. Every call in this class passes type 0.
            switch (requestType){

                case 0: // 月签到

                    if (signType==1){   //预签
                        LogUtil.log("change==month"+currentMonthKey,"===获取预签的数据==");
                        NetRequst.getInstance().imSigninPreListRequst(UserSession.getInstance().getUserId(), toUser, currentMonthKey,
                                ajaxCallBack.callback);
                    }
                    else {
                        LogUtil.log("change==month"+currentMonthKey,"===获取补签的数据==");
                        NetRequst.getInstance().imSigninReissueListRequst(UserSession.getInstance().getUserId(), toUser, currentMonthKey,
                                ajaxCallBack.callback);
                    }

                    break;
                case 1: //补签数据

                    LogUtil.log("change==month"+currentMonthKey,"===获取补签的数据==");
                    NetRequst.getInstance().imSigninReissueListRequst(UserSession.getInstance().getUserId(), toUser, currentMonthKey,
                            ajaxCallBack.callback);

                    break;
                case 2: //预签数据

                    LogUtil.log("change==month"+currentMonthKey,"===获取预签的数据==");
                    NetRequst.getInstance().imSigninPreListRequst(UserSession.getInstance().getUserId(), toUser, currentMonthKey,
                            ajaxCallBack.callback);
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same padding as formatMonth, for example 5 gives "05"; it builds the "MM/day" text in the
     * limit tips.
     */
    public String padZero(int month) {
        String result = "";
        if (month < 10) {
            result = "0" + month;
        } else {
            result = "" + month;
        }
        return result;
    }

    /**
     * Static, so one value is shared by all instances of this activity; it holds the day flagged
     * as "start" in the last reply, or 0.
     */
    public static int selectedDay;// 标记为开始的日期
    /**
     * Keyed by the decimal string of year + month + day; updateSignSchemes fills it and
     * isSignInfoAvailable reads it.
     */
    public Map<String, SignDay> signInfoMap = new HashMap<>();

    /**
     * 日历月份变化事件
     *
     * @param year
     * @param month
     */
    @Override
    public void onMonthChange(int year, int month) {
        // App types 130 and 612 show the month with localized year and month words; all others
        // show "year/month".
        if (UserSession.getInstance().getAppType() == 130|| UserSession.getInstance().getAppType() == 612){
            curMonth_textView.setText(year + getResources().getString(R.string.sign_year_month)+ month + getResources().getString(R.string.sign_month));
        }
        else {
            curMonth_textView.setText(year + "/" + month);
        }

        schemeMap.clear();
        selectedDay = 0;
        selectedCount =0;

        // dateKey is a plain sum, for example 2024 + 5 = 2029; each branch below issues the same
        // type-0 load for the shown month.
        int dateKey = year + month; // 日期

        if (dateKey == (curMonth + curYear)) {
            loadMonthData(0, String.valueOf(year), formatMonth(month));
        } else if (dateKey < (curMonth + curYear)) {
            // 加载月签到数据
            loadMonthData(0, String.valueOf(year), formatMonth(month));
        }
        else{
            loadMonthData(0, String.valueOf(year), formatMonth(month));
        }
    }


    /**
     * Runs after a tap passes onCalendarIntercept; it re-enables interception and decides whether
     * the tapped day joins selectedDates or is unselected in the view.
     */
    @Override
    public void onCalendarMultiSelect(Calendar calendar, int i, int type) {
        //切换监听是否点击
        suppressSelect = false;
        if (UserSession.getInstance().getAppType() == 130|| UserSession.getInstance().getAppType() == 612){
            curMonth_textView.setText(calendar.getYear() + getResources().getString(R.string.sign_year_month)+ calendar.getMonth() + getResources().getString(R.string.sign_month));
        }
        else {
            curMonth_textView.setText(calendar.getYear() + "/" + calendar.getMonth());
        }
        // Builds the padded yyyyMMdd key, for example 2024-5-3 gives "20240503"; getDateRelation
        // then classifies it against today.
        String curTime = formatDateKey(calendar.getYear(), calendar.getMonth(),calendar.getDay());
        if (!StringUtils.isBlank(curTime)) {
            int operType = getDateRelation(curTime);
            switch (operType) {
                // Picking today drops every other selection, so a request for today carries just
                // that one date.
                case 0://今天
                    selectedDates.clear();
                    toggleSelectedDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());

                    break;
                // A past day stays selected only when the account's sign flag is "1" and the
                // server gave the day status 1. Otherwise it is removed from the view, and the
                // make-up limit tip is shown only when the flag is "1".
                case 1://过去日期
                        if (acc.getSignFlag().equals("1")) {
                            if (isSignInfoAvailable(calendar.getYear(), calendar.getMonth(), calendar.getDay())) {
                                toggleSelectedDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                            } else {
                                calendarView.removeMultiSelect(calendar);
                                showSignTip();
                            }
                        }
                        else {
                            calendarView.removeMultiSelect(calendar);
                        }
                    break;
                // A future day stays selected only when the account's sign flag is "1"; otherwise
                // the view selection is undone.
                case 2://将来日期

                    if (acc.getSignFlag().equals("1")) {
                        toggleSelectedDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                    }

                    else {
                        calendarView.removeMultiSelect(calendar);
                    }
                    break;
            }
        } else {
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.select_date), Toast.LENGTH_LONG);
        }

    }

    /**
     * 提示补签限制
     */
    public void showSignTip() {
        String tiptext = mContext.getString(R.string.sign_reissue_limit);

        ToastUtil.showBottom(mContext, tiptext, Toast.LENGTH_SHORT);

    }

    /**
     * Called for days that onCalendarIntercept blocked. In mode 0, a type 1 marker shows the
     * make-up limit tip, a type 2 marker shows nothing, and any other day shows the sign-in limit
     * tip.
     */
    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
        //被拦截的日期点击，提示补签签到事件

        if (signType == 0) {
            if (calendar.hasScheme() && (calendar.getType() == 1||calendar.getType() == 2)) {
                if (calendar.getType() == 1) {
                    showSignTip();
                }
            } else {
                // "**" in the text is replaced by the tapped month and todayDay, for example May
                // with todayDay 3 gives "05/3".
                String tiptext = mContext.getResources().getString(R.string.signin_limit).replace("**", padZero(calendar.getMonth())+"/"+String.valueOf(todayDay));
                ToastUtil.showBottom(mContext, tiptext, Toast.LENGTH_SHORT);
            }
        } else if (signType == 1) {
            if (calendar.hasScheme() && (calendar.getType() == 1||calendar.getType() == 2)) { // 已标记的日期不提示

            } else {

                // Unlike mode 0, this tip uses curMonth rather than the tapped day's month, for
                // example curMonth 5 and todayDay 3 give "05/3".
                String tiptext = mContext.getResources().getString(R.string.sign_reissue_limittip).replace("**", padZero(curMonth)+"/"+String.valueOf(todayDay));
                ToastUtil.showBottom(mContext, tiptext, Toast.LENGTH_SHORT);
            }
        }

    }


    /**
     * 加载月签到数据
     */
    public void loadMonthData(int type, String year, String month) {
        // Joins the year and the padded month into yyyyMM, for example "2024" and "05" give
        // "202405".
        String curMonth = year + month;
        showMbProgress(mContext.getString(R.string.app_loading));
        currentMonthKey = curMonth; //yyyyMM
        // Both values are stored so loadCalendarData can repeat the same request after a
        // successful sign-in.
        requestType=type; //请求类型 0代表当前月的 1代表补签的 2代表预签的

        switch (requestType) {
            case 0: // 月签到

                if (signType==1){
                    LogUtil.log("change==month"+curMonth,"===获取预签的数据==");
                    NetRequst.getInstance().imSigninPreListRequst(UserSession.getInstance().getUserId(), toUser, curMonth,
                            ajaxCallBack.callback);
                }
                else {
                    LogUtil.log("change==month"+curMonth,"===获取补签的数据==");
                    NetRequst.getInstance().imSigninReissueListRequst(UserSession.getInstance().getUserId(), toUser, curMonth,
                            ajaxCallBack.callback);
                }
                break;
            case 1: //补签数据

                LogUtil.log("change==month"+curMonth,"===获取补签的数据==");
                NetRequst.getInstance().imSigninReissueListRequst(UserSession.getInstance().getUserId(), toUser, curMonth,
                        ajaxCallBack.callback);

                break;
            case 2: //预签数据

                LogUtil.log("change==month"+curMonth,"===获取预签的数据==");
                NetRequst.getInstance().imSigninPreListRequst(UserSession.getInstance().getUserId(), toUser, curMonth,
                        ajaxCallBack.callback);
                break;

        }

    }


    /**
     * Mode 2 is for past dates and 3 for future ones, as chosen by message 400. The mode is stored
     * first so the later 600 message can pick the dialog layout.
     */
    public void requestSign(int signMode) {
        this.signMode = signMode;// 设置操作模式

        if (signRequester == null) {
            signRequester = new SignInPresenter(SignCalendarActivity.this, messageHandler);
        }
        // selectedDateStr is refreshed here because messages 65794, 101 and 102 send whatever it
        // holds; selectedCount is not reset on this path.
        selectedDateStr = joinSelectedDates();

        signRequester.setUserId(toUser);
        // The mode is sent as "2" or "3" together with the comma-joined dates.
        signRequester.consumeRemind(String.valueOf(signMode), selectedDateStr);
    }

    /**
     * 添加状态标记
     */
    public final void addLeaveScheme(int year, int month, int day, int strId, int flag) {

        // The same Calendar contents are built twice: once to get the key string and once as the
        // stored value.
        String key = createLeaveScheme(year, month, day, strId, flag).toString();
        LogUtil.log("00000", "--0--" + key);
        schemeMap.put(key, createLeaveScheme(year, month, day, strId, flag));


    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // The layout must be set before findViewById and ButterKnife.bind, or the views would not
        // be found.
        setContentView(R.layout.m_imcalendar_sign);
        LinearLayout top_view = this.findViewById(R.id.rl_title);
        cqNav.accTopViewsetStatusStyle(top_view, Color.parseColor("#00000000"));
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        // "to" is the target user, "type" becomes signType, "today" is the date passed to
        // loadTodaySigns, and "day" fills the notice text.
        toUser = getIntent().getStringExtra("to");
        signType = getIntent().getIntExtra("type", 0);
        todayDate = getStringExtra("today", "");
        signDay = getStringExtra("day", "0");

        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        // Binding must come before initView, which uses every @BindView field.
        ButterKnife.bind(this);

        initView();

    }


    public void initDatePicker() {
        //获取当前系统时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // currentTime uses "yyyy-MM-dd HH:mm", the format datePicker.show expects as its start
        // value.
        currentTime = dateFormat.format(new Date());
        String[] split1 = currentTime.split("-");
        int calendarTime = Integer.parseInt(split1[0]) + 3;    //当前年份加三年

        String maxCalendarTime = calendarTime + "-" + split1[1] + split1[2];

        // The picker works in "yyyy-MM-dd HH:mm" strings between 1930 and 3000; the callback uses
        // only the year and month fields of the chosen time.
        datePicker = new CustomDatePicker(mContext, new CustomDatePicker.TimeHandler() {



            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                // Set before scrolling so days hit during the scroll are not intercepted.
                suppressSelect = true;

                String[] split = time.split("-");

                int y = Integer.parseInt(split[0]);

                int m = Integer.parseInt(split[1]);

                // Scrolls to day 1 of the chosen month; the month change then reloads data through
                // onMonthChange, and resetSelection clears the old markers and selection.
                calendarView.scrollToCalendar(y,m,1);

                if (UserSession.getInstance().getAppType() == 130|| UserSession.getInstance().getAppType() == 612 ){
                    curMonth_textView.setText(y + getResources().getString(R.string.sign_year_month)+ m + getResources().getString(R.string.sign_month));
                }
                else {
                    curMonth_textView.setText(y+"/"+m);
                }
                resetSelection();
            }
        }, "1930-01-01 00:00", "3000-01-01 00:00"); // 初始范围


        datePicker.setShowTime(false);
        datePicker.setLoop(false);
        datePicker.setShowAnim(true);

    }


    /**
     * Wires listeners and dialogs and sets the header text. It ends with the first load and the
     * date picker, which need the bound views and the handler to exist.
     */
    public void initView() {
        text_title_content.setText(R.string.im_menu_sign);

        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.VISIBLE);

        public_left_back_btn.setOnClickListener(clickListener);
        public_right_btn.setOnClickListener(clickListener);
        buqianBtn.setOnClickListener(clickListener);

        // The confirm dialog gets the handler, so its choices come back as handler messages.
        viewHelper = new SignTipDialog(this);
        popupHelper = new ConfirmDialog(this, messageHandler, 1);

        curYear = calendarView.getCurYear();
        if (UserSession.getInstance().getAppType() == 130|| UserSession.getInstance().getAppType() == 612) {
            curMonth_textView.setText(curYear + getResources().getString(R.string.sign_year_month)+ calendarView.getCurMonth() + getResources().getString(R.string.sign_month));
        }
        else {
            curMonth_textView.setText(curYear + "/" + calendarView.getCurMonth());
        }

        // Only the button text depends on signType; both branches fill the same notice with the
        // "day" extra.
        if (signType == 1) {
            buqianBtn.setText(R.string.sign_ok_reissue_btn);
            String sign_notice = mContext.getString(R.string.sign_reissue_notice);
            sign_info_textView.setText(String.format(sign_notice, signDay));
        } else {
            buqianBtn.setText(R.string.sign_no_reissue_btn);
            String sign_notice = mContext.getString(R.string.sign_reissue_notice);
            sign_info_textView.setText(String.format(sign_notice, signDay));
        }




        // This activity handles every listed calendar callback; interception must be registered
        // before any tap reaches onCalendarMultiSelect.
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnCalendarMultiSelectListener(this);
        calendarView.setOnCalendarInterceptListener(this);

        comeback_btn.setOnClickListener(clickListener);

        // Loads the first month; this needs ajaxCallBack from deaultDataInit and the calendar view
        // bound above.
        initDataRequest();

        initDatePicker();

    }

    /**
     * 添加开始标记
     */
    public final void addGoScheme(int year, int month, int day, int strId, int flag) {

        // Like addLeaveScheme, the key comes from a freshly built Calendar's toString().
        String key = createGoScheme(year, month, day, strId, flag).toString();
        LogUtil.log("00000", "--2--" + key);
        schemeMap.put(key, createGoScheme(year, month, day, strId, flag));

    }

    /**
     * Builds a marker Calendar whose type holds the flag checked by onCalendarIntercept and
     * onCalendarInterceptClick, and whose icon is the given drawable id.
     */
    public final Calendar createLeaveScheme(int year, int month, int day, int strId, int flag) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // A week value of -1 is set on this day marker.
        calendar.setWeek(-1);
        calendar.setIcon(strId);
        calendar.setType(flag);

        calendar.addScheme(new Calendar.Scheme());
        // Besides the empty Scheme, adds an opaque black scheme with the text "假".
        calendar.addScheme(0xFF000000, "假");
        return calendar;

    }

    /**
     * Clears markers, multi-select and counters without reloading; the date picker callback uses
     * it before new data arrives through onMonthChange.
     */
    public void resetSelection() {
        if (calendarView != null) {
            schemeMap.clear();
            calendarView.clearMultiSelect();
            pendingDates.clear();

            selectedDay = 0;
            selectedCount =0;
        }
    }

    /**
     * Same as createLeaveScheme but without setWeek; the scheme text is also set to "go", and the
     * type is 10 when called from updateSignSchemes.
     */
    public final Calendar createGoScheme(int year, int month, int day, int strId, int flag) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setIcon(strId);
        calendar.setType(flag);

        calendar.addScheme(new Calendar.Scheme());
        // The "go" text is set both as the scheme string and as a black scheme item.
        calendar.setScheme("go");

        calendar.addScheme(0xFF000000, "go");
        return calendar;
    }


    /**
     * Empties the view's selection and markers and the local maps once the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (calendarView != null) {
            calendarView.clearMultiSelect();
            calendarView.clearSchemeDate();
            schemeMap.clear();
            pendingDates.clear();
            selectedCount = 0;
        }
    }

    /**
     * Back is consumed and routed through the back button so the same backHistory call runs; other
     * keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                public_left_back_btn.performClick();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Single selection is not used; the view is driven through the multi-select callbacks.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {

    }

    @Override
    public void onYearChange(int year) {

    }

    /**
     * A swipe-to-finish also goes through the back button's click handler, so it leaves the same
     * way as a back press.
     */
    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        public_left_back_btn.performClick();

    }

    /**
     * Selections beyond the range or the size limit are ignored.
     */
    @Override
    public void onCalendarMultiSelectOutOfRange(Calendar calendar) {

    }

    @Override
    public void onMultiSelectOutOfSize(Calendar calendar, int isClick) {

    }

}
