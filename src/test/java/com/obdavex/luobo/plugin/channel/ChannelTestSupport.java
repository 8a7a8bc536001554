/*
 * Gives the channel tests a single start path. It clears the static singletons and flags that
 * outlive a test in the same process, then builds and sets up AppActivity. It drains the main
 * looper and drops the calls recorded during startup, so each test sees only the calls it made
 * itself.
 */
package com.obdavex.luobo.plugin.channel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdavex.luobo.plugin.PluginManager;
import com.obdavex.luobo4.AppActivity;
import com.obdavex.luobo4.ShadowGameNatives;
import com.u8.sdk.platform.U8Platform;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** Puts the process-wide channel state back as a fresh start has it, then starts the game. */
class ChannelTestSupport {

    static ActivityController<AppActivity> startGame() throws Exception {
        set(U8Platform.class, null, "instance", null);
        U8 u8 = (U8) PluginManager.getInstance().getUserChannel();
        set(U8.class, u8, "sdk_loginOK", false);
        set(U8.class, u8, "u8_server_loginOK", false);
        u8.u8_login_result_listener = null;
        set(AppActivity.class, null, "loginReady", true);
        // setup() takes the activity through create, start and resume, so startup work is already
        // posted when idleFor(0) drains it.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        idleFor(0);
        // Cleared after startup so that callsOf counts only the calls made by the test.
        ShadowGameNatives.calls.clear();
        return game;
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Writes a field of c by name, even a private one, using a null target for static fields. Only
     * fields declared on c itself are found, so a missing name throws NoSuchFieldException.
     */
    private static void set(Class<?> c, Object target, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
