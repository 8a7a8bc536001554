/*
 * Keeps session-timeout settings and module version records, saving them through EncryptedPrefs
 * under three fixed keys. Module data moves in two stages: cacheModule builds an in-memory map
 * keyed by module name, nested under FY_MODULE_CACHEKEY in moduleCache, and saveModuleMap writes
 * that nested map to prefs. loadModuleMap reads the stored map back into modulesSnapshot with the
 * same nesting, which findModuleInfo parses, while getModuleInfo parses the in-memory moduleCache
 * instead. needsModuleUpdate compares the module language and version from LogUploader with the
 * local values, for each key enabled in ConfigManager. The class is a lazily created singleton.
 */
package app.cache;

import app.config2.ConfigManager;
import app.model.ModuleInfo;
import app.model.SessionTimeInfo;
import app.tracking.upload.LogUploader;
import app.util.EncryptedPrefs;
import app.util.Logger;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//SP缓存信息
public class DataCache {
    private static DataCache instance;

    /**
     * getCacheKey returns this through StringUtil.orEmpty, so callers get an empty string while it
     * is null.
     */
    private String cacheKey;

    //用于sp存储/读取
    private EncryptedPrefs prefs = new EncryptedPrefs();
    /**
     * 持久话会话时间CACHEKEY, 存储会话时间的CACHEKEY
     */
    private static final String FY_DHEALTH_TIME_CACHEKEY = "FY_DHEALTH_TIME_CACHEKEY";

    /**
     * 持久话会话开启状态CACHEKEY, 存储会话开启状态的CACHEKEY
     */
    private static final String FY_DHEALTH_OPEN_TIME_CACHEKEY = "FY_DHEALTH_OPEN_TIME_CACHEKEY";

    /**
     * 存储模块的CACHEKEY
     */
    private static final String FY_MODULE_CACHEKEY = "FY_MODULE_CACHEKEY";


    /**
     * Module name mapped to that module's ModuleInfo.toMap result. moduleCache holds this same map
     * object under FY_MODULE_CACHEKEY, so both always show the same entries.
     */
    private Map<String, Object> moduleEntries = new HashMap<>();

    /**
     * In-memory modules: its one entry, under FY_MODULE_CACHEKEY, is read by getModuleInfo and
     * saveModuleMap.
     */
    private Map<String, Object> moduleCache = new HashMap<>();

    /**
     * Filled by loadModuleMap. putAll replaces only the FY_MODULE_CACHEKEY entry, so when prefs
     * hold nothing the previous content stays.
     */
    private Map<String, Object> modulesSnapshot = new HashMap<>();

    public static DataCache getInstance() {
        if (instance == null) instance = new DataCache();
        return instance;
    }

    private DataCache() {
    }

    /**
     * 存储会话时间
     *
     * @param sessionInfo 会话时间信息
     */
    public void saveSessionTime(SessionTimeInfo sessionInfo) {
        Logger.debug("存储会话时间：" + sessionInfo.getTimeoutSeconds());

        // The timeout is a String in SessionTimeInfo and is stored as one; the open flag goes
        // under its own key.
        prefs.putString(FY_DHEALTH_TIME_CACHEKEY, sessionInfo.getTimeoutSeconds()); //存储会话时间
        prefs.putBoolean(FY_DHEALTH_OPEN_TIME_CACHEKEY, sessionInfo.isEnabled()); //存储会话开启状态
    }

    /**
     * 读取会话时间
     */
    public SessionTimeInfo getSessionTime() {
        // The new object starts at "5400", but the branch below always overwrites it, so that
        // default is never returned.
        SessionTimeInfo sessionInfo = new SessionTimeInfo();
        //获取会话时间
        String sessionTime = prefs.getString(FY_DHEALTH_TIME_CACHEKEY);//读取会话时间
        Logger.debug("读取持久话时间：" + sessionTime);
        if (!StringUtil.isEmpty(sessionTime)) {
            sessionInfo.setTimeoutSeconds(sessionTime);
        } else {
            // When nothing is stored, the result carries an empty timeout, not "5400".
            sessionInfo.setTimeoutSeconds("");
        }
        //获取会话开关
        boolean sessionState = prefs.getBoolean(FY_DHEALTH_OPEN_TIME_CACHEKEY); //读取会话开关
        sessionInfo.setEnabled(sessionState);
        return sessionInfo;
    }

    /**
     * 关闭会话时间
     */
    public void resetSessionTime() {
        // Keeps any stored timeout and turns the session off. For example, a stored "1800" stays
        // "1800"; an empty or missing value becomes "3600". The flag is always written as false.
        String sessionTime = prefs.getString(FY_DHEALTH_TIME_CACHEKEY);//读取会话时间

        Logger.debug("关闭读取持久话时间：" + sessionTime);

        if (StringUtil.isEmpty(sessionTime))  {
            Logger.debug("如果读取读取持久话时间为空：" + sessionTime);
            sessionTime= "3600";
        }
        prefs.putString(FY_DHEALTH_TIME_CACHEKEY, sessionTime); //存储会话时间
        prefs.putBoolean(FY_DHEALTH_OPEN_TIME_CACHEKEY, false); //存储会话开启状态
    }


