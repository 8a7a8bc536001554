// Stand-in for the Sobot chat SDK's link-click listener (the SDK is not served).
package com.sobot.chat.listener;

import android.content.Context;

public interface NewHyperlinkListener {
    boolean onEmailClick(Context context, String email);

    boolean onPhoneClick(Context context, String phone);

    boolean onUrlClick(Context context, String url);
}
