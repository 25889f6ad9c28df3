/*
 * Stand-in of the app's backend server, written for running and testing the app on this machine.
 * This class is the HTTP plumbing: a JDK HttpServer on the loopback interface, the routing of
 * request paths to endpoint methods, and the reply envelope the app reads.
 */
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    // Reply statuses. The app treats 10000 as success and shows msg for the others; the codes
    // below were picked from how its screens react to them.
    public static final int OK = 10000;
    /** A required field is missing or has a value the server does not know. */
    public static final int BAD_FIELD = 20003;
    /** Wrong or expired verification code: the reset-password screen shows msg in the code field. */
    public static final int BAD_CODE = 20004;
    /** Token unknown or expired: MainActivity shows msg and goes back to the splash screen. */
    public static final int BAD_TOKEN = 20005;
    /** No account with that email/phone. */
    public static final int UNKNOWN_ACCOUNT = 20002;
    /** Password does not match the account. */
    public static final int WRONG_PASSWORD = 20006;
    /** Register for an account that exists: the register screens show msg and log in with it. */
    public static final int ACCOUNT_EXISTS = 20090;
    /** No endpoint at this path (sent with HTTP 404). */
    public static final int UNKNOWN_PATH = 40400;

    /** An endpoint: returns the reply's data (JSONObject, JSONArray or null) or throws. */
    public interface Endpoint {
        Object handle(Request request) throws ApiException, JSONException;
    }

    /** An error reply: the status and message go into the envelope. */
    public static class ApiException extends Exception {
        public final int status;
        /** The reply's data; null for most errors. */
        public final Object data;

        public ApiException(int status, String msg) {
            this(status, msg, null);
        }

        public ApiException(int status, String msg, Object data) {
            super(msg);
            this.status = status;
            this.data = data;
        }
    }

    /** One request: its normalised path, query and body fields together, and headers. */
    public static class Request {
        public final String path;
        private final Map<String, String> params;
        private final Headers headers;

        Request(String path, Map<String, String> params, Headers headers) {
            this.path = path;
            this.params = params;
            this.headers = headers;
        }

        /** The field's value, "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        /** The field's value, or an ApiException BAD_FIELD when it is absent or empty. */
        public String required(String name) throws ApiException {
            String value = param(name);
            if (value.isEmpty()) {
                throw new ApiException(BAD_FIELD, "Missing field: " + name);
            }
            return value;
        }

        public String header(String name) {
            String value = headers.getFirst(name);
            return value == null ? "" : value.trim();
        }

        /** The token of "Authorization: Bearer <token>", "" when none (the app sends "Bearer null"). */
        public String bearerToken() {
            String auth = header("Authorization");
            String token = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : "";
            return token.equals("null") ? "" : token;
        }

        /** The host name the client used to reach this server, from the Host header. */
        public String host() {
            String host = header("Host");
            if (host.startsWith("[")) {
                return host.substring(0, host.indexOf(']') + 1);
            }
            int colon = host.indexOf(':');
            return colon < 0 ? host : host.substring(0, colon);
        }
    }

    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    private HttpServer server;
    private ExecutorService executor;
    private ImServer im;
    private MineApi mine;

    /** Starts a server with the seed data on 127.0.0.1:port (0 takes any free port). */
    public static ApiServer start(int port) throws IOException {
        Store store = Store.fromSeed(loadSeed());
        ApiServer api = new ApiServer();
        AccountApi account = new AccountApi(store);
        account.routes(api);
        new SettingsApi(store).routes(api);
        UploadApi upload = new UploadApi(store);
        upload.routes(api);
        VideoApi video = new VideoApi(store);
        video.routes(api);
        new ChatApi(store).routes(api);
        // MainApi first: GiftApi and MineApi answer user/show/samesex and visitor/add fuller.
        new MainApi(store).routes(api);
        new GiftApi(store).routes(api);
        api.mine = new MineApi(store);
        api.mine.routes(api);
        new WebApi(store).routes(api);
        api.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        api.executor = Executors.newCachedThreadPool();
        api.server.setExecutor(api.executor);
        api.server.createContext("/", api::serve);
        upload.contexts(api.server);
        video.contexts(api.server);
        // The IM server: on the seeded port, or on any free one when the API server takes any.
        api.im = ImServer.start(port == 0 ? 0 : store.imPort);
        store.imPort = api.im.getPort();
        account.im = api.im;
        api.server.start();
        return api;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer api = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + api.getPort() + "/, IM on port "
                + api.im.getPort());
    }

    /** Maps a path (no leading or trailing slash, e.g. "user/resetpassword") to an endpoint. */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Gives a user coins: only tests call this; nothing in the server raises a balance. */
    public void addBalance(String uid, int coins) {
        mine.addBalance(uid, coins);
    }

    /** Makes a user a member (VIP): only tests call this; VIP orders are refused (no payment). */
    public void makeVip(String uid) {
        mine.makeVip(uid);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        im.stop();
    }

    private static JSONObject loadSeed() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            throw new IOException("/backend/seed.json is not on the class path");
        }
        try {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("Bad /backend/seed.json: " + e.getMessage(), e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = normalise(exchange.getRequestURI().getRawPath());
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType, params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Endpoint endpoint = routes.get(path);
            int httpCode = 200;
            JSONObject reply;
            if (endpoint == null) {
                httpCode = 404;
                reply = envelope(UNKNOWN_PATH, "Unknown endpoint: " + path, null);
            } else {
                try {
                    Object data = endpoint.handle(new Request(path, params, exchange.getRequestHeaders()));
                    if (data instanceof WebApi.Page) {
                        System.out.println(exchange.getRequestMethod() + " /" + path + " -> page " + ((WebApi.Page) data).code);
                        ((WebApi.Page) data).send(exchange);
                        return;
                    }
                    reply = envelope(OK, "ok", data);
                } catch (ApiException e) {
                    reply = envelope(e.status, e.getMessage(), e.data);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            System.out.println(exchange.getRequestMethod() + " /" + path + " -> " + reply.optInt("status"));
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(httpCode, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** {"status":..,"msg":..,"time":<unix seconds>,"data":..}; null data is sent as JSON null. */
    private static JSONObject envelope(int status, String msg, Object data) {
        try {
            JSONObject reply = new JSONObject();
            reply.put("status", status);
            reply.put("msg", msg);
            reply.put("time", (int) (System.currentTimeMillis() / 1000));
            reply.put("data", data == null ? JSONObject.NULL : data);
            return reply;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "//user//resetpassword/" becomes "user/resetpassword". */
    static String normalise(String rawPath) {
        String path = rawPath == null ? "" : rawPath.replaceAll("/+", "/");
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return decode(path);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** Reads the text parts of a multipart body; file parts are skipped for now. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> into) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so a part can be turned back into its UTF-8 text.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String partHeaders = part.substring(0, split);
            int nameAt = partHeaders.indexOf("name=\"");
            if (nameAt < 0 || partHeaders.contains("filename=")) {
                continue;
            }
            String name = partHeaders.substring(nameAt + 6, partHeaders.indexOf('"', nameAt + 6));
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            into.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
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
