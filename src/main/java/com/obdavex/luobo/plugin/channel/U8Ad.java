/*
 * Manages rewarded-video ads across the ad plugins returned by PluginFactory, wrapping each plugin
 * in an Ad that caches one video and forwards its events to a ChanneListener along with the show
 * position and brand. init builds adSupportList from the plugin map. setAdIndex turns a JSON array
 * of brand keys into the ordered adCurList and starts loading those ads. isReady and show walk
 * adCurList in that order and use the first loaded ad, so until setAdIndex matches at least one
 * plugin, isReady returns false and show reports failure. Each Ad reloads itself after its video
 * closes and retries a failed load after a delay.
 */
package com.obdavex.luobo.plugin.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obdavex.luobo.plugin.ChanneListener;
import com.game.x6.sdk.IAd;
import com.game.x6.sdk.bx.IAdInitListener;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.IECPMListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.game.x6.sdk.bx.RewardedVideoAd;
import com.u8.sdk.U8SDK;
import com.u8.sdk.base.PluginFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class U8Ad {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static U8Ad instance;

    public static String TAG = "luobo-ad";
    public static String ad_name_gdt = "gdt";
    public static String ad_name_csj = "csj";
    public static String ad_name_oppo = "oppo";
    public static String ad_name_huawei = "huawei";
    public static String ad_name_vivo = "vivo";
    public static String ad_name_topon = "topon";
    public static String ad_name_xiaomi = "xiaomi";
    /**
     * Maps a brand key to a plugin class name, which setAdIndex compares against the keys of the
     * plugin map that init stored as Ad.name.
     */
    public static HashMap<String, String> adMap = new HashMap<>();

    private ChanneListener lbListener = null;
    /**
     * Holds the last index string seen; it is reset to empty when parsing fails, so the same bad
     * string is parsed again next time.
     */
    private String last_ads = "";
    /**
     * Ordered by the brand order of the last index that matched something; isReady and show read
     * only this list.
     */
    private List<Ad> adCurList = new ArrayList<>();
    private List<Ad> adSupportList = new ArrayList<>();

    static {
        adMap.put(ad_name_gdt, "com.u8.sdk.ad.tengxun.TengxunAd");
        adMap.put(ad_name_csj, "com.u8.sdk.ad.toutiao.ToutiaoAd");
        adMap.put(ad_name_topon, "com.u8.sdk.ad.topon.ToponAd");
        adMap.put(ad_name_huawei, "com.u8.sdk.ad.huawei.HuaWeiAd");
        adMap.put(ad_name_xiaomi, "com.u8.sdk.ad.mimo.MimoAd");
        adMap.put(ad_name_oppo, "com.game.x6.sdk.oppo.OppoAd");
        adMap.put(ad_name_vivo, "com.u8.sdk.ad.vivo.VivoAd");
    }

    private U8Ad() {
    }

    public static U8Ad getInstance() {
        if (instance == null) {
            instance = new U8Ad();
        }
        return instance;
    }

    public void init(Activity activity, ChanneListener listener) {
        // A null result returns before the listener is stored, leaving both lists empty.
        Map<String, Object> plugins = PluginFactory.getInstance().initPlugins(7);
        if (plugins == null) {
            return;
        }
        lbListener = listener;

        Iterator<Map.Entry<String, Object>> iter = plugins.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            Ad ad = new Ad();
            ad.name = entry.getKey();
            ad.activity = activity;
            ad.setListener(listener);
            ad.setAd((IAd) entry.getValue());
            adSupportList.add(ad);
        }
        // 预加载一个广告
        if (adSupportList.size() == 1) adSupportList.get(0).load();

    }

    /**
     * Stops at the first loaded ad and returns true; each unloaded ad before it gets a load()
     * call, ads after it are not touched. An empty adCurList gives false.
     */
    public boolean isReady() {
        for (Ad ad : adCurList) {
            if (ad.isLoaded()) {
                return true;
            } else {
                ad.load();
            }
        }
        return false;
    }

    // 设置索引
    @SuppressLint("NewApi")
    public void setAdIndex(String ads) {
        // Repeating the same index does nothing, so ads are not reloaded; ads must be non-null.
        if (ads.equals(last_ads)) return;
        last_ads = ads;

        // 解析索引字符串
        List<String> list = new ArrayList<>();
        try {
            final JSONArray jar = new JSONArray(last_ads);
            for (int i = 0; i < jar.length(); i++) {
                // Each element is stored as its string form, e.g. ["csj","gdt"] gives "csj" and
                // "gdt".
                list.add(jar.get(i).toString());
            }
        } catch (JSONException e) {
            last_ads = "";
            return;
        }

        // An empty array keeps the current adCurList, though last_ads has already changed.
        if (list.size() == 0) return;
        List<Ad> adList = new ArrayList<>();

        // 索引为空，使用原有广告，不替换
        for (String brand : list) {
            if (brand.isEmpty()) continue;
            String adName = adMap.get(brand);
            if (adName == null || adName.isEmpty()) continue;
            // For ["csj","foo","gdt"], "csj" maps to the Toutiao class name and "gdt" to the
            // Tengxun one, while "foo" is skipped; matching ads get the brand, start loading and
            // are added in that order. A repeated brand adds the same Ad twice, and its second
            // load() returns early because a request is in flight.
            for (Ad ad : adSupportList) {
                if (ad.name.equals(adName)) {
                    ad.brand = brand;
                    ad.load();
                    adList.add(ad);
                }
            }
        }
        // If nothing matched, the previous adCurList stays in use.
        if (adList.size() > 0)
            adCurList = adList;
    }

    /**
     * Also reaches ads that are not in adCurList, so their later callbacks go to the new listener.
     */
    public void setListener(ChanneListener listener) {
        this.lbListener = listener;
        for (Ad ad : adSupportList) {
            ad.setListener(listener);
        }
    }

    // 展示激励视频，先通过 isReady() 判断是否已准备好
    public void show(int pos) {
        // Only the first loaded ad in adCurList is shown; if none is loaded, the failure goes to
        // the listener with code 0 and an empty brand.
        boolean isShowed = false;
        for (Ad ad : adCurList) {
            if (ad.isLoaded()) {
                ad.show(pos);
                isShowed = true;
                break;
            }
        }
        if (!isShowed && lbListener != null) {
            lbListener.onAdFailed(pos, 0, "广告未准备好，无法显示", "");
        }
    }

    /**
     * Holds one plugin and its single cached rewarded video; the fields below track whether that
     * video is waiting, showing or gone.
     */
    public class Ad {
        private Ad() {
        }

        public String name = "";
        public String brand = "";
        private Activity activity;
        // 广告播放状态
        private int index = 0;
        private int last_show_pos = 0;
        private boolean last_reward = false;
        private RewardedVideoAd rewardedVideoAd = null;

        /**
         * False only while a cached video is unshown or being shown; load() and isLoaded both
         * depend on it.
         */
        private boolean last_show_finished = true;// 最近一次展示结束
        public boolean requesting_video = false;// 正在请求广告
        public long last_cached_time = 0;// 最近一次缓存的时间
        /**
         * Retry delays in seconds, indexed by retry_count; any count past the end uses the last
         * value.
         */
        private int[] retry_delays = {10, 15, 15, 20, 30, 30, 60};
        public int retry_count = 0;
        public int max_retry_count = 1;

        private IAdInitListener initListener;
        private IECPMListener ecpmListener;
        private IAd adPlugin;
        private ChanneListener listener = null;
        private IRewardedAdListener rewardListener = new IRewardedAdListener() {
            @Override
            public void onLoaded(RewardedVideoAd ad) {
                // Resetting here makes the next run of failures start again at the first delay.
                retry_count = 0;
                requesting_video = false;
                last_cached_time = System.currentTimeMillis();
                last_show_finished = false;
                rewardedVideoAd = ad;
            }

            @Override
            public void onFailed(int code, String err) {
                requesting_video = false;
                last_show_finished = true;
                // last_show_pos is the position of the latest show call, which may belong to an
                // earlier show when a load fails.
                if (listener != null)
                    listener.onAdFailed(last_show_pos, code, err, brand);
                // 重新加载视频
                int delay = (retry_count < retry_delays.length ? retry_delays[retry_count] : retry_delays[retry_delays.length - 1]) * 1000;
                // With max_retry_count 1, the first failure (count 0) waits 10 s and retries once
                // as count 1; a second failure fails 1 < 1, resets the count to 0 and stops
                // retrying.
                if (retry_count < max_retry_count) {
                    // Runs on the main looper after the delay; the count rises only when the retry
                    // actually runs.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retry_count++;
                            Log.d(TAG, "重新加载广告,第" + retry_count + "次重试，" + name);
                            load();
                        }
                    }, delay);
                } else
                    retry_count = 0;
            }

            @Override
            public void onShow() {
                if (listener != null) listener.onAdShow(last_show_pos, brand);
            }

            @Override
            public void onReward(String transId, int reward) {
                // Kept until onClosed so the close callback can report whether a reward was
                // earned.
                last_reward = true;
                if (listener != null) listener.onAdReward(last_show_pos, transId, reward, brand);
            }

            @Override
            public void onClicked() {
                // 点击
                if (listener != null) listener.onAdClicked(last_show_pos, brand);
            }

            @Override
            public void onClosed() {
                // 关闭
                if (listener != null)
                    listener.onAdClosed(last_show_pos, last_reward, brand);
                // The listener gets the reward flag before the state is cleared; clearing
                // last_show_finished first lets load() request a new video instead of returning
                // early.
                last_show_finished = true;
                last_reward = false;
                // 自动开始下一次缓存
                U8SDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        load();
                    }
                });
            }

            @Override
            public void onSkip() {
                if (listener != null) listener.onAdSkip(last_show_pos, brand);
            }
        };


        /**
         * Without a plugin every method counts as unsupported.
         */
        public boolean isSupport(String method){
            if(adPlugin == null){
                return false;
            }

            return adPlugin.isSupportMethod(method);
        }
        public void setAd(IAd ad) {
            adPlugin = ad;
        }
        public void setListener(ChanneListener lbListener) {
            this.listener = lbListener;
        }

        public void showSplashAd(IAdListener callback) {
            if (isPluginInited()) {
                adPlugin.showSplashAd(callback);
            }
        }

        public void loadNativeAd(Activity activity, INativeAdListener callback) {
            if (isPluginInited()) {
                adPlugin.loadNativeAd(activity, callback);
            }
        }

        public void showPopupAd(IAdListener callback) {
            if (isPluginInited()) {
                adPlugin.showPopupAd(callback);
            }
        }

        public void showVideoAd(IAdListener callback) {
            if (isPluginInited()) {
                adPlugin.showVideoAd(callback);
            }
        }

        public void loadRewardVideoAd(String userId, int rewardAmount, IRewardedAdListener callback) {
            if (isPluginInited()) {
                // Set before the plugin call and cleared only in rewardListener's onLoaded or
                // onFailed; while it is set, load() does nothing.
                requesting_video = true;
                adPlugin.loadRewardVideoAd(userId, rewardAmount, callback);
            }
        }

        public void showRewardVideoAd(String userId, int rewardAmount, IRewardVideoAdListener callback) {
            if (isPluginInited()) {
                adPlugin.showRewardVideoAd(userId, rewardAmount, callback);
            }
        }

        public void showBannerAd(int position, IAdListener callback) {
            if (isPluginInited()) {
                adPlugin.showBannerAd(position, callback);
            }
        }

        public void showBannerAd(ViewGroup point, IAdListener callback) {
            if (isPluginInited()) {
                adPlugin.showBannerAd(point, callback);
            }
        }

        public boolean bindAdToView(Activity activity, NativeAdData nativeAd, ViewGroup nativeContainer, List<View> interactionViews, View creativeView, IAdListener callback) {
            if (isPluginInited()) {
                return adPlugin.bindAdToView(activity, nativeAd, nativeContainer, interactionViews, creativeView, callback);
            }
            return false;
        }

        public void closeBannerAd() {
            if (isPluginInited()) {
                adPlugin.closeBannerAd();
            }
        }

        /**
         * Logs and returns false when setAd was never given a plugin, so every wrapper above
         * becomes a no-op.
         */
        private boolean isPluginInited() {
            if (adPlugin == null) {
                Log.e(TAG, "The ad plugin is not inited or inited failed.");
                return false;
            }
            return true;
        }

        /**
         * A video cached at time T counts as expired from T + 3,600,000 ms; expiry or a missing
         * video clears the cache and marks the show finished so load() will request again.
         * Otherwise the result is true until onClosed, which includes the time the video is on
         * screen.
         */
        public boolean isLoaded() {
            long span = System.currentTimeMillis() - last_cached_time;
            if (rewardedVideoAd == null || span >= 60 * 60 * 1000L) {
                last_reward = false;
                last_show_finished = true;
                rewardedVideoAd = null;
                return false;
            }
            return !last_show_finished;
        }

        // 展示广告
        public void show(int pos) {
            // Does not check isLoaded, so callers go through isLoaded first; setting
            // last_show_finished to false keeps load() from replacing the video while it plays.
            if (rewardedVideoAd == null) {
                Log.w(TAG, "广告显示失败，还未开始缓存，广告类：" + name);
                return;
            }
            last_reward = false;
            last_show_pos = pos;
            last_show_finished = false;
            rewardedVideoAd.show(activity);
            Log.d(TAG, "广告开始显示，广告类：" + name);
        }

        public void load() {
            // Skips while a cached video is unshown or a request is in flight; otherwise it
            // requests with an empty user id and amount 0, with results going to rewardListener.
            if (rewardedVideoAd != null && !last_show_finished) {
                Log.d(TAG, "不重新加载广告，上次缓存还没展示，" + this.name);
                return;
            }
            if (requesting_video) return;
            loadRewardVideoAd("", 0, rewardListener);
        }

    }
}
