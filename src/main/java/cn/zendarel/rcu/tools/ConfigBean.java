/*
 * Plain configuration object with public fields: a debug flag, an interval, a type, grid counts,
 * square sizes and gaps, and lists of names and keys. It has no logic of its own.
 */
package cn.zendarel.rcu.tools;

import java.util.List;

public class ConfigBean {
    public boolean isDebug;
    public float interval;
    public String type;
    public int rowCount;
    public int columnCount;
    public int rowCountFull;
    public int columnCountFull;
    public int squareWidth;
    public int squareHeight;
    public int gapX;
    public int gapY;
    public int gapSX;
    public int gapSY;
    public List<String> clickNameList;
    public List<String> clickKeyList;
    public List<String> keyNodeList;
    public int delayTime;
    public List<String> dialogKeyList;
    public String fullClickableKey;
}
