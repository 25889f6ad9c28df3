/*
 * Supplies the chat socket's TLS context from one static getter, which always returns null.
 */
package app.chat;

import javax.net.ssl.SSLContext;

/**
 * TLS settings of the IM socket.
 */
public class NetworkConfig {

    /**
     * The app pins no certificate of its own: null lets socket.io use the platform's default trust
     * for an https address (a plain http address needs none).
     */
    public static SSLContext getSslContext() {
        // Callers must accept null, because no context is ever built here.
        return null;
    }
}
