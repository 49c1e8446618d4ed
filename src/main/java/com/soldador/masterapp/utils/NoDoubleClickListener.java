package com.soldador.masterapp.utils;

import android.view.View;

/**
 * 快速点击拦截(View 防抖): a click is passed on to onNoDoubleClick only if more than
 * MIN_CLICK_DELAY_TIME ms have passed since the last one passed on by this listener.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;//单位ms

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
