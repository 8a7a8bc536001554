/*
 * Stand-in for the ad SDK's native ad over a bridge (com.bytedance.sdk.openadsdk.kw.mk.mk.l; the
 * SDK is not served): a TTNativeAd that keeps the Bridge it is made with.
 */
package com.bytedance.sdk.openadsdk.kw.mk.mk;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTNativeAd;

public class l implements TTNativeAd {

    private final Bridge bridge;

    public l(Bridge bridge) {
        this.bridge = bridge;
    }
}
