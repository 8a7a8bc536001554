// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which is not served: only the members
// called. It checks the share request it is given, copies a local image into its own cache folder,
// hands that copy to QQ through the app's FileProvider authority and reads QQ's answer from the
// activity result.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.tim"};

    private final String appId;
    private final String authority;

    private Tencent(String appId, String authority) {
        this.appId = appId;
        this.authority = authority;
    }

    /** Null when the app id or the context is missing. */
    public static Tencent createInstance(String appId, Context context, String authority) {
        if (TextUtils.isEmpty(appId) || context == null) {
            return null;
        }
        return new Tencent(appId, authority);
    }

    private static String installedQQ(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : QQ_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return pkg;
            } catch (PackageManager.NameNotFoundException e) {
                // try the next one
            }
        }
        return null;
    }

    /** Sharing needs QQ or TIM on the device. */
    public static boolean isSupportShareToQQ(Context context) {
        return installedQQ(context) != null;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGES[0], 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * req_type 5 shares the file imageLocalUrl; req_type 1 shares title/summary/targetUrl. A bad
     * request or a missing QQ is reported to the listener at once; otherwise QQ is started for
     * result and onActivityResultData reports its answer.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt("req_type", 1);
        Intent intent = new Intent(Intent.ACTION_SEND).putExtras(params).putExtra("appid", appId);
        if (type == 5) {
            String path = params.getString("imageLocalUrl");
            File file = path == null ? null : new File(path);
            if (file == null || !file.isFile()) {
                listener.onError(new UiError(-6, "非法的图片地址!", path));
                return;
            }
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(activity, authority, copyForQQ(activity, file));
            } catch (IOException | IllegalArgumentException e) {
                listener.onError(new UiError(-6, "图片不在可分享目录", e.getMessage()));
                return;
            }
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else if (type == 1) {
            if (TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl"))) {
                listener.onError(new UiError(-6, "标题或链接为空!", null));
                return;
            }
            intent.setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, params.getString("title"))
                    .putExtra(Intent.EXTRA_TEXT, params.getString("targetUrl"));
        } else {
            listener.onError(new UiError(-5, "不支持的分享类型", String.valueOf(type)));
            return;
        }
        String qq = installedQQ(activity);
        if (qq == null) {
            listener.onError(new UiError(-4, "没有安装手机QQ", null));
            return;
        }
        activity.startActivityForResult(intent.setPackage(qq), REQUEST_QQ_SHARE);
    }

    /**
     * The SDK's own copy of the image, in a folder of the cache dir, so that the caller may delete
     * its file as soon as shareToQQ returns while QQ reads the copy later.
     */
    private static File copyForQQ(Context context, File file) throws IOException {
        File dir = new File(context.getCacheDir(), "qq_share");
        File copy = new File(dir, file.getName());
        dir.mkdirs();
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy;
    }

    /**
     * QQ's answer: a cancelled activity is onCancel, a key_error_code other than 0 is onError,
     * otherwise onComplete with the key_response JSON.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // requestCode is never checked, so any result that arrives with a listener is handled as a
        // share answer. The QQ SDK matches the result against its own request codes.
        if (listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        int code = data.getIntExtra("key_error_code", 0);
        if (code != 0) {
            listener.onError(new UiError(code, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
            return true;
        }
        try {
            String response = data.getStringExtra("key_response");
            listener.onComplete(new JSONObject(response == null ? "{}" : response));
        } catch (Exception e) {
            listener.onError(new UiError(-4, "返回数据格式错误", e.getMessage()));
        }
        return true;
    }
}
