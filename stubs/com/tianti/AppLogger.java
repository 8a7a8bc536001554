/*
 * Stand-in for the Tianti analytics SDK (not served here). It keeps what it is given instead of
 * sending it: the settings from init, the online flag, the session (a start within the session
 * interval after an end continues the same session) and, in `events`, each onEvent key in order.
 */
package com.tianti;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLogger {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public static boolean online;
    public static boolean inSession;
    public static int sessionCount;
    static String appKey;
    static String channel;
    static boolean onlineConfig;
    static boolean crashReport;
    static long sessionIntervalMs = 30000;
    static long endedAt = -1;

    public static synchronized void init(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        Log.d("AppLogger", "init channel " + channelName);
    }

    public static synchronized void enableOnlineConfig() {
        onlineConfig = true;
    }

    public static synchronized void enableCrashReport() {
        crashReport = true;
    }

    public static synchronized void setSessionInterval(int seconds) {
        sessionIntervalMs = seconds * 1000L;
    }

    public static synchronized void setOnline(boolean isOnline) {
        online = isOnline;
    }

    public static synchronized void onStart() {
        if (inSession) return;
        long now = SystemClock.elapsedRealtime();
        if (endedAt < 0 || now - endedAt > sessionIntervalMs) sessionCount++;
        inSession = true;
    }

    public static synchronized void onEnd() {
        if (!inSession) return;
        inSession = false;
        endedAt = SystemClock.elapsedRealtime();
    }

    public static void onEvent(String key, String value) {
        events.add(key);
        Log.d("AppLogger", "event " + key + " " + value);
    }
}
