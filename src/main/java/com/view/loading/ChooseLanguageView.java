/*
 * Shows a popup list of available languages and applies the one the user picks. The list comes
 * from a network request, or from LanguageData's cached copy when offline; a successful response
 * refreshes the adapter, saves the list and, once per app run, reports a default language id to
 * the server. Picking a row posts that row's language id, and when the reply handler gets message
 * 100 it saves the row's locale and switches the app language through ChangeLanguageHelper.
 * showDialog decides whether the list is already loaded or must be requested again, and
 * OnResultCallBack tells the owner when the list is ready.
 */
package com.view.loading;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.baseClass.LzBaseAdapter;
import com.dev.baseClass.RichsmileyApp;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;

import app.dialog.LoadingDialog;
import app.ui.widget.PopupAnchor;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ChooseLanguageView {

    private View chooseView = null;
    private Activity mContext;
    private PopupAnchor popupWindow;
    private View anchor;
    private RelativeLayout background_layout;
    private ListView language_listview;
    private LanguageAdapter languageAdapter;
    private ArrayList<LoadDataModel> data;
    private NetRequstAjaxCallBack netRequstAjaxCallBack;
    private LoadingDialog mbProgress;
    /**
     * Id last sent to the server, either the default chosen in the callback or the picked row's
     * id; both handlers log it.
     */
    private int langId;
    /**
     * Row picked in the list; mHandler reads its locale, so a pick has to come before that
     * handler's message.
     */
    private LoadDataModel model;
    private ChangeLanguageHelper changeLanguageHelper;
    /**
     * Set when the default language is chosen; defaultHandler uses it to save either the system
     * locale's language or "en".
     */
    private boolean isMatchLanguage;
    /**
     * True only while showDialog waits on a repeated request; the list callback then notifies
     * onResultCallBack.
     */
    private boolean isAutoRequst;
    public OnResultCallBack onResultCallBack;


    public ChooseLanguageView(Activity context, View anchor) {
        this.mContext = context;
        this.anchor = anchor;
        changeLanguageHelper = ChangeLanguageHelper.getInstance();
        changeLanguageHelper.init(context,true);
        data = new ArrayList<>();
        languageAdapter = new LanguageAdapter(context);
        netRequstAjaxCallBack = new NetRequstAjaxCallBack(context);
        netRequstAjaxCallBack.setOnNetRequstAjaxCallBack(onNetRequstAjaxCallBack);
        // popowindowInit runs last, after data and the adapter exist, because it hands data to the
        // adapter.
        popowindowInit();
    }

    public void dissMbProgress() {
        if (mbProgress != null) {
            mbProgress.dismiss();
        }
    }

    /**
     * 语种列表为空时
     * 再一次请求语言包
     */
    public void langlistReRequst(){
        if(StringUtils.isNetworkAvailable(mContext)){
            RichsmileyApp.getInstance().netRequst.langlistRequst(netRequstAjaxCallBack.loadCallback);
        }else{
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            ToastUtil.showBottom(mContext, mContext.getString(R.string.err_network), 1);
        }
    }
    /**
     * 语言包列表请求
     */
    public void langlistRequst(){
        if(StringUtils.isNetworkAvailable(mContext)){
            RichsmileyApp.getInstance().netRequst.langlistRequst(netRequstAjaxCallBack.loadCallback);
        }else{
            // Offline fallback: reads the saved list and sets the app language from the device
            // default, guarded by isSetLanguage so this happens once per app.
            data = LanguageData.getLanguageListData();
            int lanId = LanguageUtils.getInstance().defaultLanguage();
            if(!RichsmileyApp.getInstance().isSetLanguage){
                ChangeLanguageHelper.getInstance().initAppLanguage(mContext,lanId);
                RichsmileyApp.getInstance().isSetLanguage = true;
            }
        }
    }

    public void popowindowInit() {

        chooseView = LayoutInflater.from(mContext).inflate(R.layout.choose_language_view, null);
        background_layout = (RelativeLayout) chooseView.findViewById(R.id.background_layout);
        language_listview = (ListView) chooseView.findViewById(R.id.language_listview);
        background_layout.setOnClickListener(onClickListener);
        languageAdapter.setData(data);
        language_listview.setAdapter(languageAdapter);
        language_listview.setOnItemClickListener(onItemClickListener);

    }

    private NetRequstAjaxCallBack.OnNetRequstAjaxCallBack onNetRequstAjaxCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @SuppressWarnings("unchecked")
        @Override
        public void AjaxCallBack(boolean is, String strInfo, Object object) {

            if (is) {
                data = (ArrayList<LoadDataModel>)object;
                // A null payload becomes an empty list, so getCount and showDialog's size check
                // always have a list to read.
                if (data == null) {
                    data = new ArrayList<>();
                }
                languageAdapter.setData(data);
                LanguageData.saveLanguageListData(data);
                // upLanguageSucc limits this to the first successful load per app: the device
                // default from LanguageUtils is posted, or the fixed id 3482 when it returns -1,
                // and defaultHandler receives the reply.
                if(!RichsmileyApp.getInstance().upLanguageSucc){
                    int lanId = LanguageUtils.getInstance().defaultLanguage();
                    if(lanId == -1){//英语语言包
                        isMatchLanguage = false;
                        langId = 3482;
                        LogUtil.log("没有匹配上系统给出的语言",  "--默认为---1-"+ langId);
                        new PostRequst(defaultHandler).setlang(String.valueOf(3482));
                    }else{
                        isMatchLanguage = true;
                        langId = lanId;
                        LogUtil.log("匹配上系统给出的语言",  "--默认为---2-"+ langId);
                        new PostRequst(defaultHandler).setlang(String.valueOf(lanId));
                    }
                    RichsmileyApp.getInstance().upLanguageSucc = true;
                }
                if (isAutoRequst){
                    if (onResultCallBack != null) {
                        onResultCallBack.onResultCallBack();
                    }
                }
            } else {
                // One specific certificate-rejection message maps to a server-maintenance toast;
                // any other error text goes through ToastUtil.localizeError.
                if(strInfo.contains("Unacceptable certificate: CN=Let's Encrypt Authority X3, O=Let's Encrypt, C=US")){
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.err_server_maintenance), 1);
                }else{
                    ToastUtil.showBottom(mContext, ""+ToastUtil.localizeError(mContext,strInfo), 1);
                }
            }

        }
    };


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions map directly to data indices here, with no header offset.
            model = data.get(position);
            langId = model.langId;
            showMbProgress(mContext.getResources().getString(R.string.shape_loading));
            new PostRequst(mHandler).setlang(String.valueOf(langId));
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.background_layout: {
                    popupWindow.dismiss();
                    break;
                }
                default:
                    break;
            }

        }
    };


    /**
     * Reply to the automatic default-language post; only message code 100 is acted on, which
     * dismisses the popup and progress and saves the language code.
     */
    private Handler defaultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 100){
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                dissMbProgress();
                if(isMatchLanguage){
                    LogUtil.log("设置语言回调成功===匹配成功=",  Locale.getDefault().getLanguage()  + "====="+langId);
                    LanguageUtils.getInstance().saveLanguageInfo(Locale.getDefault().getLanguage());
                }else{
                    LogUtil.log("设置语言回调成功==系统有不必重新设置语言==", "en"  + "====="+langId);
                    LanguageUtils.getInstance().saveLanguageInfo("en");
                }

            }
        }
    };
    /**
     * Reply to a user pick; on code 100 it saves the picked row's locale, then switches the app to
     * langId.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 100){
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                dissMbProgress();
                LogUtil.log("设置语言回调成功====", "====="+langId);
                LanguageUtils.getInstance().saveLanguageInfo(model.locale);
                changeLanguageHelper.changeAppLanguage(langId);
            }
        }
    };

    public void showMbProgress(String message) {
        // The loading dialog is created on first use and reused after that.
        if (mbProgress == null) {
            mbProgress = new LoadingDialog(mContext, false);
        }
        mbProgress.showMessage(message);
    }

    public void setOnResultCallBack(OnResultCallBack onResultCallBack){
        this.onResultCallBack = onResultCallBack;
    }

    public void setPage(){
        if(changeLanguageHelper != null){
            changeLanguageHelper.setLoadingPage(true);
        }
    }

    public void showDialog() {
        // With a loaded list the owner is notified at once and isAutoRequst is cleared; otherwise
        // the list is requested again and the flag makes the callback notify the owner when the
        // list arrives.
        if (data != null && data.size()!=0){
            isAutoRequst = false;
            if (onResultCallBack != null) {
                onResultCallBack.onResultCallBack();
            }
            int lanId = LanguageUtils.getInstance().defaultLanguage();
            if(!RichsmileyApp.getInstance().isSetLanguage){
                ChangeLanguageHelper.getInstance().initAppLanguage(mContext,lanId);
                RichsmileyApp.getInstance().isSetLanguage = true;
            }
        }else{
            langlistReRequst();
            isAutoRequst = true;
        }
    }
    public interface OnResultCallBack {
        void onResultCallBack();
    }

    /**
     * Adapter over the language rows; data must be set through setData before the list asks for
     * getCount, which popowindowInit does.
     */
    public class LanguageAdapter extends LzBaseAdapter{
        public Context context;
        public ArrayList<LoadDataModel> data;

        public LanguageAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view passed in is not reused.
            view = inflater.inflate(R.layout.choose_item_list_view, null);
            TextView language_textview = (TextView)view.findViewById(R.id.language_textview);
            language_textview.setText(data.get(i).name);
            return view;
        }

        /**
         * Replaces the list reference rather than its contents, then redraws the list.
         */
        public void setData(ArrayList<LoadDataModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

}
