/*
 * Tree model of view nodes: each GameViewInfo has a name, a Payload (clickability, anchor, layer,
 * type, and size and position arrays) and a child list.
 */
package cn.zendarel.rcu.tools;

import java.util.List;

public class GameViewBean {

    public static class Payload {
        public boolean clickable;
        public String name;
        public float[] anchorPoint;
        public String layer;
        public String type;
        public float[] size;
        public float[] pos;
    }

    public List<GameViewInfo> children;

    public static class GameViewInfo {
        public String name;
        public Payload payload;
        public List<GameViewInfo> children;
    }
}
