/*
 * Stand-in of the app's backend server, written for running and testing the app on this machine.
 * This class is its in-memory data: users, verification codes and login sessions, plus the seeded
 * lists and settings. Everything is lost when the server stops.
 */
package backend;

import cn.jpush.android.api.PushService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {

    static final class User {
        final String uid;
        final String account;
        String name;
        String sex;
        int langId;
        String birthday = "";
        String country = "";
        String provice = "";
        String avatar = "";
        String about = "";
        /** The invite code (the inviting user's ID) the user wrote; "" until then. */
        String inviteCode = "";
        /** "1" VIP: only a test makes a user VIP (ApiServer.makeVip); there is no payment here. */
        String vip = "0";
        /** Coins; starts at 0 and only payment endpoints (not written yet) would change it. */
        int balance = 0;
        /** The prop cards bought (usercard/list), oldest first; guarded by the Store. */
        final JSONArray cards = new JSONArray();
        /** The identity check ({content, inviteUid, status, time}; status "1" under review, "2" passed); null while none. */
        JSONObject identity;
        /** The payment photos ({id, type (3 credit, 4 consumption), status ("0" under review, "3" refused), img[, statusName]}). */
        final List<JSONObject> paymentPhotos = new ArrayList<JSONObject>();
        private String salt;
        private String passwordHash;

        User(String uid, String account) {
            this.uid = uid;
            this.account = account;
        }
    }

    static final class Session {
        final String uid;
        final String refreshToken;
        String accessToken;
        /** Unix seconds. */
        long expiresAt;

        Session(String uid, String refreshToken) {
            this.uid = uid;
            this.refreshToken = refreshToken;
        }
    }

    private static final class Code {
        final String value;
        final long expiresAt;

        Code(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    // Seeded, read-only.
    final JSONArray languages;
    final JSONArray countries;
    final JSONObject userConfig;
    final JSONObject appConfig;
    int imPort;
    /** The wallet's offers (seed_mine.json "purse"), which MineApi loads. */
    JSONArray purse = new JSONArray();
    /** A user's unread mailbox videos: VideoApi, which holds the mailbox, sets the count. */
    java.util.function.ToIntFunction<String> unreadVideos = uid -> 0;
    private final long tokenLifetime;
    private final long codeLifetime;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByUid = new HashMap<String, User>();
    /** Keyed by the lower-cased account (email or phone number). */
    private final Map<String, User> usersByAccount = new HashMap<String, User>();
    private final Map<String, Code> codes = new HashMap<String, Code>();
    private final Map<String, Session> sessionsByAccess = new HashMap<String, Session>();
    private final Map<String, Session> sessionsByRefresh = new HashMap<String, Session>();
    /** uid -> the push registration id the user's app bound (jpush/bind). */
    private final Map<String, String> pushIds = new HashMap<String, String>();
    private long nextUid = 100001;

    private Store(JSONObject seed) throws JSONException {
        languages = seed.getJSONArray("languages");
        countries = seed.getJSONArray("countries");
        userConfig = seed.getJSONObject("userConfig");
        appConfig = seed.getJSONObject("appConfig");
        imPort = seed.getInt("imPort");
        tokenLifetime = seed.getLong("tokenLifetimeSeconds");
        codeLifetime = seed.getLong("codeLifetimeSeconds");
    }

    static Store fromSeed(JSONObject seed) {
        try {
            Store store = new Store(seed);
            JSONArray users = seed.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                User user = store.add(u.getString("uid"), u.getString("account"), u.getString("password"));
                user.name = u.optString("name");
                user.sex = u.optString("sex", "1");
                user.langId = u.optInt("langId", SettingsApi.ENGLISH);
            }
            return store;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad seed data: " + e.getMessage(), e);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- users ----

    synchronized User user(String uid) {
        return usersByUid.get(uid);
    }

    synchronized User findAccount(String account) {
        return usersByAccount.get(account.toLowerCase(Locale.ROOT));
    }

    /** A new user with the next free uid; the caller has checked that the account is free. */
    synchronized User addUser(String account, String password) {
        return add(String.valueOf(nextUid), account, password);
    }

    private User add(String uid, String account, String password) {
        User user = new User(uid, account);
        setPassword(user, password);
        usersByUid.put(uid, user);
        usersByAccount.put(account.toLowerCase(Locale.ROOT), user);
        try {
            nextUid = Math.max(nextUid, Long.parseLong(uid) + 1);
        } catch (NumberFormatException e) {
            // a non-numeric seeded uid leaves the counter as it is
        }
        return user;
    }

    synchronized void setPassword(User user, String password) {
        user.salt = randomToken(8);
        user.passwordHash = hash(user.salt, password);
    }

    synchronized boolean checkPassword(User user, String password) {
        return user.passwordHash.equals(hash(user.salt, password));
    }

    synchronized void bindPush(String uid, String registrationId) {
        pushIds.put(uid, registrationId);
    }

    /**
     * Pushes text to the user as a push service would: printed, and sent to the registration id
     * that the user's app bound, with the extras the app reads (msg_type, fromName, fromUid).
     */
    void push(String to, String text, String msgType, String fromUid, String fromName) throws JSONException {
        System.out.println("[push to " + to + "] " + text);
        String id;
        synchronized (this) {
            id = pushIds.get(to);
        }
        if (id != null) {
            PushService.push(id, text, new JSONObject().put("msg_type", msgType).put("fromName", fromName).put("fromUid", fromUid).toString());
        }
    }

    // ---- verification codes ----

    /** A new 6-digit code for the account, replacing any earlier one. */
    synchronized String newCode(String account) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(account.toLowerCase(Locale.ROOT), new Code(code, now() + codeLifetime));
        return code;
    }

    /** True when code is the account's unexpired code; a matching code is used up. */
    synchronized boolean useCode(String account, String code) {
        String key = account.toLowerCase(Locale.ROOT);
        Code stored = codes.get(key);
        if (stored == null || stored.expiresAt < now() || !stored.value.equals(code)) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    // ---- sessions ----

    synchronized Session openSession(User user) {
        Session session = new Session(user.uid, randomToken(24));
        sessionsByRefresh.put(session.refreshToken, session);
        renew(session);
        return session;
    }

    /** The session of an unexpired access token, or null. */
    synchronized Session session(String accessToken) {
        Session session = sessionsByAccess.get(accessToken);
        return session == null || session.expiresAt < now() ? null : session;
    }

    /**
     * Gives the session of a refresh token, or of an access token even when expired (the app
     * refreshes with its access token), a new access token; the old one stops working. Null when
     * the token belongs to no open session.
     */
    synchronized Session refresh(String token) {
        Session session = sessionsByRefresh.get(token);
        if (session == null) {
            session = sessionsByAccess.get(token);
        }
        if (session == null) {
            return null;
        }
        renew(session);
        return session;
    }

    synchronized void close(Session session) {
        sessionsByAccess.remove(session.accessToken);
        sessionsByRefresh.remove(session.refreshToken);
    }

    /** Ends every session of the user, e.g. after a password reset. */
    synchronized void closeAll(String uid) {
        Iterator<Session> it = sessionsByRefresh.values().iterator();
        while (it.hasNext()) {
            Session session = it.next();
            if (session.uid.equals(uid)) {
                sessionsByAccess.remove(session.accessToken);
                it.remove();
            }
        }
    }

    private void renew(Session session) {
        if (session.accessToken != null) {
            sessionsByAccess.remove(session.accessToken);
        }
        session.accessToken = randomToken(24);
        session.expiresAt = now() + tokenLifetime;
        sessionsByAccess.put(session.accessToken, session);
    }

    private String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return hex(md.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
