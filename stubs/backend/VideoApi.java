/*
 * Stand-in of the app's backend server, written for running and testing the app on this machine.
 * This class holds the endpoints of videos: the star video (one video of someone else at a time),
 * the video mailbox (videos sent between two users), likes, the user's own videos and their
 * publishing, and the seeded videos' files (small playlists shipped in backend/video/). Its data is
 * in memory, seeded from seed_video.json.
 *
 * Paid videos: a view of a video marked "paid" costs the configured video_view_price in coins,
 * taken from the viewer's balance (which starts at 0 and which nothing here tops up). The owner and
 * a viewer who has paid once watch for free; anyone else may watch the free preview.
 */
package backend;

import backend.ApiServer.ApiException;
import backend.ApiServer.Request;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class VideoApi {
    /** A view that costs coins the user has not agreed to pay: the app asks (dialog 20009). */
    static final int PAY_TO_WATCH = 20009;
    /** No such video, or nothing to show. */
    static final int NO_VIDEO = 20008;
    /** The balance is lower than the price: the app offers the wallet (dialog 20042). */
    static final int BALANCE_TOO_LOW = 20042;

    /** Where video/file/NAME is shipped on the class path: each seeded video's playlist and segments. */
    static final String SEEDED_FILES = "/backend/video/";

    static final class Video {
        final String vid;
        final String uid;
        String title;
        String introduce;
        int tagId;
        boolean paid;
        String audioSwitch;
        /** A seeded file's name, served by video/file/..., or an absolute URL. */
        String file;
        String cover;
        long createdAt;
        int views;
        /** uid -> unix seconds of the like. */
        final Map<String, Long> likes = new LinkedHashMap<String, Long>();
        /** Viewers who have paid for the video. */
        final Set<String> paidBy = new HashSet<String>();

        Video(String vid, String uid) {
            this.vid = vid;
            this.uid = uid;
        }
    }

    /** One video sent to another user's mailbox. */
    static final class BoxItem {
        final String boxId;
        final String from;
        final String to;
        final String vid;
        final long createdAt;
        boolean read;
        /** What happened to it, shown under the video in the conversation ("" until played). */
        String tips = "";
        /** Offered to the receiver at the app's start (video/push) already. */
        boolean offered;

        BoxItem(String boxId, String from, String to, String vid, long createdAt) {
            this.boxId = boxId;
            this.from = from;
            this.to = to;
            this.vid = vid;
            this.createdAt = createdAt;
        }
    }

    private final Store store;
    private final JSONArray tags;
    /** Profiles of the seeded video owners who have no account here. */
    private final Map<String, JSONObject> authors = new HashMap<String, JSONObject>();
    private final Map<String, Video> videos = new LinkedHashMap<String, Video>();
    private final List<BoxItem> box = new ArrayList<BoxItem>();
    /** uid -> vid of the video shown on the user's profile. */
    private final Map<String, String> homeVideos = new HashMap<String, String>();
    /** uid -> vids the user has posted to the feed. */
    private final Map<String, Set<String>> feedVideos = new HashMap<String, Set<String>>();
    /** uid -> how many star videos the user has moved on from. */
    private final Map<String, Integer> starCursor = new HashMap<String, Integer>();
    private long nextVid = 1;
    private long nextBoxId = 1;

    VideoApi(Store store) {
        this.store = store;
        store.unreadVideos = uid -> {
            synchronized (this) {
                return unreadCount(uid);
            }
        };
        JSONObject seed = loadSeed();
        try {
            tags = seed.getJSONArray("tags");
            JSONArray a = seed.getJSONArray("authors");
            for (int i = 0; i < a.length(); i++) {
                authors.put(a.getJSONObject(i).getString("uid"), a.getJSONObject(i));
            }
            JSONArray v = seed.getJSONArray("videos");
            for (int i = 0; i < v.length(); i++) {
                JSONObject s = v.getJSONObject(i);
                Video video = new Video(s.getString("vid"), s.getString("uid"));
                video.title = s.optString("title");
                video.introduce = s.optString("introduce");
                video.tagId = s.optInt("tag_id");
                video.paid = s.optBoolean("paid");
                video.audioSwitch = s.optString("audio_switch", "1");
                video.file = s.getString("file");
                video.cover = s.optString("cover");
                video.createdAt = s.optLong("created_at", Store.now());
                videos.put(video.vid, video);
                nextVid = Math.max(nextVid, Long.parseLong(video.vid) + 1);
            }
            JSONArray b = seed.getJSONArray("box");
            for (int i = 0; i < b.length(); i++) {
                JSONObject s = b.getJSONObject(i);
                BoxItem item = new BoxItem(s.getString("box_id"), s.getString("from"), s.getString("to"),
                        s.getString("vid"), s.optLong("created_at", Store.now()));
                item.read = s.optBoolean("read");
                box.add(item);
                nextBoxId = Math.max(nextBoxId, Long.parseLong(item.boxId) + 1);
            }
            JSONArray l = seed.getJSONArray("likes");
            for (int i = 0; i < l.length(); i++) {
                JSONObject s = l.getJSONObject(i);
                Video video = videos.get(s.getString("vid"));
                if (video != null) {
                    video.likes.put(s.getString("uid"), s.optLong("created_at", Store.now()));
                }
            }
        } catch (JSONException | NumberFormatException e) {
            throw new IllegalArgumentException("Bad seed_video.json: " + e.getMessage(), e);
        }
    }

    void routes(ApiServer server) {
        server.route("video/tag", this::tags);
        server.route("video/refresh/index", this::starVideo);
        server.route("video/refresh", this::nextStarVideo);
        server.route("video/refresh/play", this::playStarVideo);
        server.route("video/box", this::boxList);
        server.route("video/box/conversation", this::conversation);
        server.route("video/box/sendstatus", this::viewStatus);
        server.route("video/box/play", this::playBoxVideo);
        server.route("video/push", this::videoPush);
        server.route("video/like", this::like);
        server.route("video/like/list", this::likeList);
        server.route("video/list", this::myVideos);
        server.route("video/del", this::deleteVideo);
        server.route("video/v2/upload", this::upload);
        server.route("user/homevideo/add", this::homeVideoAdd);
        server.route("user/homevideo/delete", this::homeVideoDelete);
    }

    /** The route that ApiServer's JSON routing cannot carry (a file in the reply): GET /video/file/NAME. */
    void contexts(HttpServer server) {
        server.createContext("/video/file/", this::file);
    }

    /** GET video/tag?uid=.. Data: {list: [{id, tag_name}]} (the publish screens' tag chips). */
    Object tags(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        return new JSONObject().put("list", new JSONArray(tags.toString()));
    }

    /**
     * GET video/refresh/index?uid=.. The star video the user is at: someone else's video, in turn.
     * Data: {unread_count, total_unread_count, list: [one video, see starItem]}
     * (AnalysisJson.analysVideoRefushJson); NO_VIDEO when there is none.
     */
    Object starVideo(Request r) throws ApiException, JSONException {
        return starData(r, false);
    }

    /** GET video/refresh?uid=.. Moves on to the next star video; data as video/refresh/index. */
    Object nextStarVideo(Request r) throws ApiException, JSONException {
        return starData(r, true);
    }

    private synchronized Object starData(Request r, boolean next) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        List<Video> others = new ArrayList<Video>();
        for (Video video : videos.values()) {
            if (!video.uid.equals(user.uid)) {
                others.add(video);
            }
        }
        if (others.isEmpty()) {
            throw new ApiException(NO_VIDEO, "There are no videos yet");
        }
        int cursor = starCursor.containsKey(user.uid) ? starCursor.get(user.uid) : 0;
        if (next) {
            cursor++;
            starCursor.put(user.uid, cursor);
        }
        Video video = others.get(cursor % others.size());
        int unread = unreadCount(user.uid);
        JSONObject item = new JSONObject();
        item.put("vid", video.vid);
        item.put("tag", tagName(video.tagId));
        item.put("cover", video.cover);
        item.put("send_time", String.valueOf(video.createdAt));
        item.put("is_like", video.likes.containsKey(user.uid) ? "1" : "-1");
        item.put("is_view", canWatchFree(video, user.uid) ? "1" : "0");
        item.put("audio_switch", video.audioSwitch);
        item.put("title", video.title);
        item.put("introduce", video.introduce);
        item.put("user_info", profile(video.uid));
        item.put("tips", video.paid ? priceText() : "");
        return new JSONObject().put("unread_count", unread).put("total_unread_count", unread)
                .put("list", new JSONArray().put(item));
    }

    /**
     * POST video/refresh/play: uid, vid, is_send_status_video ("0" watch as allowed, "1" pay the
     * price if it costs coins, "2" watch the free preview). Data: {path, tips} (the raw reply is
     * read by AnalysisJson.analysVideoRefushPlayJson). PAY_TO_WATCH when "0" meets a paid video,
     * BALANCE_TOO_LOW when "1" meets a balance under the price.
     */
    Object playStarVideo(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        return play(r, user, video(r.required("vid")), null);
    }

    /**
     * GET video/box?uid=..&type=to|from&name=..&page=..&page_size=.. The mailbox: one entry per
     * other user, for the videos received ("to") or sent ("from"), newest first; name filters by
     * the other user's name or id. Data: {total_unread_count, list: [{is_read, unread_count,
     * last_time (unix s), user_info: {uid, name, avatar, age, online, vip}}]}
     * (AnalysisJson.analysVideoBoxRefushJson).
     */
    synchronized Object boxList(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        boolean received = !r.param("type").equals("from");
        String search = r.param("name").toLowerCase();
        Map<String, JSONObject> byUser = new LinkedHashMap<String, JSONObject>();
        for (int i = box.size() - 1; i >= 0; i--) {
            BoxItem item = box.get(i);
            String other = received ? (item.to.equals(user.uid) ? item.from : null)
                    : (item.from.equals(user.uid) ? item.to : null);
            if (other == null) {
                continue;
            }
            JSONObject profile = profile(other);
            if (!search.isEmpty() && !other.contains(search)
                    && !profile.optString("name").toLowerCase().contains(search)) {
                continue;
            }
            JSONObject entry = byUser.get(other);
            boolean unread = received && !item.read;
            if (entry == null) {
                entry = new JSONObject();
                entry.put("is_read", 1);
                entry.put("unread_count", 0);
                entry.put("last_time", String.valueOf(item.createdAt));
                entry.put("user_info", profile);
                byUser.put(other, entry);
            }
            if (unread) {
                entry.put("is_read", 0);
                entry.put("unread_count", entry.getInt("unread_count") + 1);
            }
        }
        JSONArray list = page(new ArrayList<Object>(byUser.values()), r);
        return new JSONObject().put("total_unread_count", unreadCount(user.uid)).put("list", list);
    }

    /**
     * GET video/box/conversation?uid=..&from=..&page=..&page_size=.. The videos sent between the
     * user and "from", newest first. Data: {list: [{user_info: {uid, avatar, level} of the
     * sender, video: {box_id, vid, created_at, is_free, is_read, cover, title, introduce,
     * audio_switch, tips: {status, msg}}}]} (VideoChatActivity).
     */
    synchronized Object conversation(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        String other = r.required("from");
        List<Object> items = new ArrayList<Object>();
        for (int i = box.size() - 1; i >= 0; i--) {
            BoxItem item = box.get(i);
            boolean between = (item.from.equals(user.uid) && item.to.equals(other))
                    || (item.from.equals(other) && item.to.equals(user.uid));
            Video video = videos.get(item.vid);
            if (!between || video == null) {
                continue;
            }
            JSONObject sender = profile(item.from);
            JSONObject userInfo = new JSONObject().put("uid", item.from)
                    .put("avatar", sender.optString("avatar")).put("level", String.valueOf(sender.optInt("vip")));
            JSONObject v = new JSONObject();
            v.put("box_id", item.boxId);
            v.put("vid", video.vid);
            v.put("created_at", String.valueOf(item.createdAt));
            v.put("is_free", canWatchFree(video, user.uid) ? 1 : 0);
            v.put("is_read", item.read || item.from.equals(user.uid) ? 1 : 0);
            v.put("cover", video.cover);
            v.put("title", video.title);
            v.put("introduce", video.introduce);
            v.put("audio_switch", video.audioSwitch);
            v.put("tips", item.tips.isEmpty() ? new JSONObject()
                    : new JSONObject().put("status", 1).put("msg", item.tips));
            items.add(new JSONObject().put("user_info", userInfo).put("video", v));
        }
        return new JSONObject().put("list", page(items, r));
    }

    /**
     * GET video/box/sendstatus?uid=..&type=..&vid=..&box_id=.. Whether watching vid costs
     * anything, asked before playing. Data: {status, msg}: 0 free for this user; 1 it costs the
     * price and the balance covers it (msg asks); 2 the balance does not cover it (msg says so; the
     * app then plays the preview). Type 5 asks about publishing a video, which is free (status 0).
     */
    Object viewStatus(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        JSONObject data = new JSONObject();
        if (r.param("type").equals("5")) {
            return data.put("status", 0).put("msg", "");
        }
        Video video = video(r.required("vid"));
        synchronized (this) {
            if (canWatchFree(video, user.uid)) {
                return data.put("status", 0).put("msg", "");
            }
        }
        int price = viewPrice();
        int balance = balance(user);
        if (balance >= price) {
            return data.put("status", 1).put("msg",
                    "This video costs " + price + " coins (your balance: " + balance + "). Watch it?");
        }
        return data.put("status", 2).put("msg", "This video costs " + price + " coins and your balance is "
                + balance + ": you can watch the free preview");
    }

    /**
     * POST video/box/play: uid, box_id, vid, is_send_status_video (as video/refresh/play). Marks
     * the mailbox entry read. Data: {path, tips}; tips says what the view was (shown in the
     * conversation).
     */
    Object playBoxVideo(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        BoxItem item = null;
        synchronized (this) {
            for (BoxItem b : box) {
                if (b.boxId.equals(r.param("box_id"))) {
                    item = b;
                }
            }
        }
        String vid = r.param("vid").isEmpty() && item != null ? item.vid : r.required("vid");
        return play(r, user, video(vid), item);
    }

    private Object play(Request r, Store.User user, Video video, BoxItem item) throws ApiException, JSONException {
        String mode = r.param("is_send_status_video");
        int price = viewPrice();
        String tips;
        synchronized (this) {
            if (canWatchFree(video, user.uid)) {
                tips = video.uid.equals(user.uid) || !video.paid ? "Watched" : "Paid";
            } else if (mode.equals("1")) {
                synchronized (store) {
                    if (user.balance < price) {
                        throw new ApiException(BALANCE_TOO_LOW, "Not enough coins: this video costs " + price
                                + " coins and your balance is " + user.balance);
                    }
                    user.balance -= price;
                }
                video.paidBy.add(user.uid);
                tips = "Paid " + price + " coins";
            } else if (mode.equals("2")) {
                tips = "Preview";
            } else {
                throw new ApiException(PAY_TO_WATCH, "This video costs " + price + " coins. Watch it?");
            }
            video.views++;
            if (item != null && item.to.equals(user.uid)) {
                item.read = true;
                item.tips = tips;
            }
        }
        String path = fileUrl(r, video) + (tips.equals("Preview") ? "?preview=1" : "");
        return new JSONObject().put("path", path).put("tips", tips);
    }

    /**
     * GET video/push?uid&langId: the newest video sent to the user that was not offered yet, offered
     * once at the app's start. Data: {box_id, vid, audio_switch, cover, tips, amount (coins, "0"
     * free), user_info: the sender} (AnalysisJson.analysVideoPushJson); "" when there is none.
     */
    synchronized Object videoPush(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        for (int i = box.size() - 1; i >= 0; i--) {
            BoxItem item = box.get(i);
            Video video = videos.get(item.vid);
            if (item.to.equals(user.uid) && !item.offered && video != null) {
                item.offered = true;
                return new JSONObject().put("box_id", item.boxId).put("vid", video.vid).put("audio_switch", video.audioSwitch)
                        .put("cover", video.cover).put("tips", video.paid ? priceText() : "")
                        .put("amount", canWatchFree(video, user.uid) ? "0" : String.valueOf(viewPrice()))
                        .put("user_info", profile(item.from));
            }
        }
        return "";
    }

    /** POST video/like: uid, vid, status (1 like, 2 take the like back). Data: {likes}. */
    Object like(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        Video video = video(r.required("vid"));
        synchronized (this) {
            if (r.param("status").equals("2")) {
                video.likes.remove(user.uid);
            } else if (!video.likes.containsKey(user.uid)) {
                video.likes.put(user.uid, Store.now());
            }
            return new JSONObject().put("likes", video.likes.size());
        }
    }

    /**
     * GET video/like/list?uid=..&vid=..&page=..&page_size=.. Who liked the video, latest first.
     * Data: {list: [{uid, name, avatar, vip, created_at}]} (AnalysisJson.analysVideoListLikeJson).
     */
    Object likeList(Request r) throws ApiException, JSONException {
        AccountApi.signedIn(store, r);
        Video video = video(r.required("vid"));
        List<Object> users = new ArrayList<Object>();
        synchronized (this) {
            List<Map.Entry<String, Long>> likes = new ArrayList<Map.Entry<String, Long>>(video.likes.entrySet());
            for (int i = likes.size() - 1; i >= 0; i--) {
                JSONObject p = profile(likes.get(i).getKey());
                users.add(new JSONObject().put("uid", p.getString("uid")).put("name", p.optString("name"))
                        .put("avatar", p.optString("avatar")).put("vip", String.valueOf(p.optInt("vip")))
                        .put("created_at", likes.get(i).getValue()));
            }
        }
        return new JSONObject().put("list", page(users, r));
    }

    /**
     * GET video/list?uid=..&page=..&page_size=.. The user's own videos, newest first. Data: {vid
     * (of the profile video, "0" when none), list: [{vid, cover, path, audio_switch, check_status,
     * check_status_text, view_count, likes, position, created_at, like_users}]}
     * (AnalysisJson.analysVideoListJson).
     */
    synchronized Object myVideos(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        List<Object> items = new ArrayList<Object>();
        List<Video> all = new ArrayList<Video>(videos.values());
        Set<String> posted = feedVideos.containsKey(user.uid) ? feedVideos.get(user.uid) : new HashSet<String>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Video video = all.get(i);
            if (!video.uid.equals(user.uid)) {
                continue;
            }
            JSONArray likeUsers = new JSONArray();
            for (String uid : video.likes.keySet()) {
                JSONObject p = profile(uid);
                likeUsers.put(new JSONObject().put("uid", uid).put("name", p.optString("name"))
                        .put("avatar", p.optString("avatar")).put("vip", String.valueOf(p.optInt("vip"))));
            }
            JSONObject item = new JSONObject();
            item.put("vid", video.vid);
            item.put("cover", video.cover);
            item.put("path", fileUrl(r, video));
            item.put("audio_switch", video.audioSwitch);
            item.put("check_status", "1");
            item.put("check_status_text", "");
            item.put("view_count", String.valueOf(video.views));
            item.put("likes", String.valueOf(video.likes.size()));
            // The place of the video in the user's feed: "1" when posted there, "-1" otherwise.
            item.put("position", posted.contains(video.vid) ? "1" : "-1");
            item.put("created_at", video.createdAt);
            item.put("like_users", likeUsers);
            items.add(item);
        }
        String home = homeVideos.get(user.uid);
        return new JSONObject().put("vid", home == null ? "0" : home).put("list", page(items, r));
    }

    /** POST video/del: uid, vid (one of the user's own videos). Data: null. */
    synchronized Object deleteVideo(Request r) throws ApiException {
        Store.User user = AccountApi.signedIn(store, r);
        Video video = ownVideo(user, r.required("vid"));
        videos.remove(video.vid);
        for (int i = box.size() - 1; i >= 0; i--) {
            if (box.get(i).vid.equals(video.vid)) {
                box.remove(i);
            }
        }
        if (video.vid.equals(homeVideos.get(user.uid))) {
            homeVideos.remove(user.uid);
        }
        if (feedVideos.containsKey(user.uid)) {
            feedVideos.get(user.uid).remove(video.vid);
        }
        return null;
    }

    /**
     * POST video/v2/upload: uid, source (1 a post, 2 sent to the mailbox of "to"), videoPath and
     * cover (the keys "files/NAME" that oss/upload gave, or URLs), tag_id, title, introduce.
     * Data: {vid}.
     */
    synchronized Object upload(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        String to = r.param("to");
        if (r.param("source").equals("2") && to.isEmpty()) {
            throw new ApiException(ApiServer.BAD_FIELD, "Missing field: to");
        }
        String file = stored(r, r.param("videoPath"));
        if (file.isEmpty()) {
            throw new ApiException(ApiServer.BAD_FIELD, "The video was not uploaded: " + r.param("videoPath"));
        }
        Video video = new Video(String.valueOf(nextVid++), user.uid);
        video.title = r.param("title");
        video.introduce = r.param("introduce").isEmpty() ? video.title : r.param("introduce");
        video.tagId = parseInt(r.param("tag_id"));
        video.audioSwitch = "1";
        video.file = file;
        video.cover = stored(r, r.param("cover"));
        video.createdAt = Store.now();
        videos.put(video.vid, video);
        if (r.param("source").equals("2")) {
            box.add(new BoxItem(String.valueOf(nextBoxId++), user.uid, to, video.vid, video.createdAt));
            store.push(to, user.name + " sent you a video", "1", user.uid, user.name);
        }
        return new JSONObject().put("vid", video.vid);
    }

    /**
     * POST user/homevideo/add: uid, vid (own video), type (1 show it on the profile, 2 post it to
     * the feed). Data: null.
     */
    synchronized Object homeVideoAdd(Request r) throws ApiException {
        Store.User user = AccountApi.signedIn(store, r);
        Video video = ownVideo(user, r.required("vid"));
        if (r.param("type").equals("2")) {
            if (!feedVideos.containsKey(user.uid)) {
                feedVideos.put(user.uid, new HashSet<String>());
            }
            feedVideos.get(user.uid).add(video.vid);
        } else {
            homeVideos.put(user.uid, video.vid);
        }
        return null;
    }

    /** POST user/homevideo/delete: uid, vid. Takes the video off the profile. Data: null. */
    synchronized Object homeVideoDelete(Request r) throws ApiException {
        Store.User user = AccountApi.signedIn(store, r);
        if (r.required("vid").equals(homeVideos.get(user.uid))) {
            homeVideos.remove(user.uid);
        }
        return null;
    }

    /**
     * GET video/file/NAME: a seeded video's playlist or segment, 404 for an unknown name. With
     * preview=1 a playlist lists its first segment only (the free preview of a paid video).
     */
    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/video/file/".length());
        InputStream in = name.matches("[A-Za-z0-9_]+/[A-Za-z0-9_]+\\.(m3u8|ts)")
                ? VideoApi.class.getResourceAsStream(SEEDED_FILES + name) : null;
        byte[] body = in == null ? "Not found".getBytes(StandardCharsets.UTF_8) : readAll(in);
        if (in != null && name.endsWith(".m3u8") && "preview=1".equals(exchange.getRequestURI().getQuery())) {
            StringBuilder preview = new StringBuilder();
            for (String line : new String(body, StandardCharsets.UTF_8).split("\n")) {
                preview.append(line).append('\n');
                if (!line.isEmpty() && !line.startsWith("#")) {
                    break;
                }
            }
            body = preview.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("GET /video/file/" + name + " -> " + (in == null ? 404 : 200));
        exchange.getResponseHeaders().set("Content-Type", in == null ? "text/plain"
                : name.endsWith(".ts") ? "video/mp2t" : "application/vnd.apple.mpegurl");
        try {
            exchange.sendResponseHeaders(in == null ? 404 : 200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        } finally {
            exchange.close();
        }
    }

    // ---- helpers ----

    private synchronized Video video(String vid) throws ApiException {
        Video video = videos.get(vid);
        if (video == null) {
            throw new ApiException(NO_VIDEO, "This video does not exist or was deleted");
        }
        return video;
    }

    private Video ownVideo(Store.User user, String vid) throws ApiException {
        Video video = video(vid);
        if (!video.uid.equals(user.uid)) {
            throw new ApiException(ApiServer.BAD_FIELD, "This is not your video");
        }
        return video;
    }

    /** The owner, a viewer who has paid, and everyone for a free video watch without paying. */
    private boolean canWatchFree(Video video, String uid) {
        return !video.paid || video.uid.equals(uid) || video.paidBy.contains(uid);
    }

    private int viewPrice() {
        return store.userConfig.optInt("video_view_price", 5);
    }

    private String priceText() {
        return "Paid video: " + viewPrice() + " coins";
    }

    private int balance(Store.User user) {
        synchronized (store) {
            return user.balance;
        }
    }

    private int unreadCount(String uid) {
        int unread = 0;
        for (BoxItem item : box) {
            if (item.to.equals(uid) && !item.read) {
                unread++;
            }
        }
        return unread;
    }

    private String tagName(int id) {
        for (int i = 0; i < tags.length(); i++) {
            JSONObject tag = tags.optJSONObject(i);
            if (tag != null && tag.optInt("id") == id) {
                return tag.optString("tag_name");
            }
        }
        return "";
    }

    /** {uid, name, avatar, age, sex, vip, role, online, province} of an account or a seeded author. */
    private JSONObject profile(String uid) throws JSONException {
        JSONObject p = new JSONObject().put("uid", uid).put("name", uid).put("avatar", "").put("age", 0)
                .put("sex", "1").put("vip", 0).put("role", "1").put("online", 0).put("province", "");
        Store.User user = store.user(uid);
        if (user != null) {
            p.put("name", user.name).put("avatar", user.avatar).put("sex", user.sex)
                    .put("vip", parseInt(user.vip)).put("online", 1).put("province", user.provice);
        } else if (authors.containsKey(uid)) {
            JSONObject a = authors.get(uid);
            p.put("name", a.optString("name", uid)).put("avatar", a.optString("avatar"))
                    .put("age", a.optInt("age")).put("sex", a.optString("sex", "1")).put("vip", a.optInt("vip"))
                    .put("province", a.optString("province"));
        }
        return p;
    }

    /** The URL of the video's file, on this server as the client reached it. */
    private static String fileUrl(Request r, Video video) {
        if (isUrl(video.file)) {
            return video.file;
        }
        return "http://" + r.header("Host") + "/video/file/" + video.file;
    }

    /** Page "page" (from 1) of page_size items (10 when not given). */
    private static JSONArray page(List<Object> items, Request r) {
        int page = Math.max(1, parseInt(r.param("page")));
        int size = parseInt(r.param("page_size"));
        if (size <= 0) {
            size = 10;
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.put(items.get(i));
        }
        return list;
    }

    /** An uploaded file's key ("files/NAME" of oss/upload) as its URL on the host the client used; a URL as it is; "" else. */
    private static String stored(Request r, String value) {
        if (value.startsWith("files/")) {
            return "http://" + r.header("Host") + "/" + value;
        }
        return isUrl(value) ? value : "";
    }

    private static boolean isUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject loadSeed() {
        InputStream in = VideoApi.class.getResourceAsStream("/backend/seed_video.json");
        if (in == null) {
            throw new IllegalStateException("/backend/seed_video.json is not on the class path");
        }
        try {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Bad /backend/seed_video.json: " + e.getMessage(), e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
