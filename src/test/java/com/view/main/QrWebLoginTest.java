package com.view.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import app.R;
import testutil.DemoUser;
import testutil.Replies;
import testutil.StandIn;

/** Logging in on the web by scanning its QR code (Home, the scan button), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QrWebLoginTest {

    /** The device's gallery: one picture, content://media/external/images/media/1. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself, so the test can only
         * reach it through the class; it must be set before the scanner queries the provider.
         */
        static String file;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection and selection and always returns one row whose only column,
         * _data, holds the picture's path; any image uri the scanner asks about therefore leads to
         * the file qrPicture wrote, and the row holds null if file was never set.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {file});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Read-only: insert, delete and update change nothing and report that nothing was done.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Rule
    public final StandIn server = new StandIn();
    /**
     * Kept so restoreConsole can put the real stream back; without it, later tests would keep
     * printing into this test's buffer.
     */
    private final PrintStream console = System.out;
    /** What the server prints: it tells of a confirmed web login there. */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void watchConsole() {
        // Autoflush is on, so each println from the server reaches the buffer straight away, where
        // the polling check at the end can see it.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    @Test
    public void aPictureOfTheWebPagesCodePickedInTheScannerConfirmsTheWebLogin() throws Exception {
        Gallery.file = qrPicture("web-login-7f3a");
        Robolectric.setupContentProvider(Gallery.class, "media");
        MainActivity main = DemoUser.logInAndOpenMain();
        // Both permissions are granted up front, so neither the scan button nor the gallery read
        // is held back by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        main.findViewById(R.id.btn_scan).performClick();
        // The scan button must start CaptureActivity for a result, and the scanner's answer is
        // later routed back to main under this same intent.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is built from the exact intent main started, so it sees any extras the app
        // put in it.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // Setup makes the scanner start a picker for a result at once; the test answers that
        // picker with the gallery picture's uri.
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // Passes the result code and intent the scanner set on to main, as the system would when
        // the scanner finishes.
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        // The confirmation reaches the server asynchronously, so the test polls the captured
        // console for the line that names both the code and the demo user's id.
        Replies.await(() -> printed.toString().contains("[web login] code web-login-7f3a confirmed by user " + DemoUser.UID));
    }

    /** A PNG of the QR code of text, in the app's cache folder. */
    private static String qrPicture(String text) throws Exception {
        // The matrix is 200 by 200, the same size as the bitmap below, so every pixel has a
        // matching bit.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // A set bit becomes a black pixel and a clear bit a white one.
                bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The name is always the same, so a later call overwrites the earlier picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect and the pixels decode
            // back exactly as written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
