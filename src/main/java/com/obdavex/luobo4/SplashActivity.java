/*
 * Full-screen landscape splash screen that stays up for three seconds, then opens AppActivity and
 * finishes itself. onCreate sets the window flags and orientation, stores the instance and shows
 * the splash layout. When the channel read from an assets properties file equals a fixed value, it
 * replaces the text view's text with a string resource. getChannel reads through the stored
 * instance, so instance must be set before it runs. The other lifecycle methods only log.
 */
package com.obdavex.luobo4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SplashActivity extends Activity {
    /**
     * Assigned in onCreate before getChannel is called, which reads assets through it.
     */
    public static SplashActivity instance;
    private static Window window;

    //读取配置文件
    public Map<String, String> loadProperties(Context context, String name) {
        try {
            Properties properties = new Properties();
            try (InputStreamReader insr = new InputStreamReader(context.getAssets().open(name), "UTF-8")) {
                properties.load(insr);
            }

            Map<String, String> map = new HashMap<String, String>();
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                // After trimming, two keys can become equal; the first one met in the Properties
                // iteration is kept, and that order is not defined.
                if (!map.containsKey(key)) {
                    map.put(key, value);
                }
            }
            return map;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    //获取渠道
    public String getChannel(){
        String channel="";
        Map<String, String> properties = loadProperties(instance,"u8_developer_config.properties");
        if (properties!=null){
           if (properties.containsKey("U8_Channel")){
               channel=properties.get("U8_Channel");
           }
        }
        return channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //将NO_TITLE设置给requestFeature
        window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // LOW_PROFILE dims the system bars; here it is set through the window attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            window.setAttributes(lp);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        Log.d("SplashActivity", "SplashActivityonCreate====  ");


        // From Android P, the layout extends into the display cutout along the short edges, and
        // the status and navigation bars are hidden by adding flags to the ones already on the
        // decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);

            int uiOptions = window.getDecorView().getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }

        instance = this;

        this.setContentView(R.layout.activity_splash);
        // This check runs after setContentView, so findViewById can find the text view.
        if (getChannel().equals("105128")){
            TextView textView=findViewById(R.id.textView);
            textView.setText(getResources().getString(R.string.dp_right_tip));
        }

        //3秒后跳转
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                startActivity(new Intent(SplashActivity.this, AppActivity.class));
                // Finishing removes the splash from the back stack, so going back from AppActivity
                // does not return here.
                finish();
            }
        };
        // Nothing removes this post, so the switch happens 3000 ms after onCreate, whatever state
        // the activity is in by then.
        handler.postDelayed(runnable, 3000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("SplashActivity", "onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("SplashActivity", "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("SplashActivity", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("SplashActivity", "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("SplashActivity", "onStart");
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.d("SplashActivity", "onStop");

    }




}
