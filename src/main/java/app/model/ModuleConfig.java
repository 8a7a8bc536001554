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
    private ArrayList<NameValueItem> headers;
    private ArrayList<NameValueItem> params;
    private String type;
    private String host;
    private String name;

    /**
     * params has no setter; it is filled only through this list.
     */
    public ArrayList<NameValueItem> getParams() {
        if (params == null) {
            params = new ArrayList<>();
        }
        return params;
    }

    /**
     * Headers and params are flattened into one map. Params are written last, so a param wins over
     * a header with the same name. An empty or null list adds nothing.
     */
    public Map<String, Object> toMap() {

        Map<String, Object> content = new HashMap<>();
        if (headers != null && headers.size() > 0) {
            for (int i = 0; i < headers.size(); i++) {
                String name = headers.get(i).getName();
                String value = headers.get(i).getValue();
                content.put(name, value);
            }
        }

        if (params != null && params.size() > 0) {
            for (int i = 0; i < params.size(); i++) {
                String name = params.get(i).getName();
                String value = params.get(i).getValue();
                content.put(name, value);
            }
        }

        return content;
    }

    public ArrayList<NameValueItem> getHeaders() {
        if (headers == null) {
            headers = new ArrayList<>();
        }
        return headers;
    }

    public String getName() {
        return StringUtil.orEmpty(name);
    }

    public String getType() {
        return StringUtil.orEmpty(type);
    }

    public String getHost() {
        return StringUtil.orEmpty(host);
    }

    public void setHeaders(ArrayList<NameValueItem> headers) {
        this.headers = headers;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
