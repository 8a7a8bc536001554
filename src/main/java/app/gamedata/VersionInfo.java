/*
 * Holds one game version string and encodes it as a one-key JSON object through
 * JsonUtils.mapToJsonString.
 */
package app.gamedata;

import app.util.JsonUtils;
import app.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class VersionInfo {
    private String gameVersion;
    public String getGameVersion() {
        return StringUtil.orEmpty(gameVersion);
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    /**
     * Uses the raw field rather than the getter, so an unset version is put as null.
     */
    public String toEncodedString() {
        Map<String, Object> map = new HashMap<>();
        map.put("gameVersion", gameVersion);
        return JsonUtils.mapToJsonString(map);
    }
}
