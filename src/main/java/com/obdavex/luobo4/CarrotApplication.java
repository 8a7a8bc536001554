/*
 * Application class that loads the native "game" library when the class loads, passes lifecycle
 * events to PluginManager and sets up push messaging. onCreate stores the instance and calls
 * initPush, which installs a logger and a receiver once in the main process; registration only
 * starts when registerPush is called. Registration results come from either the receiver's
 * onRegisterSucceed or the getRegisterId callback, and both go to saveRegistration, which keeps
 * only the first one.
 */
package com.obdavex.luobo4;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.obdavex.luobo.plugin.PluginManager;
import com.mixpush.core.GetRegisterIdCallback;
import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushLogger;
import com.mixpush.core.MixPushMessage;
import com.mixpush.core.MixPushPlatform;
import com.mixpush.core.MixPushReceiver;
import com.mixpush.core.utils.ProcessUtils;

public class CarrotApplication extends Application {

    /**
     * Set in onCreate; saveRegistration locks on it, so it must be set before any registration
     * result arrives.
     */
    public static CarrotApplication instance;

    static {
        System.loadLibrary("game");
    }

    public static String regId = "";
    public static String platformName = "";
    /**
     * Guards initPush so the logger and receiver are installed only once per process.
     */
    public static boolean pushInitialized = false;
    public static boolean pushRegistered = false;

    public static void initPush(Application application) {
        // In any other process nothing is installed, and pushInitialized stays false.
        if (ProcessUtils.isMainProcess(application)) {
            if (pushInitialized) return;

            MixPushClient.getInstance().setLogger(new MixPushLogger() {
                @Override
                public void log(String tag, String msg) {
                    Log.d(tag, msg);
                }

                @Override
                public void log(String tag, String msg, Throwable e) {
                    // The throwable is not passed on, so only the message is logged.
                    Log.e(tag, msg);
                }
            });


            MixPushClient.getInstance().setPushReceiver(new MixPushReceiver() {
                @Override
                public void onNotificationMessageClicked(Context context, MixPushMessage mixPushMessage) {
                    // A click only brings up the app's launch activity; the message content is not
                    // used.
                    PackageManager packageManager = context.getPackageManager();

                    Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());

                    if (intent != null) {
                        // Needed because the context passed here need not be an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                }

                @Override
                public void onRegisterSucceed(Context context, MixPushPlatform mixPushPlatform) {
                    if (mixPushPlatform != null) {
                        saveRegistration(mixPushPlatform);
                    }
                }
            });

            pushInitialized = true;
        }
    }

    /**
     * Both registration paths can deliver a result, so the flag makes the first non-null platform
     * win. A null platform logs an error and leaves the flag false, so a later result can still be
     * stored.
     */
    public static void saveRegistration(MixPushPlatform mixPushPlatform) {
        synchronized (instance) {
            if (pushRegistered) return;

            if (mixPushPlatform == null) {
                Log.e("Carrot4", "push failed register");
                return;
            }

            regId = mixPushPlatform.getRegId();
            platformName = mixPushPlatform.getPlatformName();


            pushRegistered = true;

            Log.d("Carrot4", "push regid:" + regId + " platform:" + platformName);
        }
    }

    /**
     * initPush should have run first, so that onRegisterSucceed also reaches saveRegistration;
     * whichever path delivers a platform first is kept.
     */
    public static void registerPush(Application application) {
        MixPushClient.getInstance().register(application);

        MixPushClient.getInstance().getRegisterId(application, new GetRegisterIdCallback() {
            @Override
            public void callback(MixPushPlatform mixPushPlatform) {
                saveRegistration(mixPushPlatform);
            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // PluginManager gets the base context right after the super call, before onCreate runs.
        PluginManager.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PluginManager.getInstance().onAppConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PluginManager.getInstance().initApplication(this);

        initPush(this);
    }
}
