/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. The platform: init makes the share plug-in (U8_SHARE_PLUGIN); the sign-in page signs in
 * `account` (null: the user gives up); role records and payments are kept so a run can see them;
 * billing answers UNPAID (11) unless a test's own call sets the answer to paid (10).
 */
package com.u8.sdk.platform;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.IShare;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class U8Platform {
    private static final String TAG = "U8SDK";
    private static U8Platform instance;
    public String account = "guest";
    public final List<UserExtraData> extraData = new ArrayList<>();
    public final List<PayParams> payments = new ArrayList<>();
    private int payAnswer = 11;
    private IShare share;

    public static U8Platform getInstance() {
        if (instance == null) instance = new U8Platform();
        return instance;
    }

    public void setPayAnswer(int code) {
        payAnswer = code;
    }

    public void init(Activity activity, U8InitListener listener) {
        U8SDK.getInstance().init(activity, listener);
        SDKParams params = U8SDK.getInstance().getSDKParams();
        if (params != null && params.contains("U8_SHARE_PLUGIN")) {
            try {
                share = (IShare) Class.forName(params.getString("U8_SHARE_PLUGIN")).getConstructor(Activity.class).newInstance(activity);
            } catch (Exception e) {
                Log.e(TAG, "cannot make share plugin", e);
            }
        }
        listener.onInitResult(1, "init success");
    }

    public void login(Activity activity) {
        signIn("default");
    }

    public void loginCustom(Activity activity, String type) {
        signIn(type);
    }

    private void signIn(String type) {
        Log.d(TAG, "login, type " + type);
        if (account == null) {
            U8SDK.getInstance().onResult(5, "login canceled");
            return;
        }
        try {
            JSONObject raw = new JSONObject();
            raw.put("openid", account);
            raw.put("token", UUID.randomUUID().toString().replace("-", ""));
            raw.put("nickname", account);
            raw.put("figureurl", "");
            JSONObject json = new JSONObject();
            json.put("raw", raw);
            U8SDK.getInstance().onUserLogin(json.toString());
        } catch (JSONException e) {
            U8SDK.getInstance().onResult(5, e.getMessage());
        }
    }

    public void logout() {
        U8SDK.getInstance().onLogout();
    }

    public void exitSDK(U8ExitListener listener) {
        listener.onGameExit();
    }

    public void submitExtraData(UserExtraData data) {
        Log.d(TAG, "submitExtraData " + data);
        extraData.add(data);
    }

    /** Answers on the main thread with the order id the game gave (the product description). */
    public void pay(Activity activity, final PayParams params) {
        Log.d(TAG, "pay " + params.getProductId() + " price " + params.getPrice() + " extension " + params.getExtension());
        payments.add(params);
        final int code = payAnswer;
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                U8SDK.getInstance().onPayResult(code, params.getProductDesc());
            }
        });
    }
}
