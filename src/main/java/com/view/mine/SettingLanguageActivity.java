/*
 * Lets the user pick the app language from a list and apply it. On creation the screen loads the
 * entries from LanguageData and checks the one whose langId equals the account's stored id. It
 * keeps that id and its locale in fields. Tapping a row replaces both fields and moves the check
 * mark. The confirm button sends the chosen id through PostRequst, and the reply reaches handler,
 * which saves the locale and passes the id to changeLanguageHelper. The back key, the back button
 * and swipe-to-finish all run the back button's click path.
 */
package com.view.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.LzBaseAdapter;
import com.dev.customv.view.CustomListView;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxModel.LoadDataModel;
import com.view.loading.LanguageData;
import com.view.loading.LanguageUtils;

import app.util.LogUtil;

import java.util.ArrayList;

/**
 * 设置语言
 */

public class SettingLanguageActivity extends BaseActivity {

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.sureBtn)
    public Button sureBtn;


    @BindView(R.id.language_listview)
    public CustomListView language_listview;
    public LanguageAdapter languageAdapter;
    public ArrayList<LoadDataModel> languageList;

    /**
     * Language id sent on confirm and passed to changeAppLanguage. It starts as the account's
     * stored id, set in initLanguageList, and each row tap replaces it.
     */
    public int selectedLangId = 0;
    /**
     * Caller's "page" extra, defaulting to "login". The handler uses it to tell
     * changeLanguageHelper whether the loading page is being shown.
     */
    public String page = "";
    /**
     * Locale saved after a successful reply. It stays empty if no list entry matches the stored id
     * and no row is tapped.
     */
    public String locale = "";


    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        // Created empty so the field is non-null before initLanguageList replaces it with the
        // LanguageData list.
        languageList = new ArrayList<LoadDataModel>();
        page = getStringExtra("page", "login");
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_setting_language);
        LinearLayout contentView = (LinearLayout) findViewById(R.id.parent_activity);
        cqNav.accTopViewsetStatusStyleResource(contentView, R.drawable.navgation_bg_color);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        setStatus(true);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        // Binding must come before initView and initLanguageList, because both use the bound views
        // straight away.
        ButterKnife.bind(this);
        initView();
        initLanguageList();

    }

    public void initView() {
        text_title_content.setText(R.string.setting_language_sure);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(clickListener);
        sureBtn.setOnClickListener(clickListener);
        language_listview.setOnItemClickListener(itemClickListener);
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position runs one ahead of the data index, so position 1 reads languageList
            // entry 0. The id and locale come from the same entry so they stay paired.
            selectedLangId = languageList.get(position - 1).langId;
            locale = languageList.get(position - 1).locale;
            // Only the check mark moves here. Nothing is sent until the confirm button is pressed.
            languageAdapter.setSelectedLangId(selectedLangId);
        }
    };

    public View.OnClickListener clickListener = new CustomClickListener() {

        @Override
        public void onFastClick(View v) {

        }

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.sureBtn: {
                    // The progress dialog stays up until the handler processes the reply. The
                    // request carries only the id; the matching locale is applied later, in the
                    // handler.
                    showMbProgress(mContext.getResources().getString(R.string.SEG_Loading));
                    new PostRequst(handler).setlang(String.valueOf(selectedLangId));
                }
                break;
                case R.id.public_left_back_btn: {
                    backHistory(-1, true, false, extraMap);
                }
                break;
            }
        }
    };

    public void initLanguageList() {
        // The list is replaced here, so the adapter and the click listener both work on this list
        // rather than the empty one from deaultDataInit.
        languageList = LanguageData.getLanguageListData();
        languageAdapter = new LanguageAdapter(mContext, languageList);
        language_listview.setAdapter(languageAdapter);
        // Starts from the account's language. The loop then finds the first entry with that id to
        // pick up its locale; the assignment to selectedLangId inside it writes back the same
        // value.
        selectedLangId = acc.getLangId();
        languageAdapter.setSelectedLangId(selectedLangId);
        if (languageList != null) {
            for (int i = 0; i < languageList.size(); i++) {
                if (languageList.get(i).langId == selectedLangId) {
                    selectedLangId = languageList.get(i).langId;
                    locale = languageList.get(i).locale;
                    break;
                }
            }
        }
    }

    public class LanguageAdapter extends LzBaseAdapter {
        public ArrayList<LoadDataModel> languages;
        /**
         * Stays -1 until setSelectedLangId is called, so no row shows a check mark before that.
         */
        public int selectedLangId = -1;

        public LanguageAdapter(Context context, ArrayList<LoadDataModel> languages) {
            super(context);
            this.languages = languages;
        }

        public void setSelectedLangId(int selectedLangId) {
            this.selectedLangId = selectedLangId;
            // Redraws every visible row so the old mark disappears and the new one appears.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return languages.size();
        }

        @Override
        public Object getItem(int position) {
            return languages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LanguageViewHolder viewHolder;
            // Recycled rows reuse the holder stored in their tag, so findViewById runs only for
            // newly inflated rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.itme_select_language_view, null);
                viewHolder = new LanguageViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (LanguageViewHolder) convertView.getTag();
            }

            viewHolder.nameText.setText(languages.get(position).name);
            // Rows match by langId rather than position, so the mark follows the entry's id.
            if (languages.get(position).langId == selectedLangId) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }

            return convertView;
        }

        public class LanguageViewHolder {
            public TextView nameText;
            public ImageView checkIcon;

            public LanguageViewHolder(View view) {
                nameText = (TextView) view.findViewById(R.id.languageName);
                checkIcon = (ImageView) view.findViewById(R.id.languageCheckIcon);
            }
        }
    }


    /**
     * Only messages whose what is 100 are acted on. For any other message the progress dialog is
     * left showing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                LogUtil.log("app 内设置语言成功", "===" + selectedLangId);
                dissMbProgress();
                // The flag is raised and the locale saved before changeAppLanguage, which is
                // called last with the chosen id.
                app.appChangeLanguage = true;//更改页面语言
                LanguageUtils.getInstance().saveLanguageInfo(locale);
                // Any page value other than "login" counts as not the loading page.
                if (page.equals("login")) {
                    changeLanguageHelper.setLoadingPage(true);
                } else {
                    changeLanguageHelper.setLoadingPage(false);
                }
                changeLanguageHelper.changeAppLanguage(selectedLangId);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from dismissing the dialog while the activity is torn down is swallowed.
        try {
            dissMbProgress();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Routes the back key through the back button's listener so both take the same path.
            // Returning true stops the default finish.
            public_left_back_btn.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void swipFinishResult() {
        // Swipe-to-finish also goes through the back button's listener.
        public_left_back_btn.performClick();
    }
}
