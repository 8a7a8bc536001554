/*
 * Contract of a channel plugin, adding application setup, account, payment, role, ad and activity
 * lifecycle calls to IPlugin's capability query. Only getChannelName, getChannelID, isAdReady and
 * the inherited isSupportMethod return values; every other call returns void.
 */
package com.obdavex.luobo.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * A channel plugin is keyed by a type below 4 (0 user centre, 1 pay channel, 2 both). PluginManager
 * forwards the application calls to it and AppActivity its login, pay, ad and lifecycle calls.
 */
public interface IChannel extends IPlugin {
    void attachBaseContext(Application application, Context context);
    void initApplication(Application application);
    void init(Activity act);
    void onAppConfigurationChanged(Configuration newConfig);
    String getChannelName();
    int getChannelID();
    void auth();
    void authWithIndex(int index);
    void logout();
    void exitSDK();
    void createRole(String role_id);
    /**
     * Names a class and a method as plain strings; ChannelStub ignores both.
     */
    void invoke(String className, String method);
    /**
     * price is an int and every other order field is a plain string except roleLevel; ChannelStub
     * only logs here.
     */
    void pay(String itemId, String item_name, String desc, String roleId, String roleName, int roleLevel, int price, String notifyUrl, String extension);
    void setAdIndex(String adIndex);
    boolean isAdReady(String adIndex);
    void showAd(int seconds, String adIndex);
    void onRestart();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onNewIntent(Intent intent);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onConfigurationChanged(Configuration newConfig);
}
