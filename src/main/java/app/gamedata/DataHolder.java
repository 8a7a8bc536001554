/*
 * Holds a single string value, which is read back through StringUtil.orEmpty.
 */
package app.gamedata;

import app.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * data holder
 */
public class DataHolder {
    private String value;

    /**
     * Delegates with index -1, an empty extra and a new map.
     */
    public DataHolder() {
        this(-1, "", new HashMap());
    }

    public DataHolder(int index, String extra, Map extras) {
        extra = StringUtil.orEmpty(extra);
        if (extras == null) {
            extras = new HashMap();
        }
    }

    /**
     * Unset value is null here, so callers get whatever orEmpty makes of null.
     */
    public String getValue() {
        return StringUtil.orEmpty(value);
    }

    public void setExtra(String extra) {}

    public void setIndex(int index) {}

    public void setValue(String value) {
        this.value = value;
    }
}