    /**
     * 加载模块缓存的本地数据，返回存储的数据
     */
    public Map<String, Object> loadModuleMap() {
        Map<String, Object> modules = prefs.getEncryptedMap(FY_MODULE_CACHEKEY);
        if (modules != null) {
            // The stored map is wrapped under FY_MODULE_CACHEKEY so the snapshot has the same
            // shape as moduleCache and both can be parsed the same way.
            Map<String, Object> map = new HashMap<>();
            map.put(FY_MODULE_CACHEKEY, modules);
            modulesSnapshot.putAll(map);
        }
        // The shared field itself is returned, not a copy, so changes made by a caller persist in
        // the snapshot.
        return modulesSnapshot;
    }

    /**
     * 根据模块名称获取 模块对象
     *
     * @param module 模块名称
     */
    public ModuleInfo findModuleInfo(String module) {
        // Reads prefs again on every call through loadModuleMap, so it sees only modules already
        // written by saveModuleMap.
        Map<String, Object> mapData = loadModuleMap();
        if (mapData == null) return null;
        // Wrapping the nested Map in a JSONObject lets optJSONObject reach the per-module entry;
        // each opt call yields null when the key is missing.
        JSONObject dataInfo = (new JSONObject(mapData)).optJSONObject(FY_MODULE_CACHEKEY);
        if (dataInfo == null) return null;
        JSONObject obj = dataInfo.optJSONObject(module);
        if (obj == null) return null;
        ModuleInfo moduleInfo = new ModuleInfo();
        // optString gives "" for a missing key. For example, an entry holding only version "1.2"
        // yields version "1.2" and language "".
        String version = String.valueOf(obj.optString("version"));
        String language = String.valueOf(obj.optString("language"));
        moduleInfo.setLanguage(language);
        moduleInfo.setVersion(version);
        moduleInfo.setModuleName(module);

        return moduleInfo;
    }

    /**
     * 根据模块名称从内存缓存获取 模块对象
     *
     * @param module 模块名称
     */
    public ModuleInfo getModuleInfo(String module) {
        // Same parsing as findModuleInfo, but over the unsaved moduleCache, so modules added by
        // cacheModule are visible before saveModuleMap runs.
        Map<String, Object> mapData = getModuleCache();
        if (mapData == null) return null;
        JSONObject dataInfo = (new JSONObject(mapData)).optJSONObject(FY_MODULE_CACHEKEY);
        if (dataInfo == null) {
            Logger.debug("dataInfo: null");
            return null;
        }
        JSONObject obj = dataInfo.optJSONObject(module);
        if (obj == null) return null;
        ModuleInfo moduleInfo = new ModuleInfo();
        String version = String.valueOf(obj.optString("version"));
        String language = String.valueOf(obj.optString("language"));
        moduleInfo.setLanguage(language);
        moduleInfo.setVersion(version);
        moduleInfo.setModuleName(module);

        return moduleInfo;
    }

    /**
     * 保存模块信息缓存
     */
    public void saveModuleMap() {
        if (moduleCache == null) return;
        // Before any cacheModule call this lookup yields null, and that null is what is passed to
        // putMap.
        Map<String, Object> modules = (Map<String, Object>) moduleCache.get(FY_MODULE_CACHEKEY);

        prefs.putMap(FY_MODULE_CACHEKEY, modules);
    }

    /**
     * 添加一个模块的缓存信息
     *
     * @param module 模块信息
     */

    public void cacheModule(ModuleInfo module) {
        // Modules with an empty name are skipped. A second module with the same name replaces the
        // first entry.
        if (StringUtil.isEmpty(module.getModuleName())) return;
        Map<String, Object> moduleMap = module.toMap();
        moduleEntries.put(module.getModuleName(), moduleMap);

        moduleCache.put(FY_MODULE_CACHEKEY, moduleEntries);
    }

    /**
     * 判断本地存储的模块信息和控制台保存的模块信息，是否一致
     * 返回 true 不一致，否则 false
     * 如果模块列表为空，返回 false
     *
     */
    public boolean needsModuleUpdate() {

        // True when nothing is stored locally. False when no keys are enabled. Otherwise true at
        // the first key whose language or version differs.
        Map<String, Object> modules = loadModuleMap();
        if (modules == null || modules.size() == 0) return true;
        // These are the keys last given to ConfigManager.setKeys.
        ArrayList<String> keys = ConfigManager.getInstance().getKeys();
        if (keys == null || keys.size() == 0) return false;
        for (int i = 0; i < keys.size(); i++) {

            // language and version are the receivers of equals below, so they must not be null. A
            // null local value simply counts as a difference.
            String language = LogUploader.getInstance().getModuleLanguage(keys.get(i));
            String version = LogUploader.getInstance().getModuleVersion(keys.get(i));

            String localLanguage = LogUploader.getInstance().getLocalModuleLanguage(keys.get(i));
            String localVersion = LogUploader.getInstance().getLocalModuleVersion(keys.get(i));

            if (!language.equals(localLanguage) || !version.equals(localVersion)) {
                return true;
            }

        }

        return false;
    }

    public Map<String, Object> getModuleCache() {
        return moduleCache;
    }

    public String getCacheKey() {
        return StringUtil.orEmpty(cacheKey);
    }
}
