/*
 * Builds a RequestQueue backed by UrlConnectionStack and starts it, so the returned queue can
 * accept requests at once.
 */
package com.brivania.core.volley.toolbox;

import android.content.Context;

import app.http.RequestQueue;
import app.http.UrlConnectionStack;

public class Volley {
   /**
    * A started queue on HttpURLConnection; the context is taken for the caller's convenience only.
    */
   public static RequestQueue newRequestQueue(Context context) {
      RequestQueue queue = new RequestQueue(new UrlConnectionStack());
      queue.start();
      return queue;
   }
}
