/*
 * Contract for executing one request and returning its raw network response, or throwing
 * RequestException.
 */
package app.http;

public interface HttpStack {
   NetworkResponse performRequest(Request<?> request) throws RequestException;
}
