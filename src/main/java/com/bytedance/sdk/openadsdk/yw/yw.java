package com.bytedance.sdk.openadsdk.yw;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts activities that have started and not yet stopped. When the count falls back to zero the
 * static flag is set and the listener's yw() runs.
 */
class yw implements Application.ActivityLifecycleCallbacks {
    private int lq = 0;
    private static volatile boolean yw = false;
    private yw_2 ub;

    public Boolean yw() {
        return yw;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        lq+=1;
        // Every start clears the flag, even when the count was already above zero.
        yw = false;
        if (ub != null) {
            ub.lq();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        lq-=1;
        // The flag is static and shared by all instances, while the count is kept per instance.
        if (lq == 0) {
            yw = true;
            if (ub != null) {
                ub.yw();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void yw(yw_2 listener) {
        this.ub = listener;
    }

    public interface yw_2 {
        void lq();
        void yw();
    }
}
