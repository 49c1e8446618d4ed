/*
 * Process-wide static state: build metadata, network class codes, device and resource info,
 * session strings and build-type constants. It also holds a one-shot page result and a device id
 * derived from Build fields. Subclasses implement init to fill in device info for the application.
 */
package com.solvadex.base;

import android.os.Build;
import android.text.TextUtils;

import com.solvadex.base.bean.DeviceInfoBean;
import com.solvadex.base.bean.WebResourceInfoBean;
import com.solvadex.utils.Base64Util;
import com.solvadex.utils.LOGGER;

public abstract class GSBaseConstants {
    public static boolean isDebug = true;

    public static String channel = "fenmezo";
    public static String applicationId;
    public static String buildType;
    public static String projectName = "temp";

    public static int appId ;
    public static String apiVersion;

    public static final class NET{
        /**
         * Network class codes: 0 unknown, 1 Wi-Fi, and 2 to 4 for the mobile generation.
         */
        public static int NETWORK_WIFI  = 1;
        public static int NETWORK_CLASS_UNKNOWN  = 0;
        public static int NETWORK_CLASS_2_G  = 2;
        public static int NETWORK_CLASS_3_G  = 3;
        public static int NETWORK_CLASS_4_G  = 4;
    }

    public static DeviceInfoBean deviceInfoBean;

    public static WebResourceInfoBean h5InfoBean; // h5资源信息

    public static WebResourceInfoBean rnInfoBean; // rn资源信息

    public static String UserInfo = "";
    public static String Token = "";
    public static String userId = "";

    /**
     * 构建类型
     */
    public static final String BUILDTYPE_RELEASE =  "release";//发布，正式环境
    public static final String BUILDTYPE_DEBUG =  "debug";//测试，测试环境
    public static final String BUILDTYPE_BETA =  "beta";//测试分支服
    public static final String BUILDTYPE_MONKEY =  "monkey";//monkey，测试环境
    public static final String BUILDTYPE_DOCKER3 =  "docker3";//构建环境2

    private static String pageResult = "";

    public static void setPageResult(String pageResult) {
        GSBaseConstants.pageResult = pageResult;
    }

    /**
     * Read-once: the stored value is returned and cleared, so a second call without a new
     * setPageResult returns "".
     */
    public static String getPageResult() {
        String result = pageResult;
        pageResult = "";
        return result;
    }

    /**
     * 初始化deviceInfo
     */
    public abstract void init(GSBaseApplication application);

    public static String initDeviceId(){

        // An empty field is replaced with "#". For example, SERIAL "ABC" and ID "XYZ" give
        // "serial_ABCdeviceId_XYZ" before encoding.
        String serialDevice = TextUtils.isEmpty(Build.SERIAL) ? "#" : Build.SERIAL;
        String idPart = TextUtils.isEmpty(Build.ID)? "#" : Build.ID;
        String buildId = "serial_"+ serialDevice + "deviceId_"+ idPart;

        // 编码失败时只返回 Build.ID 部分
        String deviceId = idPart;
        try{
            // On success the whole combined string is Base64Util-encoded. If encoding throws, the
            // exception is logged and only the ID part (or "#") is returned.
            deviceId = Base64Util.encode(buildId);
        }catch (Exception e){
            LOGGER.log("context",e);
        }
        return deviceId;
    }
}
