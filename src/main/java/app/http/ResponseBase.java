/*
 * Turns raw network bytes into text plus headers. It takes the charset from the Content-Type
 * header and falls back to UTF-8.
 */
package app.http;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Map;

/**
 * A server answer as text: headers and the body decoded with the charset of its
 * Content-Type (UTF-8 when none is named).
 */
public class ResponseBase {
   public final Map<String, String> headers;
   public final String body;

   public ResponseBase(NetworkResponse response) {
      headers = response.headers == null ? Collections.<String, String>emptyMap() : response.headers;
      String charset = "UTF-8";
      String type = headers.get("Content-Type");
      if (type != null && type.contains("charset=")) {
         // Everything after "charset=" is taken: "text/html; charset=GBK" gives "GBK".
         charset = type.substring(type.indexOf("charset=") + 8).trim();
      }
      // A missing body becomes "" rather than null.
      body = response.data == null ? "" : new String(response.data, Charset.forName(charset));
   }
}
