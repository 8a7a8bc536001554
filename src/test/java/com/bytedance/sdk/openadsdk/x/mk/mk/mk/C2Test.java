/*
 * Feeds c_2 bridge calls, each a code plus a hand-built ValueSet, and checks what reaches a
 * NativeAdListener. The listener appends one line per callback to the shared got list, so each
 * test can compare the whole sequence at the end. The tests expect code 143101 to reach onError
 * with an int and a message, and code 143102 to reach onNativeAdLoad with the size of a list.
 */
package com.bytedance.sdk.openadsdk.x.mk.mk.mk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class C2Test {
    private final List<String> got = new ArrayList<>();
    private final TTAdNative.NativeAdListener listener = new TTAdNative.NativeAdListener() {
        @Override
        public void onError(int code, String message) {
            got.add("error " + code + " " + message);
        }

        @Override
        public void onNativeAdLoad(List<TTNativeAd> ads) {
            got.add("load " + ads.size());
        }
    };

    /**
     * intValue casts the slot at that position, so a missing slot or a non-Integer slot throws.
     * objectValue returns null for any key past the end, which is how an absent value is modelled;
     * for example, values() has length 0, so objectValue(0, List.class) is null.
     */
    private static ValueSet values(Object... v) {
        return new ValueSet() {
            @Override
            public int intValue(int key) {
                return (Integer) v[key];
            }

            @Override
            public <T> T objectValue(int key, Class<T> cls) {
                return key < v.length ? cls.cast(v[key]) : null;
            }
        };
    }

    @Test
    public void callMapsErrorAndLoadToTheListener() {
        c_2 bridge = new c_2(listener);
        assertNull(bridge.call(143101, values(40001, "no fill"), Void.class));
        // Two c_2 objects serve only as list entries; just the list's size shows in the recorded
        // line, so "load 2" is expected.
        bridge.call(143102, values(Arrays.asList(new c_2(null), new c_2(null))), Void.class);
        assertEquals("[error 40001 no fill, load 2]", got.toString());
    }

    @Test
    public void missingListLoadsNoAdsAndNoListenerIgnoresCalls() {
        // The empty ValueSet gives a null list, which is expected to arrive as "load 0" rather
        // than as a failure; the unknown code 1 and the null listener are expected to record
        // nothing.
        new c_2(listener).call(143102, values(), Void.class);
        new c_2(listener).call(1, values(), Void.class);
        new c_2(null).call(143101, values(1, "x"), Void.class);
        assertEquals("[load 0]", got.toString());
    }
}
