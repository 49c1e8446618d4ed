// Stand-in for CalendarView 3.6/3.7 (com.haibin.calendarview), not served by any registry here: the one-week row base class the app's MyWeekView extends, calling its draw hooks for every day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** One line of seven days; subclasses draw each cell through the hooks below (no y: one line). */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    @Override
    int getLineCount() {
        return 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems.isEmpty()) {
            return;
        }
        updateItemSize();
        onPreviewHook();
        int count = Math.min(mItems.size(), 7);
        for (int i = 0; i < count; i++) {
            int x = getPaddingLeft() + i * mItemWidth;
            Calendar calendar = mItems.get(i);
            boolean isSelected = isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            onLoopStart(x);
            if (hasScheme) {
                boolean isDrawSelected = false;
                if (isSelected) {
                    isDrawSelected = onDrawSelected(canvas, calendar, x, true);
                }
                if (isDrawSelected || !isSelected) {
                    mSchemePaint.setColor(itemColorFor(calendar));
                    onDrawScheme(canvas, calendar, x);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, false);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }

    /** Called at the start of each cell. */
    protected void onLoopStart(int x) {
    }

    /** Draws the selection; returning true lets onDrawScheme draw too on a day with a scheme. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
