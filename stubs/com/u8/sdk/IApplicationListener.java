/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. An application hook (U8_APPLICATION_HOOKS), started by U8SDK.onAppCreate.
 */
package com.u8.sdk;

public interface IApplicationListener {
    void onProxyCreate();
}
