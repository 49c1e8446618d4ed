package com.dalnora.log;

import android.text.TextUtils;

import com.dalnora.axxlog.AXXLog;
import com.dalnora.util.Util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the tracking logs: page views, page stay times, clicks/impressions and performance
 * values. Every log is written to the log file (AXXLog, type TYPE_BI); the latest page and click
 * logs are also kept in memory for the BI viewer, at most MAX_CACHED_LOGS of each.
 *
 * Log fields: evt (event type), pad (page id), rpad (previous page id), aad (click id), pp1
 * (extra parameters, usually JSON), value, et (time in ms).
 */
public class GSLogUtil {

    private static final int MAX_CACHED_LOGS = 500;

    private static final String EVT_PAGE = "page";
    private static final String EVT_STAY = "stay";
    private static final String EVT_CLICK = "clk";
    private static final String EVT_PERFORMANCE = "perf";

    private static final List<GSLog> PAGE_LOGS = Collections.synchronizedList(new ArrayList<GSLog>());
    private static final List<GSLog> CLICK_LOGS = Collections.synchronizedList(new ArrayList<GSLog>());

    private GSLogUtil() {
    }

    /**
     * Page logs in memory, oldest first. The BI viewer sorts and clears this list itself.
     */
    public static List<GSLog> getPageLogs() {
        return PAGE_LOGS;
    }

    /**
     * Click and impression logs in memory, oldest first.
     */
    public static List<GSLog> getClickLogs() {
        return CLICK_LOGS;
    }

    /**
     * A click on key aad of page pad.
     */
    public static void collectClickLog(String pad, String aad, String pp1) {
        collectClickLog(EVT_CLICK, pad, aad, pp1);
    }

    /**
     * An event of the given type ("clk" click, "imp" impression) on key aad of page pad.
     */
    public static void collectClickLog(String evt, String pad, String aad, String pp1) {
        Map<String, Object> content = newContent(TextUtils.isEmpty(evt) ? EVT_CLICK : evt);
        content.put("pad", notNull(pad));
        content.put("aad", notNull(aad));
        content.put("pp1", notNull(pp1));
        collect(content, CLICK_LOGS);
    }

    /**
     * Entering page pad from page rpad.
     */
    public static void collectPageLog(String pad, String rpad) {
        collectPageLog(pad, rpad, null);
    }

    /**
     * Entering page pad from page rpad, with extra fields (such as pp1).
     */
    public static void collectPageLog(String pad, String rpad, Map<String, String> pp) {
        Map<String, Object> content = newContent(EVT_PAGE);
        content.put("pad", notNull(pad));
        content.put("rpad", notNull(rpad));
        if (pp != null) {
            content.putAll(pp);
        }
        collect(content, PAGE_LOGS);
    }

    /**
     * Time in ms spent on page pad.
     */
    public static void collectPageRemainTime(String pad, long stayTime) {
        collectPageRemainTime(pad, stayTime, null);
    }

    /**
     * Time in ms spent on page pad, with extra fields.
     */
    public static void collectPageRemainTime(String pad, long stayTime, Map<String, Object> pp) {
        Map<String, Object> content = newContent(EVT_STAY);
        content.put("pad", notNull(pad));
        content.put("value", stayTime);
        if (pp != null) {
            content.putAll(pp);
        }
        collect(content, null);
    }

    /**
     * A performance value (load time, error ...) of the given type for url.
     */
    public static void collectPerformanceLog(String type, String url, String value) {
        collectPerformanceLog(type, url, null, value);
    }

    /**
     * A performance value with an error code.
     */
    public static void collectPerformanceLog(String type, String url, String code, String value) {
        Map<String, Object> content = newContent(EVT_PERFORMANCE);
        content.put("type", notNull(type));
        content.put("url", notNull(url));
        if (code != null) {
            content.put("code", code);
        }
        content.put("value", notNull(value));
        collect(content, null);
    }

    private static Map<String, Object> newContent(String evt) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("evt", evt);
        content.put("et", System.currentTimeMillis());
        return content;
    }

    private static String notNull(String value) {
        return value == null ? "" : value;
    }

    private static void collect(Map<String, Object> content, List<GSLog> cache) {
        String line = new JSONObject(content).toString();
        Util.d("GSLogUtil--> " + line);
        AXXLog.w(line, AXXLog.TYPE_BI);
        if (cache == null) {
            return;
        }
        synchronized (cache) {
            cache.add(new GSLog(content));
            while (cache.size() > MAX_CACHED_LOGS) {
                cache.remove(0);
            }
        }
    }
}
