/*
 * Lets the signed-in user view and edit their profile, then sends all fields in one update
 * request. The fields are first filled from a locally cached profile. Height, weight and the list
 * rows open pickers on this screen. Avatar, location, signature and introduction open other
 * screens, and their results come back through onActivityResult into the text views. The job,
 * education and emotion lists are downloaded on first tap, stored, and the row is clicked again to
 * show its picker; at save time the shown labels are turned back into ids. Save reads every value
 * from the text views, and its reply arrives on the handler, which updates the stored account. The
 * back key, swipe-back and a successful save all leave through the back button, which returns
 * userInfoChangeState to the caller.
 */
package com.view.main.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.BaseActivity;
import com.dev.custom.datapicker.widget.CustomDatePicker;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.http.requstData.NetRequst;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.view.loading.ChooseCityActivity;
import com.view.mine.OrderActivity;

import app.user.UserSession;
import app.chat.ChatExtraBuilder;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.ui.chat.DialogUtil;
import app.ui.chat.TaggedCount;
import lib.json.JsonObjectWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

// 完善个人资料界面===修改用户资料
public class EditPersonInfoActivity extends BaseActivity {
    //顶部标题栏
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;//保存信息
    @BindView(R.id.headimg_relative)
    public RelativeLayout headimg_relative;//头像
    @BindView(R.id.head_imageView)
    public CustomRoundAngleImageView head_imageView;//头像view
    @BindView(R.id.nickname_textview)
    public TextView nickname_textview;//昵称
    @BindView(R.id.height_liner)
    public LinearLayout height_liner;//身高
    @BindView(R.id.height_textview)
    public TextView height_textview;//身高
    @BindView(R.id.weight_liner)
    public LinearLayout weight_liner;//体重
    @BindView(R.id.weight_textview)
    public TextView weight_textview;//体重
    @BindView(R.id.birthday_liner)
    public LinearLayout birthday_liner;//生日
    @BindView(R.id.birthday_textview)
    public TextView birthday_textview;//生日
    @BindView(R.id.job_liner)
    public LinearLayout job_liner;//工作
    @BindView(R.id.job_textview)
    public TextView job_textview;//工作
    @BindView(R.id.education_liner)
    public LinearLayout education_liner;//学历
    @BindView(R.id.education_textview)
    public TextView education_textview;//学历
    @BindView(R.id.emotion_liner)
    public LinearLayout emotion_liner;//感情
    @BindView(R.id.emotion_textview)
    public TextView emotion_textview;//感情
    @BindView(R.id.country_liner)
    public LinearLayout country_liner;//国家
    @BindView(R.id.country_textview)
    public TextView country_textview;//国家
    @BindView(R.id.city_liner)
    public LinearLayout city_liner;//省份
    @BindView(R.id.city_textview)
    public TextView city_textview;//省份
    @BindView(R.id.sign_liner)
    public LinearLayout sign_liner;//个性签名
    @BindView(R.id.sign_textview)
    public TextView sign_textview;//个性签名
    @BindView(R.id.introduce_liner)
    public LinearLayout introduce_liner;//自我介绍
    @BindView(R.id.introduce_textView)
    public TextView introduce_textView;//自我介绍
    @BindView(R.id.saveInfoBtn)
    public Button saveInfoBtn;//保存信息
    @BindView(R.id.huiyuan_textview)
    public TextView huiyuan_textview;//会员
    //日期选择器
    public CustomDatePicker datePicker;
    /**
     * Start time handed to the birthday picker, in the form "yyyy-MM-dd HH:mm". It is also the
     * latest date the picker allows, so a birthday cannot be later than the moment the picker was
     * built.
     */
    public String currentTime;
    /**
     * Delivers downloaded picker lists to ajaxCallBackListener. It is created in deaultDataInit,
     * so loadPickerData must not run before that.
     */
    public NetRequstAjaxCallBack ajaxCallBack;//网络请求回调

    ///申请参数
    public String userId;
    /**
     * Avatar path stored in the account after a successful save. It starts from the cached profile
     * and is replaced by the path the avatar screen returns.
     */
    public String headImagePath = "";//用户头像地址
    public String weight;//体重
    public String height;//身高
    public String job;//工作
    /**
     * Id/label pairs rebuilt from jobList each time the job picker opens, and read by resolveId.
     * They stay null until the picker has been opened once; the education and emotion items work
     * the same way.
     */
    public List<TaggedCount>jobItems;
    public String education;//学历
    public List<TaggedCount>educationItems;
    public String emotion;//情感状态
    public List<TaggedCount>emotionItems;
    public String nickname;//昵称
    public String gender;//性别
    public String birthday;//生日
    public String countryId;//国家id
    public String cityId;//城市id
    /**
     * Written by the location result as "countryId/cityId" and split by saveInfo. For example,
     * "12/34" gives country "12" and city "34"; null or empty sends both as "".
     */
    public String cityIds;//选择地址返回的id==国家id/城市id
    public String introduce;//自我介绍
    //个性签名
    public String sign;

