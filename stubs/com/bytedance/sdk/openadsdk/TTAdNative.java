/*
 * Stand-in for the ad SDK's ad loader interface (com.bytedance.sdk.openadsdk.TTAdNative; the SDK
 * is not served): only the listener the bridge fragment calls.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {

    interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }
}
