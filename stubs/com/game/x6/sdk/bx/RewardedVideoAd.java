// Stand-in for the ad plug-in framework (com.game.x6.sdk): only the members this app calls.
package com.game.x6.sdk.bx;

import android.app.Activity;

/** A loaded reward video; show plays it. */
public interface RewardedVideoAd {
    void show(Activity context);
}
