/*
 * Builds authenticated GET requests for a set of server endpoints and hands each reply, parsed
 * into one of the shared JSON model classes, to an AjaxCallBack supplied by the caller. Each
 * request method overwrites TAG, builds a URL with ApiConfig.buildUrl from an endpoint path plus
 * alternating name/value strings, logs it, and calls addHead before issuing the request. It then
 * returns the URL it built. Callers use the single instance from getInstance, so TAG and
 * sendPostRequst are shared by everyone and hold only the latest call's values. Requests go
 * through either the application's jsonHttp object or its getJson object, while addHead writes
 * headers to jsonHttp only. Some paged endpoints use page_size as the page size, and others take
 * the size from the caller.
 */
package com.http.requstData;

import android.os.Handler;

import com.dev.baseClass.RichsmileyApp;
import com.http.requstData.ajaxModel.PublicJsonData;
import com.http.requstData.ajaxModel.PublicJsonObj;
import com.http.requstData.ajaxModel.PublicJsonObjData;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.http.requstData.ajaxModel.PublicJsonObjListStr;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import app.util.LogUtil;
import app.common.util.StringUtils;
import app.user.UserSession;
import app.data.ApiConfig;

// --------------------请求接口------------------------------------
public class NetRequst {
	/**
	 * The one shared instance, created on the first getInstance call; it stays null until then.
	 */
	public static NetRequst netRequst;
	/**
	 * Request methods overwrite this just before logging, so it only ever holds the tag of the
	 * most recent request. The logged tag is whatever string a method assigns here, which is not
	 * always that method's own name.
	 */
	public String TAG = "";
	/**
	 * Only the PostRequst from the latest sendPost call is kept here; each new call replaces the
	 * previous reference.
	 */
	public PostRequst sendPostRequst;
	/**
	 * Sent as text (10 becomes "10") by the paged endpoints that take no size argument. The query
	 * key for it differs by endpoint: pageSize, page_size or size.
	 */
	public int page_size = 10; //分页数量

	public static NetRequst getInstance() {
		// The instance is created on first use and reused afterwards, so TAG, page_size and
		// sendPostRequst are shared by every caller of this class.
		if (netRequst == null) {
			netRequst = new NetRequst();
		}
		return netRequst;
	}

	// 添加公共请求头（含Bearer认证头）

	public void addHead() {
		// Any exception thrown while reading the session or adding a header is caught and dropped.
		// Headers added before the failure stay set, and the calling request method still goes on
		// to send its request.
		try {
			// Every value is read from UserSession at call time, so a change of user, language or
			// token is picked up by the next request.
			RichsmileyApp.getInstance().jsonHttp.addHeader("uid", UserSession.getInstance().getUid());
			// String.valueOf turns whatever getLangId returns into the text sent in the langId
			// header.
			String langId = String.valueOf(UserSession.getInstance().getLangId());
			RichsmileyApp.getInstance().jsonHttp.addHeader("langId", langId);
			RichsmileyApp.getInstance().jsonHttp.addHeader("platform", "android");//客户端平台
			RichsmileyApp.getInstance().jsonHttp.addHeader("version", RichsmileyApp.getInstance().GetVersionName());
			// A new timestamp is taken on every request, because each request method calls addHead
			// once just before sending.
			RichsmileyApp.getInstance().jsonHttp.addHeader("client_timestamp", StringUtils.getTimestamp());

			 String token = UserSession.getInstance().getToken();

			// The token is appended unchanged after "Bearer ". Java string concatenation writes a
			// null token as the text null.
			RichsmileyApp.getInstance().jsonHttp.addHeader("Authorization", "Bearer " + token);
		} catch (Exception e) {
		}
	}

	public String getTAG() {
		// This reflects only the last request method that ran, not the request a particular
		// callback belongs to.
		return TAG;
	}

	/**
	 * Each call builds a PostRequst with its own handler, so every caller gets its own replies.
	 */
	public PostRequst sendPost(Handler handler) {
		// Besides returning the new PostRequst, this assignment replaces the previously stored one
		// in sendPostRequst.
		sendPostRequst = new PostRequst(handler);
		return sendPostRequst;
	}

	/***********************
	 * 高级接口
	 ********************/

	/**
	 * 获取语言列表
	 * 
	 * @param AjaxCallBack
	 * @return
	 */
	public String langlistRequst(AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		// This request carries no query parameters; only the headers from addHead identify the
		// user and language.
		TAG = "langlistRequst";
		String ApiCache = ApiConfig.buildUrl("langlist");
		LogUtil.log(TAG, ApiCache);
		// addHead has to run before getJson so that the session headers are already set on
		// jsonHttp when the request is sent.
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		// Returns the exact URL that was logged and requested, so callers can match it against the
		// log.
		return ApiCache;
	}

