package com.brivania.debuger.floatdrager;

/**
 * 浮动面板监听
 */
public interface MagnetViewListener {

    /**
     * 浮动面板点击事件回调
     *
     * @param magnetView 面板
     */
    void onMagnetClick(FloatingMagnetView magnetView);
}
