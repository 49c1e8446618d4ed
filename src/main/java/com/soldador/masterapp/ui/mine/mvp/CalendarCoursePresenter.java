/*
 * Fetches an institution's courses for either the current week or a given month and hands them to
 * the calendar view. getCourses builds the request parameters and turns the chosen period into
 * begin and end timestamps using the four private date helpers. It then posts the request, and the
 * callback forwards the list or an error code to the view held by BasePresenter. Both callback
 * paths are skipped once destory() has cleared that view.
 */
package com.soldador.masterapp.ui.mine.mvp;

import com.soldador.masterapp.bean.GetCourseList;
import com.soldador.masterapp.net.GSJsonCallback;
import com.soldador.masterapp.net.NetRequest;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class CalendarCoursePresenter extends BasePresenter<CalendarCourseView> {

    public CalendarCoursePresenter(CalendarCourseView view) {
        super(view);
    }

    /**
     * Runs the same query with the scroll flag set to false.
     */
    public void getCourses(String insId, int year, int month, int day, boolean isWeek, int status) {
        getCourses(insId, year, month, day, isWeek, status,false);
    }
    public void getCourses(String insId, int year, int month, int day, boolean isWeek, int status ,boolean scroll) {
        // Both bounds are formatted to the second; the helpers pin the start to second 1 of the
        // first day and the end to 23:59:59 of the last day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        HashMap<String, String> params = new HashMap<>();
        // A single page of up to 5000 entries is requested, so the whole period comes back in one
        // response without paging.
        params.put("pageNum", "1");
        params.put("pageSize", "5000");
        params.put("institutionId", insId);
        params.put("type", status + "");
        Calendar.getInstance();
        // In week mode year and month are ignored, and the range is the current week from Monday
        // through Sunday.
        if (isWeek) {
            params.put("beginTime", format.format(getFirstDayOfWeek().getTime()));
            params.put("endTime", format.format(getLastDayOfWeek().getTime()));
        } else {
            params.put("beginTime", format.format(getFirstDayOfMonth(year, month).getTime()));
            params.put("endTime", format.format(getLastDayOfMonth(year, month).getTime()));
        }

        NetRequest.postRequest("https://app.example/godfather/headmaster/dt/class/calendarList", 1, params, new GSJsonCallback<GetCourseList>() {
            @Override
            protected void onSuccess(GetCourseList courseList, boolean b) {
                // The response can arrive after destory() has nulled the view, so the view is
                // checked before each callback.
                if (mView == null) return;
                // isWeek and scroll are passed back as given, so the view knows which range and
                // mode the list belongs to.
                mView.onGetCourses(courseList.getList(), isWeek,scroll);
            }

            @Override
            public void onResponseError(Response response, int i, String s) {
                if (mView == null) return;
                // Every response error is reported with the same code "-1", and the details are
                // dropped.
                mView.onError("-1");
            }
        });

    }

    private Calendar getFirstDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // month is 1-based, hence the minus one for Calendar's 0-based months; for example, month
        // 3 becomes index 2, which is March.
        calendar.set( year, month - 1, 1 );
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        return calendar;
    }

    private Calendar getLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set( year, month - 1, 1 );
        // getActualMaximum gives the length of that month, for example 30 for April, or 28 or 29
        // for February depending on the year.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar;
    }

    private Calendar getFirstDayOfWeek() {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        // 获取星期，1代表星期天，2代表星期一..
        int week = cal.get(Calendar.DAY_OF_WEEK);
        // For example, with a first day of week of Sunday (1) and today Wednesday (4), offset is 1
        // - 4 + 1 = -2, which lands on Monday.
        int offset = cal.getFirstDayOfWeek() - week + 1;
        // 周日算作本周最后一天，退回到本周一
        if (week == Calendar.SUNDAY) {
            // On Sunday (1) the same formula gives +1, which is the next Monday, so a week is
            // subtracted to reach the Monday six days back.
            offset -= 7;
        }
        cal.add(Calendar.DATE, offset);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 1);
        return cal;
    }

    private Calendar getLastDayOfWeek() {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        // 获取星期，0代表星期天，1代表星期一..
        int weekDate = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // weekDate now runs from 1 for Monday to 7 for Sunday.
        weekDate = weekDate == 0 ? 7 : weekDate;
        // Moving forward 7 - weekDate days reaches this week's Sunday: from Wednesday (3) it moves
        // +4, and on Sunday (7) it stays put.
        cal.add(Calendar.DATE, -weekDate + 7);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        return cal;
    }
}
