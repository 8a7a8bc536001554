package app.model;

import app.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModuleConfig {
    /**
     * Both lists are read through getters that create them on demand, so callers can add to the
     * returned list directly.
     */
    private ArrayList<NameValueItem> methods;
    private ArrayList<NameValueItem> callbacks;
    private String type;
    private String version;
    private String name;

    /**
     * callbacks has no setter; it is filled only through this list.
     */
    public ArrayList<NameValueItem> getCallbacks() {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        return callbacks;
    }

    /**
     * Methods and callbacks are flattened into one map. Callbacks are written last, so a callback
     * wins over a method with the same name. An empty or null list adds nothing.
     */
    public Map<String, Object> toMap() {

        Map<String, Object> content = new HashMap<>();
        if (methods != null && methods.size() > 0) {
            for (int i = 0; i < methods.size(); i++) {
                String name = methods.get(i).getName();
                String value = methods.get(i).getValue();
                content.put(name, value);
            }
        }

        if (callbacks != null && callbacks.size() > 0) {
            for (int i = 0; i < callbacks.size(); i++) {
                String name = callbacks.get(i).getName();
                String value = callbacks.get(i).getValue();
                content.put(name, value);
            }
        }

        return content;
    }

    public ArrayList<NameValueItem> getMethods() {
        if (methods == null) {
            methods = new ArrayList<>();
        }
        return methods;
    }

    public String getName() {
        return StringUtil.orEmpty(name);
    }

    public String getType() {
        return StringUtil.orEmpty(type);
    }

    public String getVersion() {
        return StringUtil.orEmpty(version);
    }

    public void setMethods(ArrayList<NameValueItem> methods) {
        this.methods = methods;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
