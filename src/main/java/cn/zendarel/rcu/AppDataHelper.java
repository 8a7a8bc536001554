/*
 * Static bridge from Android code into a running game engine. init records the engine type,
 * package name and callback. setInterval and getNow then send a call to that engine: to Unity
 * through UnitySendMessage on the "XYManager" object, and to Cocos Creator JavaScript or Cocos2d-x
 * Lua by posting a Runnable with Cocos2dxHelper.runOnGLThread. Until init runs, gameType is -1 and
 * both calls do nothing. nodeTreeJson hands JSON text to the stored callback.
 */
package cn.zendarel.rcu;

import android.util.Log;

import cn.zendarel.rcu.tools.NLog;

import com.unity3d.player.UnityPlayer;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AppDataHelper {
    public static final int TYPE_UNITY_GAME = 0;
    public static final int TYPE_COCOS_CREATOR = 1;
    public static final int TYPE_COCOS2DX_LUA = 2;
    public static final int TYPE_COCOS2DX_JS = 3;
    /**
     * -1 means not initialised; a value matching none of the branches makes setInterval and getNow
     * no-ops.
     */
    public static int gameType = -1;
    public static String gamePkgName;
    public static final String PKG_LUO_BO_4 = "";
    private static Callback mCallback;

    /**
     * Overwrites all three static fields, so a second init replaces the engine choice and the
     * callback for every caller.
     */
    public static void init(int gameType, String gamePkgName, Callback callback) {
        AppDataHelper.gameType = gameType;
        AppDataHelper.gamePkgName = gamePkgName;
        AppDataHelper.mCallback = callback;
        Log.i("", "----AppDataHelper init---");
        Log.i("", "type:" + gameType);
        Log.i("", "pkgName:" + AppDataHelper.gamePkgName);
    }

    /**
     * The float reaches each engine as text: 0.5f becomes "0.5" for Unity, the JS source
     * "appHelper.setInterval(0.5);" for Cocos Creator, and the argument "0.5" to the Lua global
     * setIntervalPoco.
     */
    public static void setInterval(final float interval) {
        NLog.d("", "AppDataHelper>>>>setInterval=" + interval);
        if (gameType == TYPE_UNITY_GAME) {
            UnityPlayer.UnitySendMessage("XYManager", "setInterval", String.valueOf(interval));
            return;
        }
        if (gameType == TYPE_COCOS_CREATOR) {
            // The Runnable is queued for the GL thread, so the script runs later, not before this
            // method returns.
            Cocos2dxHelper.runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("appHelper.setInterval(" + interval + ");");
                }
            });
            return;
        }
        if (gameType == TYPE_COCOS2DX_LUA) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    NLog.d("", ">>>>setIntervalPoco=" + interval);
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setIntervalPoco", interval + "");
                }
            });
        }
    }

    /**
     * Returns nothing; it only triggers getNow in the engine script by the same per-engine routing
     * as setInterval, with no argument.
     */
    public static void getNow() {
        if (gameType == TYPE_UNITY_GAME) {
            UnityPlayer.UnitySendMessage("XYManager", "getNow", "");
            return;
        }
        if (gameType == TYPE_COCOS_CREATOR) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("appHelper.getNow();");
                }
            });
            return;
        }
        if (gameType == TYPE_COCOS2DX_LUA) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("getNowPoco", "");
                }
            });
        }
    }

    /**
     * With no callback set by init, the JSON string is discarded.
     */
    private static void nodeTreeJson(String treeJson) {
        if (mCallback != null) {
            mCallback.onCallback(treeJson);
        }
    }

    /**
     * Receives the tree JSON string forwarded by nodeTreeJson.
     */
    public interface Callback {
        void onCallback(String treeJson);
    }
}
