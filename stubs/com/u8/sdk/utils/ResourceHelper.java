/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. Resources looked up by "R.type.name".
 */
package com.u8.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ResourceHelper {
    /** "R.layout.name" -> the id of that resource in the app's package, 0 when there is none. */
    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static View getView(Activity activity, String name) {
        return activity.findViewById(getIdentifier(activity, name));
    }

    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, name));
    }

    public static void showTipStr(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
