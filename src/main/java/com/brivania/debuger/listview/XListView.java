/*
 * A ListView that asks for as much height as its rows need, so every row is laid out when it sits
 * inside a scrolling parent.
 */
package com.brivania.debuger.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class XListView extends ListView {
    public XListView(Context c  ) {
        super(c);
    }

    public XListView(Context c, AttributeSet attrs) {
        super(c, attrs);
    }
    //复写onMeasure,显示全部条目
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MeasureSpec keeps the size in 30 bits, so shifting by 2 gives the largest size that
        // fits, used as an AT_MOST bound.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
