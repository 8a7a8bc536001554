/*
 * Application listener whose onProxyCreate passes the whole U8SDK parameter set to
 * TengxunAdSDK.init; it implements no other hook.
 */
package com.u8.sdk.ad.tengxun;

import com.u8.sdk.IApplicationListener;
import com.u8.sdk.U8SDK;

/**
 * Application hook of the ad plug-in, named in U8_APPLICATION_HOOKS: reads the TX_AD_* params into
 * TengxunAdSDK when the application is created, before any TengxunAd exists.
 */
public class TengxunAdApplication implements IApplicationListener {

    @Override
    public void onProxyCreate() {
        TengxunAdSDK.getInstance().init(U8SDK.getInstance().getSDKParams());
    }
}
