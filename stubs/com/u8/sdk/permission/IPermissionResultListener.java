/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. Result of a U8Permission request.
 */
package com.u8.sdk.permission;

public interface IPermissionResultListener {
    void onPermissionFailed(String[] failedPermissions, String[] deniedPermissions);
    void onPermissionSuccess();
    void onPermissionCanceled();
}
