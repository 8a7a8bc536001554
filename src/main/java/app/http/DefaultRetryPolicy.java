/*
 * Retry policy whose timeout grows on each retry and which rethrows the error once the retry
 * budget is used up; callers read the current timeout and count between attempts.
 */
package app.http;

public class DefaultRetryPolicy implements RetryPolicy {
   private int currentTimeout;
   
   private int retryCount;
   private final int maxRetries;
   private final float backoffMultiplier;

   public DefaultRetryPolicy() {
      this(2500, 1, 1.0F);
   }

   public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
      currentTimeout = initialTimeoutMs;
      maxRetries = maxNumRetries;
      this.backoffMultiplier = backoffMultiplier;
   }

   @Override
   public int getCurrentTimeout() {
      return currentTimeout;
   }

   @Override
   public int getCurrentRetryCount() {
      return retryCount;
   }

   protected boolean hasAttemptRemaining() {
      return retryCount <= maxRetries;
   }

   @Override
   public void retry(RequestException error) throws RequestException {
      ++retryCount;
      // Each retry grows the timeout by its own product with the multiplier, and does so before
      // the limit check. With the defaults (2500, 1, 1.0), the first retry gives count 1 and 5000
      // ms, which is allowed. The second gives count 2 and 10000 ms, and then throws.
      currentTimeout += (int) (currentTimeout * backoffMultiplier);
      if (!hasAttemptRemaining()) {
         throw error;
      }
   }
}
