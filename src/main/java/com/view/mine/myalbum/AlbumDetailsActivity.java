/*
 * Shows the photos of one album in a paged grid with pull-to-refresh, lets the user pick photos
 * into the shared SelectionStore list, and sends the picks to another user through ImClient.
 * deaultDataInit reads the intent extras and builds the adapter and callbacks. initContentView
 * then binds the views, starts the first page load, and lets refreshUi set the screen mode from
 * fromPage and style. The grid adapter reports picks and removals as selectHandler messages, which
 * update the shared selection list and the bottom bar. Sending either opens a GiftNumberDialog or
 * fetches the receiver's profile, whose callback checks sex and vip before sendPhotosToUser runs.
 */
package com.view.mine.myalbum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.dev.recycle.refushView.RefreshLayout;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.LoadDataModel;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.view.im.album.AlbumPreviewActivity;

import app.config.AppConfig;
import app.user.UserSession;
import album.picker.ImageItem;
import album.picker.SelectionStore;
import app.album.ui.AlbumAdapter;
import app.gift.dialog2.GiftNumberDialog;
import app.chat.ChatExtraBuilder;
import app.chat.ImClient;
import app.media.MediaItem2;
import app.ui.ToastUtil;
import app.common.util.StringUtils;
import app.widget.refresh.RefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RefreshLayout.Delegate so that the refresh layout, once initView sets this activity
 * as its delegate, calls onRefresh and onLoadMore.
 */
public class AlbumDetailsActivity extends BaseActivity implements RefreshLayout.Delegate {

    @BindView(R.id.text_title_content)
    public TextView text_title_content;
    @BindView(R.id.public_left_back_btn)
    public Button public_left_back_btn;
    @BindView(R.id.public_right_btn)
    public Button public_right_btn;

    /**
     * These views are looked up with findViewById in initView rather than bound by ButterKnife, so
     * they stay null until initView has run.
     */
    public TextView photoCountText;
    public LinearLayout containerLayout;
    public GridView gridView;

    public Button previewButton;
    public Button sendButton;
    public CheckBox originalCheckBox;

    /**
     * Created in deaultDataInit with selectHandler, so the grid's pick and removal events arrive
     * as selectHandler messages.
     */
    public AlbumAdapter adapter;

    /**
     * Only created when sending from the "myAlbum" page; the dialog is handed selectHandler.
     */
    public GiftNumberDialog uploader;
    /**
     * Read from the "fromPage" extra. "myAlbum", "chatting" and any other value each choose a
     * different starting mode in refreshUi and a different send path.
     */
    public String fromPage = "myAlbum";
    public String albumName = "";
    /**
     * Kept as a string and parsed with Integer.parseInt at each use. 0 means multi-pick with
     * preview and 1000 means single pick. A non-numeric extra would throw NumberFormatException at
     * the first parse.
     */
    public String style = "0";
    public String albumId = "";
    /**
     * Flipped by each click on originalCheckBox.
     */
    public boolean isOriginal;
    /**
     * True while the selection bar is shown and the adapter shows badges. refreshUi and
     * resetSelectMode set it from fromPage, and the right button toggles it.
     */
    public boolean isChatting = true;
    /**
     * Passed to both the adapter and the preview screen as the selection limit.
     */
    public int maxSelectCount = 9;

    /**
     * Receiver id stored by requestPersonInfo and copied into targetUserId when the profile
     * arrives.
     */
    public String pendingUserId = "";

    /**
     * Filled from the receiver's profile in sendPhotosToUser and passed to ChatExtraBuilder.
     */
    public String targetUserId;
    public String targetName;
    public String targetSex;
    public String targetAvatar;
    public String targetRole;
    public String targetAge;

    public NetRequstAjaxCallBack personInfoCallBack;

    public LinearLayout editBarLayout;

    /**
     * 1-based page number. It is advanced before each load-more request and moved back when that
     * request fails.
     */
    public int pageIndex = 1;
    public int pageSize = 40;

