// Stand-in for the GDT ad SDK (com.qq.e, not served): answers from the code id it is given, on the main looper.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class GDTAdSdk {
    private static String appId;

    public interface OnStartListener {
        void onStartSuccess();
        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    /** Succeeds once initWithoutStart has been given an app id. */
    public static void start(final OnStartListener listener) {
        final String id = appId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id)) {
                    listener.onStartFailed(new IllegalStateException("no app id: initWithoutStart not called"));
                } else {
                    listener.onStartSuccess();
                }
            }
        });
    }
}
