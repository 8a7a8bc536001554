/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. Makes the plug-ins its params name for a type; type 7 (ads) is U8_AD_PLUGINS, a comma list of
 * "brand:class" (or "class"). Each is made with a constructor (Activity) and the current activity,
 * and keyed by its class name.
 */
package com.u8.sdk.base;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import java.util.HashMap;
import java.util.Map;

public class PluginFactory {
    private static PluginFactory instance;

    public static PluginFactory getInstance() {
        if (instance == null) instance = new PluginFactory();
        return instance;
    }

    public Map<String, Object> initPlugins(int type) {
        Map<String, Object> plugins = new HashMap<>();
        SDKParams params = U8SDK.getInstance().getSDKParams();
        if (type != 7 || params == null || !params.contains("U8_AD_PLUGINS")) return plugins;
        for (String entry : params.getString("U8_AD_PLUGINS").split(",")) {
            String name = entry.substring(entry.indexOf(':') + 1).trim();
            try {
                Object plugin = Class.forName(name).getConstructor(Activity.class).newInstance(U8SDK.getInstance().getContext());
                plugins.put(name, plugin);
            } catch (Exception e) {
                Log.e("U8SDK", "cannot make plugin " + name, e);
            }
        }
        return plugins;
    }
}