    /**
     * Set by loadPhotos. albumListener reads it to choose which indicator to end and whether to
     * replace or append the list.
     */
    public boolean isRefreshing;

    /**
     * Holds every page loaded so far. The same list is given to the adapter and, on item taps, to
     * SelectionStore.setAlbumImages.
     */
    public List<MediaItem2> photoList;
    public RefreshViewHolder refreshViewHolder = null;
    public NetRequstAjaxCallBack albumCallBack;
    @BindView(R.id.no_data_liner)
    public LinearLayout no_data_liner;
    @BindView(R.id.nodata_textView)
    public TextView nodata_textView;
    @BindView(R.id.nodata_imgView)
    public ImageView nodata_imgView;

    @BindView(R.id.bgarefreshlayout_projectlist)
    public RefreshLayout mBGARefreshLayout;
    /**
     * Handles each album page response. On success it ends the matching indicator, turns every
     * LoadDataModel into a MediaItem2, appends it, and updates the count text, the load-more
     * footer and the no-data view. On failure it ends the indicator and decides what to show from
     * the error payload.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack albumListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isOk, String message, Object t) {
            // Closes the progress dialog opened by initRefresh, which is shown for the first load.
            dissMbProgress();
            if (isOk) {
                if (isRefreshing) {
                    refreshHandler.sendEmptyMessage(0);
                } else {
                    refreshHandler.sendEmptyMessage(1);
                }
                // The payload is cast without a type check, so any other type throws
                // ClassCastException here.
                ArrayList<LoadDataModel> photoPeakLists = (ArrayList<LoadDataModel>) t;
                if (photoPeakLists != null) {
                    // Only a refresh empties the list, so load-more pages append. For example,
                    // page 1 gives 40 items, page 2 gives 12, and a refresh then restarts from the
                    // 40 of page 1.
                    if (isRefreshing && photoList.size() != 0) {
                        photoList.clear();
                    }
                    for (LoadDataModel photoPeakList : photoPeakLists) {
                        MediaItem2 mediaItem = new MediaItem2();
                        mediaItem.setOrder(0);
                        // Field mapping: image_name becomes title, image_count becomes subtitle
                        // and photo_album_id becomes thumbnail, exactly as written.
                        mediaItem.setTitle(photoPeakList.image_name);
                        mediaItem.setSubtitle(photoPeakList.image_count);
                        mediaItem.setPath(photoPeakList.path);
                        mediaItem.setId(photoPeakList.id);
                        mediaItem.setThumbnail(photoPeakList.photo_album_id);
                        photoList.add(mediaItem);
                    }
                    adapter.setShowBadge(isChatting);
                    adapter.setMediaItems(photoList);
                    photoCountText.setText("共" + photoList.size() + "张照片");
                    // Receives this page's size, not the total, so the footer reflects whether the
                    // last page was full.
                    setLoadMoreVisible(photoPeakLists.size());
                    // The edit button is hidden when the album is empty, since there is nothing to
                    // select.
                    if (photoList.size() == 0) {
                        public_right_btn.setVisibility(View.GONE);
                        no_data_liner.setVisibility(View.VISIBLE);
                    } else {
                        public_right_btn.setVisibility(View.VISIBLE);
                        no_data_liner.setVisibility(View.GONE);
                    }
                }
            } else {
                if (isRefreshing) {
                    refreshHandler.sendEmptyMessage(0);
                } else {
                    // Rolls back the increment done in loadPhotos so the next load-more asks for
                    // the same page again. For example, a failed request for page 3 leaves
                    // pageIndex at 2.
                    pageIndex--;
                    refreshHandler.sendEmptyMessage(1);
                }
                // A payload whose text equals 30007 shows the no-data view and the server message
                // even when photos are already listed.
                if (t.toString().equals(String.valueOf(30007))) {
                    no_data_liner.setVisibility(View.VISIBLE);
                    public_right_btn.setVisibility(View.GONE);
                    ToastUtil.showBottom(mContext, "" + message, Toast.LENGTH_LONG);
                } else if (photoList.size() == 0) {
                    no_data_liner.setVisibility(View.VISIBLE);
                    public_right_btn.setVisibility(View.GONE);
                } else {
                    no_data_liner.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * what 0 ends the pull-down refresh and what 1 ends load-more. Both the response listener and
     * the 10-second fallbacks in onRefresh and onLoadMore send these.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mBGARefreshLayout.endRefreshing();
                    break;
                case 1:
                    mBGARefreshLayout.endLoadingMore();
                    break;
            }
        }
    };

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.public_left_back_btn:
                    // Leaving through the back button returns "issuccess" = "0" in a fresh extra
                    // map with backHistory code 10017. The back key and swipe-to-close route here
                    // as well.
                    getExtraMap().clear();
                    extraMap.put("issuccess", "0");
                    backHistory(10017, true, false, extraMap);
                    break;

                // Toggles select mode. Leaving it clears the shared selection, so picks hidden
                // with the edit bar can't be previewed or sent later.
                case R.id.public_right_btn:
                    if (!isChatting) {
                        public_right_btn.setText(mContext.getResources().getString(R.string.cancel));
                        isChatting = true;
                        editBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        SelectionStore.getSelectedImages().clear();
                        public_right_btn.setText(mContext.getResources().getString(R.string.edit));
                        isChatting = false;
                        editBarLayout.setVisibility(View.GONE);
                    }
                    adapter.setShowBadge(isChatting);
                    refreshSelection();
                    break;

                // Preview needs at least one pick. baseType 1 here versus 0 for grid taps, and
                // request code 900 is matched in onActivityResult by result code.
                case R.id.previewButton:
                    if (SelectionStore.getSelectedImages().size() != 0) {
                        Intent intent = new Intent();
                        intent.putExtra("baseType", 1);
                        intent.putExtra("maxSelect", maxSelectCount);
                        if (isChatting) {
                            intent.putExtra("isOffBar", "true");
                        } else {
                            intent.putExtra("isOffBar", "false");
                        }
                        intent.putExtra("fromPage", fromPage);
                        intent.setClass(mContext, AlbumPreviewActivity.class);
                        startActivityForResult(intent, 900);
                        overridePendingTransition(R.anim.up, R.anim.i_right);
                    } else {
                        ToastUtil.showBottom(mContext, "请选择照片", Toast.LENGTH_SHORT);
                    }
                    break;

                // Flips the original-image flag, then redraws the bottom bar.
                case R.id.originalCheckBox:
                    if (isOriginal) {
                        isOriginal = false;
                    } else {
                        isOriginal = true;
                    }
                    updateButtons();
                    break;

                // Needs a network connection. From "myAlbum" the receiver is chosen in a
                // GiftNumberDialog; otherwise SelectionStore.getCurrentFolder() is used directly
                // as the receiver id for the profile request.
                case R.id.sendButton:
                    if (StringUtils.isNetworkConnected(mContext)) {
                        if (fromPage.equals("myAlbum")) {
                            uploader = new GiftNumberDialog(AlbumDetailsActivity.this, selectHandler);
                            uploader.show();
                            uploader.setMessage("" + SelectionStore.getCurrentFolder(), fromPage);
                        } else {
                            requestPersonInfo("" + SelectionStore.getCurrentFolder());
                        }
                    } else {
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.nonetworkalert), Toast.LENGTH_LONG);
                    }
                    break;
            }
        }

        @Override
        public void onFastClick(View v) {
        }
    };

    /**
     * Receives grid and dialog events. what 0 removes the path in obj, what 1 adds the pick with
     * arg1 as index and obj as title, and what 1002 carries a receiver id to send to.
     */
    @SuppressLint("ResourceAsColor")
    public Handler selectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String path = (String) msg.obj;
                    // Renumbering must run while the item is still in the list, because
                    // removeSelectedPhoto reads the removed item's status from it.
                    if (AppConfig.statusEnabled) {
                        removeSelectedPhoto(path);
                    }
                    // Removes only the first entry whose title matches.
                    int index = indexOfSelected(path);
                    if (index != -1) {
                        SelectionStore.getSelectedImages().remove(index);
                    }
                    adapter.setShowBadge(isChatting);
                    refreshSelection();
                    break;
                case 1:
                    // Style 0 appends to the selection; style 1000 clears it first so at most one
                    // photo stays picked.
                    if (Integer.parseInt(style) == 0) {
                        int id = msg.arg1;
                        String path1 = (String) msg.obj;
                        ImageItem imageItem = new ImageItem();
                        imageItem.setIndex(id);
                        imageItem.setTitle(path1);
                        if (AppConfig.statusEnabled) {
                            // Numbers picks in pick order. With statuses 1, 2 and 3 present, the
                            // new item gets 4.
                            imageItem.setStatus(getNextSelectIndex());
                        }
                        SelectionStore.getSelectedImages().add(imageItem);

                        previewButton.setTextColor(0xFF18B4ED);
                        sendButton.setTextColor(0xFF18B4ED);

                        // The label shows the running count, such as the send string followed by
                        // "(3)" for three picks.
                        sendButton.setText(mContext.getResources().getString(R.string.send) + "(" + SelectionStore.getSelectedImages().size() + ")");
                        sendButton.setAlpha(1f);
                        previewButton.setEnabled(true);
                        sendButton.setEnabled(true);
                        updateButtons();
                    } else if (Integer.parseInt(style) == 1000) {
                        // Clearing before adding means the previous single pick is replaced rather
                        // than kept.
                        SelectionStore.getSelectedImages().clear();
                        int id = msg.arg1;
                        String path1 = (String) msg.obj;
                        ImageItem imageItem = new ImageItem();
                        imageItem.setIndex(id);
                        imageItem.setTitle(path1);
                        if (AppConfig.statusEnabled) {
                            imageItem.setStatus(getNextSelectIndex());
                        }
                        SelectionStore.getSelectedImages().add(imageItem);

                        sendButton.setTextColor(0xFF18B4ED);
                        sendButton.setText(mContext.getResources().getString(R.string.send) + "(" + SelectionStore.getSelectedImages().size() + ")");
                        sendButton.setAlpha(1f);
                        sendButton.setEnabled(true);
                    }
                    break;
                case 1002:
                    // Stores the id and then fetches that user's profile; the send continues in
                    // personInfoListener.
                    pendingUserId = msg.obj.toString();
                    requestPersonInfo(pendingUserId);
                    break;
            }
        }
    };

    /**
     * Puts the screen back into the starting mode for "myAlbum" or "chatting" and clears the
     * shared selection. Any other fromPage leaves the state untouched.
     */
    public void resetSelectMode() {
        if (fromPage.equals("myAlbum")) {
            public_right_btn.setText(mContext.getResources().getString(R.string.edit));
            isChatting = false;
            editBarLayout.setVisibility(View.GONE);

            adapter.setShowBadge(isChatting);
            SelectionStore.getSelectedImages().clear();
            refreshSelection();
        } else if (fromPage.equals("chatting")) {
            isChatting = true;
            public_right_btn.setVisibility(View.GONE);
            editBarLayout.setVisibility(View.VISIBLE);

            adapter.setShowBadge(isChatting);
            SelectionStore.getSelectedImages().clear();
            refreshSelection();
        }
    }

    /**
     * Finds the order number of the first pick with this title, then closes the gap it leaves. The
     * caller removes the item itself afterwards.
     */
    public void removeSelectedPhoto(String title) {
        int size = SelectionStore.getSelectedImages().size();
        int _s = 0;
        for (int x = 0; x < size; x++) {
            ImageItem imgItem = SelectionStore.getSelectedImages().get(x);
            if (title.equals(imgItem.getTitle())) {
                _s = imgItem.getStatus();
                break;
            }
        }

        // A status of 0 means no match or an unnumbered pick, so there is nothing to renumber.
        if (_s == 0) {
            return;
        }

        // Shift down the order of every selection that came after the removed one
        for (int x = 0; x < size; x++) {
            if (SelectionStore.getSelectedImages().get(x).getStatus() > _s) {

                SelectionStore.getSelectedImages().get(x).setStatus(SelectionStore.getSelectedImages().get(x).getStatus() - 1);
            }
        }
    }

    /**
     * 底部选择器状态栏
     */
    public void updateButtons() {
        // With no picks, preview and send are disabled and dimmed and the labels drop the count.
        // Otherwise both are enabled and the count is appended, for example cartAdd followed by
        // "(1)" in style 1000.
        int count = SelectionStore.getSelectedImages().size();
        if (count == 0) {
            previewButton.setTextColor(ContextCompat.getColor(mContext, R.color.gray_50));
            sendButton.setTextColor(0x5FFFFFFF);
            originalCheckBox.setTextColor(0x5FFF0000);

            previewButton.setEnabled(false);
            sendButton.setEnabled(false);
            sendButton.setAlpha(0.5f);
            if (Integer.parseInt(style) == 0) {
                sendButton.setText(mContext.getResources().getString(R.string.send));
            } else if (Integer.parseInt(style) == 1000) {
                sendButton.setText(mContext.getResources().getString(R.string.cartAdd));
            }
            originalCheckBox.setText("原图");

        } else {
            previewButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            sendButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorEB));
            originalCheckBox.setTextColor(ContextCompat.getColor(mContext, R.color.colorEB));
            if (Integer.parseInt(style) == 0) {

                sendButton.setText(mContext.getResources().getString(R.string.send) + "(" + count + ")");

            } else if (Integer.parseInt(style) == 1000) {
                sendButton.setText(mContext.getResources().getString(R.string.cartAdd) + "(" + count + ")");
            }
            sendButton.setAlpha(1f);
            previewButton.setEnabled(true);
            sendButton.setEnabled(true);
        }
    }

    /**
     * Only delegates to refreshUi.
     */
    public void updateLayout() {
        refreshUi();
    }

    /**
     * Picks the placeholder image and text from the network state at call time. initView calls it
     * once, so later connectivity changes do not update it.
     */
    public void updateNoDataView() {
        no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.colorEB));
        if (StringUtils.isNetworkConnected(mContext)) {
            nodata_imgView.setImageResource(R.drawable.icon_no_data);
            nodata_textView.setText(mContext.getResources().getString(R.string.nodata_text));
        } else {
            nodata_imgView.setImageResource(R.drawable.icon_nonetwork);
            nodata_textView.setText(mContext.getResources().getString(R.string.nonetwork_text));
        }
    }

    /**
     * Returns the highest status plus one, so an empty selection gives 1 and statuses 1 and 4 give
     * 5. Gaps are not filled.
     */
    public int getNextSelectIndex() {
        int count = 0;
        int size = SelectionStore.getSelectedImages().size();
        for (int i = 0; i < size; i++) {
            int _id = SelectionStore.getSelectedImages().get(i).getStatus();
            if (_id > count) {
                count = _id;
            }
        }

        return count + 1;
    }

    /**
     * Linear search by title that returns -1 when nothing matches. The title argument must not be
     * null, since equals is called on it.
     */
    public int indexOfSelected(String title) {
        int size = SelectionStore.getSelectedImages().size();
        for (int i = 0; i < size; i++) {
            if (title.equals(SelectionStore.getSelectedImages().get(i).getTitle())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Sets isRefreshing and pageIndex before asking, because albumListener reads both when the
     * response arrives. A refresh resets to page 1.
     */
    public void loadPhotos(boolean isRefresh) {
        isRefreshing = isRefresh;
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        // The request is sent only when the refresh layout reports it is ready to load.
        if (mBGARefreshLayout.isReadyToLoad()) {

            // loadCallback from albumCallBack routes the response to albumListener.
            app.netRequst.photoAlbumImages(albumId, String.valueOf(pageIndex), String.valueOf(pageSize), albumCallBack.loadCallback);
        }
    }

    /**
     * Copies the receiver's profile, sets the chat target and peer info, then sends the current
     * picks with the given vip status. An empty langId falls back to "130".
     */
    public void sendPhotosToUser(PublicJsonObjList user, int vipstatus) {
        try {
            String langId = "";
            targetUserId = pendingUserId;
            targetName = user.name;
            targetSex = user.sex;
            targetAvatar = user.avatar;
            targetRole = user.role;
            targetAge = user.age;
            langId = user.langId;
            if (StringUtils.isEmpty(langId)) {
                langId = "130";
            }

            ImClient.getImClient().setChatTarget(targetUserId);
            ChatExtraBuilder.getInstance().setPeerInfo(targetUserId, targetName, targetAvatar, targetSex, targetAge, targetRole, langId);

            ImClient.getImClient().sendPhotos(SelectionStore.getSelectedImages(), vipstatus, fromPage);

            // Outside "myAlbum", the album screens are closed after sending; inside it, the screen
            // returns to browse mode and shows a success toast.
            if (!fromPage.equals("myAlbum")) {
                removeActivity(AlbumDetailsActivity.class);
                removeActivity(MyAlbumActivity.class);
                removeActivity(MyAlbumSearchActivity.class);
            } else {
                resetSelectMode();
                ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.sendsucess), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.send_error), Toast.LENGTH_LONG);
        }
    }

    /**
     * Configures the bottom bar by style and the starting mode by fromPage, then pushes title,
     * mode, limit, list and selection into the adapter before attaching it to the grid.
     */
    public void refreshUi() {
        if (Integer.parseInt(style) == 0) {
            previewButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            sendButton.setText(mContext.getResources().getString(R.string.send));
            sendButton.setAlpha(0.5f);
        } else if (Integer.parseInt(style) == 1000) {
            previewButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            sendButton.setText(mContext.getResources().getString(R.string.send));
            sendButton.setAlpha(0.5f);
        }

        // "myAlbum" starts in browse mode behind an edit button, "chatting" stays in select mode
        // with the right button and checkboxes hidden, and any other page starts selecting with a
        // cancel button.
        if (fromPage.equals("myAlbum")) {
            public_right_btn.setText(mContext.getResources().getString(R.string.edit));
            isChatting = false;
            editBarLayout.setVisibility(View.GONE);
            adapter.setCheckboxHidden(false);
        } else if (fromPage.equals("chatting")) {
            isChatting = true;
            public_right_btn.setVisibility(View.GONE);
            editBarLayout.setVisibility(View.VISIBLE);
            adapter.setCheckboxHidden(true);
        } else {
            public_right_btn.setText(mContext.getResources().getString(R.string.cancel));
            isChatting = true;
            editBarLayout.setVisibility(View.VISIBLE);
            adapter.setCheckboxHidden(false);
        }

        text_title_content.setText(albumName);

        adapter.setShowBadge(isChatting);
        adapter.setMode(Integer.parseInt(style));
        adapter.setMaxSelect(maxSelectCount);

        photoCountText.setText("共" + photoList.size() + "张照片");
        adapter.setMediaItems(photoList);
        adapter.setSelectedImages(SelectionStore.getSelectedImages());

        gridView.setAdapter(adapter);
    }


    /**
     * Shows a progress dialog and loads page 1; albumListener closes the dialog when the response
     * comes.
     */
    public final void initRefresh() {
        refreshViewHolder = new RefreshViewHolder(mContext, true, true);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingText(mContext.getResources().getString(R.string.load_loading));
        showMbProgress(mContext.getResources().getString(R.string.data_pending));
        loadPhotos(true);
    }

    /**
     * Shows the load-more footer when a page is at least pageSize - 1 long. With 40, a page of 39
     * or 40 shows it, while 38 or 0 hides it.
     */
    public void setLoadMoreVisible(int resultCount) {
        if (resultCount != 0 && resultCount >= pageSize - 1) {
            mBGARefreshLayout.setIsShowLoadingMoreView(true);
        } else {
            mBGARefreshLayout.setIsShowLoadingMoreView(false);
        }
    }

    /**
     * Resyncs the adapter with the shared selection list and redraws the bottom bar.
     */
    public void refreshSelection() {
        adapter.setSelectedImages(SelectionStore.getSelectedImages());
        updateButtons();
    }

    /**
     * Builds a new callback for each request so the response reaches personInfoListener.
     */
    public void requestPersonInfo(String toUserId) {
        pendingUserId = toUserId;
        personInfoCallBack = new NetRequstAjaxCallBack(mContext);
        personInfoCallBack.setOnNetRequstAjaxCallBack(personInfoListener);
        app.netRequst.personInfoRequst(UserSession.getInstance().getUserId(), toUserId, personInfoCallBack.dataCallback);
    }

    /**
     * Refuses to send when the receiver's sex equals the current account's sex. Otherwise it sends
     * with vipstatus 1 when the receiver's vip field is "2", and 0 in every other case.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack personInfoListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean isOk, String message, Object t) {
            if (isOk) {
                PublicJsonObjList user = (PublicJsonObjList) t;
                if (user != null) {
                    if (user.sex.equals(acc.getSex())) {
                        ToastUtil.showBottom(mContext, "亲爱的女士，图片只能发送给异性哦！", Toast.LENGTH_LONG);
                    } else {
                        if (user.vip.equals("2")) {
                            sendPhotosToUser(user, 1);
                        } else {
                            sendPhotosToUser(user, 0);
                        }
                    }
                }
            } else {
                ToastUtil.showBottom(mContext, "" + message, Toast.LENGTH_LONG);
            }
        }
    };

    /**
     * Reads the extras with defaults and creates the list, adapter and album callback. refreshUi
     * and albumListener use these, so they must exist before initContentView runs.
     */
    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        fromPage = getStringExtra("fromPage", "myAlbum");
        style = getStringExtra("style", "0");
        albumName = getStringExtra("albumName", "相册");
        albumId = getStringExtra("album_id", "0");
        photoList = new ArrayList<>();
        adapter = new AlbumAdapter(mContext, selectHandler);
        albumCallBack = new NetRequstAjaxCallBack(mContext);
        albumCallBack.setOnNetRequstAjaxCallBack(albumListener);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // The layout must be set before ButterKnife.bind. initView must run before updateLayout
        // because refreshUi uses the views that initView looks up.
        setContentView(R.layout.albumdetailsactivity);
        LinearLayout TopblueLiner = (LinearLayout) findViewById(R.id.TopblueLiner);
        cqNav.accTopViewsetStatusStyleResource(TopblueLiner, R.drawable.colorBlueSkyNine);
        cqNav.setStatusBarFullTransparent();
        cqNav.setFitSystemWindow(false);
        getSwipeBackLayout().setSwipeEnabled(true, 0);
        setSoftInputMode();
        ButterKnife.bind(this);
        initView();
        updateLayout();
    }

    /**
     * Taps only open the preview in style 0. The whole loaded list goes to SelectionStore, and the
     * preview starts at the tapped position with baseType 0.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            if (Integer.parseInt(style) != 0) {
                return;
            }

            // An empty list shows the "select a photo" toast instead of opening the preview.
            if (photoList != null && photoList.size() != 0) {
                SelectionStore.setAlbumImages(photoList);

                Intent intent = new Intent();
                intent.putExtra("baseType", 0);
                intent.putExtra("maxSelect", maxSelectCount);
                intent.putExtra("position", position);
                if (isChatting) {
                    intent.putExtra("isOffBar", "true");
                } else {
                    intent.putExtra("isOffBar", "false");
                }
                intent.putExtra("fromPage", fromPage);
                intent.setClass(mContext, AlbumPreviewActivity.class);
                startActivityForResult(intent, 900);
                overridePendingTransition(R.anim.up, R.anim.i_right);
            } else {
                ToastUtil.showBottom(mContext, "请选择照片", Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Looks up the views that are not bound, wires all click listeners and the refresh delegate,
     * then starts the first load and sets the no-data placeholder.
     */
    public void initView() {
        text_title_content.setText(albumName);
        text_title_content.setVisibility(View.VISIBLE);

        public_right_btn.setVisibility(View.VISIBLE);
        public_left_back_btn.setOnClickListener(clickListener);
        public_right_btn.setOnClickListener(clickListener);

        photoCountText = (TextView) findViewById(R.id.photoCountText);
        TextView possessionText = (TextView) findViewById(R.id.possessionText);

        containerLayout = (LinearLayout) findViewById(R.id.containerLayout);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(itemClickListener);
        containerLayout.setVisibility(View.VISIBLE);

        editBarLayout = (LinearLayout) findViewById(R.id.editBarLayout);
        previewButton = (Button) findViewById(R.id.previewButton);
        sendButton = (Button) findViewById(R.id.sendButton);
        originalCheckBox = (CheckBox) findViewById(R.id.originalCheckBox);

        previewButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        originalCheckBox.setOnClickListener(clickListener);
        mBGARefreshLayout.setDelegate(this);

        initRefresh();
        updateNoDataView();
    }

    /**
     * A null data intent is ignored. Result code 0 (the value of Activity.RESULT_CANCELED) resets
     * select mode, and 900 restores the bars for the current mode and resyncs the selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        switch (resultCode) {
            case 0:
                resetSelectMode();
                break;
            case 900:
                if (fromPage.equals("myAlbum")) {
                    if (isChatting) {
                        public_right_btn.setVisibility(View.VISIBLE);
                        editBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        public_right_btn.setVisibility(View.VISIBLE);
                        editBarLayout.setVisibility(View.GONE);
                    }
                } else if (fromPage.equals("chatting")) {
                    public_right_btn.setVisibility(View.GONE);
                    editBarLayout.setVisibility(View.VISIBLE);
                }
                adapter.setShowBadge(isChatting);
                refreshSelection();
                // When the preview leaves SelectionStore in multiMode, the send branch runs as if
                // the user had tapped send.
                if (sendButton != null && SelectionStore.multiMode) {
                    sendButton.performClick();
                }
                break;
        }
    }

    /**
     * The selection list is shared, so it is cleared here so that the next album screen starts
     * with no picks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SelectionStore.getSelectedImages().clear();
    }

    /**
     * The back key goes through the back button so it returns the same result extras; other keys
     * keep default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                public_left_back_btn.performClick();
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * When online, reloads page 1 and schedules a forced end of the refresh after 10000 ms in case
     * no response ends it. When offline, it ends at once with a toast.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshViewHolder.setLoadingText(mContext.getResources().getString(R.string.load_loading));
        refreshViewHolder.startRefreshing();
        if (StringUtils.isNetworkConnected(mContext)) {
            refreshLayout.setIsShowLoadingMoreView(true);

            loadPhotos(true);
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(0);
                    refreshHandler.removeCallbacks(this);
                }
            }, 10000);
        } else {

            ToastUtil.showBottom(mContext, mContext.getString(R.string.nonetworkalert), Toast.LENGTH_LONG);
            refreshHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Same pattern as onRefresh for the next page, ending the load-more indicator instead;
     * returning true tells the layout that loading has begun.
     */
    @Override
    public boolean onLoadMore(RefreshLayout refreshLayout) {
        refreshViewHolder.setLoadingText(mContext.getResources().getString(R.string.load_loading_more));
        refreshViewHolder.startLoadingMore();
        if (StringUtils.isNetworkConnected(mContext)) {
            loadPhotos(false);
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(1);
                    refreshHandler.removeCallbacks(this);
                }
            }, 10000);
        } else {

            ToastUtil.showBottom(mContext, mContext.getString(R.string.nonetworkalert), Toast.LENGTH_LONG);
            refreshHandler.sendEmptyMessage(1);
        }
        return true;
    }

    /**
     * Swipe-to-close also goes through the back button so it returns the same result extras.
     */
    @Override
    public void swipFinishResult() {
        super.swipFinishResult();
        public_left_back_btn.performClick();
    }
}
