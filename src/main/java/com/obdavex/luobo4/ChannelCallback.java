/*
 * Receives results from the plugin channels and hands them to the game. Login, logout, exit and
 * pay results are queued onto the GL thread as native calls. Ad show and fail events go to
 * sendTiantiEvent, and an ad close is delayed through AdClosedTask. Exit, logout and handled login
 * results reset AppActivity.loginReady so a new login can start; pay results clear payInProgress.
 */
package com.obdavex.luobo4;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obdavex.luobo.plugin.ChanneListener;
import com.obdavex.luobo.plugin.ChannelCode;
import com.obdavex.luobo.plugin.ChannelUserInfo;
import com.tianti.AppLogger;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class ChannelCallback extends ChanneListener {
    String logTag = "carrot";

    ChannelCallback(AppActivity activity) {

    }

    public void onInitResult(int code, String msg) {
        Log.d(this.logTag, "plugin channel init result:" + code + " msg:" + msg);
    }

    public void onExit() {
        AppActivity.loginReady = true;
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                AppActivity.onRespChannelExit(0);
            }
        });
    }


    /**
     * Only success, fail and cancel codes are handled. Success sends code 0 with the user's
     * fields, and fail or cancel sends code 1 with empty strings. Any other code leaves loginReady
     * false and sends nothing.
     */
    public void onLoginResult(int code, final ChannelUserInfo user) {
        if (code == ChannelCode.CHANNEL_LOGIN_SUCCESS) {
            Log.d(this.logTag, "plugin channel login success, openid:" + user.openid);
            AppActivity.loginReady = true;
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                public void run() {
                    AppActivity.onRespChannelAuth(0, user.token, "", user.openid, user.nickname, user.headimgurl);
                }
            });
        } else if (code == ChannelCode.CHANNEL_LOGIN_FAIL || code == ChannelCode.CHANNEL_LOGIN_CANCEL) {
            Log.d(this.logTag, "plugin channel login fail!");
            AppActivity.loginReady = true;
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                public void run() {
                    AppActivity.onRespChannelAuth(1, "", "", "", "", "");
                }
            });
        }
    }

    public void onSwitchAccount() {
        // Called directly on the caller's thread, not queued onto the GL thread like the other
        // results.
        AppActivity.onRespChannelSwitchAccount();
    }


    /**
     * loginReady is reset whatever the code. Native code hears only the success code, as 0, or the
     * fail code, as 1.
     */
    public void onLogout(final int code) {
        Log.d(this.logTag, "plugin channel logout");
        AppActivity.loginReady = true;
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                if (code == ChannelCode.CHANNEL_LOGOUT_SUCCESS) {
                    AppActivity.onRespChannelLogout(0);
                } else if (code == ChannelCode.CHANNEL_LOGOUT_FAIL) {
                    AppActivity.onRespChannelLogout(1);
                }

            }
        });
    }

    public void onPayResult(final int code, final String extra) {
        Log.d(this.logTag, "plugin pay result, code:" + code + " orderID:" + extra);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {

                // Starts a logger session only when the pay was still marked in progress, that is,
                // when onResume had not already cleared the flag.
                if (AppActivity.payInProgress) {
                    AppLogger.onStart();
                }

                AppActivity.payInProgress = false;

                // The native pay result is sent before onPay logs its analytics event.
                AppActivity.onRespChannelPay(code, extra);

                AppActivity.onPay(code);
            }
        });
    }

    public void onRealnameResult(int age) {
        Log.d(this.logTag, "plugin realname result, age:" + age);
    }

    public void onShareResult(boolean success) {
    }

    public void onAdReward(int index, String type, int amount, String supplier) {
    }


    public void onAdClicked(int index, String supplier) {
    }

    // 天梯
    public void onAdShow(int index, String supplier) {
        // Passes adPosName as the ad name and supplier as the position, producing a .start event.
        AppActivity.sendTiantiEvent(61, AppActivity.adPosName, supplier);
    }

    // 天梯
    public void onAdClosed(int index, boolean rewarded, String posName) {
        Log.d("Carrot4",posName+"广告关闭，激励="+rewarded);
        // Waits 300 ms on the main thread; AdClosedTask then moves the result onto the GL thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new AdClosedTask(this,rewarded,index,posName),300);
    }

    // 天梯
    public void onAdFailed(int index, int code, String msg, String supplier) {
        Log.d("Carrot4", supplier + "广告播放失败= " + index + " code: " + code);
        // Reports a .failed event with the same argument order as onAdShow.
        AppActivity.sendTiantiEvent(63, AppActivity.adPosName, supplier);
    }
}
