/*
 * Holds app-wide static settings and, through init, fills the inherited GSBaseConstants fields
 * with device, version, channel and user data. The static block runs when the class loads, setting
 * the build type and update server before init is ever called. init builds a DeviceInfoBean from
 * package info, build details and screen size, then restores cached H5 and RN resource info from
 * shared preferences. Any exception in that first block is logged and skipped, and the API
 * version, channel, user id and project name are still set afterwards.
 */
package com.soldador.masterapp.mananger;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ScreenUtils;
import com.soldador.masterapp.utils.DeviceIdUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.base.GSBaseConfigManager;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.base.bean.DeviceInfoBean;
import com.solvadex.base.bean.WebResourceInfoBean;
import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.AppInfo;
import com.solvadex.utils.SharedPreferenceUtil;
import com.solvadex.utils.WalleChannelReader;
import com.meituan.android.walle.ChannelInfo;

import java.util.HashMap;

public class Constants extends GSBaseConstants {
    public static final int appId = 11;

    //H5相关
    public static boolean isH5Debug = false;
    public static String H5FileHttpString;

    static {
        buildType = "release";
        GSBaseConfigManager.BASE_UPDATE_SERVER = "https://update-server.example/";
    }

    public static String qrcode;
    public static final String deviceId = initDeviceId();
    public static final String deviceType = Build.MODEL;
    public static String telephone;


    public static final String SERIAL_NUMBER = "YOUR_SERIAL_NUMBER";


    /**
     * Starts as an empty JSON object string rather than null.
     */
    public static String mPageParam = "{}";
    public static HashMap<String, CallBackFunction> JsCallBackMap = new HashMap<>();
    public static String ActivityPopParams = "";

    @Override
    public void init(GSBaseApplication context) {
        try {
            isDebug = false;
            deviceInfoBean = new DeviceInfoBean();
            AppInfo.getLocation(context);
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 asks for basic package info only, which already includes versionName and
            // versionCode; an unknown package name throws and is caught below.
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            deviceInfoBean.setAppVersion(packInfo.versionName);
            deviceInfoBean.setAppVersionCode(packInfo.versionCode);
            deviceInfoBean.setDeviceId(DeviceIdUtil.getDeviceId(context));
            deviceInfoBean.setDeviceType(Build.MODEL);
            deviceInfoBean.setSystemType("android");
            deviceInfoBean.setSystemVersion(Build.VERSION.SDK_INT);
            deviceInfoBean.setScreenWidth(ScreenUtils.getScreenWidth());
            deviceInfoBean.setScreenHeight(ScreenUtils.getScreenHeight());
            // The cached info is keyed by app version: version 1.2.0 reads "h5Info_1.2.0", so data
            // stored under an earlier version's key is not read here.
            h5InfoBean = JSON.parseObject(SharedPreferenceUtil.getStringValueFromSP("userInfo", "h5Info_" + deviceInfoBean.getAppVersion(), ""), WebResourceInfoBean.class);
            rnInfoBean = JSON.parseObject(SharedPreferenceUtil.getStringValueFromSP("userInfo", "rnInfo_" + deviceInfoBean.getAppVersion(), ""), WebResourceInfoBean.class);
            LogUtil.i("开始检查-->sp存储的h5:" + SharedPreferenceUtil.getStringValueFromSP("userInfo", "h5Info_" + deviceInfoBean.getAppVersion(), ""));
            LogUtil.i("开始检查-->sp存储的rn:" + SharedPreferenceUtil.getStringValueFromSP("userInfo", "rnInfo_" + deviceInfoBean.getAppVersion(), ""));
        } catch (Exception e) {
            // A failure partway through leaves deviceInfoBean partly filled, but the settings
            // below still run.
            Log.e("Constants", "device setup failed", e);
        }

        // With appId 11 this yields "v11".
        GSBaseConstants.apiVersion = "v" + appId;

        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);


        // If the package carries no channel info, channel keeps its inherited value.
        if (null != channelInfo) {
            GSBaseConstants.channel = channelInfo.getChannel();
        }
        // The user id is read once, when init runs.
        GSBaseConstants.userId = UserManager.Companion.get().getUserId();
        GSBaseConstants.projectName = "AHA";
    }
}
