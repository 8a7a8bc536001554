/*
 * Converts dp to pixels with the system display density, and returns the activity AppHolder tracks
 * as current.
 */
package app.floating;

import android.app.Activity;
import android.content.res.Resources;

import com.brivania.core.base.AppHolder;

public class DisplayHelper {
    public static int dpToPx(int dp) {
        // The +0.5 rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to
        // 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static Activity getCurrentActivity() {
        return AppHolder.getInstance().getCurrentActivity();
    }
}
