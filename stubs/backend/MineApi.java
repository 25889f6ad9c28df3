/*
 * Stand-in of the app's backend server, written for running and testing the app on this machine.
 * This class holds the endpoints of the "mine" screens: real-gift orders (the real gifts of the
 * intimacy store, their details, buying, the order list, search and deletion), the intimacy store
 * index, prop cards, VIP levels and orders, the wallet's purse details, visitors, the help list,
 * feedback, invite codes, the intimacy rules and the personal posts (list, details, likes, views).
 *
 * Money: a user's coins (Store.User.balance) start at 0 and no endpoint here raises them; only
 * addBalance does (for tests). Buying a real gift the balance does not cover is refused with
 * NO_COINS. Recharge and VIP orders are refused with PAYMENT_UNAVAILABLE: there is no payment
 * service behind this server.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class MineApi {
    /** The balance does not cover the price: the app offers the wallet (dialog 20042). */
    static final int NO_COINS = 20042;
    /** Recharge and VIP orders: no payment service answers here. */
    static final int PAYMENT_UNAVAILABLE = 40010;
    /** The order, gift, post or code named in the request does not exist or is not the user's. */
    static final int NOT_FOUND = 40004;

    /** Order statuses (OrderListAdapter: "1"/"2" in stock, "3" shipped, "5" received). */
    static final String IN_STOCK = "1";
    static final String SHIPPED = "3";
    static final String RECEIVED = "5";

    /** A real-gift order. Times are unix seconds. */
    private static final class Order {
        final long id;
        final String number;
        final String buyer;
        final String receiver;
        final JSONObject gift;
        final int count;
        final long orderTime;
        String status = IN_STOCK;
        long retrievalTime;
        String logisticName = "";
        /** The users (buyer, receiver) who deleted the order from their list. */
        final Set<String> deletedBy = new LinkedHashSet<String>();

        Order(long id, String number, String buyer, String receiver, JSONObject gift, int count) {
            this.id = id;
            this.number = number;
            this.buyer = buyer;
            this.receiver = receiver;
            this.gift = gift;
            this.count = count;
            this.orderTime = Store.now();
        }
    }

    /** The visits of one visitor to one profile. */
    private static final class Visit {
        final long id;
        final String visitor;
        final long createdAt;
        long lastTime;
        int count;

        Visit(long id, String visitor) {
            this.id = id;
            this.visitor = visitor;
            this.createdAt = Store.now();
        }
    }

    /** A personal post with who viewed and who liked it, in order. */
    private static final class Post {
        final JSONObject seed;
        final Set<String> viewers = new LinkedHashSet<String>();
        final Set<String> likers = new LinkedHashSet<String>();
        int views;

        Post(JSONObject seed) {
            this.seed = seed;
        }
    }

    private final Store store;
    // Seeded, read-only.
    private final JSONArray storeTypes;
    private final JSONObject categoryNames;
    private final Map<String, JSONObject> realGifts = new LinkedHashMap<String, JSONObject>();
    private final List<JSONObject> storeGifts = new ArrayList<JSONObject>();
    private final JSONArray vipLevels;
    private final JSONArray helpItems;
    private final JSONArray intimacyRules;
    private final Map<String, JSONObject> purse = new HashMap<String, JSONObject>();
    private final JSONObject privateBar;

    // Guarded by this.
    private final Map<String, Integer> stock = new HashMap<String, Integer>();
    private final List<Order> orders = new ArrayList<Order>();
    /** Keyed by the profile visited; visits in the order they started. */
    private final Map<String, Map<String, Visit>> visits = new HashMap<String, Map<String, Visit>>();
    private final Map<String, Post> posts = new LinkedHashMap<String, Post>();
    private final List<JSONObject> feedback = new ArrayList<JSONObject>();
    private long nextId = 1;

    MineApi(Store store) {
        this.store = store;
        try {
            JSONObject seed = load("/backend/seed_mine.json");
            storeTypes = seed.getJSONArray("intimacyStoreTypes");
            categoryNames = seed.getJSONObject("intimacyCategories");
            vipLevels = seed.getJSONArray("vipLevels");
            helpItems = seed.getJSONArray("helpItems");
            intimacyRules = seed.getJSONArray("intimacyRules");
            privateBar = seed.getJSONObject("privateBar");
            JSONArray purseItems = seed.getJSONArray("purse");
            store.purse = purseItems;
            for (int i = 0; i < purseItems.length(); i++) {
                purse.put(purseItems.getJSONObject(i).getString("id"), purseItems.getJSONObject(i));
            }
            JSONArray postItems = seed.getJSONArray("privatePosts");
            for (int i = 0; i < postItems.length(); i++) {
                posts.put(postItems.getJSONObject(i).getString("id"), new Post(postItems.getJSONObject(i)));
            }
            // The intimacy store's gifts are the gift area's (seed_gift.json); the gift_type 2
            // ones are the real gifts sold here.
            JSONArray gifts = load("/backend/seed_gift.json").getJSONArray("intimacyGifts");
            int stockPerGift = seed.getInt("realGiftStock");
            for (int i = 0; i < gifts.length(); i++) {
                JSONObject gift = gifts.getJSONObject(i);
                storeGifts.add(gift);
                if ("2".equals(gift.optString("gift_type"))) {
                    realGifts.put(String.valueOf(gift.getInt("id")), gift);
                    stock.put(String.valueOf(gift.getInt("id")), stockPerGift);
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Bad seed data of MineApi: " + e.getMessage(), e);
        }
    }

    void routes(ApiServer server) {
        server.route("intimacy/index", this::storeIndex);
        server.route("intimacy/realdetail", this::realDetail);
        server.route("intimacy/realbuy", this::realBuy);
        server.route("intimacy/real/order", this::orderList);
        server.route("intimacy/real/order/search", this::orderSearch);
        server.route("intimacy/real/order/delete", this::orderDelete);
        server.route("usercard/list", this::cardList);
        server.route("order/orderLevel", this::vipLevels);
        server.route("order/create", this::orderCreate);
        server.route("user/get/purse", this::purseDetails);
        server.route("visitor/add", this::visitorAdd);
        server.route("visitor/get", this::visitorGet);
        server.route("private/helplist", this::helpList);
        server.route("report", this::report);
        server.route("user/write/invite/code", this::writeInviteCode);
        server.route("v3/config/lang", this::configLang);
        server.route("private/index", this::privateIndex);
        server.route("private/details", this::privateDetails);
        server.route("private/like", this::privateLike);
        server.route("private/likelist", this::privateLikeList);
        server.route("private/viewlist", this::privateViewList);
        server.route("private/getvideo", this::privateVideo);
    }

    /** Adds coins to a user's balance; nothing in the server calls it (there is no payment). */
    void addBalance(String uid, int coins) {
        Store.User user = store.user(uid);
        if (user == null) {
            throw new IllegalArgumentException("No user " + uid);
        }
        synchronized (store) {
            user.balance += coins;
        }
    }

    /** Makes a user VIP (level 1); nothing in the server calls it (there is no payment). */
    void makeVip(String uid) {
        Store.User user = store.user(uid);
        if (user == null) {
            throw new IllegalArgumentException("No user " + uid);
        }
        user.vip = "1";
    }

    // ---- intimacy store and real gifts ----

    /**
     * GET intimacy/index?uid: the store's tabs, one per gift type, each with its categories.
     * Data: [{id (gift type), name, list: [{id (category id), name, gift_type}]}]
     * (AnalysisJson.analysIntimacyDataJson); the app then asks intimacy/giftlist per category.
     */
    Object storeIndex(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        JSONArray data = new JSONArray();
        for (int i = 0; i < storeTypes.length(); i++) {
            JSONObject type = storeTypes.getJSONObject(i);
            JSONArray categories = new JSONArray();
            Set<String> seen = new LinkedHashSet<String>();
            for (JSONObject gift : storeGifts) {
                String category = gift.optString("category_id");
                if (type.getString("id").equals(gift.optString("gift_type")) && seen.add(category)) {
                    categories.put(new JSONObject().put("id", category)
                            .put("name", categoryNames.optString(category, "Category " + category))
                            .put("gift_type", type.getString("id")));
                }
            }
            data.put(new JSONObject().put("id", type.getString("id")).put("name", type.getString("name"))
                    .put("list", categories));
        }
        return data;
    }

    /**
     * GET intimacy/realdetail?id: one real gift. Data: {id, name, cover, gift_introduce, shelve_at,
     * gold_intimacy_num, gold_coin, reserve_num, scroll_images (JSON text of the header images),
     * gift_details: [{img_url}]} (AnalysisJson.analysIntimacyStoreDetailDataJson).
     */
    Object realDetail(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        JSONObject gift = realGift(r.required("id"));
        JSONArray scroll = new JSONArray();
        if (!gift.optString("cover").isEmpty()) {
            scroll.put(gift.optString("cover"));
        }
        synchronized (this) {
            return new JSONObject().put("id", String.valueOf(gift.getInt("id"))).put("name", gift.getString("name"))
                    .put("cover", gift.optString("cover")).put("gift_introduce", gift.optString("introduction"))
                    .put("shelve_at", "").put("gold_intimacy_num", gift.optString("gold_intimacy_num", "0"))
                    .put("gold_coin", gift.optString("gold_coin", "0"))
                    .put("reserve_num", String.valueOf(stock.get(String.valueOf(gift.getInt("id")))))
                    .put("scroll_images", scroll.toString()).put("gift_details", new JSONArray());
        }
    }

    /**
     * POST intimacy/realbuy: uid, for_uid (the receiver), real_gift_id, real_num. Costs gold_coin
     * coins per gift from the buyer's balance (NO_COINS when it does not cover them) and takes the
     * gifts from stock. Data: {order_id, order_number, price, balance}.
     */
    Object realBuy(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        Store.User to = store.user(r.required("for_uid"));
        if (to == null) {
            throw new ApiException(NOT_FOUND, "No user with the ID " + r.param("for_uid"));
        }
        JSONObject gift = realGift(r.required("real_gift_id"));
        int count = number(r.required("real_num"), "real_num");
        if (count < 1) {
            throw new ApiException(ApiServer.BAD_FIELD, "Buy at least one gift");
        }
        String giftId = String.valueOf(gift.getInt("id"));
        int price = number(gift.optString("gold_coin", "0"), "gold_coin") * count;
        synchronized (this) {
            if (stock.get(giftId) < count) {
                throw new ApiException(ApiServer.BAD_FIELD, "Only " + stock.get(giftId) + " of "
                        + gift.getString("name") + " are left");
            }
            synchronized (store) {
                if (me.balance < price) {
                    throw new ApiException(NO_COINS, "Not enough coins: " + count + " x " + gift.getString("name")
                            + " cost " + price + " coins and your balance is " + me.balance);
                }
                me.balance -= price;
            }
            stock.put(giftId, stock.get(giftId) - count);
            long id = nextId++;
            String number = "RG" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date())
                    + String.format(Locale.ROOT, "%06d", id);
            orders.add(new Order(id, number, me.uid, to.uid, gift, count));
            System.out.println("[order " + number + "] " + count + " x " + gift.getString("name") + " for user "
                    + to.uid + " (" + to.name + "), bought by " + me.uid + ": to be shipped");
            return new JSONObject().put("order_id", String.valueOf(id)).put("order_number", number)
                    .put("price", price).put("balance", me.balance);
        }
    }

    /**
     * GET intimacy/real/order?uid&order_status&page&pagesize: the user's real-gift orders (bought or
     * received), newest first. order_status is the list tab: 0 all, 1 in stock, 2 shipped, 3
     * received. Data: [order] (see orderJson).
     */
    Object orderList(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        String tab = r.param("order_status");
        List<Order> matching = new ArrayList<Order>();
        synchronized (this) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order order = orders.get(i);
                if (isMine(order, me.uid) && inTab(order, tab)) {
                    matching.add(order);
                }
            }
        }
        return orderPage(matching, r);
    }

    /**
     * GET intimacy/real/order/search?uid&gift_name&page&pagesize: the user's orders whose gift name
     * holds gift_name (any case), newest first. Data: [order].
     */
    Object orderSearch(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        String text = r.param("gift_name").toLowerCase(Locale.ROOT);
        List<Order> matching = new ArrayList<Order>();
        synchronized (this) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order order = orders.get(i);
                if (isMine(order, me.uid) && order.gift.getString("name").toLowerCase(Locale.ROOT).contains(text)) {
                    matching.add(order);
                }
            }
        }
        return orderPage(matching, r);
    }

    /**
     * POST intimacy/real/order/delete: order_id. Removes the order from the user's list (the other
     * party keeps it). Data: null.
     */
    Object orderDelete(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        String id = r.required("order_id");
        synchronized (this) {
            for (Order order : orders) {
                if (String.valueOf(order.id).equals(id) && isMine(order, me.uid)) {
                    order.deletedBy.add(me.uid);
                    return null;
                }
            }
        }
        throw new ApiException(NOT_FOUND, "No order " + id + " in your list");
    }

    private boolean isMine(Order order, String uid) {
        return !order.deletedBy.contains(uid) && (order.buyer.equals(uid) || order.receiver.equals(uid));
    }

    private static boolean inTab(Order order, String tab) {
        switch (tab) {
            case "1":
                return order.status.equals(IN_STOCK) || order.status.equals("2");
            case "2":
                return order.status.equals(SHIPPED);
            case "3":
                return order.status.equals(RECEIVED);
            default:
                return true;
        }
    }

    private JSONArray orderPage(List<Order> matching, Request r) throws JSONException {
        int size = Math.max(1, numberOr(r.param("pagesize"), 20));
        int page = Math.max(1, numberOr(r.param("page"), 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            data.put(orderJson(matching.get(i)));
        }
        return data;
    }

    /**
     * {id, order_number, gift_image, real_gift_id, gift_name, price_coin (per gift), price_lx
     * (intimacy per gift), count_num, uid, to_uid, order_time, retrieval_time, sign_time,
     * sign_status, logistic_name, logistic_number, order_status, gift_introduce, to_avatar}, all
     * text (AnalysisJson.analysSotreRealOrderDataJson).
     */
    private JSONObject orderJson(Order order) throws JSONException {
        Store.User to = store.user(order.receiver);
        return new JSONObject().put("id", String.valueOf(order.id)).put("order_number", order.number)
                .put("gift_image", order.gift.optString("cover"))
                .put("real_gift_id", String.valueOf(order.gift.getInt("id")))
                .put("gift_name", order.gift.getString("name"))
                .put("price_coin", order.gift.optString("gold_coin", "0"))
                .put("price_lx", order.gift.optString("gold_intimacy_num", "0"))
                .put("count_num", String.valueOf(order.count))
                .put("uid", order.buyer).put("to_uid", order.receiver)
                .put("order_time", String.valueOf(order.orderTime))
                .put("retrieval_time", order.retrievalTime == 0 ? "" : String.valueOf(order.retrievalTime))
                .put("sign_time", "").put("sign_status", RECEIVED.equals(order.status) ? "1" : "0")
                .put("logistic_name", order.logisticName).put("logistic_number", "").put("order_status", order.status)
                .put("gift_introduce", order.gift.optString("introduction"))
                .put("to_avatar", to == null ? "" : to.avatar);
    }

    private JSONObject realGift(String id) throws ApiException {
        JSONObject gift = realGifts.get(id);
        if (gift == null) {
            throw new ApiException(NOT_FOUND, "No real gift " + id + " in the store");
        }
        return gift;
    }

    // ---- cards, VIP and payments ----

    /**
     * GET usercard/list?status&type: the user's prop cards that have uses left (status "0") or are
     * used up (status "1"), newest first. Data: {list: [{id, name, avatar, desc, rule, image, bg,
     * buyTime, useNum, surplusNum, type, forUid}]} (PropCards; GiftApi.buyCard records them).
     */
    Object cardList(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        boolean usedUp = r.param("status").equals("1");
        JSONArray list = new JSONArray();
        synchronized (store) {
            for (int i = me.cards.length() - 1; i >= 0; i--) {
                JSONObject card = me.cards.getJSONObject(i);
                if ((card.getInt("surplusNum") == 0) == usedUp) {
                    list.put(new JSONObject(card.toString()));
                }
            }
        }
        return new JSONObject().put("list", list);
    }

    /**
     * GET order/orderLevel?uid: the VIP levels on offer. Data: {list: [{id, name, amount, img,
     * level, days, type}]} (UpVipActivity).
     */
    Object vipLevels(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        return new JSONObject().put("list", new JSONArray(vipLevels.toString()));
    }

    /**
     * POST order/create: uid, uname, for_type, for_uid, for_uname, amount, type, description
     * ("cz" recharge, "sj" VIP level), ext. Refused: there is no payment service, so neither coins
     * nor VIP can be bought.
     */
    Object orderCreate(Request r) throws ApiException {
        AccountApi.signedIn(store, r);
        String what = r.param("description").equals("sj") ? "VIP membership" : "Recharging coins";
        throw new ApiException(PAYMENT_UNAVAILABLE, what + " is not available: this server has no payment service");
    }

    /**
     * POST user/get/purse: id, reveal_type. The details page of a wallet offer. Data: [{content}]
     * (HTML; AdDetailsActivity shows the last one).
     */
    Object purseDetails(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        JSONObject item = purse.get(r.required("id"));
        if (item == null) {
            throw new ApiException(NOT_FOUND, "No wallet offer " + r.param("id"));
        }
        return new JSONArray().put(new JSONObject().put("content", item.getString("content")));
    }

    // ---- visitors ----

    /** POST visitor/add: uid (the visitor), showUid (the profile visited). Data: null. */
    Object visitorAdd(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        String shown = r.required("showUid");
        if (store.user(shown) == null) {
            throw new ApiException(NOT_FOUND, "No user " + shown);
        }
        if (!shown.equals(me.uid)) {
            synchronized (this) {
                Map<String, Visit> byVisitor = visits.computeIfAbsent(shown, k -> new LinkedHashMap<String, Visit>());
                Visit visit = byVisitor.get(me.uid);
                if (visit == null) {
                    visit = new Visit(nextId++, me.uid);
                    byVisitor.put(me.uid, visit);
                }
                visit.count++;
                visit.lastTime = Store.now();
            }
        }
        return null;
    }

    /**
     * POST visitor/get: uid, page, size. Who visited the user, latest visit first. Data: {count,
     * next_id, list: [{id, uid, uname, visitor_id, visitor_name, visitor_avatar, vip, count, ext,
     * created_at, updated_at, visit_time}]} (AnalysisJson.analysVisitorPlayJson; times in unix s).
     */
    Object visitorGet(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        List<Visit> list = new ArrayList<Visit>();
        synchronized (this) {
            Map<String, Visit> byVisitor = visits.get(me.uid);
            if (byVisitor != null) {
                list.addAll(byVisitor.values());
            }
        }
        list.sort((a, b) -> Long.compare(b.lastTime, a.lastTime));
        int size = Math.max(1, numberOr(r.param("size"), 10));
        int page = Math.max(1, numberOr(r.param("page"), 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            Visit visit = list.get(i);
            Store.User visitor = store.user(visit.visitor);
            items.put(new JSONObject().put("id", visit.id).put("uid", number(me.uid, "uid")).put("uname", me.name)
                    .put("visitor_id", number(visit.visitor, "visitor")).put("visitor_name", visitor.name)
                    .put("visitor_avatar", visitor.avatar).put("vip", numberOr(visitor.vip, 0))
                    .put("count", visit.count).put("ext", "").put("created_at", String.valueOf(visit.createdAt))
                    .put("updated_at", String.valueOf(visit.lastTime))
                    .put("visit_time", String.valueOf(visit.lastTime)));
        }
        return new JSONObject().put("count", list.size()).put("next_id", page * size < list.size() ? page + 1 : 0)
                .put("list", items);
    }

    // ---- help, feedback, invite codes, rules ----

    /**
     * GET private/helplist?title: the help articles whose title holds title (any case; all when
     * empty). Data: [{id, title, lang_id}].
     */
    Object helpList(Request r) throws JSONException {
        String text = r.param("title").toLowerCase(Locale.ROOT);
        JSONArray data = new JSONArray();
        for (int i = 0; i < helpItems.length(); i++) {
            JSONObject item = helpItems.getJSONObject(i);
            if (item.getString("title").toLowerCase(Locale.ROOT).contains(text)) {
                data.put(new JSONObject().put("id", String.valueOf(item.getInt("id"))).put("title", item.getString("title"))
                        .put("lang_id", String.valueOf(SettingsApi.ENGLISH)));
            }
        }
        return data;
    }

    /**
     * POST report: langId, uid, platform, version, email, subject, content. Keeps the feedback and
     * prints it, as a real service would pass it to its staff. Data: {tips}.
     */
    Object report(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        String content = r.required("content");
        JSONObject item = new JSONObject().put("uid", me.uid).put("email", r.param("email"))
                .put("subject", r.param("subject")).put("content", content).put("time", Store.now());
        synchronized (this) {
            feedback.add(item);
        }
        System.out.println("[feedback from " + me.uid + " <" + r.param("email") + ">] " + r.param("subject") + ": " + content);
        return new JSONObject().put("tips", "Thank you, your feedback has been sent");
    }

    /**
     * POST user/write/invite/code: uid, inviteCode (the inviting user's ID). Accepted once per user,
     * not the user's own ID. Data: null.
     */
    Object writeInviteCode(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        String code = r.required("inviteCode");
        if (code.equals(me.uid) || store.user(code) == null) {
            throw new ApiException(NOT_FOUND, "The invite code " + code + " is not valid");
        }
        synchronized (store) {
            if (!me.inviteCode.isEmpty()) {
                throw new ApiException(ApiServer.BAD_FIELD, "You have already entered an invite code");
            }
            me.inviteCode = code;
        }
        return null;
    }

    /**
     * GET v3/config/lang?langId: texts of the settings screens in a language. Data: {intimacy_rule:
     * JSON text {list: [{title, content}]}} (JsgzActivity, AccelerationRulesActivity).
     */
    Object configLang(Request r) throws JSONException {
        return new JSONObject().put("intimacy_rule", new JSONObject().put("list", new JSONArray(intimacyRules.toString())).toString());
    }

    // ---- personal posts ----

    /**
     * GET private/index?uid&page&size: the personal posts, newest first. statu is "1" for a member
     * (VIP), who may play videos and like posts. Data: {privateNums, statu, bar: {image, url},
     * list: [{id, title, url, upd_time, type (1 picture, 2 video), praise_nums, likestatu, views}]}.
     */
    Object privateIndex(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        List<Post> list = new ArrayList<Post>(posts.values());
        Collections.reverse(list);
        int size = Math.max(1, numberOr(r.param("size"), 10));
        int page = Math.max(1, numberOr(r.param("page"), 1));
        JSONArray items = new JSONArray();
        synchronized (this) {
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                Post post = list.get(i);
                items.put(new JSONObject().put("id", post.seed.getString("id")).put("title", post.seed.getString("title"))
                        .put("url", post.seed.optString("url")).put("upd_time", post.seed.optString("upd_time"))
                        .put("type", post.seed.getString("type")).put("praise_nums", String.valueOf(post.likers.size()))
                        .put("likestatu", post.likers.contains(me.uid) ? "1" : "0").put("views", String.valueOf(post.views)));
            }
        }
        return new JSONObject().put("privateNums", String.valueOf(posts.size())).put("statu", "1".equals(me.vip) ? "1" : "0")
                .put("bar", new JSONObject().put("image", seededPhoto(r, privateBar.optString("image")))
                        .put("url", seededPhoto(r, privateBar.optString("url")))).put("list", items);
    }

    /** A photo of the seed (stubs/backend/photos, served as files/<name>) as an address; "" stays "". */
    private static String seededPhoto(Request r, String name) {
        return name.isEmpty() ? "" : "http://" + r.header("Host") + "/files/" + name;
    }

    /**
     * GET private/details?uid&id: opening a post counts a view. Data: {id, views, likenum, status
     * ("1" when the user likes it)}.
     */
    Object privateDetails(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        Post post = post(r.required("id"));
        synchronized (this) {
            post.views++;
            post.viewers.remove(me.uid);
            post.viewers.add(me.uid);
            return new JSONObject().put("id", post.seed.getString("id")).put("views", String.valueOf(post.views))
                    .put("likenum", String.valueOf(post.likers.size())).put("status", post.likers.contains(me.uid) ? "1" : "0");
        }
    }

    /** GET private/like?uid&id&type: the user likes the post (once). Data: [] (PublicJsonObj's list). */
    Object privateLike(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        Post post = post(r.required("id"));
        synchronized (this) {
            if (!post.likers.add(me.uid)) {
                throw new ApiException(ApiServer.BAD_FIELD, "You already like this post");
            }
        }
        return new JSONArray();
    }

    /**
     * GET private/likelist?uid&id&type&page&size: who likes the post, latest first. Data: {status
     * ("1" when the user likes it), count, list: [{uid, nickname, avatar, sex}]}.
     */
    Object privateLikeList(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        Post post = post(r.required("id"));
        synchronized (this) {
            return new JSONObject().put("status", post.likers.contains(me.uid) ? "1" : "0")
                    .put("count", String.valueOf(post.likers.size())).put("list", people(post.likers, r));
        }
    }

    /** GET private/viewlist?uid&id&type&page&size: who viewed the post, latest first. Data: {count, list: [person]}. */
    Object privateViewList(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        Post post = post(r.required("id"));
        synchronized (this) {
            return new JSONObject().put("count", String.valueOf(post.viewers.size())).put("list", people(post.viewers, r));
        }
    }

    /** GET private/getvideo?uid&id: the address of a video post, for members. Data: {video_url}. */
    Object privateVideo(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        Post post = post(r.required("id"));
        if (!"2".equals(post.seed.getString("type"))) {
            throw new ApiException(ApiServer.BAD_FIELD, "Post " + post.seed.getString("id") + " is not a video");
        }
        if (!"1".equals(me.vip)) {
            throw new ApiException(PAYMENT_UNAVAILABLE, "Only members can play the videos");
        }
        return new JSONObject().put("video_url", post.seed.optString("video_url"));
    }

    private Post post(String id) throws ApiException {
        Post post = posts.get(id);
        if (post == null) {
            throw new ApiException(NOT_FOUND, "No post " + id);
        }
        return post;
    }

    private JSONArray people(Set<String> uids, Request r) throws JSONException {
        List<String> list = new ArrayList<String>(uids);
        Collections.reverse(list);
        int size = Math.max(1, numberOr(r.param("size"), 20));
        int page = Math.max(1, numberOr(r.param("page"), 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            Store.User user = store.user(list.get(i));
            items.put(new JSONObject().put("uid", user.uid).put("nickname", user.name).put("avatar", user.avatar)
                    .put("sex", user.sex));
        }
        return items;
    }

    // ---- helpers ----

    private static int number(String text, String field) throws ApiException {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(ApiServer.BAD_FIELD, "Not a number: " + field);
        }
    }

    private static int numberOr(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static JSONObject load(String resource) throws IOException, JSONException {
        InputStream in = MineApi.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException(resource + " is not on the class path");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }
}
