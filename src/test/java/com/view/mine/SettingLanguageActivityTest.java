/*
 * Drives the language choice end to end: the demo user is signed in, the settings screen is built,
 * and chooseLanguage opens the language screen, picks a row, confirms and returns the intent that
 * screen starts next. The main screen is then built from that exact intent so that its labels can
 * be checked. UserSession is the state shared between the steps: its language id and code are read
 * after each choice. The second round reopens settings from the main screen, so the first choice
 * must already show in the settings title before English is chosen again.
 */
package com.view.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.user.UserSession;
import testutil.DemoUser;
import testutil.Replies;
import testutil.StandIn;

/** Choosing the app's language from the settings screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingLanguageActivityTest {

    /**
     * JUnit makes a new test instance, and so a new StandIn rule, for each test method.
     */
    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void theChosenLanguageIsStoredAndTheScreensOpenedNextShowIt() {
        DemoUser.signIn();
        // Checking the starting id first shows that the change to 130 below comes from the choice
        // and not from the seeded value.
        assertEquals(3482, UserSession.getInstance().getLangId());
        // The seeded list is English, 简体中文, 繁體中文.
        Intent toMain = chooseLanguage(Robolectric.buildActivity(SettingActivity.class).setup().get(), 1);
        assertEquals(130, UserSession.getInstance().getLangId());
        assertEquals("zh", UserSession.getInstance().getUserLang());
        // Confirming on the language screen starts the main screen, and its intent is reused below
        // so that any extras it carries reach the rebuilt MainActivity.
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertEquals("首页", ((TextView) main.findViewById(R.id.main_bottom_item_home_cb)).getText().toString());

        main.findViewById(R.id.setting_id).performClick();
        // The settings screen is started for a result from the main screen; its intent is reused
        // so that the rebuilt SettingActivity gets the same extras.
        Intent toSettings = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.text_title_content)).getText().toString());
        toMain = chooseLanguage(settings, 0);
        assertEquals("en", UserSession.getInstance().getUserLang());
        main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertEquals("Home", ((TextView) main.findViewById(R.id.main_bottom_item_home_cb)).getText().toString());
    }

    /** Opens the language screen from the settings screen, chooses the row and confirms; returns the screen started next. */
    private static Intent chooseLanguage(SettingActivity settings, int row) {
        settings.findViewById(R.id.language_setting_liner).performClick();
        Intent toLanguages = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingLanguageActivity.class.getName(), toLanguages.getComponent().getClassName());

        SettingLanguageActivity screen = Robolectric.buildActivity(SettingLanguageActivity.class, toLanguages).setup().get();
        ListView languages = screen.findViewById(R.id.language_listview);
        // The rows follow the list's header.
        int position = languages.getHeaderViewsCount() + row;
        // performItemClick is given the laid-out child at that same position; the children exist
        // because setup() has already run the layout.
        languages.performItemClick(languages.getChildAt(position), position, languages.getItemIdAtPosition(position));
        screen.findViewById(R.id.sureBtn).performClick();
        // The screen finishes some time after the confirm tap, so the started intent is read only
        // once isFinishing is true; reading it earlier could return null.
        Replies.await(screen::isFinishing);
        return shadowOf(screen).getNextStartedActivity();
    }
}
