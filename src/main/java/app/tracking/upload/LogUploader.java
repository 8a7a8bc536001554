/*
 * Stores debugger call records in memory and module configs in ConfigManager. addRecord appends
 * each record to the full list, the per-method index and the pending list. clear empties the first
 * two for the console, and upload drains pending into DebuggerManager.uploadLog. The module
 * getters read DataCache: one pair reads this run's registration, the other what is stored on the
 * device.
 */
package app.tracking.upload;

import app.cache.DataCache;
import app.config2.ConfigManager;
import app.debugger.DebuggerManager;
import app.model.AccountInfo;
import app.model.AppSettings;
import app.model.ModuleConfig;
import app.model.ModuleInfo;
import app.util.DateUtil;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the debugger's call records in memory and the registered modules' configs in
 * ConfigManager. A record is an AccountInfo: module name, method, time, status, params and error
 * text.
 */
public class LogUploader {
    private static LogUploader instance;
    /** Every record in the order recorded. */
    private final ArrayList<AccountInfo> records = new ArrayList<>();
    /** "module-method" → that method's records, newest first. */
    private final HashMap<String, ArrayList<AccountInfo>> recordsByKey = new HashMap<>();
    /** Records not yet sent by upload; clearing the console does not drop them. */
    private final ArrayList<AccountInfo> pending = new ArrayList<>();

    public static LogUploader getInstance() {
        if (instance == null) {
            instance = new LogUploader();
        }
        return instance;
    }

    /**
     * Makes the module known to the console: its grid entry (modules), its methods and callbacks
     * (modules by name) and its key. A name registered again replaces its config.
     */
    public void saveConfig(ModuleConfig config) {
        ConfigManager manager = ConfigManager.getInstance();
        ModuleConfig old = manager.getModulesByName().get(config.getName());
        // The old entry is removed from the grid list first, so registering a name again does not
        // leave a duplicate entry.
        if (old != null) {
            manager.getModules().remove(old);
        }
        manager.addModule(config);
        manager.putModule(config.getName(), config);
        // The keys list is created on first use.
        if (manager.getKeys() == null) {
            manager.setKeys(new ArrayList<String>());
        }
        if (!manager.getKeys().contains(config.getName())) {
            manager.getKeys().add(config.getName());
        }
    }

    public synchronized void addRecord(AccountInfo item) {
        // A record without a time is stamped with the current time.
        if (StringUtil.isEmpty(item.getTime())) {
            item.setTime(DateUtil.currentDateTime());
        }
        records.add(item);
        pending.add(item);
        // The key joins module and method, e.g. "FYService-onEnterGame".
        String key = item.getModule() + "-" + item.getMethod();
        ArrayList<AccountInfo> list = recordsByKey.get(key);
        if (list == null) {
            list = new ArrayList<>();
            recordsByKey.put(key, list);
        }
        // Inserted at index 0 so that each list stays newest first.
        list.add(0, item);
    }

    public synchronized ArrayList<AccountInfo> getAllRecords() {
        // A copy, so later records do not change a list a caller already holds.
        return new ArrayList<>(records);
    }

    public synchronized HashMap getRecordsByKey() {
        // Only the map is copied; the per-key lists inside are the same objects addRecord keeps
        // adding to.
        return new HashMap<>(recordsByKey);
    }

    public synchronized void clear() {
        records.clear();
        recordsByKey.clear();
    }

    /**
     * Sends each record not sent yet as a report log (DebuggerManager.uploadLog decides whether
     * reporting is on).
     */
    public void upload() {
        ArrayList<AccountInfo> items;
        // Pending is swapped out under the lock, so records added during the upload wait for the
        // next call, and sending runs outside the lock.
        synchronized (this) {
            items = new ArrayList<>(pending);
            pending.clear();
        }
        for (AccountInfo item : items) {
            ModuleConfig config = ConfigManager.getInstance().getModulesByName().get(item.getModule());
            AppSettings settings = new AppSettings();
            // sdk is the module's registered type, or the module name when it never registered.
            settings.setSdk(config == null ? item.getModule() : config.getType());
            settings.setModule(item.getModule());
            settings.setApi(item.getMethod());
            settings.setRequest(item.getParams());
            settings.setStatus(item.getStatus());
            settings.setMessage(item.getErrorMessage());
            DebuggerManager.getInstance().uploadLog(settings);
        }
    }

    /** Language of the module as registered in this run, "" when unknown. */
    public String getModuleLanguage(String module) {
        ModuleInfo info = DataCache.getInstance().getModuleInfo(module);
        return info == null ? "" : StringUtil.orEmpty(info.getLanguage());
    }

    /** Version of the module as registered in this run, "" when unknown. */
    public String getModuleVersion(String module) {
        ModuleInfo info = DataCache.getInstance().getModuleInfo(module);
        return info == null ? "" : StringUtil.orEmpty(info.getVersion());
    }

    /** Language of the module as stored on the device, "" when none is stored. */
    public String getLocalModuleLanguage(String module) {
        ModuleInfo info = DataCache.getInstance().findModuleInfo(module);
        return info == null ? "" : StringUtil.orEmpty(info.getLanguage());
    }

    /** Version of the module as stored on the device, "" when none is stored. */
    public String getLocalModuleVersion(String module) {
        ModuleInfo info = DataCache.getInstance().findModuleInfo(module);
        return info == null ? "" : StringUtil.orEmpty(info.getVersion());
    }
}
