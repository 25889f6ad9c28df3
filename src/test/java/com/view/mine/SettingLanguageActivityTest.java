package com.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.ApiConfig;
import app.user.UserSession;
import backend.ApiServer;
import testutil.DemoUser;
import testutil.Replies;

/** Choosing the app's language from the settings screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingLanguageActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        UserSession.getInstance().setServerHost("http://localhost:" + server.getPort() + "/");
        ApiConfig.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theChosenLanguageIsStoredAndTheMainScreenReopens() {
        DemoUser.signIn();
        assertEquals(3482, UserSession.getInstance().getLangId());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.language_setting_liner).performClick();
        Intent toLanguages = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingLanguageActivity.class.getName(), toLanguages.getComponent().getClassName());

        SettingLanguageActivity screen = Robolectric.buildActivity(SettingLanguageActivity.class, toLanguages).setup().get();
        ListView languages = screen.findViewById(R.id.language_listview);
        // The seeded list is English, 简体中文, 繁體中文; the rows follow the list's header.
        int chinese = languages.getHeaderViewsCount() + 1;
        languages.performItemClick(languages.getChildAt(chinese), chinese, languages.getItemIdAtPosition(chinese));
        screen.findViewById(R.id.sureBtn).performClick();
        Replies.await(screen::isFinishing);

        assertEquals(130, UserSession.getInstance().getLangId());
        assertEquals("zh", UserSession.getInstance().getUserLang());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
