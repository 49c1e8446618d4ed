/*
 * Static wrappers that forward page-view, page-stay, click and performance events to GSLogUtil;
 * the click and performance methods also write each event to the Android log. The page-view
 * methods share previousPageId. Each logged view is sent together with the previous page id and
 * then becomes the new previous page, and an immediate repeat of the same id is dropped. Click
 * events can be keyed either by a page id string or by a page class, which StatisticsDictionary
 * maps to its native page id. PerformanceType holds the string type codes passed to
 * collectPerformanceLog.
 */
package com.soldador.masterapp.utils;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.soldador.masterapp.analyze.StatisticsDictionary;
import com.solvadex.base.log.LogUtil;
import com.dalnora.log.GSLogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class GSStatisticUtil {

    /**
     * Static and public, so it is shared by both collectPageLog overloads and can be set from
     * outside; it starts null, so the first page logged has no previous page.
     */
    public static String previousPageId;

    private GSStatisticUtil() {

    }

    /**
     * 统计页面停留时间
     *
     * @param currentPageId 当前页面的pid
     * @param stayTime      停留的时间
     */
    public static void collectPageRemainTime(String currentPageId, long stayTime) {
        // Empty or null ids are dropped silently, while the ppValue overload below forwards its id
        // without this check.
        if (TextUtils.isEmpty(currentPageId)) return;
        GSLogUtil.collectPageRemainTime(currentPageId, stayTime);
    }

    /**
     * 统计页面停留时间
     *
     * @param currentPageId 当前页面的pid
     * @param stayTime      停留的时间
     * @param ppValue       pp字段键值对
     */
    public static void collectPageRemainTime(String currentPageId, long stayTime, Map<String, Object> ppValue) {
        GSLogUtil.collectPageRemainTime(currentPageId, stayTime, ppValue);
    }

    /**
     * 统计页面进入离开的log
     *
     * @param currentPageId 当前的pid
     */
    public static void collectPageLog(String currentPageId) {
        if (TextUtils.isEmpty(currentPageId)) {
            // An empty id is also reported to Umeng as an error before being dropped, unlike the
            // pp1 overload, which returns silently.
            MobclickAgent.reportError(Utils.getApp(), "currentPageId==null");
            return;
        }
        // Of consecutive logs of the same page, such as A then A, only the first is sent; A, B, A
        // sends all three because previousPageId changes to B in between.
        if (TextUtils.equals(currentPageId, previousPageId)) {
            LogUtil.i("collectPageLog===相同页面埋点，是否埋点方法执行了两次？");
            return;
        }
        GSLogUtil.collectPageLog(currentPageId, previousPageId);
        // Updated after forwarding, so the next page logged records this one as its source.
        previousPageId = currentPageId;
    }

    /**
     * 统计页面进入离开的log
     *
     * @param currentPageId 当前的pid
     * @param pp1Value      当前页面的pp1值
     */
    public static void collectPageLog(String currentPageId, String pp1Value) {
        if (TextUtils.isEmpty(currentPageId)) {
            return;
        }
        if (TextUtils.equals(currentPageId, previousPageId)) {
            LogUtil.i("collectPageLog===相同页面埋点，是否埋点方法执行了两次？");
            return;
        }
        // The extra value travels under the fixed key pp1; a null pp1Value is still put into the
        // map.
        HashMap<String, String> pp1 = new HashMap<>();
        pp1.put("pp1", pp1Value);
        GSLogUtil.collectPageLog(currentPageId, previousPageId, pp1);
        previousPageId = currentPageId;
    }

    /**
     * 统计按钮点击的事件
     *
     * @param pad      来源页面ID
     * @param clickKey 被点击事件的ID
     */
    public static void collectClickLog(String pad, String clickKey) {
        // Sends an empty string, not null, as the pp1 value.
        collectClickLog(pad, clickKey, "");
    }

    /**
     * 统计按钮点击的事件
     *
     * @param pad      来源页面ID
     * @param clickKey 被点击事件的ID
     * @param valuePp1 pp1 键值对
     */
    public static void collectClickLog(String pad, String clickKey, String valuePp1) {
        Log.i("collectClickLog", "clickKey = " + clickKey + ",pad = " + pad + ",valuePp1 = " + valuePp1);
        GSLogUtil.collectClickLog(pad, clickKey, valuePp1);
    }

    public static void collectClickLog(Class pageClass, String clickKey, String valuePp1) {
        // The page id is looked up twice from the same class, once for the log line and once for
        // the event itself.
        Log.i("collectClickLog", "clickKey = " + clickKey + ",pad = " + StatisticsDictionary.INSTANCE.getNativePageId(pageClass) + ",valuePp1 = " + valuePp1);
        GSLogUtil.collectClickLog(StatisticsDictionary.INSTANCE.getNativePageId(pageClass), clickKey, valuePp1);
    }

    public static void collectClickLog(Class pageClass, String clickKey) {
        Log.i("collectClickLog", "clickKey = " + clickKey + ",pad = " + StatisticsDictionary.INSTANCE.getNativePageId(pageClass));
        // Same as the overload above, but with an empty pp1 value.
        GSLogUtil.collectClickLog(StatisticsDictionary.INSTANCE.getNativePageId(pageClass), clickKey, "");
    }

    /**
     * 统计性能
     *
     * @param type  类型
     * @param url   出问题的url
     * @param value 各种值
     */
    public static void collectPerformanceLog(String type, String url, String value) {
        Log.i("collectPerformanceLog", "type = " + type + ",url = " + url + ",value = " + value);
        GSLogUtil.collectPerformanceLog(type, url, value);
    }

    /**
     * 统计性能
     *
     * @param type      类型
     * @param url       出问题的url
     * @param errorCode 错误码
     * @param value     其他数值
     */
    public static void collectPerformanceLog(String type, String url, String errorCode, String value) {
        Log.i("collectPerformanceLog", "type = " + type + ",url = " + url + ",code = " + errorCode + ",value = " + value);
        // This four-argument form adds an error code between the url and the value.
        GSLogUtil.collectPerformanceLog(type, url, errorCode, value);
    }

    /**
     * Codes are strings: the low numbers name HTTP and WebView events, and the 2xx numbers name
     * lesson-preparation and private statistic events.
     */
    public static class PerformanceType {
        private PerformanceType() {

        }

        public static final String HTTP_REQUEST_ERROR = "1";
        public static final String HTTP_REQUEST_FAILED = "2";
        public static final String HTTP_REQUEST_TIME_OUT = "3";
        public static final String HTTP_REQUEST_TIME = "4";
        public static final String WEBVIEW_REND_ERROR = "5";
        public static final String WEBVIEW_REND_TIME = "6";
        public static final String PREPARE_LESSON_BEGIN = "201";
        public static final String PREPARE_LESSON_SUCCESS = "202";
        public static final String PREPARE_LESSON_RENDER_TIME = "203";
        public static final String PREPARE_LESSON_RENDER_ERROR = "204";
        public static final String PREPARE_LESSON_DOWNLOAD = "211";
        public static final String PRIVATE_STATISTIC = "212";
    }

}
