/*
 * Request subclass that hands the raw response body to a Listener. The constructor chosen fixes
 * GET or POST, getParams supplies the form fields, and the parseResponse, deliverResponse and
 * deliverError hooks each lead to a single onResult call.
 */
package com.brivania.core.volley.toolbox;

import app.http.Request;
import app.http.RequestException;
import app.http.ResponseBase;

import java.util.Map;

/**
 * GET (url only) or form POST (url and params) whose body comes back as text. connected is true
 * whenever the server answered, false when it could not be reached (the response is then null).
 */
public class StringCallbackRequest extends Request<String> {
   private final Map<String, String> params;
   private final Listener listener;

   public interface Listener {
      void onResult(boolean connected, String response, Map headers);
   }

   public StringCallbackRequest(String url, Listener listener) {
      super(GET, url);
      this.params = null;
      this.listener = listener;
   }

   public StringCallbackRequest(String url, Map<String, String> params, Listener listener) {
      super(POST, url);
      this.params = params;
      this.listener = listener;
   }

   @Override
   protected Map<String, String> getParams() {
      // Null for requests built with the GET constructor.
      return params;
   }

   @Override
   protected String parseResponse(ResponseBase response) {
      // The body is passed through unchanged; nothing is decoded or trimmed here.
      return response.body;
   }

   @Override
   protected void deliverResponse(String result, ResponseBase response) {
      listener.onResult(true, result, response.headers);
   }

   @Override
   protected void deliverError(RequestException error) {
      // On this path the headers are null as well as the response.
      listener.onResult(false, null, null);
   }
}
