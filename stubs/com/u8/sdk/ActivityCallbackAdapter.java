/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. Receives the activity results U8SDK is handed.
 */
package com.u8.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
