package testutil;

import org.junit.rules.ExternalResource;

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
        ApiConfig.reset();
    }

    /** The running stand-in, for a test's own calls on it (coins, VIP). */
    public ApiServer api() {
        return server;
    }

    @Override
    protected void after() {
        server.stop();
    }
}
