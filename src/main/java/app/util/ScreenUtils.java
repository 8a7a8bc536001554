/*
 * Reads display metrics and keeps the screen density in a static field.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

	public static float density = 0.0f;

	public static float getDensity(Context context) {
		// 0.0f marks a density not read yet; the first context supplies the value, and later
		// contexts are ignored.
		if (density == 0.0f) {
			DisplayMetrics metric = getDisplayMetrics(context);
			density = metric.density;
			return density;
		}
		return density;
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics;
	}
}
