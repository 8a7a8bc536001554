/*
 * Runs on the GL thread and hands the ResizeTask's width and height to native changeGameFrameSize.
 */
package com.obdavex.luobo4;

class FrameResizeRunnable implements Runnable {
    final ResizeTask task;

    FrameResizeRunnable(ResizeTask task) {
        this.task = task;
    }

    public void run() {
        AppActivity.changeGameFrameSize(task.width, task.height);
    }
}
