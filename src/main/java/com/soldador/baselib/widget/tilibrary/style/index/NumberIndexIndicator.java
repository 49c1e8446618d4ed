/*
 * attach adds a white label at the top centre of the viewer's frame. onShow then fills it from the
 * pager and updates it each time a page is selected. Calling onShow before attach, or with a pager
 * that has no adapter, does nothing.
 */
package com.soldador.baselib.widget.tilibrary.style.index;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * "current/total" at the top centre of the viewer, following the pager.
 */
public class NumberIndexIndicator {
    private TextView indexView;

    public void attach(FrameLayout parent) {
        indexView = new TextView(parent.getContext());
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // 24 dp converted to pixels, e.g. 72 px at density 3.0.
        params.topMargin = (int) (24 * parent.getResources().getDisplayMetrics().density);
        parent.addView(indexView, params);
    }

    public void onShow(final ViewPager viewPager) {
        if (indexView == null || viewPager.getAdapter() == null) {
            return;
        }
        // The page count is read once here, so the label keeps this total even if the adapter
        // changes later.
        final int count = viewPager.getAdapter().getCount();
        // Pager positions are 0-based but shown 1-based: current item 0 of 5 reads "1/5".
        indexView.setText((viewPager.getCurrentItem() + 1) + "/" + count);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexView.setText((position + 1) + "/" + count);
            }
        });
    }
}
