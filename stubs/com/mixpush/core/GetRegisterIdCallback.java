/*
 * Stand-in for the MixPush push SDK's registration-id callback (the push service is not served
 * here).
 */
package com.mixpush.core;

public abstract class GetRegisterIdCallback {
    public abstract void callback(MixPushPlatform mixPushPlatform);
}
