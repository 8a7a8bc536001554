/*
 * Generic one-method callback; JsEntry.call passes one to the Java method it invokes.
 */
package com.brivania.core.webview;

/**
 * Carries the result of a JS-called Java method back to the page.
 */
public interface ResultHandler<T> {
    void onResult(T result);
}
