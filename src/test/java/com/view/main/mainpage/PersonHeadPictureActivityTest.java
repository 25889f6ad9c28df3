package com.view.main.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.http.requstData.PostRequst;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Map;

import app.data.ApiConfig;
import app.user.UserSession;
import testutil.DemoUser;
import testutil.Replies;
import testutil.StandIn;
import testutil.Toasts;

/** Changing the profile picture on the head picture screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonHeadPictureActivityTest {

    /** A gallery app that hands over a picture by its name only, with no file path (the system photo picker). */
    public static class PickerGallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns one row with only _display_name and no _data column, whatever is asked, so a
         * lookup of the picture's file path through this uri finds none.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name"});
            cursor.addRow(new Object[] {"beach.png"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Rule
    public final StandIn server = new StandIn();

    /** A 40x30 red PNG in the app's cache folder. */
    private static File picture(PersonHeadPictureActivity screen) throws Exception {
        // The 40 by 30 size is checked again after the round trip through the server, and the red
        // fill gives a colour to check at the centre pixel.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(screen.getCacheDir(), "head.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false when it cannot write, and the assertion stops a test from
            // going on to upload an empty file.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return file;
    }

    /** What the crop screen hands back: its result code and the cropped file's path. */
    private static void cropped(PersonHeadPictureActivity screen, String path) {
        // Calls onActivityResult directly, with 10026 as both the request and the result code and
        // the path in the path extra, so the crop screen itself is skipped.
        screen.onActivityResult(10026, 10026, new Intent().putExtra("path", path));
    }

    private static byte[] fetch(String address) throws Exception {
        // A status other than 200 fails the test before the body is read.
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads 8192-byte chunks until read returns -1 at the end of the stream; n is the
            // number of bytes that came in on each pass.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void aNewProfilePictureIsUploadedAndItsAddressKeptInTheSession() throws Exception {
        DemoUser.signIn();
        PersonHeadPictureActivity screen = Robolectric.buildActivity(PersonHeadPictureActivity.class).setup().get();
        // Read before the upload, so the new address can be shown to differ from it.
        String before = UserSession.getInstance().getHeadImage();
        cropped(screen, picture(screen).getPath());
        String success = screen.getString(R.string.perfect_uploadHead_success);
        // The upload finishes asynchronously, so the test polls for the success toast.
        Replies.await(() -> success.equals(Toasts.latest()));

        String address = UserSession.getInstance().getHeadImage();
        // The address is the assertion message, so a failure shows what the session held.
        assertTrue(address, !address.equals(before) && address.startsWith(ApiConfig.BASE_URL));
        byte[] bytes = fetch(address);
        Bitmap back = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(back);
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
        // The red channel of the centre pixel (20, 15) must be 255, give or take 8.
        assertEquals(255, Color.red(back.getPixel(20, 15)), 8);
    }

    @Test
    public void takingAPhotoHandsTheCameraAFileOfTheAppsOwnProvider() throws Exception {
        // FileProvider keeps its roots in a static cache, and each test here has another storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        DemoUser.signIn();
        // Set before the screen is built, so storage reads as mounted from the first lifecycle
        // call on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonHeadPictureActivity screen = Robolectric.buildActivity(PersonHeadPictureActivity.class).setup().get();
        // The right button opens the picture menu, and takePhotoView is its camera entry.
        screen.findViewById(R.id.public_right_btn).performClick();
        screen.takePhotoView.performClick();
        // Runs the work the taps posted to the main looper, so the camera intent has been started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri must use the app's own provider authority and name the file after the
        // user id, under the rmApp root in takePhotos.
        assertEquals("content://com.tdh.rpms.fileprovider/rmApp/takePhotos/" + DemoUser.UID + ".png", output.toString());
    }

    @Test
    public void aPictureThatIsMissingOrIsRefusedLeavesTheOldOneAndTellsTheUser() throws Exception {
        DemoUser.signIn();
        PersonHeadPictureActivity screen = Robolectric.buildActivity(PersonHeadPictureActivity.class).setup().get();
        String before = UserSession.getInstance().getHeadImage();
        String failed = screen.getString(R.string.perfect_uploadHead_fail);
        String missing = screen.getString(R.string.pic_no_exists);

        // The crop screen handed back no file, or a file that is gone.
        cropped(screen, "");
        assertEquals(failed, Toasts.latest());
        // Cleared between steps, so Toasts.latest can only return a toast from the step that
        // follows.
        ShadowToast.reset();
        cropped(screen, new File(screen.getCacheDir(), "gone.png").getPath());
        assertEquals(missing, Toasts.latest());

        // The login has ended on the server: the file goes up, but the server will not make it the
        // profile picture.
        boolean[] loggedOut = new boolean[1];
        // Logs out through the app's own request class; the handler marks when the reply arrives,
        // and the test waits for that before uploading.
        new PostRequst(new Handler(Looper.getMainLooper(), msg -> loggedOut[0] = true))
                .logout(DemoUser.UID, UserSession.getInstance().getToken(), "0");
        Replies.await(() -> loggedOut[0]);
        ShadowToast.reset();
        cropped(screen, picture(screen).getPath());
        Replies.await(() -> failed.equals(Toasts.latest()));
        // A failed upload leaves the session's head image address as it was.
        assertEquals(before, UserSession.getInstance().getHeadImage());

        // The server cannot be reached: the upload itself fails.
        int closedPort;
        // Port 0 makes the system pick a free port; closing the socket straight away leaves a port
        // on which nothing listens.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The session's host now points at the closed port, and ApiConfig.reset is called before
        // the next upload, which is made to fail by that unreachable host.
        UserSession.getInstance().setServerHost("http://localhost:" + closedPort + "/");
        ApiConfig.reset();
        ShadowToast.reset();
        cropped(screen, picture(screen).getPath());
        Replies.await(() -> failed.equals(Toasts.latest()));
        assertEquals(before, UserSession.getInstance().getHeadImage());
    }

    @Test
    public void aPictureFromAGalleryThatGivesNoFilePathLeavesTheScreenAsItWas() throws Exception {
        Robolectric.setupContentProvider(PickerGallery.class, "picker");
        DemoUser.signIn();
        PersonHeadPictureActivity screen = Robolectric.buildActivity(PersonHeadPictureActivity.class).setup().get();
        String before = UserSession.getInstance().getHeadImage();
        screen.findViewById(R.id.public_right_btn).performClick();
        screen.pickAlbumView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Robolectric records a start for a result in both of its lists; popping it here as well
        // empties the plain list, so the null check below sees only starts that come later.
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/images/1")));
        // Runs what the result posted before checking that no crop screen was started.
        shadowOf(Looper.getMainLooper()).idle();
        // No crop screen for a picture without a file, and the old picture stays.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(before, UserSession.getInstance().getHeadImage());
    }
}
