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
        String _userInfo = StringUtil.orEmpty(appKey);
        return _userInfo;
    }


    public String getAppVersion() {
        String _userInfo = StringUtil.orEmpty(appVersion);
        return _userInfo;
    }

    public String getBuildNumber() {
        String _userInfo = StringUtil.orEmpty(buildNumber);
        return _userInfo;
    }


    public String getChannel() {
        String _userInfo = StringUtil.orEmpty(channel);
        return _userInfo;
    }

    public String getAppName() {
        String _userInfo = StringUtil.orEmpty(appName);
        return _userInfo;
    }


    public String getAppSecret() {
        String _userInfo = StringUtil.orEmpty(appSecret);
        return _userInfo;
    }


    public String getDeviceId() {
        String _userInfo = StringUtil.orEmpty(deviceId);
        return _userInfo;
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
