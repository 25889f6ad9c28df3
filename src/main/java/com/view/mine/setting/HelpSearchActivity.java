/*
 * Searches help articles as the user types and opens a chosen one as a web page. Each change in
 * the search box sends a keyword request, and requestHelpList wraps the reply so that only the
 * reply matching the box's current text reaches netCallBack. netCallBack rebuilds helpItems from a
 * JSON array and shows or hides the empty panel. helpItems is the same list the adapter holds, so
 * refilling it and calling setItems refreshes the rows. The back key, swipe-to-finish and the back
 * button all end in backClickListener, so the screen has one exit path.
 */
package com.view.mine.setting;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.RichsmileyApp;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.OrderActivity;

import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.data.ApiConfig;
import app.config.AppConfig;
import app.user.UserSession;
import app.contacts.search.SearchResult;
import app.contacts.search.SearchResultAdapter;
import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;

import org.json.JSONException;

public class HelpSearchActivity extends BaseActivity {
	
    @BindView(R.id.recyclerView)
	public RecyclerView recyclerView;
    @BindView(R.id.search_edit)
    public EditText search_edit;
    @BindView(R.id.public_right_back_btn)
    public TextView public_right_back_btn;
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R.id.nodataview_textview)
    public TextView nodataview_textview;

    /**
     * Created in deaultDataInit and handed to the adapter in initView. netCallBack clears and
     * refills this same list, and item clicks index into it, so adapter positions must match
     * positions here.
     */
    public ArrayList<SearchResult> helpItems;
    public SearchResultAdapter adapter;
    public NetRequstAjaxCallBack ajaxCallBack;

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        ajaxCallBack=new NetRequstAjaxCallBack(mContext);
        ajaxCallBack.setOnNetRequstAjaxCallBack(netCallBack);
        helpItems=new ArrayList<>();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_help_search);

        LinearLayout statusBarBG = (LinearLayout) findViewById(R.id.top_status_bar);
        cqNav.accTopViewsetStatusStyleResource(statusBarBG, R.drawable.default_top_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        setStatus(true);
        // Binding has to come before initView, which uses every bound view; called in the other
        // order, the view fields would still be null.
        ButterKnife.bind(HelpSearchActivity.this);
        initView();
    }

    public final void initView() {
        public_right_back_btn.setOnClickListener(backClickListener);
        // A grid with one column, so each result fills a whole row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,1));
        adapter=new SearchResultAdapter(mContext, 2);
        adapter.setItems(helpItems);
        recyclerView.setAdapter(adapter);
        search_edit.addTextChangedListener(searchWatcher);
        adapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clears the shared map first so no keys from an earlier navigation are sent
                // along.
                getExtraMap().clear();
                extraMap.put("type","100");
                String url = ApiConfig.baseUrl;
                url.contains(AppConfig.domain);
                url = url.replace("api","www");
                // The id is the key of the tapped item, read from helpItems at the adapter
                // position; this relies on the adapter showing helpItems in the same order.
                url=url+"h5app/helpcenterDetail.html?uid="+acc.getUserId()+"&langId="+UserSession.getInstance().getLangId()+"&version="+RichsmileyApp.getInstance().GetVersionName()+"&id="+helpItems.get(position).key;
                extraMap.put("link",url);
                extraMap.put("viewSource","help");
                // Opens OrderActivity with type "100", the built link and viewSource "help", under
                // request code 1008.
                skip_classView(OrderActivity.class,extraMap,false,1008);
            }
        });
        // Sets the empty panel's icon and text once, from the network state at the moment the
        // screen is built.
        updateEmptyState();
        // Type 0 makes openKey show the soft keyboard for the search box.
        openKey(0, search_edit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed through the back button's click, so it returns the same
        // result as tapping the button. Every other key falls through to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                public_right_back_btn.performClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void swipFinishResult() {
        // Swipe-to-finish uses the same exit as the back button, so all three ways out return the
        // same result.
        public_right_back_btn.performClick();
        return;
    }

    //打开键盘
    @Override
    public void openKey(final int type, final EditText editText) {
        // The focus and keyboard calls run 400 ms after this call, on the looper of the thread
        // that created this Handler. Type 0 shows the keyboard; any other value hides it from the
        // box's window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取光标
                editText.requestFocus();
                editText.setFocusable(true);
                InputMethodManager imm= (InputMethodManager) editText.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if(type==0){
                    //打开软键盘
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }else{
                    InputMethodManager inputMethodManager= (InputMethodManager) editText.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        },400);
    }

    /** 主模块页面触屏事件返回按钮*/
    public CustomClickListener backClickListener=new CustomClickListener() {
        @Override
        public void onFastClick(View v) {}
        @Override
        public void onSingleClick(View v){
            // Only the back button's id is handled; other views that share this listener do
            // nothing.
            switch (v.getId()){
                case R.id.public_right_back_btn:
                    // Empties the shared extra map, so the caller gets RESULT_OK with no data left
                    // over from an earlier item click.
                    getExtraMap().clear();
                    HelpSearchActivity.this.setAminStyle(1);
                    backHistory(RESULT_OK,true,false,extraMap);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 刷新无数据时的图标、文字与背景
     */
    public void updateEmptyState(){
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        // With the network available, the server-empty icon and tip are shown; otherwise the
        // network-off icon and tip are shown.
        if(StringUtils.isNetworkAvailable(mContext)) {
            nodata_imgView.setImageResource(R.drawable.icon_nodata_server);
            nodataview_textview.setText(mContext.getResources().getString(R.string.emptydata_tips));
        }else{
            nodata_imgView.setImageResource(R.drawable.network_off);
            nodataview_textview.setText(mContext.getResources().getString(R.string.no_network_tips));
        }
    }

    public TextWatcher searchWatcher = new TextWatcher() {

        // The box's text as of the most recent change.
        public String currentText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
             currentText = s.toString();
            // Every edit with text sends its own request. Typing "pay" sends "p", "pa" and "pay",
            // and requestHelpList lets through only the reply whose keyword still equals the box.
            // Clearing the box sends no request; it only resets the adapter keyword and shows the
            // empty panel.
            if (currentText.length() > 0) {
                requestHelpList(currentText);
                adapter.setKeyword(currentText);
            } else {
                adapter.setKeyword("");
                no_data_liner.setVisibility(View.VISIBLE);
            }
        }
    };

    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack netCallBack=new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean success, String msg, Object object) {
            // Called with the reply for the current keyword. A successful but empty body shows the
            // empty panel and leaves helpItems unchanged.
            if(success){
                String result=object.toString();
                LogUtil.d("===========2222==================",""+result);
                if(StringUtils.isEmpty(result)){
                    no_data_liner.setVisibility(View.VISIBLE);
                } else {
                    try {
                        if (helpItems != null) {
                            // The list is cleared before parsing, so if a JSONException stops the
                            // loop, the items parsed before the bad entry stay and are still
                            // shown.
                            helpItems.clear();
                        }

                        // Each element is read as an object whose "id" becomes the item key and
                        // whose "title" becomes its text. A reply of "[]" gives zero items and
                        // shows the panel; two objects give two rows and hide it.
                        JsonArrayWrapper array = new JsonArrayWrapper(result);
                        for (int i = 0; i < array.length(); i++) {
                            JsonObjectWrapper currentObj = array.getJsonObject(i);
                            CommonConvert cvcurrent = new CommonConvert(currentObj);
                            SearchResult model = new SearchResult();
                            model.key = cvcurrent.getString("id");
                            model.text = cvcurrent.getString("title");
                            cvcurrent.getString("lang_id");
                            helpItems.add(model);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Hands the refilled list to the adapter even when parsing failed part way.
                    adapter.setItems(helpItems);
                    if (helpItems.size() == 0) {
                        no_data_liner.setVisibility(View.VISIBLE);
                    } else {
                        no_data_liner.setVisibility(View.GONE);
                    }
                }

            }else{
                // On failure the list is left as it was, and the message from the request layer is
                // shown as a long toast.
                ToastUtil.showBottom(HelpSearchActivity.this.mContext,msg, Toast.LENGTH_LONG);
            }
        }
    };

    public void requestHelpList(final String keyword) {
        // A new callback per request captures its keyword, so each reply can be checked against
        // the text in the box when it arrives.
        NetRequstAjaxCallBack callback=new NetRequstAjaxCallBack(mContext);
        callback.setOnNetRequstAjaxCallBack(new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
            @Override
            public void AjaxCallBack(boolean success, String msg, Object object) {
                // Only the reply for the text now in the box is shown.
                if (keyword.equals(search_edit.getText().toString())) {
                    netCallBack.AjaxCallBack(success, msg, object);
                }
            }
        });
        // The request is started with the wrapper's callback, not with the shared ajaxCallBack, so
        // replies always pass the keyword check first.
        app.netRequst.getHelplist(keyword,callback.callback);
    }
}
