/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. The share plug-in U8Platform.init makes (U8_SHARE_PLUGIN).
 */
package com.u8.sdk;

public interface IShare {
    boolean isSupportMethod(String method);
    void share(ShareParams params);
}
