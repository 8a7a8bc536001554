/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. The pay server's answer to a login: the user it knows.
 */
package com.u8.sdk.verify;

public class UToken {
    private final String sdkUserID;
    private final String sdkUsername;

    public UToken(String sdkUserID, String sdkUsername) {
        this.sdkUserID = sdkUserID;
        this.sdkUsername = sdkUsername;
    }

    public String getSdkUserID() { return sdkUserID; }
    public String getSdkUsername() { return sdkUsername; }
}
