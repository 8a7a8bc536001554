/*
 * Wraps the Tencent GDT ad library behind a lazily created singleton that the U8 SDK calls for
 * splash, banner, interstitial popup, reward video and native ads. init must run first: it reads
 * the ad code IDs from SDKParams and initializes GDTAdSdk without starting it, and initOnCreate
 * then starts it. Each show or load call builds a new GDT ad object with an anonymous listener
 * that forwards GDT callbacks to the caller's listener. Load failures are reported with code 56
 * (and a few with 57), other errors with 57. The last reward video, the last interstitial, the
 * current banner and its container, and the map of loaded native ads are kept in fields shared
 * across calls.
 */
package com.u8.sdk.ad.tengxun;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.game.x6.sdk.bx.RemoteImageInfo;
import com.game.x6.sdk.bx.RewardedVideoAd;
import com.game.x6.sdk.utils.AdUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TengxunAdSDK {
    /**
     * Created on the first getInstance call and then reused, so the IDs and ad objects below are
     * shared by every caller.
     */
    private static TengxunAdSDK instance;

    /**
     * Read once in init; passed to GDTAdSdk.initWithoutStart and handed to SplashAdActivity as an
     * intent extra.
     */
    private String appID;
    private String splashCodeID;
    private String popupCodeID;
    private String bannerCodeID;
    private String videoCodeID;
    private String rewardVideoCodeID;
    private String nativeCodeID;

    /**
     * Links loadNativeAd to bindAdToView: the key is the id from AdUtils.nextAdId, which is also
     * stored in the NativeAdData given to the caller, so binding can recover the GDT object from
     * that id.
     */
    private Map<Integer, NativeUnifiedADData> nativeAds = new HashMap<>();

    /**
     * Only the most recent reward video is held; a later load replaces it, and any show callback
     * reads this field at call time, so it shows whichever ad is current.
     */
    private RewardVideoAD videoAD;
    private UnifiedInterstitialAD popupAD;

    /**
     * The container and banner view from the last showBannerAdV2 call; both are torn down before a
     * new banner is created and by closeBannerAd.
     */
    private ViewGroup lastBannerViewContainer;
    private UnifiedBannerView lastBannerView2;

    /**
     * Kept because the splash runs in a separate activity, which can read it back through
     * getSplashListener.
     */
    private IAdListener splashListener;
    private IAdListener videoListener;

    private TengxunAdSDK() {}

    public static TengxunAdSDK getInstance(){
        if(instance == null){
            instance = new TengxunAdSDK();
        }

        return instance;
    }

    public IAdListener getSplashListener() {
        return splashListener;
    }

    public IAdListener getVideoListener() {
        return videoListener;
    }

    /**
     * Any exception here, such as a missing parameter, is caught and only printed, so the caller
     * cannot tell that init failed and later ads would use null IDs.
     */
    public void init(SDKParams params){
        try{
            this.appID = params.getString("TX_AD_APP_ID");
            this.splashCodeID = params.getString("TX_AD_SPLASH_CODE_ID");
            this.popupCodeID = params.getString("TX_AD_POPUP_CODE_ID");
            this.bannerCodeID = params.getString("TX_AD_BANNER_CODE_ID");
            this.videoCodeID = params.getString("TX_AD_VIDEO_CODE_ID");
            this.rewardVideoCodeID = params.getString("TX_AD_REWARD_VIDEO_CODE_ID");
            this.nativeCodeID = params.getString("TX_AD_NATIVE_CODE_ID");

            // The three device identifiers are marked false and passed to GlobalSetting before
            // initialization, so the setting is in place when the SDK is initialized.
            Map<String, Boolean> permissionInfo = new HashMap<String, Boolean>();
            permissionInfo.put("mac_address", false);
            permissionInfo.put("android_id", false);
            permissionInfo.put("device_id", false);
            GlobalSetting.setAgreeReadPrivacyInfo(permissionInfo);
            // Uses the application from U8SDK rather than an activity. The SDK is not started
            // here; initOnCreate does that.
            GDTAdSdk.initWithoutStart(U8SDK.getInstance().getApplication(), appID);

            Log.d("U8SDK", "tengxun ad init end");

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needs init to have run first, since start relies on the app ID set there. The outcome is
     * only logged, and callers get no success or failure signal.
     */
    public void initOnCreate(){
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                Log.d("U8SDK", "tengxun ad start success");
            }

            @Override
            public void onStartFailed(Exception e) {
                Log.d("U8SDK", "tengxun ad start failed:" + e.getMessage());
            }
        });
    }

    /**
     * Builds a container for the given position with AdUtils, then shows the banner in it through
     * the container overload.
     */
    public void showBannerAd(final Activity context, final int pos, final IAdListener listener){
        ViewGroup bannerViewContainer = AdUtils.generateBannerViewContainer(context, pos);
        showBannerAd(context, bannerViewContainer, listener);
    }

    public void showBannerAd(final Activity context, ViewGroup container, final IAdListener listener){
        showBannerAdV2(context, container, listener);
    }

    /**
     * The listener is stored before the activity starts, so it is already set when
     * SplashAdActivity looks it up.
     */
    public void showSplashAd(Activity context, IAdListener listener){
        splashListener = listener;

        Intent intent = new Intent(context, SplashAdActivity.class);
        intent.putExtra("appID", appID);
        intent.putExtra("codeID", splashCodeID);
        context.startActivity(intent);

    }

    public void showPopupAd(Activity context, final IAdListener listener){
        showPopupAdV2(context, listener);
    }

    /**
     * Adapts a plain IAdListener to the reward video flow with an empty item name and count 0. All
     * callbacks are forwarded except onReward, which is dropped because IAdListener is given no
     * reward. The ad uses rewardVideoCodeID, not videoCodeID.
     */
    public void showVideoAd(Activity context, final IAdListener listener){
        showRewardVideoAd(context, "", 0, new IRewardVideoAdListener() {
            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }

            @Override
            public void onLoaded() {
                listener.onLoaded();
            }

            @Override
            public void onShow() {
                listener.onShow();
            }

            @Override
            public void onClicked() {
                listener.onClicked();
            }

            @Override
            public void onClosed() {
                listener.onClosed();
            }

            @Override
            public void onSkip() {
                listener.onSkip();
            }

            @Override
            public void onReward(String name, int count) {

            }
        });
    }

    /**
     * Loads and shows in one step: when onADLoad arrives, the listener gets onLoaded and showAD is
     * called immediately. The reward reports the itemName and itemNum captured here and ignores
     * the map GDT passes. Errors are sent as code 57 with the GDT message.
     */
    public void showRewardVideoAd(final Activity context, final String itemName, final int itemNum, final IRewardVideoAdListener listener){

        Log.d("U8SDK", "showRewardVideoAd called in tengxun ad");

        videoAD = new RewardVideoAD(context, rewardVideoCodeID, new RewardVideoADListener() {
            @Override
            public void onADLoad() {

                listener.onLoaded();
                Log.d("U8SDK", "tenxun rewardVideoAd load");

                // Reads the shared field, so if another reward video call has replaced videoAD
                // since this load started, the newer ad is the one shown.
                if(videoAD != null){
                    videoAD.showAD();
                }
            }

            @Override
            public void onVideoCached() {
                Log.d("U8SDK", "tenxun rewardVideoAd cached.");
            }

            @Override
            public void onADShow() {
                listener.onShow();
                Log.d("U8SDK", "tenxun rewardVideoAd show");
            }

            @Override
            public void onADExpose() {
                Log.d("U8SDK", "tenxun rewardVideoAd expose");
            }

            @Override
            public void onReward(Map<String, Object> map) {

                Log.d("U8SDK", "tenxun rewardVideoAd can reward");

                listener.onReward(itemName, itemNum);

            }

            @Override
            public void onADClick() {
                listener.onClicked();
                Log.d("U8SDK", "tenxun rewardVideoAd click");
            }

            @Override
            public void onVideoComplete() {
                Log.d("U8SDK", "tenxun rewardVideoAd complete");
            }

            @Override
            public void onADClose() {
                listener.onClosed();
                Log.d("U8SDK", "tenxun rewardVideoAd close");
            }

            @Override
            public void onError(AdError adError) {
                Log.e("U8SDK", "tenxun rewardVideoAd error. code:"+adError.getErrorCode() + ";msg:"+adError.getErrorMsg());
                listener.onFailed(57, adError.getErrorMsg());
            }
        });

        videoAD.loadAD();
    }

    /**
     * Load-only variant: on success the caller receives a RewardedVideoAd and decides when to call
     * show. Other callbacks are forwarded the same way as in showRewardVideoAd.
     */
    public void loadRewardVideoAd(final Activity context, final String itemName, final int itemNum, final IRewardedAdListener listener){

        Log.d("U8SDK", "loadRewardVideoAd called in tengxun ad");

        // Only the reference is dropped before the replacement is assigned; the old ad object is
        // not destroyed here.
        if(videoAD != null){
            videoAD = null;
        }

        videoAD = new RewardVideoAD(context, rewardVideoCodeID, new RewardVideoADListener() {
            @Override
            public void onADLoad() {

                Log.d("U8SDK", "tenxun rewardVideoAd load");

                listener.onLoaded(new RewardedVideoAd() {
                    @Override
                    public void show(Activity context) {
                        // The show handle reads videoAD at call time, so a handle kept past a
                        // later loadRewardVideoAd shows the newer ad, not the one it was created
                        // for.
                        if(videoAD != null){
                            videoAD.showAD();
                        }
                    }
                });
            }

            @Override
            public void onVideoCached() {
                Log.d("U8SDK", "tenxun rewardVideoAd cached.");
            }

            @Override
            public void onADShow() {
                listener.onShow();
                Log.d("U8SDK", "tenxun rewardVideoAd show");
            }

            @Override
            public void onADExpose() {
                Log.d("U8SDK", "tenxun rewardVideoAd expose");
            }

            @Override
            public void onReward(Map<String, Object> map) {

                Log.d("U8SDK", "tenxun rewardVideoAd can reward");

                listener.onReward(itemName, itemNum);

            }

            @Override
            public void onADClick() {
                listener.onClicked();
                Log.d("U8SDK", "tenxun rewardVideoAd click");
            }

            @Override
            public void onVideoComplete() {
                Log.d("U8SDK", "tenxun rewardVideoAd complete");
            }

            @Override
            public void onADClose() {
                listener.onClosed();
                Log.d("U8SDK", "tenxun rewardVideoAd close");
            }

            @Override
            public void onError(AdError adError) {
                Log.e("U8SDK", "tenxun rewardVideoAd error. code:"+adError.getErrorCode() + ";msg:"+adError.getErrorMsg());
                listener.onFailed(57, adError.getErrorMsg());
            }
        });

        videoAD.loadAD();
    }

    /**
     * Requests a single ad (loadData(1)), keeps only the first result, and turns it into a
     * NativeAdData for the game to render. The GDT object is kept in nativeAds for bindAdToView.
     */
    public void loadNativeAd(final Activity context, final INativeAdListener listener){

        NativeUnifiedAD adManager = new NativeUnifiedAD(context, nativeCodeID, new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.e("U8SDK", "tenxun native ad .onNoAd error code: " + error.getErrorCode() + ", error msg: " + error.getErrorMsg());

                // A no-fill from GDT becomes code 56 with the GDT code and message folded into the
                // text.
                listener.onFailed(56, "tenxun native ad load error. code:"+error.getErrorCode() + ";msg:"+error.getErrorMsg());

            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list is treated as a load failure (56) instead of an index error
                // on get(0).
                if(list == null || list.size() == 0){
                    Log.e("U8SDK", "native ad return no video");
                    listener.onFailed(56, "tenxun native ad load failed. no ad returned.");
                    return;
                }
                NativeUnifiedADData adData = list.get(0);

                int adPatternType = adData.getAdPatternType();
                // pattern type 2 is a video ad, which is not supported here
                if(adPatternType == 2){
                    Log.w("U8SDK", "native ad return video type. just ignore");
                    listener.onFailed(56, "tenxun native ad load failed. video ad returned.");
                    return;
                }
                // Any exception while building the data is reported as code 57. An id taken from
                // nextAdId and already put in the map stays there.
                try{
                    // The ad is registered before the caller is told about it, so bindAdToView can
                    // find it as soon as onNativeAdLoaded returns.
                    int id = AdUtils.nextAdId();
                    nativeAds.put(id, adData);

                    NativeAdData data = new NativeAdData();
                    data.setId(id);
                    data.setTitle(adData.getTitle());
                    data.setDescription(adData.getDesc());
                    data.setSource("guangdiantong");
                    // Loaded ads are labelled with a fixed source string, and the icon is wrapped
                    // by URL only; no image is downloaded here.
                    data.setIcon(new RemoteImageInfo(adData.getIconUrl()));

                    // The image list is set only when GDT returns at least one URL. Otherwise
                    // NativeAdData keeps whatever default it has.
                    List<String> imgLst = adData.getImgList();
                    if(imgLst != null && imgLst.size() > 0){
                        List<RemoteImageInfo> result = new ArrayList<>();
                        for(String str : imgLst){
                            result.add(new RemoteImageInfo(str));
                        }
                        data.setImageList(result);
                    }
                    // 判断广告是不是下载类广告。
                    if (adData.isAppAd()) {
                        data.setInteractionType(4);      // 可以点击下载
                    }else {
                        data.setInteractionType(2);
                    }
                    // Image mode is always 0 here, whatever the pattern type of the ad.
                    data.setImageMode(0);

                    Log.d("U8SDK", "tenxun native ad. pattern type:"+adData.getAdPatternType());
                    Log.d("U8SDK", "tenxun native ad. icon url:"+adData.getIconUrl()+"; img url:"+adData.getImgUrl());

                    listener.onNativeAdLoaded(data);
                }catch (Exception e){
                    listener.onFailed(57, "load native ad with exception."+e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        // The single-ad request; results arrive through the listener above, not as a return value.
        adManager.loadData(1);
    }

    /**
     * container必须是广点通的容器，否则绑定出错
     * @param clickViews      可点击的view
     */
    public boolean bindAdToView(Activity context, final NativeAdData nativeAd, final ViewGroup container, List<View> clickViews, final View dislikeView, final IAdListener listener){

        // Failure is reported twice, by returning false and by calling listener.onFailed with 57,
        // so callers should react to only one of them.
        if(!(container instanceof NativeAdContainer)){
            Log.e("U8SDK", "bindNativeAdView failed. tenxun native ad must be in NativeAdContainer view.");

            listener.onFailed(57, "tenxun native ad must be in NativeAdContainer view");
            return false;
        }

        // Only ads loaded by loadNativeAd in this process are found. A NativeAdData with any other
        // id fails here with 57.
        NativeUnifiedADData adData = nativeAds.get(nativeAd.getId());
        if(adData == null){
            listener.onFailed(57, "tenxun native ad bind to view failed. the native ad data cannot be found");
            return false;
        }


        // The dislike view only hides the container with GONE. It does not unbind the ad, remove
        // the map entry or notify the listener.
        if (dislikeView != null) {
            dislikeView.setClickable(true);
            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    container.setVisibility(View.GONE);
                }
            });
        }

        try{
            NativeAdContainer nativeAdContainer = (NativeAdContainer) container;
            // Binding comes before the event listener is set. clickViews decides which views GDT
            // treats as clickable.
            adData.bindAdToView(context, nativeAdContainer, null, clickViews);
            // Exposure is reported as onShow, clicks as onClicked and errors as code 57. Status
            // changes are ignored.
            adData.setNativeAdEventListener(new NativeADEventListener() {


                @Override
                public void onADExposed() {
                    Log.d("U8SDK", "tenxun native ad onADExposed: ");

                    listener.onShow();
                }

                @Override
                public void onADStatusChanged() {
                }

                @Override
                public void onADError(AdError error) {
                    listener.onFailed(57, error.getErrorMsg());
                    Log.e("U8SDK", "tenxun native ad onAdError. error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());

                }

                @Override
                public void onADClicked() {
                    Log.d("U8SDK", "tenxun native ad onADClicked: ");

                    listener.onClicked();
                }
            });

            return true;
        }catch (Exception e){
            listener.onFailed(57, "tenxun native ad failed with exception."+e.getMessage());
            e.printStackTrace();

        }

        return false;
    }

    /**
     * Destroys the previous interstitial before creating a new one, so only one is held at a time.
     * The ad is shown as soon as it is received. No-fill is reported as 56, while render failures
     * are only logged and the listener is not told.
     */
    private void showPopupAdV2(Activity context, final IAdListener listener){

        if(this.popupAD != null){
            this.popupAD.destroy();
        }

        this.popupAD  = new UnifiedInterstitialAD(context, this.popupCodeID, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                //加载完成
                Log.d("U8SDK", "tenxun popup ad. onADReceive");

                listener.onLoaded();

                // Reads the field, so if another popup call has replaced popupAD meanwhile, the
                // newer one is shown.
                if(popupAD != null){
                    popupAD.show();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                listener.onFailed(56, error.getErrorMsg());
                Log.e("U8SDK", "tenxun showPopupAd failed. onNoAD called."+error.getErrorCode() + ";msg:"+error.getErrorMsg());
            }

            @Override
            public void onVideoCached() {
                Log.d("U8SDK", "video loaded");
            }

            @Override
            public void onADOpened() {
                Log.d("U8SDK", "tenxun popup ad. onAdOpened");
            }

            @Override
            public void onADExposure() {
                Log.d("U8SDK", "tenxun popup ad. onADExposure");
                listener.onShow();
            }

            @Override
            public void onADClicked() {
                Log.d("U8SDK", "tenxun popup ad. onADClicked");
                listener.onClicked();
            }

            @Override
            public void onADLeftApplication() {
                Log.d("U8SDK", "tenxun popup ad. onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                Log.d("U8SDK", "tenxun popup ad. onADClosed");
                listener.onClosed();
            }

            @Override
            public void onRenderSuccess() {

                Log.d("U8SDK", "tenxun popup ad. onRenderSuccess");
            }

            @Override
            public void onRenderFail() {
                Log.e("U8SDK", "tenxun popup ad. onRenderFail");
            }
        });

        this.popupAD.loadAD();

    }

    /**
     * Destroys the banner view and detaches its container through AdUtils.destroySelf, each step
     * in its own try/catch. The fields keep their references, and the next showBannerAdV2 repeats
     * destroy and removeAllViews on them inside try/catch.
     */
    public void closeBannerAd(Activity context){
        if(this.lastBannerView2 != null){
            try{
                this.lastBannerView2.destroy();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(lastBannerViewContainer != null){
            try{
                this.lastBannerViewContainer.removeAllViews();
                AdUtils.destroySelf(this.lastBannerViewContainer);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Tears down the previous banner view and empties its old container, but leaves that container
     * in the view hierarchy, unlike closeBannerAd. It then records the new container and loads a
     * new banner into it.
     */
    private void showBannerAdV2(Activity context, ViewGroup container, final IAdListener listener){

        if(this.lastBannerView2 != null){
            try{
                this.lastBannerView2.destroy();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(this.lastBannerViewContainer != null){
            try{
                this.lastBannerViewContainer.removeAllViews();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The new container is recorded before the view is created, so the onNoAD callback below
        // clears this container and not the old one.
        this.lastBannerViewContainer = container;


        this.lastBannerView2 = new UnifiedBannerView(context, bannerCodeID, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                listener.onFailed(56, error.getErrorMsg());
                Log.e("U8SDK", String.format("tenxun Banner onNoAD\uff0ceCode = %d, eMsg = %s", error.getErrorCode(), error.getErrorMsg()));

                // On no-fill both fields are set to null, so a later closeBannerAd does nothing
                // and the next show skips the teardown.
                if(lastBannerViewContainer != null){
                    try{
                        lastBannerViewContainer.removeAllViews();
                        lastBannerViewContainer = null;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if(lastBannerView2 != null){
                    try{
                        lastBannerView2.destroy();
                        lastBannerView2 = null;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onADReceive() {
                listener.onLoaded();
                Log.d("U8SDK", "tenxun banner ONBannerReceive");
            }

            @Override
            public void onADExposure() {
                listener.onShow();
                Log.d("U8SDK", "tenxun banner onADExposure");
            }

            @Override
            public void onADClosed() {
                listener.onClosed();
                Log.d("U8SDK", "tenxun banner onADClosed");
            }

            @Override
            public void onADClicked() {
                listener.onClicked();
                Log.d("U8SDK", "tenxun banner onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Log.d("U8SDK", "tenxun banner onADLeftApplication");
            }
        });

        // The view is added to the container before loadAD, so the banner renders in place once
        // received. A null container would throw here.
        container.addView(this.lastBannerView2);

        this.lastBannerView2.loadAD();

    }

    /**
     * The setters override the values read in init. They take effect only for ads created
     * afterwards, because each show or load reads the field when it builds its GDT object.
     */
    public String getSplashCodeID() {
        return splashCodeID;
    }

    public void setSplashCodeID(String splashCodeID) {
        this.splashCodeID = splashCodeID;
    }

    public String getPopupCodeID() {
        return popupCodeID;
    }

    public void setPopupCodeID(String popupCodeID) {
        this.popupCodeID = popupCodeID;
    }

    public String getBannerCodeID() {
        return bannerCodeID;
    }

    public void setBannerCodeID(String bannerCodeID) {
        this.bannerCodeID = bannerCodeID;
    }

    public String getVideoCodeID() {
        return videoCodeID;
    }

    public void setVideoCodeID(String videoCodeID) {
        this.videoCodeID = videoCodeID;
    }

    public String getRewardVideoCodeID() {
        return rewardVideoCodeID;
    }

    public void setRewardVideoCodeID(String rewardVideoCodeID) {
        this.rewardVideoCodeID = rewardVideoCodeID;
    }

    public String getNativeCodeID() {
        return nativeCodeID;
    }

    public void setNativeCodeID(String nativeCodeID) {
        this.nativeCodeID = nativeCodeID;
    }
}
