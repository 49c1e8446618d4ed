package com.soldador.baselib.widget.shareBoard.animation;

import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Items of a row pop out from nothing to full size one after the other when the board shows.
 */
public class BombItemAnimation {
    private static final long DURATION = 300;
    private static final long DELAY_PER_ITEM = 50;

    public static BombItemAnimation create() {
        return new BombItemAnimation();
    }

    public void prepare(View item) {
        item.setScaleX(0f);
        item.setScaleY(0f);
    }

    public void start(View item, int index) {
        item.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(index * DELAY_PER_ITEM)
                .setDuration(DURATION)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }
}
