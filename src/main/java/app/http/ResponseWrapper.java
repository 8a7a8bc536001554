package app.http;

/**
 * Passes the response straight to ResponseBase and adds nothing of its own.
 */
public class ResponseWrapper extends ResponseBase {
   public ResponseWrapper(NetworkResponse response) {
      super(response);
   }
}
