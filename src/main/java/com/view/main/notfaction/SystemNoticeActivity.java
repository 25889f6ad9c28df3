/*
 * Lists the user's system notices in an unread and a read tab and lets them be opened, selected
 * and deleted. deaultDataInit creates the adapter, LinkHandler and list callback before
 * initContentView binds the views, wires them and loads the first page. Pages arrive through
 * listListener, which uses requestRefresh and page to decide whether to replace or append, and to
 * step back after a failed load-more. Deletes and finished links report through handler. notices
 * is shared with the adapter and passed to it again after every change. The back button, the back
 * key and a swipe all go through public_left_back_btn, which leaves edit mode before closing.
 */
package com.view.main.notfaction;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.customv.view.CustomListView;
import com.http.requstData.NetRequst;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;
import com.toolkit.toolkit.json.CommonConvert;

import app.dialog2.FeedItem;
import app.dialog2.LinkHandler;
import app.dialog2.SlideMenuAdapter;
import app.ui.ToastUtil;
import app.common.util.StringUtils;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

/**
 * System notices (the user's mailbox): an unread and a read tab, pages of notices from the
 * server, links in a notice routed through LinkHandler, and an edit mode to delete notices.
 * Opened from MainActivity with request code 1010; it returns 1010 so the message tab refreshes.
 */
public class SystemNoticeActivity extends BaseActivity implements SlideMenuAdapter.ItemActionListener {
    /** Mailbox list type sent as "type": unread notices. */
    public static final String TYPE_UNREAD = "0";
    /** Mailbox list type sent as "type": notices already read. */
    public static final String TYPE_READ = "1";
    /** Sent by LinkHandler after a link was followed or a notice popup was closed. */
    public static final int MSG_LINK_DONE = 20000;

    public Button public_left_back_btn;
    public TextView text_title_content;
    public Button public_right_btn;
    public LinearLayout conent_liner;
    public LinearLayout no_data_liner;
    public ImageView nodata_imgView;
    public TextView nodataview_textview;
    public TextView read_btn;
    public TextView unread_btn;
    public CustomListView notice_details_listview;
    public LinearLayout delete_liner;
    public LinearLayout selectAll_liner;
    public ImageView selectAll_imageView;
    public TextView selectAll_textView;
    public TextView selectDelete_textView;

