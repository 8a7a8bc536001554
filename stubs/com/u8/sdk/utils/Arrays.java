/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. Array helper.
 */
package com.u8.sdk.utils;

public class Arrays {
    public static boolean contain(String[] items, String item) {
        if (items == null) return false;
        for (String s : items) {
            if (s.equals(item)) return true;
        }
        return false;
    }
}
