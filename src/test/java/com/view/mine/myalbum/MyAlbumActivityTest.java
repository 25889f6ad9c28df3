/*
 * Logs in as the seeded account that holds two albums and works through My album: the list, the
 * search screen, an album's details and sending a picture. Screens.texts gives the visible labels
 * in order, each followed by " | ", which is the form of every expected string here. The first
 * test ends by sending a picture to the demo user by ID and waits for a stored chat message whose
 * body starts with the upload address. The second checks the photo count label of the first album.
 */
package com.view.mine.myalbum;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ZenraVo.IMMessage;
import com.dev.baseClass.CustomClickListener;
import com.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.ImManager;
import app.data.ApiConfig;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.Replies;
import testutil.Screens;
import testutil.StandIn;
import testutil.Toasts;

/** "My album" of a user whose identity check passed (Lina, seeded with two albums). */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void theAlbumsAreListedSearchedAndOpenedAndAPictureIsSent() throws Exception {
        MainActivity main = DemoUser.logInAndOpenMain("lina@example.com", "lina1234");
        // Asserting visibility first makes a hidden album entry fail here instead of at the click.
        assertEquals(View.VISIBLE, main.mineFragment.albumLayout.getVisibility());
        main.mineFragment.albumLayout.performClick();
        MyAlbumActivity albums = Screens.next(main, MyAlbumActivity.class);
        Replies.await(() -> albums.recyclerView.getChildCount() == 2);
        // Each row shows an album's name and photo count: "Beach trip" with 2 and "Cafes" with 1.
        assertEquals("Beach trip | 2 | Cafes | 1 | ", Screens.texts(albums.recyclerView));

        albums.tempsearch_textView.performClick();
        MyAlbumSearchActivity search = Screens.next(albums, MyAlbumSearchActivity.class);
        // The search runs as the text changes; no search button is pressed.
        search.search_edit.setText("sun");
        View screen = search.getWindow().getDecorView();
        // The name found, then the photos found.
        Replies.await(() -> Screens.texts(screen).equals("sun | Cancel | Sunset | Photos (1) | Sunset | "));
        search.search_edit.setText("zebra");
        // isShown is true only if the view and all of its ancestors are visible, so the empty view
        // really is on screen for a term that matches nothing.
        Replies.await(() -> search.no_data_liner.isShown());

        // The album screen opens no other screen within a second of the last one (the search);
        // a person's next tap comes later.
        Replies.await(() -> System.currentTimeMillis() - albums.lastClickTime > 1000);
        albums.recyclerView.getChildAt(0).findViewById(R.id.rlVideoItem).performClick();
        AlbumDetailsActivity beach = Screens.next(albums, AlbumDetailsActivity.class);
        Replies.await(() -> beach.gridView.getChildCount() == 2);
        assertEquals("Sunset | Harbour | ", Screens.texts(beach.gridView));

        // Edit, choose the first picture and send it to the demo user by ID.
        beach.public_right_btn.performClick();
        beach.gridView.getChildAt(0).performClick();
        // Waiting the click listener's minimum delay after choosing the picture keeps the send tap
        // from being dropped as too close to the previous click.
        Thread.sleep(CustomClickListener.MIN_CLICK_DELAY_TIME);
        beach.sendButton.performClick();
        Dialog to = Dialogs.showing(R.id.gift_word);
        ((EditText) to.findViewById(R.id.gift_word)).setText(DemoUser.UID);
        to.findViewById(R.id.give_btn).performClick();
        Replies.await(() -> beach.getString(R.string.sendsucess).equals(Toasts.latest()));
        // A message body that starts with this prefix is the link of the uploaded picture.
        String uploaded = ApiConfig.BASE_URL + "files/";
        Replies.await(() -> {
            // Every poll scans all the stored messages of the conversation and succeeds on the
            // first one that holds the upload link.
            for (IMMessage m : ImManager.getInstance().getDatabase().queryChatAllMessage(DemoUser.UID, "1")) {
                if (m.getBody().startsWith(uploaded)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void anOpenedAlbumTellsHowManyPhotosItHolds() {
        MainActivity main = DemoUser.logInAndOpenMain("lina@example.com", "lina1234");
        main.mineFragment.albumLayout.performClick();
        MyAlbumActivity albums = Screens.next(main, MyAlbumActivity.class);
        Replies.await(() -> albums.recyclerView.getChildCount() == 2);
        albums.recyclerView.getChildAt(0).findViewById(R.id.rlVideoItem).performClick();
        AlbumDetailsActivity beach = Screens.next(albums, AlbumDetailsActivity.class);
        Replies.await(() -> beach.gridView.getChildCount() == 2);
        // The count in the label matches the two cells of the grid.
        assertEquals("共2张照片", beach.photoCountText.getText().toString());
    }
}
