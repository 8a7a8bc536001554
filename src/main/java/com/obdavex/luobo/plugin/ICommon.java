/*
 * Contract for general plugins that PluginManager loads and drives. It mirrors the app lifecycle
 * hooks (base-context attach, application init, activity init, configuration change) and offers
 * image sharing. It also exposes three invoke calls, keyed by a method string, that return
 * nothing, a boolean or a string.
 */
package com.obdavex.luobo.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface ICommon extends IPlugin{
    void attachBaseContext(Application app, Context base);
    void init(Activity activity);
    void initApplication(Application app);
    void onAppConfigurationChanged(Configuration config);
    boolean isWXInstalled();
    void shareImgToWX(String msg, int scene);
    void shareImgToQQ(String msg);
    void invoke(String method, String arg1, String arg2);
    boolean invoke2(String method, String arg1, String arg2);
    String invoke3(String method, String arg1, String arg2);
}
