/*
 * Stand-in of the app's backend server, written for running and testing the app on this machine.
 * This class holds the endpoints of signing up and in: verification codes, register, login,
 * token login, token refresh, logout and password reset.
 */
package backend;

import backend.ApiServer.ApiException;
import backend.ApiServer.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountApi {
    private final Store store;
    /** The IM server, which holds whether a user hides; set once it has started. */
    ImServer im;

    AccountApi(Store store) {
        this.store = store;
    }

    void routes(ApiServer server) {
        server.route("sendcode", this::sendCode);
        server.route("register", this::register);
        server.route("login", this::login);
        server.route("tokenlogin", this::tokenLogin);
        server.route("refresh", this::refresh);
        server.route("logout", this::logout);
        server.route("resetpassword", this::resetPassword);
        server.route("user/resetpassword", this::userResetPassword);
    }

    /**
     * GET sendcode?source=1|2&email=..[&uid=..]. "email" is the account, an email or a phone
     * number. Source 2 (password reset) needs an existing account. The code is printed, as a real
     * service would mail it. Data: an empty array (the app binds it to a list).
     */
    Object sendCode(Request r) throws ApiException, JSONException {
        String account = r.required("email");
        if (r.param("source").equals("2") && store.findAccount(account) == null) {
            throw new ApiException(ApiServer.UNKNOWN_ACCOUNT, "No account is registered as " + account);
        }
        String code = store.newCode(account);
        System.out.println("[mail to " + account + "] Your verification code is " + code);
        return new JSONArray();
    }

    /**
     * POST register: email (the account), password, code, name, sex, langId[, inviteCode].
     * Data: the user object (see userData), logged in.
     */
    Object register(Request r) throws ApiException, JSONException {
        String account = r.required("email");
        String password = r.required("password");
        checkCode(account, r.required("code"));
        if (store.findAccount(account) != null) {
            throw new ApiException(ApiServer.ACCOUNT_EXISTS, "This account is already registered, logging in");
        }
        Store.User user = store.addUser(account, password);
        user.name = r.param("name").isEmpty() ? account : r.param("name");
        user.sex = r.param("sex").isEmpty() ? "1" : r.param("sex");
        user.langId = SettingsApi.languageOr(store, r.param("langId"), SettingsApi.ENGLISH);
        System.out.println("Registered user " + user.uid + " (" + account + ")");
        return userData(user, store.openSession(user));
    }

    /** POST login: name (the account), password. Data: the user object with a new session. */
    Object login(Request r) throws ApiException, JSONException {
        Store.User user = store.findAccount(r.required("name"));
        if (user == null) {
            throw new ApiException(ApiServer.UNKNOWN_ACCOUNT, "No account is registered as " + r.param("name"));
        }
        if (!store.checkPassword(user, r.required("password"))) {
            throw new ApiException(ApiServer.WRONG_PASSWORD, "Wrong password");
        }
        return userData(user, store.openSession(user));
    }

    /** POST tokenlogin: checkUid, Bearer token of that user. Data: the user object, same session. */
    Object tokenLogin(Request r) throws ApiException, JSONException {
        Store.Session session = store.session(r.bearerToken());
        if (session == null || !session.uid.equals(r.required("checkUid"))) {
            throw new ApiException(ApiServer.BAD_TOKEN, "Login expired, please log in again");
        }
        return userData(store.user(session.uid), session);
    }

    /**
     * POST refresh: the Bearer token (the app sends its access token, which may have expired) or a
     * refreshToken field. Data: the user object with a new access token.
     */
    Object refresh(Request r) throws ApiException, JSONException {
        String token = r.param("refreshToken").isEmpty() ? r.bearerToken() : r.param("refreshToken");
        Store.Session session = token.isEmpty() ? null : store.refresh(token);
        if (session == null) {
            throw new ApiException(ApiServer.BAD_TOKEN, "Login expired, please log in again");
        }
        return userData(store.user(session.uid), session);
    }

    /** POST logout: uid, Bearer token (token and registration_id are also sent). Data: null. */
    Object logout(Request r) throws ApiException {
        Store.Session session = store.session(r.bearerToken());
        if (session == null || !session.uid.equals(r.param("uid"))) {
            throw new ApiException(ApiServer.BAD_TOKEN, "Login expired, please log in again");
        }
        store.close(session);
        return null;
    }

    /** POST resetpassword (forgotten password): email, captcha (the sent code), password. Data: null. */
    Object resetPassword(Request r) throws ApiException {
        Store.User user = store.findAccount(r.required("email"));
        if (user == null) {
            throw new ApiException(ApiServer.UNKNOWN_ACCOUNT, "No account is registered as " + r.param("email"));
        }
        return reset(user, r);
    }

    /**
     * POST user/resetpassword (signed in, from the settings): the same fields as resetpassword plus
     * uid and the Bearer token; email must be the signed-in account. Data: null.
     */
    Object userResetPassword(Request r) throws ApiException {
        Store.User user = signedIn(store, r);
        if (!user.account.equalsIgnoreCase(r.required("email"))) {
            throw new ApiException(ApiServer.BAD_FIELD, "This is not the account you are logged in with");
        }
        return reset(user, r);
    }

    private Object reset(Store.User user, Request r) throws ApiException {
        String password = r.required("password");
        checkCode(user.account, r.required("captcha"));
        store.setPassword(user, password);
        // The app sends the user to the login screen after a reset; old sessions end here.
        store.closeAll(user.uid);
        return null;
    }

    private void checkCode(String account, String code) throws ApiException {
        if (!store.useCode(account, code)) {
            throw new ApiException(ApiServer.BAD_CODE, "Wrong or expired verification code");
        }
    }

    /**
     * The user of the request's Bearer token; when the request names a uid it must be that user.
     * Throws BAD_TOKEN otherwise.
     */
    static Store.User signedIn(Store store, Request r) throws ApiException {
        Store.Session session = store.session(r.bearerToken());
        if (session == null || (!r.param("uid").isEmpty() && !r.param("uid").equals(session.uid))) {
            throw new ApiException(ApiServer.BAD_TOKEN, "Login expired, please log in again");
        }
        return store.user(session.uid);
    }

    /**
     * The user object that AnalysisJson.analysisLoginJson / analysisRegisterJson /
     * analysRefushTokenJson store: every value is text; expiresTime is unix seconds, vipEndTime
     * empty for a user who is not VIP.
     */
    JSONObject userData(Store.User user, Store.Session session) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("userId", user.uid);
        data.put("name", user.name);
        data.put("email", user.account);
        data.put("sex", user.sex);
        data.put("birthday", user.birthday);
        data.put("age", "");
        data.put("country", user.country);
        data.put("provice", user.provice);
        data.put("language", String.valueOf(user.langId));
        data.put("avatar", user.avatar);
        data.put("history_avater", "");
        data.put("avatarStatus", "0");
        data.put("about", user.about);
        data.put("aboutStatus", "2");
        data.put("role", "1");
        data.put("vip", user.vip);
        data.put("vipEndTime", "");
        data.put("accessToken", session.accessToken);
        data.put("refreshToken", session.refreshToken);
        data.put("expiresTime", String.valueOf(session.expiresAt));
        data.put("jpushAlias", user.uid);
        data.put("isWriteInviteCode", user.inviteCode.isEmpty() ? "0" : "1");
        data.put("lady_setting_img_off", "0");
        data.put("setting_img_off_msg", "");
        // 1 while the user hides, -1 while visible (both keys: MineFragment reads online so).
        String hiding = im != null && im.isHidden(user.uid) ? "1" : "-1";
        data.put("online", hiding);
        data.put("hiding", hiding);
        String identity = user.identity == null ? "0" : user.identity.optString("status");
        data.put("identityStatus", identity);
        data.put("identityMessage", identity.equals("1") ? "Your identity verification is under review" : "");
        return data;
    }
}
