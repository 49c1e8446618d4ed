// Stand-in for CalendarView 3.6/3.7 (com.haibin.calendarview), not served by any registry here: the shared base of MonthView and WeekView, with the protected fields the app's subclasses read.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the days of one page (7 per line), the paints and cell sizes the draw hooks use, and turns
 * taps into a day selection and horizontal swipes into next / previous page on the CalendarView.
 */
public abstract class BaseView extends View {

    CalendarView mDelegate;

    protected Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mOtherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected int mItemWidth;
    protected int mItemHeight;
    /** Text baseline measured from the top of a cell. */
    protected float mTextBaseLine;

    protected List<Calendar> mItems = new ArrayList<>();

    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;

    public BaseView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint,
                mSelectTextPaint, mCurDayTextPaint}) {
            p.setTextAlign(Paint.Align.CENTER);
            p.setFakeBoldText(true);
        }
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setStyle(Paint.Style.FILL);
    }

    /** Called before each draw pass, after the cell sizes are known. */
    protected void onPreviewHook() {
    }

    /** Number of lines of 7 days. */
    abstract int getLineCount();

    /** Takes colours and sizes from the CalendarView that holds this view. */
    final void setup(CalendarView delegate) {
        mDelegate = delegate;
        mCurMonthTextPaint.setColor(delegate.mCurMonthTextColor);
        mOtherMonthTextPaint.setColor(delegate.mOtherMonthTextColor);
        mSchemeTextPaint.setColor(delegate.mSchemeTextColor);
        mSelectTextPaint.setColor(delegate.mSelectedTextColor);
        mCurDayTextPaint.setColor(delegate.mCurDayTextColor);
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint,
                mSelectTextPaint, mCurDayTextPaint}) {
            p.setTextSize(delegate.mDayTextSize);
        }
        mSelectedPaint.setColor(delegate.mSelectedThemeColor);
        mSchemePaint.setColor(delegate.mSchemeThemeColor);
        mItemHeight = delegate.mCalendarItemHeight;
        requestLayout();
    }

    final void setItems(List<Calendar> items) {
        mItems = items;
        invalidate();
    }

    final boolean isSelected(Calendar calendar) {
        return mDelegate != null && calendar.equals(mDelegate.getSelectedCalendar());
    }

    /** Recomputes cell width, height and the text baseline from the current size. */
    final void updateItemSize() {
        mItemWidth = Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight()) / 7);
        if (mDelegate != null) {
            mItemHeight = mDelegate.mCalendarItemHeight;
        }
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // CalendarView computes this baseline as mItemHeight / 2 - descent + (bottom - top) / 2;
        // this stub centres ascent and descent instead, so text drawn at mTextBaseLine sits at a
        // slightly different height than with the library.
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
    }

    final int itemColorFor(Calendar calendar) {
        if (calendar.getSchemeColor() != 0) {
            return calendar.getSchemeColor();
        }
        return mDelegate != null ? mDelegate.mSchemeThemeColor : mSchemePaint.getColor();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int itemHeight = mDelegate != null ? mDelegate.mCalendarItemHeight : mItemHeight;
        setMeasuredDimension(width, itemHeight * getLineCount() + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                float swipe = 48 * getResources().getDisplayMetrics().density;
                if (mDelegate == null) {
                    return true;
                }
                // Paging on a swipe longer than 48 dp and handing taps straight to the
                // CalendarView are this stub's own; in CalendarView a ViewPager does the paging,
                // and BaseView's touch handling only tracks whether a touch stays a click.
                if (Math.abs(dx) > swipe && Math.abs(dx) > Math.abs(dy)) {
                    if (dx < 0) {
                        mDelegate.scrollToNext();
                    } else {
                        mDelegate.scrollToPre();
                    }
                } else if (Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop) {
                    Calendar calendar = itemAt(event.getX(), event.getY());
                    if (calendar != null) {
                        performClick();
                        mDelegate.onItemTapped(calendar);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Calendar itemAt(float x, float y) {
        updateItemSize();
        if (mItemWidth <= 0 || mItemHeight <= 0) {
            return null;
        }
        int col = (int) ((x - getPaddingLeft()) / mItemWidth);
        int row = (int) ((y - getPaddingTop()) / mItemHeight);
        if (col < 0 || col > 6 || row < 0 || row >= getLineCount()) {
            return null;
        }
        int index = row * 7 + col;
        return index < mItems.size() ? mItems.get(index) : null;
    }
}
