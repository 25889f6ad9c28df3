/*
 * Stores the signed-in user's account, profile, purchase, image, guide and per-chat values, plus
 * app settings, in one private preferences file, through a lazily created singleton. All access
 * goes through prefs(), which fetches the file from the application object on every call, and
 * through the small getString/putString/getInt/putInt helpers. Writes use apply, so they are
 * visible to readers at once and reach disk in the background. Many public methods are other names
 * forwarding to one accessor, so they read and write the same key. clear drops only
 * SIGNED_IN_KEYS; prefixed per-user and per-peer keys and the settings remain.
 */
package app.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.dev.baseClass.RichsmileyApp;

import app.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user and the app's settings, kept in the SharedPreferences file "user_session".
 * Values are read from the preferences on every call, so every holder of the instance sees the
 * latest write. Several names that callers use for the same value share one key (see the KEY_
 * constants).
 */
public class UserSession {

    /**
     * The same file name is also opened by getVoiceType and setVoiceType through the context they
     * are given, so those values share this storage.
     */
    private static final String PREFS_NAME = "user_session";

    // Account and login
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_REMEMBER = "remember_password";
    /**
     * Prefix keys are completed with an id or a name, e.g. "password_" plus uid "42" gives
     * "password_42". None of the prefixed keys are in SIGNED_IN_KEYS, so they survive clear.
     */
    private static final String KEY_USER_PASSWORD_PREFIX = "password_";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOKEN_EXPIRES = "token_expires";
    private static final String KEY_EXPIRES_TIME = "expires_time";
    /**
     * Written by setTokenState and removed by clear; no getter here reads it.
     */
    private static final String KEY_TOKEN_STATE = "token_state";
    private static final String KEY_REFRESH_TIME = "refresh_time";
    private static final String KEY_LOGIN_STATE = "login_state";
    /**
     * One key per uid, written by updateUserFlag.
     */
    private static final String KEY_USER_FLAG_PREFIX = "user_flag_";
    private static final String KEY_JPUSH_REG_ID_PREFIX = "jpush_reg_id_";
    private static final String KEY_JPUSH_ALIAS = "jpush_alias";
    private static final String KEY_VERIFY_STATE = "verify_state";

    // Language and server
    private static final String KEY_LANG_ID = "lang_id";
    /**
     * Holds the language code as text, separate from the int under KEY_LANG_ID; the two are never
     * synced here.
     */
    private static final String KEY_USER_LANG = "user_lang";
    private static final String KEY_LANGUAGE_LIST = "language_list";
    private static final String KEY_SERVER_HOST = "server_host";

    // Profile
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_INCOME = "income";
    private static final String KEY_PROFILE_LANGUAGE = "profile_language";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_HISTORY_AVATAR = "history_avatar";
    private static final String KEY_AVATAR_STATUS = "avatar_status";
    private static final String KEY_AVATAR_TYPE = "avatar_type";
    private static final String KEY_HEAD_IMG_STATE = "head_img_state";
    private static final String KEY_SEX = "sex";
    private static final String KEY_AGE = "age";
    private static final String KEY_ROLE = "role";
    private static final String KEY_ABOUT = "about";
    private static final String KEY_ABOUT_STATUS = "about_status";
    private static final String KEY_ONLINE = "online";
    private static final String KEY_HIDING = "hiding";
    private static final String KEY_INVITE_BOUND = "invite_bound";
    private static final String KEY_LADY_SETTING_IMG_OFF = "lady_setting_img_off";
    private static final String KEY_SETTING_IMG_OFF_MSG = "setting_img_off_msg";
    private static final String KEY_USER_INFO_CHANGE_STATE = "user_info_change_state";
    private static final String KEY_ACCOUNT_STATE = "account_state";
    private static final String KEY_AUTH_STATUS = "auth_status";
    private static final String KEY_AUTH_MESSAGE = "auth_message";
    private static final String KEY_APPLY_STATUS = "apply_status";
    private static final String KEY_CLAIM_MONEY = "claim_money";

    // VIP and purchases
    private static final String KEY_VIP = "vip";
    private static final String KEY_VIP_TYPE = "vip_type";
    private static final String KEY_VIP_END_TIME = "vip_end_time";
    private static final String KEY_PURCHASE_SWITCH = "purchase_switch";
    private static final String KEY_ORDER_FLAG = "order_flag";
    private static final String KEY_PROP_MODE = "prop_mode";
    private static final String KEY_SIGN_FLAG = "sign_flag";

    // Images picked or uploaded
    private static final String KEY_IMAGE_URL = "image_url";
    private static final String KEY_IMAGE_STATE = "image_state";
    private static final String KEY_IMAGE_PATH = "image_path";
    private static final String KEY_IMAGE_CHANGED = "image_changed";
    private static final String KEY_SELECTED_PATH = "selected_path";
    private static final String KEY_SELECTED_STATUS = "selected_status";
    private static final String KEY_CURRENT_PATH = "current_path";

