/*
 * GridView subclass that replaces the height spec so the grid measures as tall as its content.
 */
package com.brivania.debuger.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures all its rows at full height, like XListView.
 */
public class AllShowGridView extends GridView {
    public AllShowGridView(Context c) {
        super(c);
    }

    public AllShowGridView(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by two because MeasureSpec keeps the mode in the top two bits; this
        // AT_MOST bound lets every row count toward the height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
