/*
 * Base class for callbacks on channel events: init, login, logout, account switch, payment,
 * real-name checks, ads and sharing. Every method has an empty body, so a subclass overrides only
 * the events it cares about, and the rest are ignored.
 */
package com.obdavex.luobo.plugin;

public abstract class ChanneListener {
    public void onResult(int code, String msg) {}
    public void onExit() {}
    public void onInitResult(int code, String msg) {}
    public void onLoginResult(int code, ChannelUserInfo info) {}
    public void onLogout(int code) {}
    public void onSwitchAccount() {}
    public void onPayResult(int code, String msg) {}
    public void onRealnameResult(int code) {}
    public void onDestroy() {}
    public void onAdReward(int type, String name, int num, String extra) {}
    public void onAdClicked(int type, String extra) {}
    public void onAdClosed(int type, boolean reward, String extra) {}
    public void onAdFailed(int type, int code, String msg, String extra) {}
    public void onAdShow(int type, String extra) {}
    public void onAdSkip(int type, String extra) {}
    public void onShareResult(boolean success) {}
}
