// Stand-in for CalendarView 3.6/3.7 (com.haibin.calendarview), not served by any registry here: the month grid base class the app's MyMonthView extends, calling its draw hooks for every day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** Six lines of seven days; subclasses draw each cell through the hooks below. */
public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    @Override
    int getLineCount() {
        return 6;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems.isEmpty()) {
            return;
        }
        updateItemSize();
        onPreviewHook();
        int count = Math.min(mItems.size(), getLineCount() * 7);
        for (int i = 0; i < count; i++) {
            int x = getPaddingLeft() + (i % 7) * mItemWidth;
            int y = getPaddingTop() + (i / 7) * mItemHeight;
            Calendar calendar = mItems.get(i);
            boolean isSelected = isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            onLoopStart(x, y);
            if (hasScheme) {
                boolean isDrawSelected = false;
                if (isSelected) {
                    isDrawSelected = onDrawSelected(canvas, calendar, x, y, true);
                }
                // The scheme is drawn unless a selected day's onDrawSelected returned false.
                if (isDrawSelected || !isSelected) {
                    mSchemePaint.setColor(itemColorFor(calendar));
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    /** Called at the start of each cell. */
    protected void onLoopStart(int x, int y) {
    }

    /** Draws the selection; returning true lets onDrawScheme draw too on a day with a scheme. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
