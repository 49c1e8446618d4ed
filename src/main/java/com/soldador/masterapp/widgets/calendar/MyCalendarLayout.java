/*
 * Lets callers switch the library calendar layout's scrolling on or off by setting its private
 * mGestureMode field through reflection.
 */
package com.soldador.masterapp.widgets.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.haibin.calendarview.CalendarLayout;

import java.lang.reflect.Field;

public class MyCalendarLayout extends CalendarLayout {

    public MyCalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableScroll(boolean enable) {
        try {
            Field field = CalendarLayout.class.getDeclaredField("mGestureMode");
            field.setAccessible(true);
            // Writes 0 to enable and 2 to disable; any reflection failure is swallowed and leaves
            // the mode as it was.
            field.set(this, enable ? 0 : 2);
        } catch (Exception e) {
        }
    }
}
