/*
 * Robolectric tests that open OrderActivity with type "11" after a logged-in start, then check two
 * paths. A level reported through the page's script bridge must end the activity with a refusal
 * toast and leave the session level unchanged. Links fed to the WebView's client must load in
 * place only for the app's own page, while a foreign link goes to an ACTION_VIEW intent.
 */
package com.view.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.data.ApiConfig;
import app.user.UserSession;
import testutil.DemoUser;
import testutil.Replies;
import testutil.StandIn;
import testutil.Toasts;
import testutil.WebPages;

/** Buying VIP, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void logInAndOpenMain() throws Exception {
        DemoUser.logInAndOpenMain();
    }

    @Test
    public void aVipLevelChosenOnTheLevelPageIsRefused() throws Exception {
        // As the VIP buttons open it (PersonInfoActivity, GiftGoodsActivity): the level page.
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("type", "11"))
                .setup().get();
        WebPages page = WebPages.loaded(order);
        assertEquals(200, page.code);
        // The page's first level button reports that level through the app's script bridge.
        WebPages.bridge(order).htmlLoge(page.bridgeArg("htmlLoge"));
        // The toast and session are checked only once the activity is finishing, which
        // Replies.await waits for.
        Replies.await(() -> order.isFinishing());
        assertEquals("VIP membership is not available: this server has no payment service", Toasts.latest());
        // The refused choice must leave the session level reading "0".
        assertEquals("0", UserSession.getInstance().getVipLevel());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAndNotBesideTheScriptBridge() throws Exception {
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("type", "11"))
                .setup().get();
        WebView view = order.findViewById(R.id.webView);
        WebViewClient client = shadowOf(view).getWebViewClient();
        String ownPage = ApiConfig.h5_domain + "h5/v3/userLevelStatus?uid=" + DemoUser.UID;
        client.shouldOverrideUrlLoading(view, ownPage);
        // The app's own URL is loaded inside the WebView, so it becomes the last loaded URL.
        assertEquals(ownPage, shadowOf(view).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(view, "https://elsewhere.example/offer");
        // The last loaded URL is still the own page, so the foreign link never loaded into the
        // WebView that carries the bridge.
        assertEquals(ownPage, shadowOf(view).getLastLoadedUrl());
        // Instead, the activity hands the foreign link to whatever handles a view intent.
        Intent browser = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/offer", browser.getDataString());
    }
}
