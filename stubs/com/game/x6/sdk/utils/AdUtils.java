// Stand-in for the ad plug-in framework (com.game.x6.sdk): only the members this app calls.
package com.game.x6.sdk.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicInteger;

public class AdUtils {
    /** Banner position at the top of the screen; any other position puts the banner at the bottom. */
    public static final int POS_TOP = 1;

    private static final AtomicInteger lastId = new AtomicInteger();

    /** A new id, unique in this process. */
    public static int nextAdId() {
        return lastId.incrementAndGet();
    }

    /** Adds an empty container for a banner at the top or bottom of the activity's content. */
    public static ViewGroup generateBannerViewContainer(Activity activity, int pos) {
        FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, pos == POS_TOP ? Gravity.TOP : Gravity.BOTTOM);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, params);
        return container;
    }

    /** Removes the view from its parent, if it has one. */
    public static void destroySelf(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
