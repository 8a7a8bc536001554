/*
 * Hosts a web service page for a game inside a WebView and passes it the player's session data.
 * onCreate makes the window fullscreen, inflates the layout by name and attaches the keyboard
 * adjuster. It then registers this activity with BridgeManager as a ServiceViewCallback, binds the
 * views, copies the intent extras into fields and configures the WebView. Each time a page
 * finishes, those fields plus device and config values are sent as one JSON string to the page's
 * doInit function. The chrome client swaps the WebView for a video container during fullscreen
 * video. Destroying the activity clears every WebView cookie.
 */
package com.brivania.service.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.GameConfig;
import app.util.DeviceInfo;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.StringUtil;
import app.sdk.service.bridge.BridgeManager;
import app.sdk.service.bridge.ServiceViewCallback;
import app.endpoint.ServiceUrl;
import app.jsbridge.JsBridgeHandler;

import com.brivania.core.webview.JsResultCallback;
import com.brivania.service.widget.AdvancedWebView;
import com.brivania.service.widget.KeyboardLayoutAdjuster;
import com.brivania.service.widget.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FYServiceActivity extends Activity implements View.OnClickListener, ServiceViewCallback {
    private Button backButton;
    private AdvancedWebView webView;
    private TextView titleView;
    private ImageView backGameImage;
    /**
     * Session and player values copied from the launching intent by readExtras. Any of them is
     * null when its extra is absent, and each is wrapped in StringUtil.orEmpty before being sent
     * to the page.
     */
    private String appId;
    private String source;
    private String openId;
    private String channelId;
    private String language;
    private String gameVersion;
    private String deviceModel;
    private String osVersion;
    private String os;
    private String serverId;
    private String serverName;
    private String playerId;
    private String playerName;
    private String playerLevel;
    private String playerLevelVip;
    private String sign;
    private String companyId;
    /**
     * Language code read in onResume from ResourceHelper and compared with the language extra.
     */
    private String currentLanguage;


    /**
     * 放视频的父容器
     */
    private FrameLayout videoContainer;

    /**
     * Clickable area with id fys_close; like the back-to-game image, a click on it destroys the
     * WebView and finishes the activity.
     */
    private RelativeLayout closeLayout;


    /**
     * Resolves every view id by resource name at runtime, so the layout inflated in onCreate must
     * contain these names. This must run after setContentView, or findViewById returns null and
     * the setOnClickListener calls throw. Only backButton, backGameImage and closeLayout get this
     * activity as their click listener here.
     */
    private void initViews() {
        webView = findViewById(ResourceHelper.getResourceId(this, "fyadvancewebview"));
        backButton = findViewById(ResourceHelper.getResourceId(this, "fysurlback"));
        titleView = findViewById(ResourceHelper.getResourceId(this, "fystitle"));
        backGameImage = findViewById(ResourceHelper.getResourceId(this, "fybackgame"));
        videoContainer = findViewById(ResourceHelper.getResourceId(this, "flVideoContainer"));
        backButton.setOnClickListener(this);
        backGameImage.setOnClickListener(this);
        closeLayout = findViewById(ResourceHelper.getResourceId(this, "fys_close"));
        closeLayout.setOnClickListener(this);
    }

    /**
     * The launching intent must carry an extras bundle, since getExtras() is dereferenced for
     * every key. companyId is the one field taken from the GameConfig singleton rather than from
     * the intent.
     */
    private void readExtras(Intent intent) {
        appId = intent.getExtras().getString("app_id");
        source = intent.getExtras().getString("source");
        openId = intent.getExtras().getString("open_id");
        channelId = intent.getExtras().getString("channel_id");
        language = intent.getExtras().getString("language");
        gameVersion = intent.getExtras().getString("game_version");
        deviceModel = intent.getExtras().getString("device_model");
        osVersion = intent.getExtras().getString("os_version");
        os = intent.getExtras().getString("os");
        serverId = intent.getExtras().getString("server_id");
        serverName = intent.getExtras().getString("server_name");
        playerId = intent.getExtras().getString("player_id");
        playerName = intent.getExtras().getString("player_name");
        // The extras are read under the keys "player_lever" and "player_lever_vip" and later sent
        // to the page as player_level and player_level_vip.
        playerLevel = intent.getExtras().getString("player_lever");
        playerLevelVip = intent.getExtras().getString("player_lever_vip");
        sign = intent.getExtras().getString("sign");
        companyId = GameConfig.getInstance().companyId;
    }

    private void initWebView(final AdvancedWebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);

        // Exposes a JsBridgeHandler to page script under the name FYServiceJSInterface.
        webView.addJavascriptObject(new JsBridgeHandler(), "FYServiceJSInterface");

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMixedContentMode exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        // A Handler created without arguments uses the current thread's looper, so the load runs
        // after onCreate returns. By then the chrome client and page listener set up below are
        // installed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(ServiceUrl.getInstance().getServiceUrl());
            }
        });

        initChromeClient();
        initWebViewListener();
    }

    private void initWebViewListener() {
        webView.setListener(this, new AdvancedWebView.Listener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                // The back button is shown only while the WebView has history to return to;
                // setBackButtonVisible can also change it from the bridge side.
                if (webView.canGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onExternalPageRequest(String url) {

            }

            // Builds the init payload and hands it to the page. If any put throws, the remaining
            // keys are skipped, but the JSON holding the keys added so far is still sent.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPageFinished(String url) {
                //获取到isDebug标记的值
                JSONObject json = new JSONObject();
                try {
                    String debugFlag = GameConfig.getInstance().debugFlag;
                    json.put("app_id", StringUtil.orEmpty(appId));
                    json.put("source", StringUtil.orEmpty(source));
                    json.put("open_id", StringUtil.orEmpty(openId));
                    json.put("channel_id", StringUtil.orEmpty(channelId));
                    json.put("language", StringUtil.orEmpty(language));
                    json.put("game_version", StringUtil.orEmpty(gameVersion));
                    json.put("device_model", StringUtil.orEmpty(deviceModel));
                    json.put("os_version", StringUtil.orEmpty(osVersion));
                    json.put("os", StringUtil.orEmpty(os));
                    json.put("server_id", StringUtil.orEmpty(serverId));
                    json.put("server_name", StringUtil.orEmpty(serverName));
                    json.put("player_id", StringUtil.orEmpty(playerId));
                    json.put("player_name", StringUtil.orEmpty(playerName));
                    json.put("player_level", StringUtil.orEmpty(playerLevel));
                    json.put("device_id", StringUtil.orEmpty(DeviceInfo.getDeviceId()));
                    json.put("player_level_vip", StringUtil.orEmpty(playerLevelVip));
                    json.put("sdk_version", StringUtil.orEmpty("3.3.18"));
                    json.put("api_version", "1.1");
                    // These two values are not wrapped in orEmpty; org.json's put removes a key
                    // whose value is null, so a null debug flag or company id leaves that key out.
                    json.put("is_debug", debugFlag);
                    json.put("company_id", companyId);
                    json.put("sign", StringUtil.orEmpty(sign));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String strJSon = JsonUtils.toJsonString(json);
                Logger.debug(strJSon);
                // Calls the page's doInit with the JSON string as its single argument.
                webView.callJsFunction("doInit", new Object[]{strJSon}, new JsResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        handleResult((String) o);
                    }

                    public void handleResult(String resultJson) {

                    }
                });
            }

            @Override
            public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

            }

            @Override
            public void onPageError(int errorCode, String description, String failingUrl) {

            }
        });
    }

    private void initChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
            }


            // Reverses onShowCustomView: the WebView comes back, and the video view is removed so
            // the next fullscreen video starts in an empty container.
            @Override
            public void onHideCustomView() {
                webView.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                videoContainer.removeAllViews();
                super.onHideCustomView();
            }

            @Override
            public void onReceivedTitle(WebView view, final String title) {
                super.onReceivedTitle(view, title);
                // Posts to the UI thread so the title TextView is only touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setText(title);
                    }
                });
            }


            // Hides the WebView and places the fullscreen video view in videoContainer.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                webView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(view);
                super.onShowCustomView(view, callback);
            }
        });
    }

    /**
     * ServiceViewCallback entry point. Both branches go through runOnUiThread, so it can be called
     * from any thread.
     */
    @Override
    public void setBackButtonVisible(boolean visible) {
        Logger.debug(visible);
        if (visible) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backButton.setVisibility(View.VISIBLE);

                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backButton.setVisibility(View.GONE);
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the WebView after the default handling.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared by resolving resource names on each click. A view whose name matches
        // none of these branches does nothing.
        if (v.getId() == ResourceHelper.getResourceId(this, "adrelayoutClose") || v.getId() == ResourceHelper.getResourceId(this, "adbuttonclose")) {
            webView.destroy();
            finish();
        } else if (v.getId() == ResourceHelper.getResourceId(this, "fysurlback")) {
            // Steps back one entry in the WebView history.
            webView.goBack();
        } else if (v.getId() == ResourceHelper.getResourceId(this, "fybackgame") || v.getId() == ResourceHelper.getResourceId(this, "fys_close")) {
            // The WebView is destroyed before finish; onDestroy destroys it on every other way out.
            webView.destroy();
            finish();
        } else if (v.getId() == ResourceHelper.getResourceId(this, "adbuttonshuaxin")) {
            // Reloads the current page, which triggers onPageFinished and so doInit again.
            webView.reload();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape swaps FORCE_NOT_FULLSCREEN for FULLSCREEN, and portrait does the reverse. Any
        // other orientation value leaves the window flags unchanged.
        switch (newConfig.orientation) {
            //横屏
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            //竖屏
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. requestWindowFeature must come before setContentView, or Android throws.
     * KeyboardLayoutAdjuster.attach and initViews need the content view in place. The extras only
     * need to be read before the posted page load finishes.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏上面的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtils.getLayoutRes("fyservicewebview"));
        //解决输入框遮挡问题
        KeyboardLayoutAdjuster.attach(this);
        // Registers this activity as the ServiceViewCallback, which is how setBackButtonVisible
        // gets called.
        BridgeManager.getInstance().register(this);
        initViews();
        readExtras(getIntent());
        initWebView(webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed before cookies are cleared.
        webView.destroy();
        CookieManager cookieManager = CookieManager.getInstance();
        // From API 21 the cookie store is flushed and then emptied with removeAllCookies(null).
        // Older versions use CookieSyncManager to remove cookies and sync.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieSyncManager.createInstance(this);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null check guards against a pause before the WebView field is assigned.
        if (webView != null) {
            webView.onPause();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // The language check runs on every resume, including the first one after onCreate. If
            // the language extra was "en" and ResourceHelper now reports "fr", the activity
            // finishes. A null or empty language extra skips the check.
            if (!StringUtil.isEmpty(language)) {
                currentLanguage = ResourceHelper.getLanguageCode();
                if (!currentLanguage.equals(language))
                    finish();
            }
        }
    }

}
