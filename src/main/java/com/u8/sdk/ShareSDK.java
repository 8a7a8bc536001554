/*
 * Reads the QQ share settings from the U8SDK parameters and passes the app id to QQEntryActivity,
 * which registers with QQ only when it has no Tencent handle yet. The constructor runs this setup,
 * share does nothing, and isSupportMethod rejects every method.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Context;

import com.obdavex.luobo.qqapi.QQEntryActivity;
import com.u8.sdk.log.Log;

public class ShareSDK implements IShare {
	// QQ应用信息
	public static String QQ_APPID;
	public static String QQ_SHARE_Title;
	public static String QQ_SHARE_Summary;
	public static String QQ_SHARE_TargetUrl;
	private static ShareSDK instance = null;
	private boolean inited = false;

	private String TAG = "share-sdk";

	public ShareSDK(Activity context) {
		initSDK(context);
	}

	public void initSDK(Context context) {

		Log.d(TAG, "init");
		// A second call on the same instance only logs and returns, without rereading the
		// parameters.
		if (inited) {
			Log.d(TAG, "reinit");
			return;
		}

		SDKParams sdkParams = U8SDK.getInstance().getSDKParams();

		QQ_APPID = sdkParams.getString("SHARE_QQ_APPID");
		QQ_SHARE_Title = sdkParams.getString("SHARE_QQ_TITLE");
		QQ_SHARE_Summary = sdkParams.getString("SHARE_QQ_SUMMARY");
		QQ_SHARE_TargetUrl = sdkParams.getString("SHARE_QQ_TARGETURL");
		
		// With an empty app id, QQ registration is skipped.
		if (!QQ_APPID.isEmpty()) {
			this.regToQQ(context);
		}
		inited = true;
		Log.d(TAG, "init finish");
	}

	public void regToWx(Context context) {

	}

	public void regToQQ(Context context) {
		QQEntryActivity.QQ_APPID = QQ_APPID;
		// The app id is still overwritten, but an existing handle is kept rather than rebuilt.
		if (null == QQEntryActivity.mTencent) {
			QQEntryActivity.regToQQ(context);
		}
	}

	@Override
	public boolean isSupportMethod(String method) {
		return false;
	}

	@Override
	public void share(ShareParams params) {

	}
}
