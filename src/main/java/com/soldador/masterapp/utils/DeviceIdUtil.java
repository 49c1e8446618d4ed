package com.soldador.masterapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id for this device installation.
 */
public class DeviceIdUtil {

    private static final String PREFS = "device_id";
    private static final String KEY_DEVICE_ID = "device_id";
    /**
     * ANDROID_ID shared by many devices of an old Android release; not usable as an id.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private DeviceIdUtil() {
    }

    /**
     * The device's ANDROID_ID; where there is none, a random id created once and then kept in
     * the app's preferences.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
