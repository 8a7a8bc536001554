/*
 * Stand-in for the MixPush push SDK's client (the push service is not served here). register picks
 * the push platform from the device maker (Xiaomi's push when the maker has none of its own) and
 * gives a registration id, kept in the app's preferences so it stays the same; the receiver and the
 * waiting callbacks get the result on the main looper. A clicked notification reaches the receiver
 * through notifyNotificationClicked, which the platform's click handler calls.
 */
package com.mixpush.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class MixPushClient {
    private static final MixPushClient INSTANCE = new MixPushClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<GetRegisterIdCallback> waiting = new ArrayList<>();
    private MixPushLogger logger;
    private MixPushReceiver receiver;
    private MixPushPlatform platform;

    public static MixPushClient getInstance() {
        return INSTANCE;
    }

    public void setLogger(MixPushLogger logger) {
        this.logger = logger;
    }

    public void setPushReceiver(MixPushReceiver receiver) {
        this.receiver = receiver;
    }

    static String platformOf(String maker) {
        String m = maker == null ? "" : maker.toLowerCase(Locale.ROOT);
        if (m.contains("huawei") || m.contains("honor")) return "huawei";
        if (m.contains("oppo") || m.contains("realme") || m.contains("oneplus")) return "oppo";
        if (m.contains("vivo")) return "vivo";
        if (m.contains("meizu")) return "meizu";
        return "mi";
    }

    /**
     * The registration id is a random UUID made here and kept only in the app's preferences; the
     * MixPush client gets it from the device maker's push service.
     */
    public void register(final Context context) {
        final Context app = context.getApplicationContext();
        final String name = platformOf(Build.MANUFACTURER);
        main.post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = app.getSharedPreferences("mixpush", Context.MODE_PRIVATE);
                String regId = sp.getString(name, null);
                if (regId == null) {
                    regId = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString(name, regId).apply();
                }
                platform = new MixPushPlatform(name, regId);
                if (logger != null) logger.log("MixPush", "registered on " + name);
                if (receiver != null) receiver.onRegisterSucceed(app, platform);
                List<GetRegisterIdCallback> ready = new ArrayList<>(waiting);
                waiting.clear();
                for (GetRegisterIdCallback callback : ready) callback.callback(platform);
            }
        });
    }

    public void getRegisterId(Context context, final GetRegisterIdCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (platform != null) callback.callback(platform);
                else waiting.add(callback);
            }
        });
    }

    public void notifyNotificationClicked(Context context, MixPushMessage message) {
        if (logger != null) logger.log("MixPush", "notification clicked: " + message.getTitle());
        if (receiver != null) receiver.onNotificationMessageClicked(context, message);
    }
}
