/*
 * Shows the HTML detail page for one ad entry in the wallet. The ad id and reveal type come from
 * the launching intent in deaultDataInit. initContentView binds the views, and initView sets up
 * the WebView and calls requestDetails. The POST reply comes back to handler, which loads one
 * item's content into the WebView as HTML, or else shows a toast. The back key, swipe-back and the
 * title-bar button all go through the same click listener.
 */
package com.view.mine.MyWallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.http.requstData.PostRequst;
import com.toolkit.toolkit.json.CommonConvert;

import app.util.LogUtil;
import app.ui.ToastUtil;
import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

import org.json.JSONException;

/**
 * 我受捐，广告详情
 * */
public class AdDetailsActivity extends BaseActivity {

    public LinearLayout topLayout;

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.webview)
    public WebView webview;

    /**
     * Both values fall back to "0" when the intent lacks the extra, and both are sent as-is in the
     * details request.
     */
    public String adId = "", revealType = "";

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        adId = getStringExtra("id", "0");
        revealType = getStringExtra("reveal_type", "0");
        LogUtil.log("===1233===iii===" + adId, "=====" + revealType);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_ad_detail);
        topLayout = findViewById(R.id.public_TopView);
        cqNav.accTopViewsetStatusStyleResource(topLayout, R.drawable.title_gradient_layout_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setStatus(true);
        ButterKnife.bind(this);
        initView();
    }


    public void initView() {
        text_title_content.setText(R.string.mine_wallet_pursed);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(backClickListener);

        WebSettings webSettings = webview.getSettings();
        // JavaScript and DOM storage are on, and scripts may open windows without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Images in the HTML are fetched over the network.
        webSettings.setBlockNetworkImage(false);
        // Also enables local file access, form data saving and geolocation for the loaded page.
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Two layout algorithms are set in a row; the later call wins, so SINGLE_COLUMN is the one
        // in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Returning false keeps link navigation inside this WebView instead of handing the URL to
        // another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        requestDetails();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are routed through the button's click, so they take the same backHistory
        // path, and returning true consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            public_left_back_btn.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        // A finished swipe-back also fires the back button's click, ending in the same backHistory
        // call as a tap.
        public_left_back_btn.performClick();
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            // Accepts either back-button id; here the listener is set only on
            // public_left_back_btn.
            if (vId == R.id.left_back_btn || vId == R.id.public_left_back_btn) {
                backHistory(-1, true, false, extraMap);
            }
        }
    };


    /**
     * Receives the reply posted by PostRequst. arg1 == 1 means obj holds the JSON body; any other
     * arg1 means obj holds a message for a toast.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other what value are ignored entirely, and the progress dialog
            // stays up in that case.
            if (msg.what == 100) {
                dissMbProgress();
                int msgWhat = msg.arg1;
                // obj is read without a null check, for both the success path and the toast path.
                String msgString = msg.obj.toString();
                if (msgWhat == 1) {
                    try {
                        JsonObjectWrapper sObj = new JsonObjectWrapper(msgString);
                        CommonConvert lviewConvert = new CommonConvert(sObj);
                        LogUtil.log("ffff===", "" + sObj.toString());
                        int code = lviewConvert.getInt("status");
                        String msgTxt = lviewConvert.getString("msg");
                        String txt = "";
                        // Only status 10000 leads to rendering; any other status shows the
                        // server's msg text as a bottom toast.
                        if (code == 10000) {
                            JsonArrayWrapper array_data = lviewConvert.getObjectArray("data");
                            // A missing data array returns without loading anything, so the
                            // WebView stays blank.
                            if (array_data == null) {
                                return;
                            } else {
                                // txt is overwritten on each pass, so only the last item's content
                                // is shown: with three items, the third item's content loads. With
                                // an empty array, txt stays empty and a blank page loads.
                                for (int i = 0; i < array_data.length(); i++) {
                                    JsonObjectWrapper objectData = array_data.getObject(i);
                                    txt = new CommonConvert(objectData).getString("content");
                                }
                            }
                            // A null base URL means relative links in the HTML have no base to
                            // resolve against.
                            webview.loadDataWithBaseURL(null, txt, "text/html", "utf-8", null);

                        } else ToastUtil.showBottom(mContext, msgTxt + "", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else ToastUtil.showBottom(mContext, msgString + "", 1);
            }
        }
    };

    //请求广告详情
    public void requestDetails() {
        // The progress dialog opened here is closed in handler when the what == 100 reply arrives.
        showMbProgress(mContext.getResources().getString(R.string.Data_loading));
        PostRequst post = new PostRequst(handler);
        post.pursedDetails(adId, revealType);
    }
}
