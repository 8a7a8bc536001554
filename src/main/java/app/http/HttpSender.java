/*
 * Sends string requests through a request queue that each instance builds from the application
 * context. For GET, params become a query string on the URL. For any other method they go to the
 * request constructor instead. Both listeners log the call and then hand the connected flag, body
 * and headers to the caller's ResponseCallback. Each request receives the stored headers, a fresh
 * retry policy and the cache flag before it is queued.
 */
package app.http;

import app.util.HashUtil;
import app.util.Logger;

import com.brivania.core.base.AppHolder;
import com.brivania.core.volley.toolbox.StringCallbackRequest;
import com.brivania.core.volley.toolbox.Volley;

import java.util.Map;

public class HttpSender {
   public static final int METHOD_GET = 0;
   private Map<String, String> headers;
   private RequestQueue requestQueue;
   private int method = METHOD_GET;
   private int timeoutSeconds = 10;
   private boolean shouldCache = false;

   public HttpSender(int method) {
      this.method = method;
      requestQueue = Volley.newRequestQueue(AppHolder.getInstance().getContext());
   }

   public void send(final String url, final Map<String, String> params, final ResponseCallback callback) {
      StringCallbackRequest request = null;
      if (method == METHOD_GET) {
         String actualUrl = url;
         if (params != null && !params.isEmpty()) {
            actualUrl = url + "?" + HashUtil.buildQuery(params);
         }

         // This final copy lets the anonymous listener log the URL that was actually requested.
         final String requestUrl = actualUrl;
         request = new StringCallbackRequest(actualUrl, new StringCallbackRequest.Listener() {
            @Override
            public void onResult(boolean connected, String response, Map responseHeaders) {
               Logger.debug("http_method:GET>>url:" + requestUrl);
               Logger.debug("connected:" + connected + ">>resp:" + response);
               callback.onResponse(connected, response, responseHeaders);
            }
         });
      } else {

         request = new StringCallbackRequest(url, params, new StringCallbackRequest.Listener() {
            @Override
            public void onResult(boolean connected, String response, Map responseHeaders) {
               // Every non-GET method is logged as POST, with the params rebuilt as a query string
               // only for the log line.
               Logger.debug("http_method:POST>>url:" + url + "?" + HashUtil.buildQuery(params));
               Logger.debug("connected:" + connected + ">>resp:" + response);
               callback.onResponse(connected, response, responseHeaders);
            }
         });
      }

      request.setHeaders(headers);
      // With 0 max retries, the first retry() call raises the count to 1, which exceeds 0 and
      // rethrows at once; the default 10 seconds gives a 10000 ms timeout.
      request.setRetryPolicy(new DefaultRetryPolicy(timeoutSeconds * 1000, 0, 1.0F));
      request.setShouldCache(shouldCache);
      requestQueue.add(request);
   }

   /**
    * Affects only requests sent after the call; requests already queued keep their method.
    */
   public void setMethod(int method) {
      this.method = method;
   }

   public interface ResponseCallback {
      void onResponse(boolean connected, String response, Map headers);
   }
}
