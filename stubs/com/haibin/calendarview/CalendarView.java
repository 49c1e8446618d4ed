// Stand-in for CalendarView 3.6/3.7 (com.haibin.calendarview), not served by any registry here: only the members this app calls; a working month / week calendar drawn by the app's MonthView and WeekView subclasses.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A week-day bar over one visible page: a month grid (6 x 7 days, weeks start on Sunday) or, after
 * CalendarLayout.shrink(), the week of the selected day. scrollToNext / scrollToPre and horizontal
 * swipes move one month (or one week); tapping a day selects it.
 *
 * XML attributes are read by name, with no declare-styleable: month_view and week_view (full class
 * names of MonthView / WeekView subclasses with a (Context) constructor), calendar_height (one line
 * of days), day_text_size, and the colours current_month_text_color, other_month_text_color,
 * selected_text_color, selected_theme_color, scheme_text_color, scheme_theme_color,
 * current_day_text_color.
 */
public class CalendarView extends LinearLayout {

    int mCurMonthTextColor = 0xFF111111;
    int mOtherMonthTextColor = 0xFFE1E1E1;
    int mSelectedTextColor = 0xFF111111;
    int mSelectedThemeColor = 0x50CFCFCF;
    int mSchemeTextColor = 0xFF111111;
    int mSchemeThemeColor = 0x50CFCFCF;
    int mCurDayTextColor = 0xFFFF0000;
    float mDayTextSize;
    int mCalendarItemHeight;

    private final Calendar mToday;
    private Calendar mSelected;
    /** The month the month page shows (month 1-12). */
    private int mYear;
    private int mMonth;
    private boolean mWeekMode;

    private final Map<String, Calendar> mSchemes = new HashMap<>();

    private final MonthView mMonthView;
    private final WeekView mWeekView;

