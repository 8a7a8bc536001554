// Stand-in for the ad plug-in framework (com.game.x6.sdk): only the members this app calls.
package com.game.x6.sdk.bx;

public interface IRewardedAdListener {
    void onLoaded(RewardedVideoAd ad);
    void onFailed(int code, String msg);
    void onShow();
    void onReward(String name, int count);
    void onClicked();
    void onClosed();
    void onSkip();
}
