/*
 * Stand-in for the Cocos2d-x engine's GL surface view (the engine is not rebuilt here): there is
 * no GL thread, so queueEvent runs the task on the main looper, in order.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

    private static Cocos2dxGLSurfaceView instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        instance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    /**
     * Cocos2d-x runs this on its render thread, with GL context current.
     */
    public void queueEvent(Runnable task) {
        MAIN.post(task);
    }
}
