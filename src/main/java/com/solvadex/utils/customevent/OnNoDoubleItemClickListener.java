/*
 * Drops item clicks that arrive within one second of the last accepted click and forwards the rest
 * to onNoDoubleClick. Each instance keeps its own lastClickTime, starting at 0, so the first click
 * passes.
 */
package com.solvadex.utils.customevent;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvadex.base.log.LogUtil;

import java.util.Calendar;

/**
 * 快速点击拦截(recyclerView 防抖)
 */
public abstract class OnNoDoubleItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;//单位ms
    private long lastClickTime = 0;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        LogUtil.i("OnNoDoubleItemClickListener interval_time:" + (currentTime - lastClickTime));
        // Only accepted clicks move the window: with clicks at 5000 and 5800 ms, the second is
        // dropped (800 ms); a click at 6001 passes (1001 ms).
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(adapter, view, position);
        }
    }

    protected abstract void onNoDoubleClick(BaseQuickAdapter adapter, View view, int position);
}
