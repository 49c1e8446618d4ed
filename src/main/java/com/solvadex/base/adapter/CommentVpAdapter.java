/*
 * Supplies a ViewPager with pages from a list of GSBaseFragment instances and remembers which
 * fragment the pager last made primary. When the list changes, notifyDataSetChanged records the
 * page count and getItemPosition then answers POSITION_NONE that many times, so every existing
 * page is dropped and rebuilt from the new list. clearFragments removes the listed fragments from
 * the FragmentManager and finishes the removal before returning.
 */
package com.solvadex.base.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.solvadex.base.GSBaseFragment;

import java.util.ArrayList;

public class CommentVpAdapter extends FragmentPagerAdapter {
    private final FragmentManager mFragmentManager;
    private GSBaseFragment mCurrentFragment;
    /**
     * Number of POSITION_NONE answers still owed; notifyDataSetChanged sets it and getItemPosition
     * counts it down.
     */
    private int mChildCount;

    private ArrayList<GSBaseFragment> list;

    public CommentVpAdapter(FragmentManager fm, ArrayList<GSBaseFragment> fragmentArrayList) {
        super(fm);
        list = fragmentArrayList;
        mFragmentManager = fm;

    }

    public void updateLists(ArrayList<GSBaseFragment> fragmentArrayList) {
        list = fragmentArrayList;
        notifyDataSetChanged();
    }

    public void clearFragments() {
        if (list != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (GSBaseFragment fragment : list) {
                ft.remove(fragment);
            }
            ft.commit();
            // Runs the committed removals at once instead of on a later pass, so the fragments are
            // gone when this method returns.
            mFragmentManager.executePendingTransactions();
        }

    }

    public ArrayList<GSBaseFragment> getList() {
        return list;
    }

    @Override
    public GSBaseFragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public GSBaseFragment getmCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Stays null until the pager first picks a primary page; the cast holds because getItem
        // only hands out GSBaseFragment objects.
        mCurrentFragment = (GSBaseFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Must be set before the super call, since that call asks getItemPosition about each page.
        // With 3 pages, the first 3 answers are POSITION_NONE.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if ( mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        // Once the owed count reaches zero, the default PagerAdapter answer applies, which leaves
        // the page where it is.
        return super.getItemPosition(object);
    }

}
