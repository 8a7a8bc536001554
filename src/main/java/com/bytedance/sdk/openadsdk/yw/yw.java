/*
 * Keeps a shared background flag by counting started activities. An activity start clears the flag
 * and calls lq() on the registered listener. The stop that drops the count to zero sets the flag
 * and calls yw().
 */
package com.bytedance.sdk.openadsdk.yw;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class yw implements Application.ActivityLifecycleCallbacks {
    private int startedCount = 0;
    /**
     * The flag is static and volatile, so all instances and threads see one value. The count, by
     * contrast, belongs to each instance.
     */
    private static volatile boolean inBackground = false;
    private yw_2 listener;

    public Boolean yw() {
        return inBackground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount+=1;
        inBackground = false;
        if (listener != null) {
            listener.lq();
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
        // A stop with other activities still started leaves the flag unchanged. Only the last stop
        // marks the app as backgrounded.
        startedCount-=1;
        if (startedCount == 0) {
            inBackground = true;
            if (listener != null) {
                listener.yw();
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
        this.listener = listener;
    }

    public interface yw_2 {
        void lq();
        void yw();
    }
}
