/*
 * Full-screen photo preview that pages through either the album images or the current selection,
 * lets the user pick and order photos, and can send the picked photos to a chat peer.
 * deaultDataInit reads the intent extras, initContentView binds the views through viewInit and
 * then builds the pages in initPager. A page change is posted as message 80 to
 * SuperBaseActivity.handler and comes back through handler(), which calls showPhoto to refresh the
 * check state, order badge, page counter and thumbnail strip. All selection state lives in the
 * static SelectionStore lists, which the strip adapter shares directly. Confirming either returns
 * with the selection left in the store or fetches the peer's profile and sends the images through
 * ImClient.
 */
package com.view.im.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.SuperBaseActivity;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.toolkit.toolkit.img.zoomview.ZoomableImageView;
import com.view.mine.myalbum.AlbumDetailsActivity;
import com.view.mine.myalbum.MyAlbumActivity;
import com.view.mine.myalbum.MyAlbumSearchActivity;

import app.media.MediaItem2;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.config.AppConfig;
import app.user.UserSession;
import album.picker.ImageItem;
import album.picker.PreviewHolder;
import album.picker.SelectionStore;
import app.gift.dialog2.GiftNumberDialog;
import app.chat.ChatExtraBuilder;
import app.chat.ImClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseActivity, whose lifecycle hooks deaultDataInit, initContentView and handler(Message)
 * are overridden here; mContext, cqNav, acc and app come from the base class.
 */
public class AlbumPreviewActivity extends BaseActivity {

    /**
     * Source of the pages: 0 shows localPhotos keyed by path, 1 shows selectedPhotos keyed by
     * title; showPhoto and instantiateItem use the same test.
     */
    public int baseType = 0;
    public int initialPosition;
    /**
     * Cap on SelectionStore's size when adding a photo; the intent default is 6, and single-select
     * mode raises 0 to 1 so one photo can still be picked.
     */
    public int maxSelect = 0;
    public int currentPosition;
    public int selectMode;
    /**
     * True while currentPhotoId is in SelectionStore; showPhoto recomputes it on every page change
     * and the check/badge click flips it.
     */
    public boolean selected;
    /**
     * Path or title of the shown page, compared against ImageItem titles for every selection
     * lookup.
     */
    public String currentPhotoId;
    /**
     * These four flags hold the strings "true"/"false" (or a page name for fromPage) and are
     * tested with equals, not parsed as booleans.
     */
    public String canSwipe;
    public String isOffBar;
    public String isSystemAlbum;
    public String fromPage;
    /**
     * Number of pages built by initPager; used as the denominator of the "n/total" counter.
     */
    public int pageCount = 0;

    public Button backButton;
    public Button confirmButton;
    public TextView pageIndicator;
    public CheckBox checkBox;
    public TextView badgeText;
    public LinearLayout topLayout;
    public LinearLayout bottomBar;
    public View bottomDivider;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public PhotoGridAdapter adapter;
    public RelativeLayout contentLayout;

    public MbGestureView gestureView;
    public MbViewPager viewPager;
    public PhotoPagerAdapter pagerAdapter;
    public List<View> pageViews;
    public LayoutInflater inflater;
    /**
     * Copy of SelectionStore's album images, filled only when baseType is 0.
     */
    public List<MediaItem2> localPhotos;
    /**
     * Copy of the selection taken when the screen opens with baseType 1, so the pages stay fixed
     * while photos are deselected.
     */
    public List<ImageItem> selectedPhotos;

    /**
     * Asked by the gesture view whether to take the touch stream; it answers true only when the
     * current page's ZoomableImageView is at scale exactly 1, so a zoomed image is left alone.
     */
    public MbGestureView.GestureListener gestureListener = new MbGestureView.GestureListener() {
        @Override
        public boolean shouldIntercept() {
            // On API level 26 it never intercepts, whatever the zoom.
            if (Build.VERSION.SDK_INT==26){
                return false;
            }
            // currentView is recorded by PhotoPagerAdapter.setPrimaryItem.
            View curentView = pagerAdapter.getCurrentView();
               ZoomableImageView imageView =  (ZoomableImageView)curentView.findViewById(R.id.preview_pager_image_view);
               float scale = imageView.getScale();
               return scale ==1;
        }
    };

