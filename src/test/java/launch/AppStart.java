/*
 * Drives the real app's screens inside a single Robolectric test so they can be inspected from the
 * command line. start() brings up the server, points the session and ApiConfig at it, and resolves
 * and opens the launcher activity. For each tap it types the text properties, clicks, idles and
 * follows every activity started since; current always holds the newest opened screen. Each tap
 * ends with show() printing and drawing that screen. open() and idle() make sure every new screen
 * and reply gets several seconds of looper time before it is inspected.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import app.data.ApiConfig;
import app.user.UserSession;
import backend.ApiServer;
import testutil.Dialogs;
import testutil.DownloaderService;
import testutil.Players;

/**
 * The app's start, run by {@link AppLauncher}: the server stand-in on port 8080 (-Dserver.port) and
 * the manifest's launcher activity; then the views named by -Dtaps are tapped in turn, each screen
 * that opens is followed, and a tap that the screen lacks goes to the dialog on show. Each screen's
 * views and texts (with its dialogs' and the last media player's) are printed and its picture is
 * written to target/screens/. As the phone does, every address plays as a video and the services
 * the app starts run (the tests' Players and DownloaderService).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public final Players players = new Players();
    @Rule
    public final DownloaderService downloader = new DownloaderService();

    @Test
    public void start() throws Exception {
        // Integer.getInteger falls back to 8080 when the server.port property is unset or not a
        // number.
        int port = Integer.getInteger("server.port", 8080);
        ApiServer server = ApiServer.start(port);
        try {
            // Set before ApiConfig.reset, so the configuration built after the reset uses this
            // server.
            UserSession.getInstance().setServerHost("http://localhost:" + server.getPort() + "/");
            ApiConfig.reset();
            Application app = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // Asks the package manager which activity the manifest marks as the launcher, so no
            // class name is hard-coded.
            ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
            Activity current = open(main.setClassName(app, launcher.activityInfo.name));
            show(current, 0);
            // -Dtaps=id,id,... taps those views in turn; -Dtext.<id>=value types into a field first.
            String[] taps = System.getProperty("taps", "").split(",");
            // Screen 0 is the launcher; each tap's screen gets the next index, which also names
            // its picture file.
            int screen = 1;
            for (String tap : taps) {
                if (tap.isEmpty()) {
                    continue;
                }
                // Every text.<id> property is applied before each tap, to whichever of those
                // fields the current screen has; ids it lacks are skipped.
                for (String key : System.getProperties().stringPropertyNames()) {
                    if (key.startsWith("text.")) {
                        // key.substring(5) drops the "text." prefix, leaving the view id's
                        // resource name.
                        TextView field = current.findViewById(id(current, key.substring(5)));
                        if (field != null) {
                            field.setText(System.getProperty(key));
                        }
                    }
                }
                System.out.println("== Tap #" + tap);
                View view = current.findViewById(id(current, tap));
                (view != null ? view : Dialogs.showing(id(current, tap)).findViewById(id(current, tap))).performClick();
                idle();
                Intent next;
                // Drains every activity started by the tap; current ends as the last one with an
                // explicit component.
                while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                    // Intents without a component are implicit ones for the system, so they are
                    // only printed.
                    if (next.getComponent() != null) {
                        current = open(next);
                    } else {
                        System.out.println("== Asks the system: " + next);
                    }
                }
                // The screen is shown even when the tap opened nothing new, so each tap produces
                // one screen entry and one picture.
                show(current, screen++);
            }
        } finally {
            // Stops the server even when a tap or a screen throws.
            server.stop();
        }
    }

    private Activity open(Intent intent) throws Exception {
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() runs the activity through create, start and resume, as a real launch would.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper for a few seconds, so that replies and animations arrive. */
    private void idle() throws InterruptedException {
        // Ten rounds: 5 seconds of looper time (10 × 500 ms) and about 1 second of real sleep, so
        // background network threads can post their replies.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Runs any download service that was started during the round, since nothing else runs
            // it here.
            downloader.runIfStarted();
            Thread.sleep(100);
        }
    }

    private static int id(Activity activity, String name) {
        // Resolves the id name to its resource id in the app's package; getIdentifier returns 0
        // when the name is unknown.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private void show(Activity activity, int index) throws Exception {
        // The decor view is the window's root, so the print and the picture include the title bar
        // and the content.
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + index + ": " + activity.getClass().getName());
        print(root, "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that were dismissed, so only those still showing
            // are printed.
            if (dialog.isShowing()) {
                System.out.println("  Dialog");
                print(dialog.getWindow().getDecorView(), "    ");
            }
        }
        ShadowMediaPlayer player = players.last();
        if (player != null) {
            // Reads DataSource's private dataSource field by reflection to print the address the
            // player was given.
            Field address = DataSource.class.getDeclaredField("dataSource");
            address.setAccessible(true);
            System.out.println("  Media player: " + address.get(player.getDataSource()) + " " + player.getState());
        }
        // At least 1 pixel each way, since Bitmap.createBitmap rejects a zero width or height, for
        // example for a root that has not been laid out.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file name is the screen index plus the activity's simple name, so a later run
        // overwrites the same files.
        File file = new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all its children, matching what the
        // user can see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + name(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
