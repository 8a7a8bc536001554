/*
 * Reports the player's game state to ServiceBridge through a statically held Activity. setContext
 * must run first, and until then both report methods do nothing. Each report method builds its
 * info on the UI thread, tags it with the app's version string, and hands it to the bridge.
 */
package com.obdavex.luobo.plugin.common;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

import app.service.bridge.ServiceBridge;
import app.gamedata.GameInfo;
import app.gamedata.VersionInfo;

public class FYSdkHelper {
    /**
     * Read again inside the posted Runnables, not only at the null check; setContext overwrites
     * it, so the most recently set Activity is the one used.
     */
    private static Activity g_context = null;

    public static void setContext(Activity context) {
        g_context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void loginObdavexService(final String playerId, final String serverName) {
        if (g_context == null) return;
        g_context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameInfo info = new GameInfo();
                info.setGameVersion(getAndroidVersion(g_context));
                info.setOpenId(playerId);
                // The VIP level, level, server id and player name are fixed at "1"; only the open
                // id, player id and server name come from the caller.
                info.setPlayerLevelVip("1");
                info.setPlayerLevel("1");//角色等级
                info.setServerName(serverName);
                info.setServerId("1");
                info.setPlayerId(playerId);
                info.setPlayerName("1");
                ServiceBridge.getInstance().onEnterGame(info);
            }});
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void beforeLoginObdavexService() {
        if (g_context == null) return;
        g_context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VersionInfo info = new VersionInfo();
                info.setGameVersion(getAndroidVersion(g_context));
                ServiceBridge.getInstance().onBeforeLogin(info);
            }});
    }

    public static String getAndroidVersion(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(activity.getPackageName(),0);
            // Joins name and code, so versionName 2.3 with versionCode 15 gives "2.3.15"; any
            // lookup failure returns null instead.
            return packInfo.versionName + "." + packInfo.versionCode;
        }catch (Exception e){
            return null;
        }
    }
}
