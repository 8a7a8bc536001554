/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. The user plug-in: which methods the channel supports (U8_SUPPORTED_METHODS, comma list).
 */
package com.u8.sdk.plugin;

import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.Arrays;

public class U8User {
    private static U8User instance;

    public static U8User getInstance() {
        if (instance == null) instance = new U8User();
        return instance;
    }

    public boolean isSupport(String method) {
        SDKParams params = U8SDK.getInstance().getSDKParams();
        if (params == null || !params.contains("U8_SUPPORTED_METHODS")) return false;
        return Arrays.contain(params.getString("U8_SUPPORTED_METHODS").split("\\s*,\\s*"), method);
    }
}
