/*
 * WebView subclass that bridges the hosted page and Java in both directions and routes navigation,
 * errors, downloads and file choosing to the host. Page-to-Java calls arrive on JsEntry, are
 * matched by reflection to an annotated method, and answer through a ResultHandler that posts
 * script back to the page. Java-to-page calls build a script string and decode the
 * evaluateJavascript result. The file chooser holds one pending callback between onShowFileChooser
 * and the host's forwarded onActivityResult, which needs an activity set through setListener.
 */
package com.brivania.service.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivania.core.webview.JsResultCallback;
import com.brivania.core.webview.ResultHandler;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;

/**
 * WebView of the service page.
 * addJavascriptObject(object, namespace): the page calls namespace.call(method, arg,
 * callbackName); the object's method(Object arg, ResultHandler&lt;String&gt;) marked
 * @JavascriptInterface runs, and its result is passed to the page's function callbackName as a
 * string.
 * callJsFunction(name, args, callback): calls the page's function name(args...) and hands its
 * result back.
 * setListener(activity, listener): page started/finished/error, downloads and non-web links.
 * onActivityResult: activity results for the page's file chooser.
 */
public class AdvancedWebView extends WebView {

    /**
     * Request code of the chooser activity; the host must pass its activity results to
     * onActivityResult for the page to receive files.
     */
    public static final int REQUEST_CODE_FILE_PICKER = 51426;

    public interface Listener {
        /** page started */
        void onPageStarted(String url, Bitmap favicon);

        /** a link that is not http(s): not loaded here */
        void onExternalPageRequest(String url);

        /** page finished */
        void onPageFinished(String url);

        /** download: url, suggested file name, mime type, length, content disposition, user agent */
        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        /** error */
        void onPageError(int errorCode, String description, String failingUrl);
    }

    private Activity activity;
    private Listener listener;
    /**
     * The single chooser request still waiting for a result, or null.
     */
    private ValueCallback<Uri[]> fileCallback;

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addJavascriptObject(Object object, String namespace) {
        addJavascriptInterface(new JsEntry(object), namespace);
    }

    /**
     * Replaces any earlier WebViewClient and DownloadListener. The callbacks use the listener
     * without a null check, so it must not be null.
     */
    public void setListener(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AdvancedWebView.this.listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AdvancedWebView.this.listener.onPageFinished(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // http and https links load in this view (false); any other scheme, for example
                // mailto, goes to the listener and is not loaded (true).
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                AdvancedWebView.this.listener.onExternalPageRequest(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of subresources such as images are ignored; only a failure of the main
                // document reaches the listener.
                if (request.isForMainFrame()) {
                    AdvancedWebView.this.listener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                AdvancedWebView.this.listener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimetype), mimetype, contentLength, contentDisposition, userAgent);
            }
        });
    }

    /**
     * The page's own chrome client keeps its calls; file choosing is added on top of it.
     */
    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        // Only these four callbacks and the file chooser are forwarded; every other
        // WebChromeClient callback keeps its default. client must not be null.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                client.onCloseWindow(window);
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                client.onShowCustomView(view, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Returning false without an activity tells the WebView that no chooser was shown.
                if (activity == null) {
                    return false;
                }
                // An older pending request is answered with null (nothing chosen) before being
                // replaced, so that page is not left waiting.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                activity.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_PICKER);
                return true;
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_FILE_PICKER && fileCallback != null) {
            // parseResult yields the chosen URIs, or null when the user cancelled; the field is
            // then cleared so a later result is not delivered twice.
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            fileCallback = null;
        }
    }

    /**
     * Builds name(arg,...) as source text: numbers and booleans go in as written, and everything
     * else is quoted as a JSON string. For name f and args {1, true, a"b, null} the script is
     * f(1,true,"a\"b","null"). name is inserted unquoted, and evaluateJavascript must run on the
     * UI thread.
     */
    public void callJsFunction(String name, Object[] args, final JsResultCallback callback) {
        StringBuilder script = new StringBuilder(name).append("(");
        for (int i = 0; args != null && i < args.length; i++) {
            if (i > 0) {
                script.append(",");
            }
            Object arg = args[i];
            script.append(arg instanceof Number || arg instanceof Boolean ? String.valueOf(arg) : JSONObject.quote(String.valueOf(arg)));
        }
        script.append(")");
        evaluateJavascript(script.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    callback.onResult(toResult(value));
                }
            }
        });
    }

    private static String toResult(String json) {
        // evaluateJavascript reports the value as JSON text, so a missing or undefined result
        // arrives as "null" or "undefined" and maps to null.
        if (json == null || "null".equals(json) || "undefined".equals(json)) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            // A JSON string is unquoted ("ok" in quotes becomes ok); numbers, booleans, arrays and
            // objects come back as their JSON text, so 42 stays "42".
            return value instanceof String ? (String) value : json;
        } catch (Exception e) {
            return json;
        }
    }

    /**
     * What the page sees under the namespace of addJavascriptObject.
     */
    public class JsEntry {
        private final Object target;

        JsEntry(Object target) {
            this.target = target;
        }

        /**
         * The WebView calls this on its own background thread, not the UI thread, which is why the
         * reply is posted.
         */
        @JavascriptInterface
        public void call(String method, String arg, final String callbackName) {
            // getMethod finds only public methods, inherited ones included. A missing method or a
            // missing annotation ends the call silently, and the page callback never runs.
            final Method m;
            try {
                m = target.getClass().getMethod(method, Object.class, ResultHandler.class);
            } catch (NoSuchMethodException e) {
                return;
            }
            if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                return;
            }
            ResultHandler<String> handler = new ResultHandler<String>() {
                @Override
                public void onResult(final String result) {
                    // post moves the reply onto the UI thread whatever thread the Java method
                    // answers from. A null result reaches the page as the string "null".
                    post(new Runnable() {
                        @Override
                        public void run() {
                            evaluateJavascript(callbackName + "(" + JSONObject.quote(String.valueOf(result)) + ")", null);
                        }
                    });
                }
            };
            try {
                // An exception thrown by the method is only printed, so the page callback is never
                // called.
                m.invoke(target, arg, handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
