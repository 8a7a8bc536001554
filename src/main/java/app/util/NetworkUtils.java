/*
 * Reports whether the device is on Wi-Fi as a code string, after checking the permission that the
 * ConnectivityManager calls need.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 
 * 注释：获取网络类型
 *
 */
public class NetworkUtils {
	
	
	/**
	 * 判断WiFi是否处于连接状态
	 * 
	 * @param context
	 * @return
	 */
	private static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		//Android M及以上版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// From API 23 on, the answer comes from the active network's capabilities, so Wi-Fi
			// counts only when it carries the current default traffic.
			Network network = connectivityManager.getActiveNetwork();
			if (network == null) {
				return false;
			} else {
				NetworkCapabilities networkCapabilities = connectivityManager
						.getNetworkCapabilities(network);
				if (networkCapabilities == null) {
					return false;
				} else {
					return networkCapabilities
							.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
				}
			}
		} else {
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			// Below API 23, the active network must be connected, and the Wi-Fi network then only
			// needs to be connected or connecting, even if it is not the active one.
			if (activeNetInfo == null || !activeNetInfo.isConnected()) {
				return false;
			}

			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetInfo == null
					|| !wifiNetInfo.isConnectedOrConnecting()) {
				return false;
			}

			return true;
		}
	}


	/**
	 * 网络类型：0为未知（无权限或出错），1为wifi，2为非wifi
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context) {
		String networkType = "0";
		try {
			// Checking first avoids the SecurityException that ConnectivityManager calls throw
			// without ACCESS_NETWORK_STATE.
			if(!PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
				return "0";
			}

			if (isWifiConnected(context)) {
				networkType = "1";
			} else {
				// "2" also covers having no connection at all, since isWifiConnected then returns
				// false.
				networkType = "2";
			}
		} catch (Exception e) {
			// Any other failure maps to "0".
			networkType = "0";
		}

		return networkType;
	}
	

}
