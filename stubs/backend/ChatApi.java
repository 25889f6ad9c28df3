/*
 * Stand-in of the app's backend server, written for running and testing the app on this machine.
 * This class holds the HTTP endpoints of the chat screens: the chat's feature switches, the chat
 * background, the customer-service topics, truth and private questions,
 * business cards, translation and unlocking a paid picture. The messages themselves go through
 * the IM server (ImServer).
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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChatApi {
    /** Not enough coins: the app offers the wallet. */
    static final int NO_COINS = 20042;

    private final Store store;
    private final JSONObject seed;
    /** Business cards by owner uid: {id, email (the name on the card), address, tel}. */
    private final Map<String, JSONObject> cards = new HashMap<String, JSONObject>();
    /** Chat background addresses by "uid:peer". */
    private final Map<String, String> backgrounds = new HashMap<String, String>();
    /** "uid:message id" of the paid pictures each user has unlocked. */
    private final Set<String> unlocked = new HashSet<String>();
    private int nextCardId = 1;

    ChatApi(Store store) {
        this.store = store;
        this.seed = loadSeed();
    }

    void routes(ApiServer server) {
        server.route("im/v4/switch", this::chatSwitch);
        server.route("im/user/detail", this::userDetail);
        server.route("service/list", this::serviceList);
        server.route("im/questions/true/category", this::truthCategories);
        server.route("im/questions/true", this::truthQuestions);
        server.route("im/questions/secret", this::secretQuestions);
        server.route("im/card/rule", this::cardRule);
        server.route("im/v2/card/create", this::cardCreate);
        server.route("im/v2/card/update", this::cardUpdate);
        server.route("im/card/get", this::cardGet);
        server.route("im/translate", this::translate);
        server.route("photo/checkimage", this::checkImage);
    }

    /**
     * GET im/v4/switch?showUid=.. Data: the chat's features (image, twords, swords, burn, flash,
     * space, card, trans), each {status: 1 open / 0 closed, message shown when closed}.
     */
    Object chatSwitch(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        return new JSONObject(seed.getJSONObject("switches").toString());
    }

    /**
     * GET im/user/detail?id=<uid>&fid=<peer>. Data: {space: {url}}, the background of this chat
     * ("" when none is set; the app then keeps its default look).
     */
    Object userDetail(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        String url;
        synchronized (this) {
            url = backgrounds.get(user.uid + ":" + r.param("fid"));
        }
        return new JSONObject().put("space", new JSONObject().put("url", url == null ? "" : url));
    }

    /** GET service/list?uid=.. Data: the customer-service topics [{id, name}]. */
    Object serviceList(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        return new JSONArray(seed.getJSONArray("serviceTopics").toString());
    }

    /** GET im/questions/true/category?uid=.. Data: the truth question categories [{id, name}]. */
    Object truthCategories(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        return new JSONArray(seed.getJSONArray("truthCategories").toString());
    }

    /**
     * GET im/questions/true?uid=..&category=.. Data: the category's questions [{id, content, type,
     * answers: text of [{id, value}]}] in a random order (the app asks the first one).
     */
    Object truthQuestions(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        String category = r.required("category");
        return questions(seed.getJSONArray("truthQuestions"), category);
    }

    /** GET im/questions/secret?uid=.. Data: the private questions, like im/questions/true. */
    Object secretQuestions(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        return questions(seed.getJSONArray("secretQuestions"), null);
    }

    /**
     * GET im/card/rule?uid=..&showUid=<peer>&source_type=.. Data: {card: the user's card or null,
     * cardWarrantId: the id to create a card with, intimacy: what exchanging cards costs}.
     */
    Object cardRule(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        JSONObject data = new JSONObject();
        synchronized (this) {
            JSONObject card = cards.get(user.uid);
            data.put("card", card == null ? JSONObject.NULL : new JSONObject(card.toString()));
        }
        data.put("cardWarrantId", user.uid + "-" + r.param("showUid"));
        data.put("intimacy", seed.optString("cardIntimacy", "0"));
        return data;
    }

    /**
     * POST im/v2/card/create: to, email (the name on the card), address, tel, cardWarrantId.
     * Creates (or replaces) the user's card. Data: the card.
     */
    Object cardCreate(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        JSONObject card = new JSONObject();
        synchronized (this) {
            card.put("id", String.valueOf(nextCardId++));
            card.put("email", r.param("email"));
            card.put("address", r.param("address"));
            card.put("tel", r.param("tel"));
            cards.put(user.uid, card);
        }
        return new JSONObject(card.toString());
    }

    /** POST im/v2/card/update: email, address, tel, cardId (the user's card). Data: the card. */
    Object cardUpdate(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        synchronized (this) {
            JSONObject card = cards.get(user.uid);
            if (card == null || !card.getString("id").equals(r.required("cardId"))) {
                throw new ApiException(ApiServer.BAD_FIELD, "Unknown card: " + r.param("cardId"));
            }
            card.put("email", r.param("email"));
            card.put("address", r.param("address"));
            card.put("tel", r.param("tel"));
            return new JSONObject(card.toString());
        }
    }

    /**
     * GET im/card/get?id=<owner uid>&forUid=<peer>: the card of a card message (its body is the
     * owner's uid). Data: the card, or BAD_FIELD when that user has none.
     */
    Object cardGet(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        synchronized (this) {
            JSONObject card = cards.get(r.required("id"));
            if (card == null) {
                throw new ApiException(ApiServer.BAD_FIELD, "This user has no business card");
            }
            return new JSONObject(card.toString());
        }
    }

    /**
     * POST im/translate: message, lang. Data: {message, lang}. The stand-in has no translation
     * engine, so the text comes back as it was sent.
     */
    Object translate(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        String text = r.required("message");
        System.out.println("[translate to " + r.param("lang") + "] no engine here, answering the text as sent");
        return new JSONObject().put("message", text).put("lang", r.param("lang"));
    }

    /**
     * POST photo/checkimage: for_uid (the sender), is_check_status, img_id, message_id. Unlocks a
     * paid picture of a chat: the first time, the viewing price (userConfig check_img_price) is
     * taken from the user's coins, or NO_COINS is answered. Data: {message_id, price, balance}.
     */
    Object checkImage(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        String messageId = r.required("message_id");
        int price = store.userConfig.optInt("check_img_price", 0);
        synchronized (store) {
            String key = user.uid + ":" + messageId;
            synchronized (this) {
                if (!unlocked.contains(key)) {
                    if (user.balance < price) {
                        throw new ApiException(NO_COINS, "Not enough coins: viewing this picture costs " + price);
                    }
                    user.balance -= price;
                    unlocked.add(key);
                }
            }
            return new JSONObject().put("message_id", messageId).put("price", price).put("balance", user.balance);
        }
    }

    /** The questions (of category, or all when null), shuffled, answers as JSON text. */
    private static JSONArray questions(JSONArray seeded, String category) throws JSONException {
        List<JSONObject> picked = new ArrayList<JSONObject>();
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject q = seeded.getJSONObject(i);
            if (category != null && !String.valueOf(q.optInt("category")).equals(category)) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("id", q.getInt("id"));
            item.put("content", q.getString("content"));
            item.put("type", q.optString("type", "1"));
            item.put("answers", q.getJSONArray("answers").toString());
            picked.add(item);
        }
        Collections.shuffle(picked);
        return new JSONArray(picked);
    }

    private static JSONObject loadSeed() {
        InputStream in = ChatApi.class.getResourceAsStream("/backend/seed_chat.json");
        if (in == null) {
            throw new IllegalStateException("/backend/seed_chat.json is not on the class path");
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
            throw new IllegalStateException("Bad /backend/seed_chat.json: " + e.getMessage(), e);
        }
    }
}
