/*
 * Clears the static flags the start sets, then walks the start step by step, asserting what each
 * step must have done. The application has wired the U8 channel and common plugin 1001 before any
 * activity exists. The splash shows its tip text, and its 3 s delay starts AppActivity and
 * finishes the splash. AppActivity then registers itself, push, a logger session and one image
 * observer.
 */
package com.obdavex.luobo4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.obdavex.luobo.plugin.PluginManager;
import com.obdavex.luobo.plugin.channel.U8;
import com.tianti.AppLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The README's start command: the app starts as Android starts it (CarrotApplication from
 * the manifest, then the launcher SplashActivity, then AppActivity after 3 s). The app's log and
 * the calls the game received are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsLikeAndroid() {
        // Sends Robolectric's log to stdout for this test only; it is reset to null at the end.
        ShadowLog.stream = System.out;
        ShadowGameNatives.calls.clear();
        // These statics could keep values set earlier in the same run, so they are cleared first
        // and the later asserts show this start set them.
        CarrotApplication.pushRegistered = false;
        AppLogger.inSession = false;
        // Robolectric creates CarrotApplication from the manifest before the test body runs, so
        // its setup can be checked before any activity is built.
        assertNotNull(CarrotApplication.instance);
        assertTrue(PluginManager.getInstance().getUserChannel() instanceof U8);
        assertNotNull(PluginManager.getInstance().getCommonPlugin(1001));

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TextView tip = splash.get().findViewById(R.id.textView);
        assertEquals(splash.get().getString(R.string.dp_right_tip), tip.getText().toString());

        // Advancing the paused clock by 3 s runs the splash's delayed start of AppActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // Built from the splash's intent, as Android would launch it.
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(game, AppActivity.instance);
        assertTrue(CarrotApplication.pushRegistered);
        assertTrue(AppLogger.inSession);
        // Exactly one observer on external images; a second registration would show as 2.
        assertEquals(1, shadowOf(game.getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());

        System.out.println("game received: " + ShadowGameNatives.calls);
        ShadowLog.stream = null;
    }
}
