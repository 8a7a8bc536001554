/*
 * Performs one request over HttpURLConnection. It applies the policy's timeout, the cache flag,
 * the headers and, for POST, the form body. It reads the body from the input or error stream,
 * collects every header value, and measures the elapsed time. The connection is disconnected on
 * every path.
 */
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HttpStack on HttpURLConnection. Any status the server answers is a response; a timeout is a
 * RequestException caused by SocketTimeoutException (the queue may retry it), any other I/O
 * failure a ConnectionException.
 */
public class UrlConnectionStack implements HttpStack {
   @Override
   public NetworkResponse performRequest(Request<?> request) throws RequestException {
      long start = System.currentTimeMillis();
      HttpURLConnection connection = null;
      try {
         connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
         // The same timeout covers connecting and reading. It is read on each attempt, so a policy
         // that changes it between retries takes effect.
         int timeout = request.getRetryPolicy().getCurrentTimeout();
         connection.setConnectTimeout(timeout);
         connection.setReadTimeout(timeout);
         connection.setUseCaches(request.shouldCache());
         if (request.getHeaders() != null) {
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
               connection.setRequestProperty(header.getKey(), header.getValue());
            }
         }
         // Any method other than POST goes out with HttpURLConnection's default, GET.
         if (request.getMethod() == Request.POST) {
            connection.setRequestMethod("POST");
            byte[] body = request.getBody();
            // Without a body, no output stream is opened and no Content-Type is set.
            if (body != null) {
               connection.setDoOutput(true);
               connection.setRequestProperty("Content-Type", request.getBodyContentType());
               OutputStream out = connection.getOutputStream();
               out.write(body);
               out.close();
            }
         }
         int status = connection.getResponseCode();
         // A status of 400 or more reads the error stream, which can be null; the body then stays
         // empty rather than failing.
         InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
         ByteArrayOutputStream data = new ByteArrayOutputStream();
         if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
               data.write(buffer, 0, n);
            }
            in.close();
         }
         List<Header> headers = new ArrayList<>();
         for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // The null key holds the status line, which is not a header, so it is skipped. A field
            // with several values becomes one Header per value.
            if (field.getKey() != null) {
               for (String value : field.getValue()) {
                  headers.add(new Header(field.getKey(), value));
               }
            }
         }
         // The elapsed time covers connecting, sending and reading the whole body.
         return new NetworkResponse(status, data.toByteArray(), false, System.currentTimeMillis() - start, headers);
      } catch (SocketTimeoutException e) {
         throw new RequestException(e);
      } catch (IOException e) {
         throw new ConnectionException(e);
      } finally {
         if (connection != null) {
            connection.disconnect();
         }
      }
   }
}
