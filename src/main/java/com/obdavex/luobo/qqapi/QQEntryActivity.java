/*
 * Sets up one shared Tencent instance for QQ sharing and passes each QQ share result on to U8SDK
 * as a result code. regToQQ builds the instance, creates the listener and registers an activity
 * callback with U8SDK. When that callback sees one of the listed request codes,
 * Tencent.onActivityResultData hands the result to QQShareListener. The app id comes from
 * ShareSDK.QQ_APPID, copied either in onCreate or in regToQQ.
 */
package com.obdavex.luobo.qqapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.u8.sdk.ActivityCallbackAdapter;
import com.u8.sdk.ShareSDK;
import com.u8.sdk.U8SDK;

public class QQEntryActivity extends Activity {

    private static String TAG = "share-sdk";
    public static String QQ_APPID;
    /**
     * Once this is non-null, later regToQQ calls return at once; if createInstance returned null,
     * the rest of the setup still runs and the next call repeats it.
     */
    public static Tencent mTencent = null;
    public static QQShareListener mListener = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        QQ_APPID = ShareSDK.QQ_APPID;
        super.onCreate(savedInstanceState);
    }


    public static void regToQQ(Context context){
        if (mTencent != null) {
            return;
        }

        // Covers a regToQQ call made before this activity's onCreate has copied the id.
        if (QQ_APPID == null) {
            QQ_APPID = ShareSDK.QQ_APPID;
        }
        // The third argument is a file provider authority: the application's package name plus a
        // fixed suffix.
        mTencent = Tencent.createInstance(QQ_APPID, context, U8SDK.getInstance().getApplication().getPackageName() + ".share.qq.fileprovider");

        if (mTencent == null) {
            Log.e(TAG, "qq share sdk 初始化失败");
        }

        mListener = new QQShareListener();


        // Share results reach mListener only through this callback, so regToQQ must run before a
        // share starts.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.d(TAG, "onActivityResult call in share_sdk");
                // request codes of the QQ share results
                if (requestCode == 10103
                        || requestCode == 10104
                        || requestCode == 11103) {

                    Log.d(TAG, "收到qq分享结果");
                    Tencent.onActivityResultData(requestCode,resultCode,data,mListener);
                }
            }
        });


    }

    /**
     * Success reports 23 with the result object's text, while error and cancel both report 24 with
     * an empty string, so the code alone cannot tell those two apart.
     */
    public static class QQShareListener implements IUiListener {
        @Override
        public void onComplete(Object object) {
            U8SDK.getInstance().onResult(23, object.toString());
            Log.d(TAG, "QQ分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            U8SDK.getInstance().onResult(24, "");
            Log.d(TAG, "QQ分享失败");
        }

        @Override
        public void onCancel() {
            U8SDK.getInstance().onResult(24, "");
            Log.d(TAG, "QQ分享取消");
        }

        /**
         * Warnings report nothing to U8SDK.
         */
        @Override
        public void onWarning(int i) {

        }
    }


}
