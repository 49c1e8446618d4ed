package com.soldador.masterapp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager made of fragments, each with an optional tab title. Fragments get
 * setUserVisibleHint calls when their page is shown (FragmentPagerAdapter's default behaviour).
 */
public class TabAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private final List<T> fragments;
    private final List<String> titles = new ArrayList<>();

    public TabAdapter(FragmentManager fm) {
        this(fm, new ArrayList<T>());
    }

    /**
     * Pages of the given fragments, without titles.
     */
    public TabAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Adds a page at the end, with title as its tab title.
     */
    public void addFragment(T fragment, String title) {
        fragments.add(fragment);
        while (titles.size() < fragments.size() - 1) {
            titles.add(null);
        }
        titles.add(title);
    }

    public List<T> getFragments() {
        return fragments;
    }

    @Override
    public T getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The title given to addFragment; null for pages passed to the constructor.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : null;
    }
}
