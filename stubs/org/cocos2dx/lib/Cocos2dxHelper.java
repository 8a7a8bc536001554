/*
 * Stand-in for the Cocos2d-x engine's helper (the engine is not rebuilt here): the GL thread is the
 * main looper.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {

    /**
     * Cocos2d-x uses its render thread.
     */
    public static void runOnGLThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
