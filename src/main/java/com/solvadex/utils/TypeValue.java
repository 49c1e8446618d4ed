package com.solvadex.utils;

import com.solvadex.base.GSBaseConstants;

/**
 * @desc 类型转化
 */
public class TypeValue {

    /**
     * 像素转化成 dp
     *
     * @param pxValue
     * @return
     */
    public static int px2dp(float pxValue) {
        // Adding 0.5 before the int cast rounds to nearest for positive results. For example, 11
        // dp at density 1.5 is 16.5 + 0.5 = 17 px, and 10 dp gives 15.5 + 0.5 = 15 px.
        return (int) (pxValue / GSBaseConstants.deviceInfoBean.getDensity() + 0.5f);
    }

    /**
     * dp 转化成像素
     *
     * @param dpValue
     * @return
     */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * GSBaseConstants.deviceInfoBean.getDensity() + 0.5f);
    }
    /**
     * sp转成px
     *
     * @param spValue
     * @return
     */
    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font scale, so sp results change with the system font
        // size.
        return (int) (spValue * GSBaseConstants.deviceInfoBean.getScaledDensity() + 0.5f);
    }

    /**
     * px转成sp
     *
     * @param pxValue
     * @return
     */
    public static int px2sp(float pxValue) {
        return (int) (pxValue / GSBaseConstants.deviceInfoBean.getScaledDensity() + 0.5f);
    }
}
