/*
 * Tests CourseCalendarActivity for a logged-in principal. It checks the default list of bought
 * public courses and the calendar's day markers against the adapter, then the filter popup's
 * long-course choice and week mode. It then runs the network-error page and its retry against an
 * unreachable address, and the month requested when paging between December and January. Private
 * fields (mSchemes, mFilterCourseWindow, mCoursePresenter) are read or replaced through
 * ReflectionHelpers. The steps share one activity and build on each other's state, so their order
 * matters.
 */
package com.soldador.masterapp.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.mocktools.MockViewModel;
import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.adapter.CourseCalendarAdapter;
import com.soldador.masterapp.bean.Course;
import com.soldador.masterapp.ui.mine.mvp.CalendarCoursePresenter;
import com.haibin.calendarview.CalendarView;

import backend.BackendServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Course calendar: the month's courses with day markers, the filter popup, week mode, the network-error retry. */
@RunWith(RobolectricTestRunner.class)
public class CourseCalendarActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        server.stop();
    }

    @Test
    public void calendarListsTheMonthFiltersSwitchesToWeekAndRetries() {
        CourseCalendarActivity.start(AppDriver.loginPrincipal());
        CourseCalendarActivity calendar = AppDriver.awaitStarted(CourseCalendarActivity.class);
        // The adapter is read once; its contents change in place as filters and modes reload.
        CourseCalendarAdapter adapter = (CourseCalendarAdapter) ((RecyclerView) calendar.findViewById(R.id.recyclerView)).getAdapter();
        // The default filter is bought public courses; today's 23:00 one is among them, and every course day is marked.
        assertTrue(AppDriver.awaitTrue(() -> names(adapter).contains("亲子阅读公开课")));
        assertFalse(names(adapter).contains("四年级数学长线班"));
        // Today's key uses yyyyMMdd, eight digits for year, month and day, the same form as the
        // marker map's keys.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The calendar view's day markers are read from its private mSchemes map through
        // reflection.
        Map<String, ?> marks = ReflectionHelpers.getField(calendar.findViewById(R.id.calendarView), "mSchemes");
        assertTrue(marks.containsKey(today));
        // The adapter's has-data map and the marker map are the same size, so each day with
        // courses has one marker.
        assertEquals(adapter.getHasDataMap().size(), marks.size());

        // The popup's "long courses" shows the bought long courses only.
        calendar.findViewById(R.id.ll_filtrateCourse).performClick();
        // The filter popup is the activity's private mFilterCourseWindow; picking tv_filt2
        // dismisses it and reloads with long courses.
        PopupWindow popup = ReflectionHelpers.getField(calendar, "mFilterCourseWindow");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_filt2).performClick();
        assertFalse(popup.isShowing());
        assertTrue(AppDriver.awaitTrue(() -> names(adapter).contains("四年级数学长线班")));
        assertFalse(names(adapter).contains("亲子阅读公开课"));

        // Week mode asks for this week only: every course lies within seven days of today.
        calendar.findViewById(R.id.rl_switchMode).performClick();
        // In week mode the switch button offers the month view, so its label reads "本月".
        assertEquals("本月", ((android.widget.TextView) calendar.findViewById(R.id.btn_switchMode)).getText().toString());
        assertTrue(AppDriver.awaitTrue(() -> names(adapter).contains("四年级数学长线班")));
        assertFalse(names(adapter).contains("六年级英语长线班")); // ten days ahead

        // No server: the network-error page; its retry loads again once the server answers.
        String address = MockViewModel.INSTANCE.getMockServerIp().getValue();
        // Port 1 on loopback refuses connections, so the next load fails; the real address was
        // saved first and is restored before retry.
        MockViewModel.INSTANCE.getMockServerIp().setValue("http://127.0.0.1:1/");
        // Tapping the mode switch again reloads under the unreachable address, and the error page
        // appears.
        calendar.findViewById(R.id.rl_switchMode).performClick();
        assertTrue(AppDriver.awaitTrue(() -> calendar.findViewById(R.id.ll_netError).getVisibility() == View.VISIBLE));
        MockViewModel.INSTANCE.getMockServerIp().setValue(address);
        calendar.findViewById(R.id.tv_net_retry).performClick();
        // After the address is restored, the retry makes the list visible again with the long
        // course present.
        assertTrue(AppDriver.awaitTrue(() -> calendar.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE));
        assertTrue(names(adapter).contains("四年级数学长线班"));

        // Paging across a new year loads the month shown, not this month: December to January and back.
        List<Integer> months = new ArrayList<>();
        // The presenter is swapped through reflection for a subclass that records each requested
        // month, then delegates, so loading still happens.
        ReflectionHelpers.setField(calendar, "mCoursePresenter", new CalendarCoursePresenter(calendar) {
            @Override
            public void getCourses(String insId, int year, int month, int day, boolean isWeek, int status, boolean scroll) {
                months.add(month);
                super.getCourses(insId, year, month, day, isWeek, status, scroll);
            }
        });
        CalendarView calendarView = calendar.findViewById(R.id.calendarView);
        // Scrolls to December of the current year; the months recorded during the scroll are then
        // cleared.
        calendarView.scrollToCalendar(calendarView.getCurYear(), 12, 1);
        months.clear();
        calendar.findViewById(R.id.iv_nextMonth).performClick();
        calendar.findViewById(R.id.iv_preMonth).performClick();
        // Each arrow tap is recorded twice with the month being shown: next gives 1 and 1
        // (January), and previous gives 12 and 12 (December).
        assertEquals(Arrays.asList(1, 1, 12, 12), months);
    }

    /**
     * Maps the adapter's courses to their class names, in adapter order.
     */
    private static List<String> names(CourseCalendarAdapter adapter) {
        return adapter.getAll().stream().map(Course::getClassName).collect(Collectors.toList());
    }
}
