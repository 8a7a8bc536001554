// Stand-in for the GDT ad SDK (com.qq.e, not served): answers from the code id it is given, on the main looper.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/** An empty code id has no ad; a loaded ad shows once and is watched to the end. */
public class RewardVideoAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String codeId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String codeId, RewardVideoADListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(codeId)) {
                    listener.onError(new AdError(4001, "reward video code id is empty"));
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onError(new AdError(4014, "reward video " + codeId + " not loaded"));
                    return;
                }
                // No video plays here, so show, reward, completion and close are all reported in
                // one step. The GDT SDK plays the video first and reports these as playback goes
                // on.
                loaded = false;
                listener.onADShow();
                listener.onADExpose();
                Map<String, Object> reward = new HashMap<>();
                reward.put("codeId", codeId);
                listener.onReward(reward);
                listener.onVideoComplete();
                listener.onADClose();
            }
        });
    }
}
