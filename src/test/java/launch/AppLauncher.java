/*
 * Runs AppStart through JUnitCore from a plain main method, prints each failure's stack trace and
 * turns the run's outcome into the process exit code.
 */
package launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app on this machine: runs {@link AppStart} (Robolectric stands in for the phone), which
 * starts the server stand-in, opens the launcher screen and follows the screens it opens.
 */
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 only if every test passed, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
