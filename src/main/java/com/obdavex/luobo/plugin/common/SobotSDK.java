/*
 * Connects the game to a customer-service chat SDK. invoke dispatches to initSobot, which stores
 * the player id, initializes the SDK and connects to service, or to openZCChat, which opens the
 * chat window with the player's details. Every hyperlink click and every transfer to a human agent
 * triggers an FYSdkHelper report. Those reports run only once init has given the helper an
 * Activity.
 */
package com.obdavex.luobo.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obdavex.luobo.plugin.CommonStub;
import com.obdavex.luobo.plugin.PluginManager;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.apiUtils.SobotBaseUrl;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.SobotTransferOperatorParam;
import com.sobot.chat.listener.NewHyperlinkListener;
import com.sobot.chat.listener.SobotTransferOperatorInterceptor;
import com.sobot.chat.utils.SobotOption;

/**
 * The static playerId set by initSobot decides which Obdavex report runs on link clicks and
 * transfers.
 */
public class SobotSDK extends CommonStub {

    /**
     * Empty until initSobot runs; a later initSobot call replaces it for all listeners already
     * registered, because they read it at click time.
     */
    private static String playerId = "";

    @Override
    public void init(Activity context) {
        super.init(context);
        // FYSdkHelper reports fired from chat callbacks need this Activity; without it they are
        // skipped.
        FYSdkHelper.setContext(context);
    }
    private String getChannelName() {
        String register_channel = PluginManager.getInstance().getUserChannel().getChannelName();
        // An empty channel name becomes "unknown" so the report still carries a server name.
        return register_channel.isEmpty() ? "unknown" : register_channel;
    }

    public void initSobot(String userId) {
        Log.d("initSobotSDK", "userId: " + userId);
        playerId = userId;
        SobotBaseUrl.setApi_Host("https://www.soboten.com");
        ZCSobotApi.initSobotSDK(mContext, "YOUR_SOBOT_APP_KEY", userId);
        SobotTransferOperatorParam transferData = new SobotTransferOperatorParam();
        transferData.setGroupId(""); // 转接分组ID
        transferData.setKeyword(""); // 转接关键字
        transferData.setKeywordId(""); // 转接关键字ID
        transferData.setShowTips(true); //是否开启转人工加载提示语
        // All routing fields are left blank and only the loading tip is enabled.
        ZCSobotApi.connectCustomerService(mContext, transferData);

        //设置点击链接的监听
        ZCSobotApi.setNewHyperlinkListener(new NewHyperlinkListener() {
            @Override
            public boolean onEmailClick(Context context, String s) {
                // Each link handler sends the logged-in report when an id is set and the pre-login
                // report otherwise.
                if (playerId.length() > 0) {
                    FYSdkHelper.loginObdavexService(playerId, getChannelName());
                } else {
                    FYSdkHelper.beforeLoginObdavexService();
                }
                // The email and phone handlers return false while the URL handler returns true;
                // the SDK receives these values from its link callbacks.
                return false;
            }

            @Override
            public boolean onPhoneClick(Context context, String s) {
                if (playerId.length() > 0) {
                    FYSdkHelper.loginObdavexService(playerId, getChannelName());
                } else {
                    FYSdkHelper.beforeLoginObdavexService();
                }
                return false;
            }

            @Override
            public boolean onUrlClick(Context context, String s) {
                Log.d("initSobotSDK", "onUrlClick: " + playerId);
                if (playerId.length() > 0) {
                    FYSdkHelper.loginObdavexService(playerId, getChannelName());
                } else {
                    FYSdkHelper.beforeLoginObdavexService();
                }
                return true;
            }
        });

        // This replaces any interceptor already in the static SobotOption field, so the one from
        // the last initSobot call is in force.
        SobotOption.transferOperatorInterceptor = new SobotTransferOperatorInterceptor() {
            @Override
            public void onTransferStart(Context c, SobotTransferOperatorParam transferData) {
                if (playerId.length() > 0) {
                    FYSdkHelper.loginObdavexService(playerId, getChannelName());
                } else {
                    FYSdkHelper.beforeLoginObdavexService();
                }
            }
        };
    }

    @Override
    public void invoke(String method, String param, String extra) {
        // param is the user id for initSobot and the player id for the chat methods; extra is the
        // player name, and unknown methods are ignored.
        if (method.equals("initSobot")) {
            initSobot(param);
        }else if (method.equals("openZCChat")) {
            openZCChat(param, extra, false);
        }else if (method.equals("openZCChat_with_landscape")) {
            openZCChat(param, extra, true);
        }
    }

    public void openZCChat(String playerId, String playerName, boolean landscape) {
        Log.d("initSobotSDK", "userId: " + playerId + "userName: " + playerName + " landscape: " + landscape);
        if (landscape) { //横屏适配
            ZCSobotApi.setSwitchMarkStatus(1, true);
        }
        Information info = new Information();
        // Apart from the app key, partner id and nickname, every profile field is sent as an empty
        // string.
        info.setApp_key("YOUR_SOBOT_APP_KEY");
        info.setPartnerid(playerId);
        info.setUser_nick(playerName);
        info.setUser_name("");
        info.setUser_tels("");
        info.setUser_emails("");
        info.setFace("");
        info.setQq("");
        info.setRemark("");
        info.setVisit_title("");
        info.setVisit_url("");
        ZCSobotApi.openZCChat(mContext, info);
    }


}
