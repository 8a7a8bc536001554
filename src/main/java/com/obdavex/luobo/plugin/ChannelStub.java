/*
 * Do-nothing implementation of IChannel that keeps the application, activity and listener it is
 * handed in public fields. Every capability query answers no, login and payment only log a
 * warning, and all lifecycle and ad calls are empty. A subclass overrides just the methods its
 * channel needs.
 */
package com.obdavex.luobo.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

/**
 * Fallback that PluginManager stores for a channel type with no loaded plugin, and the base of the
 * real channel plugins. It keeps the application, activity and listener; every capability does
 * nothing or reports that it is unsupported, so callers never get null.
 */
public class ChannelStub implements IChannel {
    /**
     * Per-instance log tag used by the unsupported-feature warnings.
     */
    private String TAG = "luobo-plugin";
    public Application mApplication;
    public Activity mContext;
    public ChanneListener mListener;

    /**
     * Not declared by IChannel, so callers must hold a ChannelStub to set it; nothing in this
     * class calls the listener back.
     */
    public void setListener(ChanneListener lis) {
        mListener = lis;
    }

    @Override
    public void attachBaseContext(Application application, Context context) {

    }

    @Override
    public void initApplication(Application application) {
        mApplication = application;
    }

    @Override
    public void init(Activity act) {
        mContext = act;
    }

    @Override
    public void onAppConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public String getChannelName() {
        // Empty, so AppActivity.getChannelName reports "unknown".
        return "";
    }

    @Override
    public int getChannelID() {
        return 0;
    }

    /**
     * False for every method name; a subclass that supports something must override this as well
     * as the method itself.
     */
    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }

    @Override
    public void auth() {
        // Only a warning is logged. mListener is not notified, so a caller waiting for a login
        // result gets none.
        Log.w(TAG, "渠道登录功能暂不支持");
    }

    @Override
    public void authWithIndex(int index) {
        Log.w(TAG, "渠道登录功能暂不支持");
    }

    @Override
    public void logout() {

    }

    @Override
    public void exitSDK() {

    }

    @Override
    public void createRole(String role_id) {

    }

    @Override
    public void invoke(String className, String method) {

    }

    @Override
    public void pay(String itemId, String item_name, String desc, String roleId, String roleName, int roleLevel, int price, String notifyUrl, String extension) {
        // As with auth, the warning is the only effect; no payment result is reported.
        Log.w(TAG, "渠道支付功能暂不支持");
    }

    @Override
    public void setAdIndex(String adIndex) {

    }

    @Override
    public boolean isAdReady(String adIndex) {
        // Never ready, and showAd does nothing either.
        return false;
    }

    @Override
    public void showAd(int seconds, String adIndex) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
