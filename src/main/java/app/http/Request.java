/*
 * Base class for a request. RequestQueue's worker passes it to the HttpStack, which reads its url,
 * method, headers, body and retry policy. The worker then calls parseResponse off the main thread
 * and posts deliverResponse or deliverError to the main thread. Subclasses supply form params by
 * overriding getParams, and getBody encodes them.
 */
package app.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP call for the RequestQueue: url, method, headers, form params, retry policy and whether
 * the connection may use caches. parseResponse runs on the worker, the deliver methods on the main
 * thread.
 */
public abstract class Request<T> {
   public static final int GET = 0;
   public static final int POST = 1;

   private final int method;
   private final String url;
   /**
    * Null unless set; the stack then adds no request headers.
    */
   private Map<String, String> headers;
   private RetryPolicy retryPolicy = new DefaultRetryPolicy();
   /**
    * Passed straight to HttpURLConnection.setUseCaches by UrlConnectionStack.
    */
   private boolean shouldCache = true;

   public Request(int method, String url) {
      this.method = method;
      this.url = url;
   }

   public int getMethod() {
      return method;
   }

   public String getUrl() {
      return url;
   }

   public Map<String, String> getHeaders() {
      return headers;
   }

   public void setHeaders(Map<String, String> headers) {
      this.headers = headers;
   }

   public RetryPolicy getRetryPolicy() {
      return retryPolicy;
   }

   public void setRetryPolicy(RetryPolicy retryPolicy) {
      this.retryPolicy = retryPolicy;
   }

   public boolean shouldCache() {
      return shouldCache;
   }

   public void setShouldCache(boolean shouldCache) {
      this.shouldCache = shouldCache;
   }

   /**
    * Form params of a POST; null sends no body.
    */
   protected Map<String, String> getParams() {
      return null;
   }

   public String getBodyContentType() {
      return "application/x-www-form-urlencoded; charset=UTF-8";
   }

   /**
    * Joins key=value pairs with '&' in the map's iteration order, using URLEncoder's form
    * encoding: {a: "x y", b: null} gives "a=x+y&b=".
    */
   public byte[] getBody() {
      Map<String, String> params = getParams();
      if (params == null) {
         return null;
      }
      StringBuilder builder = new StringBuilder();
      try {
         for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
               builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
            builder.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
         }
         return builder.toString().getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
         // Every Java platform supports UTF-8, so this wrapping is not expected to run.
         throw new RuntimeException(e);
      }
   }

   /**
    * Runs on the queue's worker thread, so it may do slow parsing without blocking the UI.
    */
   protected abstract T parseResponse(ResponseBase response);

   protected abstract void deliverResponse(T result, ResponseBase response);

   protected abstract void deliverError(RequestException error);
}
