// Stand-in for CalendarView 3.6/3.7 (com.haibin.calendarview), not served by any registry here: only the members this app calls (shrink / expand between month and week, and the private mGestureMode the app sets by reflection).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout holding a CalendarView (at any depth) and the content below it.
 * shrink() shows the week of the selected day, expand() the whole month. Unless mGestureMode is
 * 2 (disabled), a vertical drag that starts on the calendar shrinks it (up) or expands it (down).
 */
public class CalendarLayout extends LinearLayout {

    private static final int GESTURE_MODE_DISABLED = 2;

    /** 0 = drag gestures on, 2 = off; written by the app through reflection. */
    private int mGestureMode = 0;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Switches to the week view; false if there is no CalendarView inside. */
    public boolean shrink() {
        CalendarView calendarView = findCalendarView(this);
        if (calendarView == null) {
            return false;
        }
        calendarView.setWeekMode(true);
        return true;
    }

    /** Switches to the month view; false if there is no CalendarView inside. */
    public boolean expand() {
        CalendarView calendarView = findCalendarView(this);
        if (calendarView == null) {
            return false;
        }
        calendarView.setWeekMode(false);
        return true;
    }

    private static CalendarView findCalendarView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
            if (child instanceof ViewGroup) {
                CalendarView found = findCalendarView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean isOnCalendar(float x, float y) {
        CalendarView calendarView = findCalendarView(this);
        if (calendarView == null || calendarView.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect(0, 0, calendarView.getWidth(), calendarView.getHeight());
        offsetDescendantRectToMyCoords(calendarView, rect);
        return rect.contains((int) x, (int) y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mGestureMode == GESTURE_MODE_DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop * 2 && Math.abs(dy) > Math.abs(dx)
                        && isOnCalendar(mDownX, mDownY)) {
                    mDragging = true;
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            mDragging = false;
            if (ev.getY() < mDownY) {
                shrink();
            } else {
                expand();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
        }
        return true;
    }
}
