/*
 * Stand-in of the app's backend server, written for running and testing the app on this machine.
 * This class is the IM server: a Socket.IO server (netty-socketio, the Socket.IO 1.x protocol the
 * app's socket.io-client speaks) on the loopback interface that passes messages, receipts, likes
 * and tips between signed-in users. Everything is kept in memory: an event for a user who is not
 * connected waits until that user signs in and asks for it ("unreceived"); a message stays queued
 * until the receiver acknowledges it ("ack").
 *
 * The app connects to http://<ws_host>:<ws_port> of its "config" reply (SettingsApi), so
 * ws_port must be getPort() of this server.
 */
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ImServer {

    /** The customer-service account: it opens service chats and answers in them. */
    static final String SERVICE_UID = "100000";

    /** An event waiting for its user. A message (msgId set) stays until the user acks it. */
    private static final class Pending {
        final String event;
        final Map<String, Object> data;
        final String msgId;

        Pending(String event, Map<String, Object> data, String msgId) {
            this.event = event;
            this.data = data;
            this.msgId = msgId;
        }
    }

    private final SocketIOServer server;
    private final int port;
    private final ObjectMapper json = new ObjectMapper();

    // Guarded by this.
    private final Map<UUID, String> userOf = new HashMap<UUID, String>();
    private final Map<String, Set<SocketIOClient>> clientsOf = new HashMap<String, Set<SocketIOClient>>();
    private final Set<String> hidden = new HashSet<String>();
    private final Map<String, List<Pending>> queues = new HashMap<String, List<Pending>>();
    private long lastId;

    private ImServer(int port) {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname(InetAddress.getLoopbackAddress().getHostAddress());
        config.setPort(port);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        server = new SocketIOServer(config);
        server.addDisconnectListener(this::disconnected);
        on("sign", this::sign);
        on("unreceived", this::unreceived);
        on("ack", this::ack);
        on("message", this::message);
        on("read", (client, data) -> receipt(client, data, "read"));
        on("imgread", (client, data) -> receipt(client, data, "imgread"));
        on("secretread", (client, data) -> receipt(client, data, "secretread"));
        on("giveLike", this::giveLike);
        on("status", this::status);
        on("ask", (client, data) -> tip(client, data, "ask"));
        on("cardmaleask", (client, data) -> tip(client, data, "cardmaleask"));
        on("cardfemaleask", (client, data) -> tip(client, data, "cardfemaleask"));
        on("reply", (client, data) -> tip(client, data, "reply"));
        on("cardmalereply", (client, data) -> tip(client, data, "cardmalereply"));
        on("cardfemalereply", (client, data) -> tip(client, data, "cardfemalereply"));
        on("service", this::service);
    }

    /**
     * Starts an IM server on 127.0.0.1:port; port 0 takes a free port (getPort() tells which).
     */
    public static ImServer start(int port) throws IOException {
        int chosen = port;
        if (chosen == 0) {
            try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                chosen = probe.getLocalPort();
            }
        }
        ImServer im = new ImServer(chosen);
        try {
            im.server.start();
        } catch (RuntimeException e) {
            throw new IOException("The IM server cannot listen on port " + chosen + ": " + e.getMessage(), e);
        }
        return im;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3001;
        ImServer im = start(port);
        System.out.println("IM server stand-in listening on http://127.0.0.1:" + im.getPort() + "/");
    }

    public int getPort() {
        return port;
    }

    public void stop() {
        server.stop();
    }

    private interface Handler {
        void handle(SocketIOClient client, Map<String, Object> data) throws IOException;
    }

    /** Listens to an event; its data is a JSON object, or text (read as JSON when it is one). */
    private void on(String event, final Handler handler) {
        server.addEventListener(event, Object.class, new DataListener<Object>() {
            @Override
            public void onData(SocketIOClient client, Object data, com.corundumstudio.socketio.AckRequest ack) {
                try {
                    handler.handle(client, asMap(data));
                } catch (IOException | RuntimeException e) {
                    System.out.println("IM " + event + " failed: " + e);
                }
            }
        });
    }

    // ---- signing in and out ----

    /** sign {ucode}: the user of this connection; answered by "login" {uid}. */
    private void sign(SocketIOClient client, Map<String, Object> data) {
        String uid = text(data, "ucode");
        if (uid.isEmpty()) {
            client.sendEvent("failure", map("msg", "Missing ucode"));
            return;
        }
        boolean first;
        synchronized (this) {
            String before = userOf.put(client.getSessionId(), uid);
            if (before != null && !before.equals(uid)) {
                forget(client, before);
            }
            Set<SocketIOClient> clients = clientsOf.get(uid);
            if (clients == null) {
                clients = new HashSet<SocketIOClient>();
                clientsOf.put(uid, clients);
            }
            first = clients.isEmpty();
            clients.add(client);
        }
        System.out.println("IM " + uid + " signed in");
        client.sendEvent("login", map("uid", uid));
        if (first && !isHidden(uid)) {
            broadcast(uid, "online");
        }
    }

    private void disconnected(SocketIOClient client) {
        String uid;
        boolean last;
        synchronized (this) {
            uid = userOf.remove(client.getSessionId());
            last = uid != null && forget(client, uid);
        }
        if (uid != null) {
            System.out.println("IM " + uid + " disconnected");
            if (last && !isHidden(uid)) {
                broadcast(uid, "offline");
            }
        }
    }

    /** Drops a connection of uid; true when uid has none left. Call with this locked. */
    private boolean forget(SocketIOClient client, String uid) {
        Set<SocketIOClient> clients = clientsOf.get(uid);
        if (clients == null) {
            return true;
        }
        clients.remove(client);
        if (clients.isEmpty()) {
            clientsOf.remove(uid);
            return true;
        }
        return false;
    }

    /** unreceived: sends the user everything that waited; messages stay until acked. */
    private void unreceived(SocketIOClient client, Map<String, Object> data) {
        String uid = signedIn(client);
        if (uid == null) {
            return;
        }
        List<Pending> waiting = new ArrayList<Pending>();
        synchronized (this) {
            List<Pending> queue = queues.get(uid);
            if (queue != null) {
                waiting.addAll(queue);
                for (Iterator<Pending> it = queue.iterator(); it.hasNext(); ) {
                    if (it.next().msgId == null) {
                        it.remove();
                    }
                }
            }
        }
        for (Pending p : waiting) {
            client.sendEvent(p.event, p.data);
        }
    }

    /** ack {msg_id}: the user has stored the message. */
    private void ack(SocketIOClient client, Map<String, Object> data) {
        String uid = signedIn(client);
        String msgId = text(data, "msg_id");
        if (uid == null || msgId.isEmpty()) {
            return;
        }
        synchronized (this) {
            List<Pending> queue = queues.get(uid);
            if (queue != null) {
                for (Iterator<Pending> it = queue.iterator(); it.hasNext(); ) {
                    if (msgId.equals(it.next().msgId)) {
                        it.remove();
                    }
                }
            }
        }
    }

    // ---- messages ----

    /**
     * message {uid (receiver), message, fy_message, type, ltimestamp, extra, secret, langId}: stored
     * for the receiver and delivered as "message" {from, to, msg_id, type, message, fy_message,
     * extra, secret, ttl, ltimestamp, created_at, timestamp, filepath}; the sender gets "success"
     * {event: "message", msg_id, ltimestamp, to}, or "failure" {ltimestamp, msg}. The message id is
     * the sender's ltimestamp, the key the sender's own copy carries.
     */
    private void message(SocketIOClient client, Map<String, Object> data) {
        String from = signedIn(client);
        String to = text(data, "uid");
        String ltimestamp = text(data, "ltimestamp");
        if (from == null || to.isEmpty()) {
            client.sendEvent("failure", map("ltimestamp", ltimestamp, "msg",
                    from == null ? "Not signed in to the IM server" : "The message has no receiver"));
            return;
        }
        String secret = text(data, "secret").equals("1") ? "1" : "0";
        Map<String, Object> msg = stored(from, to, ltimestamp, text(data, "type"), text(data, "message"),
                text(data, "extra"), secret);
        msg.put("fy_message", text(data, "fy_message"));
        msg.put("filepath", "");
        deliver(to, "message", msg, (String) msg.get("msg_id"));
        client.sendEvent("success", map("event", "message", "msg_id", msg.get("msg_id"),
                "ltimestamp", ltimestamp, "to", to));
        if (to.equals(SERVICE_UID)) {
            serviceAnswer(from, "Thank you, your message has been passed on. Customer service answers here as soon as possible.");
        }
    }

    /**
     * read / imgread / secretread {uid (the sender of the message read), msg_id[, extra]}: passed
     * to that user as "success" {event, msg_id, from (the reader)[, ttl]}.
     */
    private void receipt(SocketIOClient client, Map<String, Object> data, String event) throws IOException {
        String reader = signedIn(client);
        String to = text(data, "uid");
        if (reader == null || to.isEmpty()) {
            return;
        }
        Map<String, Object> receipt = map("event", event, "msg_id", text(data, "msg_id"), "from", reader);
        Map<String, Object> extra = asMap(data.get("extra"));
        if (extra.containsKey("ttl")) {
            receipt.put("ttl", text(extra, "ttl"));
        }
        deliver(to, "success", receipt, null);
    }

    /** giveLike {uid (the liked user), fromName}: passed on as "giveLike" {from, fromName, uid, type}. */
    private void giveLike(SocketIOClient client, Map<String, Object> data) {
        String from = signedIn(client);
        String to = text(data, "uid");
        if (from == null || to.isEmpty()) {
            return;
        }
        deliver(to, "giveLike", map("from", from, "fromName", text(data, "fromName"), "uid", to,
                "type", text(data, "type")), null);
    }

    /**
     * status {uid, action}: "hiding" makes the user appear offline, "online" visible again; the
     * user gets "offline" / "online" {uid} back and the others hear the change. Asked about
     * another user, the answer tells whether that user is connected and visible.
     */
    private void status(SocketIOClient client, Map<String, Object> data) {
        String me = signedIn(client);
        String uid = text(data, "uid");
        String action = text(data, "action");
        if (me == null) {
            return;
        }
        if (uid.isEmpty() || uid.equals(me)) {
            boolean hide = action.equals("hiding");
            synchronized (this) {
                if (hide) {
                    hidden.add(me);
                } else {
                    hidden.remove(me);
                }
            }
            String event = hide ? "offline" : "online";
            client.sendEvent(event, map("uid", me));
            broadcast(me, event);
        } else {
            boolean online;
            synchronized (this) {
                online = clientsOf.containsKey(uid) && !hidden.contains(uid);
            }
            client.sendEvent(online ? "online" : "offline", map("uid", uid));
        }
    }

    /**
     * The tips of a chat. ask / cardmaleask / cardfemaleask {type (1 like, 2 follow, 22 exchange
     * cards), uid, extra, ltimestamp[, intimacy]} reach the receiver as a yes/no question (message
     * type 16); reply / cardmalereply / cardfemalereply {type, yes (1 / -1), uid, extra} as a note
     * (type 17, message {"tip": ..}). The sender gets "success" {event, type, msg_id, ltimestamp}. A
     * yes to exchanging cards sends each side the other's card (type 5, message = the owner's uid).
     */
    private void tip(SocketIOClient client, Map<String, Object> data, String event) throws IOException {
        String from = signedIn(client);
        String to = text(data, "uid");
        String ltimestamp = text(data, "ltimestamp");
        if (from == null || to.isEmpty()) {
            client.sendEvent("failure", map("ltimestamp", ltimestamp, "msg", "The tip has no receiver"));
            return;
        }
        String type = text(data, "type");
        String extra = text(data, "extra");
        String name = text(asMap(extra), "fromName");
        if (name.isEmpty()) {
            name = "User " + from;
        }
        boolean ask = !event.contains("reply");
        String body;
        if (ask) {
            if (type.equals("22")) {
                body = name + " would like to exchange business cards with you (intimacy " + text(data, "intimacy") + ").";
            } else if (type.equals("2")) {
                body = name + " would like to ask you a private question. Is that all right?";
            } else {
                body = name + " would like to ask you a truth question. Is that all right?";
            }
        } else {
            boolean yes = text(data, "yes").equals("1");
            body = json.writeValueAsString(map("tip", name + (yes ? " said yes." : " said no.")));
        }
        Map<String, Object> msg = stored(from, to, ltimestamp, ask ? "16" : "17", body, extra, "0");
        msg.put("fy_message", "");
        msg.put("filepath", "");
        deliver(to, "message", msg, (String) msg.get("msg_id"));
        client.sendEvent("success", map("event", event, "type", type, "msg_id", msg.get("msg_id"),
                "ltimestamp", ltimestamp));
        if (!ask && type.equals("22") && text(data, "yes").equals("1")) {
            // Cards exchanged: each gets the other's card (type 5, message = the owner's uid).
            card(from, to, extra);
            card(to, from, "");
        }
    }

    private void card(String owner, String to, String extra) {
        Map<String, Object> msg = stored(owner, to, "", "5", owner, extra, "0");
        msg.put("fy_message", "");
        msg.put("filepath", "");
        deliver(to, "message", msg, (String) msg.get("msg_id"));
    }

    /** service {type (the topic), name, ...}: customer service opens the chat with a greeting. */
    private void service(SocketIOClient client, Map<String, Object> data) {
        String uid = signedIn(client);
        if (uid == null) {
            return;
        }
        String name = text(data, "name");
        serviceAnswer(uid, "Hello" + (name.isEmpty() ? "" : " " + name) + ", this is customer service about topic "
                + text(data, "type") + ". How can we help you?");
    }

    private void serviceAnswer(String to, String text) {
        Map<String, Object> extra = map("fromUid", SERVICE_UID, "fromName", "Customer service", "fromAvatar", "",
                "fromSex", "2", "fromRole", "2", "fromLang", "3482", "toName", "", "toAvatar", "", "toSex", "",
                "toAge", "", "toRole", "1", "toLang", "3482", "type", "", "isView", "0");
        String extraText;
        try {
            extraText = json.writeValueAsString(extra);
        } catch (IOException e) {
            extraText = "";
        }
        Map<String, Object> msg = stored(SERVICE_UID, to, "", "1", text, extraText, "0");
        msg.put("fy_message", "");
        msg.put("filepath", "");
        deliver(to, "message", msg, (String) msg.get("msg_id"));
    }

    // ---- helpers ----

    /** A message as the receiver gets it; its id is ltimestamp, or a new one when that is empty. */
    private Map<String, Object> stored(String from, String to, String ltimestamp, String type, String message,
                                       String extra, String secret) {
        long now = System.currentTimeMillis();
        String msgId;
        synchronized (this) {
            lastId = Math.max(lastId + 1, now);
            msgId = ltimestamp.isEmpty() ? String.valueOf(lastId) : ltimestamp;
        }
        Map<String, Object> msg = new LinkedHashMap<String, Object>();
        msg.put("from", from);
        msg.put("to", to);
        msg.put("msg_id", msgId);
        msg.put("type", type.isEmpty() ? "1" : type);
        msg.put("message", message);
        msg.put("extra", extra);
        msg.put("secret", secret);
        // A burn-after-read message disappears 10 s after it is opened.
        msg.put("ttl", secret.equals("1") ? 10 : 0);
        msg.put("ltimestamp", ltimestamp.isEmpty() ? msgId : ltimestamp);
        msg.put("created_at", String.valueOf(now / 1000));
        msg.put("timestamp", String.valueOf(now / 1000));
        return msg;
    }

    /**
     * Sends an event to every connection of uid. A message (msgId set) is also queued until acked;
     * any other event is queued only while uid is not connected.
     */
    private void deliver(String uid, String event, Map<String, Object> data, String msgId) {
        List<SocketIOClient> targets;
        synchronized (this) {
            Set<SocketIOClient> clients = clientsOf.get(uid);
            targets = clients == null ? new ArrayList<SocketIOClient>() : new ArrayList<SocketIOClient>(clients);
            if (msgId != null || targets.isEmpty()) {
                List<Pending> queue = queues.get(uid);
                if (queue == null) {
                    queue = new ArrayList<Pending>();
                    queues.put(uid, queue);
                }
                queue.add(new Pending(event, data, msgId));
            }
        }
        System.out.println("IM " + event + " -> " + uid + (targets.isEmpty() ? " (waiting)" : ""));
        for (SocketIOClient c : targets) {
            c.sendEvent(event, data);
        }
    }

    /** Tells every other signed-in user that uid is "online" / "offline". */
    private void broadcast(String uid, String event) {
        List<SocketIOClient> others = new ArrayList<SocketIOClient>();
        synchronized (this) {
            for (Map.Entry<String, Set<SocketIOClient>> e : clientsOf.entrySet()) {
                if (!e.getKey().equals(uid)) {
                    others.addAll(e.getValue());
                }
            }
        }
        for (SocketIOClient c : others) {
            c.sendEvent(event, map("uid", uid));
        }
    }

    private synchronized String signedIn(SocketIOClient client) {
        return userOf.get(client.getSessionId());
    }

    synchronized boolean isHidden(String uid) {
        return hidden.contains(uid);
    }

    /** A JSON object of the client (a map, or its text); anything else is an empty map. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> asMap(Object data) {
        if (data instanceof Map) {
            return (Map<String, Object>) data;
        }
        if (data instanceof String && ((String) data).trim().startsWith("{")) {
            try {
                return json.readValue((String) data, Map.class);
            } catch (IOException e) {
                return new HashMap<String, Object>();
            }
        }
        return new HashMap<String, Object>();
    }

    private static String text(Map<String, Object> data, String key) {
        Object value = data.get(key);
        return value == null ? "" : String.valueOf(value).trim();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}
