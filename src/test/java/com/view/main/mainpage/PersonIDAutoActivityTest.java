/*
 * Covers the identity check and the payment photo list, both reached from the Me tab. open waits
 * until the screen has loaded the identity data. takePhoto taps a frame and the take-photo menu
 * entry, writes the picture itself where the screen expects the camera's file, then reports a
 * camera result and waits for the photo count. Because the screen's buttons ignore a tap that
 * comes within CustomClickListener.MIN_CLICK_DELAY_TIME of the last one, the tests sleep or wait
 * that long between taps. Failures are forced by deleting a photo file or by pointing the session
 * at a closed port.
 */
package com.view.main.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.dev.baseClass.CustomClickListener;
import com.view.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;

import app.config.AppConfig;
import app.data.ApiConfig;
import app.user.UserSession;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.Replies;
import testutil.Screens;
import testutil.StandIn;
import testutil.Toasts;

/** Identity verification and payment photos, opened from the Me tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonIDAutoActivityTest {

    /**
     * The text of one refused photo as Screens.texts shows it, trailing separator included; it is
     * reused wherever a refused entry is expected.
     */
    private static final String REFUSED = "Refused: the picture cannot be read | ";

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void mountStorage() {
        // Mounted before every test, since the photo files are written under storage folders.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static PersonIDAutoActivity open(MainActivity main) {
        main.mineFragment.personIdLayout.performClick();
        PersonIDAutoActivity screen = Screens.next(main, PersonIDAutoActivity.class);
        // The screen is returned only after identityLoaded turns true, so callers see it in the
        // state the server's reply gave it.
        Replies.await(() -> screen.identityLoaded);
        return screen;
    }

    /** Tapping a photo frame, "take a photo", and the camera app writing the picture it was asked for. */
    private static void takePhoto(PersonIDAutoActivity screen, int frame, int photos) throws Exception {
        // Sleeps first, so a tap right after the previous one is not dropped by the click guard.
        Thread.sleep(CustomClickListener.MIN_CLICK_DELAY_TIME);
        screen.findViewById(frame).performClick();
        screen.popTakePhotoView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The path joins the temp folder, takePhotos/, the user id and the name photoNameMap gives
        // for the current photoIndex as a string; a 40 by 30 blue PNG written there takes the
        // place of the camera's picture.
        File file = new File(AppConfig.tempDir + "takePhotos/" + DemoUser.UID + screen.photoNameMap.get(screen.photoIndex + "") + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request code 1 with RESULT_OK and a null intent, so the picture can come only from the
        // file just written.
        screen.onActivityResult(1, Activity.RESULT_OK, null);
        // photos is the count expected after this shot: 1 after the first frame, 2 after the
        // second.
        Replies.await(() -> screen.photoItems.size() == photos);
    }

    @Test
    public void aSubmittedIdentityCheckShowsAsUnderReviewWhenTheScreenOpensAgain() throws Exception {
        MainActivity main = DemoUser.logInAndOpenMain();
        PersonIDAutoActivity screen = open(main);
        // A user who has not yet submitted a check sees the start section.
        assertTrue(screen.auto_start_liner.isShown());
        // The first tap on a frame only explains what the photos are for.
        screen.findViewById(R.id.id_head_frame).performClick();
        // Dismisses the explanation so the next tap on the frame reaches the photo menu.
        screen.firstActionText.performClick();
        takePhoto(screen, R.id.id_head_frame, 1);
        takePhoto(screen, R.id.id_head_id_frame, 2);
        // The agreement box is ticked before the start button is tapped.
        screen.agree_cb.setChecked(true);
        Thread.sleep(CustomClickListener.MIN_CLICK_DELAY_TIME);
        screen.auto_start_btn.performClick();
        Replies.await(() -> screen.getString(R.string.persionauto_upload_success).equals(Toasts.latest()));
        String underReview = screen.getString(R.string.auto_center_progress_tips);
        // The title switches to the under-review text once the server's reply has been handled.
        Replies.await(() -> underReview.equals(screen.auto_title_textView.getText().toString()));

        Thread.sleep(CustomClickListener.MIN_CLICK_DELAY_TIME);
        // Opening the screen again loads the state from the server, so the end section and the
        // same title show that the check was stored there.
        PersonIDAutoActivity again = open(main);
        assertTrue(again.auto_end_liner.isShown());
        assertEquals(underReview, again.auto_title_textView.getText().toString());
    }

    @Test
    public void photosThatCannotBeUploadedEndTheWaitAndSaySo() throws Exception {
        PersonIDAutoActivity screen = open(DemoUser.logInAndOpenMain());
        screen.findViewById(R.id.id_head_frame).performClick();
        screen.firstActionText.performClick();
        takePhoto(screen, R.id.id_head_frame, 1);
        takePhoto(screen, R.id.id_head_id_frame, 2);
        // Marks the last tap, so the wait before the start button counts from it instead of using
        // a fixed sleep.
        long taken = System.currentTimeMillis();
        screen.agree_cb.setChecked(true);
        // The server is gone by the time the photos go up.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        UserSession.getInstance().setServerHost("http://localhost:" + closedPort + "/");
        // Called after the host change, so the upload that follows goes to the closed port and
        // fails.
        ApiConfig.reset();
        // The screen's buttons drop a second tap within a second.
        Replies.await(() -> System.currentTimeMillis() - taken > CustomClickListener.MIN_CLICK_DELAY_TIME);
        screen.auto_start_btn.performClick();
        Replies.await(() -> screen.getString(R.string.persionauto_upload_failed).equals(Toasts.latest()));
        // The failure ends the wait without leaving a message dialog open; only the toast reports
        // it.
        assertNull(Dialogs.showing(R.id.txt_message));
    }

    @Test
    public void paymentPhotosAreListedAndARefusedOneIsDeleted() throws Exception {
        // Mei's credit photos as the seed's reviewer left them: two passed, two refused.
        PersonIDAutoActivity screen = open(DemoUser.logInAndOpenMain("mei@example.com", "mei1234"));
        screen.mywallet_rcc_btn.performClick();
        // Filled from the server's reply; four entries mean all of Mei's seeded photos have
        // arrived.
        Replies.await(() -> screen.add_bankauto_lienr.getChildCount() == 4);
        // The fourth entry holds both its refused text and the More button, which is why four
        // children give five texts.
        assertEquals("Passed | Passed | " + REFUSED + REFUSED + "More | ", Screens.texts(screen.add_bankauto_lienr));

        screen.add_bankauto_lienr.getChildAt(3).findViewById(R.id.auto_item_more).performClick();
        AutoAllImageShowActivity all = Screens.next(screen, AutoAllImageShowActivity.class);
        // Editing offers the refused photos only.
        all.public_right_btn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the two refused photos are offered in edit mode.
        assertEquals(REFUSED + REFUSED, Screens.texts(all.albumGridview));
        // Ticks only the first refused photo.
        all.albumGridview.getChildAt(0).findViewById(R.id.check_box).performClick();
        Thread.sleep(CustomClickListener.MIN_CLICK_DELAY_TIME);
        all.findViewById(R.id.selectDelete_textView).performClick();
        // Confirms the delete prompt; the adapter drops from four to three once the server has
        // removed the photo.
        Dialogs.tap(Dialogs.showing(R.id.promptContent), "OK");
        Replies.await(() -> all.adapter.getCount() == 3);

        Thread.sleep(CustomClickListener.MIN_CLICK_DELAY_TIME);
        all.public_left_back_btn.performClick();
        Screens.back(screen, all);
        // Back on the screen the list reloads with three entries, and with a single refused photo
        // the More text no longer appears.
        Replies.await(() -> screen.add_bankauto_lienr.getChildCount() == 3);
        assertEquals("Passed | Passed | " + REFUSED, Screens.texts(screen.add_bankauto_lienr));
    }

    @Test
    public void aPhotoWhoseFileIsGoneFailsAloneAndTheOtherPhotoStillGoesUp() throws Exception {
        PersonIDAutoActivity screen = open(DemoUser.logInAndOpenMain());
        screen.findViewById(R.id.id_head_frame).performClick();
        screen.firstActionText.performClick();
        takePhoto(screen, R.id.id_head_frame, 1);
        takePhoto(screen, R.id.id_head_id_frame, 2);
        // The head photo's file is removed from the phone before the check is sent.
        assertTrue(new File(screen.pictureHeadPath).delete());
        screen.agree_cb.setChecked(true);
        Thread.sleep(CustomClickListener.MIN_CLICK_DELAY_TIME);
        screen.auto_start_btn.performClick();
        // The screen still reaches sign2_liner while the last toast is the upload-failed one, so
        // the failure of one photo does not stop the other.
        Replies.await(() -> screen.sign2_liner.isShown());
        assertEquals(screen.getString(R.string.persionauto_upload_failed), Toasts.latest());
    }
}
