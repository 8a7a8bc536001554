/*
 * Runs each non-reward ad kind of TengxunAd against a started AppActivity and checks, in one final
 * list, the exact order of listener callbacks. Each listener made by record writes "kind event"
 * strings into got, so kinds and events interleave in the order they fire. Splash ads run in a
 * SplashAdActivity built from the intent showSplashAd starts, and banners are added to the
 * activity's content view. Popups appear as a dialog, and native ads are bound to views the test
 * supplies. The needed permissions are granted before any splash is shown.
 */
package com.u8.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.game.x6.sdk.utils.AdUtils;
import com.obdavex.luobo4.AppActivity;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.u8.sdk.ad.tengxun.SplashAdActivity;
import com.u8.sdk.ad.tengxun.TengxunAd;
import com.u8.sdk.ad.tengxun.TengxunAdSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Each other ad kind of TengxunAd, shown in the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class TengxunAdTest {
    /**
     * Shared by all listeners of a test. JUnit makes a new test instance per test, so it starts
     * empty each time.
     */
    private final List<String> got = new ArrayList<>();

    private IAdListener record(final String kind) {
        return new IAdListener() {
            public void onFailed(int code, String msg) { got.add(kind + " failed " + code); }
            public void onLoaded() { got.add(kind + " loaded"); }
            public void onShow() { got.add(kind + " show"); }
            public void onClicked() { got.add(kind + " clicked"); }
            public void onClosed() { got.add(kind + " closed"); }
            public void onSkip() { got.add(kind + " skip"); }
        };
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void eachAdKindShows() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idleFor(0);
        TengxunAd ad = new TengxunAd(game);

        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        ad.showSplashAd(record("splash"));
        Intent intent = shadowOf(game).getNextStartedActivity();
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        // Six seconds of idle cover the splash's display time. It then finishes itself, and the
        // listener has seen loaded, show and closed.
        idleFor(6);
        assertTrue(splash.isFinishing());

        ViewGroup content = game.findViewById(android.R.id.content);
        // The banner is appended after the existing children, so its holder sits at index children
        // and wraps a UnifiedBannerView; closeBannerAd removes that holder again.
        int children = content.getChildCount();
        ad.showBannerAd(AdUtils.POS_TOP, record("banner"));
        idleFor(0);
        ViewGroup banner = (ViewGroup) content.getChildAt(children);
        assertTrue(banner.getChildAt(0) instanceof UnifiedBannerView);
        ad.closeBannerAd();
        assertEquals(children, content.getChildCount());

        ad.showPopupAd(record("popup"));
        idleFor(0);
        // Dismissing the popup dialog is what produces "popup closed".
        ShadowDialog.getLatestDialog().dismiss();
        // The video ad reaches closed within the zero idle that follows.
        ad.showVideoAd(record("video"));
        idleFor(0);

        final List<NativeAdData> loaded = new ArrayList<>();
        ad.loadNativeAd(game, new INativeAdListener() {
            public void onFailed(int code, String msg) { got.add("native failed " + code); }
            public void onNativeAdLoaded(NativeAdData data) { loaded.add(data); }
        });
        idleFor(0);
        View button = new View(game);
        // Binding to a NativeAdContainer succeeds and reports show; clicking a view passed as
        // clickable then reports clicked.
        assertTrue(ad.bindAdToView(game, loaded.get(0), new NativeAdContainer(game), Collections.singletonList(button), null, record("native")));
        idleFor(0);
        button.performClick();
        // A plain FrameLayout is refused: bindAdToView returns false and the listener gets
        // onFailed with code 57.
        assertFalse(ad.bindAdToView(game, loaded.get(0), new FrameLayout(game), null, null, record("other")));

        assertEquals(Arrays.asList("splash loaded", "splash show", "splash closed", "banner loaded", "banner show",
                "popup loaded", "popup show", "popup closed", "video loaded", "video show", "video closed",
                "native show", "native clicked", "other failed 57"), got);
    }

    @Test
    public void splashWithoutListenerFinishes() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idleFor(0);
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // A null listener does not stop the splash: it still finishes after 6 s.
        TengxunAdSDK.getInstance().showSplashAd(game, null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        idleFor(6);
        assertTrue(splash.isFinishing());
    }
}
