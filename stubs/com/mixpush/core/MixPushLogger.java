/*
 * Stand-in for the MixPush push SDK's logger hook (the push service is not served here).
 */
package com.mixpush.core;

public interface MixPushLogger {
    void log(String tag, String msg);

    void log(String tag, String msg, Throwable e);
}
