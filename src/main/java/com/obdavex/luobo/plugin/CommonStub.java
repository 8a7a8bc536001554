/*
 * Provides an ICommon that does nothing, which PluginManager hands out when no plugin is
 * registered for a type. It only stores the application and activity it is given and logs a
 * warning for both image-share calls. Every query answers false or an empty string.
 */
package com.obdavex.luobo.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

public class CommonStub implements ICommon {
    private String TAG = "luobo-plugin";
    public Application mApplication;
    public Activity mContext;

    @Override
    public void attachBaseContext(Application application, Context context) {

    }

    @Override
    public void init(Activity activity) {
        mContext = activity;
    }

    @Override
    public void initApplication(Application application) {
        mApplication = application;
    }

    @Override
    public void onAppConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean isWXInstalled() {
        return false;
    }

    @Override
    public void shareImgToWX(String msg, int scene) {
        Log.w(TAG, "微信分享图片功能暂不支持");
    }

    @Override
    public void shareImgToQQ(String msg) {
        Log.w(TAG, "QQ分享图片功能暂不支持");
    }

    @Override
    public void invoke(String msg, String arg1, String arg2) {

    }

    @Override
    public boolean invoke2(String msg, String arg1, String arg2) {
        return false;
    }

    @Override
    public String invoke3(String msg, String arg1, String arg2) {
        // It returns an empty string instead of null, so callers can use the result without a null
        // check.
        return "";
    }

    @Override
    public boolean isSupportMethod(String name) {
        // Reporting false for every name tells callers that no method is actually supported by
        // this stub.
        return false;
    }
}
