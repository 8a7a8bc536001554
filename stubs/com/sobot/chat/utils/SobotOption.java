// Stand-in for the Sobot chat SDK's global options (the SDK is not served).
package com.sobot.chat.utils;

import com.sobot.chat.listener.SobotTransferOperatorInterceptor;

public class SobotOption {
    public static SobotTransferOperatorInterceptor transferOperatorInterceptor;
}
