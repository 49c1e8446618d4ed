/*
 * Keeps one progress bar per page position. attach adds it centred over that page's frame, and
 * onFinish takes it off its parent and forgets it.
 */
package com.soldador.baselib.widget.tilibrary.style.progress;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinning progress bar in the middle of a viewer page while its image loads.
 */
public class ProgressBarIndicator {
    /**
     * Keyed by pager position, so each page's bar can be found again when its load ends.
     */
    private final SparseArray<ProgressBar> progressBars = new SparseArray<>();

    public void attach(int position, FrameLayout parent) {
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        progressBar.setIndeterminate(true);
        parent.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBars.put(position, progressBar);
    }

    public void onFinish(int position) {
        ProgressBar progressBar = progressBars.get(position);
        if (progressBar != null && progressBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        }
        // Removed from the map even when no bar was found, so a later onFinish for the same
        // position does nothing.
        progressBars.remove(position);
    }
}
