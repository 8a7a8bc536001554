/*
 * Null-tolerant string helpers, plus random token generation built from a UUID and the current
 * time.
 */
package app.util;

import java.util.UUID;

public class StringUtil {
    public StringUtil() {
    }

    public static String orEmpty(String string) {
        return string == null ? "" : string;
    }

    public static String generateToken() {
        // The UUID without hyphens, joined to the current epoch seconds, is passed to Md5Util.md5.
        String uuid = UUID.randomUUID() + "";
        uuid = uuid.replace("-", "");
        return Md5Util.md5(uuid + DateUtil.currentUnixTime());
    }

    public static boolean isEmpty(CharSequence string) {
        return string == null || string.length() == 0;
    }

    public static boolean isTrueFlag(String sFlag) {
        // Only the exact string "1" is true; values such as "true" or " 1" are false.
        return sFlag == null ? false : "1".equals(sFlag);
    }
}