    // App settings and cached data
    private static final String KEY_GUIDE_PREFIX = "guide_";
    private static final String KEY_FIRST_ACTION_PREFIX = "first_action_";
    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";
    private static final String KEY_TRANSLATE_SWITCH = "translate_switch";
    private static final String KEY_TRANSLATE_LANG = "translate_lang";
    private static final String KEY_UPDATE_NOTICE = "update_notice";
    private static final String KEY_AUTO_ROTATE = "auto_rotate";
    private static final String KEY_VOICE_TYPE = "voice_type";
    private static final String KEY_DIALOG_STATE = "dialog_state";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_HOME_JSON = "home_json";
    private static final String KEY_USER_CONFIG_JSON = "user_config_json";
    private static final String KEY_BURN_STATE = "burn_state";
    private static final String KEY_BIND_STATE = "bind_state";
    private static final String KEY_CHAT_STATE = "chat_state";

    // Per chat peer (key prefix + peer uid)
    private static final String KEY_DRAFT_PREFIX = "draft_";
    private static final String KEY_CHAT_CONFIG_PREFIX = "chat_config_";
    private static final String KEY_QUESTION_GUIDE_PREFIX = "question_guide_";
    private static final String KEY_CATEGORY_GUIDE_PREFIX = "category_guide_";
    private static final String KEY_SIGN_NOTICE_PREFIX = "sign_notice_";
    private static final String KEY_UNREAD_COUNT_PREFIX = "unread_count_";
    private static final String KEY_MSG_COUNT_PREFIX = "msg_count_";
    private static final String KEY_CHAT_STATE_PREFIX = "chat_state_";
    private static final String KEY_LIKE_STATE_PREFIX = "like_state_";
    private static final String KEY_FAVOR_STATE_PREFIX = "favor_state_";
    private static final String KEY_INTIMACY_STATE_PREFIX = "intimacy_state_";

    /** The first-run guide is recorded under this guide name, as its callers pass it. */
    private static final String MAIN_GUIDE = "1";

    /** The profile values that getUserInfo returns. */
    private static final String[] PROFILE_KEYS = {
            KEY_UID, KEY_NICKNAME, KEY_BIRTHDAY, KEY_EMAIL, KEY_PHONE, KEY_COUNTRY, KEY_PROVINCE,
            KEY_ADDRESS, KEY_INCOME, KEY_PROFILE_LANGUAGE, KEY_AVATAR, KEY_HISTORY_AVATAR,
            KEY_AVATAR_STATUS, KEY_SEX, KEY_AGE, KEY_ROLE, KEY_ABOUT, KEY_ABOUT_STATUS, KEY_VIP,
            KEY_VIP_TYPE, KEY_VIP_END_TIME
    };

    /**
     * The values of the signed-in user that clear() removes on logout. The remembered account,
     * password and per-user passwords, the language, the server host, the guide flags and the
     * other app settings stay.
     */
    private static final String[] SIGNED_IN_KEYS = {
            KEY_UID, KEY_TOKEN, KEY_TOKEN_EXPIRES, KEY_EXPIRES_TIME, KEY_TOKEN_STATE,
            KEY_REFRESH_TIME, KEY_LOGIN_STATE, KEY_JPUSH_ALIAS, KEY_NICKNAME, KEY_BIRTHDAY,
            KEY_EMAIL, KEY_PHONE, KEY_COUNTRY, KEY_PROVINCE, KEY_ADDRESS, KEY_INCOME,
            KEY_PROFILE_LANGUAGE, KEY_AVATAR, KEY_HISTORY_AVATAR, KEY_AVATAR_STATUS,
            KEY_AVATAR_TYPE, KEY_HEAD_IMG_STATE, KEY_SEX, KEY_AGE, KEY_ROLE, KEY_ABOUT,
            KEY_ABOUT_STATUS, KEY_ONLINE, KEY_HIDING, KEY_INVITE_BOUND, KEY_LADY_SETTING_IMG_OFF,
            KEY_SETTING_IMG_OFF_MSG, KEY_USER_INFO_CHANGE_STATE, KEY_ACCOUNT_STATE,
            KEY_AUTH_STATUS, KEY_AUTH_MESSAGE, KEY_APPLY_STATUS, KEY_CLAIM_MONEY, KEY_VIP,
            KEY_VIP_TYPE, KEY_VIP_END_TIME, KEY_HOME_JSON, KEY_USER_CONFIG_JSON
    };

    /**
     * Created on the first getInstance call. It holds no data itself, since every value is read
     * from the preferences on each call.
     */
    private static UserSession instance;

    private UserSession() {
    }

