/*
 * Stand-in of the app's backend server, written for running and testing the app on this machine.
 * This class holds the gift shop (gifts sent with coins, gift cards, gift effects), the emoticon
 * shop, the intimacy store, the daily sign-in of two users with its calendar, and the intimacy
 * that gifts and sign-ins build between two users. The catalogues come from seed_gift.json.
 * Everything costs coins from the user's balance, which starts at 0 and which nothing here raises:
 * a purchase the balance does not cover is refused with NO_COINS, which the app answers by
 * offering the wallet.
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
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class GiftApi {

    /** The balance does not cover the price: the app offers the wallet (dialog 20042). */
    static final int NO_COINS = 20042;
    /** Today is signed in already: the chat screen only shows the message. */
    static final int ALREADY_SIGNED = 20001;
    /** Too little intimacy for a store gift: the app shows data.explain and offers the rules (prompt 30007). */
    static final int NO_INTIMACY = 10003;

    /** Intimacy record types (user/intimacy/record "type"). */
    static final String SIGN_IN = "1";
    static final String GIFT = "2";
    static final String GIFT_CARD = "3";
    static final String EMOTICONS = "4";
    static final String STORE_GIFT = "5";

    /** How a day was signed: on the day, made up later, or ahead of time. */
    private static final int SIGNED = 1;
    private static final int MADE_UP = 3;
    private static final int AHEAD = 4;

    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");
    private static final DateTimeFormatter BOX_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    /** One change of the intimacy between two users. */
    private static final class Record {
        final String type;
        final String fromUid;
        final int points;
        final String desc;
        final long time;
        final long id;

        Record(long id, String type, String fromUid, int points, String desc) {
            this.id = id;
            this.type = type;
            this.fromUid = fromUid;
            this.points = points;
            this.desc = desc;
            this.time = Store.now();
        }
    }

    /** The intimacy of two users, whichever of them acts. */
    private static final class Bond {
        int intimacy;
        final List<Record> records = new ArrayList<Record>();
    }

    /** A gift or a card sent to someone, as the gift boxes of both list it. */
    private static final class SentGift {
        final String fromUid;
        final String toUid;
        final JSONObject gift;
        final int count;
        final int intimacy;
        final long time = Store.now();

        SentGift(String fromUid, String toUid, JSONObject gift, int count, int intimacy) {
            this.fromUid = fromUid;
            this.toUid = toUid;
            this.gift = gift;
            this.count = count;
            this.intimacy = intimacy;
        }
    }

    /** The sign-in days of a user with a friend, and whether the user wants a daily reminder. */
    private static final class SignBook {
        final TreeMap<LocalDate, Integer> days = new TreeMap<LocalDate, Integer>();
        String remind = "-1";
    }

    private final Store store;
    private final JSONArray giftCategories;
    private final Map<Integer, JSONObject> gifts = new HashMap<Integer, JSONObject>();
    private final JSONObject effect;
    private final Map<Integer, JSONObject> packs = new LinkedHashMap<Integer, JSONObject>();
    private final Map<Integer, JSONObject> storeGifts = new LinkedHashMap<Integer, JSONObject>();
    private final JSONArray banners;
    private final int intimacyPerDay;
    private final int makeUpDays;

    // Guarded by this.
    private final Map<String, Set<Integer>> ownedPacks = new HashMap<String, Set<Integer>>();
    private final Map<String, Bond> bonds = new HashMap<String, Bond>();
    private final Map<String, SignBook> signBooks = new HashMap<String, SignBook>();
    private final List<SentGift> sentGifts = new ArrayList<SentGift>();
    private long nextId = 1;

    GiftApi(Store store) {
        this.store = store;
        try {
            JSONObject seed = loadSeed();
            giftCategories = seed.getJSONArray("giftCategories");
            for (int i = 0; i < giftCategories.length(); i++) {
                JSONArray list = giftCategories.getJSONObject(i).getJSONArray("giftList");
                for (int j = 0; j < list.length(); j++) {
                    gifts.put(list.getJSONObject(j).getInt("gid"), list.getJSONObject(j));
                }
            }
            effect = seed.getJSONObject("effect");
            JSONArray packList = seed.getJSONArray("emoticonPacks");
            for (int i = 0; i < packList.length(); i++) {
                packs.put(packList.getJSONObject(i).getInt("id"), packList.getJSONObject(i));
            }
            JSONArray storeList = seed.getJSONArray("intimacyGifts");
            for (int i = 0; i < storeList.length(); i++) {
                storeGifts.put(storeList.getJSONObject(i).getInt("id"), storeList.getJSONObject(i));
            }
            banners = seed.getJSONArray("banners");
            intimacyPerDay = seed.getJSONObject("signin").getInt("intimacyPerDay");
            makeUpDays = seed.getJSONObject("signin").getInt("makeUpDays");
            JSONArray signed = seed.getJSONObject("signin").getJSONArray("signed");
            for (int i = 0; i < signed.length(); i++) {
                JSONObject pair = signed.getJSONObject(i);
                SignBook book = book(store.findAccount(pair.getString("account")).uid, store.findAccount(pair.getString("friend")).uid);
                JSONArray daysAgo = pair.getJSONArray("daysAgo");
                for (int k = 0; k < daysAgo.length(); k++) {
                    book.days.put(today().minusDays(daysAgo.getInt(k)), SIGNED);
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad seed_gift.json: " + e.getMessage(), e);
        }
    }

    void routes(ApiServer server) {
        server.route("shop/gift/list/V2", this::giftList);
        server.route("user/show/samesex", this::checkReceiver);
        server.route("shop/gift/other/submit", this::sendGift);
        server.route("shop/gift/card/buy", this::buyCard);
        server.route("shop/gift/effects", this::giftEffect);
        server.route("emotion/package", this::packList);
        server.route("emotion/details", this::packDetails);
        server.route("emotion/buy", this::buyPack);
        server.route("emotion/give", this::givePack);
        server.route("im/emotion/new_list", this::chatPacks);
        server.route("intimacy/giftlist", this::storeGiftList);
        server.route("intimacy/fictitious/give", this::giveStoreGift);
        server.route("intimacy/check/virtual/give", this::confirmStoreGift);
        server.route("intimacy/consume/flow", this::consumeFlow);
        server.route("user/intimacy/record", this::intimacyRecords);
        server.route("user/intimacy/rank", this::intimacyRank);
        server.route("user/gift/received", r -> giftBox(r, false));
        server.route("user/gift/send", r -> giftBox(r, true));
        server.route("user/banner/getlist", this::bannerList);
        server.route("signin_new/today", this::signToday);
        server.route("signin_new/check", this::signCheck);
        server.route("signin_new/signin", this::signIn);
        server.route("signin_new/sign_list", this::signWeek);
        server.route("signin_new/reissue_list", this::makeUpList);
        server.route("signin_new/pre_list", this::aheadList);
        server.route("signin_new/consume_remind", this::signPrice);
        server.route("signin_new/reissue", this::makeUp);
        server.route("signin_new/pre_sign", this::signAhead);
        server.route("signin_new/set_remind", this::setRemind);
    }

    // ---- gift shop ----

    /** GET shop/gift/list/V2?uid. Data: the gift categories, each with giftType and its giftList. */
    Object giftList(Request r) throws ApiException {
        AccountApi.signedIn(store, r);
        return giftCategories;
    }

    /**
     * GET user/show/samesex?showUid: checks that a gift or a pack may go to that user (someone
     * else, of the other sex). Data: that user {uid, name, sex, avatar, age, role, langId}.
     */
    Object checkReceiver(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        return userJson(receiver(me, r.required("showUid")));
    }

    /**
     * POST shop/gift/other/submit: uid, toName (the receiver's uid), gid, number. Takes the price
     * times number from the sender's coins. Data: the receiver, as checkReceiver.
     */
    Object sendGift(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        Store.User to = receiver(me, r.required("toName"));
        JSONObject gift = gift(r.required("gid"));
        int count = positive(r, "number");
        int price = intOf(gift.optString("goldNum")) * count;
        pay(me, price, "Sending " + count + " × " + gift.getString("name"));
        int points = Math.max(1, intOf(gift.optString("number"))) * count;
        addIntimacy(me.uid, to.uid, GIFT, points, me.name + " sent " + count + " × " + gift.getString("name"));
        recordSent(me.uid, to.uid, gift, count, points);
        System.out.println("[gift] " + me.uid + " sent " + count + " x " + gift.getString("name") + " to " + to.uid);
        return userJson(to);
    }

    /**
     * POST shop/gift/card/buy: gid, forUid (empty buys the card for oneself). The card joins the
     * buyer's props (usercard/list). Data: the order {order_id, gid, forUid, price, balance}.
     */
    Object buyCard(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        JSONObject card = gift(r.required("gid"));
        if (!"2".equals(card.optString("giftType"))) {
            throw new ApiException(ApiServer.BAD_FIELD, card.getString("name") + " is not a gift card");
        }
        Store.User to = r.param("forUid").isEmpty() ? null : receiver(me, r.param("forUid"));
        int price = intOf(card.optString("goldNum"));
        pay(me, price, "The card " + card.getString("name"));
        int points = Math.max(1, intOf(card.optString("number")));
        if (to != null) {
            addIntimacy(me.uid, to.uid, GIFT_CARD, points, me.name + " gave the card " + card.getString("name"));
            recordSent(me.uid, to.uid, card, 1, points);
        }
        long orderId = newId();
        synchronized (store) {
            me.cards.put(new JSONObject().put("id", String.valueOf(orderId)).put("name", card.getString("name"))
                    .put("avatar", to == null ? "" : to.avatar).put("desc", card.optString("desc"))
                    .put("rule", card.optString("introduction")).put("image", card.optString("image"))
                    .put("bg", card.optString("image")).put("buyTime", String.valueOf(Store.now()))
                    .put("useNum", card.optString("number")).put("surplusNum", card.optString("number"))
                    .put("type", to == null ? "0" : "1").put("forUid", to == null ? "" : to.uid));
        }
        return new JSONObject().put("order_id", orderId).put("gid", card.getInt("gid"))
                .put("forUid", to == null ? "" : to.uid).put("price", price).put("balance", me.balance);
    }

    /** POST shop/gift/effects: gid, number. Data: {gid, number, effect (a Lottie animation)}. */
    Object giftEffect(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        JSONObject gift = gift(r.required("gid"));
        return new JSONObject().put("gid", gift.getInt("gid")).put("number", r.param("number")).put("effect", effect);
    }

    // ---- emoticon shop ----

    /** GET emotion/package?uid. Data: the packs {id, name, price, desc, image, own, image_count}. */
    Object packList(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        JSONArray list = new JSONArray();
        for (JSONObject pack : packs.values()) {
            list.put(new JSONObject().put("id", pack.getInt("id")).put("name", pack.getString("name"))
                    .put("price", pack.getString("price")).put("desc", pack.getString("desc"))
                    .put("image", pack.getString("image")).put("own", owns(me.uid, pack.getInt("id")) ? "1" : "0")
                    .put("image_count", String.valueOf(pack.getJSONArray("emoticons").length())));
        }
        return list;
    }

    /** GET emotion/details?uid&id. Data: the emoticons of the pack {id, name, image}. */
    Object packDetails(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        return pack(r.required("id")).getJSONArray("emoticons");
    }

    /** POST emotion/buy: uid, id. Data: {id, balance}. */
    Object buyPack(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        JSONObject pack = pack(r.required("id"));
        int id = pack.getInt("id");
        if (owns(me.uid, id)) {
            throw new ApiException(ApiServer.BAD_FIELD, "You already own the pack " + pack.getString("name"));
        }
        pay(me, intOf(pack.getString("price")), "The pack " + pack.getString("name"));
        own(me.uid, id);
        return new JSONObject().put("id", id).put("balance", me.balance);
    }

    /**
     * GET im/emotion/new_list?uid: the packs of the chat's sticker panel, the free ones and those
     * the user owns. Data: [{id, name, img, content_id, list: text of [{id, url, price_coin}]}].
     */
    Object chatPacks(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        JSONArray list = new JSONArray();
        for (JSONObject pack : packs.values()) {
            int id = pack.getInt("id");
            if (intOf(pack.getString("price")) > 0 && !owns(me.uid, id)) {
                continue;
            }
            JSONArray items = new JSONArray();
            JSONArray emoticons = pack.getJSONArray("emoticons");
            for (int i = 0; i < emoticons.length(); i++) {
                items.put(new JSONObject().put("id", emoticons.getJSONObject(i).getInt("id"))
                        .put("url", emoticons.getJSONObject(i).getString("image")).put("price_coin", "0"));
            }
            list.put(new JSONObject().put("id", id).put("name", pack.getString("name")).put("img", pack.getString("image"))
                    .put("content_id", String.valueOf(id)).put("list", items.toString()));
        }
        return list;
    }

    /** POST emotion/give: id, uid, forUid. The giver pays, the receiver owns the pack. Data: {id, forUid}. */
    Object givePack(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        Store.User to = receiver(me, r.required("forUid"));
        JSONObject pack = pack(r.required("id"));
        int id = pack.getInt("id");
        if (owns(to.uid, id)) {
            throw new ApiException(ApiServer.BAD_FIELD, to.name + " already owns the pack " + pack.getString("name"));
        }
        pay(me, intOf(pack.getString("price")), "The pack " + pack.getString("name"));
        own(to.uid, id);
        addIntimacy(me.uid, to.uid, EMOTICONS, 1, me.name + " gave the emoticon pack " + pack.getString("name"));
        return new JSONObject().put("id", id).put("forUid", to.uid);
    }

    // ---- intimacy store ----

    /**
     * POST intimacy/giftlist: gift_type, category_id (empty: all), page, pagesize. Data: the page
     * of gifts {id, name, cover, gold_coin, gold_intimacy_num, view_num, introduction, gift_attributes}.
     */
    Object storeGiftList(Request r) throws ApiException {
        AccountApi.signedIn(store, r);
        List<JSONObject> matching = new ArrayList<JSONObject>();
        for (JSONObject gift : storeGifts.values()) {
            if ((r.param("gift_type").isEmpty() || r.param("gift_type").equals(gift.optString("gift_type")))
                    && (r.param("category_id").isEmpty() || r.param("category_id").equals(gift.optString("category_id")))) {
                matching.add(gift);
            }
        }
        return page(matching, r.param("page"), r.param("pagesize"));
    }

    /**
     * POST intimacy/fictitious/give: for_uid, fictitious_gift_id, real_num. The price comes from the
     * store, not from the request: gold_coin coins and gold_intimacy_num intimacy points (spent from
     * the intimacy of the two users) per gift. Data: {view_num, is_auth "0", consume_flow_id}.
     */
    Object giveStoreGift(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        Store.User to = receiver(me, r.required("for_uid"));
        JSONObject gift = storeGifts.get(intOf(r.required("fictitious_gift_id")));
        if (gift == null) {
            throw new ApiException(ApiServer.BAD_FIELD, "No such gift: " + r.param("fictitious_gift_id"));
        }
        int count = positive(r, "real_num");
        int coins = intOf(gift.optString("gold_coin")) * count;
        int points = intOf(gift.optString("gold_intimacy_num")) * count;
        long flowId;
        synchronized (store) {
            synchronized (this) {
                Bond bond = bond(me.uid, to.uid);
                if (bond.intimacy < points) {
                    String explain = "This gift needs " + points + " intimacy points with " + to.name
                            + " and you have " + bond.intimacy + ". Sign in together and send gifts to raise it.";
                    throw new ApiException(NO_INTIMACY, explain, new JSONObject().put("explain", explain));
                }
                pay(me, coins, count + " × " + gift.getString("name"));
                flowId = newId();
                bond.intimacy -= points;
                bond.records.add(new Record(flowId, STORE_GIFT, me.uid, -points,
                        me.name + " gave " + count + " × " + gift.getString("name")));
            }
        }
        return new JSONObject().put("view_num", gift.optString("view_num", "1")).put("is_auth", "0")
                .put("consume_flow_id", String.valueOf(flowId));
    }

    /** POST intimacy/check/virtual/give: touid, intimacy, extra. Confirms a store gift given. Data: {touid}. */
    Object confirmStoreGift(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        Store.User to = receiver(me, r.required("touid"));
        return new JSONObject().put("touid", to.uid);
    }

    /**
     * GET intimacy/consume/flow?to_uid&gift_type&page&pagesize: the intimacy spent between the
     * user and to_uid. Data: [{id, from_uid, intimacy, name, created_at, type, sub_type}].
     */
    Object consumeFlow(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        String other = r.required("to_uid");
        List<JSONObject> spent = new ArrayList<JSONObject>();
        synchronized (this) {
            List<Record> records = bond(me.uid, other).records;
            for (int i = records.size() - 1; i >= 0; i--) {
                Record rec = records.get(i);
                if (rec.points < 0) {
                    spent.add(new JSONObject().put("id", rec.id).put("from_uid", rec.fromUid)
                            .put("intimacy", String.valueOf(-rec.points)).put("name", rec.desc)
                            .put("created_at", String.valueOf(rec.time)).put("type", rec.type).put("sub_type", ""));
                }
            }
        }
        return page(spent, r.param("page"), r.param("pagesize"));
    }

    /**
     * GET user/intimacy/record?uid&rid&type: how the intimacy with rid grew or shrank, newest
     * first, of one type (1 sign-in, 2 gift, 3 gift card, 4 emoticon pack, 5 intimacy store).
     * Data: {total, list: [{intimacy, desc, datetime, shouIntimacy}]}.
     */
    Object intimacyRecords(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        String other = r.required("rid");
        JSONArray list = new JSONArray();
        int total;
        synchronized (this) {
            Bond bond = bond(me.uid, other);
            total = bond.intimacy;
            for (int i = bond.records.size() - 1; i >= 0; i--) {
                Record rec = bond.records.get(i);
                if (rec.type.equals(r.param("type"))) {
                    list.put(new JSONObject().put("intimacy", (rec.points >= 0 ? "+" : "") + rec.points)
                            .put("desc", rec.desc).put("datetime", String.valueOf(rec.time))
                            .put("shouIntimacy", rec.points < 0 ? -rec.points : 0));
                }
            }
        }
        return new JSONObject().put("total", total).put("list", list);
    }

    /**
     * GET user/intimacy/rank?uid: the users the user has intimacy with, most first. Data: {list:
     * [{uid, name, avatar, intimacy, rank}]}.
     */
    Object intimacyRank(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        Map<String, Integer> closest = new HashMap<String, Integer>();
        synchronized (this) {
            for (Map.Entry<String, Bond> entry : bonds.entrySet()) {
                String[] pair = entry.getKey().split("\\|");
                if (pair[0].equals(me.uid) || pair[1].equals(me.uid)) {
                    closest.put(pair[0].equals(me.uid) ? pair[1] : pair[0], entry.getValue().intimacy);
                }
            }
        }
        List<String> uids = new ArrayList<String>(closest.keySet());
        uids.sort((a, b) -> closest.get(b) - closest.get(a));
        JSONArray list = new JSONArray();
        for (String uid : uids) {
            Store.User other = store.user(uid);
            list.put(new JSONObject().put("uid", other.uid).put("name", other.name).put("avatar", other.avatar)
                    .put("intimacy", String.valueOf(closest.get(uid))).put("rank", list.length() + 1));
        }
        return new JSONObject().put("list", list);
    }

    /**
     * GET user/gift/received or user/gift/send ?uid&page&pageSize: the gifts the user received or
     * sent, newest first. Data: {list: [{fromUid, fromName, fromAvatar, toUid, toName, toAvatar,
     * giftName, giftImage, number, intimacy, shouIntimacy 1, datetime (UTC), vip (of the other)}]}.
     */
    Object giftBox(Request r, boolean sent) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        List<SentGift> all;
        synchronized (this) {
            all = new ArrayList<SentGift>(sentGifts);
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = all.size() - 1; i >= 0; i--) {
            SentGift g = all.get(i);
            if ((sent ? g.fromUid : g.toUid).equals(me.uid)) {
                Store.User from = store.user(g.fromUid);
                Store.User to = store.user(g.toUid);
                rows.add(new JSONObject().put("fromUid", from.uid).put("fromName", from.name).put("fromAvatar", from.avatar)
                        .put("toUid", to.uid).put("toName", to.name).put("toAvatar", to.avatar)
                        .put("giftName", g.gift.getString("name")).put("giftImage", g.gift.optString("image"))
                        .put("number", g.count).put("intimacy", String.valueOf(g.intimacy)).put("shouIntimacy", 1)
                        .put("datetime", BOX_TIME.format(Instant.ofEpochSecond(g.time)))
                        .put("vip", (sent ? to : from).vip));
            }
        }
        return new JSONObject().put("list", page(rows, r.param("page"), r.param("pageSize")));
    }

    /** GET user/banner/getlist?type. Data: the seeded banners of that type [{img, link}]. */
    Object bannerList(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        JSONArray list = new JSONArray();
        for (int i = 0; i < banners.length(); i++) {
            JSONObject banner = banners.getJSONObject(i);
            if (banner.optString("type", r.param("type")).equals(r.param("type"))) {
                list.put(banner);
            }
        }
        return list;
    }

    // ---- sign-in ----

    /** GET signin_new/today?uid&fuid. Data: [{today: 1 when signed today, remind: 1 or -1}]. */
    Object signToday(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        String friend = friend(me, r).uid;
        synchronized (this) {
            SignBook book = book(me.uid, friend);
            return new JSONArray().put(new JSONObject().put("today", book.days.containsKey(today()) ? 1 : 0)
                    .put("remind", Integer.parseInt(book.remind)));
        }
    }

    /** GET signin_new/check?uid&fuid&signin_dates: signing in on the day is free, so it may go ahead. Data: null. */
    Object signCheck(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        friend(me, r);
        return null;
    }

    /** POST signin_new/signin: uid, fuid. Signs today in (ALREADY_SIGNED when it is). Data: null. */
    Object signIn(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        Store.User friend = friend(me, r);
        LocalDate today = today();
        synchronized (this) {
            SignBook book = book(me.uid, friend.uid);
            if (book.days.containsKey(today)) {
                throw new ApiException(ALREADY_SIGNED, "You have already signed in today");
            }
            book.days.put(today, SIGNED);
            addIntimacy(me.uid, friend.uid, SIGN_IN, intimacyPerDay, me.name + " signed in on " + DAY.format(today));
        }
        return null;
    }

    /**
     * GET signin_new/sign_list?uid&fuid: the week around today. Data: {status (the reminder, 1 or
     * -1), total (days signed), intimacy, day (days in a row up to today), list: [{date, status
     * (0 open, 1 signed, 2 missed, 3 made up or ahead), intimacy, activity (1 signed), today}]}.
     */
    Object signWeek(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        String friend = friend(me, r).uid;
        LocalDate today = today();
        synchronized (this) {
            SignBook book = book(me.uid, friend);
            JSONArray list = new JSONArray();
            for (LocalDate day = today.minusDays(3); !day.isAfter(today.plusDays(3)); day = day.plusDays(1)) {
                Integer kind = book.days.get(day);
                int status = kind == null ? (day.isBefore(today) ? 2 : 0) : kind == SIGNED ? 1 : 3;
                list.put(new JSONObject().put("date", DAY.format(day)).put("status", status)
                        .put("intimacy", String.valueOf(intimacyPerDay)).put("activity", kind == null ? 0 : 1)
                        .put("today", day.equals(today) ? 1 : 0));
            }
            return new JSONObject().put("status", Integer.parseInt(book.remind)).put("total", book.days.size())
                    .put("intimacy", bond(me.uid, friend).intimacy).put("day", streak(book, today)).put("list", list);
        }
    }

    /**
     * GET signin_new/reissue_list?uid&fuid&month (yyyyMM): the days of the month from the first
     * sign-in to yesterday. Data: {yyyyMMdd: {start (1 on the first day signed), status (1 missed,
     * can be made up; 2 signed; 3 missed longer ago than the make-up limit)}}.
     */
    Object makeUpList(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        String friend = friend(me, r).uid;
        YearMonth month = month(r);
        LocalDate today = today();
        JSONObject days = new JSONObject();
        synchronized (this) {
            SignBook book = book(me.uid, friend);
            if (book.days.isEmpty()) {
                return days;
            }
            LocalDate start = book.days.firstKey();
            for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()) && day.isBefore(today); day = day.plusDays(1)) {
                if (day.isBefore(start)) {
                    continue;
                }
                int status = book.days.containsKey(day) ? 2 : day.isBefore(today.minusDays(makeUpDays)) ? 3 : 1;
                days.put(DAY.format(day), new JSONObject().put("start", day.equals(start) ? 1 : 0).put("status", status));
            }
        }
        return days;
    }

    /**
     * GET signin_new/pre_list?uid&fuid&month: the signed days of the month, past and ahead.
     * Data: {yyyyMMdd: {start, status 2}}.
     */
    Object aheadList(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        String friend = friend(me, r).uid;
        YearMonth month = month(r);
        JSONObject days = new JSONObject();
        synchronized (this) {
            SignBook book = book(me.uid, friend);
            for (LocalDate day : book.days.keySet()) {
                if (YearMonth.from(day).equals(month)) {
                    days.put(DAY.format(day), new JSONObject().put("start", day.equals(book.days.firstKey()) ? 1 : 0).put("status", 2));
                }
            }
        }
        return days;
    }

    /**
     * GET signin_new/consume_remind?uid&fuid&type (2 make up, 3 ahead)&signin_dates (yyyyMMdd,
     * comma separated): what signing those days costs. Data: {msg, price, balance}.
     */
    Object signPrice(Request r) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        friend(me, r);
        boolean ahead = r.required("type").equals("3");
        int days = dates(r.required("signin_dates")).size();
        int price = days * dayPrice(ahead);
        String msg = (ahead ? "Signing in ahead for " : "Making up ") + days + (days == 1 ? " day" : " days")
                + " costs " + price + " coins (your balance: " + me.balance + "). Go on?";
        return new JSONObject().put("msg", msg).put("price", price).put("balance", me.balance);
    }

    /** POST signin_new/reissue: uid, fuid, signin_dates. Makes up missed days. Data: {dates, price, balance}. */
    Object makeUp(Request r) throws ApiException, JSONException {
        return signDays(r, false);
    }

    /** POST signin_new/pre_sign: uid, fuid, signin_dates. Signs days ahead. Data: {dates, price, balance}. */
    Object signAhead(Request r) throws ApiException, JSONException {
        return signDays(r, true);
    }

    /** POST signin_new/set_remind: uid, fuid, status (1 remind me daily, -1 not). Data: null. */
    Object setRemind(Request r) throws ApiException {
        Store.User me = AccountApi.signedIn(store, r);
        String friend = friend(me, r).uid;
        String status = r.required("status");
        if (!status.equals("1") && !status.equals("-1")) {
            throw new ApiException(ApiServer.BAD_FIELD, "status is 1 or -1");
        }
        synchronized (this) {
            book(me.uid, friend).remind = status;
        }
        return null;
    }

    private Object signDays(Request r, boolean ahead) throws ApiException, JSONException {
        Store.User me = AccountApi.signedIn(store, r);
        Store.User friend = friend(me, r);
        List<LocalDate> days = dates(r.required("signin_dates"));
        LocalDate today = today();
        int price = days.size() * dayPrice(ahead);
        JSONArray signed = new JSONArray();
        synchronized (store) {
            synchronized (this) {
                SignBook book = book(me.uid, friend.uid);
                for (LocalDate day : days) {
                    if (book.days.containsKey(day)) {
                        throw new ApiException(ApiServer.BAD_FIELD, DAY.format(day) + " is signed already");
                    }
                    if (ahead && !day.isAfter(today)) {
                        throw new ApiException(ApiServer.BAD_FIELD, DAY.format(day) + " is not ahead of today");
                    }
                    if (!ahead && (!day.isBefore(today) || book.days.isEmpty() || day.isBefore(book.days.firstKey())
                            || day.isBefore(today.minusDays(makeUpDays)))) {
                        throw new ApiException(ApiServer.BAD_FIELD, DAY.format(day) + " cannot be made up");
                    }
                }
                pay(me, price, (ahead ? "Signing in ahead for " : "Making up ") + days.size()
                        + (days.size() == 1 ? " day" : " days"));
                for (LocalDate day : days) {
                    book.days.put(day, ahead ? AHEAD : MADE_UP);
                    signed.put(DAY.format(day));
                    addIntimacy(me.uid, friend.uid, SIGN_IN, intimacyPerDay,
                            me.name + (ahead ? " signed in ahead for " : " made up ") + DAY.format(day));
                }
            }
        }
        return new JSONObject().put("dates", signed).put("price", price).put("balance", me.balance);
    }

    // ---- helpers ----

    /** The coins a made-up or ahead day costs (the userConfig prices the app shows too). */
    private int dayPrice(boolean ahead) {
        return store.userConfig.optInt(ahead ? "signin_pre_price" : "signin_complement_price", 0);
    }

    /** Takes price coins from the user, or refuses with NO_COINS. */
    private void pay(Store.User user, int price, String what) throws ApiException {
        synchronized (store) {
            if (user.balance < price) {
                throw new ApiException(NO_COINS, "Not enough coins: " + what + " costs " + price
                        + " coins and your balance is " + user.balance);
            }
            user.balance -= price;
        }
    }

    /** The user a gift or pack goes to: someone else, and of the other sex. */
    private Store.User receiver(Store.User me, String uid) throws ApiException {
        Store.User to = store.user(uid);
        if (to == null) {
            throw new ApiException(ApiServer.UNKNOWN_ACCOUNT, "No user has the ID " + uid);
        }
        if (to.uid.equals(me.uid)) {
            throw new ApiException(ApiServer.BAD_FIELD, "You cannot choose yourself");
        }
        if (me.sex != null && !me.sex.isEmpty() && me.sex.equals(to.sex)) {
            throw new ApiException(ApiServer.BAD_FIELD, "Gifts can only go to someone of the other sex");
        }
        return to;
    }

    /** The friend (fuid) of a sign-in request. */
    private Store.User friend(Store.User me, Request r) throws ApiException {
        Store.User friend = store.user(r.required("fuid"));
        if (friend == null || friend.uid.equals(me.uid)) {
            throw new ApiException(ApiServer.BAD_FIELD, "No friend with the ID " + r.param("fuid"));
        }
        return friend;
    }

    private JSONObject gift(String gid) throws ApiException {
        JSONObject gift = gifts.get(intOf(gid));
        if (gift == null) {
            throw new ApiException(ApiServer.BAD_FIELD, "No such gift: " + gid);
        }
        return gift;
    }

    private JSONObject pack(String id) throws ApiException {
        JSONObject pack = packs.get(intOf(id));
        if (pack == null) {
            throw new ApiException(ApiServer.BAD_FIELD, "No such emoticon pack: " + id);
        }
        return pack;
    }

    private synchronized boolean owns(String uid, int packId) {
        Set<Integer> owned = ownedPacks.get(uid);
        return owned != null && owned.contains(packId);
    }

    private synchronized void own(String uid, int packId) {
        Set<Integer> owned = ownedPacks.get(uid);
        if (owned == null) {
            owned = new HashSet<Integer>();
            ownedPacks.put(uid, owned);
        }
        owned.add(packId);
    }

    private synchronized void recordSent(String from, String to, JSONObject gift, int count, int intimacy) {
        sentGifts.add(new SentGift(from, to, gift, count, intimacy));
    }

    private synchronized void addIntimacy(String a, String b, String type, int points, String desc) {
        Bond bond = bond(a, b);
        bond.intimacy += points;
        bond.records.add(new Record(newId(), type, a, points, desc));
    }

    /** Guarded by this. */
    private Bond bond(String a, String b) {
        String key = a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
        Bond bond = bonds.get(key);
        if (bond == null) {
            bond = new Bond();
            bonds.put(key, bond);
        }
        return bond;
    }

    /** Guarded by this. */
    private SignBook book(String uid, String friend) {
        String key = uid + ">" + friend;
        SignBook book = signBooks.get(key);
        if (book == null) {
            book = new SignBook();
            signBooks.put(key, book);
        }
        return book;
    }

    /** Days signed in a row up to today (or up to yesterday while today is still open). */
    private static int streak(SignBook book, LocalDate today) {
        LocalDate day = book.days.containsKey(today) ? today : today.minusDays(1);
        int count = 0;
        while (book.days.containsKey(day)) {
            count++;
            day = day.minusDays(1);
        }
        return count;
    }

    private synchronized long newId() {
        return nextId++;
    }

    private static LocalDate today() {
        return LocalDate.now();
    }

    private static YearMonth month(Request r) throws ApiException {
        try {
            return YearMonth.parse(r.required("month"), MONTH);
        } catch (DateTimeParseException e) {
            throw new ApiException(ApiServer.BAD_FIELD, "month is yyyyMM: " + r.param("month"));
        }
    }

    private static List<LocalDate> dates(String list) throws ApiException {
        List<LocalDate> days = new ArrayList<LocalDate>();
        for (String text : list.split(",")) {
            if (text.trim().isEmpty()) {
                continue;
            }
            try {
                LocalDate day = LocalDate.parse(text.trim(), DAY);
                if (!days.contains(day)) {
                    days.add(day);
                }
            } catch (DateTimeParseException e) {
                throw new ApiException(ApiServer.BAD_FIELD, "Dates are yyyyMMdd: " + text);
            }
        }
        if (days.isEmpty()) {
            throw new ApiException(ApiServer.BAD_FIELD, "Choose the days first");
        }
        return days;
    }

    private static int positive(Request r, String name) throws ApiException {
        int value = intOf(r.required(name));
        if (value < 1) {
            throw new ApiException(ApiServer.BAD_FIELD, name + " must be 1 or more");
        }
        return value;
    }

    private static int intOf(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Page (from 1) of pageSize items; pageSize 0 or absent means all. */
    private static JSONArray page(List<JSONObject> items, String page, String pageSize) {
        int size = intOf(pageSize);
        int from = size <= 0 ? 0 : (Math.max(1, intOf(page)) - 1) * size;
        int to = size <= 0 ? items.size() : Math.min(items.size(), from + size);
        JSONArray list = new JSONArray();
        for (int i = from; i < to; i++) {
            list.put(items.get(i));
        }
        return list;
    }

    private static JSONObject userJson(Store.User user) throws JSONException {
        return new JSONObject().put("uid", user.uid).put("name", user.name).put("sex", user.sex)
                .put("avatar", user.avatar).put("age", "").put("role", "1").put("langId", String.valueOf(user.langId));
    }

    private static JSONObject loadSeed() throws JSONException {
        InputStream in = GiftApi.class.getResourceAsStream("/backend/seed_gift.json");
        if (in == null) {
            throw new IllegalStateException("/backend/seed_gift.json is not on the class path");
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
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read /backend/seed_gift.json", e);
        }
    }
}
