/*
 * Per-request timeout and retry rule. The stack reads it on each attempt, and RequestQueue
 * consults it after a timeout.
 */
package app.http;

/**
 * Timeout and retry rule of one request; retry rethrows the error once no attempt is left.
 */
public interface RetryPolicy {
   int getCurrentTimeout();

   int getCurrentRetryCount();

   void retry(RequestException error) throws RequestException;
}
