/*
 * Null-tolerant wrapper over android.util.Base64.encodeToString.
 */
package app.util;

import android.util.Base64;

/**
 * Base64 text of bytes with android.util.Base64 flags; null bytes give "".
 */
public class Base64Util {

    public static String encode(byte[] bytes, int flags) {
        if (bytes == null) {
            // Null bytes give "" instead of an exception.
            return "";
        }
        return Base64.encodeToString(bytes, flags);
    }
}
