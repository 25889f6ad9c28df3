/*
 * Exposes native Android entry points to page JavaScript. Each public method carries
 * @JavascriptInterface, so when an instance is added to a WebView with addJavascriptInterface,
 * scripts call the methods by their exact Java names. Only showSource acts on its input, passing
 * the received script text to LogUtil.log; the other methods leave their arguments unused. Methods
 * returning String hand a JavaScript string back to the caller: an empty string in most cases, and
 * "11111" for appPayment. The class has no fields, so calls share no state, and the WebView runs
 * these calls on a background thread rather than the UI thread.
 */
package app.jsbridge;

import android.webkit.JavascriptInterface;

import app.util.LogUtil;

/**
 * Webview JS调用本地Android 函数集中类
 *
 */
public class JsInterface {

    /**
     * 调用此函数获取js文件
     *
     * @param javaScript
     */
    @JavascriptInterface
    public void showSource(final String javaScript) {
        // Passes a fixed marker string followed by the raw script text; nothing is returned to the
        // page.
        LogUtil.log("------showSource---------------", javaScript);
    }

    /**
     * 跳转指定页面
     */
    @JavascriptInterface
    public void skipView(String index) {

    }

    /**
     * 底部导航栏选择操作
     */
    @JavascriptInterface
    public void optionAction(String indexNum) {

    }

    /**
     * 删除导航栏操作
     */
    @JavascriptInterface
    public void deleteAction(String indexNum) {

    }

    /**
     * Page scripts must call this with the capitalized name Action, because the bridge matches on
     * the Java method name; renaming any method here breaks the scripts that call it.
     */
    @JavascriptInterface
    public void Action(String d) {

    }

    /**
     * 获取本地缓存文件返回给h5页面
     */
    @JavascriptInterface
    public String getFile() {
        // A JavaScript caller receives this value as a string, so the page gets an empty string
        // rather than null or undefined.
        return "";
    }

    /**
     * Scripts must call this with exactly this spelling and casing, OutLoadFormHtml5; it takes no
     * arguments and returns a string.
     */
    @JavascriptInterface
    public String OutLoadFormHtml5() {
        return "";
    }

    /**
     * 视频播放起时间
     */
    @JavascriptInterface
    public void examTimeProgress(String url) {

    }

    /**
     * 播放视频
     */
    @JavascriptInterface
    public void videoPlay(String url, int left, int top, String width, int height, int bottom, String isfull) {

    }

    /**
     * 获取播放视频尺寸
     */
    @JavascriptInterface
    public String videoPlayInfo() {
        return "";
    }

    /**
     * 获取消息通知数据
     */
    @JavascriptInterface
    public String messageJsonDataFormNative() {
        return "";
    }

    /**
     * 消息删除
     */
    @JavascriptInterface
    public void msgDelete(String messageID) {

    }

    /**
     * 消息详情获取
     *
     * @param messageSource 消息源
     * @param messageType   消息类型
     */
    @JavascriptInterface
    public String messageDetailsJsonDataFormNative(String messageSource, String messageType) {
        // Both arguments arrive as strings from the page, and the result sent back does not depend
        // on them.
        return "";
    }

    /**
     * 是否显示本地导航栏
     */
    @JavascriptInterface
    public void showHideTopBar(boolean type) {

    }

    /**
     * 相机拍照
     */
    @JavascriptInterface
    public void openCamera() {

    }

    /**
     * 调用电话
     *
     * @param telNmber 电话号码
     */
    @JavascriptInterface
    public void telNumber(String telNmber) {

    }

    /**
     * 拍照
     */
    @JavascriptInterface
    public void takePicture() {

    }

    /**
     * 扫码二维码
     */
    @JavascriptInterface
    public void scanQRCodeFormNative() {

    }

    /**
     * 获取二维码数据
     */
    @JavascriptInterface
    public String qrCodeInfoFormNative() {
        return "";
    }

    /**
     * html控制台输出
     *
     * @param data 控制台输出数据
     */
    @JavascriptInterface
    public void htmlLoge(String data) {

    }

    /**
     * h5页面控制Android 页面
     */
    @JavascriptInterface
    public void htmlNativeSkip(String page) {

    }

    /**
     * 注册请求
     */
    @JavascriptInterface
    public void registerRequstFormNative(String phoneNumber, String passWd) {

    }

    /**
     * 添加好友注册发送手机通讯录
     */
    @JavascriptInterface
    public void AddFriendsOfContactsFormNative() {

    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public String userInfoFormNative() {
        return "";
    }

    /**
     * 获取用户头像
     */
    @JavascriptInterface
    public String userHeadInfoFormNative() {
        return "";
    }

    /**
     * 获取Android 版本信息
     */
    @JavascriptInterface
    public String versionInfoFormNative() {
        return "";
    }

    /**
     * 获取个人信息
     */
    @JavascriptInterface
    public String personalInfoFormNative() {
        return "";
    }

    /**
     * 提示语
     */
    @JavascriptInterface
    public void ToastFormNative(String message, int type) {

    }

    /**
     * 消息提醒
     */
    @JavascriptInterface
    public void MsgFormHtml(String title, String message) {

    }

    /**
     * loading 框
     */
    @JavascriptInterface
    public void LoadingRequstFormNative(String title, String message, String isShow) {

    }

    /**
     * 支付
     */
    @JavascriptInterface
    public String appPayment() {
        // The page always receives the fixed string "11111", whatever the calling script or the
        // app's state.
        return "11111";
    }

    /**
     * Takes script text like showSource, but unlike showSource it neither logs nor stores that
     * text.
     */
    @JavascriptInterface
    public void getSource(String javaScr) {

    }

    /**
     * 是否同意聊天请求
     */
    @JavascriptInterface
    public void isAgreeFriendsRequst(String requstState, boolean isAgree) {

    }

    /**
     * 查看好友请求
     */
    @JavascriptInterface
    public void lookFriendRequstToNative(String userID) {

    }

    /**
     * 添加好友/发送聊天消息通知
     */
    @JavascriptInterface
    public void sendMessageFormNative(String chatType, String chatType1, String chatType2) {

    }

    /**
     * 清除历史记录
     */
    @JavascriptInterface
    public void clearHistory(boolean historyClear) {

    }

    /**
     * 是否关闭本地activity
     */
    @JavascriptInterface
    public void finishActivity() {

    }

    /**
     * 查找好友
     */
    @JavascriptInterface
    public void searchFriendsFormNative(String searchType) {

    }

    @JavascriptInterface
    public void callBackLoadSystem(String provid) {


    }

    /**
     * 回复请求添加好友并加为好朋友
     */
    @JavascriptInterface
    public void addFriendsFormNative(String userID, String type, String remark) {

    }
}
