/*
 * Covers AppActivity's events outside the channel: push registration and clicks through
 * CarrotApplication and MixPushClient, analytics sessions and event keys through AppLogger's
 * recorded fields, screenshots found through a registered media store provider, and the delayed
 * frame resize. setUp resets the statics these read, builds a resumed AppActivity and drains the
 * main looper. Game callbacks are read back from ShadowGameNatives.
 */
package com.obdavex.luobo4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushMessage;
import com.mixpush.core.MixPushPlatform;
import com.tianti.AppLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;

/** Push, analytics, engine events; sendTiantiEvent ids and the resize gate. */
@RunWith(RobolectricTestRunner.class)
public class ShellEventsTest {
    ActivityController<AppActivity> controller;
    AppActivity game;

    @Before
    public void setUp() {
        ShadowGameNatives.calls.clear();
        AppLogger.events.clear();
        // With loginReady true, a pending login does not hold back the resize; the last test turns
        // it off on purpose.
        AppActivity.loginReady = true;
        // Reset before the activity starts, so the registration checked below comes from this
        // test's own startup.
        CarrotApplication.pushRegistered = false;
        CarrotApplication.regId = "";
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        game = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushRegistersOnceAndOpensOnClick() {
        String regId = CarrotApplication.regId;
        // The id set at startup is expected to be 32 characters long, with the platform mi.
        assertEquals(32, regId.length());
        assertEquals("mi", CarrotApplication.platformName);
        // A later registration from another platform is expected to change neither the id nor the
        // platform that AppActivity reports.
        CarrotApplication.saveRegistration(new MixPushPlatform("vivo", "other"));
        assertEquals(regId, AppActivity.getPushRegid());
        assertEquals("mi", AppActivity.getPushPlatform());

        MixPushClient.getInstance().notifyNotificationClicked(game.getApplication(), new MixPushMessage("gift"));
        // The click is expected to start SplashActivity from the application context, which
        // Android allows only with FLAG_ACTIVITY_NEW_TASK.
        Intent launch = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void analyticsSessionAndOnline() {
        // The session follows the lifecycle: open after resume, closed on pause, open again on
        // resume; online stays false until setAppLoggerOnline(true).
        assertTrue(AppLogger.inSession);
        controller.pause();
        assertFalse(AppLogger.inSession);
        controller.resume();
        assertTrue(AppLogger.inSession);
        assertFalse(AppLogger.online);
        AppActivity.setAppLoggerOnline(true);
        assertTrue(AppLogger.online);
    }

    @Test
    public void tiantiEventKeys() {
        // Ids 61, 62 and 63 are expected to log start, finish and failed, each first under total
        // and then under the source. Id 64 and a null source log nothing, so five calls give six
        // events.
        AppActivity.sendTiantiEvent(61, "gdt", "shop");
        AppActivity.sendTiantiEvent(62, "gdt", "shop");
        AppActivity.sendTiantiEvent(63, "gdt", "shop");
        AppActivity.sendTiantiEvent(64, "gdt", "shop");
        AppActivity.sendTiantiEvent(62, null, "shop");
        assertEquals(Arrays.asList("luobo.AD.shop.total.start", "luobo.AD.shop.gdt.start",
                "luobo.AD.shop.total.finish", "luobo.AD.shop.gdt.finish",
                "luobo.AD.shop.total.failed", "luobo.AD.shop.gdt.failed"), AppLogger.events);
    }

    /** The media store with one new screenshot. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            c.addRow(new Object[]{"/sdcard/Pictures/Screenshots/Screenshot_1.png", Instant.now().getEpochSecond()});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void screenshotReachesTheGame() {
        // Registered under the media store authority so that the activity's query reaches this
        // provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider());
        game.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A second notice for the same row is expected to be ignored, so exactly one
        // onSysScreenShot is recorded.
        game.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("onSysScreenShot()"), ShadowGameNatives.calls);
    }

    @Test
    public void resizeAfter500msUnlessLoginPending() {
        // The real display height is made 48 pixels taller than the metrics height; the expected
        // frame is the metrics width by that taller height.
        shadowOf(game.getWindowManager().getDefaultDisplay()).setRealHeight(game.getResources().getDisplayMetrics().heightPixels + 48);
        int w = game.getResources().getDisplayMetrics().widthPixels;
        int h = game.getResources().getDisplayMetrics().heightPixels + 48;
        game.onConfigurationChanged(game.getResources().getConfiguration());
        // Nothing has run by 499 ms; one more millisecond reaches 500 ms, and the resize fires
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(ShadowGameNatives.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Collections.singletonList("changeGameFrameSize(" + w + ", " + h + ")"), ShadowGameNatives.calls);

        AppActivity.loginReady = false; // a channel login is pending
        ShadowGameNatives.calls.clear();
        // With loginReady false, the same change is expected to send no resize, even after a full
        // second.
        game.onConfigurationChanged(game.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowGameNatives.callsOf("changeGameFrameSize").isEmpty());
    }
}
