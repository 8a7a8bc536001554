/*
 * Tests of AppActivity.startMarket, which picks the update route from the channel name and its URL
 * argument, of getReadPerMission, and of the Webview activity that openWebView starts. startMarket
 * either opens a channel's store app, shows an update dialog, or opens a download URL directly.
 * Results are read from started intents and the latest AlertDialog, and the main looper is idled
 * first wherever the result is posted. The web test builds Webview from the intent openWebView
 * started, then drives its WebViewClient and JavaScript bridge as the page would. tearDown
 * restores the channel through ShellInfoTest.setChannelName.
 */
package com.obdavex.luobo4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Store and exit, in-game web page. */
@RunWith(RobolectricTestRunner.class)
public class ShellStoreWebTest {
    AppActivity game;

    @Before
    public void setUp() {
        AppActivity.loginReady = true;
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        ShellInfoTest.setChannelName("luobo");
    }

    /** The listener of the latest dialog's button. */
    private static Object buttonListener() {
        // Reads the dialog's private AlertController and the Message bound to its positive button,
        // whose obj holds the click listener. A dialog must already be shown.
        Object alert = ReflectionHelpers.getField(ShadowAlertDialog.getLatestAlertDialog(), "mAlert");
        return ((Message) ReflectionHelpers.getField(alert, "mButtonPositiveMessage")).obj;
    }

    @Test
    public void storeAndExit() throws Exception {
        ShellInfoTest.setChannelName("oppo");
        PackageInfo store = new PackageInfo();
        store.packageName = "com.heytap.market";
        shadowOf(game.getPackageManager()).installPackage(store);
        AppActivity.startMarket("");
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(game).getNextStartedActivity();
        assertEquals("com.heytap.market", market.getPackage());
        assertEquals(Uri.parse("market://details?id=com.obdavex.luobo4"), market.getData());

        // For channel "vivo" a dialog naming the vivo store is shown instead, and its positive
        // button's listener is an ExitClickListener.
        ShellInfoTest.setChannelName("vivo");
        AppActivity.startMarket("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请前往vivo应用商店,更新之后重新进入游戏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(buttonListener() instanceof ExitClickListener);
    }

    @Test
    public void otherChannelInstallsOrExits() {
        // On the default channel, a non-empty URL is opened straight away with ACTION_VIEW,
        // without idling the looper.
        AppActivity.startMarket("https://example.com/game.apk");
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("https://example.com/game.apk"), install.getData());

        // The same channel with an empty URL shows a dialog whose title names the channel, here
        // luobo.
        AppActivity.startMarket("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有找到当前渠道luobo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Without READ_EXTERNAL_STORAGE granted, getReadPerMission requests it from the activity.
        AppActivity.getReadPerMission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(game).clearNextStartedActivities();
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // After the grant, a new activity is built and getReadPerMission requests nothing from it,
        // so a granted permission is not asked for again.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppActivity.getReadPerMission();
        assertNull(shadowOf(game).getLastRequestedPermission());
    }

    @Test
    public void webPage() {
        // The second argument becomes t and the third becomes h5Token, form-encoded: "a b&c" turns
        // into "a+b%26c", giving the URL asserted below.
        AppActivity.openWebView("https://example.com/h5", "1700000000", "a b&c");
        Intent open = shadowOf(game).getNextStartedActivity();
        Webview page = Robolectric.buildActivity(Webview.class, open).setup().get();
        WebView web = page.findViewById(R.id.android_webview);
        assertEquals("https://example.com/h5?h5Token=a+b%26c&t=1700000000", shadowOf(web).getLastLoadedUrl());

        WebResourceRequest pay = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("weixin://wap/pay?prepayid=1"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay));
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(page).getNextStartedActivity().getDataString());
        // With checkActivities on, starting an intent that no installed activity handles throws,
        // and the client shows a toast instead of failing.
        shadowOf(page.getApplication()).checkActivities(true);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        ((WebViewJsBridge) shadowOf(web).getJavascriptInterface("ToWebViewJS")).backToGame();
        assertTrue(page.isFinishing());
    }
}
