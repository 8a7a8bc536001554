/*
 * Single-method callback that callJsFunction invokes with the converted script result.
 */
package com.brivania.core.webview;

/**
 * Receives what a JS function called from Java returned (a String, or null).
 */
public interface JsResultCallback {
    void onResult(Object result);
}