    private OnYearChangeListener mYearChangeListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnDateSelectedListener mDateSelectedListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        mCalendarItemHeight = (int) (56 * density);
        mDayTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        readAttributes(attrs);

        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday = dayOf(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH), 0, 0);
        mSelected = mToday;
        mYear = mToday.getYear();
        mMonth = mToday.getMonth();

        addView(createWeekBar(context), new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * density)));
        MonthView monthView = instantiate(attr(attrs, "month_view"), MonthView.class);
        mMonthView = monthView != null ? monthView : new DefaultMonthView(context);
        WeekView weekView = instantiate(attr(attrs, "week_view"), WeekView.class);
        mWeekView = weekView != null ? weekView : new DefaultWeekView(context);
        mMonthView.setup(this);
        mWeekView.setup(this);
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mWeekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mWeekView.setVisibility(GONE);
        refresh();
    }

    // ---- listeners ----

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mDateSelectedListener = listener;
    }

    // ---- today / selection ----

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    // ---- schemes ----

    /** Replaces the marked days; each day's scheme text and colour are shown on its cell. */
    public void setSchemeDate(List<Calendar> schemes) {
        mSchemes.clear();
        if (schemes != null) {
            for (Calendar c : schemes) {
                mSchemes.put(c.toString(), c);
            }
        }
        refresh();
    }

    public void clearSchemeDate() {
        mSchemes.clear();
        refresh();
    }

    // ---- navigation ----

    /** Next month, or next week in week mode. */
    public void scrollToNext() {
        // The page changes at once, with no paging animation, unlike the library, where the month
        // and week pages sit in view pagers that scroll to the next page.
        if (mWeekMode) {
            moveWeek(7);
        } else {
            moveMonth(1);
        }
    }

    /** Previous month, or previous week in week mode. */
    public void scrollToPre() {
        if (mWeekMode) {
            moveWeek(-7);
        } else {
            moveMonth(-1);
        }
    }

    /** Shows and selects the given day (month 1-12), as a selection not made by a tap. */
    public void scrollToCalendar(int year, int month, int day) {
        java.util.Calendar c = new GregorianCalendar(year, month - 1, day);
        select(fromJava(c), false);
    }

    private void moveMonth(int delta) {
        java.util.Calendar c = new GregorianCalendar(mYear, mMonth - 1, 1);
        c.add(java.util.Calendar.MONTH, delta);
        Calendar first = fromJava(c);
        // Today stays selected when the month holds it, otherwise the 1st.
        boolean holdsToday = first.getYear() == mToday.getYear() && first.getMonth() == mToday.getMonth();
        select(holdsToday ? mToday : first, false);
    }

    private void moveWeek(int days) {
        java.util.Calendar c = weekStart(mSelected);
        c.add(java.util.Calendar.DATE, days);
        Calendar target = fromJava(c);
        for (int i = 0; i < 7; i++) {
            if (fromJava(c).equals(mToday)) {
                target = mToday;
                break;
            }
            c.add(java.util.Calendar.DATE, 1);
        }
        select(target, false);
    }

    void onItemTapped(Calendar calendar) {
        select(calendar, true);
    }

    private void select(Calendar day, boolean isClick) {
        int oldYear = mYear;
        int oldMonth = mMonth;
        mSelected = dayOf(day.getYear(), day.getMonth(), day.getDay(), day.getYear(), day.getMonth());
        mYear = mSelected.getYear();
        mMonth = mSelected.getMonth();
        refresh();
        if (oldYear != mYear || oldMonth != mMonth) {
            if (oldYear != mYear && mYearChangeListener != null) {
                mYearChangeListener.onYearChange(mYear);
            }
            if (mMonthChangeListener != null) {
                mMonthChangeListener.onMonthChange(mYear, mMonth);
            }
        }
        if (mDateSelectedListener != null) {
            mDateSelectedListener.onDateSelected(mSelected, isClick);
        }
    }

    // ---- month / week mode (driven by CalendarLayout) ----

    boolean isWeekMode() {
        return mWeekMode;
    }

    void setWeekMode(boolean weekMode) {
        mWeekMode = weekMode;
        mMonthView.setVisibility(weekMode ? GONE : VISIBLE);
        mWeekView.setVisibility(weekMode ? VISIBLE : GONE);
        refresh();
    }

    // ---- days ----

    private void refresh() {
        List<Calendar> month = new ArrayList<>(42);
        java.util.Calendar c = new GregorianCalendar(mYear, mMonth - 1, 1);
        // Each week line starts on Sunday, with no setting to change it, whereas the library lets
        // the week_start_with attribute pick Sunday, Monday or Saturday (Sunday is its default).
        // The add moves back from the 1st to the Sunday on or before it; for example, if the 1st
        // falls on a Wednesday (DAY_OF_WEEK 4), it adds 1 - 4 = -3 days.
        c.add(java.util.Calendar.DATE, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 42; i++) {
            month.add(dayFrom(c, mYear, mMonth));
            c.add(java.util.Calendar.DATE, 1);
        }
        mMonthView.setItems(month);

        List<Calendar> week = new ArrayList<>(7);
        c = weekStart(mSelected);
        for (int i = 0; i < 7; i++) {
            week.add(dayFrom(c, mSelected.getYear(), mSelected.getMonth()));
            c.add(java.util.Calendar.DATE, 1);
        }
        mWeekView.setItems(week);
        requestLayout();
    }

    private static java.util.Calendar weekStart(Calendar day) {
        java.util.Calendar c = new GregorianCalendar(day.getYear(), day.getMonth() - 1, day.getDay());
        c.add(java.util.Calendar.DATE, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        return c;
    }

    private static Calendar fromJava(java.util.Calendar c) {
        Calendar day = new Calendar();
        day.setYear(c.get(java.util.Calendar.YEAR));
        day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }

    private Calendar dayFrom(java.util.Calendar c, int pageYear, int pageMonth) {
        return dayOf(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH), pageYear, pageMonth);
    }

    /** A filled-in day; pageYear/pageMonth decide isCurrentMonth. */
    private Calendar dayOf(int year, int month, int day, int pageYear, int pageMonth) {
        Calendar result = new Calendar();
        result.setYear(year);
        result.setMonth(month);
        result.setDay(day);
        int week = new GregorianCalendar(year, month - 1, day).get(java.util.Calendar.DAY_OF_WEEK)
                - java.util.Calendar.SUNDAY;
        result.setWeek(week);
        result.setWeekend(week == 0 || week == 6);
        result.setCurrentMonth(year == pageYear && month == pageMonth);
        result.setCurrentDay(mToday != null && result.equals(mToday));
        Calendar scheme = mSchemes.get(result.toString());
        if (scheme != null) {
            result.setScheme(scheme.getScheme());
            result.setSchemeColor(scheme.getSchemeColor());
        }
        return result;
    }

    // ---- views and attributes ----

    private View createWeekBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setTextColor(0xFF333333);
            bar.addView(text, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        return bar;
    }

    private <V extends BaseView> V instantiate(String className, Class<V> type) {
        if (className == null || className.trim().isEmpty()) {
            return null;
        }
        String name = className.trim();
        if (name.startsWith(".")) {
            name = getContext().getPackageName() + name;
        }
        try {
            Class<?> cls = Class.forName(name, true, CalendarView.class.getClassLoader());
            return type.cast(cls.getConstructor(Context.class).newInstance(getContext()));
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create " + type.getSimpleName() + " " + name, e);
        }
    }

    /**
     * Unlike the library, which reads these through obtainStyledAttributes and so resolves theme
     * attributes, only a literal value or an @-prefixed resource id takes effect here. A value
     * such as a theme reference starting with ? fails to parse in color or dimension, and the
     * default set above is kept.
     */
    private void readAttributes(AttributeSet attrs) {
        mCurMonthTextColor = color(attr(attrs, "current_month_text_color"), mCurMonthTextColor);
        mOtherMonthTextColor = color(attr(attrs, "other_month_text_color"), mOtherMonthTextColor);
        mSelectedTextColor = color(attr(attrs, "selected_text_color"), mSelectedTextColor);
        mSelectedThemeColor = color(attr(attrs, "selected_theme_color"), mSelectedThemeColor);
        mSchemeTextColor = color(attr(attrs, "scheme_text_color"), mSchemeTextColor);
        mSchemeThemeColor = color(attr(attrs, "scheme_theme_color"), mSchemeThemeColor);
        mCurDayTextColor = color(attr(attrs, "current_day_text_color"), mCurDayTextColor);
        mCalendarItemHeight = (int) dimension(attr(attrs, "calendar_height"), mCalendarItemHeight);
        mDayTextSize = dimension(attr(attrs, "day_text_size"), mDayTextSize);
    }

    /** The value of the attribute with this name in any namespace, or null. */
    private static String attr(AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String n = attrs.getAttributeName(i);
            if (name.equals(n) || (n != null && n.endsWith(":" + name))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    private int color(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            if (value.startsWith("@")) {
                return ContextCompat.getColor(getContext(), Integer.parseInt(value.substring(1)));
            }
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static final Pattern DIMENSION = Pattern.compile("(-?[0-9.]+)\\s*(dip|dp|sp|px|pt|in|mm)?");

    private float dimension(String value, float fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            if (value.startsWith("@")) {
                return getResources().getDimension(Integer.parseInt(value.substring(1)));
            }
            Matcher m = DIMENSION.matcher(value.trim());
            if (!m.matches()) {
                return fallback;
            }
            float number = Float.parseFloat(m.group(1));
            String unit = m.group(2) == null ? "px" : m.group(2);
            int type;
            switch (unit) {
                case "dip":
                case "dp":
                    type = TypedValue.COMPLEX_UNIT_DIP;
                    break;
                case "sp":
                    type = TypedValue.COMPLEX_UNIT_SP;
                    break;
                case "pt":
                    type = TypedValue.COMPLEX_UNIT_PT;
                    break;
                case "in":
                    type = TypedValue.COMPLEX_UNIT_IN;
                    break;
                case "mm":
                    type = TypedValue.COMPLEX_UNIT_MM;
                    break;
                default:
                    type = TypedValue.COMPLEX_UNIT_PX;
                    break;
            }
            return TypedValue.applyDimension(type, number, getResources().getDisplayMetrics());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---- listener types ----

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /** month is 1-12. */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /** isClick is true only for a tap on a day. */
    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    // ---- defaults when no month_view / week_view is given ----

    private static final class DefaultMonthView extends MonthView {
        DefaultMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f,
                    Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight * 0.85f, mItemHeight * 0.05f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                            : hasScheme ? mSchemeTextPaint
                            : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    private static final class DefaultWeekView extends WeekView {
        DefaultWeekView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f,
                    Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight * 0.85f, mItemHeight * 0.05f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                            : hasScheme ? mSchemeTextPaint : mCurMonthTextPaint);
        }
    }
}
