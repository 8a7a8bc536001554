/*
 * Tests of rewarded video as the game drives it through AppActivity.isAdVideoReady and
 * doAdVideoPlay, with the ad networks given as a JSON array string. Each test clears the U8Ad
 * singleton by reflection and clears the recorded native calls and logger events. startGame also
 * clears events logged during start, so only ad events remain. Results are read from the calls the
 * game received and from event names. Each name is luobo.AD, then the network, then total or the
 * placement, then the stage.
 */
package com.u8.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obdavex.luobo.plugin.ChanneListener;
import com.obdavex.luobo.plugin.channel.U8Ad;
import com.obdavex.luobo4.AppActivity;
import com.obdavex.luobo4.ShadowGameNatives;
import com.tianti.AppLogger;
import com.u8.sdk.ad.tengxun.TengxunAdSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rewarded video from the game's calls to onVideoPlayFinish, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private static final String GDT = "[\"gdt\"]";
    private static final String CSJ = "[\"csj\"]";

    @Before
    public void reset() throws Exception {
        // U8Ad keeps its instance in a private static field; nulling it keeps state from an
        // earlier test from carrying over.
        Field f = U8Ad.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ShadowGameNatives.calls.clear();
        AppLogger.events.clear();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void startGame() {
        Robolectric.buildActivity(AppActivity.class).setup();
        idleFor(0);
        AppLogger.events.clear();
    }

    @Test
    public void rewardedVideoReachesTheGame() {
        startGame();
        assertTrue(AppActivity.isAdVideoReady(0, GDT));
        // Plays for id 3 at placement "shop". One second later the game gets onVideoPlayFinish(3,
        // 0), both the total and the shop counters log start then finish, and a video is ready
        // again afterwards.
        AppActivity.doAdVideoPlay(3, "shop", GDT);
        idleFor(1);
        assertEquals(Arrays.asList("onVideoPlayFinish(3, 0)"), ShadowGameNatives.callsOf("onVideoPlayFinish"));
        assertEquals(Arrays.asList("luobo.AD.gdt.total.start", "luobo.AD.gdt.shop.start",
                "luobo.AD.gdt.total.finish", "luobo.AD.gdt.shop.finish"), AppLogger.events);
        assertTrue(AppActivity.isAdVideoReady(0, GDT));
    }

    @Test
    public void nothingReadyFailsAndIndexWithoutPluginKeepsTheList() {
        startGame();
        // With only csj asked for, nothing plays: the failure events carry an empty network name
        // and the game gets no onVideoPlayFinish.
        AppActivity.doAdVideoPlay(2, "p", CSJ);
        idleFor(1);
        assertEquals(Arrays.asList("luobo.AD..total.failed", "luobo.AD..p.failed"), AppLogger.events);
        assertTrue(ShadowGameNatives.callsOf("onVideoPlayFinish").isEmpty());
        // The same csj query is false before a gdt query and true after it, so a readiness answer
        // depends on earlier queries, not only on its own list.
        assertFalse(AppActivity.isAdVideoReady(0, CSJ));
        assertTrue(AppActivity.isAdVideoReady(0, GDT));
        assertTrue(AppActivity.isAdVideoReady(0, CSJ));
    }

    @Test
    public void loadErrorIsRetriedOnce() {
        final List<String> failures = new ArrayList<>();
        // An empty code id makes loading fail with code 57 for type 0: one failure at once, one
        // retry after 10 s, and no further retry in the next 60 s.
        TengxunAdSDK.getInstance().setRewardVideoCodeID("");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        U8Ad.getInstance().init(activity, new ChanneListener() {
            @Override
            public void onAdFailed(int type, int code, String msg, String extra) {
                failures.add(type + " " + code);
            }
        });
        idleFor(0);
        assertEquals(1, failures.size());
        idleFor(10);
        assertEquals(2, failures.size());
        idleFor(60);
        assertEquals(Arrays.asList("0 57", "0 57"), failures);
    }
}
