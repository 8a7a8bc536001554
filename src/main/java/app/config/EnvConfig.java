/*
 * Read-only view of the environment and extras that GameConfig holds. Every call goes through
 * GameConfig.getInstance, so reading from here also triggers its lazy load.
 */
package app.config;

import java.util.Map;

/**
 * The server environment ("dev", "sit", "" or anything else for production) and its extras, both
 * from the service SDK's config file that GameConfig reads.
 */
public class EnvConfig {

    private static EnvConfig instance;

    private EnvConfig() {
    }

    public static EnvConfig getInstance() {
        if (instance == null) {
            instance = new EnvConfig();
        }
        return instance;
    }

    public String getEnv() {
        return GameConfig.getInstance().env;
    }

    public Map<String, String> getExtras() {
        // Returns GameConfig's own map rather than a copy, so a change a caller makes shows in
        // later reads.
        return GameConfig.getInstance().extras;
    }
}
