/*
 * Holds process-wide configuration in one lazily created singleton: request params merged by
 * saveParams, module configs both as an ordered list and by name, and the enabled keys that
 * DataCache.needsModuleUpdate walks. The getters return the live collections, so changes made by
 * callers go straight into the shared state.
 */
package app.config2;

import app.model.ModuleConfig;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Single store for request params, module configs by name, the registered modules and enabled keys.
 */
public class ConfigManager {

    private static ConfigManager instance;
    private Map<String, Object> params;
    private Map<String, ModuleConfig> modulesByName;
    private ArrayList<ModuleConfig> modules;

    /**
     * setKeys replaces this with the caller's list object itself. Passing null makes getKeys
     * return null.
     */
    private ArrayList<String> enbleKeys;


    private ConfigManager(){
        params = new HashMap<>();
        modulesByName = new HashMap<>();
        modules = new ArrayList<>();
        enbleKeys = new ArrayList<>();
    }

    public ArrayList<ModuleConfig> getModules(){
        return this.modules;
    }

    public ArrayList<String> getKeys(){
        return this.enbleKeys;
    }

    public static ConfigManager getInstance(){
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public Map<String, ModuleConfig> getModulesByName(){
        return this.modulesByName;
    }

    public void saveParams(Map<String, Object> params){
        // Merges: new keys are added, same-named keys are overwritten, and earlier params stay.
        this.params.putAll(params);
        JsonUtils.toJsonString(new JSONObject(params));
    }

    public void addModule(ModuleConfig module){
        // Null modules are ignored; duplicates are kept.
        if(module == null){
            return;
        }
        modules.add(module);
    }

    public void setKeys(ArrayList<String> keys){
        this.enbleKeys = keys;
    }
    public void putModule(String name, ModuleConfig module){
        modulesByName.put(name,module);
    }

}
