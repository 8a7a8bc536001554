// Stand-in for the Sobot customer-chat SDK's entry point (the SDK is not served). It keeps what it
// is given; the chat page it would show is not drawn, so a run fires the page's link clicks and
// transfers through hyperlinkListener and SobotOption.transferOperatorInterceptor.
package com.sobot.chat;

import android.content.Context;
import android.util.Log;

import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.SobotTransferOperatorParam;
import com.sobot.chat.listener.NewHyperlinkListener;

import java.util.HashMap;
import java.util.Map;

public class ZCSobotApi {
    public static Context context;
    public static String appKey;
    public static String partnerId;
    public static SobotTransferOperatorParam transferParam;
    public static NewHyperlinkListener hyperlinkListener;
    public static final Map<Integer, Boolean> switchMarks = new HashMap<>();
    public static Information openedChat;

    public static void initSobotSDK(Context context, String appKey, String partnerId) {
        ZCSobotApi.context = context;
        ZCSobotApi.appKey = appKey;
        ZCSobotApi.partnerId = partnerId;
    }

    /**
     * This only stores the parameters, while the Sobot SDK starts a transfer to a human agent
     * here.
     */
    public static void connectCustomerService(Context context, SobotTransferOperatorParam param) {
        transferParam = param;
    }

    public static void setNewHyperlinkListener(NewHyperlinkListener listener) {
        hyperlinkListener = listener;
    }

    public static void setSwitchMarkStatus(int mark, boolean on) {
        switchMarks.put(mark, on);
    }

    public static void openZCChat(Context context, Information info) {
        ZCSobotApi.context = context;
        openedChat = info;
        Log.d("ZCSobotApi", "chat opened for " + info.getPartnerid() + " (" + info.getUser_nick() + ")");
    }
}
