/*
 * Percent-encoding helpers for signing and queries. normalize adjusts URLEncoder's form encoding
 * to RFC 3986. buildQuery sorts the params by key and encodes both keys and values with normalize.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * The one signing rule of the SDK: the string to sign is percent-encoded (UTF-8, RFC 3986:
 * space is %20, '~' stays, '*' is %2A) before "&" and the key are appended and the whole is md5'd.
 * Request queries are built from the same encoding, keys sorted.
 */
public class HashUtil {

    public static String hash(String content) {
        return normalize(content);
    }

    public static String normalize(String content) {
        try {
            // URLEncoder turns "a b*~" into "a+b*%7E", and the replacements give "a%20b%2A~".
            return URLEncoder.encode(StringUtil.orEmpty(content), "UTF-8")
                    .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            return StringUtil.orEmpty(content);
        }
    }

    public static String buildQuery(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // A TreeMap copy sorts the keys, so {b: "2", a: "x y"} yields "a=x%20y&b=2" whatever the
        // input order.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(normalize(entry.getKey())).append("=").append(normalize(entry.getValue()));
        }
        return builder.toString();
    }
}
