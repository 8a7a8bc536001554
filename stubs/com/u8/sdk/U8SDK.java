/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. The SDK's core: its params come from assets/u8_developer_config.properties; it starts the
 * application hooks named in U8_APPLICATION_HOOKS, keeps the activity U8Platform.init got, and hands
 * results to the game's listeners. onLoginResult(json) is the pay-server login of that user.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.u8.sdk.base.IU8SDKListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class U8SDK {
    private static final String TAG = "U8SDK";
    private static U8SDK instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<>();
    private Application application;
    private Activity context;
    private SDKParams sdkParams;
    private IU8SDKListener listener;
    private U8InitListener initListener;

    public static U8SDK getInstance() {
        if (instance == null) instance = new U8SDK();
        return instance;
    }

    /** Called by U8Platform.init. */
    public void init(Activity activity, U8InitListener initListener) {
        this.context = activity;
        this.initListener = initListener;
    }

    public SDKParams getSDKParams() {
        if (sdkParams == null) {
            Context c = application != null ? application : context;
            if (c != null) sdkParams = new SDKParams(c, "u8_developer_config.properties");
        }
        return sdkParams;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public int getCurrChannel() {
        SDKParams params = getSDKParams();
        if (params == null || !params.contains("U8_Channel")) return 0;
        return Integer.parseInt(params.getString("U8_Channel").trim());
    }

    public void setSDKListener(IU8SDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallbacks.add(callback);
    }

    public void runOnMainThread(Runnable r) {
        mainHandler.post(r);
    }

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult " + code + " " + msg);
        if (listener != null) listener.onResult(code, msg);
    }

    /** A user signed in on the channel: the game hears it, then the pay server logs the user in. */
    public void onUserLogin(String result) {
        if (listener != null) listener.onLoginResult(result);
        onLoginResult(result);
    }

    /** The pay-server login of the user in the json: 4 with that user, 5 when it names none. */
    public void onLoginResult(String result) {
        UToken token = null;
        try {
            JSONObject raw = new JSONObject(result).optJSONObject("raw");
            if (raw != null && raw.has("openid")) token = new UToken(raw.getString("openid"), raw.optString("nickname"));
        } catch (JSONException e) {
            Log.e(TAG, "bad login result " + result);
        }
        if (initListener == null) return;
        if (token != null) initListener.onLoginResult(4, token);
        else initListener.onLoginResult(5, null);
    }

    public void onLogout() {
        if (listener != null) listener.onLogout();
    }

    public void onSwitchAccount() {
        if (listener != null) listener.onSwitchAccount();
    }

    public void onPayResult(int code, String orderId) {
        if (initListener != null) initListener.onPayResult(code, orderId);
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        application = app;
    }

    public void onAppCreateAll(Application app) {
        application = app;
    }

    public void onAppCreate(Application app) {
        application = app;
        SDKParams params = getSDKParams();
        if (params == null || !params.contains("U8_APPLICATION_HOOKS")) return;
        for (String name : params.getString("U8_APPLICATION_HOOKS").split(",")) {
            try {
                ((IApplicationListener) Class.forName(name.trim()).newInstance()).onProxyCreate();
            } catch (Exception e) {
                Log.e(TAG, "cannot start application hook " + name, e);
            }
        }
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter cb : activityCallbacks) cb.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
