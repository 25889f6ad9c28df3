package com.dev.baseClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import g.q.a.b.d_2;
import g.q.a.b.m.c_2;
import g.q.a.b.p.a_2;

import java.util.HashMap;
import java.util.Map;

public abstract class LzBaseAdapter extends BaseAdapter {

	public RichsmileyApp app;
	public LayoutInflater inflater;
	public Context context;
	public String keyword = "";

	public Animation animation;
	public Map<Integer, Boolean> isFrist;

	public d_2 options;
	public d_2 optionsOther;

	public a_2 animateFirstListener;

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

		d_2.b_2 options_this = new d_2.b_2();
		options_this.D(R.drawable.default_photo)
				.B(R.drawable.default_photo)
				.C(R.drawable.default_photo)
				.t(Bitmap.Config.RGB_565)
				.v(true)
				.w(true)
				.z(new c_2(8));
		options = options_this.u();

		d_2.b_2 optionsOther_this = new d_2.b_2();
		optionsOther_this.D(R.drawable.default_room)
				.B(R.drawable.default_room)
				.C(R.drawable.default_room)
				.t(Bitmap.Config.RGB_565)
				.v(true)
				.w(true)
				.z(new c_2(8));
		optionsOther = optionsOther_this.u();

		animateFirstListener = new g.q.a.b.a_2();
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
