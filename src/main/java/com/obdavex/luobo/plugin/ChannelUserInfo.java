/*
 * Plain holder of four public strings that start empty, not null.
 */
package com.obdavex.luobo.plugin;

/**
 * The channel user a login reports to the game: onRespChannelAuth receives token, openid, nickname
 * and headimgurl from here.
 */
public class ChannelUserInfo {
    public String openid = "";
    public String token = "";
    public String nickname = "";
    public String headimgurl = "";
}
