/*
 * Floating magnet view whose look comes from an inflated layout holding an image view with id
 * "icon", whose drawable can be changed later. Dragging, edge snapping and tap detection are
 * inherited from FloatingMagnetView.
 */
package com.brivania.debuger.floatdrager;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ResourceUtils;

public class EnFloatingView extends FloatingMagnetView {
    private final ImageView iconView;

    public EnFloatingView(@NonNull Context context) {
        this(context, ResourceUtils.getLayoutRes("fydebuger_en_floating_view"));
    }

    public EnFloatingView(@NonNull Context context, @LayoutRes int res) {
        super(context, null);
        // Inflates the layout into this view itself, so the layout must contain the "icon" view
        // for iconView and setIconImage to work.
        FrameLayout.inflate(context, res, this);
        iconView = findViewById(ResourceUtils.getIdRes("icon"));
    }


    public void setIconImage(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }
}