    /**
     * Profile read once from ChatExtraBuilder when the screen starts, then shown by viewInit.
     */
    public PublicJsonObjList cachedUserInfo;//本地缓存的用户资料
    /**
     * Profile actually shown, set only when fillUserInfo gets a non-null value. saveInfo compares
     * the introduction against it, and the member row reads its vip flag, with null treated as not
     * a member.
     */
    public PublicJsonObjList userInfo;

    //可选列表==from工作经验、文化程度、婚姻状况
    public ArrayList<LoadDataModel>jobList;//工作岗位
    /**
     * Downloaded option lists. Each stays null until its row is tapped, and an empty list makes
     * the next tap download again.
     */
    public ArrayList<LoadDataModel>educationList;//文化程度
    public ArrayList<LoadDataModel>emotionList;//婚姻状况
    /**
     * Tells loadPickerData which list to request, and tells the load callback which field to fill
     * and which row to click again. Only one value is held, so only the latest request's type is
     * kept.
     */
    public int pickerType = 1;//1==默认//4工作岗位//5文化程度//6婚姻状况
    /**
     * Sent as an extra on exit. It is "1" after a successful save or after the avatar screen
     * reports "1", and "0" after a failed save.
     */
    public String userInfoChangeState = "0"; //1==改变//0没改变==退出时处理

    /**
     * Uses the same gender-based default avatar for placeholder, fallback and error. fillUserInfo
     * applies it, so it must be built before viewInit runs.
     */
    public RequestOptions glideOptions;
    public LinearLayout topLayout;

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();

        cachedUserInfo = ChatExtraBuilder.getInstance().getPublicList();

        new ArrayList<>();
        ajaxCallBack = new NetRequstAjaxCallBack(mContext);
        ajaxCallBack.setOnNetRequstAjaxCallBack(ajaxCallBackListener);

