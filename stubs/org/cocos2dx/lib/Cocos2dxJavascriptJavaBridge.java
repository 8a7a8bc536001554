/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge (the engine is not rebuilt here): keeps and
 * logs each script the game would evaluate.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    public static final List<String> evaluated = new ArrayList<>();

    /**
     * No script runs; result is always 0.
     */
    public static int evalString(String value) {
        evaluated.add(value);
        Log.i("Cocos2dxJS", "evalString " + value);
        return 0;
    }
}
