/*
 * Stand-in for the ad SDK's value set holder (com.bykv.mk.mk.mk.mk.u; the SDK is not served): a
 * ValueSet over its own values; the static mk is the empty one.
 */
package com.bykv.mk.mk.mk.mk;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.Collections;
import java.util.Map;

public class u implements ValueSet {

    public static final ValueSet mk = new u(Collections.emptyMap());

    private final Map<Integer, Object> values;

    private u(Map<Integer, Object> values) {
        this.values = values;
    }

    @Override
    public int intValue(int key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public <T> T objectValue(int key, Class<T> cls) {
        Object value = values.get(key);
        return cls.isInstance(value) ? cls.cast(value) : null;
    }
}
