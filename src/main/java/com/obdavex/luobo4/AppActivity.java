/*
 * The game's Android activity and the static bridge between native game code and Java. Native code
 * calls the static methods, which reach the login, pay, ad and common plugins through
 * PluginManager. Results come back through the native on* methods, mostly queued onto the GL
 * thread. onCreate stores the instance that many static methods dereference, so those methods must
 * not run before it. The flags loginReady and payInProgress guard login and payment.
 * ChannelCallback and the lifecycle methods reset those flags, and config changes and screenshots
 * are also passed to native code.
 */
package com.obdavex.luobo4;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.device.LocationUtils;
import app.device.ScreenShotListener;

import com.obdavex.luobo.plugin.ChannelCode;
import com.obdavex.luobo.plugin.ICommon;
import com.obdavex.luobo.plugin.PluginManager;
import com.tianti.AppLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {

    static {
        // Runs once, when the class is initialized, so the library is loaded before onCreate and
        // before any instance exists.
        System.loadLibrary("logger");
    }


    /**
     * True while no channel login is in flight. The login calls clear it, and the channel
     * callbacks, logout and exit set it back. onConfigurationChanged also reads it to decide
     * whether to resize.
     */
    static boolean loginReady = true;
    /**
     * Set when a pay request is sent, so doPay and doAliPay drop further requests. onResume and
     * ChannelCallback.onPayResult clear it.
     */
    static boolean payInProgress = false;

    /**
     * Created and started in onCreate and stopped in onDestroy, so it is non-null between those
     * two calls.
     */
    private ScreenShotListener m_ScreenShotListener = null;

    static {
        adPosName = null;
    }

    /**
     * Assigned in onCreate. Static methods that dereference it throw NullPointerException if they
     * are called before that.
     */
    public static AppActivity instance = null;
    /**
     * Set by the share calls and consumed by the next onResume, which reports share code 0 to
     * native code.
     */
    private static boolean sharePending = false;
    /**
     * Login index of the latest login call, -1 for a plain auth. onRegister maps it to a source
     * tag for the register event.
     */
    private static int doChannelIndex = -1;
    /**
     * Last pay request, read by onPay to build the pay event. A new request replaces it; nothing
     * clears it after a result.
     */
    private static PayInfo curPayInfo = null;
    /**
     * Placement name from the latest doAdVideoPlay. The ad show, close and fail reports pass it to
     * sendTiantiEvent as the ad name.
     */
    static String adPosName = null;

    /**
     * Plain record of a pay request, kept only so onPay can describe the purchase in its analytics
     * event.
     */
    public static class PayInfo {
        public String productId;
        public String productName;
        public int money;
        public String channel;
    }


    /**
     * Builds two event keys from the channel name, posName and adName and sends both to AppLogger.
     * Ids 61, 62 and 63 pick the suffixes .start, .finish and .failed. Any other id, or a null
     * adName, sends nothing. For example, channel "x", posName "p", adName "a" and id 62 give
     * "x.AD.p.total.finish" and "x.AD.p.a.finish". Callers pass the stored adPosName as adName and
     * their own name as posName.
     */
    public static void sendTiantiEvent(int _msgId, String adName, String posName) {
        if (_msgId == 61 || _msgId == 62 || _msgId == 63) {
            String strType = null;
            switch (_msgId) {
                case 61:
                    strType = ".start";
                    break;
                case 62:
                    strType = ".finish";
                    break;
                case 63:
                    strType = ".failed";
                    break;
            }
            if (adName != null) {
                String strKey1 = getChannelName() + ".AD." + posName + ".total" + strType;
                String strKey2 = getChannelName() + ".AD." + posName + "." + adName + strType;

                Log.d("AppActivity", "sendTiantiEvent:strKey1  " + strKey1);
                Log.d("AppActivity", "sendTiantiEvent: strKey2 " + strKey2);

                AppLogger.onStart();
                AppLogger.onEvent(strKey1, "@last");
                AppLogger.onEvent(strKey2, "@last");
            }
        }
    }

    //剪贴板
    public static void copyStrToTemplate(final String str) {
        // The clipboard write is posted to the UI thread, so it happens after this method returns,
        // not during the call.
        Runnable runnable = new Runnable() {
            public void run() {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(str);
            }
        };
        instance.runOnUiThread(runnable);
    }

    /**
     * Passes the string unchanged to the user channel's ad index setter.
     */
    public static void setAdIndex(String str) {
        PluginManager.getInstance().getUserChannel().setAdIndex(str);
    }

    //GPS定位开关状态
    public static boolean isLocationSwitchOpen() {
        if (LocationUtils.isGpsEnabled(instance)) {
            Log.d("isLocationSwitchOpen", "系统定位功能已打开！");
            return true;
        } else {
            Log.d("isLocationSwitchOpen", "系统定位功能尚未打开，请前往打开！");
            return false;
        }
    }

    public static void setAppLoggerOnline(boolean isOnline) {
        Log.d("Carrot4", "设置天梯玩家在线状态：" + isOnline);
        AppLogger.setOnline(isOnline);
    }

    public static void setMiguAchievement(String str,int type,double achievementValue){
        Log.d("Carrot4","设置咪咕用户成就: " + str + " " +type+" "+achievementValue);
        // Packs the three values as achievementId, type and reach_value into a JSON object. Its
        // text goes to the user channel's invoke command. A JSON error is only logged.
        try{
            JSONObject json = new JSONObject();
            json.put("achievementId",str);
            json.put("type",type);
            json.put("reach_value",achievementValue);

            PluginManager.getInstance().getUserChannel().invoke("setAchievement-migu",json.toString());
        }catch (JSONException e){
            e.printStackTrace();
            Log.e("Carrot4","migu setAchievement error");
        }
    }

     /**
      * The argument is already a String, so toString returns the same text. A null argument throws
      * in the log line before anything is sent.
      */
     public static  void setMiguAchievementBatch(String json){
        Log.d("Carrot4","批量设置咪咕用户成就: "+json.toString());
        PluginManager.getInstance().getUserChannel().invoke("setAchievementBatch-migu",json.toString());
    }


    //请求GPS定位授权
    public static void requestLocationPermission() {
        LocationUtils.requestLocationPermission(instance);
    }

    //请求GPS定位开关
    public static void requestLocationSwitch() {
        LocationUtils.openLocationSettings(instance);
    }

    //获取包名
    public static String getCarrotPackageName() {
        return instance.getPackageName();
    }

    //获取经纬度
    public static double[] getGpsLocation() {
        return LocationUtils.getLastLocation(instance);
    }

    //是否拿到了GPS定位授权
    public static boolean getLocationPermission() {
        if(LocationUtils.isLocationPermissionGranted(instance)){
            Log.d("getLocationPermission","当前应用已获得定位服务授权");
            return true;
        }else{
            Log.d("getLocationPermission","当前应用未获得定位服务授权");
            return false;
        }
    }

    /**
     * Requests finish and then ends the process with status 0 right away, so no code after this
     * call runs.
     */
    public static void exitGame() {
        instance.finish();
        System.exit(0);
    }

    /**
     * Opens the given URL with ACTION_VIEW and lets the system pick a handler. It installs nothing
     * itself. A parse or start failure, such as no activity able to handle the URL, is swallowed.
     */
    public static void installAPK(String downloadUrl) {

        try {
            Uri uri = Uri.parse(downloadUrl);
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.setData(uri);
            instance.startActivity(it);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Counts the device as online when any network reports a WiFi, cellular, VPN or Ethernet
     * transport. Below API 21 it instead accepts any NetworkInfo that reports isConnected.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetWorkOk() {
        // Returns false without the network-state permission, or on any exception. A network with
        // no capabilities is skipped.
        if (PackageManager.PERMISSION_GRANTED !=
                instance.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, instance.getPackageName())) {
            Log.d("Carrot4", "ACCESS_NETWORK_STATE  111111");
            return false;
        } else {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager == null) {
                Log.d("Carrot4", "ACCESS_NETWORK_STATE  222222");
                return false;
            } else {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Network[] wNetworks = mConnectivityManager.getAllNetworks();
                        NetworkCapabilities capabilities;
                        for (Network network : wNetworks) {
                            capabilities = mConnectivityManager.getNetworkCapabilities(network);
                            if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                                Log.d("Carrot4", "ACCESS_NETWORK_STATE  success");
                                return true;
                            }
                        }
                    } else {
                        /*noinspection deprecation*/
                        NetworkInfo[] netInfo = mConnectivityManager.getAllNetworkInfo();
                        if (netInfo != null)
                            for (int i = 0; i < netInfo.length; i++)
                                if (netInfo[i] != null && netInfo[i].isConnected()) {
                                    return true;
                                }
                    }
                } catch (Exception e) {
                }
            }
        }
        // Reached when no network matched, or when an exception was swallowed inside the try.
        Log.d("Carrot4", "ACCESS_NETWORK_STATE  333333");
        return false;
    }

    /**
     * Records posName in adPosName before the ad is shown, so the show, close and fail reports in
     * ChannelCallback carry this placement. showAd then runs on the UI thread, after this method
     * returns.
     */
    public static void doAdVideoPlay(final int channelIndex, final String posName, final String channelSDKAd) {
        adPosName = posName;
        Log.d("AppActivity", "doAdVideoPlay: " + channelIndex + " priority: " + channelSDKAd + "posName: " + posName);
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PluginManager.getInstance().getUserChannel().showAd(channelIndex, channelSDKAd);
            }
        });
    }

    /**
     * Only videoTypeValue reaches the channel's readiness check; videoTypeIndex appears only in
     * the log.
     */
    public static boolean isAdVideoReady(int videoTypeIndex, String videoTypeValue) {
        Log.d("AppActivity", "isAdVideoReady: " + videoTypeIndex + " priority: " + videoTypeValue);
        return PluginManager.getInstance().getUserChannel().isAdReady(videoTypeValue);
    }

    /**
     * Marks a share as pending so that the next onResume reports a share result. Plugin 1001 is
     * tried first, and plugin 1004 only if 1001 lacks shareImgToWX. If neither has it, nothing is
     * shared but the pending flag stays set.
     */
    public static void doShareImageToWX(String imagePath, int flag) {
        sharePending = true;
        ICommon weixinPlugin = PluginManager.getInstance().getCommonPlugin(1001);
        if (weixinPlugin.isSupportMethod("shareImgToWX")) {
            weixinPlugin.shareImgToWX(imagePath, flag);
        } else {
            ICommon weixinOfficialPlugin = PluginManager.getInstance().getCommonPlugin(1004);
            if (weixinOfficialPlugin.isSupportMethod("shareImgToWX")) {
                weixinOfficialPlugin.shareImgToWX(imagePath, flag);
            }
        }
    }

    /**
     * Sets the pending flag like the other share call, then calls plugin 1001 with no support
     * check.
     */
    public static void doShareImageToQQ(String imagePath) {
        sharePending = true;
        Log.d("AppActivity", "doShareImageToQQ" + imagePath);
        PluginManager.getInstance().getCommonPlugin(1001).shareImgToQQ(imagePath);
    }

    public static void initSobotSDK(String json) {
        PluginManager.getInstance().getCommonPlugin(1002).invoke("initSobot", json, "");
    }

    public static void openZCChat(String sobot_partnerId, String sobot_params) {
        PluginManager.getInstance().getCommonPlugin(1002).invoke("openZCChat", sobot_partnerId, sobot_params);
    }

    /**
     * Both invoke2 queries run every time, and the result is true only when both return true.
     */
    public static boolean isSupportShareToQQ() {
        boolean qqInstalled = PluginManager.getInstance().getCommonPlugin(1001).invoke2("isQQInstalled", "", "");
        boolean supportShare = PluginManager.getInstance().getCommonPlugin(1001).invoke2("isSupportShareToQQ", "", "");
        return qqInstalled && supportShare;
    }

    /**
     * Uses the same fallback order as the image share, plugin 1001 then 1004. Returns false when
     * neither plugin supports isWXInstalled.
     */
    public static boolean isWXInstalled() {
        ICommon weixinPlugin = PluginManager.getInstance().getCommonPlugin(1001);
        if (weixinPlugin.isSupportMethod("isWXInstalled")) {
            return weixinPlugin.isWXInstalled();
        } else {
            weixinPlugin = PluginManager.getInstance().getCommonPlugin(1004);
            if (weixinPlugin.isSupportMethod("isWXInstalled")) {
                return weixinPlugin.isWXInstalled();
            }
        }
        return false;
    }

    public static void cancleWXQRCodeLogin() {
        Log.d("carrot", "cancleWXQRCodeLogin ");
    }

    /**
     * Sends the id, path and type to the user channel as JSON under the keys mpID, path and
     * mpType. A JSON error drops the call silently.
     */
    public static void launchWXMiniProgram(String id, String path, int type) {
        try {
            JSONObject json = new JSONObject();
            json.put("mpID", id);
            json.put("path", path);
            json.put("mpType", type);
            Log.d("AppActivity", "launchWXMiniProgram " + path);
            PluginManager.getInstance().getUserChannel().invoke("launchWXMiniProgram", json.toString());
        } catch (JSONException e) {

        }
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * The empty-string prefix turns a null versionName into the text "null". Any lookup failure
     * returns "unknow".
     */
    public static String getVersionName() {
        PackageManager pk = instance.getPackageManager();
        try {
            PackageInfo pi = pk.getPackageInfo(instance.getPackageName(), 0);
            return "" + pi.versionName;
        } catch (Exception e) {
            return "unknow";
        }
    }

    /**
     * Converts the integer versionCode to text. Any lookup failure returns "unknow".
     */
    public static String getVersionCode() {
        PackageManager pk = instance.getPackageManager();
        try {
            PackageInfo pi = pk.getPackageInfo(instance.getPackageName(), 0);
            return "" + pi.versionCode;
        } catch (Exception e) {
            return "unknow";
        }
    }

    // 微信
    public static void doPay(final String productId, final String productName, final String orderId, final String roleID, final String roleLevel, final int dimond, final int amount, final String notifyUrl) {
        // Allows one pay request at a time; while payInProgress is set, the call is dropped
        // without notice. For the four listed channels, isWXInstalled returning false only shows a
        // toast, and the pay request is still sent. The request is recorded in curPayInfo with
        // channel "default", and an empty last argument is passed to pay.
        if (!payInProgress) {
            String channelName = getChannelName();
            if (channelName.equals("official") || channelName.equals("haobao") || channelName.equals("taptap") || channelName.equals("cps")) {
                if (!isWXInstalled()) {
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(instance, "微信未安装", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
            curPayInfo = new PayInfo();
            curPayInfo.productId = productId;
            curPayInfo.productName = productName;
            curPayInfo.money = amount;
            curPayInfo.channel = "default";
            payInProgress = true;

            PluginManager.getInstance().getPayChannel().pay(productId, productName, orderId, roleID, roleLevel, dimond, amount, notifyUrl, "");
        }
    }

    // 支付宝
    public static void doAliPay(final String productId, final String productName, final String orderId, final String roleID, final String roleLevel, final int dimond, final int amount, final String notifyUrl) {

        // Same flow as doPay, with no install check. It records channel "alipay" and passes "ali,"
        // as the last argument to pay.
        if (!payInProgress) {
            curPayInfo = new PayInfo();
            curPayInfo.productId = productId;
            curPayInfo.productName = productName;
            curPayInfo.money = amount;
            curPayInfo.channel = "alipay";
            payInProgress = true;
            PluginManager.getInstance().getPayChannel().pay(productId, productName, orderId, roleID, roleLevel, dimond, amount, notifyUrl, "ali,");

        }
    }

    //推送列表
    public static String getPushPlatform() {
        return CarrotApplication.platformName;
    }

    public static String getPushRegid() {
        return CarrotApplication.regId;
    }

    /**
     * Never returns null or empty: an empty channel name becomes "unknown", so callers can call
     * equals on the result.
     */
    public static String getChannelName() {
        String channelName = PluginManager.getInstance().getUserChannel().getChannelName();
        if (!channelName.isEmpty()) {
            return channelName;
        }
        return "unknown";
    }

    public static int getChannelID() {
        return PluginManager.getInstance().getChannelID();
    }

    /**
     * Returns "wifi" for a WiFi active network, otherwise the network's subtype name. It returns
     * "" with no permission, no manager, no active network, a null subtype or any exception.
     */
    public static String getNetwork() {
        String networkStr = "";
        try {
            if (PackageManager.PERMISSION_GRANTED != instance.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, instance.getPackageName())) {

                return "";
            } else {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mConnectivityManager == null) {
                    return "";
                } else {
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (mNetworkInfo != null) {
                        if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            networkStr = "wifi";
                        } else if (mNetworkInfo.getSubtypeName() != null) {
                            networkStr = mNetworkInfo.getSubtypeName();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return networkStr;
    }

    public static String getSdcard() {
        return instance.getExternalFilesDir("").getAbsolutePath();
    }


    /**
     * Asks for read permission with request code 1, and only when it is not granted yet.
     */
    public static void getReadPerMission() {
        if (ContextCompat.checkSelfPermission(instance, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(instance, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Order matters here. The virtual button setting is applied before super.onCreate. instance is
     * set before initPlugin, and initPlugin runs before getChannelName, which queries the user
     * channel.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);

        Window _window = getWindow();
        _window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // On API 28 and later, lets content draw into the display cutout and hides the navigation
        // and status bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = _window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            _window.setAttributes(lp);
            _window.getDecorView().setSystemUiVisibility(_window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        instance = this;

        initPlugin();

        m_ScreenShotListener = ScreenShotListener.create(instance);
        // The screenshot callback does not call native code directly; it queues onSysScreenShot
        // onto the GL thread.
        m_ScreenShotListener.setCallback(new ScreenShotListener.ScreenShotCallback() {
            @Override
            public void onScreenshot() {
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        onSysScreenShot();
                    }
                });
            }
        });
        m_ScreenShotListener.start();

        String channelName = getChannelName();
        Log.d("Carrot4", "logger init " + channelName);
        // The logger is marked offline before init; setAppLoggerOnline can switch it later.
        setAppLoggerOnline(false);
        // The "cps" channel initializes the logger with its own app key; every other channel
        // shares the default key.
        if (channelName.equals("cps")) {
            Log.d("Carrot4", "AppLogger cps ");
            AppLogger.init(this, "YOUR_APPLOGGER_CPS_APP_KEY", channelName);
        } else {
            AppLogger.init(this, "YOUR_APPLOGGER_APP_KEY", channelName);
        }
        AppLogger.enableOnlineConfig();
        AppLogger.enableCrashReport();
        AppLogger.setSessionInterval(60);


        CarrotApplication.registerPush(getApplication());

        if (!isTaskRoot()) {
            return;
        }

    }


    /**
     * Registers a ChannelCallback as the plugin listener, so login, pay and ad results reach the
     * game through it.
     */
    private void initPlugin() {
        PluginManager.getInstance().init(this);
        ChannelCallback callback = new ChannelCallback(this);
        PluginManager.getInstance().setChannelListener(callback);
    }

    /**
     * Adds the navigation bar sizes from the two helpers to the usable metrics to get the full
     * screen size. For example, 1080x2160 usable with 0 extra width and 120 extra height gives
     * 1080x2280. Only while loginReady is true, a ResizeTask is posted to the main thread 500 ms
     * later, and it then queues the resize onto the GL thread.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels + getNavigationBarWidth();
        int height = dm.heightPixels + getNavigationBarHeight();
        Log.d("onConfigurationChanged", "Width====: " + width + " " + height);
        /**
         * 获取当前设备姿态状态
         */
        int status = Settings.Global.getInt(this.getContentResolver(), "device_posture", 0);
        if (status == 1){
        }
        if(loginReady){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new ResizeTask(this,width,height), 500);
        }

    }

    /**
     * Returns the real display height minus the usable height, for example 2280 - 2160 = 120. It
     * returns 0 below API 17, or when the real height is not larger.
     */
    private int getNavigationBarHeight() {
        int navigationBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int heightNo = dm.heightPixels;
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            int heightAll = dm.heightPixels;
            if (heightAll > heightNo) {
                navigationBarHeight = heightAll - heightNo;
            }
        }
        return navigationBarHeight;
    }

    /**
     * Same method as the height helper, applied to width. It returns 0 below API 17, or when the
     * real width is not larger.
     */
    private int getNavigationBarWidth() {
        int navigationBarWidth = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthNo = dm.widthPixels;
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            int widthAll = dm.widthPixels;
            if (widthAll > widthNo) {
                navigationBarWidth = widthAll - widthNo;
            }
        }
        return navigationBarWidth;
    }


    /**
     * Does nothing until some pay request has set curPayInfo. Otherwise it sends one goods event
     * to plugin 1005 with count 1 and the recorded name, id, channel and money. result is true
     * only for ChannelCode.PAY_SUCCESS.
     */
    public static void onPay(int code) {
        if (curPayInfo == null) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("type", "goods");
            json.put("name", curPayInfo.productName);
            json.put("id", curPayInfo.productId);
            json.put("count", 1);
            json.put("channel", curPayInfo.channel);
            json.put("result", code == ChannelCode.PAY_SUCCESS); // 14=成功
            json.put("money", curPayInfo.money);
            PluginManager.getInstance().getCommonPlugin(1005).invoke("onEvent", "pay", json.toString());
        } catch (JSONException e) {

        }
    }


    /**
     * Code 1 counts as success. Login index 0 and 1 map to their two named sources, and any other
     * index, including -1 from a plain login, maps to "default". The event goes to plugin 1005.
     */
    public static void onRegister(int _code) {
        boolean _result = (_code == 1);
        int idx = doChannelIndex;
        String _from = (idx == 0) ? "qq" :
                ((idx == 1) ? "wechat" : "default");

        JSONObject json = new JSONObject();
        try {
            json.put("from", _from);
            json.put("result", _result);
            PluginManager.getInstance().getCommonPlugin(1005).invoke("onEvent", "register", json.toString());
        } catch (JSONException e) {

        }
    }

    /**
     * Dropped while a login is in flight. Otherwise it clears loginReady until ChannelCallback
     * reports success, failure, cancel, logout or exit, and resets doChannelIndex to -1 so
     * onRegister reports "default".
     */
    public static void doChannelLogin() {
        if (!loginReady) {
            return;
        }
        loginReady = false;
        doChannelIndex = -1;
        PluginManager.getInstance().getUserChannel().auth();
    }


    /**
     * Same guard as doChannelLogin, but it stores idx so that onRegister can tag the register
     * event by source.
     */
    public static void doChannelLoginWithIndex(int idx) {
        if (!loginReady) {
            return;
        }
        loginReady = false;
        doChannelIndex = idx;
        PluginManager.getInstance().getUserChannel().authWithIndex(idx);
    }

    public static void createChannelRole(String strJson) {
        PluginManager.getInstance().getUserChannel().createRole(strJson);
    }

    /**
     * Sets loginReady before the channel replies, so a new login can start at once.
     */
    public static void doChannelLogout() {
        loginReady = true;
        PluginManager.getInstance().getUserChannel().logout();
    }

    /**
     * Like logout, it sets loginReady before the channel replies.
     */
    public static void doChannelExit() {
        loginReady = true;
        PluginManager.getInstance().getUserChannel().exitSDK();
    }

    /**
     * Implemented in native code. ChannelCallback and this class call these, mostly from queued
     * GL-thread runnables.
     */
    static native void onRespChannelSwitchAccount();

    static native void onRespChannelAuth(int code, String token, String refreshToken, String openid, String nickname, String headimgurl);

    static native void onRespChannelLogout(int code);

    static native void onRespChannelExit(int code);

    static native void onRespChannelPay(int code, String extra);

    static native void onVideoPlayFinish(int index, int code);

    private static native void onRespShare(int code);

    private static native void onSysScreenShot();


    static native void changeGameFrameSize(int w, int h);

    /**
     * 查看OAID
     */
    public static String getOAID() {

        // Returns whatever plugin 1006 returns from invoke3, with no fallback.
        ICommon oaidPlugin = PluginManager.getInstance().getCommonPlugin(1006);
        return oaidPlugin.invoke3("getOAID","","");
    }


    /**
     * TapTap版本更新
     */
    public static void checkTapTapUpdate() {
        PluginManager.getInstance().getCommonPlugin(1003).invoke("taptap_update", "", "");
    }


    /**
     * For the five store-checked channels, queues a MarketLaunchTask on the GL thread, which opens
     * the channel's store or shows an exit dialog. Other channels open url through installAPK. If
     * url is empty, they show a dialog whose only button exits the game.
     */
    public static void startMarket(String url) {
        final String channel = getChannelName();
        Log.d("startMarket", "channel: " + channel);
        Map<String, String> marketPackages = new HashMap<>();
        marketPackages.put("oppo", "com.heytap.market");
        marketPackages.put("vivo", "com.bbk.appstore");
        marketPackages.put("huawei", "com.huawei.appmarket");
        marketPackages.put("honor", "com.hihonor.gamecenter");
        marketPackages.put("xiaomi", "com.xiaomi.market");
        marketPackages.put("tencent", "com.tencent.android.qqdownloader");
        marketPackages.put("bilibili", "tv.danmaku.bili");
        marketPackages.put("4399", "com.m4399.gamecenter");
        marketPackages.put("jiuyou", "cn.ninegame.gamemanager");
        marketPackages.put("migu","com.migu.miguplay");
        marketPackages.put("douyin","com.ss.android.ugc.aweme");

        final Map<String, String> appName = new HashMap<>();
        appName.put("oppo", "oppo应用商店");
        appName.put("vivo", "vivo应用商店");
        appName.put("huawei", "华为应用商店");
        appName.put("honor", "荣耀游戏中心");
        appName.put("xiaomi", "小米应用商店");
        appName.put("tencent", "腾讯应用宝");
        appName.put("bilibili", "哔哩应用商店");
        appName.put("4399", "4399游戏盒");
        appName.put("jiuyou", "九游");
        appName.put("migu","咪咕快游");
        appName.put("douyin","抖音");


        // The maps list more channels than this check does. For the others, the maps only supply
        // the store name shown in the dialog.
        boolean hasStoreCheck = channel.equals("oppo") || channel.equals("vivo") || channel.equals("huawei") || channel.equals("honor") || channel.equals("xiaomi");
        if (hasStoreCheck) {
            //设置 packName
            String packName = marketPackages.get(channel);
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new MarketLaunchTask(packName, appName, channel));
        } else {
            try {
                Log.d("startMarket", "url ====== " + url);
                // A null url throws here, which leads to the same exit dialog as an empty one.
                if (url.length() > 0) {
                    AppActivity.installAPK(url);
                } else {
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String _title = "没有找到当前渠道" + AppActivity.getChannelName();
                            String _message = (String.format("请安装%s,更新之后重新进入游戏", appName.get(channel)));
                            AlertDialog.Builder _dialog = new AlertDialog.Builder(instance).setMessage(_message).setTitle(_title).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    exitGame();
                                }
                            });
                            AlertDialog _alertDialog = _dialog.create();
                            _alertDialog.show();
                        }
                    });
                }
            } catch (Exception e) {
                Log.d("startMarket", "异常捕获:" + e.toString());
                // On any exception, shows the same exit dialog as the empty-url branch.
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String _title = "没有找到当前渠道" + AppActivity.getChannelName();
                        String _message = (String.format("请安装%s,更新之后重新进入游戏", appName.get(channel)));
                        AlertDialog.Builder _dialog = new AlertDialog.Builder(instance).setMessage(_message).setTitle(_title).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exitGame();
                            }
                        });
                        AlertDialog _alertDialog = _dialog.create();
                        _alertDialog.show();
                    }
                });
            }

        }
    }

    /*
     * 获取启动时间
     * */
    public static long getElapsedTime(){
        // Returns milliseconds since device boot, counting deep sleep. It does not measure time
        // since the app started.
        return SystemClock.elapsedRealtime();
    }

    /*
     * 获取唯一id
     * */
    public static String getUniquePsuedoID() {
        // Builds a UUID from two hashes. The high half is the hash of the concatenated Build
        // fields; the low half is the hash of the serial plus a random UUID plus the current time.
        // Each hashCode is a 32-bit int widened to a long with its sign. The low half includes a
        // random UUID and the time, so each call returns a different id; only the high half stays
        // the same on one device build.
        Log.d("getUniquePsuedoID", "begin");
        String m_szDevIDShort = "35" +
                Build.BOARD + Build.BRAND +
                Build.CPU_ABI + Build.DEVICE +
                Build.DISPLAY + Build.HOST +
                Build.ID + Build.MANUFACTURER +
                Build.MODEL + Build.PRODUCT +
                Build.TAGS + Build.TYPE +
                Build.USER;
        String serial = null;
        try {
            // Reads Build.SERIAL by reflection. Any failure leaves serial null, and it is then
            // replaced by "carrot4".
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception exception) {
            // ignored
        }

        if (serial == null || serial.isEmpty())
            serial = "carrot4";
        serial = serial + UUID.randomUUID().toString() + System.currentTimeMillis();

        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

    }

    /**
     * @return 剪切板内容
     */

    public static String getPasteBoardContent() {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
        // getText is null when the clipboard holds no text, and that case is returned as "".
        CharSequence clipContent = cmb.getText();
        return clipContent == null ? "" : clipContent.toString();
    }


    public static void setMiguCommonData(String content){
        Log.d("Carrot4","上传咪咕用户游戏内数据: " + content.toString());
        PluginManager.getInstance().getUserChannel().invoke("commonBusiness-migu",content.toString());
    }

    /**
     * Opens Webview with three extras under the keys address, serverTime and hFiveToken.
     */
    public static void openWebView(String url, String serverTime, String hFiveToken) {
        Intent newIntent = new Intent(instance, Webview.class);
        newIntent.putExtra("address", url);
        newIntent.putExtra("serverTime", serverTime);
        newIntent.putExtra("hFiveToken", hFiveToken);
        instance.startActivity(newIntent);
    }

    // 渠道
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The user channel sees the result before the superclass does.
        PluginManager.getInstance().getUserChannel().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        PluginManager.getInstance().getUserChannel().onDestroy();
        // Stops the listener that onCreate started, before the superclass tears down the activity.
        m_ScreenShotListener.stop();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        PluginManager.getInstance().getUserChannel().onNewIntent(intent);
        super.onNewIntent(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the logger session on pause; onResume starts it again.
        AppLogger.onEnd();
        PluginManager.getInstance().getUserChannel().onPause();
    }


    @Override
    public void onRestart() {
        PluginManager.getInstance().getUserChannel().onRestart();
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Clears payInProgress on every resume, so returning from a pay screen allows a new request
     * even if no result arrived. If a share was pending, it blocks the UI thread for 150 ms and
     * then queues share code 0 to native code on the GL thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.onStart();
        PluginManager.getInstance().getUserChannel().onResume();

        payInProgress = false;
        if (sharePending) {
            sharePending = false;

            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    onRespShare(0);
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onStart() {
        super.onStart();
        PluginManager.getInstance().getUserChannel().onStart();
    }

    @Override
    public void onStop() {
        PluginManager.getInstance().getUserChannel().onStop();
        super.onStop();
    }
}
