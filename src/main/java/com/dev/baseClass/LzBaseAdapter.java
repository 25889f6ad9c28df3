/*
 * Base for list adapters: the constructor stores the context and an inflater, gets the app
 * singleton, loads the item animation and builds two image display options. The two options differ
 * only in their placeholder drawable; both cache in memory and on disk and draw rounded corners.
 * The fields and accessors only hold paging, keyword and user values for subclasses, which still
 * have to supply BaseAdapter's getCount, getItem, getItemId and getView.
 */
package com.dev.baseClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

public abstract class LzBaseAdapter extends BaseAdapter {

	public RichsmileyApp app;
	public LayoutInflater inflater;
	public Context context;
	/**
	 * Starts empty rather than null, so subclasses can read it without a null check.
	 */
	public String keyword = "";

	public Animation animation;
	/**
	 * Created empty here; nothing in this class reads or writes it.
	 */
	public Map<Integer, Boolean> isFrist;

	public DisplayImageOptions options;
	public DisplayImageOptions optionsOther;

	public ImageLoadingListener animateFirstListener;

	/**
	 * Paging defaults: start at 0, 20 rows per page. This class only stores these values and never
	 * advances them.
	 */
	public int startIndex = 0;
	public int limit = 20;
	public int allSize;
	public String fileServer;
	public String userId, userCode, userName;

	public Handler handler;

	public LzBaseAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		app = RichsmileyApp.getInstance();
		animation = AnimationUtils.loadAnimation(context, R.anim.push_item_anim);
		isFrist = new HashMap<Integer, Boolean>();

		DisplayImageOptions.Builder options_this = new DisplayImageOptions.Builder();
		options_this.showImageOnLoading(R.drawable.default_photo)
				.showImageForEmptyUri(R.drawable.default_photo)
				.showImageOnFail(R.drawable.default_photo)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(8));
		options = options_this.build();

		DisplayImageOptions.Builder optionsOther_this = new DisplayImageOptions.Builder();
		optionsOther_this.showImageOnLoading(R.drawable.default_room)
				.showImageForEmptyUri(R.drawable.default_room)
				.showImageOnFail(R.drawable.default_room)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(8));
		optionsOther = optionsOther_this.build();

		// SimpleImageLoadingListener leaves every callback empty, so this listener does nothing
		// unless a subclass replaces it.
		animateFirstListener = new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener();
	}

	public String getFileServer() {
		return fileServer;
	}

	public Handler getHandler() {
		return handler;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public String getKeyword() {
		return keyword;
	}

	public int getLimit() {
		return limit;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setFileServer(String fileServer) {
		this.fileServer = fileServer;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
