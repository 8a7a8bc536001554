// Stand-in for the GDT ad SDK (com.qq.e, not served): answers from the code id it is given, on the main looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/** Shows a plain view in the container for 5 s, ticking each second, then dismisses. */
public class SplashAD {
    private static final long SHOW_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String codeId;
    private final SplashADListener listener;
    private final int fetchDelay;

    public SplashAD(Activity activity, String codeId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.codeId = codeId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        // The whole fetchDelay is waited before anything is shown. In the GDT SDK, fetchDelay is
        // the longest the fetch may take, not a fixed wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(codeId)) {
                    listener.onNoAD(new AdError(4001, "splash code id is empty"));
                    return;
                }
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
                View creative = new View(activity);
                creative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.addView(creative, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                listener.onADPresent();
                listener.onADExposure();
                tick(SHOW_MILLIS);
            }
        }, Math.max(fetchDelay, 0));
    }

    private void tick(final long left) {
        if (left <= 0) {
            listener.onADDismissed();
            return;
        }
        listener.onADTick(left);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(left - 1000);
            }
        }, 1000);
    }
}