    /**
     * synchronized, so two threads making the first call at once still create only one instance.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up on every call, so the application instance must exist before first use. The
        // platform caches preferences objects by name, so repeated lookups return the same object
        // instead of rereading the file.
        return RichsmileyApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    private void putString(String key, String value) {
        // apply updates the in-memory values before the background write to disk, so a getString
        // right after sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    private int getInt(String key, int def) {
        // The key must hold an int. Reading an int key with getString, or a string key with
        // getInt, makes the preferences throw a ClassCastException, so each key keeps to one type.
        return prefs().getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Reads a number that its setter stores as text; text that is no number gives def. */
    private int getIntFromString(String key, int def) {
        try {
            // The default is turned into text first, so a missing key parses back to def. Spaces
            // are trimmed, e.g. " 1 " gives 1, while "on" gives def.
            return Integer.parseInt(getString(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- Loading -------------------------------------------------------------------------------

    /**
     * init, initialize, loadData, loadSession and refresh are called before a screen reads the
     * session. Every getter reads the preferences directly, so there is nothing to load into
     * memory first.
     */
    public void init() {
    }

    public void initialize() {
    }

    public void loadData() {
    }

    public void loadSession() {
    }

    public void refresh() {
    }

    /** Removes the signed-in user's values (logout); see SIGNED_IN_KEYS. */
    public void clear() {
        // One editor and one apply remove all the keys together instead of one write per key.
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : SIGNED_IN_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    // ---- Account and login -----------------------------------------------------------------------

    /** The remembered login name. */
    public String getAccount() {
        // "" until setSavedEmail stores a name; clear leaves it, so the login screen can prefill
        // it after logout.
        return getString(KEY_ACCOUNT, "");
    }

    /** The remembered login name (same as getAccount). */
    public String P() {
        return getAccount();
    }

    /** The remembered login name (same as getAccount). */
    public String getUserName() {
        return getAccount();
    }

    public void setSavedEmail(String account) {
        putString(KEY_ACCOUNT, account);
    }

    /** The remembered login password. */
    public String getPassword() {
        return getString(KEY_PASSWORD, "");
    }

    /** The remembered login password (same as getPassword). */
    public String R() {
        return getPassword();
    }

    public void setSavedPassword(String password) {
        putString(KEY_PASSWORD, password);
    }

    /** The password stored for one of the accounts used on this device. */
    public String getPassword(String userId) {
        // One stored password per user id, under "password_" + userId; an unknown id gives "".
        return getString(KEY_USER_PASSWORD_PREFIX + userId, "");
    }

    public void saveAccount(String userId, String password) {
        putString(KEY_USER_PASSWORD_PREFIX + userId, password);
    }

    /** Same store as saveAccount. */
    public void saveUser(String userId, String password) {
        saveAccount(userId, password);
    }

    /** "1" while "remember password" is on. */
    public String getRemember() {
        // Defaults to "1", so remembering is on until setRemember stores something else.
        return getString(KEY_REMEMBER, "1");
    }

    public void setRemember(String remember) {
        putString(KEY_REMEMBER, remember);
    }

    public String getRememberPassword() {
        return getRemember();
    }

    public void setRememberPassword(String remember) {
        setRemember(remember);
    }

    public String getRememberFlag() {
        return getRemember();
    }

    public String getUid() {
        // "" until a login stores a uid and again after clear; isLogin and every request depend on
        // this value.
        return getString(KEY_UID, "");
    }

    public String getUserId() {
        return getUid();
    }

    public String Q() {
        return getUid();
    }

    public String getSelfId() {
        return getUid();
    }

    public String getCurrentUserId() {
        return getUid();
    }

    public String getUserCode() {
        return getUid();
    }

    /** The argument of the user config request, which is the uid. */
    public String getUserConfigParam() {
        return getUid();
    }

    public String getToken() {
        // The value UploadHelper sends as its bearer token; "" when no one is signed in.
        return getString(KEY_TOKEN, "");
    }

    /** The token's expiry as formatted by the login parser. */
    public void setExpiresTime(String expiresTime) {
        putString(KEY_EXPIRES_TIME, expiresTime);
    }

    /** Records the state of the stored token ("0" at start-up). */
    public void setTokenState(String token, String state) {
        putString(KEY_TOKEN_STATE, state);
    }

    /** The day ("yyyy-MM-dd") the token was last refreshed. */
    public String getRefreshTime() {
        // "" until the first refresh is recorded, so a check comparing it with today's date sees
        // no match. The key is cleared on logout.
        return getString(KEY_REFRESH_TIME, "");
    }

    public void setRefreshTime(String day) {
        putString(KEY_REFRESH_TIME, day);
    }

    /** A user is signed in when a uid and a token are stored. */
    public boolean isLogin() {
        // Checks only that both values are non-empty, not whether the token has expired. clear
        // removes both keys, so this turns false after logout.
        return !getUid().isEmpty() && !getToken().isEmpty();
    }

    /** "1" once a login has completed and not been cleared. */
    public String getLoginState() {
        // Defaults to "0" and is one of the keys clear removes, so it reads "0" again after
        // logout.
        return getString(KEY_LOGIN_STATE, "0");
    }

    public void setLoginState(String state) {
        putString(KEY_LOGIN_STATE, state);
    }

    public void setLoginStatus(String state) {
        setLoginState(state);
    }

    /** Marks a user's login state after logout. */
    public void updateUserFlag(String uid, String flag) {
        // Stored per uid under "user_flag_" + uid, outside SIGNED_IN_KEYS, so the flag survives
        // the logout it marks.
        putString(KEY_USER_FLAG_PREFIX + uid, flag);
    }

    /** The JPush registration id bound for the uid; "0" means not bound. */
    public String getJpushRegId(String uid) {
        // Stored per uid and outside SIGNED_IN_KEYS, so a registration id survives logout and is
        // found again when the same uid signs in.
        return getString(KEY_JPUSH_REG_ID_PREFIX + uid, "0");
    }

    public void saveJpushRegId(String uid, String regId) {
        putString(KEY_JPUSH_REG_ID_PREFIX + uid, regId);
    }

    /** The registration id the logout request sends (same as getJpushRegId). */
    public String getSessionKey(String uid) {
        return getJpushRegId(uid);
    }

    /** "1" once the register code step has passed. */
    public String getVerifyState() {
        // Defaults to "0"; it is not in SIGNED_IN_KEYS, so clear keeps it. The profile variant of
        // saveUserInfo also writes this key.
        return getString(KEY_VERIFY_STATE, "0");
    }

    public void setVerifyState(String state) {
        putString(KEY_VERIFY_STATE, state);
    }

    public void setRegisterState(String state) {
        setVerifyState(state);
    }

    /**
     * Stores the user info that the login and token replies carry. expiresTime is the raw expiry
     * from the reply; vipEndTime is already formatted.
     */
    public void saveUserInfo(String userId, String name, String birthday, String email,
                             String country, String province, String language, String avatar,
                             String sex, String token, String expiresTime, String jpushAlias,
                             String vip, String aboutStatus, String about, String age, String role,
                             String vipEndTime) {
        // Writes all the fields in one apply, so readers never see half an update. A null argument
        // removes its key, and that key then reads as its getter's default.
        prefs().edit()
                .putString(KEY_UID, userId)
                .putString(KEY_NICKNAME, name)
                .putString(KEY_BIRTHDAY, birthday)
                .putString(KEY_EMAIL, email)
                .putString(KEY_COUNTRY, country)
                .putString(KEY_PROVINCE, province)
                .putString(KEY_PROFILE_LANGUAGE, language)
                .putString(KEY_AVATAR, avatar)
                .putString(KEY_SEX, sex)
                .putString(KEY_TOKEN, token)
                .putString(KEY_TOKEN_EXPIRES, expiresTime)
                .putString(KEY_JPUSH_ALIAS, jpushAlias)
                .putString(KEY_VIP, vip)
                .putString(KEY_ABOUT_STATUS, aboutStatus)
                .putString(KEY_ABOUT, about)
                .putString(KEY_AGE, age)
                .putString(KEY_ROLE, role)
                .putString(KEY_VIP_END_TIME, vipEndTime)
                .apply();
    }

    /** Stores the profile after it was edited; the token stays as it is. */
    public void saveUserInfo(String userId, String nickname, String birthday, String age,
                             String country, String province, String address, String avatar,
                             String sex, String email, String phone, int language, String income,
                             String aboutStatus, String about, String verifyState, String vip,
                             String vipEndTime) {
        // Stores the language int as text under the profile language key. Unlike the login
        // variant, this one writes address, phone, income and verify state, and leaves the token,
        // its expiry and the alias untouched.
        prefs().edit()
                .putString(KEY_UID, userId)
                .putString(KEY_NICKNAME, nickname)
                .putString(KEY_BIRTHDAY, birthday)
                .putString(KEY_AGE, age)
                .putString(KEY_COUNTRY, country)
                .putString(KEY_PROVINCE, province)
                .putString(KEY_ADDRESS, address)
                .putString(KEY_AVATAR, avatar)
                .putString(KEY_SEX, sex)
                .putString(KEY_EMAIL, email)
                .putString(KEY_PHONE, phone)
                .putString(KEY_PROFILE_LANGUAGE, String.valueOf(language))
                .putString(KEY_INCOME, income)
                .putString(KEY_ABOUT_STATUS, aboutStatus)
                .putString(KEY_ABOUT, about)
                .putString(KEY_VERIFY_STATE, verifyState)
                .putString(KEY_VIP, vip)
                .putString(KEY_VIP_END_TIME, vipEndTime)
                .apply();
    }

    /** The stored profile values by key. */
    public Map<String, String> getUserInfo() {
        // Always holds every PROFILE_KEYS entry; missing values appear as "" rather than being
        // absent.
        Map<String, String> info = new HashMap<String, String>();
        for (String key : PROFILE_KEYS) {
            info.put(key, getString(key, ""));
        }
        return info;
    }

    // ---- Language and server ---------------------------------------------------------------------

    /** The app language id (130, 612, 1605, 2476, 3482); 0 while none is stored. */
    public int getLangId() {
        // Kept as an int, so only getInt/putInt may touch this key. Every other int-returning
        // alias below forwards here and reads the same value.
        return getInt(KEY_LANG_ID, 0);
    }

    public void setLangId(int langId) {
        putInt(KEY_LANG_ID, langId);
    }

    public int getLanguageId() {
        return getLangId();
    }

    public int getLanguage() {
        return getLangId();
    }

    public int getAppType() {
        return getLangId();
    }

    public int getStyleId() {
        return getLangId();
    }

    public int getRoleId() {
        return getLangId();
    }

    public int getCurrentId() {
        return getLangId();
    }

    public int getDeviceId() {
        return getLangId();
    }

    /** The stored language code ("zh", "cht", "en", "jp", "kor"); "0" while none is stored. */
    public String getUserLang() {
        // Text key, separate from the int language id; "0" is returned, not "", while nothing is
        // stored.
        return getString(KEY_USER_LANG, "0");
    }

    public void setUserLang(String lang) {
        putString(KEY_USER_LANG, lang);
    }

    /** The server's language list as JSON text. */
    public String getLanguageListStr() {
        return getString(KEY_LANGUAGE_LIST, "");
    }

    public void setLanguageListStr(String languages) {
        putString(KEY_LANGUAGE_LIST, languages);
    }

    /** The server host setting; AppConfig.host while none is stored. */
    public String getServerHost() {
        // Falls back to AppConfig.host on each read, so it follows that value until a host is
        // stored here. clear keeps a stored host.
        return getString(KEY_SERVER_HOST, AppConfig.host);
    }

    public void setServerHost(String host) {
        putString(KEY_SERVER_HOST, host);
    }

    /** The server host without a trailing "/" (callers add it). */
    public String getBaseUrl() {
        String host = getServerHost();
        // Strips any number of trailing slashes, e.g. "host//" becomes "host"; an empty host stays
        // empty.
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    /** The host of the web pages, which the server also serves (same as getBaseUrl). */
    public String getWebHost() {
        return getBaseUrl();
    }

    // ---- Profile --------------------------------------------------------------------------------

    public String getNickname() {
        return getString(KEY_NICKNAME, "");
    }

    public String getNickName() {
        return getNickname();
    }

    public String getName() {
        return getNickname();
    }

    public String getEmail() {
        return getString(KEY_EMAIL, "");
    }

    public String getPhone() {
        return getString(KEY_PHONE, "");
    }

    public String getAddress() {
        return getString(KEY_ADDRESS, "");
    }

    public String getIncome() {
        return getString(KEY_INCOME, "");
    }

    public String getAge() {
        return getString(KEY_AGE, "");
    }

    /** The profile text ("about"). */
    public String getSignature() {
        return getString(KEY_ABOUT, "");
    }

    public String getAvatar() {
        // "" until a login or profile save stores it. All the avatar getters and setters below
        // share this one key.
        return getString(KEY_AVATAR, "");
    }

    public String getAvatarUrl() {
        return getAvatar();
    }

    public String getHeadImage() {
        return getAvatar();
    }

    public String getHeadImg() {
        return getAvatar();
    }

    public void setAvatar(String url) {
        putString(KEY_AVATAR, url);
    }

    public void setHeadImage(String url) {
        setAvatar(url);
    }

    public void setHeadImgUrl(String url) {
        setAvatar(url);
    }

    /** An album picture that was made the avatar. */
    public void setAvatarPath(String path) {
        setAvatar(path);
    }

    /** The earlier avatars (history_avater in the login reply). */
    public String getSecondaryAvatar() {
        // Kept as the raw text that setHistoryAvatar stores; nothing here splits it into separate
        // avatars.
        return getString(KEY_HISTORY_AVATAR, "");
    }

    public void setHistoryAvatar(String avatars) {
        putString(KEY_HISTORY_AVATAR, avatars);
    }

    /** The avatar's review status (avatarStatus in the replies); "1" after a new avatar is set. */
    public void setAvatarStatus(String status) {
        putString(KEY_AVATAR_STATUS, status);
    }

    public void setAvatarState(String status) {
        setAvatarStatus(status);
    }

    /** "2" sends the earlier avatar in chat messages. */
    public String getAvatarType() {
        // Defaults to "1" and is removed by clear, so it reads "1" again after logout.
        return getString(KEY_AVATAR_TYPE, "1");
    }

    /** The tip over the avatar on the mine page: "1" non-VIP, "3" monthly. */
    public String getHeadImgState() {
        return getString(KEY_HEAD_IMG_STATE, "0");
    }

    /** "1" and "2" are the two sexes; "0" while unknown. */
    public String getSex() {
        // Defaults to "0"; the aliases below all read this same key.
        return getString(KEY_SEX, "0");
    }

    public String getGender() {
        return getSex();
    }

    public String getUserType() {
        return getSex();
    }

    public String getMemberType() {
        return getSex();
    }

    /** "2" is a service account. */
    public String getRole() {
        return getString(KEY_ROLE, "1");
    }

    public String getUserRole() {
        return getRole();
    }

    public String getAccountType() {
        return getRole();
    }

    /** The online value of the login reply. */
    public int getOnlineStatus() {
        // An int key; -1 while nothing is stored, e.g. after clear.
        return getInt(KEY_ONLINE, -1);
    }

    public void setOnline(int online) {
        putInt(KEY_ONLINE, online);
    }

    /** 1 while the user hides, -1 while visible. */
    public int getHidingState() {
        // An int key; with nothing stored it reads -1, the visible state.
        return getInt(KEY_HIDING, -1);
    }

    public void setHidingState(int hiding) {
        putInt(KEY_HIDING, hiding);
    }

    public void setHiding(int hiding) {
        setHidingState(hiding);
    }

    /** "1" once an invite code was written. */
    public String getInviteBound() {
        // Text key defaulting to "0"; both setters below write it.
        return getString(KEY_INVITE_BOUND, "0");
    }

    public void setWriteInviteCode(String bound) {
        putString(KEY_INVITE_BOUND, bound);
    }

    public void setInviteStatus(String bound) {
        setWriteInviteCode(bound);
    }

    /** Whether the user may see ladies' pictures (lady_setting_img_off). */
    public String getLadySettingImgOff() {
        return getString(KEY_LADY_SETTING_IMG_OFF, "");
    }

    public void setLadySettingImgOff(String status, String message) {
        // Status and message are written in one apply, so they always change together.
        prefs().edit()
                .putString(KEY_LADY_SETTING_IMG_OFF, status)
                .putString(KEY_SETTING_IMG_OFF_MSG, message)
                .apply();
    }

    public void setSettingImgOff(String status, String message) {
        setLadySettingImgOff(status, message);
    }

    /** "1" after the profile changed and the profile screen is to reload. */
    public void setUserInfoChangeState(String state) {
        putString(KEY_USER_INFO_CHANGE_STATE, state);
    }

    /** "2" shows no home list. */
    public String getAccountState() {
        return getString(KEY_ACCOUNT_STATE, "0");
    }

    /** The identity check: "0" none, "1" under review, "2" passed; "4" keeps the album shut (with getAuthMessage). */
    public String getAuthStatus() {
        // Defaults to "0"; setAuthStatus writes it together with the message.
        return getString(KEY_AUTH_STATUS, "0");
    }

    public String getAuthState() {
        return getAuthStatus();
    }

    public String getAuthMessage() {
        return getString(KEY_AUTH_MESSAGE, "");
    }

    /** From the login and token replies (identityStatus, identityMessage). */
    public void setAuthStatus(String status, String message) {
        // One apply for both values, so the status and its message stay paired.
        prefs().edit().putString(KEY_AUTH_STATUS, status).putString(KEY_AUTH_MESSAGE, message).apply();
    }

    /** The wallet application: "0" in progress, "1" passed, "2" failed; "" while none. */
    public String getApplyStatus() {
        return getString(KEY_APPLY_STATUS, "");
    }

    public String getClaimMoney() {
        // Text with a default of "0"; the key is in SIGNED_IN_KEYS, so it resets on logout.
        return getString(KEY_CLAIM_MONEY, "0");
    }

    // ---- VIP and purchases -------------------------------------------------------------------------

    /** The VIP level; "0" is not VIP. */
    public String getVip() {
        // Text key; setLevel stores ints here as text, and the login and profile saves store the
        // reply's text.
        return getString(KEY_VIP, "0");
    }

    public String getVipLevel() {
        return getVip();
    }

    public String getVipState() {
        return getVip();
    }

    public String getVipStatus() {
        return getVip();
    }

    /** The level the server confirmed after a purchase. */
    public void setLevel(int level) {
        // Stored as text under the key getVip reads, so setLevel(3) reads back as "3".
        putString(KEY_VIP, String.valueOf(level));
    }

    /** The VIP package type ("2" VIP, "3" super VIP); "0" while none. */
    public String getVipType() {
        return getString(KEY_VIP_TYPE, "0");
    }

    public void setVipType(String type) {
        putString(KEY_VIP_TYPE, type);
    }

    public String getVipExpireTime() {
        return getString(KEY_VIP_END_TIME, "");
    }

    public void setVipEndTime(String vipEndTime) {
        putString(KEY_VIP_END_TIME, vipEndTime);
    }

    /** "1" shows the buy button. */
    public String getPurchaseSwitch() {
        // No key in SIGNED_IN_KEYS, so the switch keeps its value across logout.
        return getString(KEY_PURCHASE_SWITCH, "0");
    }

    public void setPurchaseSwitch(String on) {
        putString(KEY_PURCHASE_SWITCH, on);
    }

    /** "1" lets a gift notice open the order list. */
    public String getOrderFlag() {
        return getString(KEY_ORDER_FLAG, "0");
    }

    /** "1" shows props, anything else coupons. */
    public String getPropMode() {
        return getString(KEY_PROP_MODE, "0");
    }

    /** "1" lets past and future days be picked in the sign-in calendar. */
    public String getSignFlag() {
        return getString(KEY_SIGN_FLAG, "0");
    }

    public void setSignFlag(String flag) {
        putString(KEY_SIGN_FLAG, flag);
    }

    // ---- Images picked or uploaded ----------------------------------------------------------------

    /** The last public upload. */
    public void setImageUrl(String url) {
        putString(KEY_IMAGE_URL, url);
    }

    public void setImageState(String state) {
        putString(KEY_IMAGE_STATE, state);
    }

    /** The album picture that was last saved. */
    public void setImagePath(String path) {
        putString(KEY_IMAGE_PATH, path);
    }

    public void setImageChanged(String changed) {
        putString(KEY_IMAGE_CHANGED, changed);
    }

    /** The album picture that was last clipped. */
    public void setSelectedPath(String path) {
        putString(KEY_SELECTED_PATH, path);
    }

    public void setStatus(String status) {
        putString(KEY_SELECTED_STATUS, status);
    }

    /** The chat picture that was last uploaded from the preview. */
    public void setCurrentPath(String path) {
        putString(KEY_CURRENT_PATH, path);
    }

    // ---- Guides ---------------------------------------------------------------------------------

    public boolean isGuideShown(String guide) {
        // A boolean key, "guide_" + name; a guide never marked reads false. getBoolean on a key
        // stored with another type would throw.
        return prefs().getBoolean(KEY_GUIDE_PREFIX + guide, false);
    }

    public void setGuideShown(String guide) {
        prefs().edit().putBoolean(KEY_GUIDE_PREFIX + guide, true).apply();
    }

    public void markGuideShown(String guide) {
        setGuideShown(guide);
    }

    public boolean isGuideDone(String guide) {
        return isGuideShown(guide);
    }

    public void markGuideDone(String guide) {
        setGuideShown(guide);
    }

    /** "1" once the first-run guide was shown (setGuideShown("1")). */
    public String getGuideShown() {
        // Shows the first-run guide's boolean flag as "1" or "0" text; this is the same key that
        // setGuideShown(MAIN_GUIDE) sets.
        return isGuideShown(MAIN_GUIDE) ? "1" : "0";
    }

    public void setGuideFinished(String finished) {
        // Only exactly "1" sets the flag. Any other text, null included, stores false, so this can
        // also reset the guide.
        prefs().edit().putBoolean(KEY_GUIDE_PREFIX + MAIN_GUIDE, "1".equals(finished)).apply();
    }

    /** 0 until the first action popup was shown for the uid. */
    public int getFirstActionFlag(String uid) {
        // An int key per uid, outside SIGNED_IN_KEYS, so the popup state survives logout for each
        // account.
        return getInt(KEY_FIRST_ACTION_PREFIX + uid, 0);
    }

    public void setFirstActionFlag(String uid, int flag) {
        putInt(KEY_FIRST_ACTION_PREFIX + uid, flag);
    }

    /** "0" until the options dialog was closed once. */
    public String getDialogState() {
        // Defaults to "0"; onDialogClosed is the only method here that writes it.
        return getString(KEY_DIALOG_STATE, "0");
    }

    public String getState() {
        return getDialogState();
    }

    public void onDialogClosed() {
        // Writes "1". No method of this class sets it back, and clear leaves it.
        putString(KEY_DIALOG_STATE, "1");
    }

    // ---- App settings and cached data -------------------------------------------------------------

    public void setKeyboardHeight(int height) {
        // An int key; it has no getter in this class and is kept on logout.
        putInt(KEY_KEYBOARD_HEIGHT, height);
    }

    /** 0 while chat translation is off. */
    public int getTranslateSwitch() {
        // Stored as text by setTranslateSwitch but read as a number, so "1" gives 1 and text that
        // is not a number gives 0.
        return getIntFromString(KEY_TRANSLATE_SWITCH, 0);
    }

    public void setTranslateSwitch(String on) {
        putString(KEY_TRANSLATE_SWITCH, on);
    }

    public int getTranslateCount() {
        return getTranslateSwitch();
    }

    /** The chat translation language; -1 while none. */
    public int getTranslateLang() {
        // -1 both when nothing is stored and when the stored text is not a number.
        return getIntFromString(KEY_TRANSLATE_LANG, -1);
    }

    public void setTranslateLang(String lang) {
        putString(KEY_TRANSLATE_LANG, lang);
    }

    public int getTouchTranslateMode() {
        return getTranslateLang();
    }

    /** 1 once "don't remind me" was ticked in the update dialog. */
    public int getUpdateState() {
        // Reads the text stored by setUpdateNotice as a number; anything that is not a number
        // reads as 0.
        return getIntFromString(KEY_UPDATE_NOTICE, 0);
    }

    public void setUpdateNotice(String notice) {
        putString(KEY_UPDATE_NOTICE, notice);
    }

    /** "0" once a shake turned the player to follow the device. */
    public void setAutoRotate(String autoRotate) {
        putString(KEY_AUTO_ROTATE, autoRotate);
    }

    public void setShakeState(String state) {
        setAutoRotate(state);
    }

    /** The voice index: 0 Chinese, 1 English, 2 Russian, 3 Indonesian. */
    public int getVoiceType(Context context) {
        // Uses the given context instead of prefs(), but opens the same file name, so the value
        // sits alongside the others and clear keeps it.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_VOICE_TYPE, 0);
    }

    public void setVoiceType(Context context, int voiceType) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_VOICE_TYPE, voiceType).apply();
    }

    /** The channel the update check sends. */
    public String getChannel() {
        // No setter in this class writes this key, so "" is returned unless it is stored through
        // another path.
        return getString(KEY_CHANNEL, "");
    }

    /** The last home list reply, shown before the next one arrives. */
    public String getHomeJson() {
        // One of SIGNED_IN_KEYS, so the cached home list is dropped on logout.
        return getString(KEY_HOME_JSON, "");
    }

    public void saveHomeJson(String json) {
        putString(KEY_HOME_JSON, json);
    }

    public void setUserConfigJson(String json) {
        putString(KEY_USER_CONFIG_JSON, json);
    }

    /** 1 while burn-after-reading is on in chat. */
    public int getBurnState() {
        // An int key defaulting to 0 and kept by clear.
        return getInt(KEY_BURN_STATE, 0);
    }

    public void setBurnState(int state) {
        putInt(KEY_BURN_STATE, state);
    }

    /** -1 rebuilds the chat menu before the gift panel opens. */
    public int getBindState() {
        // Defaults to 0, so the menu is not rebuilt unless -1 was stored.
        return getInt(KEY_BIND_STATE, 0);
    }

    /** 0 while no chat is open. */
    public void setChatState(int state) {
        // A single global key, separate from setChatState(peerUid, state), which writes
        // "chat_state_" + uid.
        putInt(KEY_CHAT_STATE, state);
    }

    // ---- Per chat peer ------------------------------------------------------------------------------

    public String getDraft(String peerUid) {
        // One draft per peer under "draft_" + peerUid; "" when none was saved.
        return getString(KEY_DRAFT_PREFIX + peerUid, "");
    }

    public void saveDraft(String peerUid, String draft) {
        putString(KEY_DRAFT_PREFIX + peerUid, draft);
    }

    /** The chat config reply last stored for the peer. */
    public String getCachedConfig(String peerUid) {
        // The raw reply text as stored; "" when nothing is cached for that peer.
        return getString(KEY_CHAT_CONFIG_PREFIX + peerUid, "");
    }

    public void saveConfig(String peerUid, String config) {
        putString(KEY_CHAT_CONFIG_PREFIX + peerUid, config);
    }

    public int getQuestionGuideState(String peerUid) {
        // An int key per peer defaulting to 0; the category guide below works the same way under
        // its own prefix.
        return getInt(KEY_QUESTION_GUIDE_PREFIX + peerUid, 0);
    }

    public void setQuestionGuideState(String peerUid, int state) {
        putInt(KEY_QUESTION_GUIDE_PREFIX + peerUid, state);
    }

    public int getCategoryGuideState(String peerUid) {
        return getInt(KEY_CATEGORY_GUIDE_PREFIX + peerUid, 0);
    }

    public void setCategoryGuideState(String peerUid, int state) {
        putInt(KEY_CATEGORY_GUIDE_PREFIX + peerUid, state);
    }

    /** "1" while sign-in reminders for the peer are on. */
    public String getSignNotice(String peerUid) {
        // Written from an int by setSignNotice, so setSignNotice(peer, 1) reads back as "1"; "0"
        // when unset.
        return getString(KEY_SIGN_NOTICE_PREFIX + peerUid, "0");
    }

    public void setSignNotice(String peerUid, int notice) {
        putString(KEY_SIGN_NOTICE_PREFIX + peerUid, String.valueOf(notice));
    }

    public void setUnreadCount(String peerUid, int count) {
        // An int key per peer; like the other per-peer keys, clear keeps it.
        putInt(KEY_UNREAD_COUNT_PREFIX + peerUid, count);
    }

    public void setMsgCount(String peerUid, int count) {
        putInt(KEY_MSG_COUNT_PREFIX + peerUid, count);
    }

    public void setChatState(String peerUid, int state) {
        // This overload writes the per-peer "chat_state_" key, not the global one.
        putInt(KEY_CHAT_STATE_PREFIX + peerUid, state);
    }

    public void setLikeState(String peerUid, int state) {
        putInt(KEY_LIKE_STATE_PREFIX + peerUid, state);
    }

    public void setFavorState(String peerUid, int state) {
        putInt(KEY_FAVOR_STATE_PREFIX + peerUid, state);
    }

    public void setIntimacyState(String peerUid, int state) {
        putInt(KEY_INTIMACY_STATE_PREFIX + peerUid, state);
    }
}
