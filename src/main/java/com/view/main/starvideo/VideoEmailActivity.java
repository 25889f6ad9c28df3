/*
 * Shows the current account's star-video inbox ("to") and outbox ("from") as a paged, searchable
 * list, and opens the chat or profile page from a row. Lists load through
 * videoBoxActionRefreshRequst. Each reply passes through replyFor and then ajaxCallbackListener,
 * which parses it and either replaces or appends to toList or fromList, depending on reloadFlag
 * and tabIndex. reloadFlag, page, direction, tabIndex and searchKey are shared state: they are set
 * before each request and read again when its reply arrives, so callers must set them before
 * sending. An instance opened from a push forwards straight to the chat page. The guide overlay is
 * filled from the first inbox row until the user dismisses it.
 */
package com.view.main.starvideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZenraVo.FileDb;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.BaseActivity;
import com.dev.customv.view.RoundImageView;
import com.dev.recycle.refushView.RefreshLayout;
import com.dev.shimmer.textview.ShimmerTextView;
import com.http.requstData.AnalysisJson;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.StarVideoBoxModel;
import com.view.main.mainpage.PersonInfoActivity;
import com.view.main.starvideo.videolist.VideoListActivity;

import app.chat.ChatMessageHelper;
import app.recycler.decor.RecyclerHelper;
import app.widget.refresh.RefreshViewHolder;
import app.common.util.StringUtils;
import app.chat.list.StarVideoBoxAdapter;

import java.util.ArrayList;

/**
 * @Description 视频收件箱与发件箱
 */
public class VideoEmailActivity extends BaseActivity implements RefreshLayout.RefreshDelegate, StarVideoBoxAdapter.ItemActionListener {

    /**
     * Defaults that mean the screen was not opened from a push; deaultDataInit overwrites them
     * from the intent extras and onDestroy puts them back.
     */
    public String pushType = "-1";
    public String pushToUserName = "0";
    public String pushTo = "0";

    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;
    @BindView(R.id.getemail_btn)
    public TextView getemail_btn;
    @BindView(R.id.setemail_btn)
    public TextView setemail_btn;

    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;
    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;

    @BindView(R.id.search_edit)
    public EditText search_edit;
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RefreshViewHolder refreshViewHolder = null;
    public StarVideoBoxAdapter presenter;
    /**
     * toList backs the inbox tab (tabIndex 0) and fromList the outbox tab (tabIndex 1); the
     * adapter is pointed at whichever list was loaded last.
     */
    public ArrayList<StarVideoBoxModel> toList, fromList;

    @BindView(R.id.video_list_guide_relative)
    public RelativeLayout video_list_guide_relative;

    /**
     * 0 for inbox, 1 for outbox. Reply handling, the empty view and row clicks all pick a list by
     * it, so it must still match direction when a reply arrives.
     */
    public int tabIndex = 0;
    /**
     * Either "to" or "from"; it is sent as the request direction, and loadPage derives tabIndex
     * from it.
     */
    public String direction = "to"; //查询方向
    /**
     * Sent with each request and compared in replyFor, which drops replies that were made for
     * older search text.
     */
    public String searchKey = "";
    /**
     * One-based page number. It is reset to 1 on reload, raised by one on load-more, and stepped
     * back after a failed load-more.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * "0" until the chat page returns its isRefushPage value; the back button passes it on to the
     * previous page.
     */
    public String refreshFlag = "0";
    public NetRequstAjaxCallBack ajaxCallBack;

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        // A pushType other than "-1" makes the screen jump to the chat page below.
        pushType = getStringExtra("jpushType"); //获取推送类型
        pushToUserName = getStringExtra("jpush_toUserName");
        pushTo = getStringExtra("jpush_to");
        ajaxCallBack = new NetRequstAjaxCallBack(mContext);
        ajaxCallBack.setOnNetRequstAjaxCallBack(ajaxCallbackListener);
        // loadInitialData creates the adapter that initView later hands to the RecyclerView, and
        // it starts the first inbox request.
        loadInitialData();
        toList = new ArrayList<>();
        fromList = new ArrayList<>();

