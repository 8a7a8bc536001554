/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. The game's listener given to U8Platform.init: init, pay-server login and pay results.
 */
package com.u8.sdk.platform;

import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.U8Order;
import com.u8.sdk.verify.URealNameInfo;
import com.u8.sdk.verify.UToken;

import java.util.List;

public interface U8InitListener {
    void onInitResult(int code, String msg);
    void onLoginResult(int code, UToken token);
    void onSwitchAccount(UToken token);
    void onPayResult(int code, String msg);
    void onLogout();
    void onProductQueryResult(List<ProductQueryResult> list);
    void onDestroy();
    void onResult(int code, String msg);
    void onSinglePayResult(int code, U8Order order);
    void onRealnameResult(URealNameInfo info);
}
