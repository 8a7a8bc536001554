/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. Asks Android for the permissions not yet granted and tells the listener.
 */
package com.u8.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class U8Permission {
    private static U8Permission instance;
    private int requestCode;
    private IPermissionResultListener listener;

    public static U8Permission getInstance() {
        if (instance == null) instance = new U8Permission();
        return instance;
    }

    public void requestPermissions(Activity activity, int code, String[] permissions, IPermissionResultListener l) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            l.onPermissionSuccess();
            return;
        }
        requestCode = code;
        listener = l;
        activity.requestPermissions(missing.toArray(new String[0]), code);
    }

    public void onRequestPermissionsResult(Activity activity, int code, String[] permissions, int[] grantResults) {
        if (code != requestCode || listener == null) return;
        IPermissionResultListener l = listener;
        listener = null;
        if (permissions.length == 0) {
            l.onPermissionCanceled();
            return;
        }
        List<String> failed = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
            failed.add(permissions[i]);
            // Refused with "don't ask again": only the settings page can grant it now.
            if (!activity.shouldShowRequestPermissionRationale(permissions[i])) denied.add(permissions[i]);
        }
        if (failed.isEmpty()) l.onPermissionSuccess();
        else l.onPermissionFailed(failed.toArray(new String[0]), denied.toArray(new String[0]));
    }
}
