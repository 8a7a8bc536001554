/*
 * Picks the API base URL from the environment name in EnvConfig. "dev" uses the FY_DEBUGER_URL
 * extra when it is set and the dev default otherwise; "sit" has a fixed URL; any other value, null
 * included, gets the production URL.
 */
package app.config2;

import app.config.EnvConfig;
import app.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ServerUrlProvider {

    private static ServerUrlProvider instance;
    private String baseUrl;
    private Map<String, String> envParams;

    private ServerUrlProvider(){
    }

    public static ServerUrlProvider getInstance(){
        if(instance == null){
            instance = new ServerUrlProvider();
        }
        return instance;
    }
    public String getBaseUrl(){
        String env = EnvConfig.getInstance().getEnv();

        envParams = EnvConfig.getInstance().getExtras();

        if ("dev".equals(env)) {
            if( envParams == null){
                envParams = new HashMap<>();
            }
            String url = envParams.get("FY_DEBUGER_URL");
            // An empty or missing extra falls back to the default. A null extras map is first
            // replaced by an empty one, so the lookup cannot throw.
            if(StringUtil.isEmpty(url)){
                url = "http://dev-api.example/open";
            }
            baseUrl = url;
        } else if ("sit".equals(env)) {
            baseUrl = "https://sit-api.example/open";
        } else {
            baseUrl = "https://api.example/open";
        }
        return baseUrl;
    }
}
