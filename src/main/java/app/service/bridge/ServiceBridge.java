/*
 * Entry point of the customer-service module. Both public methods build a field map from
 * GameConfig, the device and the game info, then open turns it into signed intent extras and
 * starts FYServiceActivity. After that, record logs the call with DebuggerManager. The first
 * getInstance call registers the module and its two methods.
 */
package app.service.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.config.GameConfig;
import app.debugger.DebuggerManager;
import app.gamedata.GameInfo;
import app.gamedata.VersionInfo;
import app.model.AccountInfo;
import app.model.ModuleConfig;
import app.model.NameValueItem;
import app.util.DateUtil;
import app.util.DeviceInfo;
import app.util.SignUtils;
import app.util.StringUtil;

import com.brivania.core.base.AppHolder;
import com.brivania.service.activity.FYServiceActivity;
import com.brivania.service.widget.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The service module: opens FYServiceActivity for a player in game (onEnterGame) or before login
 * (onBeforeLogin). The extras are signed with SignUtils and the app key; the sign covers every
 * other extra under the names the page's doInit JSON uses. Registered with DebuggerManager as
 * module "FYService", each call is recorded there.
 */
public class ServiceBridge {
    public static final String MODULE = "FYService";
    public static final String VERSION = "3.3.18";

    private static ServiceBridge instance;

    /**
     * Runs once, on the first getInstance call; until then the module is unknown to
     * DebuggerManager.
     */
    private ServiceBridge() {
        ModuleConfig config = new ModuleConfig();
        config.setName(MODULE);
        config.setType("客服");
        config.setVersion(VERSION);
        config.getMethods().add(item("onEnterGame", "进入游戏后打开客服"));
        config.getMethods().add(item("onBeforeLogin", "登录前打开客服"));
        DebuggerManager.getInstance().registerModule(config);
    }

    public static ServiceBridge getInstance() {
        if (instance == null) {
            instance = new ServiceBridge();
        }
        return instance;
    }

    public void onEnterGame(GameInfo info) {
        // Adds the player fields to the base set; each null value becomes "" before signing.
        Map<String, String> fields = baseFields(info.getGameVersion());
        fields.put("open_id", StringUtil.orEmpty(info.getOpenId()));
        fields.put("server_id", StringUtil.orEmpty(info.getServerId()));
        fields.put("server_name", StringUtil.orEmpty(info.getServerName()));
        fields.put("player_id", StringUtil.orEmpty(info.getPlayerId()));
        fields.put("player_name", StringUtil.orEmpty(info.getPlayerName()));
        fields.put("player_level", StringUtil.orEmpty(info.getPlayerLevel()));
        fields.put("player_level_vip", StringUtil.orEmpty(info.getPlayerLevelVip()));
        open(fields);
        // Recorded after the page has been started, always with status "success".
        record("onEnterGame", info.toEncodedString());
    }

    public void onBeforeLogin(VersionInfo info) {
        open(baseFields(info.getGameVersion()));
        record("onBeforeLogin", info.toEncodedString());
    }

    /**
     * Fields shared by both entry points; app id and channel come from the loaded GameConfig.
     */
    private Map<String, String> baseFields(String gameVersion) {
        Map<String, String> fields = new HashMap<>();
        fields.put("app_id", GameConfig.getInstance().appId);
        fields.put("source", "android");
        fields.put("channel_id", GameConfig.getInstance().channelId);
        fields.put("language", ResourceHelper.getLanguageCode());
        fields.put("game_version", gameVersion);
        fields.put("device_model", DeviceInfo.getDeviceModel());
        fields.put("os_version", DeviceInfo.getOsVersion());
        fields.put("os", "1");
        return fields;
    }

    private void open(Map<String, String> fields) {
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // FYServiceActivity reads the two level extras as "player_lever" and "player_lever_vip".
            extras.putString(field.getKey().replace("player_level", "player_lever"), field.getValue());
        }
        // The sign is computed over fields before any renaming, so it uses the "player_level"
        // keys. The "sign" extra itself is not part of fields.
        extras.putString("sign", SignUtils.signParams(fields, GameConfig.getInstance().appKey));
        Activity activity = AppHolder.getInstance().getCurrentActivity();
        // With no current activity, the application context starts the page, and that needs
        // NEW_TASK below.
        Context context = activity != null ? activity : AppHolder.getInstance().getContext();
        Intent intent = new Intent(context, FYServiceActivity.class);
        intent.putExtras(extras);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void record(String method, String params) {
        AccountInfo call = new AccountInfo();
        call.setModule(MODULE);
        call.setMethod(method);
        call.setStatus("success");
        call.setTime(DateUtil.currentDateTime());
        call.setParams(params);
        DebuggerManager.getInstance().recordCall(call);
    }

    private static NameValueItem item(String name, String value) {
        NameValueItem item = new NameValueItem();
        item.setName(name);
        item.setValue(value);
        return item;
    }
}
