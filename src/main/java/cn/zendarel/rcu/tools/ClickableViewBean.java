/*
 * Data holder for a default view and a list of clickable views, each described by a name, an
 * anchor point, a position and a size as floats.
 */
package cn.zendarel.rcu.tools;

import java.util.List;

public class ClickableViewBean {
    public ClickableView defaultView;
    public List<ClickableView> clickableViews;

    public static class ClickableView {
        public String name;
        public float x_anchorPoint;
        public float y_anchorPoint;
        public float pos_x;
        public float pos_y;
        public float height;
        public float width;
    }
}
