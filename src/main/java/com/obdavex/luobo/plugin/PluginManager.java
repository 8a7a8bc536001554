/*
 * Singleton that reads two JSON asset files listing plugin types and class names and creates each
 * class by reflection. Channel plugins (types below 4) and common plugins (types 1000 and up) go
 * into maps keyed by type. attachBaseContext or initApplication must run first, in the main
 * process: whichever first finds the application null does the loading. Both then forward the call
 * to every plugin in the maps. init later hands the activity to all plugins. When a type is
 * absent, the getters create stubs and cache them.
 */
package com.obdavex.luobo.plugin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager {
    private String TAG = "luobo-plugin";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static PluginManager instance = new PluginManager();
    private Application mApplication;
    private Activity mContext;
    /**
     * Records every type and name read from the configs, including types outside both plugin
     * ranges and classes that failed to load. A later entry with the same type overwrites the
     * earlier name.
     */
    private Map<Integer, String> mPluginsInfo = new HashMap<>();
    private Map<Integer, IChannel> mChannelMap = new HashMap<>();
    private Map<Integer, ICommon> mCommonMap = new HashMap<>();
    private String mChannelPluginFile = "luobo_channel_plugins.json";
    private String mNormalPluginFile = "luobo_normal_plugins.json";
    /**
     * Scans the running app processes for this pid and returns the matching name, or an empty
     * string if none matches. Any exception here is caught by isMainProcess.
     */
    private String getCurrentProcessName(Context context) {
        String currentProcess = "";
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = manager.getRunningAppProcesses().iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = iterator.next();
            if (runningAppProcessInfo.pid == pid) {
                currentProcess = runningAppProcessInfo.processName;
            }
        }
        return currentProcess;
    }

    public static PluginManager getInstance() {
        return instance;
    }

    /**
     * Channel plugins are initialised before common plugins. Within each map the order follows
     * HashMap iteration, not the order in the config file.
     */
    private void initPlugins() {
        Iterator<Map.Entry<Integer, IChannel>> it1 = mChannelMap.entrySet().iterator();
        while (it1.hasNext()) {
            Map.Entry<Integer, IChannel> entry = it1.next();
            IChannel chn = entry.getValue();
            if (chn != null) {
                Log.d(TAG, "初始化平台插件 type=" + entry.getKey().toString());
                chn.init(mContext);
            }
        }
        Iterator<Map.Entry<Integer, ICommon>> it2 = mCommonMap.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<Integer, ICommon> entry = it2.next();
            ICommon common = entry.getValue();
            if (common != null) {
                Log.d(TAG, "初始化通用插件 type=" + entry.getKey().toString());
                common.init(mContext);
            }
        }
    }

    /**
     * Loads the class by name and calls its no-argument constructor. Any exception is swallowed
     * and yields null, which loadPlugins logs as a failed load.
     */
    private Object instancePlugin(String className) {
        Object plugin = null;
        try {
            Class clazz = Class.forName(className);
            if (clazz != null) {
                plugin = clazz.newInstance();
            }
        } catch (Exception e) {

        }
        return plugin;
    }
    /**
     * Returns true only when the current process name equals the package name. A lookup that
     * throws counts as not main.
     */
    private boolean isMainProcess (Context context) {
        try {
            String procName = getCurrentProcessName(context);
            String mainName = context.getPackageName();
            return mainName.equals(procName);
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Expects an object whose "plugins" array holds objects with an integer "type" and a string
     * "name"; entries lacking either key are skipped. Types below 4 become channel plugins and
     * types 1000 and above become common plugins. Types 4 to 999 are only recorded. An existing
     * map entry is kept, so the first class listed for a type wins, even across the two files.
     */
    private void loadPlugins(String file) {
        String content = readConfigs(mApplication, file);
        if (content == null || content.length() == 0) {
            Log.w(TAG, file + "读取失败");
            return;
        }
        try {
            JSONObject jso = new JSONObject(content);
            // If the "plugins" key is missing, getJSONArray throws JSONException, which the
            // handler below catches, so the file adds nothing.
            JSONArray jsa = jso.getJSONArray("plugins");
            if (jsa == null) {
                return;
            }
            // A JSONException thrown mid-array, for example from a non-integer type, stops the
            // rest of the loop. Plugins already added stay registered.
            for (int i = 0; i < jsa.length(); i++) {
                JSONObject pluginObj = jsa.getJSONObject(i);
                if (pluginObj.has("type") && pluginObj.has("name")) {
                    int type = pluginObj.getInt("type");
                    String name = pluginObj.getString("name");
                    mPluginsInfo.put(type, name);
                    if (type < 4) {
                        if (mChannelMap.get(type) == null) {
                            IChannel chn = (IChannel) instancePlugin(name);
                            if (chn != null) {
                                Log.d(TAG, "加载平台插件 type=" + type + " " + name);
                                mChannelMap.put(type, chn);
                            } else Log.e(TAG, "加载平台插件失败 type=" + type + " " + name);
                        }
                    }
                    if (type >= 1000) {
                        if (mCommonMap.get(type) == null) {
                            ICommon common = (ICommon) instancePlugin(name);
                            if (common != null) {
                                Log.d(TAG, "加载通用插件 type=" + type + " " + name);
                                mCommonMap.put(type, common);
                            } else Log.e(TAG, "加载通用插件失败 type=" + type + " " + name);
                        }
                    }
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Reads an asset as text, joining its lines without the line breaks. Returns null if the asset
     * cannot be opened or read.
     */
    public static String readConfigs (Context context, String name) {
        String text = null;
        BufferedReader reader = null;
        InputStreamReader bis = null;
        try {
            bis = new InputStreamReader(context.getAssets().open(name));
            reader = new BufferedReader(bis);
            StringBuilder builder = new StringBuilder();
            for (String line = reader.readLine(); line != null; line = reader.readLine())
                builder.append(line);
            text = builder.toString();
        } catch (Exception e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ex) {
                }
            }
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ex) {
                }
            }
        }
        return text;
    }

    /**
     * Does nothing outside the main process. Loading is keyed on mApplication being null, so it
     * happens once, channel file before normal file, whichever of this and initApplication runs
     * first.
     */
    public void attachBaseContext(Application app, Context base) {
        if (!isMainProcess(app)) {
            Log.d(TAG, "attachBaseContext: NOT MAIN");
            return;
        }
        if (mApplication == null) {
            mApplication = app;
            loadPlugins(mChannelPluginFile);
            loadPlugins(mNormalPluginFile);
        }
        Iterator<Map.Entry<Integer, IChannel>> it1 = mChannelMap.entrySet().iterator();
        while (it1.hasNext()) {
            Map.Entry<Integer, IChannel> entry = it1.next();
            IChannel chn = entry.getValue();
            // The key test always holds here, because channel keys only come from loaded types
            // below 4 or from stubs stored under 0 and 1.
            if (entry.getKey() < 4 && chn != null)
                chn.attachBaseContext(app, base);
        }
        Iterator<Map.Entry<Integer, ICommon>> it2 = mCommonMap.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<Integer, ICommon> entry = it2.next();
            ICommon com = entry.getValue();
            if (com != null)
                com.attachBaseContext(app, base);
        }
    }

    /**
     * Prefers type 0, then type 2. If neither is present, a ChannelStub is cached under 0. Later
     * getUserChannel calls then return that same stub, and setChannelListener reaches it.
     */
    public int getChannelID() {
        IChannel chn = mChannelMap.get(0); //默认取用户中心
        if (chn == null)
            chn = mChannelMap.get(2);
        if (chn == null) {
            chn = new ChannelStub();
            mChannelMap.put(0, chn);
        }
        return chn.getChannelID();
    }

    /**
     * Never returns null. A missing type gets a CommonStub stored under that type, so the stub
     * also receives later lifecycle calls such as onAppConfigurationChanged.
     */
    public ICommon getCommonPlugin(int type) {
        ICommon chn = mCommonMap.get(type);
        if (chn == null) {
            chn = new CommonStub();
            mCommonMap.put(type, chn);
        }
        return chn;
    }

    /**
     * Looks up type 1, then falls back to type 2. When neither exists, the stub is cached under 1,
     * not 2.
     */
    public IChannel getPayChannel() {
        IChannel chn = mChannelMap.get(1); //默认取支付渠道
        if (chn == null)
            chn = mChannelMap.get(2);
        if (chn == null) {
            chn = new ChannelStub();
            mChannelMap.put(1, chn);
        }
        return chn;
    }

    /**
     * Same lookup as getChannelID, sharing its cached stub under key 0.
     */
    public IChannel getUserChannel() {
        IChannel chn = mChannelMap.get(0); //默认取用户中心
        if (chn == null)
            chn = mChannelMap.get(2);
        if (chn == null) {
            chn = new ChannelStub();
            mChannelMap.put(0, chn);
        }
        return chn;
    }

    /**
     * Call this after loading; with empty maps nothing is initialised. Calling it again
     * re-initialises every plugin with the new activity.
     */
    public void init(Activity activity) {
        mContext = activity;
        initPlugins();
    }

    public void initApplication(Application app) {
        if (!isMainProcess(app)) {
            Log.d(TAG, "initApplication: NOT MAIN");
            return;
        }
        if (mApplication == null) {
            mApplication = app;
            loadPlugins(mChannelPluginFile);
            loadPlugins(mNormalPluginFile);
        }
        Iterator<Map.Entry<Integer, IChannel>> it1 = mChannelMap.entrySet().iterator();
        while (it1.hasNext()) {
            Map.Entry<Integer, IChannel> entry = it1.next();
            IChannel chn = entry.getValue();
            if (entry.getKey() < 4 && chn != null)
                chn.initApplication(app);
        }
        Iterator<Map.Entry<Integer, ICommon>> it2 = mCommonMap.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<Integer, ICommon> entry = it2.next();
            ICommon com = entry.getValue();
            if (com != null)
                com.initApplication(app);
        }
    }

    /**
     * Not limited to the main process. Elsewhere the maps hold only stubs that a getter has added,
     * so only those receive the change.
     */
    public void onAppConfigurationChanged(Configuration config) {
        Iterator<Map.Entry<Integer, IChannel>> it1 = mChannelMap.entrySet().iterator();
        while (it1.hasNext()) {
            Map.Entry<Integer, IChannel> entry = it1.next();
            IChannel channel = entry.getValue();
            if (entry.getKey() < 4 && channel != null) {
                channel.onAppConfigurationChanged(config);
            }
        }

        Iterator<Map.Entry<Integer, ICommon>> it2 = mCommonMap.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<Integer, ICommon> entry = it2.next();
            ICommon com = entry.getValue();
            if (com != null)
                com.onAppConfigurationChanged(config);
        }
    }

    /**
     * Casts the entries under 0, 1 and 2 to ChannelStub, so those entries must be ChannelStub or a
     * subclass; empty slots are skipped. A stub created by a getter after this call does not get
     * the listener.
     */
    public void setChannelListener(ChanneListener chanListener) {
        ChannelStub chn = (ChannelStub) mChannelMap.get(0); //用户中心
        if (chn != null) {
            chn.setListener(chanListener);
        }
        chn = (ChannelStub) mChannelMap.get(1); //支付渠道
        if (chn != null) {
            chn.setListener(chanListener);
        }
        chn = (ChannelStub) mChannelMap.get(2);
        if (chn != null) {
            chn.setListener(chanListener);
        }
    }


}
