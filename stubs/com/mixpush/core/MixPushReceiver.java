/*
 * Stand-in for the MixPush push SDK's receiver (the push service is not served here): the app's
 * hooks for a finished registration and a clicked notification.
 */
package com.mixpush.core;

import android.content.Context;

public abstract class MixPushReceiver {
    public abstract void onRegisterSucceed(Context context, MixPushPlatform mixPushPlatform);

    public abstract void onNotificationMessageClicked(Context context, MixPushMessage mixPushMessage);
}
