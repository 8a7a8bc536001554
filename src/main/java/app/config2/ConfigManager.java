package app.config2;

import app.model.ModuleConfig;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Single store for request params, per-key module configs, listeners and enabled keys.
 */
public class ConfigManager {

    private static ConfigManager instance;
    private Map<String, Object> params;
    private Map<String, ModuleConfig> callbacks;
    private ArrayList<ModuleConfig> listeners;

    private ArrayList<String> enbleKeys;


    private ConfigManager(){
        params = new HashMap<>();
        callbacks = new HashMap<>();
        listeners = new ArrayList<>();
        enbleKeys = new ArrayList<>();
    }

    public ArrayList<ModuleConfig> getListeners(){
        return this.listeners;
    }

    /**
     * Returns the live list that setKeys stored, which may be null.
     */
    public ArrayList<String> getKeys(){
        return this.enbleKeys;
    }

    public static ConfigManager getInstance(){
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public Map<String, ModuleConfig> getCallbacks(){
        return this.callbacks;
    }

    public void saveParams(Map<String, Object> params){
        // Merged into the existing params; equal keys take the new value.
        this.params.putAll(params);
        JsonUtils.toJsonString(new JSONObject(params));
    }

    public void addListener(ModuleConfig listener){
        // Null listeners are ignored; duplicates are kept.
        if(listener == null){
            return;
        }
        listeners.add(listener);
    }

    public void setKeys(ArrayList<String> keys){
        // Stores the caller's list itself, not a copy.
        this.enbleKeys = keys;
    }
    public void putCallback(String key1, ModuleConfig callback){
        callbacks.put(key1,callback);
    }

}
