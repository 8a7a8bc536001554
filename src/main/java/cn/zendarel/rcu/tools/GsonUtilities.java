/*
 * Wraps one shared Gson instance to turn JSON text into an object of a given class, logging and
 * swallowing parse failures so callers only have to check for null.
 */
package cn.zendarel.rcu.tools;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtilities {
    private static final Gson GSON = new Gson();

    /**
     * Parses json into an instance of clazz; null for null, empty or malformed input.
     */
    public static <T> T toObject(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            NLog.e("GsonUtilities", "toObject failed: " + e.getMessage());
            return null;
        }
    }
}
