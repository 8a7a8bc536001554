/*
 * Integer result codes for init, channel login, user-server login and logout, payment, sharing and
 * push events. The values run from 0 to 20 with no gaps and no repeats, so each code names exactly
 * one outcome.
 */
package com.obdavex.luobo.plugin;

public class ChannelCode {
    public static final int INIT_SUCCESS = 0;
    public static final int INIT_FAIL = 1;
    public static final int CHANNEL_LOGIN_SUCCESS = 2;
    public static final int CHANNEL_LOGIN_FAIL = 3;
    public static final int CHANNEL_LOGIN_CANCEL = 4;
    /**
     * Codes 5 to 9 describe the user-server login step, which is kept apart from the channel's own
     * login results at 2 to 4.
     */
    public static final int USERVER_LOGIN_SUCCESS = 5;
    public static final int USERVER_LOGIN_FAIL = 6;
    public static final int USERVER_LOGIN_CANCEL = 7;
    public static final int USERVER_LOGIN_TIMEOUT = 8;
    public static final int USERVER_UNLOGIN = 9;
    public static final int CHANNEL_LOGOUT_SUCCESS = 10;
    public static final int CHANNEL_LOGOUT_FAIL = 11;
    public static final int USERVER_LOGOUT_SUCCESS = 12;
    public static final int USERVER_LOGOUT_FAIL = 13;
    public static final int PAY_SUCCESS = 14;
    public static final int PAY_FAIL = 15;
    public static final int PAY_CANCEL = 16;
    public static final int PAY_UNKNOWN = 17;
    public static final int SHARE_SUCCESS = 18;
    public static final int SHARE_FAIL = 19;
    public static final int PUSH_MSG_RECIEVED = 20;
}
