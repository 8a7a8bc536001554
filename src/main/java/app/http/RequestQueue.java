/*
 * Serial HTTP executor. add puts requests on a blocking queue, and one daemon worker started by
 * start takes them in order. For each request the worker calls the stack and retries only timeouts
 * through the request's RetryPolicy. It wraps the bytes in a ResponseWrapper and parses them on
 * the worker, then posts the result or the error to the main thread.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;

import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One worker thread runs the added requests in order through the HttpStack. A timed-out attempt is
 * retried while the request's RetryPolicy allows; the result or the error reaches the request on
 * the main thread.
 */
public class RequestQueue {
   private final BlockingQueue<Request<?>> queue = new LinkedBlockingQueue<>();
   private final HttpStack stack;
   private final Handler mainHandler = new Handler(Looper.getMainLooper());
   private Thread worker;

   public RequestQueue(HttpStack stack) {
      this.stack = stack;
   }

   /**
    * Synchronized and guarded by worker, so a second start is a no-op. Requests added before start
    * wait in the queue until it runs.
    */
   public synchronized void start() {
      if (worker != null) {
         return;
      }
      worker = new Thread(new Runnable() {
         @Override
         public void run() {
            while (true) {
               try {
                  // take blocks while the queue is empty; interrupting the worker ends the loop
                  // for good.
                  process(queue.take());
               } catch (InterruptedException e) {
                  return;
               }
            }
         }
      }, "RequestQueue");
      // As a daemon thread, the worker does not keep the process alive.
      worker.setDaemon(true);
      worker.start();
   }

   public <T> Request<T> add(Request<T> request) {
      queue.add(request);
      return request;
   }

   private <T> void process(final Request<T> request) {
      try {
         NetworkResponse networkResponse;
         while (true) {
            try {
               networkResponse = stack.performRequest(request);
               break;
            } catch (RequestException e) {
               // Only a timeout is retried; any other failure goes straight to deliverError.
               if (!(e.getCause() instanceof SocketTimeoutException)) {
                  throw e;
               }
               // retry throws once the attempts are used up, which leaves the loop for the outer
               // catch. Otherwise the loop calls the stack again, and the stack reads the policy's
               // current timeout afresh.
               request.getRetryPolicy().retry(e);
            }
         }
         final ResponseBase response = new ResponseWrapper(networkResponse);
         final T result = request.parseResponse(response);
         mainHandler.post(new Runnable() {
            @Override
            public void run() {
               request.deliverResponse(result, response);
            }
         });
      } catch (final RequestException e) {
         mainHandler.post(new Runnable() {
            @Override
            public void run() {
               request.deliverError(e);
            }
         });
      }
   }
}
