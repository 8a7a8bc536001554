/*
 * Caches the app key read from GameConfig behind a lazily created singleton.
 */
package app.gamedata;

import app.config.GameConfig;
import app.util.StringUtil;

/**
 * app key manager
 */
public class AppKeyManager {

    private static AppKeyManager instance;

    private String appKey;

    private AppKeyManager() {
    }

    public static AppKeyManager getInstance() {
        if (instance == null) {
            instance = new AppKeyManager();
        }
        return instance;
    }

    /**
     * GameConfig is read again on every call until StringUtil.isEmpty rejects the cached key, so a
     * key that arrives later is still picked up.
     */
    public String getAppKey() {
        if (StringUtil.isEmpty(appKey)) {
            appKey = GameConfig.getInstance().appKey;
        }
        return StringUtil.orEmpty(appKey);
    }
}
