/*
 * Carries a player's session details as string fields and turns them into one JSON object. Setters
 * store values as given, and toEncodedString copies every field into a HashMap keyed by field
 * name, then passes that map to JsonUtils.mapToJsonString. Only the game version getter normalises
 * through StringUtil.orEmpty; the other getters return null for fields never set.
 */
package app.gamedata;

import app.util.JsonUtils;
import app.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GameInfo {
    private String gameVersion;
    private String openId;
    private String serverId;
    private String serverName;
    private String playerId;
    private String playerName;
    private String playerLevel;
    private String playerLevelVip;


    /**
     * Unlike the other getters, this one never returns null for an unset field.
     */
    public String getGameVersion() {
        return StringUtil.orEmpty(gameVersion);
    }

    public String getOpenId() {
        return openId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public String getPlayerLevelVip() {
        return playerLevelVip;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public void setPlayerLevelVip(String playerLevelVip) {
        this.playerLevelVip = playerLevelVip;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Reads the raw gameVersion field, not getGameVersion, so an unset version enters the map as
     * null just like the other unset fields. The map is a HashMap, so any key order JsonUtils
     * takes from iterating it is not the order of these puts.
     */
    public String toEncodedString() {
        Map<String, Object> map = new HashMap<>();
        map.put("gameVersion", gameVersion);
        map.put("openId", getOpenId());
        map.put("serverId", getServerId());
        map.put("serverName", getServerName());
        map.put("playerId", getPlayerId());
        map.put("playerName", getPlayerName());
        map.put("playerLevel", getPlayerLevel());
        map.put("playerLevelVip", getPlayerLevelVip());
        return JsonUtils.mapToJsonString(map);
    }
}
