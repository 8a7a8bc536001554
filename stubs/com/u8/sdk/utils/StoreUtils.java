/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. Small key/value store in SharedPreferences.
 */
package com.u8.sdk.utils;

import android.content.Context;

public class StoreUtils {
    private static final String FILE = "u8_store";

    /** The stored value, or "" when the key is missing. */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
