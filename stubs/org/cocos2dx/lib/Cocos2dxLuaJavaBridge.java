/*
 * Stand-in for the Cocos2d-x engine's Lua bridge (the engine is not rebuilt here): keeps and logs
 * each global function call the game would receive, as "name(value)".
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    public static final List<String> called = new ArrayList<>();

    /**
     * No Lua function runs; result is always 0.
     */
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        called.add(luaFunctionName + "(" + value + ")");
        Log.i("Cocos2dxLua", "call " + luaFunctionName + "(" + value + ")");
        return 0;
    }
}
