/*
 * Small string helpers: parse a date string into a Calendar, write 0 to 99 and weekday numbers in
 * Chinese characters, open SecondDegradeActivity with a URL and JSON payload, and replace one
 * query parameter's value in a URL by index search or by regex.
 */
package com.soldador.masterapp.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldador.masterapp.base.SecondDegradeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StringUtils {
    /**
     * Index 0 holds the digit 0 and indexes 1 to 10 the Chinese numerals, so each value indexes
     * its own character.
     */
    private static String[] uppers = {"0", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * 字符串转换成日期
     *
     * @param str
     * @param pattern 日期格式
     * @return 解析失败或为空时返回 null
     */
    public static Calendar strToCalendar(String str, String pattern) {
        Calendar calendar = null;
        if (str != null && str.length() != 0) {
            try {
                calendar = Calendar.getInstance(Locale.CHINA);
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                calendar.setTime(sdf.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }

        return calendar;
    }

    public static String numToUpper(int n) {
        // Values up to 10 map directly and a negative n throws; 35 gives 三十五, 20 gives 二十, 15
        // gives 十五 because a single ten drops the leading 一, and 100 or more returns an empty
        // string.
        if (n <= 10) return uppers[n];
        else if (n < 100) {
            int shi = n / 10;
            int ge = n % 10;
            return shi > 1 ? uppers[shi] + uppers[10] + (ge == 0 ? "" : uppers[ge]) : uppers[10] + uppers[ge];
        } else return "";

    }

    public static String numToWeek(int n) {
        String[] strings = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        // 0 and 7 both give 周日 and 8 gives 周一; a negative n throws.
        return "周" + strings[n % 7];
    }

    /**
     * 统一跳转二级页面方式
     *
     * @param context
     * @param link
     */
    public static void gotoWeb(Context context, String link, JSONObject object) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SecondDegradeActivity.class);
        intent.putExtra("url", link);
        // messageType is written into the caller's object before it is serialised into the data
        // extra, so object must be non-null here.
        object.put("messageType", 0);
        intent.putExtra("data", JSON.toJSONString(object));
        context.startActivity(intent);
    }

    /**
     * 替换链接中的accessToken
     *
     * @param url
     * @param param
     * @param value
     * @return
     */
    public static String replaceAccessToken(String url, String param, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(value)) {
            int index = url.indexOf(param + "=");

            if (index != -1) {
                StringBuilder builder = new StringBuilder();
                //取accessToken以前的内容
                builder.append(url.substring(0, index));
                //添加accessToken=
                builder.append(param + "=");
                //添加新值
                builder.append(value);

                // For a?token=old&y=2 with param token and value new, the result is
                // a?token=new&y=2; if no & follows, the string ends at the new value.
                int index2 = url.indexOf("&", index);
                if (index2 != -1) {
                    //取后面的内容
                    builder.append(url.substring(index2));
                }
                return builder.toString();
            }
        }

        return url;
    }

    /**
     * 使用正则表达式替换链接中的参数值
     *
     * @param url
     * @param argName
     * @param value
     * @return
     */
    public static String replaceAccessTokenReg(String url, String argName, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(value)) {
            // argName is read as regex text and value as replacement text, so a $ or backslash in
            // value has special meaning to replaceAll; every match is replaced.
            return url.replaceAll("(" + argName + "=[^&]*)", argName + "=" + value);
        } else {
            return url;
        }
    }

}
