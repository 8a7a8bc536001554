/*
 * Picks the backend base URL from the environment name that EnvConfig holds, through a lazily
 * created singleton.
 */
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

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static ServiceUrl getInstance() {
        if (instance == null) {
            instance = new ServiceUrl();
        }
        return instance;
    }

    /**
     * Null env matches neither literal, so it falls to the production address, the same as any
     * name other than "dev" or "".
     */
    public String getServiceUrl() {
        String url;
        String env = EnvConfig.getInstance().getEnv();
        Map<String, String> envParams = EnvConfig.getInstance().getExtras();
        if ("dev".equals(env)) {
            // A null extras map is replaced so the lookup below cannot throw NullPointerException.
            if (envParams == null) {
                envParams = new HashMap<String, String>();
            }
            String devUrl = envParams.get("FYS_SERVICE_DEV_URL");
            url = StringUtil.isEmpty(devUrl) ? "http://dev-api.example" : devUrl;
        } else if ("".equals(env)) {
            url = "";
        } else {
            url = "https://api.example";
        }
        return url;
    }
}
