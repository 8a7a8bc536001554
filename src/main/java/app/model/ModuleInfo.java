/*
 * Carries a module's name, version and language. toMap flattens them into the map that
 * DataCache.cacheModule stores and that findModuleInfo later reads back field by field.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public class ModuleInfo {
    private String moduleName;

    private String version;
    private String language;


    public String getLanguage() {
        return language;
    }


    public String getModuleName() {
        return moduleName;
    }


    public Map<String, Object> toMap() {

        // Keys are module, version and language. The getters return raw fields, so a null field
        // becomes a null map value.
        Map<String, Object> content = new HashMap<>();

        content.put("module", getModuleName());
        content.put("version", getVersion());
        content.put("language", getLanguage());
        return content;
    }

    public String getVersion() {
        return version;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
