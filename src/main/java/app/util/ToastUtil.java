/*
 * Converts dp to pixels and shows a short, centred toast built from a named layout, dropping calls
 * that come too soon after the last one.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivania.core.base.AppHolder;

/**
 * 
 * 注释：轻提示工具类
 *
 */
public class ToastUtil {

	/**
	 * Time of the last toast that was not suppressed, shared by every caller of isFastRepeat.
	 */
	private static long lastToastTime = 0;

	/**
	 * px = density*dp;
	 * 
	 * @param context
	 * @param dipValue
	 *            dp值
	 * @return
	 */
	public static float dpToPx(Context context, float dipValue) {
		if (context == null) {
			// -1 marks a missing context; dpToPxInt turns it into 0.
			return -1;
		}
		return dipValue * ScreenUtils.getDensity(context);
	}

	public static int dpToPxInt(Context context, float dipValue) {
		// Adds 0.5 before truncating, which rounds the value, e.g. 4 dp at density 2.75 gives 11.0
		// and then 11.
		return (int) (dpToPx(context, dipValue) + 0.5f);
	}

	/**
	 * 判断是否在2秒内重复调用
	 * 
	 * @return
	 */
	public static boolean isFastRepeat() {
		long currentTimeMillis = System.currentTimeMillis();
		// A gap strictly between 0 and 2000 ms counts as a repeat and leaves lastToastTime
		// unchanged, so the window runs from the last toast shown.
		if (currentTimeMillis - lastToastTime > 0
				&& (currentTimeMillis - lastToastTime < 2000)) {
			return true;
		}
		lastToastTime = currentTimeMillis;
		return false;
	}

	/**
	 * 以自定义布局居中显示提示，快速重复调用时忽略
	 */
	public static void showToast(String msg) {
		if (!isFastRepeat()) {
			// Needs AppHolder's current activity, plus the resources "fybase_toast_view" and
			// "fyBaseShowErrorMsg" in the app package.
			View view = AppHolder.getInstance().getActivity().getLayoutInflater().inflate(ResourceUtils.getLayoutRes("fybase_toast_view"), null);
			TextView text = view.findViewById(ResourceUtils.getIdRes("fyBaseShowErrorMsg"));
			text.setText(msg);
			Toast toast = new Toast(AppHolder.getInstance().getActivity());
			toast.setGravity(Gravity.CENTER, 0, dpToPxInt(AppHolder.getInstance().getActivity(), 4));
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
		}
	}

}
