package app.model;

import app.util.StringUtil;

/**
 * Getters pass every field through StringUtil.orEmpty. Callers get that result, not null, for an
 * unset field.
 */
public class AppSettings {
    private String appKey;
    private String appVersion;
    private String buildNumber;
    private String channel;
    private String appName;
    private String appSecret;
    private String deviceId;



    public String getAppKey() {
        return StringUtil.orEmpty(appKey);
    }


    public String getAppVersion() {
        return StringUtil.orEmpty(appVersion);
    }

    public String getBuildNumber() {
        return StringUtil.orEmpty(buildNumber);
    }


    public String getChannel() {
        return StringUtil.orEmpty(channel);
    }

    public String getAppName() {
        return StringUtil.orEmpty(appName);
    }


    public String getAppSecret() {
        return StringUtil.orEmpty(appSecret);
    }


    public String getDeviceId() {
        return StringUtil.orEmpty(deviceId);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
    public void setAppSecret(String secret) {
        this.appSecret = secret;
    }
}
