/*
 * Per-process startup state held by one lazily built instance. It carries a work id fixed for the
 * whole run and the current time on demand. It also forwards the debug-device flag into
 * GameConfig, where getDebugDevice reads it back.
 */
package app.config;

import app.util.DateUtil;
import app.util.StringUtil;

/**
 * State of this start of the SDK: one work id for the whole run, the time, and the debug-device
 * flag that GameConfig.getDebugDevice reads.
 */
public class StartupManager {

    private static StartupManager instance;

    /**
     * Generated once, when the single instance is built, so every caller in this process sees the
     * same id.
     */
    private final String startupId = StringUtil.generateToken();

    private StartupManager() {
    }

    public static StartupManager getInstance() {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    public String getStartupId() {
        return startupId;
    }

    public String getServerTime() {
        // Computed on each call, not captured at startup.
        return DateUtil.currentDateTime();
    }

    public void setDebugDevice(String debugDevice) {
        // Goes through GameConfig.getInstance, so storing the flag also triggers the config load.
        GameConfig.getInstance().setDebugDevice(debugDevice);
    }
}
