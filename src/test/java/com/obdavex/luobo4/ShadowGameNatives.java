/*
 * A Robolectric shadow of AppActivity that replaces its static game callbacks. Each
 * @Implementation method formats its name and arguments into one string, appends it to the shared
 * calls list and logs it under the Game tag. Tests clear the list, trigger work, and then read
 * calls directly or filter it with callsOf. Because the shadow extends ShadowActivity,
 * Robolectric's usual activity shadow behaviour stays available on AppActivity.
 */
package com.obdavex.luobo4;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the game engine's side of AppActivity's static native methods (the engine is not
 * rebuilt here): each call is recorded as "name(arg, arg, ...)" and logged, so a run sees what the
 * game received.
 */
@Implements(AppActivity.class)
public class ShadowGameNatives extends ShadowActivity {

    /**
     * Static and shared by every test in the process, so tests clear it first. record and callsOf
     * lock on the list itself.
     */
    public static final List<String> calls = new ArrayList<>();

    private static void record(String name, Object... args) {
        // Each argument goes through String.valueOf, so null prints as null and an empty string
        // leaves nothing between the commas. For example, record("onRespChannelPay", 15, "o1")
        // gives onRespChannelPay(15, o1), and a call with no arguments gives name().
        String call = name + "(" + String.join(", ", Arrays.stream(args).map(String::valueOf).toArray(String[]::new)) + ")";
        synchronized (calls) {
            calls.add(call);
        }
        Log.i("Game", "received " + call);
    }

    /** The recorded calls whose name is the given one, in order. */
    public static List<String> callsOf(String name) {
        List<String> out = new ArrayList<>();
        synchronized (calls) {
            // Matching on the name plus "(" stops a name from also catching a longer name that
            // begins the same way.
            for (String c : calls) if (c.startsWith(name + "(")) out.add(c);
        }
        return out;
    }

    /**
     * Robolectric matches each of these to the AppActivity method with the same name and parameter
     * types, so the signatures must stay identical.
     */
    @Implementation
    protected static void onRespChannelSwitchAccount() { record("onRespChannelSwitchAccount"); }

    @Implementation
    protected static void onRespChannelAuth(int code, String token, String refreshToken, String openid, String nickname, String headimgurl) {
        record("onRespChannelAuth", code, token, refreshToken, openid, nickname, headimgurl);
    }

    @Implementation
    protected static void onRespChannelLogout(int code) { record("onRespChannelLogout", code); }

    @Implementation
    protected static void onRespChannelExit(int code) { record("onRespChannelExit", code); }

    @Implementation
    protected static void onRespChannelPay(int code, String extra) { record("onRespChannelPay", code, extra); }

    @Implementation
    protected static void onVideoPlayFinish(int index, int code) { record("onVideoPlayFinish", index, code); }

    @Implementation
    protected static void onRespShare(int code) { record("onRespShare", code); }

    @Implementation
    protected static void onSysScreenShot() { record("onSysScreenShot"); }

    @Implementation
    protected static void changeGameFrameSize(int w, int h) { record("changeGameFrameSize", w, h); }
}
