/*
 * One-method root interface; ChannelStub answers false for every method name.
 */
package com.obdavex.luobo.plugin;

/**
 * Common root of channel and common plugins: callers ask a plugin whether it handles a method name
 * before relying on it.
 */
public interface IPlugin {
    boolean isSupportMethod(String method);
}
