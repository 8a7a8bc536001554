/*
 * Adapts a native-ad load listener to the Bridge interface by dispatching call() on its numeric
 * type. Type 143101 forwards an error code and message to onError. Type 143102 wraps each received
 * Bridge in an l and passes the list to onNativeAdLoad. Every path returns null, and nothing is
 * forwarded when the listener is null.
 */
package com.bytedance.sdk.openadsdk.x.mk.mk.mk;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.kw.mk.mk.l;

import java.util.ArrayList;
import java.util.List;

public class c_2 implements Bridge {

    private final TTAdNative.NativeAdListener listener;
    private ValueSet values;

    public c_2(TTAdNative.NativeAdListener listener) {
        this.listener = listener;
        this.values = com.bykv.mk.mk.mk.mk.u.mk;
    }

    @Override
    public ValueSet values() {
        return values;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> cls) {
        if (listener == null) return null;
        // Any other type matches no case and is ignored.
        switch (type) {
            case 143101: {
                int code = args.intValue(0);
                String message = args.objectValue(1, String.class);
                listener.onError(code, message);
            }
            break;
            case 143102: {
                List<Bridge> bridges = args.objectValue(0, List.class);
                // A missing list is treated as empty, so onNativeAdLoad still fires, with an empty
                // list.
                if (bridges == null) {
                    bridges = new ArrayList<>(0);
                }
                List<TTNativeAd> ttNativeAds = new ArrayList<>();
                for (Bridge ad : bridges) {
                    ttNativeAds.add(new l(ad));
                }
                listener.onNativeAdLoad(ttNativeAds);
            }
            break;
        }
        return null;
    }
}
