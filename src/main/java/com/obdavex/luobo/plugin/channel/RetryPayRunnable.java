/*
 * Resubmits a parked payment by calling U8.pay with the stored PayParams fields and the original,
 * unmodified extension.
 */
package com.obdavex.luobo.plugin.channel;

class RetryPayRunnable implements Runnable{

    final PendingPayCallback pendingCallback;
    RetryPayRunnable(PendingPayCallback rr) {
        pendingCallback = rr;
    }

    @Override
    public void run() {
        // U8 sets u8_server_loginOK before notifying the callback, so this second pay call goes
        // straight to charging.
        pendingCallback.u8.pay(pendingCallback.params.getProductId(), pendingCallback.params.getProductName(), pendingCallback.params.getProductDesc(), pendingCallback.params.getRoleId(),
                pendingCallback.params.getRoleName(), pendingCallback.params.getRoleLevel(), pendingCallback.params.getPrice(), pendingCallback.params.getPayNotifyUrl(), pendingCallback.extension);
    }
}
