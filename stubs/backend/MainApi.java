/*
 * Stand-in of the app's backend server, written for running and testing the app on this machine.
 * This class holds the endpoints of the main screens: the home list and search, profiles, albums
 * and question answers, likes and the lists of who likes whom, visitors, reports, the system
 * notices (mailbox), couple spaces, identity and payment photos, and the push binding. Its data
 * is in memory, seeded from /backend/seed_main.json; the signed-in users themselves come from
 * Store.
 */
package backend;

import backend.ApiServer.ApiException;
import backend.ApiServer.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MainApi {
    /** Users per page of the home list and of the like lists when the app sends no size. */
    static final int PAGE_SIZE = 10;
    /** Mailbox list types (the "type" field of user/mailbox/list). */
    static final String UNREAD = "0";
    static final String READ = "1";

    /** A profile shown to others: seeded people, or made from a Store user on first use. */
    static final class Profile {
        final String uid;
        String name = "";
        String sex = "1";
        String age = "";
        String country = "";
        String provice = "";
        String work = "";
        String edu = "";
        String emotion = "";
        String height = "";
        String weight = "";
        String birthday = "";
        String about = "";
        String introduce = "";
        int online;
        /** Approved photo urls. */
        final List<String> photos = new ArrayList<String>();
        /** Question id -> chosen answer index. */
        final Map<Integer, Integer> answers = new LinkedHashMap<Integer, Integer>();

        Profile(String uid) {
            this.uid = uid;
        }
    }

    static final class Notice {
        final int id;
        final int type;
        final String content;
        final long createdAt;
        boolean read;

        Notice(int id, int type, String content, long createdAt) {
            this.id = id;
            this.type = type;
            this.content = content;
            this.createdAt = createdAt;
        }
    }

    /** A couple space a user owns, until expiresAt (unix seconds). */
    static final class OwnedSpace {
        final JSONObject theme;
        long expiresAt;
        boolean using;

        OwnedSpace(JSONObject theme, long expiresAt) {
            this.theme = theme;
            this.expiresAt = expiresAt;
        }
    }

    private final Store store;
    private final JSONObject seed;
    /** Seeded people first, then users as they are met, in list order. */
    private final Map<String, Profile> profiles = new LinkedHashMap<String, Profile>();
    /** "from>to" for each like. */
    private final Set<String> likes = new LinkedHashSet<String>();
    /** uid -> uids whose likes it has not looked at yet. */
    private final Map<String, Set<String>> unseenLikes = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> visitors = new HashMap<String, Set<String>>();
    private final Map<String, List<Notice>> mailboxes = new HashMap<String, List<Notice>>();
    private final Map<String, Map<Integer, OwnedSpace>> spaces = new HashMap<String, Map<Integer, OwnedSpace>>();
    /** uid -> the spaces the user made with a picture of their own (id -> {id, name, url, showUid}). */
    private final Map<String, Map<Integer, JSONObject>> customSpaces = new HashMap<String, Map<Integer, JSONObject>>();
    private int nextNoticeId = 1;
    private int nextCustomSpaceId = 9001;

    MainApi(Store store) {
        this.store = store;
        this.seed = loadSeed();
        try {
            // The seeded people become accounts of Store (so that every endpoint knows them),
            // with the uids Store hands out; likes refer to accounts.
            JSONArray people = seed.getJSONArray("people");
            for (int i = 0; i < people.length(); i++) {
                JSONObject p = people.getJSONObject(i);
                Store.User user = store.findAccount(p.getString("account"));
                if (user == null) {
                    user = store.addUser(p.getString("account"), p.getString("password"));
                }
                user.name = p.optString("name");
                user.sex = p.optString("sex", "1");
                user.birthday = p.optString("birthday");
                user.country = p.optString("country");
                user.provice = p.optString("provice");
                user.about = p.optString("about");
                user.langId = SettingsApi.ENGLISH;
                user.identity = p.has("identity") ? new JSONObject().put("status", p.getString("identity")) : null;
                JSONArray payment = p.optJSONArray("paymentPhotos");
                for (int j = 0; payment != null && j < payment.length(); j++) {
                    user.paymentPhotos.add(payment.getJSONObject(j));
                }
                Profile profile = new Profile(user.uid);
                profile.name = user.name;
                profile.sex = user.sex;
                profile.age = p.optString("age");
                profile.country = user.country;
                profile.provice = user.provice;
                profile.work = p.optString("work");
                profile.edu = p.optString("edu");
                profile.emotion = p.optString("emotion");
                profile.height = p.optString("height");
                profile.weight = p.optString("weight");
                profile.birthday = user.birthday;
                profile.about = user.about;
                profile.online = p.optInt("online");
                JSONArray photos = p.optJSONArray("photos");
                for (int j = 0; photos != null && j < photos.length(); j++) {
                    profile.photos.add(photos.getString(j));
                }
                profiles.put(profile.uid, profile);
            }
            JSONArray seededLikes = seed.getJSONArray("likes");
            for (int i = 0; i < seededLikes.length(); i++) {
                JSONObject like = seededLikes.getJSONObject(i);
                Store.User from = store.findAccount(like.getString("from"));
                Store.User to = store.findAccount(like.getString("to"));
                if (from != null && to != null) {
                    addLike(from.uid, to.uid);
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad seed_main.json: " + e.getMessage(), e);
        }
    }

    void routes(ApiServer server) {
        server.route("user/home/v2", this::home);
        server.route("user/search", this::search);
        server.route("user/show/info", this::showInfo);
        server.route("user/show/album", this::showAlbum);
        server.route("user/show/questions", this::showQuestions);
        server.route("user/save/questions", this::saveQuestions);
        server.route("user/change/info", this::changeInfo);
        server.route("get/select/work", r -> choices(r, "work"));
        server.route("get/select/edu", r -> choices(r, "edu"));
        server.route("get/select/emotion", r -> choices(r, "emotion"));
        server.route("giveLike", this::giveLike);
        server.route("giveLikeRead", this::giveLikeRead);
        server.route("giveLikeMy", this::likesOfMe);
        server.route("myGiveLike", this::myLikes);
        server.route("visitor/add", this::addVisitor);
        server.route("video/report/type", this::reportTypes);
        server.route("user/report", this::report);
        server.route("user/mailbox/list", this::mailboxList);
        server.route("user/mailbox/count", this::mailboxCount);
        server.route("user/mailbox/read", this::mailboxRead);
        server.route("user/mailbox/delete", this::mailboxDelete);
        server.route("im/space/types", this::spaceTypes);
        server.route("im/space/list", this::spaceList);
        server.route("im/space/newlist", this::spaceNewList);
        server.route("im/space/buy", r -> spaceBuy(r, false));
        server.route("im/space/renew", r -> spaceBuy(r, true));
        server.route("im/space/set", this::spaceSet);
        server.route("im/space/create", this::spaceCreate);
        server.route("im/space/reject/edit", this::spaceEdit);
        server.route("user/get/identity/photo", this::identityPhoto);
        server.route("user/get/consumption", this::consumption);
        server.route("user/delete/consumption/photo", this::deleteConsumption);
        server.route("jpush/bind", this::pushBind);
        server.route("qrcode/app/login/call", this::qrLogin);
    }

    // ---- home, search, profiles ----

    /**
     * GET user/home/v2?uid&sex&page&pageSize&lastId&name: everyone but the caller, of the asked
     * sex when any such user exists, a page at a time. Data: {lastId, list:[person]}.
     */
    Object home(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        List<Profile> people = others(me.uid, r.param("sex"), "");
        return page(people, intOr(r.param("page"), 1), intOr(r.param("pageSize"), PAGE_SIZE), me.uid, r);
    }

    /** GET user/search?uid&name&page&pageSize: others whose name or ID contains name. Same data as home. */
    Object search(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        List<Profile> people = others(me.uid, "", r.param("name"));
        return page(people, intOr(r.param("page"), 1), intOr(r.param("pageSize"), PAGE_SIZE), me.uid, r);
    }

    /**
     * GET user/show/info?uid&showUid: the profile of showUid (PublicJsonObjList): texts, giveLike
     * "2" when the caller likes them already, and photo [{id, img, status, statusName}].
     */
    Object showInfo(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        Profile p = profile(r.required("showUid"));
        JSONObject data = new JSONObject();
        data.put("name", p.name);
        data.put("sex", p.sex);
        data.put("age", p.age);
        data.put("avatar", avatar(p));
        data.put("cover", "");
        data.put("bg", avatar(p));
        data.put("country", p.country);
        data.put("provice", p.provice);
        data.put("work", p.work);
        data.put("edu", p.edu);
        data.put("emotion", p.emotion);
        data.put("height", p.height);
        data.put("weight", p.weight);
        data.put("birthday", p.birthday);
        data.put("about", p.about);
        data.put("introduce", p.introduce);
        data.put("aboutStatus", "2");
        data.put("introduceStatus", "2");
        data.put("avatarStatus", "2");
        data.put("identityStatus", "0");
        data.put("role", "1");
        data.put("vip", store.user(p.uid).vip);
        data.put("langId", "3482");
        data.put("status", "1");
        data.put("charmValue", "0");
        data.put("giveLike", likes.contains(me.uid + ">" + p.uid) ? "2" : "1");
        data.put("video", "");
        data.put("photo", photos(p, r));
        // Read by the own-profile screen, as in the login reply (AccountApi.userData).
        data.put("history_avater", "");
        data.put("isWriteInviteCode", store.user(p.uid).inviteCode.isEmpty() ? "0" : "1");
        data.put("lady_setting_img_off", "0");
        data.put("setting_img_off_msg", "");
        return data;
    }

    /** GET user/show/album?uid&showUid: {photo:[{id, img, status, statusName}], video:""}. */
    Object showAlbum(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        Profile p = profile(r.required("showUid"));
        return new JSONObject().put("photo", photos(p, r)).put("video", "");
    }

    /**
     * GET user/show/questions?uid&showUid&type: the question catalogue, each with selected 1 when
     * showUid has answered it, and anwser [{value, selected}]. Data: a list (PublicJsonObj).
     */
    Object showQuestions(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        Profile p = profile(r.param("showUid").isEmpty() ? r.required("uid") : r.param("showUid"));
        JSONArray catalogue = seed.getJSONArray("questions");
        JSONArray list = new JSONArray();
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject q = catalogue.getJSONObject(i);
            Integer chosen = p.answers.get(q.getInt("id"));
            JSONArray answers = new JSONArray();
            JSONArray options = q.getJSONArray("answers");
            for (int j = 0; j < options.length(); j++) {
                answers.put(new JSONObject().put("id", j).put("value", options.getString(j))
                        .put("selected", chosen != null && chosen == j ? 1 : 0));
            }
            list.put(new JSONObject().put("id", q.getInt("id")).put("content", q.getString("content"))
                    .put("name", q.getString("content")).put("selected", chosen == null ? 0 : 1).put("anwser", answers));
        }
        return list;
    }

    /**
     * POST user/save/questions: uid, answer = "questionId,answerIndex|..." ("" clears all).
     * Data: null.
     */
    Object saveQuestions(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        Profile p = profile(me.uid);
        p.answers.clear();
        for (String pair : r.param("answer").split("\\|")) {
            String[] parts = pair.split(",");
            if (parts.length == 2) {
                p.answers.put(intOr(parts[0], -1), intOr(parts[1], -1));
            }
        }
        return null;
    }

    /**
     * POST user/change/info: uid and any of weight, height, work, edu, emotion, about, name, sex,
     * birthday, country, province, introduce. work, edu and emotion are ids of get/select (0: not
     * chosen), country and province ids of the seeded countries (province 0: none). Only the
     * fields sent change. Data: null.
     */
    Object changeInfo(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        Profile p = profile(me.uid);
        p.weight = orOld(r.param("weight"), p.weight);
        p.height = orOld(r.param("height"), p.height);
        p.work = orOld(choice("work", r.param("work")), p.work);
        p.edu = orOld(choice("edu", r.param("edu")), p.edu);
        p.emotion = orOld(choice("emotion", r.param("emotion")), p.emotion);
        p.about = orOld(r.param("about"), p.about);
        p.introduce = orOld(r.param("introduce"), p.introduce);
        p.name = orOld(r.param("name"), p.name);
        p.sex = orOld(r.param("sex"), p.sex);
        p.birthday = orOld(r.param("birthday"), p.birthday);
        JSONObject country = area(store.countries, r.param("country"));
        if (country != null) {
            p.country = country.optString("name");
            JSONObject province = area(country.optJSONArray("provinces"), r.param("province"));
            p.provice = province == null ? "" : province.optString("name");
        }
        me.name = p.name;
        me.sex = p.sex;
        me.about = p.about;
        me.birthday = p.birthday;
        me.country = p.country;
        me.provice = p.provice;
        return null;
    }

    /** GET get/select/work|edu|emotion: [{id, name, value}] from the seed. */
    Object choices(Request r, String kind) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        JSONArray names = seed.getJSONObject("select").getJSONArray(kind);
        JSONArray list = new JSONArray();
        for (int i = 0; i < names.length(); i++) {
            list.put(new JSONObject().put("id", i + 1).put("name", names.getString(i)).put("value", names.getString(i)));
        }
        return list;
    }

    // ---- likes and visitors ----

    /**
     * GET giveLike?from_uid&to_uid: the signed-in user likes to_uid (the app sends its token as
     * from_uid from the home list, so the liker is taken from the session). Data: {to_uid}.
     */
    Object giveLike(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        String to = r.required("to_uid");
        if (to.equals(me.uid)) {
            throw new ApiException(ApiServer.BAD_FIELD, "You cannot like yourself");
        }
        profile(to);
        addLike(me.uid, to);
        store.push(to, profile(me.uid).name + " likes you", "4", me.uid, profile(me.uid).name);
        return new JSONObject().put("to_uid", to);
    }

    /** GET giveLikeRead?uid: the caller has seen who likes them. Data: {count (the likes now seen)}. */
    Object giveLikeRead(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        Set<String> seen = unseenLikes.remove(me.uid);
        return new JSONObject().put("count", seen == null ? 0 : seen.size());
    }

    /**
     * GET giveLikeMy?uid&pageSize&page: who likes the caller. Data: {giveLikeMyCount, userlist:
     * [{uid, name, avatar, age, country, work, online}]}.
     */
    Object likesOfMe(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        List<Profile> people = new ArrayList<Profile>();
        for (String like : likes) {
            if (like.endsWith(">" + me.uid)) {
                people.add(profile(like.substring(0, like.indexOf('>'))));
            }
        }
        return new JSONObject().put("giveLikeMyCount", String.valueOf(people.size()))
                .put("userlist", heartPage(people, r));
    }

    /** GET myGiveLike?uid&pageSize&page: whom the caller likes. Data: the user list as in giveLikeMy. */
    Object myLikes(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        List<Profile> people = new ArrayList<Profile>();
        for (String like : likes) {
            if (like.startsWith(me.uid + ">")) {
                people.add(profile(like.substring(like.indexOf('>') + 1)));
            }
        }
        return heartPage(people, r);
    }

    /** POST visitor/add: uid (the visitor), showUid (the profile visited). Data: null. */
    Object addVisitor(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        String shown = r.required("showUid");
        if (!shown.equals(me.uid)) {
            visitors.computeIfAbsent(shown, k -> new LinkedHashSet<String>()).add(me.uid);
        }
        return null;
    }

    /** POST video/report/type. Data: [{id, name}] (the reasons a user can be reported for). */
    Object reportTypes(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        JSONArray names = seed.getJSONArray("reportTypes");
        JSONArray list = new JSONArray();
        for (int i = 0; i < names.length(); i++) {
            list.put(new JSONObject().put("id", i + 1).put("name", names.getString(i)));
        }
        return list;
    }

    /** POST user/report: showUid, report_type. Printed for the moderators. Data: null. */
    Object report(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        System.out.println("[report] user " + me.uid + " reports " + r.required("showUid") + " for reason " + r.param("report_type"));
        return null;
    }

    // ---- system notices ----

    /**
     * GET user/mailbox/list?uid&type&page&size: type 0 unread, 1 read; newest first. Data:
     * [{id, type, content (JSON text), created_at (unix seconds), read}].
     */
    Object mailboxList(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        boolean wantRead = READ.equals(r.param("type"));
        List<Notice> matching = new ArrayList<Notice>();
        List<Notice> box = mailbox(me.uid);
        for (int i = box.size() - 1; i >= 0; i--) {
            if (box.get(i).read == wantRead) {
                matching.add(box.get(i));
            }
        }
        int size = intOr(r.param("size"), PAGE_SIZE);
        int from = (Math.max(1, intOr(r.param("page"), 1)) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(matching.size(), from + size); i++) {
            Notice n = matching.get(i);
            list.put(new JSONObject().put("id", n.id).put("type", String.valueOf(n.type)).put("content", n.content)
                    .put("created_at", String.valueOf(n.createdAt)).put("read", n.read ? 1 : 0));
        }
        return list;
    }

    /** GET user/mailbox/count?uid. Data: {count (unread notices), video_count (unread mailbox videos)}. */
    Object mailboxCount(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        int unread = 0;
        for (Notice n : mailbox(me.uid)) {
            if (!n.read) {
                unread++;
            }
        }
        return new JSONObject().put("count", String.valueOf(unread))
                .put("video_count", String.valueOf(store.unreadVideos.applyAsInt(me.uid)));
    }

    /** POST user/mailbox/read: id (comma-separated ids allowed). Data: null. */
    Object mailboxRead(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        Set<String> ids = idSet(r.required("id"));
        for (Notice n : mailbox(me.uid)) {
            if (ids.contains(String.valueOf(n.id))) {
                n.read = true;
            }
        }
        return null;
    }

    /** POST user/mailbox/delete: id, comma-separated. Data: null. */
    Object mailboxDelete(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        Set<String> ids = idSet(r.required("id"));
        mailbox(me.uid).removeIf(n -> ids.contains(String.valueOf(n.id)));
        return null;
    }

    // ---- couple spaces ----

    /** GET im/space/types?id&showUid. Data: [{id, name}]. */
    Object spaceTypes(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        return new JSONArray(seed.getJSONArray("spaceTypes").toString());
    }

    /**
     * GET im/space/list?id&showUid: {own: the caller's spaces, market: themes on sale, custom: []}.
     * A space: {id, name, domain, url, price, expired, using, renew, eday, ehour, is_enable,
     * is_own, status, status_text}.
     */
    Object spaceList(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        Map<Integer, OwnedSpace> owned = ownedSpaces(me.uid);
        JSONArray own = new JSONArray();
        for (OwnedSpace s : owned.values()) {
            own.put(spaceJson(s.theme, s));
        }
        JSONArray market = new JSONArray();
        JSONArray all = seed.getJSONArray("spaces");
        for (int i = 0; i < all.length(); i++) {
            JSONObject theme = all.getJSONObject(i);
            if (!owned.containsKey(theme.getInt("id"))) {
                market.put(spaceJson(theme, null));
            }
        }
        JSONArray custom = new JSONArray();
        for (JSONObject made : customSpaces(me.uid).values()) {
            JSONObject c = spaceJson(made, null);
            c.put("is_own", 1);
            custom.put(c);
        }
        return new JSONObject().put("own", own).put("market", market).put("custom", custom);
    }

    /** POST im/space/create: name, url (the uploaded picture), showUid. Data: {id}. */
    Object spaceCreate(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        JSONObject made = new JSONObject().put("id", nextCustomSpaceId++).put("name", r.required("name"))
                .put("url", r.param("url")).put("domain", "").put("price", 0).put("showUid", r.param("showUid"));
        customSpaces(me.uid).put(made.getInt("id"), made);
        return new JSONObject().put("id", made.getInt("id"));
    }

    /** POST im/space/reject/edit: name, url, id of one of the caller's own spaces. Data: null. */
    Object spaceEdit(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        JSONObject made = customSpaces(me.uid).get(intOr(r.required("id"), -1));
        if (made == null) {
            throw new ApiException(ApiServer.BAD_FIELD, "You did not make this space");
        }
        made.put("name", r.required("name")).put("url", r.param("url"));
        return null;
    }

    /** GET im/space/newlist?id&showUid&space_type_id: {list: the themes of that type}. */
    Object spaceNewList(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        int type = intOr(r.required("space_type_id"), -1);
        Map<Integer, OwnedSpace> owned = ownedSpaces(me.uid);
        JSONArray list = new JSONArray();
        JSONArray all = seed.getJSONArray("spaces");
        for (int i = 0; i < all.length(); i++) {
            JSONObject theme = all.getJSONObject(i);
            if (theme.getInt("type") == type) {
                list.put(spaceJson(theme, owned.get(theme.getInt("id"))));
            }
        }
        return new JSONObject().put("list", list);
    }

    /**
     * POST im/space/buy (renew false) or im/space/renew (renew true): id, showUid. Payment is not
     * part of this server: a price above the caller's coins is refused with NO_COINS (the app offers
     * the wallet). Data: {id, expired}.
     */
    Object spaceBuy(Request r, boolean renew) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        JSONObject theme = theme(intOr(r.required("id"), -1));
        Map<Integer, OwnedSpace> owned = ownedSpaces(me.uid);
        OwnedSpace space = owned.get(theme.getInt("id"));
        if (renew != (space != null)) {
            throw new ApiException(ApiServer.BAD_FIELD, renew ? "You do not own this space" : "You own this space already");
        }
        int price = theme.getInt("price");
        if (me.balance < price) {
            throw new ApiException(GiftApi.NO_COINS, "Not enough coins: " + price + " needed");
        }
        me.balance -= price;
        long days = seed.optLong("spaceDays", 30) * 86400L;
        if (space == null) {
            space = new OwnedSpace(theme, Store.now() + days);
            owned.put(theme.getInt("id"), space);
        } else {
            space.expiresAt = Math.max(space.expiresAt, Store.now()) + days;
        }
        return new JSONObject().put("id", theme.getInt("id")).put("expired", String.valueOf(space.expiresAt));
    }

    /** POST im/space/set: id, showUid. The owned space becomes the one in use. Data: null. */
    Object spaceSet(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        Map<Integer, OwnedSpace> owned = ownedSpaces(me.uid);
        OwnedSpace chosen = owned.get(intOr(r.required("id"), -1));
        if (chosen == null) {
            throw new ApiException(ApiServer.BAD_FIELD, "You do not own this space");
        }
        for (OwnedSpace s : owned.values()) {
            s.using = s == chosen;
        }
        return null;
    }

    // ---- identity and payment photos ----

    /**
     * GET user/get/identity/photo?uid. Data: {status: the stored check's ("0" nothing submitted, "1"
     * under review, "2" passed), list: []}.
     */
    Object identityPhoto(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        synchronized (store) {
            return new JSONObject().put("status", me.identity == null ? "0" : me.identity.getString("status")).put("list", new JSONArray());
        }
    }

    /**
     * GET user/get/consumption?uid&apiv: the caller's coin balance, the coin exchange offer and the
     * caller's payment photos. Data: {legal (the balance), exchange (JSON text: rate, select [{id, amount, value, marker,
     * discount_detail}]), consumption: [[{pid, type, img, status, statusName, watermarkText}]]}. A photo
     * is "Under review" until a reviewer (in the seed) gave it a status; status "3" (refused) ones
     * are those the app lets the user delete. purse: the wallet's offers (seed_mine.json).
     */
    Object consumption(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        JSONArray select = new JSONArray();
        int[] values = {100, 500, 1000};
        for (int i = 0; i < values.length; i++) {
            select.put(new JSONObject().put("id", String.valueOf(i + 1)).put("amount", String.valueOf(values[i] / 10))
                    .put("value", values[i]).put("marker", "").put("discount_detail", ""));
        }
        JSONObject exchange = new JSONObject().put("rate", 10).put("select", select);
        JSONArray photos = new JSONArray();
        synchronized (store) {
            for (JSONObject photo : me.paymentPhotos) {
                String img = photo.getString("img");
                photos.put(new JSONObject().put("pid", photo.getString("id")).put("type", photo.getString("type"))
                        .put("img", img.startsWith("files/") ? "http://" + r.header("Host") + "/" + img : img)
                        .put("status", photo.getString("status")).put("statusName", photo.optString("statusName", "Under review"))
                        .put("watermarkText", ""));
            }
        }
        return new JSONObject().put("legal", String.valueOf(me.balance)).put("exchange", exchange.toString()).put("consumption", new JSONArray().put(photos))
                .put("purse", store.purse);
    }

    /** POST user/delete/consumption/photo: pid (ids joined by ","). Deletes those of the caller's payment photos. Data: null. */
    Object deleteConsumption(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        Set<String> ids = idSet(r.required("pid"));
        synchronized (store) {
            if (!me.paymentPhotos.removeIf(photo -> ids.contains(photo.optString("id")))) {
                throw new ApiException(ApiServer.BAD_FIELD, "No such photo: " + r.param("pid"));
            }
        }
        return null;
    }

    // ---- push and QR login ----

    /** POST jpush/bind: last_uid, registration_id, which the pushes to the user go to (Store.push). Data: null. */
    Object pushBind(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        store.bindPush(me.uid, r.required("registration_id"));
        System.out.println("Push id of " + me.uid + " is " + r.param("registration_id"));
        return null;
    }

    /** POST qrcode/app/login/call: checkUid, code (scanned from the web login page). Data: null. */
    Object qrLogin(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        System.out.println("[web login] code " + r.required("code") + " confirmed by user " + me.uid);
        return null;
    }

    // ---- helpers ----

    /** The profile of uid; a Store user gets one made from their account on first use. */
    private synchronized Profile profile(String uid) throws ApiException {
        Profile p = profiles.get(uid);
        if (p == null) {
            Store.User user = store.user(uid);
            if (user == null) {
                throw new ApiException(ApiServer.BAD_FIELD, "No user " + uid);
            }
            p = new Profile(uid);
            p.name = user.name;
            p.sex = user.sex;
            p.birthday = user.birthday;
            p.country = user.country;
            p.provice = user.provice;
            p.about = user.about;
            p.online = 1;
            profiles.put(uid, p);
        }
        return p;
    }

    /** Everyone but self; of the given sex when sex is set and anyone of it exists; name filters. */
    private synchronized List<Profile> others(String self, String sex, String name) throws ApiException {
        profile(self);
        List<Profile> all = new ArrayList<Profile>();
        List<Profile> ofSex = new ArrayList<Profile>();
        String key = name.toLowerCase();
        for (Profile p : profiles.values()) {
            if (p.uid.equals(self)) {
                continue;
            }
            if (!key.isEmpty() && !p.name.toLowerCase().contains(key) && !p.uid.contains(key)) {
                continue;
            }
            all.add(p);
            if (p.sex.equals(sex)) {
                ofSex.add(p);
            }
        }
        return ofSex.isEmpty() ? all : ofSex;
    }

    /** {lastId, list} with page (from 1) of size items; lastId is the uid of the last one. */
    private JSONObject page(List<Profile> people, int page, int size, String self, Request r) throws JSONException {
        JSONArray list = new JSONArray();
        String lastId = "0";
        int from = (Math.max(1, page) - 1) * size;
        for (int i = from; i < Math.min(people.size(), from + size); i++) {
            Profile p = people.get(i);
            JSONObject person = new JSONObject();
            person.put("userId", p.uid);
            person.put("uid", p.uid);
            person.put("name", p.name);
            person.put("avatar", avatar(p));
            person.put("avatar_width", 0);
            person.put("avatar_height", 0);
            person.put("age", p.age);
            person.put("countryName", p.country);
            person.put("about", p.about);
            person.put("aboutStatus", "2");
            person.put("online", p.online);
            person.put("vip", "0");
            person.put("role", "1");
            person.put("roleType", "1");
            person.put("images", p.photos.isEmpty() ? "" : photo(r, p.photos.get(0)));
            person.put("image_width", 0);
            person.put("image_height", 0);
            person.put("giveLike", likes.contains(self + ">" + p.uid) ? "2" : "1");
            list.put(person);
            lastId = p.uid;
        }
        return new JSONObject().put("lastId", lastId).put("list", list);
    }

    private JSONArray heartPage(List<Profile> people, Request r) throws JSONException {
        int size = intOr(r.param("pageSize"), PAGE_SIZE);
        int from = (Math.max(1, intOr(r.param("page"), 1)) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(people.size(), from + size); i++) {
            Profile p = people.get(i);
            list.put(new JSONObject().put("uid", p.uid).put("name", p.name).put("avatar", avatar(p)).put("age", p.age)
                    .put("country", p.country).put("work", p.work).put("online", String.valueOf(p.online)));
        }
        return list;
    }

    /** The avatar the user saved last (user/save/headimg and the like change the Store user). */
    private String avatar(Profile p) {
        return store.user(p.uid).avatar;
    }

    /** The name of a user/change/info choice (work, edu, emotion) by its id, "" for none. */
    private String choice(String kind, String id) {
        JSONArray names = seed.optJSONObject("select").optJSONArray(kind);
        int i = intOr(id, 0);
        return i < 1 || i > names.length() ? "" : names.optString(i - 1);
    }

    /** The country or province of that id in a list of the seed (Store.countries), or null. */
    private static JSONObject area(JSONArray list, String id) {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (String.valueOf(list.optJSONObject(i).optInt("id")).equals(id)) {
                return list.optJSONObject(i);
            }
        }
        return null;
    }

    /** A seeded photo's address: the file of that name beside the seed (UploadApi serves them). */
    private static String photo(Request r, String name) {
        return "http://" + r.header("Host") + "/files/" + name;
    }

    private static JSONArray photos(Profile p, Request r) throws JSONException {
        JSONArray photos = new JSONArray();
        for (int i = 0; i < p.photos.size(); i++) {
            photos.put(new JSONObject().put("id", i + 1).put("img", photo(r, p.photos.get(i))).put("status", 2).put("statusName", ""));
        }
        return photos;
    }

    private synchronized void addLike(String from, String to) {
        if (likes.add(from + ">" + to)) {
            unseenLikes.computeIfAbsent(to, k -> new LinkedHashSet<String>()).add(from);
        }
    }

    /** The user's notices, oldest first; a new mailbox starts with the seeded welcome notices. */
    private synchronized List<Notice> mailbox(String uid) {
        List<Notice> box = mailboxes.get(uid);
        if (box == null) {
            box = new ArrayList<Notice>();
            JSONArray seeded = seed.optJSONArray("notices");
            for (int i = 0; seeded != null && i < seeded.length(); i++) {
                JSONObject n = seeded.optJSONObject(i);
                box.add(new Notice(nextNoticeId++, n.optInt("type", 1), n.optJSONObject("content").toString(), Store.now() - (seeded.length() - i) * 60L));
            }
            mailboxes.put(uid, box);
        }
        return box;
    }

    private synchronized Map<Integer, JSONObject> customSpaces(String uid) {
        return customSpaces.computeIfAbsent(uid, k -> new LinkedHashMap<Integer, JSONObject>());
    }

    private synchronized Map<Integer, OwnedSpace> ownedSpaces(String uid) {
        return spaces.computeIfAbsent(uid, k -> new LinkedHashMap<Integer, OwnedSpace>());
    }

    private JSONObject theme(int id) throws ApiException, JSONException {
        JSONArray all = seed.getJSONArray("spaces");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("id") == id) {
                return all.getJSONObject(i);
            }
        }
        throw new ApiException(ApiServer.BAD_FIELD, "No space " + id);
    }

    private static JSONObject spaceJson(JSONObject theme, OwnedSpace owned) throws JSONException {
        JSONObject s = new JSONObject();
        s.put("id", theme.getInt("id"));
        s.put("name", theme.getString("name"));
        s.put("domain", theme.optString("domain"));
        s.put("url", theme.optString("url"));
        s.put("price", theme.getInt("price"));
        long left = owned == null ? 0 : Math.max(0, owned.expiresAt - Store.now());
        s.put("expired", owned == null ? "" : String.valueOf(owned.expiresAt));
        s.put("eday", owned == null ? "" : String.valueOf(left / 86400));
        s.put("ehour", owned == null ? "" : String.valueOf(left % 86400 / 3600));
        s.put("using", owned != null && owned.using ? 1 : 0);
        s.put("renew", owned == null ? 0 : 1);
        s.put("is_enable", "1");
        s.put("is_own", owned == null ? 0 : 1);
        s.put("status", 1);
        s.put("status_text", "");
        return s;
    }

    private static Set<String> idSet(String ids) {
        Set<String> set = new LinkedHashSet<String>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                set.add(id.trim());
            }
        }
        return set;
    }

    private static String orOld(String value, String old) {
        return value.isEmpty() ? old : value;
    }

    private static int intOr(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JSONObject loadSeed() {
        InputStream in = MainApi.class.getResourceAsStream("/backend/seed_main.json");
        if (in == null) {
            throw new IllegalStateException("/backend/seed_main.json is not on the class path");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Bad /backend/seed_main.json: " + e.getMessage(), e);
        }
    }
}
