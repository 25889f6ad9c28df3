/*
 * Shows a paged list of the current user's visitors, with pull-to-refresh and load-more, and opens
 * a visitor's profile when tapped. viewInit sets up the empty view and list and starts the first
 * request through loadVisitors. Later pages go through loadPage. Every request reports to handler
 * with what 100: it ends the refresh or footer animation, parses the reply into VisitorModel
 * items, and appends them to the shared visitors list, clearing it first on a refresh. A total
 * count from the first visitor is shown with its digits colored, and the empty view follows the
 * list size.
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
import butterknife.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.LzBaseAdapter;
import com.dev.customv.view.CustomListView;
import com.dev.customv.view.RoundImageView;
import com.dev.shimmer.textview.ShimmerTextView;
import com.dev.tools.TextViewUtils;
import com.http.requstData.AnalysisJson;
import com.http.requstData.PostRequst;
import com.view.main.mainpage.PersonInfoActivity;
import com.view.mine.visitor.VisitorModel;

import app.chat.ChatMessageHelper;
import app.ui.ToastUtil;
import app.anim.ShimmerAnimator;
import app.common.util.StringUtils;

import java.util.ArrayList;

public class VisitorActivity extends BaseActivity{
    public PostRequst request;
    /**
     * Sent as a string with every request. updateLoadMore compares each returned page's size
     * against limit to decide whether another page may exist.
     */
    public String pageSize = "20";
    /**
     * Set to 1 by a refresh and increased by a load-more. If a load-more request fails, handler
     * steps it back.
     */
    public int pageIndex = 1;
    //标识是否刷新
    public boolean refreshing;

    /**
     * The same list instance is passed to the adapter, so clearing or appending here changes the
     * rows once setData or notifyDataSetChanged runs.
     */
    public ArrayList<VisitorModel> visitors;
    public VisitorAdapter adapter;

    @BindView(R.id.public_left_back_btn) public Button public_left_back_btn;
    @BindView(R.id.text_title_content) public TextView text_title_content;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;

    @BindView(R.id.no_data_liner)public LinearLayout no_data_liner;
    @BindView(R.id.nodata_imgView)public ImageView nodata_imgView;
    @BindView(R.id.nodata_textView)public TextView nodata_textView;
    @BindView(R.id.totalCount_textView)public TextView totalCount_textView;

    @BindView(R.id.visitor_listView)public CustomListView visitor_listView;

    /**
     * Pull-to-refresh requests page 1 and replaces the list when the reply arrives.
     */
    public CustomListView.OnRefreshListener refreshListener = new CustomListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadPage(true);
        }
    };

    /**
     * Load-more requests the next page and appends its items.
     */
    public CustomListView.OnLoadMoreListener loadMoreListener = new CustomListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadPage(false);
        }
    };

    public class VisitorAdapter extends LzBaseAdapter{

        public ArrayList<VisitorModel> visitors;

        /**
         * Shows person_defbg while loading, for a null model and on error, and caches both the
         * source and the decoded images on disk.
         */
        public RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.person_defbg)
                .fallback(R.drawable.person_defbg)
                .error(R.drawable.person_defbg);

        public VisitorAdapter(Context context) {
            super(context);
        }

        public void setData(ArrayList<VisitorModel> visitors) {
            this.visitors = visitors;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return visitors.size();
        }

        @Override
        public Object getItem(int position) {
            return visitors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row reuses its holder from the tag, and new rows store their holder there.
         * Each call reloads the avatar and rewrites the texts, so no data from a recycled row is
         * left behind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            VisitorHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.visitor_item_layout, null);
                holder = new VisitorHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (VisitorHolder) convertView.getTag();
            }

            VisitorModel model = visitors.get(position);
            // Uses the application context, so the load is not tied to this activity's lifecycle.
            Glide.with(app.getApplicationContext())
                    .asBitmap()
                    .load(model.getAvatarUrl())
                    .apply(requestOptions)
                    .into(holder.avatar);

            // 1 - VIP，other - SVIP
            if(model.vip == 0){
                holder.levelIcon.setVisibility(View.GONE);
            }else if(model.vip == 1){
                holder.levelIcon.setVisibility(View.GONE);
                holder.levelIcon.setImageResource(R.mipmap.level_vip);
            }else{
                holder.levelIcon.setVisibility(View.GONE);
                holder.levelIcon.setImageResource(R.mipmap.level_sup_vip);
            }
            holder.nameText.setText(model.getNickname());
            holder.idText.setText("ID:"+model.visitorId);

            // seconds to milliseconds
            String timeString = model.visitTime+"000";
            // timeString now holds a millisecond value as text, which formatChatTimeNoTry
            // converts. formatDateSeparators then formats the result for display.
            String time = ChatMessageHelper.formatChatTimeNoTry(timeString,0);
            holder.timeText.setText(ChatMessageHelper.formatDateSeparators(context,time));
            return convertView;
        }

        public class VisitorHolder{
            public RoundImageView avatar;
            public ImageView levelIcon;
            public ShimmerTextView nameText;
            public TextView extraText;
            public ImageView badge;
            public TextView idText;
            public TextView timeText;

            public ShimmerAnimator shimmer;
            /**
             * Runs once per inflated row: it configures the shimmer animator, looks up the views,
             * shows the time view, and hides extraText and badge for every row.
             */
            public VisitorHolder(View itemView) {

                shimmer = new ShimmerAnimator();
                shimmer.setRepeatCount(1000);
                shimmer.setDuration(1500L);
                shimmer.setStartDelay(200L);
                shimmer.setDirection(0);

                avatar = (RoundImageView)itemView.findViewById(R.id.avatar);
                levelIcon = (ImageView)itemView.findViewById(R.id.levelIcon);

                timeText = (TextView)itemView.findViewById(R.id.time);
                timeText.setVisibility(View.VISIBLE);
                nameText = (ShimmerTextView)itemView.findViewById(R.id.name);

                extraText =(TextView)itemView.findViewById(R.id.extraText);
                extraText.setVisibility(View.GONE);
                badge =(ImageView)itemView.findViewById(R.id.badge);
                badge.setVisibility(View.GONE);
                idText = (TextView)itemView.findViewById(R.id.id);

            }
        }
    }

    private ArrayList<VisitorModel> getVisitors() {
        return visitors;
    }

    private VisitorAdapter getAdapter() {
        return adapter;
    }

    //加载更多
    public void updateLoadMore(int size) {
        // Shows the footer only when this page held at least limit items (size ≥ limit and
        // non-zero). If limit were 20, a page of 20 keeps load-more on, and a page of 7 or 0 hides
        // it.
        if (size != 0 && size > limit - 1) {
            //显示加载更多
            visitor_listView.setShowMore(true);
        } else {
            visitor_listView.setEnoughCount(0);
            //隐藏加载更多
            visitor_listView.setShowMore(false);
        }
    }

    public void updateEmptyView(int size) {
        // The no-data panel is shown only when the whole list is empty, not when a single page
        // comes back empty.
        if (size == 0) {
            no_data_liner.setVisibility(View.VISIBLE);
        } else {
            no_data_liner.setVisibility(View.GONE);
        }
    }

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        // Created here so viewInit can hand it to the adapter before any reply arrives.
        visitors = new ArrayList<VisitorModel>();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_visitor_layout);

        LinearLayout top_title_layout = (LinearLayout) findViewById(R.id.top_title_layout);
        cqNav.setStatusBarFullTransparent();
        cqNav.accTopViewsetStatusStyleResource(top_title_layout,R.drawable.subtable);
        cqNav.setFitSystemWindow(false);
        setStatus(true);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        // Binding must precede viewInit, which reads the bound views and starts the first request.
        ButterKnife.bind(this);
        viewInit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            public_left_back_btn.performClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        // Closing by swipe goes through the back button's click, so it returns through backHistory
        // like a tap.
        public_left_back_btn.performClick();
    }

    ///////////////////////////////////////////////

    public void highlightCount(TextView textView, String text) {
        try {
            // The result is read as strs[0] for the digits and strs[1] for their start index. For
            // example, {"35","6"} gives start 6 and end 8, so the span covers those two
            // characters.
            String[] strs = TextViewUtils.extractDigits(text);
            String count = strs[0];
            int countLength = count.length();
            int start = Integer.parseInt(strs[1]);
            int end = start + countLength;
            String color = "#5FB0F3";
            TextViewUtils.setClickableSpan(textView, start,end,color,true,56);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////
    public void viewInit() {
        // Chooses the no-data image and text once, from the network state at this moment, and does
        // not check it again later.
        initNoDataView();
        text_title_content.setText(R.string.visitor_history);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setVisibility(View.GONE);
        public_left_back_btn.setOnClickListener(clickListener);
        adapter = new VisitorAdapter(mContext);
        // Attaches the empty list first so getCount works before any reply arrives.
        adapter.setData(visitors);
        visitor_listView.setAdapter(adapter);
        visitor_listView.setOnItemClickListener(itemClickListener);
        visitor_listView.setOnRefreshListener(refreshListener);
        visitor_listView.setOnLoadListener(loadMoreListener);
        visitor_listView.setRefushLoadMore(true);
        visitor_listView.setShowMore(false);
        // The first page is requested as soon as the list is wired.
        loadVisitors();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.public_left_back_btn:
                    backHistory(0, true, false,extraMap);
                    break;
                default:
                    break;
            }
        }
    };

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracts one from the list position to index visitors, so position 1 opens the
            // first visitor.
            VisitorModel model = visitors.get(position - 1);
            // extraMap is not cleared, so these keys are added to any already present. Request
            // code 1004 identifies the profile screen's result.
            extraMap.put("style", 3);
            extraMap.put("fromPage","mine");
            extraMap.put("to",model.visitorId);
            skip_classView(PersonInfoActivity.class,extraMap,false,1004);
        }
    };

    /**
     * Only the first load shows the progress dialog. loadPage sends the same request without it,
     * and handler dismisses it either way.
     */
    public void loadVisitors() {
        if(StringUtils.isNetworkAvailable(mContext)) {
            showMbProgress(mContext.getResources().getString(R.string.string_please_wait));
            request = new PostRequst(handler);
            request.visitorGetSubmit(acc.getUid(), pageSize, "" + pageIndex);
        } else {
            // When offline, the list keeps its current items and only the empty view, a toast and
            // the refresh state are updated.
            updateEmptyView(visitors.size());
            ToastUtil.showBottom(mContext, mContext.getString(R.string.string_net_cannot_use), 1);
            finishRefresh();
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 100) {
                dissMbProgress();
                // An arg1 of 1 marks a reply in obj; any other value steps a load-more's page back
                // and updates the empty view.
                int result = msg.arg1;
                // The animation is ended before parsing, so it stops whether the reply is good or
                // bad.
                if (isRefreshing()) {
                    finishRefresh();
                } else {
                    finishLoadMore();
                }
                if (result == 1) {
                    String reply = msg.obj.toString();
                    AnalysisJson.getInstance().analysVisitorPlayJson(reply,
                            new AnalysisJson.AnalysisResult() {
                                @Override
                                public void status(boolean status, Object obj) {
                                    if (status) {
                                        // On a refresh the old rows are cleared first, so page 1
                                        // replaces the list instead of being appended to it.
                                        if (isRefreshing()) {
                                            getVisitors().clear();
                                        }
                                        ArrayList<VisitorModel> blacks = (ArrayList<VisitorModel>) obj;
                                        // A null result is treated as an empty page, so
                                        // updateLoadMore receives 0 and hides the footer.
                                        blacks = (blacks  == null) ? new ArrayList<VisitorModel>() : blacks;
                                        updateLoadMore(blacks.size());
                                        getVisitors().addAll(blacks);
                                        getAdapter().setData(getVisitors());
                                        // The total shown comes from the first visitor's
                                        // totalCount. highlightCount then colors the digits in
                                        // that text.
                                        totalCount_textView.setText(mContext.getResources().getString(R.string.visitor_totals)+getVisitors().get(0).totalCount);
                                        highlightCount(totalCount_textView,totalCount_textView.getText().toString());
                                        updateEmptyView(getVisitors().size());

                                    } else {
                                        // A parse failure hides load-more and leaves the list as
                                        // it was.
                                        updateLoadMore(0);
                                        updateEmptyView(getVisitors().size());
                                    }
                                }
                            });
                }else {
                    // Undoes the increment from a failed load-more so the same page is asked for
                    // again. For example, page 2 fails, pageIndex goes back to 1, and the next
                    // load-more requests 2 again. A refresh keeps pageIndex at 1.
                    if (!isRefreshing() && pageIndex > 1) {
                        pageIndex--;
                    }
                    updateEmptyView(getVisitors().size());
                }
            }
        }
    };

    public void initNoDataView() {
        // Only sets the panel's look. updateEmptyView controls whether it is shown.
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.bg_line));
        if (StringUtils.isNetworkAvailable(mContext)) {
            nodata_imgView.setImageResource(R.drawable.no_data_view);
            nodata_textView.setText(mContext.getResources().getString(R.string.visitor_is_not_data));
        } else {
            nodata_imgView.setImageResource(R.drawable.no_net_view);
            nodata_textView.setText(mContext.getResources().getString(R.string.project_netView_quest_err));
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void finishLoadMore() {
        visitor_listView.resetFooter();
    }

    public void finishRefresh() {
        visitor_listView.refreshComplete();
    }

    public void loadPage(boolean isRefreshing) {
        // Saved before the network check, so handler knows whether to clear the list and which
        // animation to end.
        refreshing = isRefreshing;
        // pageIndex changes only when a request is actually sent, so an offline load-more does not
        // skip a page.
        if(StringUtils.isNetworkAvailable(mContext)) {
            if (isRefreshing) {
                pageIndex = 1;
            } else {
                pageIndex += 1;
            }
            request = new PostRequst(handler);
            request.visitorGetSubmit(acc.getUid(), pageSize, ""+pageIndex);
        } else {
            updateEmptyView(visitors.size());
            ToastUtil.showBottom(mContext, mContext.getString(R.string.string_net_cannot_use), 1);
            if (isRefreshing) {
                finishRefresh();
            } else {
                finishLoadMore();
            }
        }
    }

}