        // Gender "1" picks the male default avatar; any other value picks the female one.
        int default_head_image = (acc.getGender().equals("1"))?R.drawable.avatar_default_male:R.drawable.avatar_default_female;
        int failed_head_image = (acc.getGender().equals("1"))?R.drawable.avatar_default_male:R.drawable.avatar_default_female;
        int error_head_image=  (acc.getGender().equals("1"))?R.drawable.avatar_default_male:R.drawable.avatar_default_female;
        glideOptions = new RequestOptions()
                .placeholder(default_head_image)
                .fallback(failed_head_image)
                .error(error_head_image);
    }


    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_edit_person_info);

        topLayout = findViewById(R.id.top_layout);
        cqNav.accTopViewsetStatusStyleResource(topLayout, R.drawable.default_top_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setStatus(true);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();

        //ButterKnife绑定
        ButterKnife.bind(this);
        // viewInit runs after ButterKnife.bind because it sets listeners and text on the bound
        // views. The date picker is built afterwards and is first needed when the birthday row is
        // tapped.
        viewInit();
        initDatePicker();
    }


    public void initDatePicker() {
        //日期选择器
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        currentTime = sdf.format(new Date());
        String []datePick = currentTime.split("-");
        String maxDate = (Integer.parseInt(datePick[0])+3)+"-"+datePick[1]+datePick[2];
        datePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String timeString) {
                // Drops the last six characters, the space and "HH:mm". A 16-character picker
                // result thus keeps its first 10, the "yyyy-MM-dd" date.
                String str = timeString.substring(0, timeString.length() - 6);
                birthday_textview.setText(str);
            }
        }, "1930-01-01 00:00", currentTime);
        datePicker.showSpecificTime(false);
        datePicker.setIsLoop(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode, not requestCode. 1001 carries the location, 1003
        // edited signature or introduction text, and 1004 the avatar; any other code is ignored.
        switch (resultCode) {
            case 1001: {
                String result = data.getStringExtra("result");//country//city
                cityIds= data.getStringExtra("ids");
                // "result" has the form "country/city". A part equal to "-" is shown blank, and an
                // empty result clears both fields.
                if (!StringUtils.isEmpty(result)) {
                    String[] countryAndCity = result.split("/");
                    if (countryAndCity[0].equals("-"))
                        country_textview.setText("");
                    else
                        country_textview.setText(""+countryAndCity[0]);
                    if (countryAndCity[1].equals("-"))
                        city_textview.setText("");
                    else
                        city_textview.setText(""+countryAndCity[1]);
                }else{
                    country_textview.setText("");
                    city_textview.setText("");
                }
            }
            break;
            case 1003: {
                // A result_type of 120 means the signature, the same value the signature row sends
                // as "number". Any other type is taken as the introduction.
                int result_type = Integer.parseInt(data.getStringExtra("result_type"));
                String result = data.getStringExtra("result");
                if (result_type == 120){
                    // Set even when the new signature is empty, so saveInfo then sends "" and a
                    // successful save stores that empty signature.
                    signEdited=true;
                    if (!StringUtils.isEmpty(result)) {
                        // The alignment check is queued with post, so it runs after setText below
                        // has been applied. Multi-line text is switched to left alignment.
                        sign_textview.post(new Runnable() {
                            @Override
                            public void run() {
                                if (sign_textview.getLineCount() > 1)
                                    sign_textview.setGravity(Gravity.LEFT);
                            }
                        });
                        sign_textview.setText(result);
                    }else{
                        sign_textview.setText("");
                    }
                }else{
                    if (!StringUtils.isEmpty(result)) {
                        introduce_textView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (introduce_textView.getLineCount() > 1)
                                    introduce_textView.setGravity(Gravity.LEFT);
                            }
                        });
                        introduce_textView.setText(result);
                    }else{
                        introduce_textView.setText("");
                    }
                }
            }
            break;
            // The avatar screen must return both extras. headImagePath is taken whatever the
            // state, but the image is redrawn only when the state is "1".
            case 1004:{
                //设置图片属性
                userInfoChangeState   = data.getStringExtra("userInfoChangeState");
                headImagePath  = data.getStringExtra("picturePath");
                if (userInfoChangeState.equals("1")) {
                    app.imageLoader.displayImage(headImagePath,head_imageView);
                }
            }
            break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through the back button, so the change state is
        // returned the same way as on any other exit.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                public_left_back_btn.performClick();//单击事件
                return true;// 不执行父类点击事件
            default:
                return super.onKeyDown(keyCode, event);// 继续执行父类其他点击事件
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        // Swipe-back also leaves through the back button, for the same reason.
        public_left_back_btn.performClick();
    }


    public void viewInit(){
        //顶部标题栏
        text_title_content.setText(R.string.person_editinfo);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.VISIBLE);
        public_right_btn.setText(mContext.getResources().getString(R.string.btn_end));

        // All rows share one listener, which dispatches on the view id.
        public_left_back_btn.setOnClickListener(clickListener);
        public_right_btn.setOnClickListener(clickListener);
        headimg_relative.setOnClickListener(clickListener);
        job_liner.setOnClickListener(clickListener);
        birthday_liner.setOnClickListener(clickListener);
        height_liner.setOnClickListener(clickListener);
        weight_liner.setOnClickListener(clickListener);
        education_liner.setOnClickListener(clickListener);
        emotion_liner.setOnClickListener(clickListener);
        country_liner.setOnClickListener(clickListener);
        city_liner.setOnClickListener(clickListener);
        sign_liner.setOnClickListener(clickListener);
        saveInfoBtn.setOnClickListener(clickListener);
        huiyuan_textview.setOnClickListener(clickListener);
        introduce_liner.setOnClickListener(clickListener);

        // Filling comes last, after the listeners are set, and does nothing when there is no
        // cached profile.
        fillUserInfo(cachedUserInfo);
    }

    /**
     * Becomes true only after a signature result. Until then saveInfo sends an empty signature and
     * the account keeps its old one.
     */
    public boolean signEdited = false;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.headimg_relative://头像信息
                    // Opened with request code 1004; its result is handled under resultCode 1004
                    // in onActivityResult.
                    skip_classView(PersonHeadPictureActivity.class,extraMap,false,1004);
                    break;
                case R.id.public_right_btn://提交信息
                case R.id.saveInfoBtn://保存信息
                    saveInfo();
                    break;
                case R.id.public_left_back_btn:{
                    // The change state travels back with code 1005, so the caller can tell whether
                    // the profile changed.
                    extraMap.put("userInfoChangeState", userInfoChangeState);
                    backHistory(1005, true, false, extraMap);
                }
                break;
                case R.id.emotion_liner: {//情感状态-婚姻状况
                    // Lazy load: an empty list sets pickerType and downloads. The load callback
                    // stores the list and clicks this row again, which then reaches the else
                    // branch.
                    if (emotionList==null||emotionList.size()==0){
                        pickerType=6;
                        loadPickerData();
                    }else {
                        // Items are rebuilt on every open, so resolveId matches labels against the
                        // latest list. The dialog gets only the labels and writes the chosen one
                        // into the text view.
                        emotionItems = new ArrayList<TaggedCount>();
                        List<String>nickList = new ArrayList<>();
                        for (int i = 0;i<emotionList.size();i++){
                            TaggedCount taggedCount = new TaggedCount();
                            taggedCount.setCount(emotionList.get(i).id);
                            taggedCount.setText(emotionList.get(i).value);
                            nickList.add(emotionList.get(i).value);
                            emotionItems.add(taggedCount);
                        }
                        DialogUtil.showPickerDialog(EditPersonInfoActivity.this, nickList, 4, emotion_textview,"");
                    }
                }
                break;
                case R.id.education_liner: {//文化程度
                    // Same lazy load and rebuild as the emotion row, with pickerType 5.
                    if (educationList==null||educationList.size()==0){
                        pickerType=5;
                        loadPickerData();
                    }else {
                        educationItems = new ArrayList<TaggedCount>();
                        List<String>nickList = new ArrayList<>();
                        for (int i=0;i<educationList.size();i++){
                            TaggedCount taggedCount = new TaggedCount();
                            taggedCount.setCount(educationList.get(i).id);
                            taggedCount.setText(educationList.get(i).value);
                            nickList.add(educationList.get(i).value);
                            educationItems.add(taggedCount);
                        }
                        DialogUtil.showPickerDialog(EditPersonInfoActivity.this, nickList, 4, education_textview,"");
                    }
                }
                break;
                case R.id.job_liner: {//工作岗位
                    // Same pattern with pickerType 4.
                    if (jobList==null||jobList.size()==0){
                        pickerType=4;
                        loadPickerData();
                    }else {
                        jobItems = new ArrayList<TaggedCount>();
                        List<String>nickList = new ArrayList<>();
                        for (int i=0;i<jobList.size();i++){
                            TaggedCount taggedCount = new TaggedCount();
                            taggedCount.setText(jobList.get(i).value);
                            nickList.add(jobList.get(i).value);
                            taggedCount.setCount(jobList.get(i).id);
                            jobItems.add(taggedCount);
                        }
                        DialogUtil.showPickerDialog(EditPersonInfoActivity.this, nickList, 4, job_textview,"");
                    }
                }
                break;
                case R.id.birthday_liner: //生日
                    // Opens at the current time rather than at the birthday shown.
                    datePicker.show(currentTime);
                    break;
                case R.id.height_liner: {
                    List<String> list = new ArrayList<>();
                    // Builds 120 to 199 inclusive, 80 entries such as "170CM". The suffix stays in
                    // the text view and is sent with the value.
                    for (int i = 120; i < 200; i++) {
                        list.add(i + "CM");
                    }
                    DialogUtil.showPickerDialog(EditPersonInfoActivity.this, list, 2, height_textview,"");
                }
                break;
                case R.id.weight_liner: {
                    List<String> list = new ArrayList<>();
                    // Builds 40 to 99 inclusive, 60 entries such as "65KG".
                    for (int i = 40; i < 100; i++) {
                        list.add((i) + "KG");
                    }
                    DialogUtil.showPickerDialog(EditPersonInfoActivity.this, list, 3, weight_textview,"");
                }
                break;
                case R.id.country_liner:
                case R.id.city_liner://省份
                    // Both rows open the same location screen, whose result sets country and city
                    // together.
                    skip_classView(ChooseCityActivity.class, extraMap, false, 1001);
                    break;
                case R.id.sign_liner://个性签名
                    // The current text is handed over for editing. "120" is also the result_type
                    // that onActivityResult reads as a signature.
                    extraMap.put("about",sign_textview.getText().toString());
                    extraMap.put("number","120");
                    skip_classView(PersonInfosignActivity.class,extraMap,false,1003);
                    break;
                case R.id.introduce_liner://自我介绍
                    extraMap.put("about",introduce_textView.getText().toString());
                    // Gender "1" passes "200" and any other gender "2100". The result comes back
                    // under resultCode 1003, and a result_type other than 120 fills the
                    // introduction.
                    extraMap.put("number", (acc.getGender().equals("1"))?"200":"2100");
                    skip_classView(PersonInfosignActivity.class,extraMap,false,1003);
                    break;
                case R.id.huiyuan_textview:
                    // Non-members, and the case where no profile was loaded, get type "11" as a
                    // string. Members get type 101 as an integer plus a link built from the base
                    // URL. Both use request code 1008.
                    if (userInfo == null || "0".equals(userInfo.vip)) {
                        extraMap.put("type", "11");
                        skip_classView(OrderActivity.class, extraMap, false, 1008);
                    }else{
                        extraMap.put("type", 101);
                        extraMap.put("link", UserSession.getInstance().getBaseUrl() + "/");
                        skip_classView(OrderActivity.class, extraMap, false, 1008);
                    }
                break;
                default:
                    break;
            }
        }
    };

    public void  saveInfo(){
        // Every value is read back from the text views, so what is sent is exactly what is shown,
        // including the "CM" and "KG" suffixes.
        userId = acc.getUserId();
        weight = weight_textview.getText().toString();
        height = height_textview.getText().toString();
        job = job_textview.getText().toString();
        education = education_textview.getText().toString();
        emotion     = emotion_textview.getText().toString();
        introduce   = introduce_textView.getText().toString();
        // The signature is sent only if it was edited on this screen; otherwise "" is sent.
        if (signEdited)
            sign = sign_textview.getText().toString();
        else
            sign = "";
        nickname = nickname_textview.getText().toString();
        gender = acc.getGender();
        birthday = birthday_textview.getText().toString();
        // For example, "12/34" gives countryId "12" and cityId "34". With no location picked, both
        // go out as "".
        if (StringUtils.isEmpty(cityIds)){
            countryId="";
            cityId="";
        }else{
            countryId = cityIds.split("/")[0];
            cityId = cityIds.split("/")[1];
        }
        // This progress dialog is closed in the handler once the reply message arrives.
        showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
        // Turns labels into ids. A picker never opened here yields "", and a label missing from
        // the list yields "0".
        job = resolveId(job,4);
        education = resolveId(education,5);
        emotion = resolveId(emotion,6);
        PostRequst postRequst = new PostRequst(handler);
        try {
            // An unchanged introduction is sent as null. If userInfo is null the comparison
            // throws, the exception is caught, and the introduction is sent as read.
            if (userInfo.introduce.equals(introduce)) {
                introduce= null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The handler passed to PostRequst above is where handleMessage treats what 100 as the
        // reply.
        postRequst.personChangeInfoRequst(userId, weight, height, job, education, emotion, sign, nickname, gender, birthday,
                countryId, cityId, "",introduce);
    }

    //查找列表
    public final String resolveId(String job,int pType){
        // Turns the label shown in a picker field back into its id by matching it against the
        // items built when that picker was last opened. If the picker was never opened on this
        // screen, the item list is null and "" is returned, so the field is left out of the
        // request and keeps its stored value. A label with no match gives "0".
        // Any pType other than 4 or 5 searches the emotion items.
        List<TaggedCount> tempPick = new ArrayList<TaggedCount>();
        switch (pType){
            case 4: tempPick = jobItems;
                break;
            case 5: tempPick = educationItems;
                break;
            case 6: tempPick = emotionItems;
                break;
            default: tempPick = emotionItems;
                break;
        }
        if (tempPick==null)
            return "";
        // For example, with jobItems holding count 3 and text "Teacher", the label "Teacher"
        // resolves to "3".
        for (TaggedCount taggedCount:tempPick){
            if (job.equals(taggedCount.text))
                return ""+taggedCount.count;
        }
        return "0";
    }

    //获取数据源
    public void loadPickerData(){
        // The progress dialog shown here is closed by ajaxCallBackListener on both success and
        // failure.
        showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
        switch (pickerType){
            case 4:
                // Each request uses the session user id and answers through
                // ajaxCallBack.loadCallback.
                NetRequst.getInstance().getWorkRequst(UserSession.getInstance().getUserId(), ajaxCallBack.loadCallback);
                break;
            case 5:
                NetRequst.getInstance().getEduRequst(UserSession.getInstance().getUserId(), ajaxCallBack.loadCallback);
                break;
            case 6:
                NetRequst.getInstance().getEmotionRequst(UserSession.getInstance().getUserId(), ajaxCallBack.loadCallback);
                break;
        }
    }


    public void fillUserInfo(PublicJsonObjList info){
        // A null profile leaves every field as laid out and userInfo null.
        if (info == null)
            return;
        userInfo = info;
        try {
            // bg supplies the avatar path, set to "" when empty; this path is also what a
            // successful save stores in the account.
            if (StringUtils.isEmpty(info.bg))
                headImagePath="";
            else
                headImagePath = info.bg;

            Glide.with(app.getApplicationContext())
                    .asBitmap()
                    .load(headImagePath)
                    .apply(glideOptions)
                    .into(head_imageView);

            nickname_textview.setText(info.name);
            // The suffixes match the picker labels, so a stored height of 170 shows as "170CM",
            // the same text the height picker offers.
            height_textview.setText(info.height + "CM");
            weight_textview.setText(info.weight + "KG");
            birthday_textview.setText(info.birthday);
            job_textview.setText(""+info.work);
            education_textview.setText(info.edu);
            emotion_textview.setText(info.emotion);
            country_textview.setText(""+info.country);
            city_textview.setText(""+info.provice);
            introduce_textView.setText(info.introduce);

            // Vip "0", "1" and "2" each get their own label; other values leave the text as laid
            // out. Any exception in this block is logged and stops the fields after it.
            if (info.vip.equals("0")){
                huiyuan_textview.setText(R.string.person_vipno);
            }else if (info.vip.equals("1")){
                huiyuan_textview.setText(R.string.person_vipbase);
            }else if (info.vip.equals("2")){
                huiyuan_textview.setText(R.string.person_vipsuper);
            }
        }catch (Exception e){
            LogUtil.error("EditPersonInfoActivity",""+e.toString());
        }

        //多行时左对齐
        sign_textview.post(new Runnable() {
            @Override
            public void run() {
                if (sign_textview.getLineCount() > 1)
                    sign_textview.setGravity(Gravity.LEFT);
            }
        });
        // Set outside the try, so the signature shows even when an earlier field threw. The
        // alignment check posted above runs after this text is applied.
        sign_textview.setText(info.about);
    }


    // 选择列表数据加载回调
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallBackListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isLoadSucess, String failedInfo, Object callBackInfo) {
            // Closes the dialog from loadPickerData. On failure or null data nothing else happens,
            // and the tapped row shows no picker.
            dissMbProgress();
            if (isLoadSucess) {
                if (callBackInfo != null) {
                    ArrayList<LoadDataModel> dataList = (ArrayList<LoadDataModel>) callBackInfo;
                    // pickerType still holds the type of the row that started the load. The list
                    // is therefore stored in the matching field, and that row is clicked again to
                    // open its picker.
                    switch (pickerType){
                        case 4: jobList = dataList;
                            job_liner.performClick();
                       break;
                        case 5: educationList = dataList;
                            education_liner.performClick();
                            break;
                        case 6: emotionList = dataList;
                            emotion_liner.performClick();
                            break;
                    }
                }
            }
        }
    };


    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message with what 100 carries the update reply as text in obj.
            if (msg.what == 100) {
                dissMbProgress();
                String callBackObj = msg.obj.toString();
                // An empty reply counts as a failure: the state becomes "0" and a toast is shown.
                if (StringUtils.isEmpty(callBackObj)) {
                    userInfoChangeState = "0";
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.userinfo_change_fail_tips), 1);
                    return;
                }
                try {
                    JsonObjectWrapper jsonData = new JsonObjectWrapper(callBackObj);
                    int status = jsonData.getInt("status");
                    // Status 10000 counts as success. Any other status, or JSON that fails to
                    // parse, is a failure with the same toast.
                    if (status== 10000) {
                        userInfoChangeState = "1";
                        // Stores the values just sent in the account and keeps the other account
                        // fields as they were. The signature is replaced only if it was edited.
                        acc.saveUserInfo(
                                userId, nickname, birthday, acc.getAge(), countryId, cityId, acc.getAddress(), headImagePath, gender
                                , acc.getEmail(), acc.getPhone(), acc.getLanguage(), acc.getIncome(), "1", signEdited ? sign : acc.getSignature()
                                , acc.getVerifyState(), acc.getVipState(), acc.getVipExpireTime());
                        // Leaves through the back button, so the caller receives "1".
                        public_left_back_btn.performClick();//提交成功后返回
                    } else {
                        userInfoChangeState = "0";
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.userinfo_change_fail_tips), 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    userInfoChangeState = "0";
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.userinfo_change_fail_tips), 1);
                }
            }
        }
    };


}
