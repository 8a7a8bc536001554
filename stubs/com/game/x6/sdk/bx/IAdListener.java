// Stand-in for the ad plug-in framework (com.game.x6.sdk): only the members this app calls.
package com.game.x6.sdk.bx;

public interface IAdListener {
    void onFailed(int code, String msg);
    void onLoaded();
    void onShow();
    void onClicked();
    void onClosed();
    void onSkip();
}
