/*
 * Builds date-range strings and day lists for period pickers, all anchored to the device's current
 * time. It produces weekly "Monday~Sunday" ranges going back a year or to a chosen date, monthly
 * "first~last" ranges, four recent quarters labelled by season, and the seven WeekDay cells of a
 * Monday-to-Sunday week. getDays relies on getPastDate for day offsets, getFirstDays on
 * getFirstMonth for each month, and getSemester on getSeason. formatDateTime separately renders a
 * millisecond duration.
 */
package com.soldador.masterapp.utils;

import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocalTimeUtils {

    public static ArrayList<String> getDays() {
        return getDays(0);
    }

    public static ArrayList<String> getDays(long timess) {
        Calendar calendar = Calendar.getInstance();
        int i = calendar.get(Calendar.DAY_OF_WEEK);//获取今天是这周的第几天：
        Log.e("tag", "i1==" + i);
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so on a Wednesday (4) i becomes -2, the offset
        // back to this week's Monday, and x becomes 4, the offset to the coming Sunday.
        i = 2 - i;//周一与当天的差值：
        int x = i + 6;//周日与当天的差值：

        Calendar calendar2 = Calendar.getInstance();
        Date time1 = calendar2.getTime();
        //往前推一年时间
        calendar2.set(Calendar.YEAR, calendar2.get(Calendar.YEAR) - 1);

        Date time = calendar2.getTime();
        if (timess != 0) {
            time = TimeUtils.millis2Date(timess);
        }

        long day = TimeUtils.getTimeSpan(time1, time, 86400000) / 7;//算出相差的周数，注意这里返回的是Long型数据类型：

        // The day span is divided by 7 as a float and rounded up, so 365 days gives 52.14, which
        // becomes 53 weeks; this replaces the truncated value computed just above.
        BigDecimal bigDecimal = new BigDecimal(TimeUtils.getTimeSpan(time1, time, 86400000) / 7f);
        day = bigDecimal.setScale(0, BigDecimal.ROUND_UP).longValue();

        ArrayList<String> result = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String format = sdf.format(timess);

        int k = 0;
        // On a Sunday i is 1, which points at tomorrow's Monday, so k starts at 1 to skip that
        // week and day grows by one to keep the count; k=1 then gives offsets -6 to 0, the week
        // ending today.
        if ("周日".equals(TimeUtils.getChineseWeek(calendar.getTime()))) {
            k = 1;
            day += 1;
        }
        for (; k <= day; k++) {
            //getPastDate 加入 一周周一到周日的日期
            if (timess != 0) {
                //选择对比的日期
                //不用在进行计算返回当周周日了
                String s = getPastDate(i - 7 * k);
                // Walking back from the newest week, the first Monday earlier than the chosen date
                // marks the week holding it; that range is added once and the loop stops.
                if (TimeUtils.getTimeSpan(s, format, new SimpleDateFormat("yyyy-MM-dd"), 1) < 0) {
                    result.add(getPastDate(i - 7 * k) + "~" + getPastDate(x - 7 * k));
                    break;
                }
            }
            result.add(getPastDate(i - 7 * k) + "~" + getPastDate(x - 7 * k));
        }

        return result;
    }

    //得到一个星期日期范围
    public static String getPastDate(int past) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so a DAY_OF_YEAR past either end of the year rolls into
        // the adjacent year; -3 on January 1 yields December 29 of the previous year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(today);
    }

    //  获取开始日期、结束日期
    public static String getFirstAndLastOfWeek(String dateStr) throws ParseException {
        Calendar cal = Calendar.getInstance();
        // Sunday (1) counts as the last day of the week and steps back six days to Monday; any
        // other day moves by 2 minus its index, e.g. Friday (6) moves -4. The range comes from the
        // current date, not from dateStr.
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            cal.add(Calendar.DAY_OF_WEEK, -6);
        } else {
            cal.add(Calendar.DAY_OF_WEEK, 2 - cal.get(Calendar.DAY_OF_WEEK));
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String star = sdf.format(cal.getTime());

        cal.add(Calendar.DAY_OF_WEEK, 6);
        String end = sdf.format(cal.getTime());
        return star + "~" + end;
    }

    public static ArrayList<String> getFirstDays() {
        return getFirstDays("");
    }

    public static ArrayList<String> getFirstDays(String today) {

        ArrayList<String> result = new ArrayList<>();


        // With no today, 12 months are listed, the current one ending at the present date; with a
        // today, up to 24 months are walked and the list stops at the first range that
        // getFirstMonth ended with that date.
        int month_number = 12;
        if (!ObjectUtils.isEmpty(today)) {
            month_number = 24;
        }
        for (int i = 0; i < month_number; i++) {
            String firstMonth = getFirstMonth(i, today);
            result.add(firstMonth);
            if (!ObjectUtils.isEmpty(today) && firstMonth.endsWith(today)) {
                break;
            }
        }
        return result;
    }

    public static ArrayList<String> getSemester() {
        ArrayList<String> result = new ArrayList<>();
        for (int j = 0; j < 4; j++) {

            Calendar calendar = Calendar.getInstance();
            // This steps back one quarter per entry. MONTH is 0-based, so 1 is added before it is passed to getSeason.
            calendar.add(Calendar.MONTH, -3 * j);

            // In May this yields 春, then February 寒, November 秋 and August 暑; the last two carry
            // the previous year because Calendar.add moves the year back.
            int month = calendar.get(Calendar.MONTH) + 1;

            String season = getSeason(month);

            if ("寒".equals(season)) {
                result.add(calendar.get(Calendar.YEAR) + "年 " + season);
            } else {
                result.add(calendar.get(Calendar.YEAR) + "年 " + season);
            }
        }

        return result;
    }

    public static String getFirstMonth(int past, String today) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatDay = new SimpleDateFormat("yyyy-MM-dd");

        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        ca.add(Calendar.MONTH, -past); //往前推 past 个月
        String firstDay;
        //设置为1号,当前日期既为本月第一天
        ca.set(Calendar.DAY_OF_MONTH, 1);
        firstDay = formatDay.format(ca.getTime());


        //获取前月的最后一天
        ca = Calendar.getInstance();//得到一个Calendar的实例
        if (past != 0) {
            // For past 0 the end stays at the present moment; otherwise setting day 0 after moving
            // to month past-1 lands on the last day of the month before. On March 15 with past 2,
            // the start is January 1 and the end is January 31.
            ca.add(Calendar.MONTH, -past + 1); //往前推 past - 1 个月
            ca.set(Calendar.DAY_OF_MONTH, 0); //设置为上个月最后一天
        }
        String lastDay = formatDay.format(ca.getTime());

        // getTimeSpan subtracts today from lastDay, so a negative result means the month ended
        // before today; today then becomes the end, which is the stop signal getFirstDays looks
        // for.
        if (!ObjectUtils.isEmpty(today) && TimeUtils.getTimeSpan(lastDay, today, new SimpleDateFormat("yyyy-MM-dd"), 1) < 0) {
            return firstDay + "~" + today;
        }

        return firstDay + "~" + lastDay;

    }

    public static List<WeekDay> getWeekDay(int pager) {
        Calendar calendar = Calendar.getInstance();
        int firstDayOfWeek = calendar.getFirstDayOfWeek();

        // On a Sunday the calendar first moves back a week so that today shows as the closing day
        // of its Monday-to-Sunday week.
        if ("周日".equals(TimeUtils.getChineseWeek(calendar.getTime()))) {
            calendar.add(Calendar.WEEK_OF_MONTH, -1);
        }


        calendar.add(Calendar.WEEK_OF_MONTH, pager);
        List<WeekDay> result = new ArrayList<>();
        // Days 1 to 6 are set to firstDayOfWeek + i, which gives Monday to Saturday when the week
        // starts on Sunday (1); day 7 is built as the following Sunday.
        for (int i = 1; i < 8; i++) {
            calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek + i);

            if (i == 7) {
                //第7天时推到下一周，并设置为该周的第一天
                calendar.add(Calendar.WEEK_OF_MONTH, 1);
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                Date date = calendar.getTime();
                WeekDay weekDay = new WeekDay();
                weekDay.date = date;
                if (TimeUtils.isToday(date)) {
                    weekDay.isSelect = true;
                }

                int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);

                weekDay.week = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINA).replace("周", "");
                weekDay.day = new SimpleDateFormat("dd").format(calendar.getTime());


                int aDay = Integer.parseInt(weekDay.day);
                if ((aDay - 1) % 7 == 0) {
                    //如果 当前日期 的天数 -1 的 结果 与 7 取余 结果为 0  则 可以断定 这个 当前日期 是周日 这一周了
                    weekDay.WEEK_OF_MONTH = weekOfMonth;
                } else {
                    weekDay.WEEK_OF_MONTH = weekOfMonth - 1;//由于 我们周一为第一天所以 周日这一周应该 是上一周 周几
                }
                result.add(weekDay);
                continue;
            }

            WeekDay weekDay = new WeekDay();
            weekDay.date = calendar.getTime();
            if (TimeUtils.isToday(weekDay.date)) {
                weekDay.isSelect = true;
            }

            int WEEK_OF_MONTH = calendar.get(Calendar.WEEK_OF_MONTH);
            weekDay.WEEK_OF_MONTH = WEEK_OF_MONTH;
            weekDay.week = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINA).replace("周", "");
            weekDay.day = new SimpleDateFormat("dd").format(calendar.getTime());

            result.add(weekDay);
        }
        return result;
    }


    /**
     * One cell of the week strip: date is the exact day, isSelect marks today, week and day are
     * display texts such as 一 and 05, and WEEK_OF_MONTH is the Monday-based week index.
     */
    public static class WeekDay {
        public boolean isSelect = false;

        @Override
        public String toString() {
            return "WeekDay{" +
                    "week='" + week + '\'' +
                    ", day='" + day + '\'' +
                    '}';
        }

        public String week;
        public String day;

        public String getDay() {
            // 如果day是0 开头的 则 返回去掉0后面的
            if (day.startsWith("0")) {
                // dd values that start with 0 are 01 to 09, so only one zero is removed, e.g. 05
                // becomes 5.
                return day.replace("0", "");
            }
            return day;
        }

        public Date date;

        public int WEEK_OF_MONTH;
    }


    /**
     * Each unit is what remains after the larger ones are subtracted; 90061000 ms becomes 01天
     * 01:01:01, anything under a day is just hours:minutes:seconds, and leftover milliseconds are
     * dropped.
     */
    public static String formatDateTime(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);//天
        long hours = (mss - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);//时
        long minutes = (mss - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);//分
        long seconds = (mss - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
        if (days > 0) {
            return String.format("%02d", days) + "天 " + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        } else {
            return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        }
    }

    public static String getSeason(int month) {
        // 1–2 寒, 3–6 春, 7–8 暑, 9–12 秋: the ranges PickDateDialog.setStartAndEndTime sends.
        String season = "春";
        // Any value outside 1 to 12, such as 0 or 13, keeps the default 春.
        if (month >= 1 && month <= 2) {
            season = "寒";
        } else if (month >= 7 && month <= 8) {
            season = "暑";
        } else if (month >= 9 && month <= 12) {
            season = "秋";
        }
        return season;
    }
}
