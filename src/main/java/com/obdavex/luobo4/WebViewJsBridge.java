/*
 * Lets page scripts call backToGame, which finishes the current Webview activity.
 */
package com.obdavex.luobo4;

import android.webkit.JavascriptInterface;

public class WebViewJsBridge {
    public WebViewJsBridge(Webview ctx){

    }

    @JavascriptInterface
    public void backToGame(){
        Webview.instance.finish();
    }
}
