/*
 * Keeps the session token current through two requests that share one Handler. refush and
 * refushToken post a token refresh, and defaultLogin posts a login with the stored credentials.
 * postType records which of these last set it, and mHandler uses it to pick the parser for the
 * reply and to report 1 (success) or 2 (failure) to the registered callback. A successful refresh
 * saves today's date as the refresh time, which is the value refush compares against.
 */
package com.view.loading;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;

import com.http.requstData.AnalysisJson;
import com.http.requstData.PostRequst;

import app.util.LogUtil;
import app.common.util.StringUtils;
import app.user.UserSession;

import java.util.Date;

public class RefushUtils {

    /**
     * Stored refresh date as text, read only in init.
     */
    public String time;
    /**
     * Today's date as yyyy-MM-dd, taken in init; an instance kept past midnight still compares
     * against the day it was built.
     */
    public String curTime;

    private UserSession acc;
    private Context context;
    public PostRequst postRequst;
    private OnRefushTokenCallBack onRefushTokenCallBack;

    private String user ="";
    private String password ="";
    /**
     * Only refushToken and defaultLogin set it; refush leaves it unchanged, so on a new instance
     * its reply is parsed as a refresh.
     */
    private int postType = 0;//0是刷新token的请求 1是归为登录请求

    public RefushUtils() {
        init();
    }

    public interface OnRefushTokenCallBack{
        void onBackState(int state);
    }

    public void init(){
        acc = UserSession.getInstance();
        time = "" + acc.getRefreshTime();
        curTime =DateFormat.format("yyyy-MM-dd", new Date()).toString();
    }

    public void refush(){

        // A refresh is sent only when the stored refresh date is earlier than today, as compared by
        // toDateValue. Otherwise the method only logs.
        if(StringUtils.toDateValue(time)
                <StringUtils.toDateValue(curTime)){
            // With no stored token nothing is sent and no callback runs.
            String token = acc.getToken();
            if(!StringUtils.isEmpty(token)){
                postRequst= new PostRequst(mHandler);
                postRequst.refreshToken(token);
            }
            LogUtil.debug("fs",curTime+"--我要更新token-"+time);
        }else{
            LogUtil.debug("fs",curTime+"-我不需要更新token---"+time);
        }

    }

    /**
     * An empty token reports state 0 at once, and this path calls the callback without a null
     * check, so the callback must not be null.
     */
    public void refushToken(Context mContext, OnRefushTokenCallBack onRefushTokenCallBack){
        this.onRefushTokenCallBack = onRefushTokenCallBack;
        postType = 0;
        String token = acc.getToken();
        if(!StringUtils.isEmpty(token)){
            postRequst= new PostRequst(mHandler);
            postRequst.refreshToken(token);
            LogUtil.debug("fs",curTime+"--我要更新token-"+time);
        }else{
            onRefushTokenCallBack.onBackState(0);
        }
    }

    public void defaultLogin(Context mContext,OnRefushTokenCallBack onRefushTokenCallBack){
        this.context = mContext;
        this.onRefushTokenCallBack = onRefushTokenCallBack;
        postType = 1;
        postRequst= new PostRequst(mHandler);
        // The credentials are kept in fields because the login parser needs them again when the
        // reply arrives.
        String id =UserSession.getInstance().getUserId()+"";
        user = UserSession.getInstance().getUserName();
        password = UserSession.getInstance().getPassword();
        postRequst.login(user,password,id);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * RefushUtils must be created on a thread that has one; both kinds of reply arrive as
     * what=100.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 100:

                    if(postType==0){
                        String result = msg.obj.toString();
                        AnalysisJson.getInstance().analysRefushTokenJson(result, new AnalysisJson.AnalysisResult() {
                            @Override
                            public void status(boolean state, Object data) {
                                if(state){
                                    // A successful parse with empty data only logs, so the
                                    // callback hears nothing in that case; otherwise it gets 1
                                    // before the refresh date is saved.
                                    if(!StringUtils.isEmpty(data.toString())){
                                        if(onRefushTokenCallBack!=null)
                                            onRefushTokenCallBack.onBackState(1);
                                        // Saving today's date makes later refush calls on the same
                                        // day skip the request, because the two dates then compare
                                        // equal.
                                        acc.setRefreshTime(curTime);
                                    }else{
                                        LogUtil.debug("","Token 刷新失败");
                                    }

                                }else{
                                    if(onRefushTokenCallBack!=null)
                                        onRefushTokenCallBack.onBackState(2);
                                    LogUtil.debug("","Token 刷新失败");
                                }
                            }
                        });
                    }else{
                        String result = msg.obj.toString();
                        // The parser is given the context stored by defaultLogin before it reads
                        // the login reply.
                        AnalysisJson.getInstance().setmContext(context);
                        AnalysisJson.getInstance().analysisLoginJson(result, new AnalysisJson.AnalysisResult() {
                            @Override
                            public void status(boolean state, Object data) {
                                if(state){
                                    if(onRefushTokenCallBack!=null)
                                        onRefushTokenCallBack.onBackState(1);
                                }else{
                                    if(onRefushTokenCallBack!=null)
                                        onRefushTokenCallBack.onBackState(2);
                                }
                            }
                        },user,password);
                    }

                    break;
            }

        }
    };
}
