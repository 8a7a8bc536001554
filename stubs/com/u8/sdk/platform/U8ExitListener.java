/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. Told when the game may exit.
 */
package com.u8.sdk.platform;

public interface U8ExitListener {
    void onGameExit();
}