    /**
     * Drives swipe-to-dismiss: the content fades as the swipe grows, a cancelled swipe restores
     * it, and a finished swipe exits the same way as the back button.
     */
    public MbGestureView.SwipeListener swipeListener = new MbGestureView.SwipeListener() {
        @Override
        public void onSwipeCancel() {
            LogUtil.debug("111========overSwipe=========", "=================");
            topLayout.setVisibility(View.VISIBLE);
            contentLayout.setAlpha(1);
        }

        @Override
        public void onSwipeMove(float swipeOffset) {
            // The top bar is hidden while swiping and is shown again only by onSwipeCancel.
            topLayout.setVisibility(View.GONE);
            // Alpha falls linearly over 500 units of offset and is clamped to 0.3..1; offset 200
            // gives 0.6, offset 400 gives 0.2 which is raised to 0.3, and offset -100 gives 1.2
            // which is lowered to 1.
            float alpha = 1 - (swipeOffset / 500);
            LogUtil.debug("111========onSwiping=========", alpha + "=================" + swipeOffset);
            if (alpha < 0.3) {
                alpha = 0.3f;
            }
            if (alpha > 1) {
                alpha = 1;
            }
            contentLayout.setAlpha(alpha);
        }

        @Override
        public void onSwipeFinish() {
            // Reuses the cancel button's click so a swipe exit also clears multiMode and plays the
            // same exit animation.
            backButton.performClick();
        }
    };

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The new position is sent as message 80 on the shared SuperBaseActivity.handler; this
            // activity's handler(Message) picks it up and calls showPhoto.
            Message ms = Message.obtain();
            ms.arg1 = position;
            ms.what = 80;
            SuperBaseActivity.handler.sendMessage(ms);
            // Scrolls the thumbnail strip to the same index as the page; the strip lists selected
            // photos, so with baseType 0 the two indexes need not refer to the same photo.
            if (recyclerView != null) {
                recyclerView.scrollToPosition(position);
            }
        }
    };

    /**
     * Title of the photo last tapped in the thumbnail strip, delivered by message 18.
     */
    public String pendingPhotoId = "";

    @Override
    public void handler(Message message) {
        super.handler(message);
        switch (message.what) {
            // Page change from pageChangeListener: arg1 holds the new position.
            case 80:
                currentPosition = message.arg1;
                showPhoto(currentPosition, baseType);
                break;
            // Thumbnail tap from PhotoGridAdapter: obj is the tapped photo's title, which is
            // highlighted in the strip and then looked up among the pages so the pager jumps to
            // it.
            case 18:
                pendingPhotoId = message.obj.toString();
                int pos18 = indexOfSelected(pendingPhotoId);
                adapter.setHighlightPosition(pos18);
                scrollToPhoto(pendingPhotoId);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returning screen without result data is ignored, even if it was cancelled.
        if(data==null){
            return;
        }
        // resultCode 0 is Activity.RESULT_CANCELED; in that case the whole selection is discarded
        // and the badge and bottom bar reset to the empty state.
        if(resultCode==0){
            SelectionStore.getSelectedImages().clear();
            badgeText.setBackgroundResource(R.drawable.icon_sel_no);
            badgeText.setText("");
            refreshBottomBar();
        }
    }

    /**
     * Handles the cancel, confirm, check box and badge views; viewInit attaches this one listener
     * to all four.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // Leaving without confirming clears SelectionStore.multiMode; the back key and a
                // finished swipe also come here.
                case R.id.btn_cancel:
                    setAminStyle(1);
                    SelectionStore.multiMode = false;
                    backHistory(900, true, true, extraMap);
                    break;
                // Confirming needs a network connection; without one only a toast appears.
                case R.id.btn_ok:
                    if (StringUtils.isNetworkAvailable(mContext)) {
                        // From "myAlbum" or "chatting" the photos are sent right away; from any
                        // other page the screen closes with multiMode set and the selection left
                        // in SelectionStore.
                        if (fromPage.equals("myAlbum") || fromPage.equals("chatting")) {
                            submitSelection();
                        } else {
                            SelectionStore.multiMode = true;
                            setAminStyle(1);
                            backHistory(900, true, true, extraMap);
                        }
                    } else {
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.intenet_conect_error), 1);
                    }
                    break;
                // The check box and the badge both toggle the current photo's selection.
                case R.id.check:
                case R.id.badge:
                    selectMode = 1;
                    SelectionStore.singleMode = true;
                    if (selected) {
                        // The index is found before any change, because removeSelectedPhoto only
                        // renumbers and leaves the item in the list.
                        int index = indexOfSelected(currentPhotoId);
                        // Renumbering must run while the item is still in SelectionStore, since
                        // removeSelectedPhoto reads its order number from there.
                        if (AppConfig.showSelectOrder) {
                            removeSelectedPhoto(currentPhotoId);
                        }
                        if (index != -1) {
                            SelectionStore.getSelectedImages().remove(index);
                        }
                        selected = false;
                        checkBox.setChecked(false);
                        badgeText.setBackgroundResource(R.drawable.icon_sel_no);
                        badgeText.setText("");
                    } else {
                        // Single-select drops any earlier pick before adding, so the new photo
                        // replaces it.
                        if (AppConfig.singleSelect) {
                            List<ImageItem> selectedImages = SelectionStore.getSelectedImages();
                            selectedImages.clear();
                            if (maxSelect == 0) {
                                maxSelect = 1;
                            }
                        }
                        // Adding is allowed only below the cap; with maxSelect 6 and six photos
                        // chosen, the else branch shows the limit toast instead.
                        if (SelectionStore.getSelectedImages().size() < maxSelect) {
                            selected = true;

                            // The new entry stores the page position as index and the photo's path
                            // or title as title, which all later lookups match on.
                            ImageItem imageItem = new ImageItem();
                            imageItem.setIndex(currentPosition);
                            imageItem.setTitle(currentPhotoId);
                            // With ordering shown, the order number is one more than the highest
                            // existing number.
                            if (AppConfig.showSelectOrder) {
                                int i = getNextSelectNumber();
                                imageItem.setStatus(i);
                            }
                            SelectionStore.getSelectedImages().add(imageItem);

                            checkBox.setChecked(true);
                            int index = indexOfSelected(currentPhotoId);
                            adapter.setHighlightPosition(index);
                            int number = getSelectNumber(currentPhotoId);
                            badgeText.setText("" + number);
                            badgeText.setBackgroundResource(R.drawable.icon_sel_yes);
                        } else {
                            // The limit message has its first "xxx" replaced by the cap, so with
                            // maxSelect 6 it shows 6.
                            String sets = mContext.getString(R.string.max_num_photo).replaceFirst("xxx", String.valueOf(maxSelect));
                            ToastUtil.showBottom(mContext, sets, 1);
                            checkBox.setChecked(false);
                            badgeText.setBackgroundResource(R.drawable.icon_sel_no);
                            badgeText.setText("");
                        }
                    }
                    // Runs after either branch so the confirm count and the strip match the new
                    // selection.
                    refreshBottomBar();
                    break;
            }
        }
    };

    /**
     * Closes the gap in the order numbers left by removing photoId; it renumbers only and leaves
     * removing the item to the caller.
     */
    public void removeSelectedPhoto(String photoId) {
        int total = SelectionStore.getSelectedImages().size();
        int status = 0;
        for (int i = 0; i < total; i++) {
            ImageItem item = SelectionStore.getSelectedImages().get(i);
            if (photoId.equals(item.getTitle())) {
                status = item.getStatus();
                break;
            }
        }
        // Status 0 means the photo was not found or has no order number, so nothing is shifted.
        if (status == 0) {
            return;
        }
        // shift the order numbers of the items selected after the removed one
        for (int i = 0; i < total; i++) {
            int s = SelectionStore.getSelectedImages().get(i).getStatus();
            if (s > status) {
                SelectionStore.getSelectedImages().get(i).setStatus(s - 1);
            }
        }
    }

    /**
     * Moves the pager to the page whose path (baseType 0) or title (baseType 1) equals photoId.
     */
    public void scrollToPhoto(String photoId) {
        int index = -1;
        switch (baseType) {
            case 0:
                int t = localPhotos.size();
                for (int i = 0; i < t; i++) {
                    String path = localPhotos.get(i).getPath();
                    if (photoId.equals(path)) {
                        index = i;
                        break;
                    }
                }
                // When nothing matches, index stays -1, and ViewPager clamps a negative item to
                // the first page.
                viewPager.setCurrentItem(index);
                break;
            case 1:
                t = selectedPhotos.size();
                for (int i = 0; i < t; i++) {
                    ImageItem item = selectedPhotos.get(i);
                    String title = item.getTitle();
                    if (photoId.equals(title)) {
                        index = i;
                        break;
                    }
                }
                viewPager.setCurrentItem(index);
                break;
            default:
                viewPager.setCurrentItem(index);
                break;
        }
    }

    /**
     * Syncs the bottom bar with SelectionStore: with 3 photos the strip is shown and the confirm
     * button is enabled and reads the finish text followed by "(3)"; with none the strip is hidden
     * and the button is disabled and dimmed to half alpha.
     */
    public void refreshBottomBar() {
        int total = SelectionStore.getSelectedImages().size();
        if (total != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(true);
            String text = mContext.getResources().getString(
                    R.string.finish);
            confirmButton.setText(text + "(" + total + ")");
            confirmButton.setAlpha(1);
            confirmButton.setTextColor(ContextCompat.getColor(mContext, R.color.white_nav));
        } else {
            recyclerView.setVisibility(View.GONE);
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.5f);
            confirmButton.setText(mContext.getResources().getString(R.string.finish));
            confirmButton.setTextColor(0x5fffffff);
        }
        // The strip is bound to the live SelectionStore list, so strip positions equal
        // indexOfSelected results.
        adapter.setData(SelectionStore.getSelectedImages());
    }

    /**
     * Builds one page view per photo and sets the selection controls and colours from isOffBar and
     * isSystemAlbum; viewInit must have run first because adapter, recyclerView and viewPager are
     * used here.
     */
    public void initPager() {
        pagerAdapter = new PhotoPagerAdapter(mContext);
        pageViews = new ArrayList<View>();

        switch (baseType) {
            // Album mode: selectedPhotos is still null at this point, so setData swaps in an empty
            // list until refreshBottomBar binds the store.
            case 0:
                localPhotos = new ArrayList<>();
                localPhotos.addAll(SelectionStore.getAlbumImages());
                pageCount = localPhotos.size();
                adapter.setData(selectedPhotos);
                recyclerView.setAdapter(adapter);
                break;
            // Selection mode copies the store so that deselecting a photo does not remove its
            // page.
            case 1:
                selectedPhotos = new ArrayList<>();
                selectedPhotos.addAll(SelectionStore.getSelectedImages());
                pageCount = selectedPhotos.size();
                adapter.setData(selectedPhotos);
                recyclerView.setAdapter(adapter);
                break;
        }
        // Every page view is inflated up front; PhotoPagerAdapter returns these views as they are
        // and never creates new ones.
        for (int i = 0; i < pageCount; i++) {
            View view = inflater.inflate(R.layout.simple_page, null);
            pageViews.add(view);
        }
        // Fills the check state and counter for page 0 before the adapter exists; if
        // initialPosition is not 0, setCurrentItem fires onPageSelected and message 80 shows that
        // page instead.
        showPhoto(0, baseType);
        pagerAdapter.setViewadata(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialPosition);

        // "false" makes the screen view-only: confirm, check box, badge and strip are all hidden.
        if (isOffBar.equals("false")) {
            confirmButton.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            badgeText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if (isSystemAlbum.equals("false")) {
                cqNav.accTopViewsetStatusStyleResource(topLayout, R.color.transparent_60);
            } else {
                cqNav.accTopViewsetStatusStyleResource(topLayout,R.color.transparent_40);
            }
        } else {
            // In selection mode the badge is the toggle, while the check box stays hidden.
            confirmButton.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            badgeText.setVisibility(View.VISIBLE);
            // The strip is shown only when something is already selected.
            if(SelectionStore.getSelectedImages().size()==0){
                recyclerView.setVisibility(View.GONE);
            }else{
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (isSystemAlbum.equals("false")) {
                cqNav.accTopViewsetStatusStyleResource(topLayout, R.color.transparent_60);
                bottomBar.setBackgroundColor(getResources().getColor(R.color.white_nav));
                bottomDivider.setBackgroundColor(getResources().getColor(R.color.Grey_300));
            } else {
                cqNav.accTopViewsetStatusStyleResource(topLayout, R.color.transparent_50);
                bottomBar.setBackgroundColor(Color.parseColor("#232323"));
                bottomDivider.setBackgroundColor(Color.parseColor("#5F5F5F"));
            }
        }

    }

    /**
     * Returns the highest order number plus one: numbers 1 and 3 give 4, and an empty selection
     * gives 1.
     */
    public int getNextSelectNumber() {
        int total = SelectionStore.getSelectedImages().size();
        int num = 0;
        for (int i = 0; i < total; i++) {
            ImageItem item = SelectionStore.getSelectedImages().get(i);
            int status = item.getStatus();
            if (status > num) {
                num = status;
            }
        }
        num++;
        return num;
    }


    /**
     * Returns the order number (status) of the selected photo with this title, or -1 when it is
     * not selected; showPhoto treats -1 as "not selected".
     */
    public int getSelectNumber(String photoId) {
        int ret_soc = -1;
        List<ImageItem> selectedImages = SelectionStore
                .getSelectedImages();
        for (ImageItem item : selectedImages) {
            if (item.getTitle().equals(photoId)) {
                ret_soc = item.getStatus();
                break;
            }
        }
        return ret_soc;
    }

    /**
     * Returns the photo's index in SelectionStore, or -1 when absent; because the strip shares
     * that list, the index is also its thumbnail position.
     */
    public int indexOfSelected(String photoId) {
        int ret_soc = -1;
        int total = SelectionStore.getSelectedImages().size();
        for (int i = 0; i < total; i++) {
            ImageItem item = SelectionStore.getSelectedImages().get(i);
            if (photoId.equals(item.getTitle())) {
                ret_soc = i;
                break;
            }
        }
        return ret_soc;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String requestUserId = "";
    /**
     * mainHandler is given to GiftNumberDialog in submitSelection and also posts the delayed close
     * in sendPhotoToUser; a 1002 message with a user id in obj starts the profile request for that
     * user.
     */
    public Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    requestUserId = msg.obj.toString();
                    requestUserInfo(requestUserId);
                    break;
            }
        }
    };

    /**
     * These fields hold the recipient's profile, filled in sendPhotoToUser just before sending.
     */
    public String targetUserId;
    public String targetName;
    public String targetSex;
    public String targetAvatar;
    public String targetRole;
    public String targetAge;

    public NetRequstAjaxCallBack requestCallBack;
    /**
     * Receives the profile requested by requestUserInfo and decides whether and how to send.
     */
    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallBack = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean result, String errorMsg, Object data) {
            if (result) {
                PublicJsonObjList publicJsonObjList = (PublicJsonObjList) data;
                if (publicJsonObjList != null) {
                    // A recipient of the same sex as the current account is refused with a toast
                    // and nothing is sent.
                    if (publicJsonObjList.sex.equals(acc.getSex())) {
                        ToastUtil.showBottom(mContext, "亲爱的女士，图片只能发送给异性哦！", 1);
                    } else {
                        // A vip value of "2" sends with isVip 1; any other value sends with 0.
                        if (publicJsonObjList.vip.equals("2")) {
                            sendPhotoToUser(publicJsonObjList, 1);
                        } else {
                            sendPhotoToUser(publicJsonObjList, 0);
                        }
                    }
                }
            } else {
                ToastUtil.showBottom(mContext, "" + errorMsg, 1);
            }
        }
    };

    /**
     * Registers the profile as the chat peer and sends every photo in SelectionStore, then closes
     * screens after one second; any exception on the way shows the failure toast instead.
     */
    public void sendPhotoToUser(PublicJsonObjList publicJsonObjList, int isVip) {
        try {
            // The target id is the one stored by requestUserInfo, not a field of the profile.
            targetUserId = requestUserId;
            targetName = publicJsonObjList.name;
            targetSex = publicJsonObjList.sex;
            targetAvatar = publicJsonObjList.avatar;
            targetRole = publicJsonObjList.role;
            targetAge = publicJsonObjList.age;
            String lang = publicJsonObjList.langId;
            // An empty language id falls back to "130".
            if (StringUtils.isEmpty(lang)) {
                lang = "130";
            }
            // The chat target and peer info are set before sendImages is called.
            ImClient.getInstance().setChatTarget(targetUserId);
            ChatExtraBuilder.getInstance().setPeerInfo(targetUserId, targetName, targetAvatar, targetSex, targetAge, targetRole, lang);
            // The whole current selection is sent, with the vip flag and the source page.
            ImClient.getInstance().sendImages(SelectionStore.getSelectedImages(), isVip, fromPage);
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.send_pic_suc), 1);
            // After one second the screens are closed: from "chatting" the search, preview,
            // details and album screens, otherwise only this preview.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fromPage.equals("chatting")) {
                        removeActivity(MyAlbumSearchActivity.class);
                        removeActivity(AlbumPreviewActivity.class);
                        removeActivity(AlbumDetailsActivity.class);
                        removeActivity(MyAlbumActivity.class);
                        mainHandler.removeCallbacks(this);
                    } else {
                        removeActivity(AlbumPreviewActivity.class);
                        mainHandler.removeCallbacks(this);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            // Failures are logged and reported with a toast; the selection is kept.
            e.printStackTrace();
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.send_pic_faid), 1);
        }
    }


    /**
     * Both branches take the id from SelectionStore.getCurrentFolder(): "myAlbum" opens
     * GiftNumberDialog with that id and mainHandler, and any other page requests that user's
     * profile straight away.
     */
    public void submitSelection() {
        if (StringUtils.isNetworkAvailable(mContext)) {
            if (fromPage.equals("myAlbum")) {
                String targetId = "" + SelectionStore.getCurrentFolder();
                GiftNumberDialog dialog = new GiftNumberDialog(this, mainHandler);
                dialog.show();
                dialog.setMessage(targetId, fromPage);
            } else {
                String targetId = "" + SelectionStore.getCurrentFolder();
                requestUserInfo(targetId);
            }
        } else {
            ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.intenet_conect_error), 1);
        }
    }

    /**
     * Shows the state of the page at position: resolves its id from the list picked by baseType,
     * sets the check box and order badge, updates the counter, highlights its thumbnail and
     * refreshes the bottom bar.
     */
    public void showPhoto(int position, int baseType) {
        currentPosition = position;
        if (baseType == 0) {
            currentPhotoId = localPhotos.get(position).getPath();
        } else {
            currentPhotoId = selectedPhotos.get(position).getTitle();
        }
        // The order number doubles as the selection test: -1 means not selected.
        int selID = getSelectNumber(currentPhotoId);
        if(selID==-1){
            selected=false;
        }else{
            selected=true;
        }

        if (selected) {
            checkBox.setChecked(true);
            String number = "" + selID;
            badgeText.setText(number);
            badgeText.setBackgroundResource(R.drawable.icon_sel_yes);
        } else {
            checkBox.setChecked(false);
            badgeText.setText("");
            badgeText.setBackgroundResource(R.drawable.icon_sel_no);
        }

        // The counter is 1-based: position 2 of 10 pages reads "3/10".
        String text = (currentPosition + 1) + "/" + pageCount;
        pageIndicator.setText(text);
        // -1 for an unselected photo means no thumbnail is highlighted.
        int selectedIndex = indexOfSelected(currentPhotoId);
        adapter.setHighlightPosition(selectedIndex);
        refreshBottomBar();
    }

    /**
     * Fetches the profile of userId for the current user; the result reaches ajaxCallBack, and the
     * stored id becomes the send target.
     */
    public void requestUserInfo(String userId) {
        requestUserId = userId;
        // A new callback wrapper is made for each request and wired to the shared ajaxCallBack.
        requestCallBack = new NetRequstAjaxCallBack(mContext);
        requestCallBack.setOnNetRequstAjaxCallBack(ajaxCallBack);
        app.netRequst.personInfoRequst(UserSession.getInstance().getUserId(), userId, requestCallBack.dataCallback);
    }

    /**
     * Binds the views and listeners; the strip adapter is created here but attached to the
     * RecyclerView only in initPager.
     */
    public void viewInit() {
        backButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_ok);
        backButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        pageIndicator = (TextView) findViewById(R.id.page_indicator);

        checkBox = (CheckBox) findViewById(R.id.check);
        checkBox.setOnClickListener(clickListener);
        badgeText = (TextView) findViewById(R.id.badge);
        badgeText.setOnClickListener(clickListener);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        bottomDivider = (View) findViewById(R.id.dividerView);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        gestureView = (MbGestureView) findViewById(R.id.mg_layout);

        // Swipe listeners are attached only when canSwipe is "true"; otherwise the gesture view
        // gets only the flag.
        gestureView.setIsCanSwipe(canSwipe);
        if (canSwipe.equals("true")) {
            gestureView.setOnGestureListener(gestureListener);
            gestureView.setOnSwipeListener(swipeListener);
        }
        viewPager = (MbViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // The strip scrolls horizontally.
        recyclerView = (RecyclerView) findViewById(R.id.rv_selected);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PhotoGridAdapter(mContext);
    }

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        // Intent defaults: album pages, start at page 0, cap of 6, swipe off, selection bar shown,
        // not the system album, no source page.
        baseType = getIntent().getIntExtra("baseType", 0);
        initialPosition = getIntent().getIntExtra("position", 0);
        maxSelect = getIntent().getIntExtra("maxSelect", 6);
        canSwipe = getStringExtra("isCanSwipe", "false");
        isOffBar = getStringExtra("isOffBar", "true");
        isSystemAlbum = getStringExtra("isSystemAlbum", "false");
        fromPage = getStringExtra("fromPage", "");
        inflater = getLayoutInflater();
    }

    /**
     * Sets the layout and status bar style, then calls viewInit before initPager, which needs the
     * views it binds.
     */
    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.album_show_sel_deteil);
        topLayout = (LinearLayout) findViewById(R.id.top_bar);
        cqNav.accTopViewsetStatusStyleResource(topLayout, R.color.transparent_40);
        cqNav.setStatusBarFullTransparent();
        // The base layout's swipe-back is turned off; swipe dismissal goes through swipeListener
        // instead.
        getSwipeBackLayout().setSwipeEnabled(false, 0);
        viewInit();
        initPager();
    }

    /**
     * The back key runs the cancel button's click, so it clears multiMode and exits the same way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backButton.performClick();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Thumbnail strip of the selected photos: each cell loads its title as a path with Glide,
     * marks the thumbnail matching the current page, and posts message 18 when tapped.
     */
    public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {
        public LayoutInflater inflater;
        public List<ImageItem> dataList;
        public RequestOptions requestOptions;
        /**
         * Position of the thumbnail to mark; -1 marks none.
         */
        public int highlightIndex = -1;

        /**
         * Glide shows photo_loading while loading and photo_reload when the source is null or the
         * load fails.
         */
        public PhotoGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            requestOptions = new RequestOptions()
                    .placeholder(R.drawable.photo_loading)
                    .fallback(R.drawable.photo_reload)
                    .error(R.drawable.photo_reload);
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.album_sel_photo, null);
            return new PhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            // The title is the photo's path; it is loaded and also sent in the tap message.
            String path = dataList.get(position).getTitle();
            holder.maskView.setVisibility(View.GONE);
            Glide.with(app.getApplicationContext())
                    .asBitmap()
                    .load(path)
                    .apply(requestOptions)
                    .into(holder.photoImage);
            // Only the cell at highlightIndex shows the selected mark.
            if (highlightIndex == position) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
            // A tap posts message 18 with the path to SuperBaseActivity.handler, which highlights
            // the photo and moves the pager to it.
            holder.photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message ms = Message.obtain();
                    ms.what = 18;
                    ms.obj = path;
                    SuperBaseActivity.handler.sendMessage(ms);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * 更新高亮位置
         */
        public void setHighlightPosition(int pos) {
            // notifyDataSetChanged rebinds every cell so the old mark is cleared as well.
            highlightIndex = pos;
            notifyDataSetChanged();
        }

        /**
         * 设置数据源
         */
        public void setData(List<ImageItem> list) {
            dataList = list;
            // A null list becomes an empty one so getItemCount and binding never see null.
            if (dataList == null) {
                dataList = new ArrayList();
            }
            notifyDataSetChanged();
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public final CustomRoundAngleImageView photoImage;
            public final ImageView maskView;
            public ImageView selectedMark;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                photoImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.iv_photo);
                TextView countText = (TextView) itemView.findViewById(R.id.tv_count);
                maskView = (ImageView) itemView.findViewById(R.id.v_mask);
                selectedMark = (ImageView)itemView.findViewById(R.id.selected_mark);
            }
        }
    }

    /**
     * Pager over the views prebuilt by initPager; each page's image is loaded through a
     * PreviewHolder cached by position, and the primary page's view is kept for gestureListener.
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        public List<View> pageViews;
        public Context context;
        /**
         * One PreviewHolder per page, keyed by the position as a string, kept for the adapter's
         * lifetime.
         */
        public Map<String, PreviewHolder> entryCache; //保存缓存
        /**
         * View of the primary page, set in setPrimaryItem; null until the pager has picked one.
         */
        public View currentView;

        public PhotoPagerAdapter(Context context) {
            this.context = context;
            entryCache = new HashMap<String, PreviewHolder>();
        }

        public View getCurrentView() {
            return currentView;
        }

        /**
         * Linear scan over the keys; gives the same result as a get with String.valueOf(position).
         */
        public PreviewHolder findEntry(int position) {
            for (String en : entryCache.keySet()) {
                if (String.valueOf(position).equals(en)) {
                    return entryCache.get(en);
                }
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Out-of-range positions are ignored when removing a page.
            try {
                container.removeView(pageViews.get(position));
            } catch (IndexOutOfBoundsException e) {
            }
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        /**
         * instantiateItem returns the page view itself, so identity is the right match.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Adds the prebuilt view for position and asks its PreviewHolder to load the page's path,
         * creating and caching the holder the first time.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            String path = "";
            PreviewHolder ne = findEntry(position);
            if (baseType == 0) {
                path = localPhotos.get(position).getPath();
            } else {
                path = selectedPhotos.get(position).getTitle();
            }
            // A load is scheduled on every instantiation, including when the holder is reused.
            if (ne == null) {
                PreviewHolder up2 = new PreviewHolder(context, view);
                entryCache.put(String.valueOf(position), up2);
                ne = up2;
                ne.scheduleLoad(path);
            } else {
                ne.scheduleLoad(path);
            }
            container.addView(view);
            return view;
        }

        /**
         * Records the primary page's view so gestureListener can read its zoom scale.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentView = (View) object;
        }

        /**
         * Replaces the page list and notifies the pager; initPager calls this before setAdapter.
         */
        public void setViewadata(List<View> pageViews) {
            this.pageViews = pageViews;
            notifyDataSetChanged();
        }
    }
}
