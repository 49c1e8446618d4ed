/*
 * Receives the course list for a week or month calendar query, together with the scroll flag.
 */
package com.soldador.masterapp.ui.mine.mvp;

import com.soldador.masterapp.bean.Course;

import java.util.List;

/**
 * Describe: 日历
 */
public interface CalendarCourseView extends BaseView {

    void onGetCourses(List<Course> list, boolean isWeek,boolean isScroll);
}
