// Stand-in for the Sobot chat SDK's transfer-to-agent interceptor (the SDK is not served).
package com.sobot.chat.listener;

import android.content.Context;

import com.sobot.chat.api.model.SobotTransferOperatorParam;

public interface SobotTransferOperatorInterceptor {
    void onTransferStart(Context context, SobotTransferOperatorParam param);
}
