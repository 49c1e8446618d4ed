/*
 * Builds each page fresh in instantiateItem and removes it in destroyItem, with no view reuse. The
 * inflated view is itself the key object, which is why isViewFromObject compares by identity. A
 * null list gives zero pages.
 */
package com.soldador.masterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager adapter with one page per list item: each page is inflated from layoutId and filled
 * by convert.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    protected final Context context;
    private final int layoutId;
    /**
     * Held by reference, so changes to the caller's list show up once the ViewPager is told
     * through notifyDataSetChanged.
     */
    private final List<T> data;

    public BasePagerAdapter(Context context, @LayoutRes int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    /**
     * Fills view, the page inflated for item at position.
     */
    protected abstract void convert(View view, T item, int position);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, so convert fills the view before it joins the container.
        View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        convert(view, data.get(position), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
