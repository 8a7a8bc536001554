/*
 * Stand-in for the MixPush push SDK's message (the push service is not served here): the
 * notification as the push platform delivered it.
 */
package com.mixpush.core;

public class MixPushMessage {
    private final String title;

    public MixPushMessage(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
