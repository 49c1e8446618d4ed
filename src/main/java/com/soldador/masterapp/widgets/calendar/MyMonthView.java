/*
 * Draws each day cell of the month grid. The library calls onPreviewHook first to size the
 * selection circle and recolor paints, then draws each cell: a filled circle on the selected day,
 * small dots for the day's scheme string, and the day number. The dots sit just inside the bottom
 * of the circle, and which dots appear depends on whether the scheme contains "0", "1" or "2".
 * White dots go on the selected circle; other days get colored dots.
 */
package com.soldador.masterapp.widgets.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.orhanobut.logger.Logger;

public class MyMonthView extends MonthView {

    /**
     * Only indices 0, 1 and 4 are read: 4 fills the selection circle, and 0 and 1 color the scheme
     * dots.
     */
    private String[] colors = new String[]{"#FF4D5AFA", "#FFC4CBD8", "#75C82B", "#F5A623", "#FF4D5AFA"};
    /**
     * Dot radius of 2 dp in pixels, truncated, so at density 3 it is 6 px.
     */
    private int dotRadius = (int) (2*getResources().getDisplayMetrics().density);


    /**
     * 选中的标记背景大小
     */
    private int mRadius;

    public MyMonthView(Context context) {
        super(context);

    }

    @Override
    protected void onPreviewHook() {
        // Circle radius is 11/32 of the smaller cell side, so a 96x120 cell gives 96*11/32 = 33
        // px.
        mRadius = Math.min(mItemWidth, mItemHeight) * 11 / 32;
        mCurDayTextPaint.setColor(Color.parseColor("#FF4D5AFA"));
        mSchemePaint.setStyle(Paint.Style.STROKE); // 设置空心
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y,
                                     boolean hasScheme) {

        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        mSelectedPaint.setColor(Color.parseColor(colors[4]));
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);

        int cx2 = x + mItemWidth / 2;
        int cy2 = y + mItemHeight / 2;
        String scheme = calendar.getScheme();
        // A blank scheme leaves just the circle; both exits return false.
        if (scheme == null || scheme.trim().length() == 0) {
            return false;
        }
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(Color.WHITE);
        // A scheme with only "0", or with "1"/"2" but no "0", gets one centered dot. One with both
        // gets two dots, each shifted dotRadius+2 px from the center. A scheme with none of these
        // digits gets no dot. With mRadius 33 and dotRadius 6, the dots sit 33 - 12 = 21 px below
        // the center.
        if (scheme.contains("0") && !scheme.contains("1") && !scheme.contains("2")) {
            canvas.drawCircle(cx2, cy2 + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);
        } else if ((scheme.contains("1") || scheme.contains("2")) && !scheme.contains("0")) {
            canvas.drawCircle(cx2, cy2 + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);
        } else if ((scheme.contains("1") || scheme.contains("2")) && scheme.contains("0")) {
            canvas.drawCircle(cx2 - dotRadius - 2, cy2 + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);

            canvas.drawCircle(cx2 + dotRadius + 2, cy2 + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);
        }

        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        mSchemePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        String scheme = calendar.getScheme();
        Logger.e("==="+scheme);
        if (scheme == null || scheme.trim().length() == 0) {
            return;
        }
        mSchemePaint.setStyle(Paint.Style.FILL);
        // Same dot layout as the selected case, but colored: colors[1] for "0" only, colors[0] for
        // "1"/"2" only, and colors[0] on the left with colors[1] on the right when both occur.
        if (scheme.contains("0") && !scheme.contains("1") && !scheme.contains("2")) {
            mSchemePaint.setColor(Color.parseColor(colors[1]));
            canvas.drawCircle(cx, y + mItemHeight / 2 + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);
        } else if ((scheme.contains("1") || scheme.contains("2")) && !scheme.contains("0")) {
            mSchemePaint.setColor(Color.parseColor(colors[0]));
            canvas.drawCircle(cx, y + mItemHeight / 2 + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);
        } else if ((scheme.contains("1") || scheme.contains("2")) && scheme.contains("0")) {
            mSchemePaint.setColor(Color.parseColor(colors[0]));
            canvas.drawCircle(cx - dotRadius - 2, y + mItemHeight / 2 + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);
            mSchemePaint.setColor(Color.parseColor(colors[1]));
            canvas.drawCircle(cx + dotRadius + 2, y + mItemHeight / 2 + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);
        }
    }

    /**
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  是否有标记
     * @param isSelected 是否选中
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The baseline is offset by the row's top y because the month grid draws several rows.
        final float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        // Paint priority is selected text first, then scheme days, then plain days. Today takes
        // mCurDayTextPaint in both unselected branches, and days outside the current month use
        // mOtherMonthTextPaint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);//设置有标记日期的文字颜色

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);//设置非选中日期的文字颜色
        }
    }

    /**
     * Left empty: nothing is prepared per cell before drawing.
     */
    @Override
    protected void onLoopStart(int x, int y) {

    }
}
