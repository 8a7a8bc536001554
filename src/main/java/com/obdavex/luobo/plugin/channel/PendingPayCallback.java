/*
 * Parks a payment made before pay-server login; on login success it clears U8's pending field so
 * it fires once, then posts a RetryPayRunnable on the main thread.
 */
package com.obdavex.luobo.plugin.channel;

import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;

class PendingPayCallback implements U8.LoginResultListener{
    final U8 u8;
    final PayParams params;
    final String extension;

    PendingPayCallback(U8 u8, PayParams params, String extension) {
        this.u8 = u8;
        this.params = params;
        this.extension = extension;
    }

    @Override
    public void onLoginSuccess() {
        u8.u8_login_result_listener = null;
        U8SDK.getInstance().runOnMainThread(new RetryPayRunnable(this));
    }
}
