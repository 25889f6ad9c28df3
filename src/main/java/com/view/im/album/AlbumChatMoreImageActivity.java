/*
 * Shows a full-screen, swipeable image pager inside a chat screen, built from one of five image
 * sources chosen by the "style" extra. deaultDataInit reads the intent extras and pulls the shared
 * lists from ImManager, then initContentView sets the layout, viewInit wires the views, and
 * loadItems turns the chosen source into MediaInfo items with one inflated page each. Each page's
 * ImagePreviewHolder and the menu and upload helpers post to one Handler, whose cases open the
 * menu, launch ClipActivity, share, and apply save or delete results. Every exit goes through the
 * back button, which hands "issuccess" and "picturePath" back to the caller.
 */
package com.view.im.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ZenraVo.IMMessage;
import com.bumptech.glide.Glide;
import com.dev.baseClass.BaseActivity;
import com.toolkit.toolkit.img.zoomview.ZoomableImageView;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.main.mainpage.ClipActivity;

import app.user.UserSession;
import app.upload.FileUploader;
import app.upload.UploadHelper;
import album.picker.ImagePreviewHolder;
import album.picker.MediaInfo;
import app.eltavo.EltaVoItem;
import app.ui.chat.ActionMenuPopup;
import app.media.MediaItem2;
import app.media.MediaScanner;
import app.base.permission.request.PermissionManager;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.chat.ImManager;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AlbumChatMoreImageActivity extends BaseActivity {

    public ColorDrawable background;
    public LinearLayout titleBar;
    public Button backButton;
    public RelativeLayout overlayLayout;
    public TextView pageIndicator;
    public MbGestureView gestureView;
    public MbViewPager viewPager;
    /**
     * Number of pages, kept equal to items.size() after loading or deleting; the page indicator
     * text divides by it.
     */
    public int pageCount = 0;
    public PhotoPagerAdapter pagerAdapter;
    public LayoutInflater inflater;
    public List<View> pageViews;
    public View currentView = null;
    public List<IMMessage> messages;
    public List<MediaItem2> imageList;
    public List<MediaInfo> items;
    public ActionMenuPopup chatHelper;
    public MediaScanner permissionHelper;
    public UploadHelper shareHelper;
    public List<String> localPaths;
    /**
     * Selects what a 10000 message means: 0 is set by case 15, 1 by case 16 (share, which deletes
     * the current item on success), 2 by case 17.
     */
    public int saveState = 0;

    public int top;
    public int left;
    public int width;
    /**
     * Holds the "Height" extra parsed as an int.
     */
    public int currentPath;
    /**
     * Chooses the item source in loadItems: 0 imageList, 1 and 2 chat messages, 3 ImManager
     * sessions, 4 localPaths; any other value yields no items.
     */
    public int displayStyle;
    /**
     * Only the exact string "true" attaches the zoom and swipe listeners in viewInit.
     */
    public String canSwipe;
    /**
     * The "id" extra; loadItems selects the page whose item id equals it, or, in style 4, whose
     * index as text equals it.
     */
    public String targetId;
    public String toUser;
    /**
     * Returned to the caller as "issuccess"; set to "1" after a save or delete and "-1" after a
     * failure.
     */
    public String saveResult = "-1";
    /**
     * Set from msg.obj when the menu opens, returned as "picturePath" and stored in UserSession
     * after a save.
     */
    public String picturePath = "";
    /**
     * Subtitle of the image being shared in case 16, read back through getCurrentPath for the
     * share call.
     */
    public String currentPathCache="";
    public int selectedIndex;

    /**
     * Static accessors that take the activity and read or write one of its fields; each setter
     * returns the value it stored, and the anonymous listeners and the handler call them with
     * AlbumChatMoreImageActivity.this.
     */
    public static String getCurrentPath(AlbumChatMoreImageActivity activity) {
        return activity.currentPathCache;
    }
    public static String setCurrentPath(AlbumChatMoreImageActivity activity, String path) {
        activity.currentPathCache=path;
        return path;
    }
    public static UploadHelper getShareHelper(AlbumChatMoreImageActivity activity) {
        return activity.shareHelper;
    }

    public static UploadHelper setShareHelper(AlbumChatMoreImageActivity activity, UploadHelper helper) {
        activity.shareHelper=helper;
        return helper;
    }
    public static Handler getHandler(AlbumChatMoreImageActivity activity){
        return activity.handler;
    }
    public static List getItems(AlbumChatMoreImageActivity activity) {
        return activity.items;
    }

    public static MbViewPager getViewPager(AlbumChatMoreImageActivity activity) {
        return activity.viewPager;
    }

    public static LayoutInflater getInflater(AlbumChatMoreImageActivity activity) {
        return activity.inflater;
    }

    public static Button getBackButton(AlbumChatMoreImageActivity activity) {
        return activity.backButton;
    }

    public static RelativeLayout getOverlayLayout(AlbumChatMoreImageActivity activity) {
        return activity.overlayLayout;
    }

    public static int getPageCount(AlbumChatMoreImageActivity activity) {
        return activity.pageCount;
    }

    public static int setPageCount(AlbumChatMoreImageActivity activity, int count) {
        activity.pageCount=count;
        return count;
    }

    public static TextView getPageIndicator(AlbumChatMoreImageActivity activity) {
        return activity.pageIndicator;
    }

    public static String getSaveResult(AlbumChatMoreImageActivity activity) {
        return activity.saveResult;
    }

    public static String setSaveResult(AlbumChatMoreImageActivity activity, String saveResult) {
        activity.saveResult=saveResult;
        return saveResult;
    }

    public static String getPicturePath(AlbumChatMoreImageActivity activity) {
        return activity.picturePath;
    }

    public static String setPicturePath(AlbumChatMoreImageActivity activity, String picturePath) {
        activity.picturePath=picturePath;
        return picturePath;
    }

    public static String getToUser(AlbumChatMoreImageActivity activity) {
        return activity.toUser;
    }

    public static int getSelectedIndex(AlbumChatMoreImageActivity activity) {
        return activity.selectedIndex;
    }

    public static int setSelectedIndex(AlbumChatMoreImageActivity activity, int selectedIndex) {
        activity.selectedIndex=selectedIndex;
        return selectedIndex;
    }

    public static MediaScanner getPermissionHelper(AlbumChatMoreImageActivity activity) {
        return activity.permissionHelper;
    }

    public static PhotoPagerAdapter getPagerAdapter(AlbumChatMoreImageActivity activity) {
        return activity.pagerAdapter;
    }

    public static List getImageList(AlbumChatMoreImageActivity activity) {
        return activity.imageList;
    }

    public static PhotoPagerAdapter setPagerAdapter(AlbumChatMoreImageActivity activity, PhotoPagerAdapter paerapter) {
        activity.pagerAdapter=paerapter;
        return paerapter;
    }

    public static ActionMenuPopup getChatHelper(AlbumChatMoreImageActivity activity) {
        return activity.chatHelper;
    }

    public static int getSaveState(AlbumChatMoreImageActivity activity) {
        return activity.saveState;
    }

    public static int setSaveState(AlbumChatMoreImageActivity activity, int saveState) {
        activity.saveState=saveState;
        return saveState;
    }

    public static int getDisplayStyle(AlbumChatMoreImageActivity activity) {
        return activity.displayStyle;
    }

    /**
     * Rebuilds the adapter, the page view list and items from scratch, so a second call discards
     * earlier pages and selection lookups start over.
     */
    public void loadItems() {
        pagerAdapter = new PhotoPagerAdapter(mContext);
        pageViews = new ArrayList<View>();
        items = new ArrayList<MediaInfo>();
        if (displayStyle == 0) {
            for (MediaItem2 imgitem : imageList) {
                String path = imgitem.getPath();
                // Entries whose path is exactly "1" are skipped and never become pages.
                if (!path.equals("1")) {
                    MediaInfo item = new MediaInfo();
                    item.setTitle(path);
                    item.setCount(0);
                    // The subtitle is joined with "" to make the id, so a null subtitle becomes
                    // the text "null".
                    item.setId(imgitem.getSubtitle() + "");
                    items.add(item);
                }
            }
        } else if (displayStyle == 1) {
            for (IMMessage message : messages) {
                int msgType = message.getMsgType();
                // An empty leftorright counts as "0"; a non-numeric value makes parseInt throw,
                // and values other than 0 or 1 match no case, so that message is skipped.
                int fromType = Integer.parseInt(StringUtils.defaultIfEmpty(message.getLeftorright(), "0"));
                switch (fromType) {
                    case 0:
                        // Since && binds tighter than ||, this reads (dim flag is 1 and type 2) or
                        // type 15, so every type-15 message is taken whether or not it carries the
                        // flag.
                        if (isDimPic(message) == 1 && msgType == 2 || msgType == 15) {
                            MediaInfo item = new MediaInfo();
                            // A non-empty head-image URL becomes the title with count 1; otherwise
                            // the message body is the title with count 0, and ImagePreviewHolder
                            // receives both values.
                            String url = message.getToUserHeadImg();
                            if (StringUtils.isNotEmpty(url)) {
                                item.setCount(1);
                                item.setTitle(url);
                            } else {
                                url = message.getBody();
                                item.setCount(0);
                                item.setTitle(url);
                            }
                            item.setId(message.getMsgId());
                            items.add(item);
                        }
                        break;
                    case 1:
                        // Messages with fromType 1 are taken for types 2 and 15 alone, without the
                        // dim check used for fromType 0.
                        if (msgType == 2 || msgType == 15) {
                            MediaInfo item = new MediaInfo();
                            String url = message.getToUserHeadImg();
                            if (StringUtils.isNotEmpty(url)) {
                                item.setCount(1);
                                item.setTitle(url);
                            } else {
                                url = message.getBody();
                                item.setCount(0);
                                item.setTitle(url);
                            }
                            item.setId(message.getMsgId());
                            items.add(item);
                        }
                        break;
                }
            }
        } else if (displayStyle == 2) {
            for (IMMessage message : messages) {
                int msgType = message.getMsgType();
                int fromType = Integer.parseInt(StringUtils.defaultIfEmpty(message.getLeftorright(), "0"));
                switch (fromType) {
                    case 0:
                        // Same precedence as style 1: (id equals targetId and type 2) or type 15,
                        // so here a type-2 message with fromType 0 is kept only if it is the
                        // target.
                        if (targetId.equals(message.getMsgId()) && msgType == 2 || msgType == 15) {
                            MediaInfo item = new MediaInfo();
                            String url = message.getToUserHeadImg();
                            if (StringUtils.isNotEmpty(url)) {
                                item.setCount(1);
                                item.setTitle(url);
                            } else {
                                url = message.getBody();
                                item.setCount(0);
                                item.setTitle(url);
                            }
                            item.setId(message.getMsgId());
                            items.add(item);
                        }
                        break;
                    case 1:
                        if (msgType == 2 || msgType == 15) {
                            MediaInfo item = new MediaInfo();
                            String url = message.getToUserHeadImg();
                            if (StringUtils.isNotEmpty(url)) {
                                item.setCount(1);
                                item.setTitle(url);
                            } else {
                                url = message.getBody();
                                item.setCount(0);
                                item.setTitle(url);
                            }
                            item.setId(message.getMsgId());
                            items.add(item);
                        }
                        break;
                }
            }
        } else if(displayStyle == 3) {
            for (EltaVoItem otherItem : ImManager.getInstance().getSessions()) {
                // The count is joined in front of the image URL; for example count 3 and URL
                // "a.jpg" give the title "3a.jpg".
                String path = otherItem.getCount() + otherItem.getImageUrl();
                MediaInfo item = new MediaInfo();
                item.setTitle(path);
                item.setCount(0);
                item.setId(otherItem.getId() + "");
                items.add(item);
            }
        } else if(displayStyle == 4) {
            for (String otherPath : localPaths) {
                if (!otherPath.equals("1")) {
                    MediaInfo item = new MediaInfo();
                    item.setTitle(otherPath);
                    item.setCount(0);
                    // Every style-4 item has id "-1", so the selection loop below matches these by
                    // index instead of by id.
                    item.setId("-1");
                    items.add(item);
                }
            }
        }
        // No break, so the last matching item wins; with no match selectedIndex keeps its earlier
        // value, 0 on first load.
        for (int i = 0; i < items.size(); i++) {
            if(displayStyle != 4){
                if (items.get(i).getId().equals(targetId)) {
                    selectedIndex = i;
                }
            }else{
                // Style 4 compares the index as text, so targetId "2" selects the third page.
                if (("" + i).equals(targetId)) {
                    selectedIndex = i;
                }
            }
        }
        pageCount = items.size();
        for (int i = 0; i < pageCount; i++) {
            // Each page is inflated without a parent; the adapter adds it to the pager when
            // instantiateItem runs.
            currentView = inflater.inflate(R.layout.item_image_preview, null);
            pageViews.add(currentView);
        }
        // The adapter is attached only when there is at least one page, so an empty source leaves
        // the pager without an adapter.
        if (pageViews != null && pageViews.size() != 0) {
            pagerAdapter.setViewadata(pageViews);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(selectedIndex);
        }
    }

    /**
     * Returns 1 when the message's extra JSON has "isdimPic" equal to "1", else 0; a JSONException
     * while parsing is printed and the result stays 0.
     */
    public int isDimPic(IMMessage message) {
        int result = 0;
        try {
            //查看是否含有模糊标示
            JsonObjectWrapper jobj = null;
            jobj = new JsonObjectWrapper(message.getExtra());
            CommonConvert convert = new CommonConvert(jobj);
            String isDimPic = convert.getString("isdimPic");
            if (isDimPic.equals("1")) {
                result = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pages are views built in advance in pageViews; the adapter only adds and removes them, and
     * fills each page through an ImagePreviewHolder cached by position.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        public View currentView;
        public Context context;
        // 页面列表
        public List<View> pageViews;
        /**
         * Keys are positions as decimal strings, for example "0", "1", so a holder stays tied to a
         * position rather than to an item.
         */
        public Map<String, ImagePreviewHolder> pageCache;

        public View getCurrentView() {
            return currentView;
        }

        public PhotoPagerAdapter(Context context) {
            this.context = context;
            pageCache = new HashMap<>();// 几个视图缓存集合
        }

        /**
         * Scans the keys for the position's string form and returns null when none matches, the
         * same result as a direct map lookup.
         */
        public ImagePreviewHolder findPage(int position) {
            for (String key : pageCache.keySet()) {
                if (String.valueOf(position).equals(key)) {
                    return pageCache.get(key);
                }
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {// 销毁Item
            // If the position is past the end of pageViews, the IndexOutOfBoundsException is
            // swallowed and nothing is removed.
            try {
                view.removeView(pageViews.get(position)); // 删除页卡
            } catch (IndexOutOfBoundsException e) {
                return;
            }
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {// 这个方法用来实例化页卡
            View page = pageViews.get(position);
            // A cached holder is reused, but load2 runs either way, so the page is filled from
            // items again each time it is instantiated.
            ImagePreviewHolder ph = findPage(position);
            // items and pageViews must have the same length, since both are indexed by the same
            // position.
            String thumbnailPath = items.get(position).getTitle();
            if (ph == null) {
                // 这里传过去的layout是吧view传过去了
                ImagePreviewHolder preview_holder = new ImagePreviewHolder(context, handler, page, displayStyle);
                pageCache.put(String.valueOf(position), preview_holder);// 作为缓存
                preview_holder.load2(items.get(position), thumbnailPath, position);
            } else {
                ph.load2(items.get(position), thumbnailPath, position);
            }
            // The page view itself is the key object, which isViewFromObject checks by identity.
            view.addView(page);
            return page;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Remembers the page the pager treats as current; scaleListener reads its zoom view
            // from here.
            currentView = (View) object;
        }

        public void setViewadata(List<View> views) {
            this.pageViews = views;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every
            // page instead of keeping existing ones.
            return POSITION_NONE;
        }
    }

    /**
     * 手势缩放
     */
    public MbGestureView.GestureListener scaleListener = new MbGestureView.GestureListener() {
        @Override
        public boolean shouldIntercept() {
            // On API 26 the gesture view is never told to intercept; on other versions it
            // intercepts only while the current page's zoom scale is exactly 1.0, so a zoomed
            // image keeps its own touch handling.
            if (Build.VERSION.SDK_INT == 26) {
                return false;
            } else {
                View currentView = pagerAdapter.getCurrentView();
                ZoomableImageView target = currentView.findViewById(R.id.pv);
                if (target.getScale() == 1.0) {
                    return true;
                }
                return false;
            }
        }
    };

    /**
     * 侧滑返回
     */
    public MbGestureView.SwipeListener swipeListener = new MbGestureView.SwipeListener() {
        @Override
        public void onSwipeMove(float offset) {//滑动中
            // The title bar is hidden while dragging and shown again only by onSwipeCancel.
            titleBar.setVisibility(View.GONE);
            // Alpha fades as the drag grows and is clamped to [0.3, 1]; offset 200 gives 0.6,
            // offset 400 gives 0.2 which becomes 0.3, and offset -100 gives 1.2 which becomes 1.
            float alpha = 1 - offset / 500;
            LogUtil.debug("111========onSwiping=========", alpha + "=================" + offset);
            if (alpha < 0.3) {
                alpha = 0.3f;
            }
            if (alpha > 1) {
                alpha = 1;
            }
            overlayLayout.setAlpha(alpha);
        }

        @Override
        public void onSwipeFinish() {//滑动结束
            // A finished swipe uses the same exit path as the back button, so the caller gets the
            // same result extras.
            backButton.performClick();// 回退
        }

        @Override
        public void onSwipeCancel() {//滑动取消
            LogUtil.debug("111========overSwipe=========", "=================");
            titleBar.setVisibility(View.VISIBLE);
            overlayLayout.setAlpha(1.0f);
        }
    };

    /**
     * 图片滑动列表
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // Positions start at 0, so position 0 of 5 pages shows "1/5".
            pageIndicator.setText(arg0 + 1 + "/" + pageCount);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

    /**
     * Despite its name this listener handles only the back button, and it is the single exit path
     * used by the back key, swipe, message 11 and deleting the last image.
     */
    public View.OnClickListener deleteListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_button:
                    // Clears the "tempImg" temp directory and Glide's memory cache before leaving.
                    deleteFileWithTempDir("tempImg");
                    Glide.get(app.getApplicationContext()).clearMemory();
                    getExtraMap().clear();
                    // extraMap is cleared first so keys from an earlier ClipActivity launch are
                    // not passed back.
                    extraMap.put("issuccess", getSaveResult(AlbumChatMoreImageActivity.this));
                    extraMap.put("picturePath", getPicturePath(AlbumChatMoreImageActivity.this));
                    setAminStyle(1);
                    // Closes the screen with request code 1006 and the result map.
                    backHistory(1006, true, true, extraMap);
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11:
                    backButton.performClick();
                    break;
                case 12:
                    // The menu opens only when the "to" extra equals the logged-in user's id;
                    // msg.arg1 supplies the page index and msg.obj the picture path.
                    if (getToUser(AlbumChatMoreImageActivity.this).equals(acc.getUserId())) {
                        selectedIndex = msg.arg1;
                        setPicturePath(AlbumChatMoreImageActivity.this, msg.obj.toString());
                        // The menu mode comes from imageList at selectedIndex, so this lookup
                        // assumes the pages were built from imageList.
                        int _layoutid = imageList.get(selectedIndex).getIndex();
                        chatHelper.showMenu(pageIndicator, 0);
                        chatHelper.setMode(_layoutid);
                    }
                    break;
                // Sets saveState 0, then opens ClipActivity with type 0 and request code 10026;
                // onActivityResult uploads the cropped result as a public image.
                case 15: {
                    setSaveState(AlbumChatMoreImageActivity.this, 0);
                    String imgtitle = imageList.get(selectedIndex).getSubtitle() + "";
                    String bitmap = imageList.get(selectedIndex).getPath() + "";
                    getExtraMap().clear();
                    setAminStyle(1);
                    extraMap.put("path", bitmap);
                    extraMap.put("type", 0);
                    skip_classView(ClipActivity.class, extraMap, false, 10026);
                    break;
                }
                case 16:
                    // Sharing runs only in style 0, where items come from imageList; a fresh
                    // UploadHelper replaces the old one, and saveState 1 makes the following 10000
                    // delete the current item.
                    if (displayStyle == 0) {
                        setCurrentPath(AlbumChatMoreImageActivity.this, imageList.get(selectedIndex).getSubtitle() + "");
                        setSaveState(AlbumChatMoreImageActivity.this, 1);
                        setShareHelper(AlbumChatMoreImageActivity.this, new UploadHelper(mContext, handler));
                        getShareHelper(AlbumChatMoreImageActivity.this).share(UserSession.getInstance().getUserId(),
                                getCurrentPath(AlbumChatMoreImageActivity.this));
                    }
                    break;
                // Same launch as case 15 with type 1 and saveState 2, so onActivityResult uploads
                // the result as a private image.
                case 17: {
                    setSaveState(AlbumChatMoreImageActivity.this, 2);
                    String imgtitle = imageList.get(selectedIndex).getSubtitle() + "";
                    String bitmap = imageList.get(selectedIndex).getPath() + "";
                    getExtraMap().clear();
                    setAminStyle(1);
                    extraMap.put("path", bitmap);
                    extraMap.put("type", 1);
                    skip_classView(ClipActivity.class, extraMap, false, 10026);
                    break;
                }
                case 10000:
                    // States 0 and 2 both record success and store picturePath in UserSession; any
                    // other state is treated as a completed delete.
                    if (getSaveState(AlbumChatMoreImageActivity.this) == 0) {
                        setSaveResult(AlbumChatMoreImageActivity.this, "1");
                        UserSession.getInstance().setImageChanged("1");
                        UserSession.getInstance().setImagePath(getPicturePath(AlbumChatMoreImageActivity.this));
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.savesuccess), 1);
                    } else if (getSaveState(AlbumChatMoreImageActivity.this) == 2) {
                        setSaveResult(AlbumChatMoreImageActivity.this, "1");
                        UserSession.getInstance().setImageChanged("1");
                        UserSession.getInstance().setImagePath(getPicturePath(AlbumChatMoreImageActivity.this));
                        ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.savesuccess), 1);
                    } else {
                        // Deleting a page other than the first moves the selection back one, for
                        // example index 3 of 5 becomes index 2 of 4; deleting the first keeps
                        // index 0.
                        if(getSelectedIndex(AlbumChatMoreImageActivity.this)!=0){
                            items.remove(selectedIndex);
                            selectedIndex=selectedIndex-1;
                        }else if(getSelectedIndex(AlbumChatMoreImageActivity.this)==0){
                            items.remove(selectedIndex);
                            selectedIndex=0;
                        }
                        pageCount = items.size();
                        // All page views are rebuilt and the pager is cleared, because the old
                        // adapter's holder cache is keyed by position and would no longer match
                        // items.
                        pageViews.clear();
                        viewPager.removeAllViews();
                        for (int i = 0; i < getPageCount(AlbumChatMoreImageActivity.this); i++) {
                            currentView = inflater.inflate(R.layout.item_image_preview, null);
                            pageViews.add(currentView);
                        }
                        // A new adapter starts with an empty pageCache, so every page gets a fresh
                        // holder loaded from the shortened items list.
                        pagerAdapter = new PhotoPagerAdapter(mContext);
                        pagerAdapter.setViewadata(pageViews);
                        viewPager.setAdapter(pagerAdapter);
                        // Jumps to the new selection without animation; the page indicator is
                        // updated only by onPageSelected.
                        viewPager.setCurrentItem(selectedIndex,false);
                        setSaveResult(AlbumChatMoreImageActivity.this, "1");
                        ToastUtil.showBottom(AlbumChatMoreImageActivity.this.mContext, "删除成功", 1);
                        // Deleting the last image closes the screen, returning "issuccess" as "1".
                        if (pageViews.size() == 0) {
                            backButton.performClick();
                        }
                    }
                    break;
                case 10001:
                    // Marks the result as failed; the caller reads it as "issuccess".
                    setSaveResult(AlbumChatMoreImageActivity.this, "-1");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        top = Integer.parseInt(getStringExtra("Top", "0"));
        left = Integer.parseInt(getStringExtra("Left", "0"));
        width = Integer.parseInt(getStringExtra("Width", "0"));
        currentPath = Integer.parseInt(getStringExtra("Height", "0"));
        canSwipe = getStringExtra("isCanSwipe", "false");
        // The "image" extra is read but its value is discarded.
        getStringExtra("image");
        targetId = getStringExtra("id");
        displayStyle = Integer.parseInt(getStringExtra("style", "0"));
        toUser = getStringExtra("to");
        // A missing "to" extra becomes "", so the equals call in case 12 cannot hit a null.
        if (StringUtils.isEmpty(toUser)) {
            toUser = "";
        }
        this.inflater = getLayoutInflater();
        // messages, imageList and localPaths are the lists held by the ImManager singleton, so
        // loadItems and the delete in case 10000 work on them directly.
        this.messages = ImManager.getInstance().getMessages();
        imageList = ImManager.getInstance().getPendingMessages();
        localPaths = ImManager.getInstance().getUidList();
        // The menu and upload helpers get the shared handler, so their results come back as
        // handler messages.
        chatHelper = new ActionMenuPopup(this, handler);
        permissionHelper = new MediaScanner(mContext);
        shareHelper = new UploadHelper(mContext, handler);
        // The check result is taken before the request; loadImages runs from the callback when the
        // request returns 1, and directly when the check returned -1.
        int isPermission = PermissionManager.with(this).check();
        PermissionManager.with(this).request(new PermissionManager.PermissionListener() {
            @Override
            public void onResult(int requestResult) {
                if (requestResult == 1) {
                    permissionHelper.loadImages();
                } else {
                    ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.permission_set), 1);
                }
            }
        });
        if (isPermission == -1) {
            permissionHelper.loadImages();
        }
        // Builds a black background drawable that is not applied to any view in this file.
        background = new ColorDrawable(ContextCompat.getColor(this, R.color.black2));
    }

    @Override
    public void initContentView(Bundle bundle) {
        // Order matters: the layout is set first, viewInit then finds the pager, and loadItems
        // needs that pager plus the inflater and lists from deaultDataInit.
        super.initContentView(bundle);
        setContentView(R.layout.activity_image_preview);
        titleBar = (LinearLayout) findViewById(R.id.titleBar_AIS);
        // The title bar gets a fully transparent status style and the status bar is made
        // transparent so images can fill the screen.
        cqNav.accTopViewsetStatusStyle(titleBar, Color.parseColor("#00000000"));
        cqNav.setStatusBarFullTransparent();
        // The base swipe-back is turned off; when enabled, swipe-to-close is handled by the
        // gesture view's listeners instead.
        getSwipeBackLayout().setSwipeEnabled(false, 0);
        viewInit();
        loadItems();
    }

    public void viewInit() {
        backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(deleteListener);
        pageIndicator = (TextView) findViewById(R.id.page_indicator);
        overlayLayout = (RelativeLayout) findViewById(R.id.overlay_layout);
        gestureView = (MbGestureView) findViewById(R.id.gesture_view);
        // The flag is passed to the gesture view as a string, and listeners are attached only for
        // "true", so without them no drag fades or closes the screen.
        gestureView.setIsCanSwipe(canSwipe);
        if (canSwipe.equals("true")) {
            gestureView.setOnGestureListener(scaleListener);
            gestureView.setOnSwipeListener(swipeListener);
        }
        viewPager = (MbViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent e) {
        // The back key goes through the back button so the temp cleanup and result extras are
        // never skipped; other keys use the default handling.
        if (code == KeyEvent.KEYCODE_BACK) {
            backButton.performClick();
            return true;
        }
        return super.onKeyDown(code, e);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returns early only when both the result code is 0 and the intent is null.
        if (resultCode == 0 && intent == null) {
            return;
        }
        // 10026 is the request code that cases 15 and 17 use to open ClipActivity.
        if (requestCode == 10026) {
            String type = intent.getStringExtra("type");
            String url = intent.getStringExtra("path");
            if (!StringUtils.isEmpty(url)) {
                // Type "0" uploads as public and on success stores the returned URL in
                // UserSession; any other type uploads as private, and there only success with code
                // 1 sets "1", so a failure leaves saveResult unchanged.
                if (type.equals("0")) {
                    FileUploader fileUploader = FileUploader.getInstance();
                    // The uploader is bound to this activity before the upload starts, and the
                    // callback writes saveResult, which the back button later returns.
                    fileUploader.attach(AlbumChatMoreImageActivity.this);//绑定activity
                    fileUploader.uploadPublic(url, new FileUploader.UploadCallback() {
                        @Override
                        public void onResult(boolean success, int code, String imageUrl) {
                            if (success) {
                                setSaveResult(AlbumChatMoreImageActivity.this, "1");
                                UserSession.getInstance().setImageChanged("1");
                                UserSession.getInstance().setImagePath(imageUrl);
                            } else {
                                setSaveResult(AlbumChatMoreImageActivity.this, "-1");
                            }
                        }
                    });
                } else {
                    FileUploader fileUploader = FileUploader.getInstance();
                    fileUploader.attach(AlbumChatMoreImageActivity.this);//绑定activity
                    fileUploader.uploadPrivate(url, new FileUploader.UploadCallback() {
                        @Override
                        public void onResult(boolean success, int code, String imageUrl) {
                            if (success && code == 1) {
                                setSaveResult(AlbumChatMoreImageActivity.this, "1");
                            }
                        }
                    });
                }
            } else {
                // An empty path shows a toast and marks the result as failed.
                ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.img_resouce), 1);
                saveResult = "-1";
            }
        }
        // The superclass handler runs after the crop result is processed, for every request code.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
