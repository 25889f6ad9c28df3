/*
 * Lets the user choose the server host the app talks to. The input field starts with the host held
 * in UserSession, and typing a non-empty value looks up the user's stored host history for matches
 * and shows them in a list. The confirm button, or a tap on one of four preset hosts from
 * AppConfig, stores the chosen host in the chat database with a timestamp, writes it to
 * UserSession and sets isChangeIp to "1". Every exit (the back key, a swipe finish or the back
 * button) runs the back button's click, which hands isChangeIp back through backHistory.
 */
package com.view.newloading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.LzBaseAdapter;

import app.chat.ImManager;
import app.config.AppConfig;
import app.user.UserSession;
import app.common.util.StringUtils;
import app.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeIpAddressActivity extends BaseActivity {

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.ipAddress_et)
    public EditText ipAddress_et;
    @BindView(R.id.sureBtn)
    public Button sureBtn;
    @BindView(R.id.iphistory_list)
    public ListView iphistory_list;
    @BindView(R.id.user_delete_img)
    public ImageView user_delete_img;
    @BindView(R.id.online_host_textView)
    public TextView online_host_textView;
    @BindView(R.id.text_host_textView)
    public TextView text_host_textView;
    @BindView(R.id.text_texthost_textView)
    public TextView text_texthost_textView;
    @BindView(R.id.text_prehost_textView)
    public TextView text_prehost_textView;
    /**
     * Created in deaultDataInit, because viewInit hands it the list and attaches it to the
     * ListView.
     */
    public IpHistoryAdapter ipHistoryAdapter;


    /**
     * Replaced by each history query rather than changed in place; it holds the list most recently
     * given to the adapter.
     */
    public List<String> ipHistory;

    /**
     * Stays "0" until a host is saved, then becomes "1". It is put into extraMap under
     * "isChangeIp" each time the screen is left.
     */
    public String isChangeIp = "0";//默认不修改ip

    /**
     * Last host candidate taken from the input field or a preset row, after StringUtils.trim.
     */
    public String currentIp;

    /**
     * Creates the adapter and an empty history list; viewInit needs both to be non-null.
     */
    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        ipHistoryAdapter = new IpHistoryAdapter(mContext);
        ipHistory = new ArrayList<String>();
    }

    @Override
    public void initContentView(Bundle stateSave) {
        super.initContentView(stateSave);
        // The layout must be set before ButterKnife.bind, because binding looks up required views
        // in it and fails if they are absent.
        setContentView(R.layout.activity_change_ip_address);

        LinearLayout mainContentview = (LinearLayout) findViewById(R.id.mainContentview);
        cqNav.accTopViewsetStatusStyleResource(mainContentview,R.drawable.sky);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        // Binding must come before viewInit, which uses every bound field.
        ButterKnife.bind(this);
        viewInit();
    }

    /**
     * The back key is consumed and routed through the back button, so isChangeIp is still
     * returned; any other key goes to the base class.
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
     * A swipe finish also goes through the back button click, so the caller gets the same
     * isChangeIp result as with the back key.
     */
    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        public_left_back_btn.performClick();
    }

    public void viewInit() {
        public_left_back_btn.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        text_title_content.setVisibility(View.VISIBLE);
        text_title_content.setText("修改域名");
        public_left_back_btn.setOnClickListener(clickListener);


        sureBtn.setOnClickListener(clickListener);
        // The field is filled with the stored host before the TextWatcher is added, so this first
        // setText runs no history query and the list stays hidden.
        String ipstring = UserSession.getInstance().getServerHost();

        ipAddress_et.setText(ipstring);

        // An empty list is attached first so getCount has items to count before the first query.
        ipHistoryAdapter.setItems(ipHistory);
        iphistory_list.setAdapter(ipHistoryAdapter);
        iphistory_list.setVisibility(View.GONE);
        ipAddress_et.addTextChangedListener(ipTextWatcher);
        // 条目点击事件
        iphistory_list.setOnItemClickListener(historyItemClickListener);
        user_delete_img.setOnClickListener(clickListener);

        // The four preset rows show hosts from AppConfig, and a tap saves the text the row shows.
        online_host_textView.setText(AppConfig.onlineHost);
        text_host_textView.setText(AppConfig.host);
        text_texthost_textView.setText(AppConfig.textHost);
        text_prehost_textView.setText(AppConfig.preHost);


        online_host_textView.setOnClickListener(clickListener);
        text_texthost_textView.setOnClickListener(clickListener);
        text_host_textView.setOnClickListener(clickListener);
        text_prehost_textView.setOnClickListener(clickListener);

    }


    public AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Filling the field fires the TextWatcher, which queries the history again with the
            // full chosen text.
            ipAddress_et.setText(ipHistory.get(position));
            // Moves the cursor to the end of the filled text.
            ipAddress_et.setSelection(ipAddress_et.getText().length());
        }
    };


    /**
     * 修改ip地址操作
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.public_left_back_btn:
                    // Runs on every exit, after any save has already set isChangeIp, so the
                    // previous screen learns whether the host changed.
                    extraMap.put("isChangeIp", isChangeIp);
                    backHistory(100, true, false, extraMap);
                    break;
                case R.id.user_delete_img:
                    // Clearing the text fires the watcher's empty branch, which hides the history
                    // list and this delete icon.
                    ipAddress_et.setText("");
                    break;
                case R.id.sureBtn://存储ip地址数据并回到上一个界面
                    currentIp = ipAddress_et.getText().toString();
                    currentIp = StringUtils.trim(currentIp);
                    // If StringUtils.isEmpty is true for the trimmed text, a toast asks for a new
                    // host and nothing is stored or changed.
                    if (StringUtils.isEmpty(currentIp)) {
                        ToastUtil.showBottom(mContext,"请输入新的域名地址", 1);
                        return;
                    }
                    // Order matters: the history row and the session host are saved, and the flag
                    // is set to "1" before performClick, because the back handler reads isChangeIp
                    // into extraMap.
                    ImManager.getInstance().getDatabase().insertUserIPData(acc.getUserId(), currentIp, StringUtils.getCurrentTime());
                    UserSession.getInstance().setServerHost(currentIp);
                    isChangeIp = "1";//表示修改ip地址了
                    public_left_back_btn.performClick();//回退到之前的界面
                    break;
                // The four preset cases repeat the confirm logic but take the text from their row
                // instead of the input field, so any change to saving must be made in all five
                // cases.
                case R.id.online_host_textView:
                    currentIp = online_host_textView.getText().toString();
                    currentIp = StringUtils.trim(currentIp);
                    if (StringUtils.isEmpty(currentIp)) {
                        ToastUtil.showBottom(mContext,"请输入新的域名地址", 1);
                        return;
                    }
                    ImManager.getInstance().getDatabase().insertUserIPData(acc.getUserId(), currentIp, StringUtils.getCurrentTime());
                    UserSession.getInstance().setServerHost(currentIp);
                    isChangeIp = "1";//表示修改ip地址了
                    public_left_back_btn.performClick();//回退到之前的界面
                    break;
                case R.id.text_host_textView:
                    currentIp = text_host_textView.getText().toString();
                    currentIp = StringUtils.trim(currentIp);
                    if (StringUtils.isEmpty(currentIp)) {
                        ToastUtil.showBottom(mContext,"请输入新的域名地址", 1);
                        return;
                    }
                    ImManager.getInstance().getDatabase().insertUserIPData(acc.getUserId(), currentIp, StringUtils.getCurrentTime());
                    UserSession.getInstance().setServerHost(currentIp);
                    isChangeIp = "1";//表示修改ip地址了
                    public_left_back_btn.performClick();//回退到之前的界面
                    break;
                case R.id.text_texthost_textView:
                    currentIp = text_texthost_textView.getText().toString();
                    currentIp = StringUtils.trim(currentIp);
                    if (StringUtils.isEmpty(currentIp)) {
                        ToastUtil.showBottom(mContext,"请输入新的域名地址", 1);
                        return;
                    }
                    ImManager.getInstance().getDatabase().insertUserIPData(acc.getUserId(), currentIp, StringUtils.getCurrentTime());
                    UserSession.getInstance().setServerHost(currentIp);
                    isChangeIp = "1";//表示修改ip地址了
                    public_left_back_btn.performClick();//回退到之前的界面
                    break;
                case R.id.text_prehost_textView:
                    currentIp = text_prehost_textView.getText().toString();
                    currentIp = StringUtils.trim(currentIp);
                    if (StringUtils.isEmpty(currentIp)) {
                        ToastUtil.showBottom(mContext,"请输入新的域名地址", 1);
                        return;
                    }
                    ImManager.getInstance().getDatabase().insertUserIPData(acc.getUserId(), currentIp, StringUtils.getCurrentTime());
                    UserSession.getInstance().setServerHost(currentIp);
                    isChangeIp = "1";//表示修改ip地址了
                    public_left_back_btn.performClick();//回退到之前的界面
                    break;

            }
        }
    };


    /**
     * 设置历史记录
     */
    public TextWatcher ipTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Runs on each edit, so every keystroke that leaves text in the field runs one
            // database query that uses the current text as the match key.
            String currentText = text.toString();
            if (currentText.length() != 0) {// 开始匹配
                ipHistory = ImManager.getInstance().getDatabase().queryUserIpInfo(acc.getUserId(), currentText);
                // A null result becomes an empty list so getCount in the adapter does not throw.
                if (ipHistory == null) {
                    ipHistory = new ArrayList<>();
                }
                // setItems also calls notifyDataSetChanged, so the list redraws with the new
                // matches.
                ipHistoryAdapter.setItems(ipHistory);
                iphistory_list.setVisibility(View.VISIBLE);
                user_delete_img.setVisibility(View.VISIBLE);
            } else {
                iphistory_list.setVisibility(View.GONE);
                user_delete_img.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /*
     * 配合ipHistory使用
     */
    public class IpHistoryAdapter extends LzBaseAdapter {
        /**
         * Null until setItems is called; getCount and getView read it directly, so setItems must
         * run before the adapter is attached.
         */
        public List<String> items;

        public IpHistoryAdapter(Context context) {
            super(context);
        }

        public void setItems(List<String> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflates a new row on every call without reusing the recycled view, which is why the
            // ViewHolder lint warning is suppressed.
            View v = inflater.inflate(R.layout.ip_item, null);
            TextView ipItem_text = (TextView) v.findViewById(R.id.ipItem_text);
            ipItem_text.setText(items.get(position));
            return v;
        }
    }
}
