/*
 * Carries a width and height; it runs on the main thread after a delay and then queues them onto
 * the GL thread through FrameResizeRunnable.
 */
package com.obdavex.luobo4;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class ResizeTask implements Runnable {
    final int width;
    final int height;

    ResizeTask(AppActivity appActivity, int width, int height){
        this.width = width;
        this.height = height;
    }

    public void run() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new FrameResizeRunnable(this));
    }
}
