/*
 * Name/value string pair used in ModuleConfig lists. Both getters return an empty string when a
 * field is null.
 */
package app.model;

import app.util.StringUtil;

public class NameValueItem {
    private String name;
    private String value;

    public String getName() {
        return StringUtil.orEmpty(name);
    }

    public String getValue() {
        return StringUtil.orEmpty(value);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
