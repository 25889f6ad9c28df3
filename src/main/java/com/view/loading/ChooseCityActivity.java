/*
 * Lets the user pick a country and then a city from two successive alphabetized lists, and returns
 * the choice to the previous screen. The country list is requested on startup. Tapping a country
 * sets isNext to false and requests that country's city list, and the single network callback uses
 * that flag to decide which list the response fills. Both kinds of response become CitySortModel
 * rows with pinyin sort letters; they are sorted and shown through one shared SortAdapter. Every
 * exit goes through backHistory: code 1001 with "ids" and "result" put in extraMap, or -1 when
 * backing out of the country step.
 */
package com.view.loading;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.customv.view.CustomListView;
import com.dev.sortlistview.SideBar;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;

import common.base.pinyin.CharacterParser;
import common.base.pinyin.CityPinyinComparator;
import common.base.model.CitySortModel;
import common.base.pinyin.PinyinUtils;
import app.common.util.StringUtils;
import app.user.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseCityActivity extends BaseActivity {

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;

    @BindView(R.id.text_title_content)
    public TextView text_title_content;

    @BindView(R.id.public_right_btn)
    public Button public_right_btn;

    @BindView(R.id.dialog)
    public TextView dialog;

    @BindView(R.id.mListView)
    public CustomListView mListView;

    @BindView(R.id.sureBtn)
    public Button sureBtn;

    @BindView(R.id.nodataview_textview)
    public TextView nodataview_textview;

    /**
     * Rows for the two steps; the adapter shows one or the other, and list click positions index
     * into whichever one matches isNext.
     */
    private List<CitySortModel> countrySortData;
    private List<CitySortModel> citySortData;
    private SortAdapter adapter;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private CityPinyinComparator lzPinyinComparator;
    private SideBar sideBar;
    /**
     * True while the country list is active, false once a country was tapped; the click handler,
     * back handling and the network callback all branch on it, so it must change before the city
     * request is sent.
     */
    private boolean isNext;
    private NetRequstAjaxCallBack netRequstAjaxCallBack;
    /**
     * Chosen names and ids start as empty strings, so the joined results read "/" rather than
     * containing "null" before anything is picked.
     */
    private String country = "",countryId = "";
    private String city = "",cityId = "";

    /**
     * Creates the helpers and lists before initContentView uses them; the callback is registered
     * here so responses to requests sent later reach onNetRequstAjaxCallBack.
     */
    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        characterParser = CharacterParser.getInstance();
        lzPinyinComparator = new CityPinyinComparator();
        countrySortData = new ArrayList<>();
        citySortData = new ArrayList<>();

        adapter = new SortAdapter(mContext);
        netRequstAjaxCallBack = new NetRequstAjaxCallBack(mContext);
        netRequstAjaxCallBack.setOnNetRequstAjaxCallBack(onNetRequstAjaxCallBack);

    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_onlycitylist);


        LinearLayout task_content = (LinearLayout)findViewById(R.id.bg_top);
        cqNav.accTopViewsetStatusStyleResource(task_content, R.drawable.default_top_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setStatus(true);
        getSwipeBackLayout().setSwipeEnabled(true,0);
        setSoftInputMode();

        // Binding must follow setContentView so the annotated fields resolve against this layout,
        // and must precede initView, which uses them.
        ButterKnife.bind(this);
        initView();

        showMbProgress(mContext.getResources().getString(R.string.shape_loading));
        // Starts the country step, so the first response is stored as the country list.
        isNext = true;
        String userId = String.valueOf(UserSession.getInstance().getUserId());
        app.netRequst.getcountryRequst(userId,netRequstAjaxCallBack.loadCallback);
    }

    public void initView() {
        text_title_content.setText(R.string.user_data_city);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(onClickListener);
        sureBtn.setOnClickListener(onClickListener);
        // The side bar has no binding, so it is looked up here; dialog and mListView are looked up
        // again although they are already bound.
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setTextSize(StringUtils.scaleWidth(app.phoneResolution_w));

        mListView = (CustomListView) findViewById(R.id.mListView);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched letter's first char to the first row of that section; -1 means
                // no row has that letter, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {

                try {

                    if (isNext) {
                        if (countrySortData != null && countrySortData.size() != 0) {

                            text_title_content.setText(R.string.user_data_city);
                            // Rows are taken at position - 1, one below the clicked list position;
                            // a click at position 0 gives index -1, whose
                            // IndexOutOfBoundsException the catch below swallows, so nothing
                            // happens.
                            CitySortModel sortModel = countrySortData.get(position - 1);
                            country = sortModel.getName();
                            countryId = sortModel.getId();
                            // Changed before the request so the callback stores the response as
                            // the city list.
                            isNext = false;
                            showMbProgress(mContext.getResources().getString(R.string.shape_loading));
                            String langId = sortModel.getLangId();
                            // This local shadows the field assigned just above; both hold the
                            // tapped country's id.
                            String countryId = sortModel.getId();
                            app.netRequst.getproviceRequst(langId, countryId, netRequstAjaxCallBack.loadCallback);
                        }
                    } else {
                        if (citySortData != null && citySortData.size() != 0) {

                            CitySortModel sortModel = citySortData.get(position - 1);
                            city = sortModel.getName();
                            // countryId is replaced by the city's parent id, so "ids" comes from
                            // the city row alone, e.g. parent 12 and id 340 give "12/340", while
                            // "result" joins the stored country name with the city name.
                            countryId = sortModel.getParentId();
                            cityId = sortModel.getId();
                            String result = country +"/"+ city;
                            extraMap.put("ids",countryId+"/"+cityId);
                            extraMap.put("result",result);
                            backHistory(1001, true, false,extraMap);
                        }
                    }
                    // The highlight index uses the same one-below offset; position 0 is skipped.
                    if (position != 0) {
                        adapter.setCurPostion(position - 1);
                    }
                } catch (IndexOutOfBoundsException ie) {
                }

            }
        });

    }

    /**
     * At the country step, back closes with code -1; at the city step it refills the adapter with
     * the cached country rows instead of requesting them again, and returns to the country step.
     */
    public void backPre(){
        if(isNext){
            backHistory(-1, true, false,extraMap);
        }else{
            text_title_content.setText("选择地区");
            adapter.setList(countrySortData);
            isNext = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so it goes through backPre rather than closing the
        // activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPre();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Handles both the country and the city response; which one arrived is taken from isNext at
     * the time the response comes in.
     */
    private NetRequstAjaxCallBack.OnNetRequstAjaxCallBack onNetRequstAjaxCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

        @SuppressWarnings({"unchecked"})
        @Override
        public void AjaxCallBack(boolean is, String strInfo, Object object) {
            dissMbProgress();
            if (is) {

                List<LoadDataModel> resultlist = (List<LoadDataModel>) object;
                // A null list closes with the country alone: e.g. country "France" with id 7
                // returns result "France/-" and ids "7/0".
                if (resultlist == null) {
                    strInfo = country +"/"+"-";
                    extraMap.put("ids",countryId+"/0");
                    extraMap.put("result",strInfo);
                    backHistory(1001, true, false,extraMap);
                    return;
                }

                List<CitySortModel> mSortList = new ArrayList<CitySortModel>();
                for (LoadDataModel m : resultlist) {

                    CitySortModel sortModel = new CitySortModel();
                    String title = m.name;
                    sortModel.setName(title);
                    sortModel.setId(m.id + "");
                    sortModel.setLangId(m.lang_id + "");
                    sortModel.setParentId(m.parent_id + "");
                    sortModel.setSoft(m.soft + "");
                    sortModel.setFirstPinyin(PinyinUtils.getFirstLetters(title).toUpperCase());
                    //汉字转换成拼音
                    String pinyin = characterParser.getSelling(title);
                    sortModel.setPinyin(pinyin.toUpperCase());
                    // The sort letter is the first pinyin character in upper case, e.g. "beijing"
                    // gives "B"; an empty pinyin falls back to "未", which fails the A–Z test and,
                    // like any other non-letter, is filed under "#".
                    String sortString = "";
                    if (pinyin.length() > 0) {
                        sortString = pinyin.substring(0, 1).toUpperCase();
                    } else {
                        sortString = "未".toUpperCase();
                    }

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetter(sortString.toUpperCase());
                    } else {
                        sortModel.setSortLetter("#");
                    }

                    mSortList.add(sortModel);
                }
                // Country step: an empty result shows a no-data message and leaves the list
                // untouched.
                if (isNext) {
                    if(mSortList.size() == 0){
                        nodataview_textview.setText("暂无数据");
                        nodataview_textview.setVisibility(View.VISIBLE);
                    }else {
                        nodataview_textview.setVisibility(View.GONE);
                        Collections.sort(mSortList, lzPinyinComparator);
                        if (countrySortData != null) {
                            int size = countrySortData.size();
                        }
                        // Rows are appended to countrySortData rather than replacing it, and the
                        // adapter is attached to the list view only here, so the city step reuses
                        // the same adapter.
                        countrySortData.addAll(mSortList);
                        adapter.setList(countrySortData);
                        mListView.setAdapter(adapter);
                    }
                } else {

                    // City step: an empty result closes straight away with the country and "-" as
                    // the city, the same as a null or failed response.
                    if (mSortList.size() == 0) {
                        nodataview_textview.setText("没有城市信息，请返回选择其它国家!");
                        nodataview_textview.setVisibility(View.GONE);
                        strInfo = country +"/"+"-";
                        extraMap.put("ids",countryId+"/0");
                        extraMap.put("result",strInfo);
                        backHistory(1001, true, false,extraMap);
                    } else {
                        nodataview_textview.setVisibility(View.GONE);
                        Collections.sort(mSortList, lzPinyinComparator);
                        if (citySortData != null) {
                            // The previous country's cities are cleared before the new ones are
                            // added, and the list scrolls back to the top.
                            citySortData.clear();
                        }
                        citySortData.addAll(mSortList);
                        adapter.setList(citySortData);
                        mListView.setSelection(0);

                    }

                }
            } else {
                // A failed request at either step closes the screen with the country and "-" as
                // the city, with ids ending in "/0".
                strInfo = country +"/"+"-";
                extraMap.put("ids",countryId+"/0");
                extraMap.put("result",strInfo);
                backHistory(1001, true, false,extraMap);

            }

        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.public_left_back_btn:
                    backPre();
                    break;
                case R.id.sureBtn: {
                    // Confirms whatever is stored at that moment; before any pick the initial
                    // empty strings give result "/" and ids "/".
                    String result = country +"/"+ city;
                    extraMap.put("ids",countryId+"/"+cityId);
                    extraMap.put("result",result);
                    backHistory(1001, true, false,extraMap);
                    break;
                }
                default:
                    break;
            }

        }
    };


}
