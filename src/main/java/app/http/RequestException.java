/*
 * Checked failure thrown by the stack and the retry policy; RequestQueue turns it into a
 * deliverError call on the main thread.
 */
package app.http;

/**
 * Any failure of a request; the worker hands it to the request instead of a response.
 */
public class RequestException extends Exception {
   public RequestException() {
   }

   public RequestException(Throwable cause) {
      super(cause);
   }
}
