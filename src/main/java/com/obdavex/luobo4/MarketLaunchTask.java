/*
 * Opens this app's page in the channel's store app, or shows an exit dialog when that store app is
 * missing. Installation is checked by asking PackageManager for the store package. A failed lookup
 * leaves the info null, which selects the dialog. The dialog is posted to the UI thread as a
 * MarketUpdateDialog that reads this task's name map and channel.
 */
package com.obdavex.luobo4;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

final class MarketLaunchTask implements Runnable {
    final String packageName;
    final Map marketNames;
    final String channel;

    MarketLaunchTask(String packName, Map appName, String channel) {
        this.packageName = packName;
        this.marketNames = appName;
        this.channel = channel;
    }

    public void run() {
        PackageInfo _packageInfo = null;
        try {
            PackageManager _packageManager = AppActivity.instance.getPackageManager();
            _packageInfo = _packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (_packageInfo == null) {
            AppActivity.instance.runOnUiThread(new MarketUpdateDialog(this));
        } else {
            Log.d("startMarket", "getCarrotPackageName: " + AppActivity.getCarrotPackageName());
            Intent _intent = new Intent("android.intent.action.VIEW");
            _intent.setPackage(packageName);
            // The details page is for this app's own package, while setPackage limits the intent
            // to the store app.
            _intent.setData(Uri.parse("market://details?id=" + AppActivity.instance.getPackageName()));
            _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppActivity.instance.startActivity(_intent);
        }
    }
}
