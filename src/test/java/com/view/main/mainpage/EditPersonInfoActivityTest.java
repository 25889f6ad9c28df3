/*
 * Walks through editing one's own profile using the real screens. Each step taps a view, takes the
 * screen it opened with Screens.next and returns with Screens.back, waiting with Replies.await
 * wherever a server reply or the click guard is involved. The first test changes the region and
 * the signature and checks both on the profile. The second saves without changing anything, as
 * another seeded user, and checks that the Me tab still shows the stored signature.
 */
package com.view.main.mainpage;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.dev.baseClass.CustomClickListener;
import com.view.loading.ChooseCityActivity;
import com.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import testutil.DemoUser;
import testutil.Replies;
import testutil.Screens;
import testutil.StandIn;

/** Editing one's own profile (Me, the profile, Edit) as the demo user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EditPersonInfoActivityTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void aSignatureAndACountryAndCitySavedShowOnTheOwnProfile() {
        MainActivity main = DemoUser.logInAndOpenMain();
        main.findViewById(R.id.firstAvataID).performClick();
        PersonInfoActivity profile = Screens.next(main, PersonInfoActivity.class);
        // Edit is pressed only after the profile's user data has arrived from the server.
        Replies.await(() -> profile.userInfo != null);
        profile.findViewById(R.id.editBtn).performClick();
        EditPersonInfoActivity edit = Screens.next(profile, EditPersonInfoActivity.class);

        edit.findViewById(R.id.country_liner).performClick();
        ChooseCityActivity region = Screens.next(edit, ChooseCityActivity.class);
        // Country first, then the city within it.
        Screens.tapRow(region.mListView, "Japan");
        Screens.tapRow(region.mListView, "Osaka");
        Screens.back(edit, region);

        // The screen opens no other screen within a second of the last one (the region).
        Replies.await(() -> System.currentTimeMillis() - edit.lastClickTime > 1000);
        edit.findViewById(R.id.sign_liner).performClick();
        PersonInfosignActivity sign = Screens.next(edit, PersonInfosignActivity.class);
        ((EditText) sign.findViewById(R.id.signContent_edit)).setText("Out walking every morning");
        // The signature screen's right button saves the text; the test then returns to the edit
        // screen.
        sign.findViewById(R.id.public_right_btn).performClick();
        Screens.back(edit, sign);

        // Job, education and relationship were left as they were: only the place is a tag.
        edit.findViewById(R.id.saveInfoBtn).performClick();
        // The edit screen finishes only after the save reply arrives, so the test waits for
        // isFinishing rather than checking at once.
        Replies.await(edit::isFinishing);
        Screens.back(profile, edit);
        Replies.await(() -> !Screens.texts(profile.findViewById(R.id.flow_tag_layout)).isEmpty());
        // One tag, the place written as country-city, followed by the trailing " | " that
        // Screens.texts adds after every text.
        assertEquals("Japan-Osaka | ", Screens.texts(profile.findViewById(R.id.flow_tag_layout)));
        assertEquals("Out walking every morning", ((TextView) profile.findViewById(R.id.user_sign_textView)).getText().toString());
    }

    @Test
    public void savingWithoutOpeningTheSignatureKeepsItOnTheMeTab() {
        // A second seeded account, whose stored signature is the one checked at the end.
        MainActivity main = DemoUser.logInAndOpenMain("lina@example.com", "lina1234");
        main.findViewById(R.id.firstAvataID).performClick();
        PersonInfoActivity profile = Screens.next(main, PersonInfoActivity.class);
        Replies.await(() -> profile.userInfo != null);
        // Taken just before the edit tap, so the wait below counts from roughly the last tap on
        // the profile.
        long edited = System.currentTimeMillis();
        profile.findViewById(R.id.editBtn).performClick();
        EditPersonInfoActivity edit = Screens.next(profile, EditPersonInfoActivity.class);

        edit.findViewById(R.id.saveInfoBtn).performClick();
        Replies.await(edit::isFinishing);
        Screens.back(profile, edit);
        // The profile's buttons drop a second tap within a second.
        Replies.await(() -> System.currentTimeMillis() - edited > CustomClickListener.MIN_CLICK_DELAY_TIME);
        profile.findViewById(R.id.public_left_back_btn).performClick();
        Screens.back(main, profile);
        // The Me tab must still show the account's stored signature, so a save that never opened
        // the signature screen must not clear it.
        assertEquals("Coffee, sketching and long walks.", main.mineFragment.signatureText.getText().toString());
    }
}
