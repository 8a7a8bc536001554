/*
 * Stand-in for the ad SDK's native ad type (com.bytedance.sdk.openadsdk.TTNativeAd; the SDK is not
 * served): the fragment only hands its instances on.
 */
package com.bytedance.sdk.openadsdk;

public interface TTNativeAd {
}
