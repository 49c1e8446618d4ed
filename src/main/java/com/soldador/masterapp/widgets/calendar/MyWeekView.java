/*
 * Draws each cell of the single-row week strip with the same look as the month grid: a filled
 * circle on the selected day, scheme dots chosen by the digits "0", "1" and "2" in the day's
 * scheme string, and the day number. onPreviewHook sizes the circle and recolors paints before the
 * per-cell draw methods run. No row offset is passed in, so every vertical position is measured
 * from the view's top.
 */
package com.soldador.masterapp.widgets.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class MyWeekView extends WeekView {

    private String[] colors = new String[]{"#FF4D5AFA", "#FFC4CBD8", "#75C82B", "#F5A623", "#FF4D5AFA"};
    /**
     * 2 dp in pixels, truncated toward zero.
     */
    private int dotRadius = (int) (2 * getResources().getDisplayMetrics().density);


    /**
     * 选中的标记背景大小
     */
    private int mRadius;

    public MyWeekView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // Radius is 11/32 of the smaller cell side, so a 100x90 cell gives 90*11/32 = 30 px after
        // integer division.
        mRadius = Math.min(mItemWidth, mItemHeight) * 11 / 32;
        mCurDayTextPaint.setColor(Color.parseColor("#FF4D5AFA"));
        mSchemePaint.setStyle(Paint.Style.STROKE); // 设置空心

    }

    /**
     * 绘制选中的日子
     *
     * @param canvas
     * @param calendar
     * @param x
     * @param hasScheme
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        // There is no y parameter, so the circle centers on the row's own half height.
        int cy = mItemHeight / 2;
        mSelectedPaint.setColor(Color.parseColor(colors[4]));
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        int cx2 = x + mItemWidth / 2;
        int cy2 = mItemHeight / 2;
        String scheme = calendar.getScheme();
        // For a blank scheme only the circle is drawn; every exit returns false.
        if (scheme == null || scheme.trim().length() == 0) {
            return false;
        }
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(Color.WHITE);
        // White dots over the circle: one centered dot when the scheme has only "0" or only
        // "1"/"2", two dots at cx2 ± (dotRadius + 2) when it has both, and none otherwise. At
        // density 2, dotRadius is 4, so the pair's centers are 12 px apart.
        if (scheme.contains("0") && !scheme.contains("1") && !scheme.contains("2") ) {
            canvas.drawCircle(cx2, cy2 + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);
        } else if ((scheme.contains("1") || scheme.contains("2"))&&!scheme.contains("0")) {
            canvas.drawCircle(cx2, cy2 + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);
        } else if ((scheme.contains("1") || scheme.contains("2"))&&scheme.contains("0")) {
            canvas.drawCircle(cx2 - dotRadius - 2, cy2 + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);

            canvas.drawCircle(cx2 + dotRadius + 2, cy2 + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);
        }


        return false;
    }

    /**
     * 绘制标记
     *
     * @param canvas
     * @param calendar
     * @param x
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        mSchemePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        String scheme = calendar.getScheme();
        if (scheme == null || scheme.trim().length() == 0) {
            return;
        }
        mSchemePaint.setStyle(Paint.Style.FILL);

        // Colored dots: colors[1] alone for "0", colors[0] alone for "1"/"2", and colors[0] on the
        // left with colors[1] on the right when both appear.
        if (scheme.contains("0") && !scheme.contains("1") && !scheme.contains("2")) {
            mSchemePaint.setColor(Color.parseColor(colors[1]));
            canvas.drawCircle(cx, cy + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);
        } else if ((scheme.contains("1") || scheme.contains("2")) && !scheme.contains("0")) {
            mSchemePaint.setColor(Color.parseColor(colors[0]));
            canvas.drawCircle(cx, cy  + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);
        } else if ((scheme.contains("1") || scheme.contains("2")) && scheme.contains("0")) {
            mSchemePaint.setColor(Color.parseColor(colors[0]));
            canvas.drawCircle(cx - dotRadius - 2, cy + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);
            mSchemePaint.setColor(Color.parseColor(colors[1]));
            canvas.drawCircle(cx + dotRadius + 2, cy + mRadius - 2 * dotRadius, dotRadius, mSchemePaint);
        }


    }
    private void drawScheme(Canvas canvas, String text){


    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        //绘制文本信息
        final float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        // The baseline is mTextBaseLine with no row offset. Unlike the month view, each nested
        // ternary picks the same paint either way, so days outside the current month are drawn
        // like current-month days; today still takes mCurDayTextPaint.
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
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mSchemeTextPaint);//设置有标记日期的文字颜色

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mCurMonthTextPaint);//设置非选中日期的文字颜色
        }
    }
}
