/*
 * Shows a full-screen, untitled screen that hosts a debugger info fragment, sets its orientation
 * from the game configuration, and consumes the back key so pressing back does not leave it.
 */
package com.brivania.debuger.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import app.config.GameConfig;
import app.util.ResourceUtils;

import com.brivania.debuger.fragment.FYDebuggerInfoFragment;

public class FYDebuggerInfoActivity extends Activity {
    private FYDebuggerInfoFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On Android 8.0 (API 26) the orientation follows the activity underneath; on every other
        // version an orientation value of "0" means sensor landscape and any other value means
        // sensor portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if ("0".equals(GameConfig.getInstance().orientation)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        setContentView(ResourceUtils.getLayoutRes("fydebuger_log_activity_info_layout"));
        if (fragment == null) {
            fragment = new FYDebuggerInfoFragment();
        }
        // Replace swaps out whatever already sits in the "content" container, and
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        getFragmentManager().beginTransaction()
                .replace(ResourceUtils.getIdRes("content"), fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so it never reaches the default handling that
        // would finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