        // Opened from a push: the extras name the chat partner, and the chat page is opened at
        // once.
        if (!pushType.equals("-1")) {
            extraMap.put("toUserName", pushToUserName);
            extraMap.put("to", pushTo);
            skip_classView(VideoChatActivity.class, extraMap, false, -1);
        }
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_video_email);
        LinearLayout topLinearLayout = (LinearLayout) findViewById(R.id.topLinearLayout);
        cqNav.accTopViewsetStatusStyleResource(topLinearLayout, R.drawable.default_top_bg);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode(); //这里控制键盘的显示与隐藏，
        setStatus(true);
        // Binding must come before initView, because initView uses the bound fields straight away.
        ButterKnife.bind(this);
        initView();
    }


    public void initView() {
        updateNoDataView();
        text_title_content.setText(R.string.email_title_text);//标题
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.VISIBLE);
        // setPressedIcon puts the icon in the right-hand compound slot, which is index 2 (left,
        // top, right, bottom) when it is read back below.
        setPressedIcon(public_right_btn, R.mipmap.video_manage_icon); //设置右侧按钮图标
        //用代码导入一个使用颜色过滤器的 drawable
        Drawable drawable = public_right_btn.getCompoundDrawables()[2];
        // SRC_ATOP tints only the icon's opaque pixels with the colour and keeps its transparent
        // areas.
        drawable.setColorFilter(Color.parseColor("#282828"), PorterDuff.Mode.SRC_ATOP);
        public_right_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        public_left_back_btn.setOnClickListener(clickListener);
        public_right_btn.setOnClickListener(clickListener);

        getemail_btn.setOnClickListener(clickListener);
        setemail_btn.setOnClickListener(clickListener);

        search_edit.addTextChangedListener(searchWatcher);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Pull-to-refresh and load-more gestures call onRefresh and onLoadMore on this activity.
        refreshLayout.setDelegate(this);
        //用代码的能修改recyclerview的样式
        RecyclerHelper recyclerHelper = new RecyclerHelper(mContext, recyclerView);
        recyclerHelper.setLinearLayout(false);
        // Starts on the inbox list, matching the tabIndex 0 set by loadInitialData; initView
        // therefore needs loadInitialData and toList to have run first.
        presenter.setData(toList);
        recyclerView.setAdapter(presenter);
        initRefreshHeader();
    }

    /**
     * Only the not-pressed state gets a drawable, so the icon is drawn while the button is not
     * pressed; in the pressed state no entry matches.
     */
    public void setPressedIcon(Button btn, int iconId) {
        //未按下状态下显示的图标
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, mContext.getResources().getDrawable(iconId));
        btn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                stateListDrawable, null);
    }

    /**
     * 初始化适配器并加载第一页数据
     */
    public void loadInitialData() {
        presenter = new StarVideoBoxAdapter(mContext);
        // Row and avatar taps from the adapter come back to onItemClick and onAvatarClick here.
        presenter.setListener(this);
        tabIndex = 0;
        // reloadList resets the page to 1 and sets the reload flag, so the reply replaces the
        // inbox list.
        reloadList("to");
    }

    /**
     * 在引导层中展示第一条数据
     */
    public void bindHeaderItem(final StarVideoBoxModel model) {
        // Any exception while filling the overlay is printed and swallowed, and the overlay is
        // left as it was.
        try {
            FileDb db = FileDb.getInstance().init(mContext);
            String guideInfo = db.getGuideInfoFile(acc.getUid(), "video_list");
            boolean guideShown = acc.isGuideShown("video_list");
            // Skips the overlay only when the file record is not "0" and the account flag also
            // says shown; if either one is missing, the overlay is filled and shown again.
            if (!guideInfo.equals("0") && guideShown) {
                return;
            }

            ImageView vip_icon = (ImageView) findViewById(R.id.vip_icon_);
            RoundImageView avatar = (RoundImageView) findViewById(R.id.avatar);
            ShimmerTextView name_textview = (ShimmerTextView) findViewById(R.id.name_textview);
            name_textview.setText(model.getName());

            TextView time_text = (TextView) findViewById(R.id.time);
            // last_time is first formatted as a chat time and then turned into a date-separator
            // label.
            time_text.setText(ChatMessageHelper.formatDateSeparators(mContext, ChatMessageHelper.formatChatTimeNoTry(model.getLast_time(), 0)));

            TextView uid_textview = (TextView) findViewById(R.id.id_num);
            uid_textview.setText("ID:" + model.getUid());

            TextView content = (TextView) findViewById(R.id.content);
            TextView message_number = (TextView) findViewById(R.id.message_number);

            //未读状态
            int isRead = model.getIsRead();
            int unreadCount = model.getUnread_count();

            // A read row shows the read description; for an unread row the unread text is set, but
            // the line is hidden.
            if (isRead == 1) {
                content.setTextColor(mContext.getResources().getColor(R.color.small_font_color2));
                content.setText(R.string.video_box_read_desp);
                content.setVisibility(View.VISIBLE);
            } else {
                content.setTextColor(mContext.getResources().getColor(R.color.small_font_color));
                content.setText(R.string.email_list_cell_type_unread_text);

                content.setVisibility(View.GONE);
            }

            // The badge shows the unread count as text, so 3 shows "3"; a count of zero hides it.
            if (unreadCount != 0) {
                message_number.setVisibility(View.VISIBLE);
                message_number.setText(unreadCount + "");
            } else {
                message_number.setVisibility(View.GONE);
            }

            //vip状态
            int vip = model.getVip();
            if (String.valueOf(vip).equals("0")) {
                vip_icon.setVisibility(View.GONE);
            } else if (String.valueOf(vip).equals("1")) { //普通会员
                vip_icon.setVisibility(View.GONE);
                vip_icon.setImageResource(R.mipmap.vip_icon_normal);
            } else {
                vip_icon.setVisibility(View.GONE);
                vip_icon.setImageResource(R.mipmap.vip_icon_super);
            }

            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_loading_bg).fallback(R.drawable.avatar).error(R.drawable.avatar);

            // Uses the application context, so the request is not tied to this activity's
            // lifecycle. The placeholder shows while loading, the avatar drawable covers a null
            // URL or an error, and AvatarLoader picks a failure image by sex.
            Glide.with(app.getApplicationContext()).asBitmap().load(model.getAvatar())
                    .listener(new AvatarLoader(avatar, String.valueOf(model.getSex())).loadListener)
                    .apply(options).into(avatar);

            video_list_guide_relative.setVisibility(View.VISIBLE);

            // Tapping the overlay hides it and records it as shown both on the account and in
            // FileDb, the two values checked above.
            video_list_guide_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    video_list_guide_relative.setVisibility(View.GONE);
                    acc.setGuideShown("video_list"); //点击了，记录你的引导状态
                    FileDb db = FileDb.getInstance().init(mContext);
                    db.saveGuideInfoFile(acc.getUid(), "video_list");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 空结果展示
     */
    public void updateNoDataView() {
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        // When online, shows the no-more-data image and text; when offline, shows the no-data
        // image and a hint to pull and refresh.
        if (StringUtils.isNetworkAvailable(mContext)) {
            nodata_imgView.setImageResource(R.drawable.no_mudim);
            nodata_textView.setText(mContext.getResources().getString(R.string.nomore));
        } else {
            nodata_imgView.setImageResource(R.drawable.no_data_icon);
            nodata_textView.setText(mContext.getResources().getString(R.string.no_data_but_refush));
        }
    }

    //OnClickListener
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Tab switches highlight the chosen tab, set direction, and reload page 1 of that
                // tab with an empty search key.
                case R.id.getemail_btn:
                    getemail_btn.setBackgroundResource(R.drawable.fans_top_check_bg);
                    setemail_btn.setBackgroundResource(0);
                    getemail_btn.setTextColor(getResources().getColor(R.color.white));
                    setemail_btn.setTextColor(getResources().getColor(R.color.small_font_color));
                    setDirection("to");
                    reloadList(getDirection());
                    break;

                case R.id.setemail_btn:
                    getemail_btn.setBackgroundResource(0);
                    setemail_btn.setBackgroundResource(R.drawable.fans_top_check_bg);
                    getemail_btn.setTextColor(getResources().getColor(R.color.small_font_color));
                    setemail_btn.setTextColor(getResources().getColor(R.color.white));
                    setDirection("from");
                    reloadList(getDirection());
                    break;

                case R.id.public_right_btn:
                    // extraMap is cleared first so that no extras left from earlier navigation go
                    // to the video list page.
                    getExtraMap().clear();
                    skip_classView(VideoListActivity.class, extraMap, false);
                    break;

                case R.id.public_left_back_btn:
                    getExtraMap().clear();
                    // The stored refresh flag goes back with 10016, so the previous page receives
                    // what the chat page reported.
                    extraMap.put("isRefushPage", getRefreshPageFlag());
                    backHistory(10016, true, false, extraMap);
                    break;
            }
        }
    };

    //请求回调接口
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallbackListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean status, String info, Object data) {
            // Dismisses the progress dialog opened by reloadList; it runs for every reply that
            // replyFor lets through.
            dissMbProgress();
            // Checked before parsing, because a reload result clears the flag and the
            // wrong indicator would then be ended.
            if (isReload()) { //刷新,加载
                // Message 0 ends pull-to-refresh and message 1 ends load-more; they are sent on
                // failure too, so the indicator never stays spinning for a reply that arrives.
                getHandler().sendEmptyMessage(0);
            } else {
                getHandler().sendEmptyMessage(1);
            }
            if (status) {
                AnalysisJson.getInstance().analysVideoBoxRefushJson(data.toString(), new AnalysisJson.AnalysisResult() {
                    @Override
                    public void status(boolean status, Object data) {
                        if (status) { //解析完毕出来数据
                            // A null parse result is treated as an empty page.
                            ArrayList<StarVideoBoxModel> list = (ArrayList<StarVideoBoxModel>) data;
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            // The list is chosen by tabIndex as it stands now, which was set when
                            // this request, or a later one, was sent.
                            switch (tabIndex) {
                                case 0:
                                    // A reload result replaces the list, even when it is empty.
                                    if (isReload()) {
                                        toList.clear();
                                        setReload(false); //数据已替换，退出重载状态
                                    }
                                    toList.addAll(list);
                                    getPresenter().setData(toList);
                                    updateEmptyView(toList, fromList);
                                    // Uses the size of this page only, not the size of the whole
                                    // list.
                                    updateLoadMore(list.size());
                                    if (list.size() != 0) {
                                        // The guide overlay previews the first inbox row, after
                                        // any reload has replaced the list.
                                        bindHeaderItem(toList.get(0)); //展示引导层
                                    }
                                    break;
                                case 1:
                                    if (isReload()) {
                                        fromList.clear();
                                        setReload(false); //数据已替换，退出重载状态
                                    }
                                    fromList.addAll(list);
                                    getPresenter().setData(fromList);
                                    updateEmptyView(toList, fromList);
                                    updateLoadMore(list.size());
                                    break;

                            }
                        } else {
                            // An empty list parses as false: a reload still replaces the tab's list.
                            if (isReload()) {
                                ArrayList<StarVideoBoxModel> shown = tabIndex == 0 ? toList : fromList;
                                shown.clear();
                                getPresenter().setData(shown);
                                setReload(false);
                            }
                            updateEmptyView(toList, fromList);
                        }
                    }
                });
            } else {
                // A failed request leaves both lists as they were; a failed load-more steps the page
                // back, so the next one asks for it again.
                if (!isReload()) page--;
                updateEmptyView(toList, fromList);
            }
        }
    };

    /**
     * Reads reloadFlag, direction and searchKey as they are now, so callers set them first. For
     * example, a reload asks for page 1; after pages 1 and 2 have loaded, a load-more asks for
     * page 3.
     */
    public void loadPage() {
        if (isReload() == true) {
            page = 1;
        } else {
            page += 1;
        }
        // Keeps tabIndex in step with direction so that the reply is put into the matching list.
        if (direction.equals("to")) {
            tabIndex = 0;
        } else {
            tabIndex = 1;
        }
        // The callback captures searchKey as it is at send time.
        app.netRequst.videoBoxActionRefreshRequst(acc.getUid(), direction, searchKey, String.valueOf(page), String.valueOf(pageSize), replyFor(searchKey).callback);
    }

    /**
     * Always clears the search key, but the text in search_edit stays. It shows a progress dialog
     * that the reply dismisses.
     */
    public void reloadList(String directName) {
        this.searchKey = "";
        if (directName.equals("to")) {
            tabIndex = 0;
        } else {
            tabIndex = 1;
        }
        page = 1;
        this.setReload(true);
        showMbProgress(mContext.getResources().getString(R.string.friend_list_loading_text));
        app.netRequst.videoBoxActionRefreshRequst(acc.getUid(), directName, this.searchKey, String.valueOf(page), String.valueOf(pageSize), replyFor(this.searchKey).callback);
    }

    /**
     * Each request has its own callback, which passes its reply on only while its search text is
     * still the one searched for.
     */
    public NetRequstAjaxCallBack replyFor(final String key) {
        // A new callback is made for each request, so every request carries its own key. For
        // example, typing "a" then "ab" sends two requests; if the "a" reply arrives after
        // searchKey has become "ab", it is dropped, together with its indicator-ending messages.
        NetRequstAjaxCallBack callback = new NetRequstAjaxCallBack(mContext);
        callback.setOnNetRequstAjaxCallBack(new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
            @Override
            public void AjaxCallBack(boolean status, String info, Object data) {
                if (key.equals(searchKey)) {
                    ajaxCallbackListener.AjaxCallBack(status, info, data);
                }
            }
        });
        return callback;
    }

    public final void initRefreshHeader() {
        refreshViewHolder = new RefreshViewHolder(mContext, true, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Sets the pull-to-refresh hint; onLoadMore swaps in the loading text, and onRefresh
        // restores this one.
        refreshViewHolder.setLoadingText(mContext.getResources().getString(R.string.load_hint_text));
    }

    public void updateLoadMore(int resultSize) {
        // With pageSize 10, a page of 10 or 9 rows keeps load-more (9 < 9 is false), while 8 rows
        // or none hides it.
        if (resultSize == 0 || resultSize < pageSize - 1) {
            refreshLayout.setIsShowLoadingMoreView(false);
        } else {
            refreshLayout.setIsShowLoadingMoreView(true);
        }
    }

    /**
     * Picks the list by tabIndex; any other value counts as empty and shows the no-data view.
     */
    public void updateEmptyView(ArrayList<StarVideoBoxModel> inboxList, ArrayList<StarVideoBoxModel> otherList) {
        int itemsSize = 0;
        switch (tabIndex) {
            case 0:
                itemsSize = inboxList.size();
                break;
            case 1:
                itemsSize = otherList.size();
                break;

        }
        if (itemsSize == 0) {
            no_data_liner.setVisibility(View.VISIBLE);
        } else {
            no_data_liner.setVisibility(View.GONE);
        }
    }

    @Override
    public void swipFinishResult() {
        // A swipe-back takes the same exit path as the back button, so the refresh flag is still
        // returned.
        public_left_back_btn.performClick();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // position indexes the list of the current tab. The chat page is opened with 10013, the
        // value onActivityResult checks for.
        switch (tabIndex) {
            case 0:
                extraMap.put("toUserName", toList.get(position).getName());
                extraMap.put("to", toList.get(position).getUid());
                break;
            case 1:
                extraMap.put("toUserName", fromList.get(position).getName());
                extraMap.put("to", fromList.get(position).getUid());
                break;
        }
        skip_classView(VideoChatActivity.class, extraMap, false, 10013);
    }

    @Override
    public void onMenuActionClick(View itemView, int position) {

    }

    @Override
    public void onItemLongClick(View itemView, int position) {

    }

    @Override
    public void onAvatarClick(View itemView, int position) {
        switch (tabIndex) {
            case 0:
                // extraMap is cleared so that chat extras from an earlier row tap don't reach the
                // profile page.
                getExtraMap().clear();
                String to_str = "" + toList.get(position).getUid();
                extraMap.put("fromPage", "star");
                // style is 1 when the avatar belongs to the current account and 0 otherwise; both
                // IDs are compared as strings.
                if (to_str.equals("" + acc.getUid())) {
                    extraMap.put("style", 1);
                } else {
                    extraMap.put("style", 0);
                }
                extraMap.put("toName", toList.get(position).getName());
                extraMap.put("avatar", toList.get(position).getAvatar());
                extraMap.put("role", "");
                extraMap.put("to", to_str);
                break;
            case 1:
                getExtraMap().clear();
                String from_str = "" + fromList.get(position).getUid();
                extraMap.put("fromPage", "star");
                if (from_str.equals("" + acc.getUid())) {
                    extraMap.put("style", 1);
                } else {
                    extraMap.put("style", 0);
                }
                extraMap.put("toName", fromList.get(position).getName());
                extraMap.put("avatar", fromList.get(position).getAvatar());
                extraMap.put("role", "");
                extraMap.put("to", from_str);
                break;
        }
        skip_classView(PersonInfoActivity.class, extraMap, false, 1011);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data changes nothing, so the refresh flag keeps its old value.
        if (data == null) {
            return;
        }
        // This is compared against resultCode, not requestCode, so the chat page has to set 10013
        // as its result code.
        if (resultCode == 10013) { //是否是视频会话页
            String isRefushPage = data.getStringExtra("isRefushPage");
            setRefreshPageFlag(isRefushPage);
            // "1" reloads the current tab from page 1, using whatever searchKey is set.
            if (isRefushPage.equals("1")) { //需要刷新
                setReload(true);
                loadPage();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the no-push defaults set in the field declarations.
        pushType = "-1";
        pushToUserName = "0";
        pushTo = "0";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed here and sent through the back button's exit path.
                public_left_back_btn.performClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * sexTag is the reverse of the sex value: "2" gives "1", while "1" and every other value give
     * "2".
     */
    public class AvatarLoader {
        public RoundImageView avatarView;
        public String sexTag;

        public AvatarLoader(RoundImageView a, String s) {
            avatarView = a;
            if (s.equals("1")) {
                sexTag = "2";
            } else if (s.equals("2")) {
                sexTag = "1";
            } else {
                sexTag = "2";
            }
        }

        public RequestListener loadListener = new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the bitmap into the view as usual.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // sexTag "1" (sex "2") picks the male drawable, and any other tag picks the
                // default avatar. Returning false does not mark the failure as handled, so Glide
                // still goes on with its own failure handling.
                if (sexTag.equals("1")) {
                    avatarView.setImageResource(R.drawable.male);
                } else {
                    avatarView.setImageResource(R.drawable.avatar);
                }
                return false;
            }
        };
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshViewHolder.setLoadingText(mContext.getResources().getString(R.string.load_hint_text));
        refreshViewHolder.beginRefreshing();
        setReload(true);
        // Pull-to-refresh drops the search key and reloads page 1 unfiltered, even though the text
        // stays in the search box.
        this.searchKey = "";
        loadPage();
    }

    @Override
    public boolean onLoadMore(RefreshLayout refreshLayout) {
        refreshViewHolder.setLoadingText(mContext.getResources().getString(R.string.loading_text));
        refreshViewHolder.beginLoadingMore();
        setReload(false);
        // Load-more takes the box's current text, so the next page continues the same search that
        // is on screen.
        setSearchKey(search_edit.getText().toString());
        loadPage();
        return true;
    }

    /**
     * 搜索框输入监听
     */
    public TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit reloads page 1 for the new text without a progress dialog; replies for
            // earlier text are dropped in replyFor.
            setSearchKey(editable.toString());
            setReload(true);
            loadPage();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i,
                                      int j, int k) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i,
                                  int j, int k) {

        }
    };

    /**
     * 为了处理刷新加载
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    refreshLayout.endRefreshing();
                    break;
                case 1:
                    refreshLayout.endLoadingMore();
                    break;
                // Message 2 also ends load-more, but the reply handler here only sends 0 or 1.
                case 2:
                    refreshLayout.endLoadingMore();
                    break;
            }
        }
    };


    private String setSearchKey(String s) {
        this.searchKey = s;
        return s;
    }

    /**
     * True means the next result replaces the current tab's list; false means results
     * are appended.
     */
    public boolean reloadFlag = true; //用于判断是否重载状态

    private boolean isReload() {
        return reloadFlag;
    }

    private boolean setReload(boolean f) {
        reloadFlag = f;
        return f;
    }

    private String getRefreshPageFlag() {
        return refreshFlag;
    }

    private void setRefreshPageFlag(String f) {
        this.refreshFlag = f;
    }

    private String getDirection() {
        return direction;
    }

    private String setDirection(String s) {
        this.direction = s;
        return s;
    }

    private Handler getHandler() {
        return messageHandler;
    }

    public StarVideoBoxAdapter getPresenter() {
        return presenter;
    }
}
