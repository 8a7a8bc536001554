/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. The game's listener for the SDK's sign-in results.
 */
package com.u8.sdk.base;

import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.U8Order;
import com.u8.sdk.verify.URealNameInfo;
import com.u8.sdk.verify.UToken;

import java.util.List;

public interface IU8SDKListener {
    void onAuthResult(UToken uToken);
    void onLogout();
    void onLoginResult(String result);
    void onSwitchAccount(String result);
    void onSwitchAccount();
    void onSinglePayResult(int code, U8Order order);
    void onResult(int code, String msg);
    void onProductQueryResult(List<ProductQueryResult> list);
    void onRealNameResult(URealNameInfo info);
}
