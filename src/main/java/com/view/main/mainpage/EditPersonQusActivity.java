/*
 * Shows a list of questions about another user, lets the user pick answers and saves them.
 * deaultDataInit reads the target user id from the "to" extra and connects netCallbackListener to
 * the request callback. initView then calls initData, which attaches an empty adapter and starts
 * loadQuestions. The callback puts entries with selected == 1 first and refreshes the adapter. The
 * save button posts the adapter's serialized selections, and each way back reports resultStatus as
 * "issuccess" with result code 1007.
 */
package com.view.main.mainpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.customv.view.CustomListView;
import com.http.requstData.AnalysisJson;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;

import app.ui.chat.AnswerListAdapter;
import app.ui.ToastUtil;
import app.common.util.StringUtils;

import java.util.ArrayList;

public class EditPersonQusActivity extends BaseActivity {

  @BindView(R.id.text_title_content)
  public TextView text_title_content;//标题

  @BindView(R.id.public_left_back_btn)
  public Button public_left_back_btn;//返回按钮

  @BindView(R.id.public_right_btn)
  public Button public_right_btn;//右侧按钮

  @BindView(R.id.editqus_listview)
  public CustomListView editqus_listview;

  @BindView(R.id.nodataview_textview)
  public TextView nodataview_textview;//加载无数据提示

  @BindView(R.id.progress_liner)
  public LinearLayout progress_liner;//正在加载

  /**
   * Set from the "to" extra; prefixing "" makes it a String even when the extra is null, in which
   * case it holds "null".
   */
  public String toUserId; //用户id

  public AnswerListAdapter adapter;

  /**
   * The same list object given to the adapter in initData; the load callback fills it in place.
   */
  public ArrayList<LoadDataModel> dataList;

  public NetRequstAjaxCallBack ajaxCallBack;

  /**
   * Stays "-1" until a save succeeds, then becomes "1"; it is sent back as "issuccess" on every
   * exit.
   */
  public String resultStatus = "-1";

  @Override
  public void deaultDataInit() {
    super.deaultDataInit();
    toUserId = "" + this.getStringExtra("to");
    this.ajaxCallBack = new NetRequstAjaxCallBack(mContext);
    this.ajaxCallBack.setOnNetRequstAjaxCallBack(netCallbackListener);
  }

  @Override
  public void initContentView(Bundle savedInstanceState) {
    super.initContentView(savedInstanceState);
    setContentView(R.layout.ui_editpersonqus_activity);
    LinearLayout layout = (LinearLayout) findViewById(R.id.top_relative);
    cqNav.accTopViewsetStatusStyleResource(layout, R.drawable.status_base_line);
    cqNav.setStatusBarFullTransparent();
    cqNav.setFitSystemWindow(false);
    setStatus(true);
    getSwipeBackLayout().setSwipeEnabled(true, 0);
    this.setSoftInputMode();
    // Binding comes after setContentView, and initView runs after binding because it uses the
    // bound views.
    ButterKnife.bind(this);
    initView();
  }

  public void initView() {
    text_title_content.setText(R.string.evaluate_qs);
    text_title_content.setVisibility(View.VISIBLE);
    public_right_btn.setVisibility(View.VISIBLE);
    public_right_btn.setText(R.string.save);
    public_left_back_btn.setOnClickListener(clickListener);
    public_right_btn.setOnClickListener(clickListener);
    initData();
  }

