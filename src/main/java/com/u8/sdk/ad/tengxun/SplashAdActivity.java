/*
 * Shows a full-screen splash ad in this activity after asking for phone-state, storage and
 * location permissions through U8Permission. onCreate reads the codeID and appID extras, binds the
 * layout views and starts the permission request. On success, fetchSplashAD gives the container to
 * SplashAD, whose callbacks update the countdown, hide the placeholder image and forward load,
 * show, click, close and failure events to the splash listener held by TengxunAdSDK. canJump is
 * shared by next, onPause and onResume, so a dismissal that happens while the activity is paused
 * finishes it only on the next resume.
 */
package com.u8.sdk.ad.tengxun;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.x6.sdk.bx.IAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.u8.sdk.log.Log;
import com.u8.sdk.permission.IPermissionResultListener;
import com.u8.sdk.permission.U8Permission;
import com.u8.sdk.utils.ResourceHelper;

public class SplashAdActivity extends Activity implements
        SplashADListener {

    /**
     * Request code given to U8Permission; onRequestPermissionsResult hands results back so
     * U8Permission can match them to this request.
     */
    private static final int CODE_SPLASH_PERMISSION = 1000024;

    private ViewGroup container;
    private TextView skipView;
    private ImageView splashHolder;
    private String appID;
    private String codeID;

    private IAdListener listener;

    /**
     * onADTick fills the %d with the remaining whole seconds.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";

    /**
     * Set true by onResume and next, cleared by onPause; next finishes the activity only when it
     * is already true.
     */
    public boolean canJump = false;
    private SplashAD splashAD;
    /**
     * Minimum time in milliseconds the splash stays up after a failed load, measured from
     * fetchSplashADTime.
     */
    private int minSplashTimeWhenNoAD = 2000;
    /**
     * Stays 0 until fetchSplashAD runs, so onNoAD must only follow a fetch.
     */
    private long fetchSplashADTime = 0;
    /**
     * Runs the delayed finish posted by onNoAD; onDestroy drops anything still pending.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceHelper.getIdentifier(this, "R.layout.u8_tenxun_splash_ad_layout"));

        codeID = getIntent().getStringExtra("codeID");
        appID = getIntent().getStringExtra("appID");
        // May be null; every callback checks it before forwarding.
        listener = TengxunAdSDK.getInstance().getSplashListener();

        Log.d("U8SDK", "show tenxun splash activity. appID:"+appID+"; codeID:"+codeID);

        container = (ViewGroup)ResourceHelper.getView(this, "R.id.tx_splash_container");
        skipView = (TextView) ResourceHelper.getView(this, "R.id.tx_skip_view");
        splashHolder = (ImageView) ResourceHelper.getView(this, "R.id.tx_splash_holder");
        ResourceHelper.getView(this, "R.id.tx_app_logo").setVisibility(View.GONE);

        checkAndRequestPermission();
    }

    private void checkAndRequestPermission(){
        U8Permission.getInstance().requestPermissions(this, CODE_SPLASH_PERMISSION, new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION
        }, new IPermissionResultListener() {
            @Override
            public void onPermissionFailed(String[] failedPermissions, String[] deniedPermissions) {
                Log.d("U8SDK", "splash ad permission request failed");
                if(listener != null){
                    // Reports failure with the same code 57 that onNoAD uses, then sends the user
                    // to this app's settings page so the permissions can be granted there.
                    listener.onFailed(57, "permission request failed.");
                }
                Toast.makeText(SplashAdActivity.this, ResourceHelper.getString(SplashAdActivity.this, "R.string.u8_tx_permission_tip"), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                finish();
            }

            @Override
            public void onPermissionSuccess() {
                fetchSplashAD();
            }

            @Override
            public void onPermissionCanceled() {

            }
        });
    }

    private void fetchSplashAD() {
        Log.d("U8SDK", "tenxun ad. fetchSplashAD called.");
        // Recorded before the fetch so onNoAD can measure how long loading took.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(this, codeID, this, 0);
        splashAD.fetchAndShowIn(container);
    }
    @Override
    public void onADPresent() {
        Log.d("U8SDK", "tenxun ad. onADPresent called.");
        splashHolder.setVisibility(View.INVISIBLE); // 广告展示后一定要把预设的开屏图片隐藏起来
    }
    @Override
    public void onADClicked() {
        Log.d("U8SDK", "SplashADClicked");
        if(listener != null){
            listener.onClicked();
        }
    }
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.d("U8SDK", "SplashADTick " + millisUntilFinished + "ms");
        // For 4600 ms left, 4600/1000f is 4.6, which rounds to 5.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }
    @Override
    public void onADExposure() {
        Log.d("U8SDK", "SplashADExposure");
        if(listener != null){
            listener.onShow();
        }
    }

    @Override
    public void onADLoaded(long l) {
        if(listener != null){
            listener.onLoaded();
        }
    }

    @Override
    public void onADDismissed() {
        Log.d("U8SDK", "SplashADDismissed");
        if(listener != null){
            listener.onClosed();
        }
        // After a click opened a landing page, onPause has cleared canJump, so this call only sets
        // it and onResume finishes later.
        next();
    }
    @Override
    public void onNoAD(AdError error) {
        Log.d("U8SDK", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        if (listener != null) {
            listener.onFailed(57, error.getErrorMsg());
        }
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // For example, a failure after 500 ms gives a delay of 1500 ms, while a failure after 2500
        // ms gives 0 and the activity finishes at once.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//为了防止加载广告失败后立即跳离开屏可能产生的视觉上的突兀感，所以这里根据设置的最少展示时间minSplashTimeWhenNoAD，计算还须展示多久
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, shouldDelayMills);
    }


    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普链类广告时，点击会打开一个广告落地页，此时开发者还不能打开自己的App主页。
     */
    private void next() {
        // Finishes only if the activity has resumed since its last pause; otherwise it arms the
        // flag for the next resume or dismissal.
        if (canJump) {
            finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the activity as covered, for example by a landing page, so a dismissal now must
        // wait.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishes the activity if the ad was dismissed while the activity was paused.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending finish from onNoAD so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys keeps the user on the splash until the ad or timer ends it.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forward, U8Permission would never call the listener set up in
        // checkAndRequestPermission.
        U8Permission.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
