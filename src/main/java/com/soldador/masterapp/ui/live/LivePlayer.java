/*
 * Marks the player as a live one by returning true from isLive, which is the only hook it
 * overrides.
 */
package com.soldador.masterapp.ui.live;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Player for live streams: no seeking, no length.
 */
public class LivePlayer extends BaseVideoPlayer {

    public LivePlayer(Context context) {
        super(context);
    }

    public LivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isLive() {
        return true;
    }
}
