/*
 * A JUnit rule that starts ApiServer on a free loopback port before each test, sets that address
 * as the session's server host and then resets ApiConfig. It stops the server after the test.
 * call() sends a raw HTTP request to ApiConfig.BASE_URL plus a path, adding a bearer token and a
 * form body when given, and fails the test unless the reply's status is ApiServer.OK.
 */
package testutil;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.data.ApiConfig;
import app.user.UserSession;
import backend.ApiServer;

/** The server stand-in on a free port, with the app's server host pointed at it, for one test. */
public final class StandIn extends ExternalResource {

    private ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = ApiServer.start(0);
        UserSession.getInstance().setServerHost("http://localhost:" + server.getPort() + "/");
        // Runs after setServerHost, so ApiConfig is reset only once the new host is in place.
        ApiConfig.reset();
    }

    /** The running stand-in, for a test's own calls on it (coins, VIP). */
    public ApiServer api() {
        return server;
    }

    /** A request to the stand-in as another client (another user's phone) sends it; returns the reply's data. */
    public static JSONObject call(String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConfig.BASE_URL + path).openConnection();
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            // Asking for the output stream turns the request into a POST; with no form the request
            // goes out as a GET.
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // The whole reply is used as the failure message, so a wrong status shows the server's msg
        // with it.
        assertEquals(reply.toString(), ApiServer.OK, reply.getInt("status"));
        return reply.optJSONObject("data");
    }

    @Override
    protected void after() {
        server.stop();
    }
}
