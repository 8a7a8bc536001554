/*
 * RequestException subtype for network-level failures, with or without a cause.
 */
package app.http;

public class NetworkException extends RequestException {
   public NetworkException() {
   }

   public NetworkException(Throwable cause) {
      super(cause);
   }
}
