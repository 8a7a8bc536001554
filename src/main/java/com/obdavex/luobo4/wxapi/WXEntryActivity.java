/*
 * Receives WeChat callback intents. Each one, from onCreate or onNewIntent, is handed to the
 * shared api, after which the activity finishes at once. Only responses to a send-message request
 * are reported, as U8SDK result codes.
 */
package com.obdavex.luobo4.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.u8.sdk.U8SDK;

/**
 * WeChat opens this activity with its result intents. The api is shared by the share plug-ins,
 * registered with the app id of the U8 param WX_APPID.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static String TAG = "share-sdk";
    public static IWXAPI api = null;

    /**
     * Each call replaces api with a new instance registered under the WX_APPID parameter.
     */
    public static void regToWx(Context context) {
        String appId = U8SDK.getInstance().getSDKParams().getString("WX_APPID");
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // Registers on demand when this process has not done so yet, so a fresh process opened by
        // WeChat still has an api.
        if (api == null) {
            regToWx(this);
        }
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types end here with no result reported.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            return;
        }
        // 23 done, 24 failed (cancelled, denied, ...)
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Log.d(TAG, "微信分享成功");
            U8SDK.getInstance().onResult(23, "");
        } else {
            Log.d(TAG, "微信分享失败 " + resp.errCode);
            // errStr may be null; an empty string is sent in its place.
            U8SDK.getInstance().onResult(24, resp.errStr == null ? "" : resp.errStr);
        }
    }
}
