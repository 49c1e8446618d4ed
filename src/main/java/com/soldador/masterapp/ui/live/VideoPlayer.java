/*
 * Adds progress reporting to the shared base player. A single listener, replaced by each
 * setProgressListener call, gets the current position and total length whenever the base calls
 * onProgress.
 */
package com.soldador.masterapp.ui.live;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Player for recorded videos: it can be sought and reports its progress.
 */
public class VideoPlayer extends BaseVideoPlayer {

    /** Playback progress, in milliseconds. */
    public interface ProgressListener {
        void onChange(int progress, int max);
    }

    private ProgressListener progressListener;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected void onProgress(int currentMs, int durationMs) {
        // A zero or negative duration, such as an unknown length, is not passed on, so listeners
        // never see max 0.
        if (progressListener != null && durationMs > 0) {
            progressListener.onChange(currentMs, durationMs);
        }
    }
}
