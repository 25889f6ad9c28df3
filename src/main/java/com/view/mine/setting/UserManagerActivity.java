/*
 * Lists the saved accounts from the IM database with a trailing "add user" row, and switches the
 * active account by token login. Tapping a row either opens AddUserActivity, rejects the current
 * account, or records lastUid and posts a token login whose reply reaches loginHandler as message
 * 100. On success loginHandler reloads the list, restarts the IM session as the new user and
 * broadcasts the change. On failure it opens AddUserActivity with the email filled in. The back
 * button returns lastUid and checkUserSuccess to the caller under result 1016.
 */
package com.view.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZenraVo.UserInfo;
import com.dev.baseClass.BaseActivity;
import com.dev.recycle.refushView.RefreshLayout;
import com.http.requstData.AnalysisJson;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;

import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.recycler.decor.RecyclerHelper;
import app.user.UserSession;
import app.chat.ImClient;
import app.chat.ImManager;
import app.contacts.list.ContactListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserManagerActivity extends BaseActivity
        implements ContactListAdapter.ContactActionListener {
    public final String logTag = UserManagerActivity.class.getSimpleName();

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.msg_list_relative)
    public RelativeLayout msg_list_relative;

    /**
     * Id of the account active before the latest switch attempt. It is set just before the token
     * login and reset to empty when the login reply fails.
     */
    public String lastUid="";
    /**
     * "0" until a switch succeeds on this screen, then "1"; it is returned on back and sent in the
     * broadcast.
     */
    public String checkUserSuccess="0";

    public List<UserInfo> userList;
    public ContactListAdapter adapter;

    public NetRequstAjaxCallBack ajaxCallBack;
    /**
     * The row last tapped. loginHandler reads its email and stored password, so it must be set
     * before the token login reply arrives.
     */
    public UserInfo currentUser;

    public RecyclerView recyclerView;

    /** 返回按钮与切换用户图标的点击事件*/
    public View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.public_left_back_btn:
                    // Both values are sent back even if no switch was tried, in which case lastUid
                    // is empty and the flag is "0".
                    extraMap.put("last_uid",""+lastUid);
                    extraMap.put("checkUserSuccess",""+checkUserSuccess);
                    backHistory(1016,true,false,extraMap);
                    break;
                case R.id.msg_list_relative://专门用于切换用户图标响应事件
                   if(adapter!=null)
                       adapter.closeMenuIfOpen();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        userList=new ArrayList<>();
        ajaxCallBack=new NetRequstAjaxCallBack(mContext);
        // The shared callback only hides the progress dialog.
        ajaxCallBack.setOnNetRequstAjaxCallBack(dismissCallBack);

        adapter=new ContactListAdapter(mContext);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_user_manager);

        LinearLayout statusBarBG = (LinearLayout) findViewById(R.id.top_status_bar);
        cqNav.accTopViewsetStatusStyleResource(statusBarBG, R.drawable.default_top_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);

        setStatus(true);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        ButterKnife.bind(UserManagerActivity.this);

        // initView needs the bound title and buttons, so it must run after ButterKnife.bind.
        initView();
    }

    @Override
    public void swipFinishResult() {
        public_left_back_btn.performClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                public_left_back_btn.performClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initView() {
        text_title_content.setText(R.string.usermanager);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(clickListener);
        msg_list_relative.setOnClickListener(clickListener);

        RefreshLayout refreshLayout=(RefreshLayout)findViewById(R.id.mBGARefreshLayout);
        recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
        RecyclerHelper helper=new RecyclerHelper(UserManagerActivity.this.mContext,recyclerView);
        helper.setLinearLayout(false);
        // The adapter gets the empty list first; loadUsers then replaces it with the database
        // rows.
        adapter.setContacts(userList);
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(this);
        loadUsers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code, not the request code. Any screen returning 1016
        // reloads the list, and 1016 is also the request code used for AddUserActivity here.
        switch (resultCode) {
            case 1016:
                loadUsers();
            break;
            default:
                break;
        }
    }

    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack dismissCallBack=new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean success, String msg, Object object) {
            // Hides the progress dialog whatever the outcome.
            dissMbProgress();
        }
    };

    //切换用户监听处理
    public Handler loginHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Message 100 carries the token login reply in obj. The progress dialog is closed
                // first, so it goes away even when the parsing below throws.
                case 100://自动登录
                    dissMbProgress();
                    try{
                        String loginStr = msg.obj.toString();
                        String user = currentUser.getEmail();
                        String userPsd = UserSession.getInstance().getPassword(currentUser.getUserid());
                        LogUtil.d("切换用户====", "user=" + user + "=====" + msg.toString());
                        // The reply is parsed together with the tapped account's email and the
                        // password stored for its user id.
                        AnalysisJson.getInstance().analysisLoginJson(loginStr, new AnalysisJson.AnalysisResult() {
                            @Override
                            public void status(boolean status, Object result) {
                                if (status) {
                                    // Marks that the active account changed, so the back button
                                    // and the broadcast report the switch.
                                    checkUserSuccess="1";//客户更改过
                                    loadUsers();
                                    ImClient.getInstance().getConnection().reset();
                                    ToastUtil.showBottom(mContext,mContext.getResources().getString(R.string.usermanager_changeUser_success), Toast.LENGTH_LONG);
                                    // The IM client logs out before logging in with the user id
                                    // the session now holds after the parse. The connection reset
                                    // above runs before both.
                                    ImManager.getInstance().logout();
                                    ImManager.getInstance().login(UserSession.getInstance().getUserId());

                                    // Tells other screens about the switch, with type 200, the
                                    // previous user id and the success flag.
                                    Intent mIntentReceiver = new Intent("com.huarui.lms.tab.MESSAGE_CHANGEUSER_ACTION");
                                    mIntentReceiver.putExtra("type",200);
                                    mIntentReceiver.putExtra("last_uid",lastUid);
                                    mIntentReceiver.putExtra("checkUserSuccess",checkUserSuccess);
                                    mContext.sendBroadcast(mIntentReceiver);
                                } else {
                                    ToastUtil.showBottom(mContext, result.toString(), Toast.LENGTH_LONG);
                                    // The failed switch is not reported as a change, and the user
                                    // is sent to add the account again with its email filled in.
                                    lastUid="";
                                    extraMap.put("user", currentUser.getEmail());
                                    skip_classView(AddUserActivity.class, extraMap, false,1016);
                                }
                            }
                        }, user, userPsd);
                    }catch(NullPointerException npe){
                        LogUtil.d("e",""+npe.getMessage());
                    }
                    break;
            }
        }
    };

    public void loadUsers() {
        if(userList!=null){
            // Clears the previous list object, which the adapter may still hold, before the
            // variable is pointed at the fresh database rows.
            userList.clear();
        }
        userList = ImManager.getInstance().getDatabase().queryUserInfo();
        // Every load ends with one synthetic row flagged add = 1. With two saved accounts the list
        // has three rows, and position 2 opens AddUserActivity.
        UserInfo user = new UserInfo();
        user.setAvatar(acc.getAvatar());
        user.setAdd(1);
        user.setName(getResources().getString(R.string.usermanager_adduser));
        userList.add(user);
        adapter.setContacts(userList);
    }

    @Override
    public void onItemClick(View view, int position) {
        try{
            // Any exception in this handler, such as a position outside the list, is caught and
            // only logged.
            currentUser=userList.get(position);
            if(currentUser.getAdd()==1){//添加新用户
                getExtraMap().clear();
                extraMap.put("user", "");
                skip_classView(AddUserActivity.class, extraMap, false,1016);
                return;
            }
            // Tapping the account that is already active only shows a tip; nothing is sent.
            if(currentUser.getUserid().equals(acc.getUserId())){
                ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.usermanager_changeUser), Toast.LENGTH_LONG);
                return;
            }
            if(StringUtils.isNetworkAvailable(mContext)) {
                // Records the current id before the request, so the handler and the back result
                // can report which account was replaced.
                lastUid=acc.getUserId();//更改前的用户ID
                showMbProgress(getString(R.string.data_requst_tips));
                // The token login reply is delivered to loginHandler, which closes the progress
                // dialog shown above.
                new PostRequst(loginHandler).tokenlogin(currentUser.getUserid(), currentUser.getAccessToken());
            }else{
                ToastUtil.showBottom(mContext,mContext.getResources().getString(R.string.network_nouse_tips), Toast.LENGTH_LONG);
            }

        }catch (Exception e){
            LogUtil.d(logTag,""+e.toString());
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onDeleteClick(View view, int position) {
        // Deletes the stored account by the user id of the row at this position, then rebuilds the
        // list, which adds the "add user" row again at the end.
        ImManager.getInstance().getDatabase().deleteUserInfo(userList.get(position).getUserid());
        loadUsers();
    }
}
