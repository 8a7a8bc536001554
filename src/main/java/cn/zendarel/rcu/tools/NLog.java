/*
 * Wraps android.util.Log with one private switch per level, and each method logs only while its
 * switch is on. All switches start true and change only together through setDebugMode. longd does
 * not test any switch; it splits long debug messages into 3072-character pieces so that long text
 * is not cut off in one log entry.
 */
package cn.zendarel.rcu.tools;

import android.util.Log;

public class NLog {

    /**
     * debug
     */
    public static boolean isDebug = true;
    /**
     * V level switch
     */
    private static boolean V = true;
    /**
     * D level switch
     */
    private static boolean D = true;
    /**
     * I level switch
     */
    private static boolean I = true;
    /**
     * W level switch
     */
    private static boolean W = true;
    /**
     * E level switch
     */
    private static boolean E = true;
    /**
     * WTF level switch
     */
    private static boolean WTF = true;

    /**
     * Sets isDebug and all six level switches to the same value, so false silences every method
     * except longd.
     */
    public static void setDebugMode(boolean isDebug) {
        NLog.isDebug = isDebug;
        WTF = isDebug;
        E = isDebug;
        W = isDebug;
        D = isDebug;
        I = isDebug;
        V = isDebug;
    }

    public static void wtf(String tag, String msg) {
        if (WTF) {
            Log.wtf(tag, msg);
        }
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        if (WTF) {
            Log.wtf(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (E) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (E) {
            Log.e(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (W) {
            Log.w(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (I) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (D) {
            Log.d(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (V) {
            Log.v(tag, msg);
        }
    }

    /**
     * A null or empty tag or message logs nothing.
     */
    public static void longd(String tag, String msg) {
        if ((tag == null) || (tag.length() == 0)
                || (msg == null) || (msg.length() == 0)) {
            return;
        }

        // Counts characters, not bytes: a 7000-character message logs pieces of 3072, 3072 and
        // 856.
        int segmentSize = 3 * 1024;
        long length = msg.length();
        if (length <= segmentSize) {// Up to 3K, normal output
            Log.d(tag, msg);
            return;
        }
        while (msg.length() > segmentSize) {
            String str = msg.substring(0, segmentSize);
            msg = msg.substring(segmentSize);
            Log.d(tag, str);
        }
        Log.d(tag, msg);

    }
}
