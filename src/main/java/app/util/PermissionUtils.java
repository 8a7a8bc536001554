/*
 * Tells whether this app, or the process calling into it, holds a given permission.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
	/**
	 * 检测是否有某个权限
	 */
	public static boolean hasPermission(Context context, String permName) {
		return context.checkCallingOrSelfPermission(permName) == PackageManager.PERMISSION_GRANTED;
	}
}
