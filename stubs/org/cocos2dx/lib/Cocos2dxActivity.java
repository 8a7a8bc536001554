/*
 * Stand-in for the Cocos2d-x engine's host activity (the engine is not rebuilt here): it makes the
 * GL surface view the game would draw on and keeps nothing else.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    protected Cocos2dxGLSurfaceView mGLSurfaceView;
    private boolean enableVirtualButton = true;

    public void setEnableVirtualButton(boolean value) {
        enableVirtualButton = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        setContentView(mGLSurfaceView);
    }
}
