/*
 * Loads question categories over the network behind a loading dialog. A successful, non-empty
 * result is stored in ChatExtraBuilder, and the first item is posted to the handler as message
 * 10012 with obj "id;content", the format that parseZxhId in ChatAdapter splits. A failed or empty
 * result only hides the dialog.
 */
package app.chat.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;

import app.chat.ChatExtraBuilder;
import app.dialog.LoadingDialog;
import app.user.UserSession;

import java.util.ArrayList;

public class QuestionCategoryLoader {
    private NetRequstAjaxCallBack requestCallback;
    private Handler handler;

    private Activity activity;

    private LoadingDialog loader;

    /**
     * Runs on every response. The dialog is hidden first, success results are cast to a model
     * list, and a null or empty list is dropped.
     */
    private NetRequstAjaxCallBack.OnNetRequstAjaxCallBack callback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean success, String strErrorMessage, Object resultObjList) {
            hideLoading();
            if(success){
                @SuppressWarnings("unchecked")
                ArrayList<LoadDataModel> models = (ArrayList<LoadDataModel>)resultObjList;
                if(models != null && models.size() != 0){
                    handleLoadedData(models);
                }
            }
        }

    };

    /**
     * initRequest must run before loadSecretCategories, because the request hands over
     * requestCallback.loadCallback; the constructor calls it.
     */
    public QuestionCategoryLoader(final Activity activity, final Handler handler){
        this.activity = activity;
        this.handler = handler;
        initRequest();
    }

    /*
    * 隐藏loading对话框
    * */
    public void hideLoading(){
        if(loader != null){
            loader.dismiss();
        }
    }

    /**
     * Needs a non-empty list for the get(0) below; the response callback only calls it with one.
     */
    public void handleLoadedData(ArrayList<LoadDataModel> list){
        if(list == null) {
            list = new ArrayList<>();
        }

        ChatExtraBuilder.getInstance().setDataModels(list);

        Message msg = new Message();
        msg.what = 10012;
        // Example: a first item with id 5 and content "Work" gives obj "5;Work".
        msg.obj = list.get(0).id + ";"+ list.get(0).content;
        handler.sendMessage(msg);
    }

    /*阅后即焚-提问类别-加载*/
    public void loadSecretCategories(){
        try {
            showLoading();
            NetRequst.getInstance().imQuestionSecretCategoryRequst(UserSession.getInstance().getUserId(),
                    requestCallback.loadCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initRequest(){
        requestCallback = new NetRequstAjaxCallBack(activity);
        requestCallback.setOnNetRequstAjaxCallBack(callback);
    }


    /**
     * 显示loading对话框
     */
    public void showLoading(){
        // The dialog is created once and reused on later loads.
        if(loader == null) {
            loader = new LoadingDialog(activity);
        }
        loader.show();
    }


}
