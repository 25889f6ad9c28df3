/*
 * Keeps one shared Socket.IO client: getInstance lazily creates the manager, connect opens a
 * socket to serverUrl unless one is already connected, and the listen methods forward "connect"
 * and "message" events to a single SocketListener. The send methods emit fixed JSON payloads on
 * "sign" and "message". connect must run before any listen, send or disconnect call, since those
 * use socket directly, and setListener must come before events arrive, because the handlers call
 * the listener without a null check.
 */
package app.chat2;

import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import lib.json.JsonObjectWrapper;

import org.json.JSONException;

public class SocketManager {
    public Socket socket;

    public String serverUrl = "http://203.0.113.10:1000";

    public static SocketManager instance;

    public SocketListener listener;

    /**
     * Created on first call; every later call returns the same instance.
     */
    public static SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public void disconnect() {
        socket.disconnect();
        // Removes every "message" handler, so a later listenMessage does not deliver each message
        // twice.
        socket.off("message");
    }

    public void connect() {
        // Returns early when already connected, keeping the current socket and its handlers;
        // otherwise a new socket is created and connected.
        if (socket != null && socket.connected()) {
            return;
        }

        try {
            socket = IO.socket(serverUrl);
            socket.connect();
        } catch (Exception e) {
            // An exception from IO.socket, such as a malformed URL, is only printed, leaving
            // socket unchanged.
            e.printStackTrace();
        }
    }

    public void listenMessage() {
        socket.on("message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e("ggg3", "" + args.length);

                // Event arguments are passed through unchanged, with no parsing here.
                listener.onMessage(args);
            }
        });
    }

    /**
     * Emits the sign-in event with a fixed uid of "1".
     */
    public void sendSignIn() throws JSONException {

        JsonObjectWrapper jsonObject = new JsonObjectWrapper();

        jsonObject.put("uid", "1");


        socket.emit("sign", jsonObject);
    }

    public void sendMessage() throws JSONException {

        JsonObjectWrapper jsonObject = new JsonObjectWrapper();
        jsonObject.put("msg_id", "1000");
        jsonObject.put("message", "WOSHI  NANNANA");
        jsonObject.put("fid", "4");
        socket.emit("message", jsonObject);
    }

    public void setListener(SocketListener socketListener) {
        this.listener = socketListener;
    }

    public void listenConnect() {
        socket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                listener.onConnect(args);
            }
        });
    }

    public interface SocketListener {
        void onConnect(final Object... args);

        void onMessage(Object... args);
    }
}