    public SlideMenuAdapter adapter;
    public LinkHandler linkHandler;
    public NetRequstAjaxCallBack listCallBack;
    public ArrayList<FeedItem> notices = new ArrayList<FeedItem>();
    /**
     * The tab being shown; changing it through switchType restarts at page 1.
     */
    public String listType = TYPE_UNREAD;
    /**
     * The last page requested. It is advanced before a request and stepped back when a load-more
     * fails.
     */
    public int page = 1;
    public boolean editMode;
    /**
     * Mirrors the adapter's select-all state as reported through onSelectAllChanged.
     */
    public boolean allSelected;
    /** Comma-joined ids of the delete in flight, e.g. "12,7". */
    public String deletingIds = "";

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        adapter = new SlideMenuAdapter(this);
        adapter.setListener(this);
        linkHandler = new LinkHandler(this);
        // LinkHandler posts MSG_LINK_DONE to this handler, which reloads the list.
        linkHandler.setHandler(handler);
        listCallBack = new NetRequstAjaxCallBack(mContext);
        listCallBack.setOnNetRequstAjaxCallBack(listListener);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        LinearLayout topBar = (LinearLayout) findViewById(R.id.notice_top_bar);
        cqNav.accTopViewsetStatusStyleResource(topBar, R.drawable.app_top_bg_color);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setStatus(true);
        // The view fields are bound here, before initView uses them.
        ButterKnife.bind(this);
        initView();
        loadNotices(true);
    }

    public void initView() {
        text_title_content.setText(R.string.system_notice_title);
        text_title_content.setVisibility(View.VISIBLE);
        public_right_btn.setText(R.string.edit);
        public_right_btn.setVisibility(View.VISIBLE);
        delete_liner.setVisibility(View.GONE);
        no_data_liner.setVisibility(View.GONE);

        public_left_back_btn.setOnClickListener(clickListener);
        public_right_btn.setOnClickListener(clickListener);
        read_btn.setOnClickListener(clickListener);
        unread_btn.setOnClickListener(clickListener);
        selectAll_liner.setOnClickListener(clickListener);
        selectDelete_textView.setOnClickListener(clickListener);

        adapter.setItems(notices);
        notice_details_listview.setAdapter(adapter);
        notice_details_listview.setCanRefresh(true);
        notice_details_listview.setCanLoadMore(true);
        notice_details_listview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotices(true);
            }
        });
        notice_details_listview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNotices(false);
            }
        });
        updateTabs();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.public_left_back_btn) {
                // In edit mode, back only leaves edit mode; a second press closes the screen.
                if (editMode) {
                    setEditMode(false);
                } else {
                    getExtraMap().clear();
                    // Returns 1010 with no extras; the code alone tells the caller to refresh.
                    backHistory(1010, true, false, extraMap);
                }
            } else if (id == R.id.public_right_btn) {
                setEditMode(!editMode);
            } else if (id == R.id.unread_btn) {
                switchType(TYPE_UNREAD);
            } else if (id == R.id.read_btn) {
                switchType(TYPE_READ);
            } else if (id == R.id.selectAll_liner) {
                if (allSelected) {
                    // allSelected is kept in step with the adapter through onSelectAllChanged, so
                    // it decides whether this tap selects everything or clears it.
                    adapter.deselectAll();
                } else {
                    adapter.selectAll();
                }
            } else if (id == R.id.selectDelete_textView) {
                deleteSelected();
            }
        }
    };

    /** Shows the unread or the read notices, from their first page. */
    public void switchType(String type) {
        // Tapping the tab already shown does nothing, so the list is not reloaded.
        if (listType.equals(type)) {
            return;
        }
        listType = type;
        setEditMode(false);
        // The list is emptied first, so loadNotices shows its progress dialog, which it does only
        // when refreshing an empty list.
        notices.clear();
        adapter.setItems(notices);
        updateTabs();
        loadNotices(true);
    }

    public void updateTabs() {
        boolean unread = TYPE_UNREAD.equals(listType);
        unread_btn.setSelected(unread);
        read_btn.setSelected(!unread);
        unread_btn.setTextColor(getResources().getColor(unread ? R.color.notice_tab_selected : R.color.notice_tab_normal));
        read_btn.setTextColor(getResources().getColor(unread ? R.color.notice_tab_normal : R.color.notice_tab_selected));
    }

    public void setEditMode(boolean on) {
        editMode = on;
        // Selections are dropped both on entering and on leaving edit mode, and the select-all
        // control is reset.
        adapter.clearSelected();
        adapter.setEditMode(on);
        onSelectAllChanged(0);
        delete_liner.setVisibility(on ? View.VISIBLE : View.GONE);
        public_right_btn.setText(on ? R.string.cancel : R.string.edit);
    }

    /** First page (refresh) or the next page of the current type. */
    public void loadNotices(boolean refresh) {
        if (!StringUtils.isNetworkConnected(mContext)) {
            // When offline, the pull-to-refresh and footer are stopped so the list is not left
            // loading, and page is left unchanged.
            notice_details_listview.refreshComplete();
            notice_details_listview.resetFooter();
            showEmpty();
            return;
        }
        // Example: with page 3, a load-more asks for 4 and a refresh asks for 1.
        page = refresh ? 1 : page + 1;
        // Remembered for listListener, which replaces the list on a refresh and appends otherwise.
        requestRefresh = refresh;
        // The dialog appears only on a first load of an empty list; pull-to-refresh has its own
        // indicator.
        if (refresh && notices.isEmpty()) {
            showMbProgress(getResources().getString(R.string.pleau_wait_tip));
        }
        NetRequst.getInstance().systemNotviceListRecordRequst(acc.getUid(), listType, String.valueOf(page),
                listCallBack.loadCallback);
    }

    public boolean requestRefresh = true;

    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack listListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean success, String msg, Object data) {
            dissMbProgress();
            notice_details_listview.refreshComplete();
            notice_details_listview.resetFooter();
            if (!success) {
                if (!requestRefresh) {
                    // Undoes the increment made in loadNotices, so the next load-more asks for the
                    // same page again.
                    page--;
                }
                if (!StringUtils.isEmpty(msg)) {
                    ToastUtil.showBottom(mContext, msg, 1);
                }
                showEmpty();
                return;
            }
            if (requestRefresh) {
                // The list is cleared only on success, so a failed refresh keeps the notices
                // already shown.
                notices.clear();
            }
            @SuppressWarnings("unchecked")
            ArrayList<LoadDataModel> list = (ArrayList<LoadDataModel>) data;
            int added = 0;
            if (list != null) {
                for (LoadDataModel model : list) {
                    notices.add(toFeedItem(model));
                    added++;
                }
            }
            adapter.setItems(notices);
            notice_details_listview.setEnoughCount(notices.size());
            // A short page means there is nothing more. Example: with a page_size of 20 and 12
            // rows received, the load-more footer is hidden. A full page keeps the footer even if
            // the next page turns out empty.
            notice_details_listview.setShowMore(added >= NetRequst.getInstance().page_size);
            showEmpty();
        }
    };

    /** A mailbox row: id, type (1 text, 2 image link, 10 user card), content (JSON), created_at (unix seconds). */
    public FeedItem toFeedItem(LoadDataModel model) {
        FeedItem item = new FeedItem();
        item.setId(model.id);
        item.setContent(model.content);
        try {
            // A type that is not a number falls back to 1, the plain text row.
            item.setType(Integer.parseInt(model.type));
        } catch (NumberFormatException e) {
            item.setType(1);
        }
        try {
            // created_at is in unix seconds; the row's time (formatChatTime) takes milliseconds.
            item.setTime(Long.parseLong(model.created_at) * 1000);
        } catch (NumberFormatException e) {
            item.setTime(0);
        }
        // The row's read state is stored as its level.
        item.setLevel(model.read);
        return item;
    }

    public void showEmpty() {
        if (notices.isEmpty()) {
            no_data_liner.setVisibility(View.VISIBLE);
            // The image and text follow the network state at the moment this runs.
            if (StringUtils.isNetworkConnected(mContext)) {
                nodata_imgView.setImageResource(R.mipmap.cricle_no_data);
                nodataview_textview.setText(R.string.system_notice_empty);
            } else {
                nodata_imgView.setImageResource(R.mipmap.network_no);
                nodataview_textview.setText(R.string.no_network_tips);
            }
            nodataview_textview.setVisibility(View.VISIBLE);
        } else {
            no_data_liner.setVisibility(View.GONE);
        }
    }

    public void deleteSelected() {
        StringBuilder ids = new StringBuilder();
        // The keys of the selected items are notice ids, joined in iteration order, for example
        // "12,7".
        Iterator<String> it = adapter.getSelectedItems().keySet().iterator();
        while (it.hasNext()) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(it.next());
        }
        // With nothing selected, a toast is shown and no request is sent.
        if (ids.length() == 0) {
            ToastUtil.showBottom(mContext, getResources().getString(R.string.selected_item_null), 1);
            return;
        }
        deletingIds = ids.toString();
        showMbProgress(getResources().getString(R.string.pleau_wait_tip));
        // The reply arrives at handler as message 100.
        new PostRequst(handler).mailboxDelete(deletingIds);
    }

    /** Removes the deleted ids from the list once the server has confirmed. */
    public void removeDeleted() {
        // Each id removes every row that matches it, and ids not in the list are ignored. The
        // inner loop runs backwards so that a removal does not skip the following row.
        String[] ids = deletingIds.split(",");
        for (String id : ids) {
            for (int i = notices.size() - 1; i >= 0; i--) {
                if (String.valueOf(notices.get(i).getId()).equals(id)) {
                    notices.remove(i);
                }
            }
        }
        deletingIds = "";
        // Leaving edit mode also clears the adapter's selection, which still holds the deleted
        // ids.
        setEditMode(false);
        adapter.setItems(notices);
        showEmpty();
    }

    /** Marks an unread notice read on the server, as it is opened. */
    public void markRead(FeedItem item) {
        // Only notices in the unread tab are sent; notices in the read tab are already read.
        if (item != null && TYPE_UNREAD.equals(listType)) {
            new PostRequst(readHandler).mailboxRead(String.valueOf(item.getId()));
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler readHandler = new Handler();

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // arg1 1 is an HTTP reply; the body's status says whether the delete was done.
                    dissMbProgress();
                    String error = getResources().getString(R.string.public_network_fail);
                    // Any other arg1, or a body that fails to parse, keeps the generic
                    // network-failure text.
                    if (msg.arg1 == 1) {
                        try {
                            CommonConvert reply = new CommonConvert(new JsonObjectWrapper(String.valueOf(msg.obj)));
                            // Status 10000 removes the deleted rows, and the break skips the
                            // toast.
                            if (reply.getInt("status") == 10000) {
                                removeDeleted();
                                break;
                            }
                            // For any other status, the server's msg is shown instead.
                            error = reply.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    ToastUtil.showBottom(mContext, error, 1);
                    break;
                case MSG_LINK_DONE:
                    // A followed link or a closed popup may have marked notices read.
                    loadNotices(true);
                    break;
                default:
                    break;
            }
        }
    };

    public FeedItem itemAt(int position) {
        // An out-of-range position gives null, which markRead ignores.
        return position >= 0 && position < notices.size() ? notices.get(position) : null;
    }

    @Override
    public void onSelectAllChanged(int select) {
        // 1 means every row is selected; any other value clears the state.
        allSelected = select == 1;
        selectAll_imageView.setSelected(allSelected);
        selectAll_textView.setText(allSelected ? R.string.deselect_all : R.string.select_all);
    }

    @Override
    public void onCardClick(String card, SlideMenuAdapter.ViewHolder holder, int position) {
        FeedItem item = itemAt(position);
        // The notice is marked read before LinkHandler follows the card.
        markRead(item);
        linkHandler.handleUri(item, card);
    }

    @Override
    public void onCheckClick(int position) {
        FeedItem item = itemAt(position);
        if (item != null) {
            // Selects the row if it is unselected and deselects it otherwise.
            adapter.toggleSelection(item);
        }
    }

    @Override
    public void onLinkClick(String url, SlideMenuAdapter.ViewHolder holder, int position) {
        // In edit mode, tapping a link selects or deselects the row instead of opening it.
        if (editMode) {
            onCheckClick(position);
            return;
        }
        FeedItem item = itemAt(position);
        markRead(item);
        linkHandler.handleUri(item, url);
    }

    @Override
    public void onItemLongClick(int position, View view) {
        // A long press starts the edit mode with this notice selected.
        FeedItem item = itemAt(position);
        if (item == null) {
            return;
        }
        if (!editMode) {
            setEditMode(true);
        }
        // Toggles only when the row is not yet selected, so a long press never deselects.
        if (!adapter.isSelected(String.valueOf(item.getId()))) {
            adapter.toggleSelection(item);
        }
    }

    @Override
    public void onImageLinkClick(String json, SlideMenuAdapter.ViewHolder holder, int position) {
        if (editMode) {
            onCheckClick(position);
            return;
        }
        FeedItem item = itemAt(position);
        markRead(item);
        String link = "";
        try {
            // The image content is JSON with a "link" key. If parsing fails, link stays empty and
            // is still passed on.
            link = new CommonConvert(new JsonObjectWrapper(json)).getString("link");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        linkHandler.handleUri(item, link);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the back key through the back button, so edit mode is left before the screen
            // closes.
            public_left_back_btn.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void swipFinishResult() {
        // A swipe-close also goes through the back button; in edit mode it only leaves edit mode.
        public_left_back_btn.performClick();
    }
}
