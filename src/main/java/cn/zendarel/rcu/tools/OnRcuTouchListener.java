/*
 * Callback that receives raw touch MotionEvents from the screen.
 */
package cn.zendarel.rcu.tools;

import android.view.MotionEvent;

public interface OnRcuTouchListener {
    /**
     * Touch screen event
     */
    void onTouch(MotionEvent event);
}
