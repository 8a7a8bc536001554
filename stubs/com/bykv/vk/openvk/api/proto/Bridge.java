/*
 * Stand-in for the ad SDK's bridge interface (com.bykv.vk.openvk.api.proto.Bridge; the SDK is not
 * served): only the members the bridge fragment calls.
 */
package com.bykv.vk.openvk.api.proto;

public interface Bridge {

    ValueSet values();

    <T> T call(int type, ValueSet args, Class<T> cls);
}
