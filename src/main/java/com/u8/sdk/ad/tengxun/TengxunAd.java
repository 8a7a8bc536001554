/*
 * Implements IAd by forwarding each call unchanged to the TengxunAdSDK singleton. Banner, splash,
 * popup, video and reward-video calls pass U8SDK's current context, not the activity given to the
 * constructor. Native-ad loading and binding pass the caller's activity, so those two methods can
 * target a different screen from the others.
 */
package com.u8.sdk.ad.tengxun;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.game.x6.sdk.IAd;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.u8.sdk.U8SDK;

import java.util.List;

public class TengxunAd implements IAd {

    /**
     * Set by the constructor.
     */
    private Activity context;

    /**
     * Construction triggers the SDK's initOnCreate, so an instance should exist before any ad
     * method is called.
     */
    public TengxunAd(Activity context) {
        this.context = context;
        TengxunAdSDK.getInstance().initOnCreate();
    }

    @Override
    public void showBannerAd(int pos, IAdListener listener) {
        // pos is passed through as given, and placement is left to TengxunAdSDK.
        TengxunAdSDK.getInstance().showBannerAd(U8SDK.getInstance().getContext(), pos, listener);
    }

    @Override
    public void showBannerAd(ViewGroup containerView, IAdListener listener) {
        TengxunAdSDK.getInstance().showBannerAd(U8SDK.getInstance().getContext(), containerView, listener);
    }

    @Override
    public void closeBannerAd() {
        TengxunAdSDK.getInstance().closeBannerAd(U8SDK.getInstance().getContext());
    }

    @Override
    public void showSplashAd(IAdListener listener) {
        // Splash display is handed to the SDK, which holds the listener that SplashAdActivity
        // later reads.
        TengxunAdSDK.getInstance().showSplashAd(U8SDK.getInstance().getContext(), listener);
    }

    @Override
    public void showPopupAd(IAdListener listener) {
        TengxunAdSDK.getInstance().showPopupAd(U8SDK.getInstance().getContext(), listener);
    }

    @Override
    public void showVideoAd(IAdListener listener) {
        TengxunAdSDK.getInstance().showVideoAd(U8SDK.getInstance().getContext(), listener);
    }

    @Override
    public void showRewardVideoAd(String itemName, int itemNum, IRewardVideoAdListener listener) {
        TengxunAdSDK.getInstance().showRewardVideoAd(U8SDK.getInstance().getContext(), itemName, itemNum, listener);
    }

    @Override
    public void loadRewardVideoAd(String itemName, int itemNum, IRewardedAdListener listener) {
        TengxunAdSDK.getInstance().loadRewardVideoAd(U8SDK.getInstance().getContext(), itemName, itemNum, listener);
    }

    @Override
    public void loadNativeAd(Activity context, INativeAdListener listener) {
        TengxunAdSDK.getInstance().loadNativeAd(context, listener);
    }

    @Override
    public boolean bindAdToView(Activity context, NativeAdData data, ViewGroup containerView, List<View> clickableViews, View dislikeView, IAdListener listener) {
        // Returns whatever the SDK reports for binding the native ad data to the container and
        // clickable views.
        return TengxunAdSDK.getInstance().bindAdToView(context, data, containerView, clickableViews, dislikeView, listener);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers true for any name, including methods this class does not override.
        return true;
    }

}
