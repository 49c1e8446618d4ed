/*
 * Collects device facts from Android system services and Build constants. getLocation checks
 * permission, scans the enabled providers for the newest last-known fix and also writes its
 * coordinates into the shared GSBaseConstants.deviceInfoBean. getDeviceNetWorkStatus maps the
 * active connection to a GSBaseConstants.NET class. The other methods read build fields, package
 * info or the locale, and the class keeps no state of its own.
 */
package com.solvadex.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.solvadex.base.GSBaseConstants;

import java.util.Locale;

/**
 * Device and app facts sent to the server and to H5 pages.
 */
public class AppInfo {

    /**
     * The newest last-known location of any provider, or null without location permission or fix.
     * A location found is also stored in GSBaseConstants.deviceInfoBean when that exists.
     */
    public static Location getLocation(Context context) {
        // Either fine or coarse permission is enough; only when both are denied does the method
        // return null without touching LocationManager.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers, and the loop keeps the fix with the
            // largest getTime, e.g. a gps fix at 1000 loses to a network fix at 2000.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Permission can still be refused at call time despite the check above; that case is
            // logged and treated as no location.
            LOGGER.log("AppInfo", e);
            return null;
        }
        // When deviceInfoBean does not exist yet, only the return value carries the fix.
        if (best != null && GSBaseConstants.deviceInfoBean != null) {
            GSBaseConstants.deviceInfoBean.setLatitude(best.getLatitude());
            GSBaseConstants.deviceInfoBean.setLongitude(best.getLongitude());
        }
        return best;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The Android release, e.g. "10".
     */
    public static String getDeviceOS() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * versionName of this app, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package fields; a null versionName becomes "" so this
            // method never returns null.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Language code of the current configuration, e.g. "zh".
     */
    public static String getDeviceLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Falls back to the JVM default locale when the configuration has none.
        return locale == null ? Locale.getDefault().getLanguage() : locale.getLanguage();
    }

    /**
     * One of the GSBaseConstants.NET values: wifi, 2G, 3G, 4G, or unknown (also when offline).
     */
    public static int getDeviceNetWorkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network are both treated as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return GSBaseConstants.NET.NETWORK_CLASS_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return GSBaseConstants.NET.NETWORK_WIFI;
        }
        // Connected networks other than wifi and mobile, such as ethernet, report unknown rather
        // than a generation.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return GSBaseConstants.NET.NETWORK_CLASS_UNKNOWN;
        }
        // The mobile subtype picks the generation: GPRS, EDGE, CDMA, 1xRTT and iDEN are 2G; UMTS,
        // the EVDO and HSPA variants and eHRPD are 3G; LTE is 4G; any other subtype falls to
        // unknown.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return GSBaseConstants.NET.NETWORK_CLASS_2_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return GSBaseConstants.NET.NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return GSBaseConstants.NET.NETWORK_CLASS_4_G;
            default:
                return GSBaseConstants.NET.NETWORK_CLASS_UNKNOWN;
        }
    }
}
