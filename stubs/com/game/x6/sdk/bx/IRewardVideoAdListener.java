// Stand-in for the ad plug-in framework (com.game.x6.sdk): only the members this app calls.
package com.game.x6.sdk.bx;

public interface IRewardVideoAdListener extends IAdListener {
    void onReward(String name, int count);
}
