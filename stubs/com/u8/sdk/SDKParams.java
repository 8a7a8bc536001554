/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. The SDK's params, read from an assets properties file.
 */
package com.u8.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class SDKParams {
    private final Properties props = new Properties();

    public SDKParams(Context context, String file) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(file), StandardCharsets.UTF_8)) {
            props.load(reader);
        } catch (IOException e) {
            android.util.Log.e("U8SDK", "cannot read " + file, e);
        }
    }

    public boolean contains(String key) {
        return props.containsKey(key);
    }

    /** The value, or null when the key is missing. */
    public String getString(String key) {
        return props.getProperty(key);
    }
}
