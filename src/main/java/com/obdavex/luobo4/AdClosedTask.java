/*
 * Holds the result of a closed ad. When run, it hands the result to the GL thread by queueing an
 * AdClosedDispatch built from its own fields.
 */
package com.obdavex.luobo4;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class AdClosedTask implements Runnable {
    final boolean rewarded;
    final int adId;
    final String posName;
    
    AdClosedTask(ChannelCallback channelCallback, boolean rewarded, int index, String posName){
        this.rewarded = rewarded;
        this.adId = index;
        this.posName = posName;
    }
    
    public void run() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new AdClosedDispatch(this));
    }
}
