/*
 * Holds a raw HTTP result: status code, body bytes, not-modified flag and headers. Headers are
 * kept both as a case-insensitive map and as an ordered list. Each public constructor derives the
 * missing form from the one it is given, then delegates to the private constructor that stores
 * both.
 */
package app.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NetworkResponse {
   public final int statusCode;
   public final byte[] data;
   public final Map<String, String> headers;
   public final boolean notModified;
   public final List<Header> allHeaders;

   private static Map<String, String> toHeaderMap(List<Header> allHeaders) {
      if (allHeaders == null) {
         return null;
      } else if (allHeaders.isEmpty()) {
         return Collections.emptyMap();
      } else {
         // The case-insensitive order makes lookups ignore case. Names that differ only in case
         // collapse to one entry, and the last one wins. For example, "Set-Cookie: a" followed by
         // "set-cookie: b" leaves a single entry with value "b".
         Map headers = new TreeMap(String.CASE_INSENSITIVE_ORDER);
         Iterator<Header> iterator = allHeaders.iterator();

         while (iterator.hasNext()) {
            Header header = iterator.next();
            headers.put(header.getName(), header.getValue());
         }

         return headers;
      }
   }

   private static List<Header> toHeaderList(Map<String, String> headers) {
      // A null input stays null and an empty one becomes an immutable empty result, so callers can
      // tell headers that were absent from headers that were empty; toHeaderMap follows the same
      // rule.
      if (headers == null) {
         return null;
      } else if (headers.isEmpty()) {
         return Collections.emptyList();
      } else {
         // Builds one Header per map entry, in the map's iteration order.
         List allHeaders = new ArrayList(headers.size());
         Iterator<Map.Entry<String, String>> entries = headers.entrySet().iterator();

         while (entries.hasNext()) {
            Map.Entry<String, String> header = entries.next();
            allHeaders.add(new Header(header.getKey(), header.getValue()));
         }

         return allHeaders;
      }
   }

   @Deprecated
   public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified, long networkTimeMs) {
      this(statusCode, data, headers, toHeaderList(headers), notModified, networkTimeMs);
   }

   public NetworkResponse(int statusCode, byte[] data, boolean notModified, long networkTimeMs, List<Header> allHeaders) {
      this(statusCode, data, toHeaderMap(allHeaders), allHeaders, notModified, networkTimeMs);
   }

   @Deprecated
   public NetworkResponse(byte[] data, Map<String, String> headers) {
      // This legacy form assumes status 200 and a body that was not served as not-modified.
      this(200, data, headers, false, 0L);
   }

   private NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, List<Header> allHeaders, boolean notModified, long networkTimeMs) {
      this.statusCode = statusCode;
      this.data = data;
      this.headers = headers;
      if (allHeaders == null) {
         this.allHeaders = null;
      } else {
         // The list is exposed as a read-only view, not a copy, so the caller's list must not be
         // changed afterwards.
         this.allHeaders = Collections.unmodifiableList(allHeaders);
      }

      this.notModified = notModified;
   }
}
