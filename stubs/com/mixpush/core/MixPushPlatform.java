/*
 * Stand-in for the MixPush push SDK's platform record (the push service is not served here): the
 * push platform that registered and the registration id it gave.
 */
package com.mixpush.core;

public class MixPushPlatform {
    private final String platformName;
    private final String regId;

    public MixPushPlatform(String platformName, String regId) {
        this.platformName = platformName;
        this.regId = regId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getRegId() {
        return regId;
    }
}
