/*
 * Helpers for the service tests. startGame clears GameConfig and static flags, then starts
 * AppActivity as the app would. idle runs the main looper, and nextStarted reads the
 * started-activity queue. expectedSign writes out the signing rule the tests compare against.
 */
package app.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.config.GameConfig;
import app.ui.BackButtonManager;
import app.util.HashUtil;
import app.util.Md5Util;

import com.obdavex.luobo.plugin.FYBase;
import com.obdavex.luobo4.AppActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

/** Shared set-up of the service tests: fresh config, the game started as the app starts it. */
final class ServiceTestSupport {
    static AppActivity startGame() throws Exception {
        java.lang.reflect.Field f = GameConfig.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // These static flags outlive a test, so they are cleared before each start.
        FYBase.fyapp_instanced = false;
        BackButtonManager.getInstance().setListener(null);
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return game;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        // Each call removes one intent from the queue and returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The signing rule written out: md5(encode(sorted k=v joined by &amp;) + "&amp;" + app key). */
    static String expectedSign(Map<String, String> params) {
        StringBuilder b = new StringBuilder();
        // TreeMap sorts the keys. The joined string is raw and is then normalized as a whole, so
        // its & and = are encoded too: {b=2, a=x y} gives a=x y&b=2, then a%3Dx%20y%26b%3D2. "&"
        // and the app key are appended before MD5.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            b.append(b.length() > 0 ? "&" : "").append(e.getKey()).append("=").append(e.getValue());
        }
        return Md5Util.md5(HashUtil.normalize(b.toString()) + "&" + GameConfig.getInstance().appKey);
    }
}
