/*
 * Tests the invite code entry from the Me tab in one test. The user's own ID is refused with a
 * toast and the screen stays open. The friend's ID is accepted and closes the screen, after which
 * the entry is gone from the Me tab. A fresh log in after clearing the session shows the server
 * still reports the entry as used.
 */
package com.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.user.UserSession;
import testutil.DemoUser;
import testutil.Replies;
import testutil.Screens;
import testutil.StandIn;
import testutil.Toasts;

/** Entering the code of the user who invited one, from the Me tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void aWrongCodeIsRefusedAndAGoodOneHidesTheEntryAlsoAfterTheNextLogIn() {
        MainActivity main = DemoUser.logInAndOpenMain();
        main.mineFragment.inviteCodeLayout.performClick();
        InviteCodeActivity invite = Screens.next(main, InviteCodeActivity.class);
        // The demo user's own ID is used as a code that must be refused.
        invite.invite_edtext.setText(DemoUser.UID);
        invite.sureBtn.performClick();
        Replies.await(() -> ("The invite code " + DemoUser.UID + " is not valid").equals(Toasts.latest()));
        assertFalse(invite.isFinishing());

        // Lina's ID (the first seeded user after the demo user).
        invite.invite_edtext.setText("100002");
        invite.sureBtn.performClick();
        Replies.await(invite::isFinishing);
        assertEquals(invite.getString(R.string.str_invite_complete), Toasts.latest());
        // Screens.back returns to main, so the Me tab can redraw without the entry.
        Screens.back(main, invite);
        assertEquals(View.GONE, main.mineFragment.inviteCodeLayout.getVisibility());

        // Logging out forgets it on the phone; the server tells it at the next log in.
        UserSession.getInstance().clear();
        MainActivity again = DemoUser.logInAndOpenMain();
        assertEquals(View.GONE, again.mineFragment.inviteCodeLayout.getVisibility());
    }
}
