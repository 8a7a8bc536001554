/*
 * Stand-in for the ad SDK's indexed value set (com.bykv.vk.openvk.api.proto.ValueSet; the SDK is
 * not served): only the members the bridge fragment calls.
 */
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {

    int intValue(int key);

    <T> T objectValue(int key, Class<T> cls);
}
