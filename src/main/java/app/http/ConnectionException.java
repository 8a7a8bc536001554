/*
 * Exception type for connection failures, wrapping the underlying cause as a NetworkException.
 */
package app.http;

public class ConnectionException extends NetworkException {
   public ConnectionException(Throwable cause) {
      super(cause);
   }
}
