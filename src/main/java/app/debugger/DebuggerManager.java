/*
 * Keeps the process-wide debug state and sends debugging reports to the server. A lazily built
 * single instance reads a local debug flag and a remote debug-device flag, and either one turns on
 * log reports and call recording until exitDebugMode clears both. uploadLog and uploadSelfCheck
 * each build a form map, sign it with the app key and post it through one shared POST sender to a
 * path under the server base URL. recordCall shows the floating entry, whose click opens the
 * debugger info screen, and passes the record to LogUploader.
 */
package app.debugger;

import android.content.Intent;
import android.os.Handler;

import app.cache.DataCache;
import app.config.GameConfig;
import app.config.StartupManager;
import app.config2.ServerUrlProvider;
import app.floating.FloatingWindow;
import app.http.HttpSender;
import app.http.Request;
import app.model.AccountInfo;
import app.model.AppSettings;
import app.model.ModuleConfig;
import app.model.ModuleInfo;
import app.model.SwitchState;
import app.tracking.upload.LogUploader;
import app.util.DeviceInfo;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.SignUtils;
import app.util.StringUtil;
import app.util.Stub;

import com.brivania.core.base.AppHolder;
import com.brivania.debuger.activity.FYDebuggerInfoActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebuggerManager {
    private static DebuggerManager instance;
    private Stub floatBall;
    /**
     * Field initialisers run before the constructor body, so this flag is read once here. Only
     * exitDebugMode changes it later.
     */
    private boolean debugEnabled = GameConfig.getInstance().debugFlag.equals("1");
    /**
     * One POST sender shared by uploadLog and uploadSelfCheck.
     */
    private HttpSender reporter;
    /**
     * Read from the game config's debug-device value only when the local flag is off, so it stays
     * false whenever debugEnabled starts true; isEnabled accepts either.
     */
    private boolean remoteEnabled;

    /**
     * new Handler() binds to the calling thread's Looper, so the first getInstance call must come
     * from a thread that has one, such as the main thread, or construction throws.
     */
    private DebuggerManager() {
        GameConfig.getInstance().debugFlag.equals("1");
        reporter = new HttpSender(Request.POST);
        if (!debugEnabled) {
            remoteEnabled = GameConfig.getInstance().getDebugDevice().equals("1");
        }

        // 三分钟后上传一次
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUploader.getInstance().upload();
            }
        }, 3 * 60 * 1000);
    }

    public static DebuggerManager getInstance() {
        if (instance == null) {
            instance = new DebuggerManager();
        }
        return instance;
    }


    /**
     * Gates uploadLog and recordCall; uploadSelfCheck and registerModule run whatever its value.
     */
    private boolean isEnabled() {
        if (debugEnabled) {
            return true;
        }
        if (remoteEnabled) {
            return true;
        }
        return false;
    }

    /**
     * The config goes to LogUploader, and a ModuleInfo with its name, version and a fixed language
     * label goes into the data cache.
     */
    public void registerModule(ModuleConfig config) {
        LogUploader.getInstance().saveConfig(config);
        Logger.debug("registModuleInfo" + ":" + config.getName());
        ModuleInfo moduleInfo = new ModuleInfo();
        moduleInfo.setModuleName(config.getName());
        moduleInfo.setVersion(config.getVersion());
        moduleInfo.setLanguage("Android(Java)");
        DataCache.getInstance().cacheModule(moduleInfo);
    }

    public void uploadLog(AppSettings settings) {
        if (!isEnabled()) {
            return;
        }
        String appId = GameConfig.getInstance().appId;
        String api = settings.getApi();
        String request = settings.getRequest();
        String status_text = settings.getStatusText();
        String status = settings.getStatus();
        // Any status other than exactly "success", null included, is reported as "fail"; for
        // example "error" becomes "fail".
        if (!"success".equals(status)) {
            status = "fail";
        }
        String msg = settings.getMessage();

        Map<String, String> params = new HashMap();

        params.put("app_id", appId);
        params.put("os", "1");
        params.put("work_id", StartupManager.getInstance().getStartupId());
        params.put("sdk", settings.getSdk());
        params.put("module", settings.getModule());
        params.put("api", api);
        params.put("request", request);
        // The response field is this object serialised to a string, with an always-empty nested
        // "response" object.
        JSONObject resJsonObject = new JSONObject();
        try {
            resJsonObject.put("status", status);
            resJsonObject.put("msg", StringUtil.orEmpty(msg));
            resJsonObject.put("status_text", status_text);
            resJsonObject.put("response", new JSONObject());
        } catch (JSONException e) {
            // If a put fails, the stack trace is printed and the report still goes out with the
            // fields set before the failure.
            e.printStackTrace();
        }
        params.put("response", StringUtil.orEmpty(JsonUtils.toJsonString(resJsonObject)));
        params.put("sign_type", "md5");
        params.put("developer", DeviceInfo.getDeviceModel());
        // The signature covers the map as it stands, so it must stay the last entry added; a
        // parameter put after this line would not be signed.
        params.put("sign", SignUtils.signParams(params, GameConfig.getInstance().appKey));
        String url = ServerUrlProvider.getInstance().getBaseUrl() + "/sdkDebug/reportLog";
        // The reply is ignored, so a failed report is neither retried nor logged here.
        reporter.send(url, params, new HttpSender.ResponseCallback() {
            @Override
            public void onResponse(boolean flag, String result, Map resultObj) {

            }
        });
    }

    /**
     * Unlike uploadLog this is not gated by isEnabled, and its reply sets the self-check flags in
     * SwitchState.
     */
    public void uploadSelfCheck(JSONArray dataList, String gameClientVersion) {
        Map<String, String> params = new HashMap();
        params.put("app_id", GameConfig.getInstance().appId);
        params.put("work_id", StartupManager.getInstance().getStartupId());
        params.put("game_version", gameClientVersion);
        params.put("channel_id", GameConfig.getInstance().channelId);
        params.put("developer", DeviceInfo.getDeviceModel());
        params.put("os", "1");
        params.put("sdk_list", StringUtil.orEmpty(dataList.toString()));
        params.put("system_version", DeviceInfo.getOsVersion());
        params.put("net_type", NetworkUtils.getNetworkType(AppHolder.getInstance().getContext()));
        params.put("sign_type", "md5");
        params.put("sign", SignUtils.signParams(params, GameConfig.getInstance().appKey));
        String url = ServerUrlProvider.getInstance().getBaseUrl() + "/sdkDebug/createSelfCheckReport";
        reporter.send(url, params, new HttpSender.ResponseCallback() {
            @Override
            public void onResponse(boolean flag, String res, Map resultObj) {
                if (flag) {
                    JSONObject json = JsonUtils.parseJsonObject(res);
                    if (json == null) {
                        return;
                    }
                    // org.json's optInt yields 0 when status is missing or not a number, so such a
                    // reply counts as success; {"status":2} becomes "2" and marks the check not
                    // done.
                    String status = String.valueOf(json.optInt("status"));

                    // The tip-shown flag is cleared whenever parsing succeeds; only the done flag
                    // follows the status. A failed request clears only the done flag, and an
                    // unparsable body changes neither.
                    if ("0".equals(status)) {
                        SwitchState.getInstance().setSelfCheckDone(true);
                        SwitchState.getInstance().setSelfCheckTipShown(false);
                    } else {
                        SwitchState.getInstance().setSelfCheckDone(false);
                        SwitchState.getInstance().setSelfCheckTipShown(false);
                    }
                } else {
                    SwitchState.getInstance().setSelfCheckDone(false);
                }
            }
        });
    }

    /**
     * Does nothing unless isEnabled; otherwise it shows the floating entry on every call before
     * handing the record to LogUploader.
     */
    public void recordCall(AccountInfo item) {
        if (!isEnabled()) {
            return;
        }
        showFloatBall();
        LogUploader.getInstance().addRecord(item);
    }

    /**
     * The deprecated members below have empty bodies, and legacyTag always returns an empty
     * string.
     */
    @Deprecated
    public void legacyStub1(String s, String o) {
    }

    @Deprecated
    public String legacyTag(String sdk, List<String> args) {
        return "";
    }

    @Deprecated
    public void legacyStub2(String val, String extra) {
    }

    @Deprecated
    public void legacyStub3(String a, String b) {
    }

    @Deprecated
    public void legacyStub4(String a, String b) {
    }

    public String getModuleName() {
        return "FYDebuger";
    }

    /**
     * Shows the floating window after its delay, sets its click to open the debugger info screen,
     * then calls hideBall, which acts only on the floatBall field.
     */
    public void showFloatBall() {
        Logger.debug("关闭悬浮球");
        FloatingWindow.getInstance().showWithDelay();

        FloatingWindow.getInstance().setClickListener(new FloatingWindow.ClickCallback() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                // Android requires this flag when the context passed to startActivity is not an
                // Activity, which this app-wide context may not be.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(AppHolder.getInstance().getContext(), FYDebuggerInfoActivity.class);
                AppHolder.getInstance().getContext().startActivity(intent);
            }
        });
        hideBall();
    }

    /**
     * Destroys the floating window and clears both flags, so isEnabled turns false and later
     * uploadLog and recordCall calls return at once; the startup manager's debug-device value is
     * set to "0".
     */
    public void exitDebugMode() {
        Logger.debug("打开悬浮球");
        FloatingWindow.getInstance().destroy();
        debugEnabled = false;
        remoteEnabled = false;
        StartupManager.getInstance().setDebugDevice("0");
        hideBall();
    }

    public void hideBall() {
        releaseBall();
    }

    public void releaseBall() {
        if (floatBall != null) {
            floatBall.unimplemented();
        }
    }
}