  //返回键返回保存结果状态
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      extraMap.put("issuccess", resultStatus);
      backHistory(1007, true, false, extraMap);
      // Consuming the back key replaces the default finish with backHistory, so the caller always
      // receives the status.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  public void initData() {
    this.adapter = new AnswerListAdapter(mContext);
    this.dataList = new ArrayList<LoadDataModel>();
    // Starts with an empty list and zero counts so the list view has an adapter before the request
    // answers.
    adapter.setData(dataList, 0, 0);
    this.editqus_listview.setAdapter(this.adapter);
    loadQuestions();
  }

  //添加列表头部
  public void addListHeader(int yes) {
    // A header is added only when none of the loaded entries is selected.
    if (yes == 0) {
      View headView = getLayoutInflater().inflate(
          R.layout.ui_editqus_headview, null);
      this.editqus_listview.addHeaderView(headView);
    }
  }

  //加载问题列表
  public void loadQuestions() {
    progress_liner.setVisibility(View.VISIBLE);
    // Replies arrive through ajaxCallBack's loadCallback, which reports to netCallbackListener.
    app.netRequst
        .getQuestionsRequst(this.acc.getUserId(), this.toUserId,
            "1", this.ajaxCallBack.loadCallback);
  }

  //---------------------------------------网络回调
  public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack netCallbackListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

    @SuppressWarnings("unchecked")
    @Override
    public void AjaxCallBack(boolean isok, String info, Object obj) {
      // The progress row is hidden on every reply, whether it succeeded or not.
      progress_liner.setVisibility(View.GONE);
      if (isok) {
        ArrayList<LoadDataModel> dataL1 = (ArrayList<LoadDataModel>) obj;
        if (dataL1 != null) {
          ArrayList<LoadDataModel> dataL2 = new ArrayList<LoadDataModel>();
          ArrayList<LoadDataModel> dataL3 = new ArrayList<LoadDataModel>();
          // A stable split by selected: for entries a(0), b(1), c(0), d(1) the list becomes b, d,
          // a, c and yesSize is 2.
          for (LoadDataModel tempData : dataL1) {
            if (tempData.selected == 1) {
              dataL2.add(tempData);
            } else {
              dataL3.add(tempData);
            }
          }
          dataList.addAll(dataL2);
          dataList.addAll(dataL3);
          int yesSize = dataL2.size();
          int noSize = dataL3.size();
          addListHeader(yesSize);
          // Passes the refilled list along with the count of leading selected entries.
          adapter.setData(dataList, yesSize, 5);
          nodataview_textview.setVisibility(View.GONE);
        } else {
          // A null list is treated like a failed request and shows the no-data hint.
          nodataview_textview.setVisibility(View.VISIBLE);
        }
      } else {
        nodataview_textview.setVisibility(View.VISIBLE);
      }
    }
  };

  //点击监听
  public View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int vId = v.getId();
      if (vId == R.id.public_left_back_btn) {//返回
        extraMap.put("issuccess", resultStatus);
        backHistory(1007, true, false, extraMap);
      } else if (vId == R.id.public_right_btn) {//保存操作
        if (adapter != null) {
          String savedata = adapter.serializeSelections();
          // Anything StringUtils.isEmpty treats as empty is replaced by "" before sending.
          if (StringUtils.isEmpty(savedata)) {
            savedata = "";
          }
          showMbProgress(mContext.getResources().getString(
              R.string.save_content));
          // The request reports back to messageHandler, where message 100 carries the reply text.
          PostRequst postRequst = new PostRequst(messageHandler);
          postRequst.saveQuestionRequst(acc.getUserId(), savedata);
        }
      }
    }
  };

  //监听回调
  public Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 100) {//保存答案
        dissMbProgress();
        String info = msg.obj.toString();
        // The reply is parsed by analysisPublicJson, whose status decides between leaving the
        // screen and showing a toast.
        AnalysisJson.getInstance().analysisPublicJson(info, new AnalysisJson.AnalysisResult() {
          @Override
          public void status(boolean isok, Object obj) {
            if (isok) {//保存成功,返回到上一级
              // resultStatus is updated before leaving so the caller receives "1".
              resultStatus = "1";
              extraMap.put("issuccess", resultStatus);
              backHistory(1007, true, false, extraMap);
            } else {
              // On failure, obj carries the message shown to the user and the screen stays open.
              ToastUtil.showBottom(mContext, obj.toString(), 1);
            }
          }
        });
      }
    }
  };

}
