/*
 * Adapts the U8 SDK to the ChannelStub interface by forwarding activity and application lifecycle
 * events, mapping SDK login, pay, logout, share and real-name callbacks onto ChannelCode events
 * for mListener, and handing ads to U8Ad. Login state lives in flags and in a JSON string
 * persisted through StoreUtils, which init reads back to restore the openid and the last auth
 * index. pay charges only once the pay-server login flag is set; otherwise it parks the order in a
 * PendingPayCallback and triggers a login, and the platform's code-4 login result resumes it
 * through RetryPayRunnable. init must run before auth or authWithIndex, because usr is created
 * there.
 */
package com.obdavex.luobo.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obdavex.luobo.plugin.ChanneListener;
import com.obdavex.luobo.plugin.ChannelCode;
import com.obdavex.luobo.plugin.ChannelStub;
import com.obdavex.luobo.plugin.ChannelUserInfo;
import com.u8.sdk.PayParams;
import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8Order;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.base.IU8SDKListener;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.StoreUtils;
import com.u8.sdk.verify.URealNameInfo;
import com.u8.sdk.verify.UToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class U8 extends ChannelStub {
    public static String TAG = "u8-plugin";
    /**
     * Set true by a successful channel login result and false on logout or a failed parse; auth
     * and authWithIndex call the platform login at once when it is true and after a 2000 ms delay
     * when it is false.
     */
    private boolean sdk_loginOK = false;
    /**
     * Set true when platform init reports code 1 and false on code 2.
     */
    private boolean sdk_initOK = false;
    /**
     * Gates pay: it becomes true only when the platform reports login code 4 and is reset on code
     * 5, and while it is false pay parks the order instead of charging.
     */
    private boolean u8_server_loginOK = false;
    /**
     * Cached copy of the persisted login JSON, shaped {"raw":{"openid":...,"auth_index":...}}; an
     * empty string means no stored login.
     */
    private String u8_server_login_params = "";
    private String u8_server_login_store_key = "u8_server_login_params";
    private String login_custom_data = "";
    private String login_custom_data_store_key = "usdk_login_custom_data";
    /**
     * -1 means the last login used auth(); a value of 0 or more is the index passed to
     * authWithIndex, which pay reuses when it must log in again.
     */
    private int last_auth_index = -1;
    /**
     * Created in init; auth and authWithIndex clear its fields and the login results fill them, so
     * it must exist before any login call or callback.
     */
    private ChannelUserInfo usr = null;

    /**
     * Refreshes the cache from the store; if the SDK context or its package name is missing it
     * logs and returns, leaving the previous cached value in place.
     */
    private void loadLoginParams() {
        if (U8SDK.getInstance().getContext() == null) {
            Log.e(TAG, "U8SDK Context is null");
            return;
        }
        if (U8SDK.getInstance().getContext().getPackageName() == null) {
            Log.e(TAG, "U8SDK Context package is null");
            return;
        }
        Log.d(TAG, "U8SDK Context package :" + U8SDK.getInstance().getContext().getPackageName());
        u8_server_login_params = StoreUtils.getString(U8SDK.getInstance().getContext(), u8_server_login_store_key);
    }
    /**
     * Updates the in-memory cache and the persisted copy together, so a later loadLoginParams
     * returns the same string.
     */
    private void saveLoginParams(String args) {
        u8_server_login_params = args;
        StoreUtils.putString(U8SDK.getInstance().getContext(), u8_server_login_store_key, args);
    }

    @Override
    public void invoke(String className, String method) {
        if (U8User.getInstance().isSupport(className)) {
            UserExtraData data = new UserExtraData();
            data.setDataType(5000);
            data.setRoleName(className);
            data.setRoleLevel(method);

            U8Platform.getInstance().submitExtraData(data);
        }
    }

    @Override
    public void createRole(String role_id) {
        if (!StoreUtils.getString(U8SDK.getInstance().getContext(),"u8_roleid").equals(role_id)) {
            UserExtraData data = new UserExtraData();
            data.setDataType(2);
            data.setRoleID(role_id);
            data.setRoleName(role_id);
            data.setRoleLevel("0");
            data.setServerID(1);
            U8Platform.getInstance().submitExtraData(data);

            // Stored after the submit so the next call with the same id skips the type-2 event.
            StoreUtils.putString(U8SDK.getInstance().getContext(), "u8_roleid", role_id);
        }

        UserExtraData data = new UserExtraData();
        data.setDataType(3);
        data.setRoleID(role_id);
        data.setRoleName(role_id);
        data.setRoleLevel("0");
        data.setServerID(1);
        U8Platform.getInstance().submitExtraData(data);
    }

    @Override
    public String getChannelName() {
        SDKParams sdkParams = U8SDK.getInstance().getSDKParams();
        if(sdkParams != null && sdkParams.contains("ChannelName")) {
            return sdkParams.getString("ChannelName");
        }
        return "";
    }

    @Override
    public int getChannelID() {
        return U8SDK.getInstance().getCurrChannel();
    }

    @Override
    public boolean isSupportMethod(String method) {
        return U8User.getInstance().isSupport(method);
    }

    @Override
    public void init(Activity act) {
        super.init(act);
        Log.d(TAG, "initSDK");
        usr = new ChannelUserInfo();
        usr.openid = "";
        loadLoginParams();
        if(!u8_server_login_params.isEmpty()) {
            try {
                JSONObject json = new JSONObject(u8_server_login_params);
                if(json.has("raw")) {
                    JSONObject raw = json.getJSONObject("raw");
                    if(raw.has("openid")) {
                        usr.openid = raw.getString("openid");
                    }
                    if(raw.has("auth_index")) {
                        last_auth_index = raw.getInt("auth_index");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // doU8Init registers both listener sets and starts platform init; U8Ad is then initialized
        // with the same mListener.
        doU8Init(act);

        U8Ad.getInstance().init(act, mListener);
    }

    /**
     * Registers two listener sets: the IU8SDKListener handles channel-side login, logout, share
     * and real-name events, and the U8InitListener handles platform init, pay-server login, pay,
     * logout and exit events. Every callback reports to mListener only when it is non-null.
     */
    private void doU8Init(Activity act) {

        U8SDK.getInstance().setSDKListener(new IU8SDKListener() {
            @Override
            public void onAuthResult(UToken uToken) {

            }

            @Override
            public void onLogout() {
                if(!sdk_loginOK) {
                    if(mListener != null) {
                        mListener.onLoginResult(ChannelCode.CHANNEL_LOGIN_FAIL, null);
                    }
                }
                sdk_loginOK = false;
                if (mListener != null) {
                    mListener.onLogout(ChannelCode.CHANNEL_LOGOUT_SUCCESS);
                }
            }

            @Override
            public void onLoginResult(String result) {
                Log.d(TAG, "sdk login success," + result);
                if(mListener != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if(json.has("raw")) {
                            JSONObject raw = json.getJSONObject("raw");
                            if(raw.has("openid")) {
                                usr.openid = raw.getString("openid");
                                if (raw.has("token")){
                                    usr.token = raw.getString("token");
                                }
                                if (raw.has("nickname")){
                                    usr.nickname = raw.getString("nickname");
                                }
                                if (raw.has("figureurl")){
                                    usr.headimgurl = raw.getString("figureurl");
                                }
                                // The current auth index is written into raw so init can restore
                                // it; for example raw {"openid":"a"} with index 2 is saved as
                                // {"raw":{"openid":"a","auth_index":2}}.
                                raw.put("auth_index", last_auth_index);
                                sdk_loginOK = true;
                                if (mListener != null) {
                                    mListener.onLoginResult(ChannelCode.CHANNEL_LOGIN_SUCCESS, usr);
                                }
                                // This persisted JSON is what pay later replays into
                                // U8SDK.onLoginResult when the pay-server login is missing; the
                                // return then skips the failure reset below.
                                saveLoginParams(json.toString());
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sdk_loginOK = false;
                }

            }

            @Override
            public void onSwitchAccount(String result) {
                onLoginResult(result);
            }

            @Override
            public void onSwitchAccount() {
                if (mListener != null) {
                    mListener.onSwitchAccount();
                }
            }

            @Override
            public void onSinglePayResult(int code, U8Order u8Order) {

            }

            @Override
            public void onResult(int code, String msg) {
                // Codes not listed here are ignored. For code 29, Integer.valueOf throws
                // NumberFormatException if msg is not an integer.
                if(code == 5) {
                    if (mListener != null) {
                        mListener.onLoginResult(ChannelCode.CHANNEL_LOGIN_FAIL, null);
                    }
                }
                else if(code == 8) {
                    if (mListener != null) {
                        mListener.onLogout(ChannelCode.CHANNEL_LOGOUT_SUCCESS);
                    }
                }
                else if(code == 29) {
                    if(mListener != null) {
                        mListener.onRealnameResult(Integer.valueOf(msg));
                    }
                }else if(code == 23) {
                    if(mListener != null) {
                        mListener.onShareResult(true);
                    }
                }else if(code == 24) {
                    if(mListener != null) {
                        mListener.onShareResult(false);
                    }
                }else if(code == 20) {
                    if (mListener != null) {
                        // Code 20 is the only code passed through unchanged, with its raw code and
                        // message.
                        mListener.onResult(20, msg);
                    }
                }
            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> list) {

            }

            @Override
            public void onRealNameResult(URealNameInfo uRealNameInfo) {
                if (mListener != null) {
                    // Only the age from the real-name info is forwarded.
                    mListener.onRealnameResult(uRealNameInfo.getAge());
                }
            }
        });


        U8Platform.getInstance().init(act, new U8InitListener() {
            @Override
            public void onInitResult(int code, String msg) {
                Log.d(TAG, "init result.code:" + code + ";msg:" + msg);
                if(code == 1) {
                    sdk_initOK = true;
                    if (mListener != null) {
                        mListener.onInitResult(ChannelCode.INIT_SUCCESS, msg);
                    }
                }
                else if(code == 2) {
                    sdk_initOK = false;
                    if (mListener != null) {
                        mListener.onInitResult(ChannelCode.INIT_FAIL, msg);
                    }
                }
            }

            @Override
            public void onLoginResult(int code, UToken uToken) {
                if(code == 4) {
                    Log.d(TAG, "login success from sdk.");
                    u8_server_loginOK = true;
                    if (usr.openid.isEmpty()) {
                        usr.openid = uToken.getSdkUserID();
                        usr.nickname = uToken.getSdkUsername();
                        JSONObject json = new JSONObject();
                        JSONObject raw = new JSONObject();
                        try {
                            raw.put("openid", usr.openid);
                            raw.put("nickname", usr.nickname);
                            raw.put("auth_index", last_auth_index);
                            json.put("raw", raw);
                            sdk_loginOK = true;
                            if (mListener != null) {
                                mListener.onLoginResult(ChannelCode.CHANNEL_LOGIN_SUCCESS, usr);
                            }
                            saveLoginParams(json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // This runs after u8_server_loginOK is set, so the resumed pay call charges
                    // instead of parking again.
                    if (u8_login_result_listener != null) {
                        u8_login_result_listener.onLoginSuccess();
                    }
                }else if(code == 5) {
                    Log.d(TAG, "login failed from sdk.");
                    // Code 5 reports a channel login failure only when no openid is known, and
                    // always reports a pay-server login failure; u8_login_result_listener stays
                    // set, so a parked payment still resumes on a later code 4.
                    if (usr.openid.isEmpty()) {
                        sdk_loginOK = false;
                        if (mListener != null) {
                            mListener.onLoginResult(ChannelCode.CHANNEL_LOGIN_FAIL, usr);
                        }
                    }
                    u8_server_loginOK = false;
                    if (mListener != null) {
                        mListener.onLoginResult(ChannelCode.USERVER_LOGIN_FAIL, null);
                    }
                }
            }

            @Override
            public void onSwitchAccount(UToken uToken) {

            }

            @Override
            public void onPayResult(int code, String msg) {
                Log.d(TAG, "pay result. code:" + code + ";orderID:" + msg);
                if(code == 10) {
                    if (mListener != null) {
                        mListener.onPayResult(ChannelCode.PAY_SUCCESS, msg);
                    }
                }
                else if(code == 11) {
                    if (mListener != null) {
                        mListener.onPayResult(ChannelCode.PAY_FAIL, msg);
                    }
                }
                else if(code == 33) {
                    if (mListener != null) {
                        mListener.onPayResult(ChannelCode.PAY_CANCEL, msg);
                    }
                }
                else if(code == 34) {
                    if (mListener != null) {
                        mListener.onPayResult(ChannelCode.PAY_UNKNOWN, msg);
                    }
                }
            }

            @Override
            public void onLogout() {
                if (mListener != null) {
                    mListener.onLogout(ChannelCode.USERVER_LOGOUT_SUCCESS);
                }
            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> list) {
                Log.d(TAG, "product query result:" + list.size());
            }

            @Override
            public void onDestroy() {
                Log.d(TAG, "game onDestroy callback called.");
            }

            @Override
            public void onResult(int code, String msg) {
                if(code == 59) {
                    Log.d(TAG, "special func callback." + msg);
                }
            }

            @Override
            public void onSinglePayResult(int code, U8Order u8Order) {
                Log.d(TAG, "single pay callback. code:" + code);
            }

            @Override
            public void onRealnameResult(URealNameInfo realNameInfo) {
                Log.d(TAG, "realname result. isRealName:" + realNameInfo.isRealname() + ";age:" + realNameInfo.getAge());
                if(realNameInfo.isRealname()) {
                    U8SDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ResourceHelper.showTipStr(mContext, "玩家已完成实名，年龄：" + realNameInfo.getAge());
                        }
                    });
                }else
                {
                    ResourceHelper.showTipStr(mContext, "玩家未完成实名");
                    realNameInfo.isTypeQuery();
                }
            }
        });
    }

    @Override
    public void exitSDK() {
        U8Platform.getInstance().exitSDK(new U8ExitListener() {
            @Override
            public void onGameExit() {
                if (mListener != null) {
                    mListener.onExit();
                }
            }
        });
    }

    @Override
    public void auth() {
        usr.openid = "";
        usr.token = "";
        usr.nickname = "";
        usr.headimgurl = "";
        last_auth_index = -1;
        if (sdk_loginOK) {
            U8Platform.getInstance().login(U8SDK.getInstance().getContext());
        } else {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    U8Platform.getInstance().login(U8SDK.getInstance().getContext());
                }
            } ,2000);
        }
    }

    @Override
    public void authWithIndex(int index) {
        usr.openid = "";
        usr.token = "";
        usr.nickname = "";
        usr.headimgurl = "";
        last_auth_index = index;
        if (sdk_loginOK) {
            U8Platform.getInstance().loginCustom(U8SDK.getInstance().getContext(), ""+index);
        }
        else {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    U8Platform.getInstance().loginCustom(U8SDK.getInstance().getContext(), ""+index);
                }
            } ,2000);
        }
    }

    @Override
    public void logout() {
        if(U8User.getInstance().isSupport("logout")) {
            U8Platform.getInstance().logout();
        } else {
            if (mListener != null) {
                mListener.onLogout(ChannelCode.CHANNEL_LOGOUT_SUCCESS);
            }
        }
    }

    /**
     * Holds at most one parked payment: a new parked pay replaces it, a charging pay clears it,
     * and PendingPayCallback clears it when it fires. It is package-private so that class can
     * reach it.
     */
    LoginResultListener u8_login_result_listener;
    interface LoginResultListener {
        void onLoginSuccess();
    }
    @Override
    public void pay(String itemId, String item_name, String desc, String roleId, String roleName, int roleLevel, int price, String notifyUrl, String extension) {
        PayParams pp = new PayParams();
        pp.setBuyNum(1);// 购买数量
        pp.setCoinNum(0); //兑换虚拟币的数量
        pp.setPrice(price);

        pp.setProductId(itemId);
        pp.setProductName(item_name);
        pp.setProductDesc(desc);
        pp.setRoleId(roleId);
        pp.setRoleLevel(roleLevel);
        pp.setRoleName(roleName);
        if(notifyUrl != null && !notifyUrl.isEmpty()) pp.setPayNotifyUrl(notifyUrl);
        // Without a pay-server login, this replays the persisted channel login JSON into U8SDK if
        // one exists, and otherwise starts a fresh login with the last auth index. Either way it
        // returns without charging and waits for the platform's code 4.
        if(!u8_server_loginOK) {
            // retry this payment once the pay server login succeeds
            u8_login_result_listener = new PendingPayCallback(this, pp, extension);
            Log.d(TAG, "读取渠道登录信息");
            loadLoginParams();
            if(!u8_server_login_params.isEmpty()) {
                Log.d(TAG, "准备登录支付服务器");
                U8SDK.getInstance().onLoginResult(u8_server_login_params);
            } else {
                Log.d(TAG, "渠道信息为空，需重新授权登录");
                if(last_auth_index < 0) {
                    auth();
                } else {
                    authWithIndex(last_auth_index);
                }
            }
            return;
        }
        u8_login_result_listener = null;
        // The stored openid is appended to the caller's extension; for example extension "x1" and
        // openid "u9" give "x1u9".
        loadLoginParams();
        if(!u8_server_login_params.isEmpty()) {
            try {
                JSONObject json = new JSONObject(u8_server_login_params);
                if(json.has("raw")) {
                    JSONObject raw = json.getJSONObject("raw");
                    if(raw.has("openid")) {
                        String openid = raw.getString("openid");
                        pp.setExtension(extension + openid);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Falls back to the bare extension when no openid was appended.
        if(!extension.isEmpty() && pp.getExtension().isEmpty()) {
            pp.setExtension(extension);
        }
        U8Platform.getInstance().pay(mContext, pp);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        U8SDK.getInstance().onAppAttachBaseContext(application, context);
    }

    @Override
    public void initApplication(Application application) {
        super.initApplication(application);
        U8SDK.getInstance().onAppCreateAll(application);
        U8SDK.getInstance().onAppCreate(application);
    }

    @Override
    public void onRestart() {
        U8SDK.getInstance().onRestart();
    }

    @Override
    public void onStart() {
        U8SDK.getInstance().onStart();
    }

    @Override
    public void onResume() {
        U8SDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
        U8SDK.getInstance().onPause();
    }

    @Override
    public void onStop() {
        U8SDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        U8SDK.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        U8SDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onAppConfigurationChanged(Configuration newConfig) {
        U8SDK.getInstance().onAppConfigurationChanged(mApplication, newConfig);
    }

    @Override
    public void setAdIndex(String adIndex) {
        U8Ad.getInstance().setAdIndex(adIndex);
    }

    @Override
    public boolean isAdReady(String adIndex) {
        U8Ad.getInstance().setAdIndex(adIndex);
        return U8Ad.getInstance().isReady();
    }

    @Override
    public void showAd(int seconds, String adIndex) {
        U8Ad.getInstance().setAdIndex(adIndex);
        U8Ad.getInstance().show(seconds);
    }

    @Override
    public void setListener(ChanneListener lis) {
        super.setListener(lis);
        U8Ad.getInstance().setListener(lis);
    }
}