	/**
	 * 获取横幅列表
	 * @param type 横幅类型
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String bannerGetListRequst(String type, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "bannerGetListRequst";
		// The type argument is passed through unchanged as the "type" value. The reply is parsed
		// as PublicJsonObjData, which has to match the callback's type parameter.
		String ApiCache = ApiConfig.buildUrl("user/banner/getlist", "type", type);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	public String sendcodeRequst(String uid,String email,String source,boolean hasuid, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		// This request is logged under the tag "loadingRequst".
		TAG = "loadingRequst";
		String ApiCache = "";
		// hasuid decides the parameters. When true, uid, source and email are sent; when false,
		// only source and email are sent, so a uid such as "42" is left out of the URL.
		if(hasuid){
			ApiCache= ApiConfig.buildUrl("sendcode","uid",uid, "source", source, "email", email);
		}else{
			ApiCache= ApiConfig.buildUrl("sendcode", "source", source, "email", email);
		}

		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取国家
	 * @param langid
	 * @param AjaxCallBack
	 * @return
	 */
	public String getcountryRequst(String langid, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		// Logged under "langlistRequst". The language goes in the query under the lowercase key
		// "langid", alongside the langId header.
		TAG = "langlistRequst";
		String ApiCache = ApiConfig.buildUrl("getcountry","langid",langid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}
	
	/**
	 * 获取省份
	 * @param langid
	 * @param countryId
	 * @param AjaxCallBack
	 * @return
	 */
	public String getproviceRequst(String langid, String countryId, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "langlistRequst";
		// Sends both langid and countryId; this is also logged under the "langlistRequst" tag.
		String ApiCache = ApiConfig.buildUrl("getprovice","langid",langid,"countryId",countryId);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 个人主页
	 * @param uid 用户id
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String personInfoRequst(String uid, String showuid, AjaxCallBack<PublicJsonObjList> AjaxCallBack) {
		TAG = "homeInfoRequst";
		// This request goes through the application's getJson object rather than jsonHttp, which
		// is the object addHead writes headers to. The showuid argument is sent under the key
		// "showUid".
		String ApiCache = ApiConfig.buildUrl("user/show/info", "uid", uid, "showUid", showuid);
		addHead();
		LogUtil.log(TAG, ApiCache);
		RichsmileyApp.getInstance().getJson.getJson(ApiCache, PublicJsonObjList.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 照片墙
	 * @param uid 用户id
	 * @param showuid 展示用户id
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String personInfoAlbumRequst(String uid, String showuid, AjaxCallBack<PublicJsonObjList> AjaxCallBack) {

		TAG = "personInfoAlbumRequst";
		// Sends the viewer's uid and the shown user's id as showUid. The reply is parsed as
		// PublicJsonObjList.
		String ApiCache = ApiConfig.buildUrl("user/show/album", "uid", uid, "showUid", showuid);
		addHead();
		LogUtil.log(TAG, ApiCache);
		RichsmileyApp.getInstance().getJson.getJson(ApiCache, PublicJsonObjList.class, AjaxCallBack);
		return ApiCache;

	}

	/**
	 * 照片身份
	 * @param uid 用户id
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String personGetIdentityRequst(String uid, AjaxCallBack<PublicJsonObjList> AjaxCallBack) {
		TAG = "personInfoAlbumRequst";
		// Logged under "personInfoAlbumRequst", and only uid is sent.
		String ApiCache = ApiConfig.buildUrl("user/get/identity/photo", "uid", uid);
		addHead();
		LogUtil.log(TAG, ApiCache);
		RichsmileyApp.getInstance().getJson.getJson(ApiCache, PublicJsonObjList.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 设置照片身份
	 * @param uid 用户id
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String personInfoIdentityRequst(String uid, AjaxCallBack<PublicJsonObjList> AjaxCallBack) {

		TAG = "personInfoAlbumRequst";
		// A GET through getJson with only uid in the query, logged under the
		// "personInfoAlbumRequst" tag.
		String ApiCache = ApiConfig.buildUrl("user/save/identity/photo", "uid", uid);
		addHead();
		LogUtil.log(TAG, ApiCache);
		RichsmileyApp.getInstance().getJson.getJson(ApiCache, PublicJsonObjList.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 首页用户列表
	 *
	 * @param uid 当前用户uid
	 * @param sex 性别
	 * @param page 显示页面
	 * @param time 上一页最后的id
	 * @param name 姓名
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String homeInfoRequst(String uid, String sex, String page,String time,String name, AjaxCallBack<PublicJsonObjList> AjaxCallBack) {
		TAG = "homeInfoRequst";
		// The sex value is inverted before sending: "1" becomes "2", and any other value becomes
		// "1", so "2" sends sex=1. A null sex throws NullPointerException on equals before any
		// request is made. time is sent as lastId, and pageSize is page_size, for example "10".
		String ApiCache = ApiConfig.buildUrl("user/home/v2", "uid", uid, "sex", sex.equals("1")?"2":"1", "page", page, "pageSize", page_size + "", "lastId", time, "name", name);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().getJson.getJson(ApiCache, PublicJsonObjList.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 首页搜索
	 *
	 * @param uid 当前用户uid
	 * @param sex 性别
	 * @param page 显示页面
	 * @param time 上一页最后的id
	 * @param name 姓名
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String homeInfoSearchRequst(String uid, String sex, String page,String time,String name, AjaxCallBack<PublicJsonObjList> AjaxCallBack) {
		TAG = "homeInfoRequst";
		// Applies the same sex inversion and page_size as homeInfoRequst, but against the search
		// endpoint. It is logged under the "homeInfoRequst" tag.
		String ApiCache = ApiConfig.buildUrl("user/search", "uid", uid, "sex", sex.equals("1")?"2":"1", "page", page, "pageSize", page_size + "", "lastId", time, "name", name);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().getJson.getJson(ApiCache, PublicJsonObjList.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 收到的礼物
	 * @param uid 用户id
	 * @param page 分页
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String giftBoxActionReceivedRequst(String uid, String page, AjaxCallBack<PublicJsonObjList> AjaxCallBack) {
		TAG = "giftBoxActionReceivedRequst";
		// The page number comes from the caller, while pageSize is always page_size.
		String ApiCache = ApiConfig.buildUrl("user/gift/received", "uid", uid, "page", page, "pageSize", "" + page_size);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().getJson.getJson(ApiCache, PublicJsonObjList.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 送出的礼物
	 * @param uid 用户id
	 * @param page 分页
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String giftBoxActionSendRequst(String uid, String page, AjaxCallBack<PublicJsonObjList> AjaxCallBack) {
		TAG = "giftBoxActionSendRequst";
		// Same paging scheme as the received-gifts request, using the "send" path.
		String ApiCache = ApiConfig.buildUrl("user/gift/send", "uid", uid, "page", page, "pageSize", "" + page_size);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().getJson.getJson(ApiCache, PublicJsonObjList.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 亲密度排行榜
	 * @param uid 用户id
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String intimacyListRequst(String uid, AjaxCallBack<PublicJsonObjList> AjaxCallBack) {

		TAG = "intimacyListRequst";
		// Only uid is sent. The ranking list comes back through getJson as PublicJsonObjList.
		String ApiCache = ApiConfig.buildUrl("user/intimacy/rank", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().getJson.getJson(ApiCache, PublicJsonObjList.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 亲密度排行榜详情
	 * @param uid 用户id
	 * @param rid 排行id
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String intimacyListRecordRequst(String uid, String rid,String type, AjaxCallBack<PublicJsonObjList> AjaxCallBack) {
		TAG = "intimacyListRecordRequst";
		// Sends uid, rid and type. rid and type are passed through exactly as the caller gives
		// them.
		String ApiCache = ApiConfig.buildUrl("user/intimacy/record", "uid", uid, "rid", rid,"type",type);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().getJson.getJson(ApiCache, PublicJsonObjList.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取可见性
	 * @param uid 用户id
	 * @param show_uid 展示用户id
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String getQuestionsRequst(String uid,String show_uid,String types, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "getQuestionsRequst";
		// The types argument is sent under the singular key "type", and show_uid under "showUid".
		String ApiCache = ApiConfig.buildUrl("user/show/questions", "uid", uid,"showUid",show_uid,"type",types);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取情绪标签列表
	 * @param uid
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String getEmotionRequst(String uid, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		// Logged under the "getEduRequst" tag.
		TAG = "getEduRequst";
		String ApiCache = ApiConfig.buildUrl("get/select/emotion", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取学历列表
	 * @param uid
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String getEduRequst(String uid, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "getEduRequst";
		// Only uid is sent; the reply is parsed as PublicJsonObj through jsonHttp.
		String ApiCache = ApiConfig.buildUrl("get/select/edu", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取职业列表
	 * @param uid
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String getWorkRequst(String uid, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "getEduRequst";
		// Also logged under "getEduRequst"; only the path differs from the education request.
		String ApiCache = ApiConfig.buildUrl("get/select/work", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 视频标签
	 * @param uid
	 * @param AjaxCallBack
	 * @return
	 */
	public String videoTagRequst(String uid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "videoTagRequst";
		// The path begins with a slash and is passed to buildUrl exactly as written.
		String ApiCache = ApiConfig.buildUrl("/video/tag", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 视频列表已阅
	 * @param uid
	 * @param back
	 * @return
	 */
	public String videoListActionRequst(String uid, String page, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "videoListActionRequst";
		// Language is sent twice: as the langId query value taken from the session, and as the
		// langId header from addHead. The page size uses the key "page_size".
		String ApiCache = ApiConfig.buildUrl("video/list", "uid", uid,"langId",String.valueOf(UserSession.getInstance().getLangId()),"page",page,"page_size",page_size+"");
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}


	/**
	 * 视频接口未阅
	 * @param uid
	 * @param back
	 * @return
	 */
	public String videoActionRefreshRequst(String uid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "videoActionRefreshRequst";
		// Only uid is sent. The parsed reply comes back as PublicJsonObjData.
		String ApiCache = ApiConfig.buildUrl("video/refresh", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 视频虚拟名称接口
	 * @param uid
	 * @param back
	 * @return
	 */
	public String videoRefreshRequst(String uid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "videoRefreshRequst";
		// Same shape as videoActionRefreshRequst, with the path "video/refresh/index".
		String ApiCache = ApiConfig.buildUrl("video/refresh/index", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 视频对话
	 * @param uid 用户id
	 * @param from 来自uid
	 * @param page 分页
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String videoChatRequst(String uid, String from,String page, AjaxCallBack<PublicJsonObjList> AjaxCallBack) {

		TAG = "videoChatRequst";
		// Sends uid, from and page, with page_size as the size under the key "page_size". The
		// reply comes through getJson.
		String ApiCache = ApiConfig.buildUrl("video/box/conversation", "uid", uid, "from", from,"page",page,"page_size",page_size+"");
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().getJson.getJson(ApiCache, PublicJsonObjList.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 视频交流收藏
	 * @param uid 用户id
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String imChatSwitchRequst(String uid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {

		TAG = "imChatSwitchRequst";
		// The uid argument is sent under the key "showUid", not "uid".
		String ApiCache = ApiConfig.buildUrl("im/v4/switch", "showUid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 系统通知消息列表
	 * @param uid 用户id号
	 * @param id 消息类型
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String systemNotviceListRecordRequst(String uid, String id, String page, AjaxCallBack<PublicJsonObj> AjaxCallBack) {

		TAG = "systemNotviceListRecordRequst";
		// The id argument is sent as "type", and page_size as "size".
		String ApiCache = ApiConfig.buildUrl("/user/mailbox/list", "uid", uid, "type", id,"page",page,"size",page_size+"");
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;

	}


	/**
	 * 心愿船礼物列表
	 * @param uid
	 * @param back
	 * @return
	 */
	public String imShopGiftListRequst(String uid, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "imShopGiftListRequst";
		// The path, including the capital V, is passed to buildUrl exactly as written.
		String ApiCache = ApiConfig.buildUrl("shop/gift/list/V2", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;

	}

	/**
	 * 获取签到列表
	 * @param uid
	 * @param fuid
	 * @param month
	 * @param AjaxCallBack
	 * @return
	 */

	public String imSigninListRequst(String uid,String fuid,String month, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "imSigninListRequst";
		// The month string is passed through untouched, so its format is whatever the caller
		// supplies.
		String ApiCache = ApiConfig.buildUrl("signin/list", "uid", uid,"fuid",fuid,"month",month);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;

	}

	/**
	 * 请求签到列表
	 * @param uid
	 * @param fuid
	 * @param AjaxCallBack
	 * @return
	 */
	public String imSigninNewListRequst(String uid,String fuid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "imSigninNewListRequst";
		// Sends only uid and fuid, without a month, unlike the other sign-in list requests.
		String ApiCache = ApiConfig.buildUrl("signin_new/sign_list", "uid", uid,"fuid",fuid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;

	}

	/**
	 * 请求未签到列表
	 * @param uid
	 * @param fuid
	 * @param month
	 * @param AjaxCallBack
	 * @return
	 */
	public String imSigninPreListRequst(String uid,String fuid,String month, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "imSigninListRequst";
		// Logged under "imSigninListRequst". It sends the same three values as that request, to
		// the pre_list path.
		String ApiCache = ApiConfig.buildUrl("signin_new/pre_list", "uid", uid,"fuid",fuid,"month",month);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;

	}

	/***
	 *  获取补签列表
	 * @param uid
	 * @param fuid
	 * @param month
	 * @param AjaxCallBack
	 * @return
	 */
	public String imSigninReissueListRequst(String uid,String fuid,String month, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "imSigninListRequst";
		// Also logged under "imSigninListRequst"; it targets reissue_list with uid, fuid and
		// month.
		String ApiCache = ApiConfig.buildUrl("signin_new/reissue_list", "uid", uid,"fuid",fuid,"month",month);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;

	}

	/**
	 * 心愿船每日签到
	 * @param uid
	 * @param fuid
	 * @param AjaxCallBack
	 * @return
	 */
	public String imSigninTodayListRequst(String uid, String fuid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "imSigninTodayListRequst";
		// Sends uid and fuid. The path with its leading slash is passed to buildUrl as written.
		String ApiCache = ApiConfig.buildUrl("/signin_new/today", "uid", uid, "fuid", fuid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取签到奖励模块
	 * @param uid
	 * @param fuid
	 * @param AjaxCallBack
	 * @return
	 */
	public String imSigninAwardListRequst(String uid, String fuid, AjaxCallBack<PublicJsonObjListStr> AjaxCallBack) {
		TAG = "imSigninAwardListRequst";
		// Goes through getJson and is parsed as PublicJsonObjListStr, the only request here that
		// uses that model.
		String ApiCache = ApiConfig.buildUrl("signin/award", "uid", uid, "fuid", fuid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().getJson.getJson(ApiCache, PublicJsonObjListStr.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 每日签到模块
	 * @param uid
	 * @param fuid
	 * @param AjaxCallBack
	 * @return
	 */
	public String imSigninGetRemindRequst(String uid, String fuid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "imSigninGetRemindRequst";
		// Sends uid and fuid to get_remind; the parsed reply comes back as PublicJsonObjData.
		String ApiCache = ApiConfig.buildUrl("signin_new/get_remind", "uid", uid, "fuid", fuid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 签到每日今天签到
	 * @param uid
	 * @param fuid
	 * @param signin_dates
	 * @param AjaxCallBack
	 * @return
	 */

	public String imSigninTodayCheckRequst(String uid, String fuid, String signin_dates, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "imSigninTodayCheckRequst";
		// signin_dates is sent as a single value, so a caller sending several dates must pack them
		// into one string.
		String ApiCache = ApiConfig.buildUrl("signin_new/check", "uid", uid, "fuid", fuid, "signin_dates", signin_dates);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 消费提醒
	 * @param uid
	 * @param fuid
	 * @param type
	 * @param signin_dates
	 * @param AjaxCallBack
	 * @return
	 */
	public String imSigninConsumeRemindRequst(String uid, String fuid, String type,String signin_dates, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "imSigninTodayListRequst";
		// Logged under "imSigninTodayListRequst". It adds type and signin_dates to the uid and
		// fuid pair.
		String ApiCache = ApiConfig.buildUrl("/signin_new/consume_remind", "uid", uid, "fuid", fuid, "type",type,"signin_dates", signin_dates);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 暖心空间列表种类
	 * @param uid
	 * @param back
	 * @return
	 */
	public String imSpaceListTypesRequst(String uid, String showuid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "imGetCardRequst";
		// The uid argument is sent under the key "id", and showuid under "showUid". This is logged
		// under "imGetCardRequst".
		String ApiCache = ApiConfig.buildUrl("im/space/types", "id", uid,"showUid",showuid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}


	/**
	 * 暖心空间-最新列表
	 * @param uid
	 * @param showuid
	 */
	public String imSpaceNewListRequst(String uid, String showuid,String spaceTypeId, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "imSpaceListRequst";
		// Sends the same id and showUid as the types request, plus space_type_id. It is logged
		// under "imSpaceListRequst".
		String ApiCache = ApiConfig.buildUrl("im/space/newlist", "id", uid,"showUid",showuid,"space_type_id",spaceTypeId);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 暖心空间列表
	 * @param uid
	 * @param showuid
	 */
	public String imSpaceListRequst(String uid, String showuid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "imSpaceListRequst";
		// Uses the same id and showUid keys as the other space requests, without a type filter.
		String ApiCache = ApiConfig.buildUrl("im/space/list", "id", uid,"showUid",showuid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 心愿船用户详情
	 * @param uid
	 * @param back
	 * @return
	 */
	public String imUserDetailListRequst(String uid,String fid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "imUserDetailListRequst";
		// The uid argument is sent as "id", and fid as "fid".
		String ApiCache = ApiConfig.buildUrl("im/user/detail", "id", uid,"fid",fid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 请求表情列表
	 * @param uid
	 * @param back
	 * @return
	 */
	public String imEmotionListRequst(String uid, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "imEmotionListRequst";
		// Only uid is sent; the reply is parsed as PublicJsonObj.
		String ApiCache = ApiConfig.buildUrl("im/emotion/new_list", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 心愿船情侣卡卡券接口
	 * @param uid
	 * @param back
	 * @return
	 */
	public String getImCardInfo(String uid, String forUid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "imGetCardRequst";
		// The uid argument is sent as "id", and forUid unchanged. This is logged under
		// "imGetCardRequst".
		String ApiCache = ApiConfig.buildUrl("im/card/get", "id", uid,"forUid",forUid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 用户列表数据
	 * @param uid
	 */
	public String imUserInfoRequst(String uid, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "imUserInfoRequst";
		// The uid argument is sent under the key "id".
		String ApiCache = ApiConfig.buildUrl("im/user", "id", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 暖心空间服务
	 * @param uid
	 */
	public String imServiceListRequst(String uid, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "imServiceListRequst";
		// Only uid is sent; the reply is parsed as PublicJsonObj.
		String ApiCache = ApiConfig.buildUrl("service/list", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 翻译列表
	 * @param uid
	 */
	public String imTranslateListRequst(String uid, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "imQuestionSecretCategoryRequst";
		// Logged under "imQuestionSecretCategoryRequst" even though it requests the translate
		// list.
		String ApiCache = ApiConfig.buildUrl("im/translate/list", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 真心话的栏目
	 * @param uid
	 */
	public String imQuestionHeartCategoryRequst(String uid, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "imQuestionHeartCategoryRequst";
		// Only uid is sent. The category list comes back as PublicJsonObj.
		String ApiCache = ApiConfig.buildUrl("im/questions/true/category", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 真心话分类数据
	 */
	public String imQuestionHeartRequst(String uid, String category, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "imQuestionHeartRequst";
		// category is passed through exactly as given, so it must be a value the category request
		// returned.
		String ApiCache = ApiConfig.buildUrl("im/questions/true", "uid", uid,"category",category);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 秘密问题的栏目
	 * @param uid
	 */
	public String imQuestionSecretCategoryRequst(String uid, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "imQuestionSecretCategoryRequst";
		// Only uid is sent, to the "im/questions/secret" path.
		String ApiCache = ApiConfig.buildUrl("im/questions/secret", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取姐妹照
	 * @param uid
	 */
	public String imShowSamesexRequst(String uid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "imShowSamesexRequst";
		// The uid argument is sent under the key "showUid".
		String ApiCache = ApiConfig.buildUrl("user/show/samesex", "showUid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 表情包的栏目
	 * @param uid
	 */
	public String imEmotionPackageListRequst(String uid, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "imShopGiftListRequst";
		// Logged under "imShopGiftListRequst"; only uid is sent.
		String ApiCache = ApiConfig.buildUrl("emotion/package", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;

	}

	/**
	 * 获取表情包详情
	 * @param uid
	 * @param id
	 */
	public String imEmotionPackageDetailsRequst(String uid,String id, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "imShopGiftListRequst";
		// Sends uid and the package id, and is also logged under "imShopGiftListRequst".
		String ApiCache = ApiConfig.buildUrl("emotion/details", "uid", uid,"id",id);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 点赞已读
	 * @param uid
	 * @param back
	 * @return
	 */
	public String getGiveLikeRead(String uid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "getGiveLikeRead";
		// Only uid is sent; the reply is parsed as PublicJsonObjData.
		String ApiCache = ApiConfig.buildUrl("giveLikeRead", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 点赞
	 * @param from_uid
	 * @param to_uid
	 */
	public String getGiveLike(String from_uid, String to_uid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "giveLike";
		// Sends from_uid and to_uid as separate keys, so the direction of the like depends on
		// argument order.
		String ApiCache = ApiConfig.buildUrl("giveLike", "from_uid", from_uid, "to_uid", to_uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 阅后即焚收费规则
	 */
	public String getIntimacyFlashPhotoRule(String touid, String source_type, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "getIntimacyFlashPhotoRule";
		// The uid is taken from UserSession, not from an argument. touid and source_type come from
		// the caller.
		String ApiCache = ApiConfig.buildUrl("intimacy/flashPhoto/rule", "uid",UserSession.getInstance().getUid(),"touid",touid,"source_type",source_type);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 交换名片收费规则
	 */
	public String getImCardRule(String touid, String source_type, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "getImCardRule";
		// The session uid is sent as uid, and touid is sent under the key "showUid".
		String ApiCache = ApiConfig.buildUrl("im/card/rule", "uid",UserSession.getInstance().getUid(),"showUid",touid,"source_type",source_type);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}
	
	/**
	 * 获取点赞记录
	 * @param url 接口地址
	 * @param uid
	 * @param page 每页数量
	 * @param name 页码
	 * @param AjaxCallBack
	 * @return
	 */
	public String getMyHeart(String url, String uid,String page,String name, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "myGiveLike";
		// The url argument is used as the endpoint path, so one method serves several list paths.
		// page is sent as pageSize and name as page; for example page "20" and name "1" give
		// pageSize=20 and page=1.
		String ApiCache = ApiConfig.buildUrl(url, "uid",uid,"pageSize",page,"page",name);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}
	
	/**
	 * 最新回复接口
	 * @param title
	 * @return
	 */
	public String getHelplist(String title, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "getHelplist";
		// Only title is sent, without uid; the user is known to the server only through the
		// headers from addHead.
		String ApiCache = ApiConfig.buildUrl("private/helplist","title",title);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取亲密度信息
	 * @param back
	 */
	public String getIntimacyIndex(String uid, AjaxCallBack<PublicJsonData> AjaxCallBack) {
		TAG = "getIntimacyIndex";
		// The reply is parsed as PublicJsonData, a different model from the PublicJsonObjData used
		// by most requests here.
		String ApiCache = ApiConfig.buildUrl("intimacy/index", "uid",uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取实体礼物详情
	 */
	public String getIntimacyRealDetail(String id, AjaxCallBack<PublicJsonData> AjaxCallBack) {
		TAG = "getIntimacyRealDetail";
		// Only the gift id is sent. The reply is parsed as PublicJsonData.
		String ApiCache = ApiConfig.buildUrl("intimacy/realdetail", "id",id);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取实体礼物清单
	 */
	public String getIntimacyRealOrder(String order_status, String page, String pagesize, AjaxCallBack<PublicJsonData> AjaxCallBack) {
		TAG = "getIntimacyRealDetail";
		// The uid comes from the session, and the page size is taken from the caller under the
		// lowercase key "pagesize".
		String ApiCache = ApiConfig.buildUrl("intimacy/real/order", "uid",UserSession.getInstance().getUid(),"order_status",order_status,"page",page,"pagesize",pagesize);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取消费流水记录
	 */
	public String intimacyConsumeFlowRequst(String toUid,String gift_type, String page, String pagesize, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "intimacyListRecordRequst";
		// No uid is sent in the query. toUid goes out as "to_uid", and the page size comes from
		// the caller as "pagesize".
		String ApiCache = ApiConfig.buildUrl("intimacy/consume/flow", "to_uid", toUid,"gift_type",gift_type, "page", page, "pagesize", pagesize);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取实体礼物搜索清单
	 */
	public String getIntimacyRealOrderSearch(String giftName, String page, String pagesize, AjaxCallBack<PublicJsonData> AjaxCallBack) {
		TAG = "getIntimacyRealOrderSearch";
		// giftName is sent as "gift_name" together with the session uid and the caller's paging
		// values.
		String ApiCache = ApiConfig.buildUrl("intimacy/real/order/search", "uid",UserSession.getInstance().getUid(),"gift_name",giftName,"page",page,"pagesize",pagesize);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 邮箱获取总数接口
	 */
	public String mailboxRequst(String uid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "mailboxRequst";
		// Only uid is sent; the reply is parsed as PublicJsonObjData.
		String ApiCache = ApiConfig.buildUrl("/user/mailbox/count", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取订单提示
	 * @param uid 用户id
	 * @param AjaxCallBack 回调
	 * @return
	 */
	public String orderLevelRequst(String uid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "orderLevelRequst";
		// Only uid is sent, to the "/order/orderLevel" path.
		String ApiCache = ApiConfig.buildUrl("/order/orderLevel", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}




	/**
	 * 获取道具卡片
	 * @param uid
	 * @param status 卡片状态
	 * @param type 卡片类型
	 * @param back
	 * @return
	 */
	public String propCardList(String uid, String status, String type, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {

		TAG = "propCardList";
		// Only status and type are put in the query; the user is identified through the headers
		// from addHead.
		String ApiCache = ApiConfig.buildUrl("usercard/list", "status", status, "type", type);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}



	/**
	 * 请求阿里云参数
	 * @param back
	 * @return
	 */
	public String ossRequst(AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "ossRequst";
		// No query values are sent, so the reply depends only on the headers, including the Bearer
		// token.
		String ApiCache = ApiConfig.buildUrl("oss/getrsOssStsInfo");
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 更新配置信息接口
	 * @param uid
	 * @param back
	 * @return
	 */
	public String userConfigRequst(String uid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "userConfigRequst";
		// Only uid is sent, to "/config".
		String ApiCache = ApiConfig.buildUrl("/config", "uid", uid);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取语言配置接口
	 * @param langId
	 * @param back
	 * @return
	 */
	public String userConfigLangRequst(String langId, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "userConfigRequst";
		// The langId argument is sent in the query and may differ from the session langId that
		// addHead sends as a header. This is logged under "userConfigRequst".
		String ApiCache = ApiConfig.buildUrl("/v3/config/lang", "langId", langId);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}


	/**
	 * 首页热度相关
	 * @param uid 用户id
	 * @param back 回调
	 * @return
	 */
	public String userGetConsumptionRequst(String uid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "userGetConsumptionRequst";
		// apiv is always "2", so the caller cannot choose a different value.
		String ApiCache = ApiConfig.buildUrl("/user/get/consumption", "uid", uid,"apiv","2");
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 升级检测接口
	 * @param uid
	 * @param back
	 * @return
	 */
	public String upAppRequst(String uid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "upAppRequst";
		// The platform is fixed as "android" in the query, and the same value also goes in the
		// platform header.
		String ApiCache = ApiConfig.buildUrl("/appconfig", "uid", uid,"platform","android");
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取视频已读
	 * @param uid 用户id
	 * @param back 回调
	 * @return
	 */
	public String videoBoxActionRefreshRequst(String uid, String type, String boxid, String page, String pageSize, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "videoBoxActionRefreshRequst";
		// boxid is sent under the key "name" and pageSize as "page_size". Appending "" leaves a
		// String unchanged and turns null into the text null.
		String ApiCache = ApiConfig.buildUrl("video/box", "uid", uid,"type",type,"name",boxid,"page",page,"page_size",pageSize+"");
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取视频未读
	 * @param
	 * @param back 回调
	 * @return
	 */
	public String videoBoxSendstatusRequst(String type,String vid, String boxid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "videoBoxSendstatusRequst";
		// Both uid and lang_id come from UserSession rather than from arguments, and boxid is sent
		// as "box_id".
		String ApiCache = ApiConfig.buildUrl("/video/box/sendstatus", "uid",UserSession.getInstance().getUid(),"type",type,"vid",vid,"box_id",boxid,"lang_id",String.valueOf(UserSession.getInstance().getLangId()));
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}


	/**
	 * 获取登录用户的免费时间
	 * @param uid 用户id
	 * @param back 回调
	 * @return
	 */
	public String videoFreeActionRequst(String uid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "imUserInfoRequst";
		// Logged under "imUserInfoRequst". The session language is added to the query as langId.
		String ApiCache = ApiConfig.buildUrl("video/free", "uid", uid,"langId",UserSession.getInstance().getLangId()+"");
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}


	/**
	 * 相册数据
	 * @param uid 用户id
	 * @param back 回调
	 * @return
	 */
	public String photoAlbum(String uid,String page, String pageSize, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "photoAlbum";
		// The page size comes from the caller under "pagesize", not from page_size.
		String ApiCache = ApiConfig.buildUrl("/photo/album", "uid", uid,"page",page,"pagesize","" + pageSize);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 相册详情数据
	 * @param album_id 相册id
	 * @param back 回调
	 * @return
	 */
	public String photoAlbumImages(String album_id,String page,String pageSize, AjaxCallBack<PublicJsonObj> AjaxCallBack) {
		TAG = "photoAlbumImages";
		// Only album_id and paging are sent, without uid.
		String ApiCache = ApiConfig.buildUrl("/photo/images", "album_id", album_id,"page",page,"pagesize",pageSize+"");
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 动态列表接口
	 * @param uid 用户id
	 * @param back 回调
	 * @return
	 */
	public String privateIndexRequst(String uid,String page, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "privateIndexRequst";
		// Uses page_size as "size" and takes the page number from the caller.
		String ApiCache = ApiConfig.buildUrl("/private/index", "uid", uid,"page",page,"size","" + page_size);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 动态回复详情
	 * @param uid
	 * @param id 动态id
	 * @param back 回调
	 * @return
	 */
	public String privateDetailsRequst(String uid,String id, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "privateDetailsRequst";
		// id has "" prepended, which leaves a String unchanged and turns null into the text null.
		String ApiCache = ApiConfig.buildUrl("/private/details", "uid", uid,"id",""+id);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 点赞、取消点赞接口
	 * @param uid 用户id
	 * @param id 动态id
	 * @param type 点赞1、取消点赞0
	 * @param back 回调
	 * @return
	 */
	public String privateLikeRequst(String uid, String id, String type, AjaxCallBack<PublicJsonObj> AjaxCallBack) {

		TAG = "privateLikeRequst";
		// type goes out exactly as given; the request is a GET through jsonHttp and parses
		// PublicJsonObj.
		String ApiCache = ApiConfig.buildUrl("/private/like", "uid", uid,"id",id,"type","" + type);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObj.class, AjaxCallBack);
		return ApiCache;

	}

	/**
	 * 查看点赞列表
	 * @param uid 用户id
	 * @param id 动态id
	 * @param type 类型
	 * @param back 回调
	 * @return
	 */
	public String privateLikelistRequst(String uid,String id, String type, String page, String size, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "privateIndexRequst";
		// Logged under "privateIndexRequst". Here the size comes from the caller, not page_size.
		String ApiCache = ApiConfig.buildUrl("/private/likelist", "uid", uid,"id",id,"type","" + type,"page",page,"size","" + size);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 查看动态阅读列表
	 * @param uid 用户id
	 * @param id 动态id
	 * @param type 类型
	 * @param back 回调
	 * @return
	 */
	public String privateViewlistlistRequst(String uid, String id, String type, String page, String size, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "privateIndexRequst";
		// Same keys as the like-list request, but sent to the "/private/viewlist" path, and also
		// logged under "privateIndexRequst".
		String ApiCache = ApiConfig.buildUrl("/private/viewlist", "uid", uid,"id",id,"type","" + type,"page",page,"size","" + size);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 获取动态视频
	 * @param uid 用户id
	 * @param id 动态id
	 * @param back 回调
	 * @return
	 */
	public String privateGetvideoRequst(String uid, String id, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "privateGetvideoRequst";
		// Sends uid and the post id to "/private/getvideo".
		String ApiCache = ApiConfig.buildUrl("/private/getvideo", "uid", uid,"id",id);
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 * 挑逗列表
	 * @param uid 用户id
	 * @param back 回调
	 * @return
	 */
	public String videoPushActionRequst(String uid, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "videoPushActionRequst";
		// The session language is added to the query as langId, alongside the same value sent as a
		// header.
		String ApiCache = ApiConfig.buildUrl("video/push", "uid", uid,"langId",""+UserSession.getInstance().getLangId());
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}

	/**
	 *  点赞列表
	 * @param uid 用户id
	 * @param vid 视频id
	 * @param back 回调
	 * @return
	 */
	public String videoListLikeActionRequst(String uid,String vid,String page, AjaxCallBack<PublicJsonObjData> AjaxCallBack) {
		TAG = "videoListLikeActionRequst";
		// Sends vid, the session langId, the caller's page and page_size under "page_size".
		String ApiCache = ApiConfig.buildUrl("video/like/list", "uid", uid,"vid",vid,"langId",""+UserSession.getInstance().getLangId(),"page",page,"page_size",page_size+"");
		LogUtil.log(TAG, ApiCache);
		addHead();
		RichsmileyApp.getInstance().jsonHttp.getJson(ApiCache, PublicJsonObjData.class, AjaxCallBack);
		return ApiCache;
	}
}
