// Stand-in for the ad plug-in framework (com.game.x6.sdk): only the members this app calls.
package com.game.x6.sdk.bx;

/** Only held as a field type by the app; no member is called. */
public interface IAdInitListener {
}
