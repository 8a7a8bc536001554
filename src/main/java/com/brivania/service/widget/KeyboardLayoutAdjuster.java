/*
 * Shrinks the activity's content view to the part of the window left visible, so the soft keyboard
 * does not cover input fields. attach builds an instance that listens to global layout on the
 * first child of android.R.id.content and records its layout params. It must therefore be called
 * after setContentView. The listener keeps the instance reachable.
 */
package com.brivania.service.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardLayoutAdjuster {
    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;

    private KeyboardLayoutAdjuster(Activity activity) {
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout(){
                adjustLayout();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 解决软键盘 遮挡输入框
     */
    public static void attach(Activity activity) {
        new KeyboardLayoutAdjuster(activity);
    }

    private int computeVisibleHeight() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        return visible.bottom - visible.top;
    }

    /**
     * Acts only when the visible height changes, and lastVisibleHeight starts at 0, so the first
     * pass always adjusts. With a root of 2000 and a visible height of 1200, the hidden 800
     * exceeds 500 and the height becomes 1200. With a visible height of 1900, it is re-measured
     * and set to 1900.
     */
    private void adjustLayout() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int softInputHeight = rootViewHeight - visibleHeight;
            if (softInputHeight > rootViewHeight / 4) {
                contentParams.height = rootViewHeight - softInputHeight;
            } else {
                contentParams.height = computeVisibleHeight();
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
}
