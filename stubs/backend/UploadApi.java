/*
 * Stand-in of the app's backend server, written for running and testing the app on this machine.
 * This class holds the uploads: the file store ("oss/upload" takes a file, "files/<name>" serves
 * it back, or a file shipped with the seed in /backend/files/), the video publish endpoint, the
 * endpoints that save what was uploaded as the user's head image, private image, album photos,
 * payment photos and identity check, and the photo albums ("My album") made of the album photos.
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
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class UploadApi {

    /** Where "oss/upload" answers that a stored file is served: the key is this plus a name. */
    private static final String FILES = "files/";

    /** Where user/album/add puts a photo: the album it is listed in under photo/album. */
    private static final String UPLOADED_ALBUM = "My photos";

    /** One photo of a user's album; album is the name of the album it is listed in. */
    private static final class Photo {
        final String id;
        final String img;
        final String name;
        final long time;
        final String album;

        Photo(String id, String img, String name, long time, String album) {
            this.id = id;
            this.img = img;
            this.name = name;
            this.time = time;
            this.album = album;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("id", id).put("img", img).put("name", name).put("time", time);
        }
    }

    /** What a user saved through the upload endpoints. */
    private static final class Uploads {
        String privateImg = "";
        final List<Photo> album = new ArrayList<Photo>();
        /** Album name -> album id, in the order the albums were made. */
        final Map<String, Integer> albumIds = new LinkedHashMap<String, Integer>();
    }

    private final Store store;
    private final File dir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Uploads> uploads = new HashMap<String, Uploads>();
    private final List<JSONObject> videos = new ArrayList<JSONObject>();
    /** The seeded albums: [{account, name, photos: [{name, file (in /backend/files/)}]}]. */
    private final JSONArray seededAlbums;
    private long nextId = 1;

    UploadApi(Store store) {
        this.store = store;
        try {
            dir = Files.createTempDirectory("upload-api").toFile();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create the upload folder", e);
        }
        dir.deleteOnExit();
        try {
            seededAlbums = MineApi.load("/backend/seed_main.json").optJSONArray("albums");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Bad seed_main.json: " + e.getMessage(), e);
        }
    }

    void routes(ApiServer server) {
        server.route("video/v2/upload", this::videoUpload);
        server.route("user/save/headimg", this::saveHeadImg);
        server.route("user/save/private/img", this::savePrivateImg);
        server.route("user/album/add", this::albumAdd);
        server.route("user/album/delete", this::albumDelete);
        server.route("user/album/setheadimg", this::albumSetHeadImg);
        server.route("user/save/consumption/photo", this::saveConsumptionPhoto);
        server.route("user/submit/identity", this::submitIdentity);
        server.route("photo/album", this::photoAlbums);
        server.route("photo/images", this::photoImages);
        server.route("photo/search", this::photoSearch);
    }

    /**
     * The two routes that ApiServer's JSON routing cannot carry (a file in the request, a file in
     * the reply): POST /oss/upload and GET /files/<name>.
     */
    void contexts(HttpServer server) {
        server.createContext("/oss/upload", this::ossUpload);
        server.createContext("/" + FILES, this::serveFile);
    }

    // ---- the file store ----

    /**
     * POST oss/upload, multipart: type (0 image or cover, 1 video), key (the name the app chose;
     * only logged, as keys repeat), file. The file is kept under a new name. Reply:
     * {status:10000, msg, time, data:{domain:"http://<host the client used>/", uri:"files/<name>"}}
     * (LocalCache reads uri, or domain + uri).
     */
    private void ossUpload(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            if (!exchange.getRequestMethod().equals("POST")) {
                throw new ApiException(ApiServer.BAD_FIELD, "oss/upload takes a POST");
            }
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Map<String, byte[]> parts = new HashMap<String, byte[]>();
            Map<String, String> fileNames = new HashMap<String, String>();
            parseMultipart(readAll(exchange.getRequestBody()), contentType, parts, fileNames);
            byte[] bytes = parts.get("file");
            if (bytes == null || !fileNames.containsKey("file")) {
                throw new ApiException(ApiServer.BAD_FIELD, "Missing field: file");
            }
            String type = parts.containsKey("type") ? new String(parts.get("type"), StandardCharsets.UTF_8) : "";
            String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
            String name = newName(fileNames.get("file"), type);
            File file = new File(dir, name);
            Files.write(file.toPath(), bytes);
            file.deleteOnExit();
            System.out.println("Stored upload " + name + " (" + bytes.length + " bytes, key " + key + ")");
            JSONObject data = new JSONObject();
            data.put("domain", "http://" + host(exchange) + "/");
            data.put("uri", FILES + name);
            reply = envelope(ApiServer.OK, "ok", data);
        } catch (ApiException e) {
            reply = envelope(e.status, e.getMessage(), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        System.out.println(exchange.getRequestMethod() + " /oss/upload -> " + reply.optInt("status"));
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, 200, out);
    }

    /** GET files/<name>: the stored file's bytes, or those of a seeded file; 404 for an unknown name. */
    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FILES.length() + 1);
        File file = new File(dir, name);
        boolean named = name.matches("[A-Za-z0-9][A-Za-z0-9._-]*");
        InputStream seeded = named && !file.isFile() ? UploadApi.class.getResourceAsStream("/backend/" + FILES + name) : null;
        if (!named || !file.isFile() && seeded == null) {
            send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        send(exchange, 200, seeded != null ? readAll(seeded) : Files.readAllBytes(file.toPath()));
    }

    /** A random name keeping the extension of the uploaded file (or one fitting its type). */
    private String newName(String fileName, String type) {
        String ext = "";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0) {
            ext = fileName.substring(dot).toLowerCase(Locale.ROOT);
        }
        if (!ext.matches("\\.[a-z0-9]{1,8}")) {
            ext = type.equals("1") ? ".mp4" : ".jpg";
        }
        byte[] id = new byte[12];
        synchronized (random) {
            random.nextBytes(id);
        }
        StringBuilder name = new StringBuilder();
        for (byte b : id) {
            name.append(String.format(Locale.ROOT, "%02x", b));
        }
        return name.append(ext).toString();
    }

    // ---- video ----

    /**
     * POST video/v2/upload with the user's Bearer token: uid, source (1 own video, 2 sent to
     * "to"), videoPath and cover (keys of uploaded files), tag_id, title, introduce,
     * is_send_status_video. Data: the stored video {vid, uid, source, to, video, cover, tag_id,
     * title, introduce, is_send_status_video, time}.
     */
    Object videoUpload(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        String source = r.required("source");
        JSONObject video = new JSONObject();
        synchronized (this) {
            video.put("vid", String.valueOf(nextId++));
        }
        video.put("uid", user.uid);
        video.put("source", source);
        video.put("to", source.equals("2") ? r.required("to") : "");
        video.put("video", address(r, r.required("videoPath")));
        video.put("cover", address(r, r.param("cover")));
        video.put("tag_id", r.param("tag_id"));
        video.put("title", r.param("title"));
        video.put("introduce", r.param("introduce"));
        video.put("is_send_status_video", r.param("is_send_status_video"));
        video.put("time", Store.now());
        synchronized (this) {
            videos.add(video);
        }
        System.out.println("User " + user.uid + " published video " + video.getString("vid"));
        return video;
    }

    // ---- what the user saves ----

    /** POST user/save/headimg: uid, img (key or address). The user's avatar. Data: {avatar}. */
    Object saveHeadImg(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        String img = address(r, r.required("img"));
        synchronized (store) {
            user.avatar = img;
        }
        return new JSONObject().put("avatar", img);
    }

    /** POST user/save/private/img: uid, img (key or address). Data: {img}. */
    Object savePrivateImg(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        String img = address(r, r.required("img"));
        synchronized (this) {
            uploads(user.uid).privateImg = img;
        }
        return new JSONObject().put("img", img);
    }

    /** POST user/album/add: uid, img (key or address), name. Data: the photo {id, img, name, time}. */
    Object albumAdd(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        String img = address(r, r.required("img"));
        Photo photo;
        synchronized (this) {
            Uploads u = uploads(user.uid);
            photo = new Photo(String.valueOf(nextId++), img, r.param("name"), Store.now(), UPLOADED_ALBUM);
            u.album.add(photo);
            albumId(u, UPLOADED_ALBUM);
        }
        return photo.toJson();
    }

    /** POST user/album/delete: uid, id (the photo's id or address). Data: null. */
    Object albumDelete(Request r) throws ApiException {
        Store.User user = AccountApi.signedIn(store, r);
        String id = r.required("id");
        synchronized (this) {
            for (Iterator<Photo> it = uploads(user.uid).album.iterator(); it.hasNext(); ) {
                if (matches(r, it.next(), id)) {
                    it.remove();
                    return null;
                }
            }
        }
        throw new ApiException(ApiServer.BAD_FIELD, "No such photo: " + id);
    }

    /**
     * POST user/album/setheadimg: uid, id (an album photo's id or address; another address is
     * taken as it is). The user's avatar. Data: {avatar}.
     */
    Object albumSetHeadImg(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        String id = r.required("id");
        String img = null;
        synchronized (this) {
            for (Photo photo : uploads(user.uid).album) {
                if (matches(r, photo, id)) {
                    img = photo.img;
                }
            }
        }
        if (img == null) {
            if (!isAddress(id)) {
                throw new ApiException(ApiServer.BAD_FIELD, "No such photo: " + id);
            }
            img = address(r, id);
        }
        synchronized (store) {
            user.avatar = img;
        }
        return new JSONObject().put("avatar", img);
    }

    /**
     * POST user/save/consumption/photo: uid, img "<type>_<status>_<key>" (type 3 credit, 4
     * consumption). Data: {id, type, status, img (the address)}.
     */
    Object saveConsumptionPhoto(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        String[] parts = r.required("img").split("_", 3);
        if (parts.length < 3 || parts[2].isEmpty()) {
            throw new ApiException(ApiServer.BAD_FIELD, "Bad img: " + r.param("img"));
        }
        JSONObject photo = new JSONObject();
        photo.put("type", parts[0]);
        photo.put("status", parts[1]);
        photo.put("img", address(r, parts[2]));
        photo.put("time", Store.now());
        synchronized (this) {
            photo.put("id", String.valueOf(nextId++));
        }
        synchronized (store) {
            user.paymentPhotos.add(photo);
        }
        return photo;
    }

    /**
     * POST user/submit/identity: uid, content ("1,<head photo>|2,<ID photo>"), inviteUid. Kept as
     * the user's identity check with status "1" (waiting for review); a reviewer would be told.
     * Data: {content, inviteUid, status, time}.
     */
    Object submitIdentity(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        JSONObject identity = new JSONObject();
        identity.put("content", r.required("content"));
        identity.put("inviteUid", r.param("inviteUid"));
        identity.put("status", "1");
        identity.put("time", Store.now());
        synchronized (store) {
            user.identity = identity;
        }
        System.out.println("[to reviewers] User " + user.uid + " asks for an identity check: " + identity.getString("content"));
        return identity;
    }

    // ---- the photo albums ----

    /**
     * GET photo/album?uid&page&pagesize: the caller's albums. Data: [{id, uid, album_name,
     * image_count, path (its first photo), source_type}].
     */
    Object photoAlbums(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        JSONArray list = new JSONArray();
        synchronized (this) {
            Uploads u = uploads(user.uid);
            for (String album : new ArrayList<String>(u.albumIds.keySet())) {
                list.put(albumJson(r, user, u, album));
            }
        }
        return page(list, r);
    }

    /**
     * GET photo/images?album_id&page&pagesize: the photos of one of the caller's albums. Data:
     * [{id, uid, photo_album_id, image_name, path}].
     */
    Object photoImages(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        String albumId = r.required("album_id");
        JSONArray list = new JSONArray();
        synchronized (this) {
            Uploads u = uploads(user.uid);
            for (Map.Entry<String, Integer> album : u.albumIds.entrySet()) {
                if (String.valueOf(album.getValue()).equals(albumId)) {
                    for (Photo photo : u.album) {
                        if (photo.album.equals(album.getKey())) {
                            list.put(imageJson(r, user, u, photo));
                        }
                    }
                    return page(list, r);
                }
            }
        }
        throw new ApiException(MineApi.NOT_FOUND, "No such album: " + albumId);
    }

    /**
     * POST photo/search: uid, name. The caller's albums and photos whose name holds name (any
     * case). Data: {name: [the names found], photo_images: [photo], images_count, photo_albums:
     * [album], albums_count}.
     */
    Object photoSearch(Request r) throws ApiException, JSONException {
        Store.User user = AccountApi.signedIn(store, r);
        String text = r.required("name").toLowerCase(Locale.ROOT);
        Set<String> names = new LinkedHashSet<String>();
        JSONArray images = new JSONArray();
        JSONArray albums = new JSONArray();
        synchronized (this) {
            Uploads u = uploads(user.uid);
            for (String album : new ArrayList<String>(u.albumIds.keySet())) {
                if (album.toLowerCase(Locale.ROOT).contains(text)) {
                    names.add(album);
                    albums.put(albumJson(r, user, u, album));
                }
            }
            for (Photo photo : u.album) {
                if (photo.name.toLowerCase(Locale.ROOT).contains(text)) {
                    names.add(photo.name);
                    images.put(imageJson(r, user, u, photo));
                }
            }
        }
        return new JSONObject().put("name", new JSONArray(names)).put("photo_images", images)
                .put("images_count", String.valueOf(images.length())).put("photo_albums", albums)
                .put("albums_count", String.valueOf(albums.length()));
    }

    private JSONObject albumJson(Request r, Store.User user, Uploads u, String album) throws JSONException {
        int count = 0;
        String cover = "";
        for (Photo photo : u.album) {
            if (photo.album.equals(album)) {
                cover = count++ == 0 ? address(r, photo.img) : cover;
            }
        }
        return new JSONObject().put("id", albumId(u, album)).put("uid", user.uid).put("album_name", album)
                .put("image_count", String.valueOf(count)).put("path", cover).put("source_type", "1");
    }

    private JSONObject imageJson(Request r, Store.User user, Uploads u, Photo photo) throws JSONException {
        return new JSONObject().put("id", Integer.parseInt(photo.id)).put("uid", user.uid)
                .put("photo_album_id", String.valueOf(albumId(u, photo.album))).put("image_name", photo.name)
                .put("path", address(r, photo.img));
    }

    /** The page (from 1) of pagesize items (40 when not sent). */
    private static JSONArray page(JSONArray all, Request r) {
        int size = Math.max(1, intOr(r.param("pagesize"), 40));
        int from = (Math.max(1, intOr(r.param("page"), 1)) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(all.length(), from + size); i++) {
            page.put(all.opt(i));
        }
        return page;
    }

    // ---- helpers ----

    /** What uid saved; a seeded user's first use brings in the albums seeded for the account. Call with this locked. */
    private Uploads uploads(String uid) {
        Uploads u = uploads.get(uid);
        if (u == null) {
            u = new Uploads();
            uploads.put(uid, u);
            Store.User user = store.user(uid);
            for (int i = 0; seededAlbums != null && user != null && i < seededAlbums.length(); i++) {
                JSONObject album = seededAlbums.optJSONObject(i);
                JSONArray photos = album.optJSONArray("photos");
                for (int j = 0; user.account.equalsIgnoreCase(album.optString("account")) && j < photos.length(); j++) {
                    JSONObject photo = photos.optJSONObject(j);
                    u.album.add(new Photo(String.valueOf(nextId++), FILES + photo.optString("file"), photo.optString("name"),
                            Store.now(), album.optString("name")));
                    albumId(u, album.optString("name"));
                }
            }
        }
        return u;
    }

    /** The id of the user's album of that name, given when its first photo comes. */
    private int albumId(Uploads u, String album) {
        Integer id = u.albumIds.get(album);
        if (id == null) {
            id = (int) nextId++;
            u.albumIds.put(album, id);
        }
        return id;
    }

    private static int intOr(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean matches(Request r, Photo photo, String idOrAddress) {
        return photo.id.equals(idOrAddress) || photo.img.equals(idOrAddress) || photo.img.equals(address(r, idOrAddress));
    }

    private static boolean isAddress(String value) {
        return value.startsWith("http://") || value.startsWith("https://") || value.startsWith(FILES);
    }

    /** A stored file's key ("files/<name>") as an address on the host the client used. */
    private static String address(Request r, String value) {
        return value.startsWith(FILES) ? "http://" + r.header("Host") + "/" + value : value;
    }

    private static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? "127.0.0.1:" + exchange.getLocalAddress().getPort() : host;
    }

    /** Each part's bytes by field name, and the file name of file parts. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, byte[]> parts,
                                       Map<String, String> fileNames) throws ApiException {
        int at = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/form-data") || at < 0) {
            throw new ApiException(ApiServer.BAD_FIELD, "Expected a multipart/form-data body");
        }
        String delimiter = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so indices in text are indices in body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int partStart = start + delimiter.length();
            if (text.startsWith("--", partStart)) {
                break;
            }
            partStart += 2;
            int next = text.indexOf("\r\n" + delimiter, partStart);
            if (next < 0) {
                break;
            }
            int split = text.indexOf("\r\n\r\n", partStart);
            if (split >= 0 && split < next) {
                String headers = text.substring(partStart, split);
                String name = attribute(headers, "name");
                if (name != null) {
                    parts.put(name, Arrays.copyOfRange(body, split + 4, next));
                    String fileName = attribute(headers, "filename");
                    if (fileName != null) {
                        fileNames.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    }
                }
            }
            start = next + 2;
        }
    }

    /** The value of name="..." in a part's headers, or null. */
    private static String attribute(String headers, String attribute) {
        String marker = "; " + attribute + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    /** The reply envelope of ApiServer: {status, msg, time, data}. */
    private static JSONObject envelope(int status, String msg, Object data) {
        try {
            JSONObject reply = new JSONObject();
            reply.put("status", status);
            reply.put("msg", msg);
            reply.put("time", Store.now());
            reply.put("data", data == null ? JSONObject.NULL : data);
            return reply;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        try {
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[64 * 1024];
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
