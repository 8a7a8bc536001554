/*
 * Loads the service settings once from an assets properties file into public string fields and an
 * extras map, all shared through one lazily built instance. Each getInstance call retries the load
 * until it has run with a context from AppHolder. EnvConfig reads env and extras from here.
 * StartupManager stores the debug-device flag here through the package-private setter.
 */
package app.config;

import android.content.Context;

import app.util.StringUtil;

import com.brivania.core.base.AppHolder;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The service SDK's settings, read once from the assets file fy_service_config.properties
 * (FY_APP_ID, FY_APP_KEY, FY_CHANNEL_ID, FY_COMPANY_ID, FY_ORIENTATION, FY_DEBUG, FY_ENV; every
 * entry of the file is also an env extra). Until AppHolder has a context every value is "".
 */
public class GameConfig {
    static final String FILE = "fy_service_config.properties";

    private static GameConfig instance;

    public String appId = "";
    public String appKey = "";
    public String channelId = "";
    public String companyId = "";
    public String orientation = "";
    public String debugFlag = "";
    String env = "";
    Map<String, String> extras = new HashMap<>();
    private String debugDevice = "";
    private boolean loaded;

    private GameConfig() {
    }

    public static GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        // The load is retried on every call until it runs once with a context. A call made before
        // AppHolder has a context leaves every field at "" and returns straight away.
        if (!instance.loaded) {
            instance.load(AppHolder.getInstance().getContext());
        }
        return instance;
    }

    private void load(Context context) {
        if (context == null) {
            return;
        }
        Properties props = new Properties();
        // A missing or unreadable file is only logged. The loop below then finds no names, so
        // every field stays "", and loaded still becomes true, so the file is never read again.
        try (InputStream in = context.getAssets().open(FILE)) {
            props.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (String name : props.stringPropertyNames()) {
            // Properties keeps trailing whitespace in a value, so trim removes it: a line
            // "FY_ENV=dev " stores "dev".
            extras.put(name, props.getProperty(name).trim());
        }
        appId = StringUtil.orEmpty(extras.get("FY_APP_ID"));
        appKey = StringUtil.orEmpty(extras.get("FY_APP_KEY"));
        channelId = StringUtil.orEmpty(extras.get("FY_CHANNEL_ID"));
        companyId = StringUtil.orEmpty(extras.get("FY_COMPANY_ID"));
        orientation = StringUtil.orEmpty(extras.get("FY_ORIENTATION"));
        debugFlag = StringUtil.orEmpty(extras.get("FY_DEBUG"));
        env = StringUtil.orEmpty(extras.get("FY_ENV"));
        // Set only after a load that had a context; that is what ends the retries in getInstance.
        loaded = true;
    }

    /**
     * The debug-device flag StartupManager stored for this run ("" when none).
     */
    public String getDebugDevice() {
        return debugDevice;
    }

    /**
     * Package-private, so only code in app.config, such as StartupManager, writes the flag.
     */
    void setDebugDevice(String debugDevice) {
        this.debugDevice = StringUtil.orEmpty(debugDevice);
    }
}
