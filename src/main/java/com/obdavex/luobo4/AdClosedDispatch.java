/*
 * Reports a closed ad to native code: a rewarded close passes code 0 and logs a finish event, and
 * any other close passes code 1.
 */
package com.obdavex.luobo4;

class AdClosedDispatch implements Runnable { 
    final AdClosedTask task;
    AdClosedDispatch(AdClosedTask task){
        this.task = task;
    }
    
    public void run() {
        if(task.rewarded) {
            AppActivity.onVideoPlayFinish(task.adId, 0);
            AppActivity.sendTiantiEvent(62, AppActivity.adPosName, task.posName);
        } else {
            AppActivity.onVideoPlayFinish(task.adId, 1);
        }

        
    }
}
