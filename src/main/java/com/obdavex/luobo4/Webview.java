package com.obdavex.luobo4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Webview extends Activity {
    public static WebView webView;
    private static ConnectivityManager connectivityManager;
    private static NetworkInfo networkInfo;
    private static WebSettings webSettings;
    public static Webview instance;
    public static FrameLayout webViewLayout;
    private static Window window;

    //获取网络
    public static int getNetworkState(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return -3;
            }
            if (!networkInfo.isConnected()) {
                return -1;
            }
            return 1;
        } catch (Exception e) {
            return -4;
        }
    }

    // drops the query so that the token in it is not logged
    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.d("Webview", "WebviewonCreate====  ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);

            int uiOptions = window.getDecorView().getSystemUiVisibility();
            // IMMERSIVE keeps the navigation bar hidden after the user touches the screen, so the
            // hide flag is not cleared on the first touch.
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(uiOptions);

            window.getDecorView().requestFocus();

        }

        // Set before the bridge is created, because backToGame finishes whatever activity this
        // field holds.
        instance = this;
        String address = getIntent().getStringExtra("address");
        String serverTime = getIntent().getStringExtra("serverTime");
        String hFiveToken = getIntent().getStringExtra("hFiveToken");

        // If encoding throws, the h5Token parameter is left empty.
        String encodedToken = "";
        try {
            encodedToken = URLEncoder.encode(hFiveToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // For example, token "a b" with time "100" gives "?h5Token=a+b&t=100"; serverTime is
        // appended without encoding.
        String param = "?h5Token=" + encodedToken + "&t=" + serverTime;


        String url = address + param;
        this.setContentView(R.layout.activity_webview);

        webViewLayout = findViewById(R.id.android_webviewLayout);
        webViewLayout.getBackground().setAlpha(255);
        webView = findViewById(R.id.android_webview);
        webView.setBackgroundColor(1);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getBackground().setAlpha(1);

        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts call this as ToWebViewJS.backToGame(); the bridge keeps no reference to the
        // activity it is given.
        webView.addJavascriptInterface(new WebViewJsBridge(instance), "ToWebViewJS");
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.getSettings().setDatabaseEnabled(true);

        // Enable Cross Domain Access through this flag.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        //设置自适应屏幕，两者合用
        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);

        // Both branches load the same URL; the network state only decides whether a log line is
        // written.
        if (getNetworkState(instance) == 1) {
            webView.loadUrl(url);


        } else {
            Log.d("Webview", "reload  ");
            webView.loadUrl(url);

        }
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("Webview", "onPageFinished  " + stripQuery(url));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("Webview", "努力加载中  " + stripQuery(url));
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                // Any URL containing this text is opened with ACTION_VIEW outside the WebView and
                // is never loaded in it. When no app can handle it, only a toast is shown, and
                // true is still returned.
                if (url.contains("weixin://wap/pay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(instance, "未安装微信", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }


                // All other URLs get the default handling, which lets the WebView load them
                // itself.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

    }

    /**
     * This and the remaining lifecycle overrides only call super and log; the static fields are
     * not cleared here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Webview", "onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Webview", "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("Webview", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Webview", "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("Webview", "onStart");

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("Webview", "onStop");
    }

}
