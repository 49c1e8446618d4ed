/*
 * Serializable description of a downloadable resource package whose public fields are filled
 * directly. getResourceVersion packs the dotted version string into one comparable integer.
 * isForceUpdate turns the integer flag into a boolean.
 */
package com.solvadex.base.bean;

import android.text.TextUtils;

import com.solvadex.utils.LOGGER;

import java.io.Serializable;

public class WebResourceInfoBean implements Serializable {
    private static final long serialVersionUID = 111211;

    /**
     * 是否强制更新
     */
    public int isForceUpdate;

    /**
     * 资源版本号
     */
    public String version;

    /**
     * 版本更新时间
     */
    public String time;


    /**
     * 终端类型 1.ios,2android, 3h5
     */
    public int platformType;


    /**
     * 资源更新描述，可为空
     */
    public String describe;

    /**
     * 资源下载地址
     */
    public String url;


    /**
     * "3.10.2" gives 3 + 10000 + 3000000 = 3010002, and an empty version gives 0. A non-numeric
     * part stops parsing and keeps whatever had been added before it.
     */
    public int getResourceVersion() {
        int result = 0;
        if (TextUtils.isEmpty(version)) return result;
        String strs[] = version.split("\\.");
        try {
            if (strs.length > 2) {
                result += Integer.parseInt(strs[2]);
            }
            if (strs.length > 1) {
                result += 1000 * Integer.parseInt(strs[1]);
            }
            if (strs.length > 0) {
                result += 1000 * 1000 * Integer.parseInt(strs[0]);
            }
        } catch (Exception e) {
            LOGGER.log("context", e);
        }

        return result;
    }


    public boolean isForceUpdate() {
        // Only exactly 1 means forced; 0, the default, and any other value mean not forced.
        return isForceUpdate == 1;
    }
}
