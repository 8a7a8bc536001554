package app.model;

import app.util.StringUtil;

/**
 * Name and value pair. ModuleConfig.toMap uses the name as a key, so items with the same name
 * overwrite each other there.
 */
public class NameValueItem {
    private String name;
    private String value;

    public String getName() {
        String _userInfo = StringUtil.orEmpty(name);
        return _userInfo;
    }

    public String getValue() {
        String _userInfo = StringUtil.orEmpty(value);
        return _userInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
