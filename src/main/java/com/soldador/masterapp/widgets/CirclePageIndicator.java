/*
 * Draws one dot per page of the linked ViewPager and fills the dot of the current page. The view
 * registers itself as the pager's page-change listener, updates currentPage on each selection and
 * forwards every callback to an optional outside listener. The page count comes from count(),
 * which prefers an UltraViewPagerAdapter's real count. toReal folds a pager position into that
 * range with a modulo, so a looping pager shows only its real dots. Measuring and drawing use the
 * same radius and gap, so the row fits the measured width.
 */
package com.soldador.masterapp.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tmall.ultraviewpager.UltraViewPagerAdapter;

/**
 * A row of dots under a ViewPager: one per page, the current one filled with fillColor, the others
 * with pageColor. A looping UltraViewPager's pager is followed by its real page count.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are fixed in px at construction, 3 dp and 6 dp, so at density 3 they are 9 px
     * and 18 px.
     */
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
        pagePaint.setColor(0x40000000);
        fillPaint.setColor(0xFF4B59D7);
    }

    public int getFillColor() {
        return fillPaint.getColor();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public int getPageColor() {
        return pagePaint.getColor();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the same pager again returns early, so this view is not added twice as its
        // listener.
        if (viewPager == view) return;
        // The old pager stops calling this view before the new one is linked.
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = view;
        if (view != null) {
            view.addOnPageChangeListener(this);
            // currentPage is taken from the pager's position right away, because adding a listener
            // does not deliver onPageSelected for the page already shown.
            currentPage = toReal(view.getCurrentItem());
        }
        // The new pager may have a different page count, so the width is measured again.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        // Without a pager only the dot changes, and toReal then gives 0 because count is 0.
        if (viewPager != null) viewPager.setCurrentItem(item);
        currentPage = toReal(item);
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int count() {
        if (viewPager == null || viewPager.getAdapter() == null) return 0;
        PagerAdapter adapter = viewPager.getAdapter();
        // For this adapter getRealCount is used instead of getCount, so positions fold back onto
        // the real pages.
        if (adapter instanceof UltraViewPagerAdapter) return ((UltraViewPagerAdapter) adapter).getRealCount();
        return adapter.getCount();
    }

    private int toReal(int position) {
        int count = count();
        // For example, with 4 real pages position 9 gives dot 1; with no pages the result is 0.
        return count == 0 ? 0 : position % count;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = toReal(position);
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        // Width is the padding plus count diameters plus count-1 gaps, plus 1 px against
        // truncation. For example, 3 dots at radius 9 and gap 18 give 54 + 36 + 1 = 91 px plus
        // padding. Math.max keeps zero pages from subtracting a gap.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        // resolveSize lets an exact spec, or a smaller at-most spec, from the parent override the
        // wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) return;
        // This is the same row width as in onMeasure without the extra pixel, centred between the
        // paddings.
        float total = count * 2 * radius + (count - 1) * gap;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Each dot centre is one diameter plus one gap to the right of the previous one.
            float cx = left + radius + i * (2 * radius + gap);
            // If currentPage is at or past count, for example after the adapter shrank, no dot is
            // filled.
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }
}
