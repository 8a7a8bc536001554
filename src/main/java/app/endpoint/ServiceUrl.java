package app.endpoint;

import app.config.EnvConfig;
import app.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * service url
 */
public class ServiceUrl {

    private static ServiceUrl instance;

    private ServiceUrl() {
    }

    public static ServiceUrl getInstance() {
        if (instance == null) {
            instance = new ServiceUrl();
        }
        return instance;
    }

    public String getServiceUrl() {
        String url;
        String env = EnvConfig.getInstance().getEnv();
        Map<String, String> gameMap = EnvConfig.getInstance().getExtras();
        if ("dev".equals(env)) {
            if (gameMap == null) {
                gameMap = new HashMap<String, String>();
            }
            String s = gameMap.get("FYS_SERVICE_DEV_URL");
            url = StringUtil.isEmpty(s) ? "http://dev-api.example" : s;
        } else if ("".equals(env)) {
            url = "";
        } else {
            url = "https://api.example";
        }
        return url;
    }
}
