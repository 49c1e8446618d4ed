package com.soldador.masterapp.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Small view animations.
 */
public class AnimationTool {

    private static final long SCALE_DURATION_MS = 200;

    private AnimationTool() {
    }

    /**
     * Scales the view (e.g. a selected tab's text) from scale from to scale to on both axes; the
     * view keeps the end scale, so it is reset with setScaleX/setScaleY.
     */
    public static void textScaleAnimation(View view, float from, float to) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to));
        set.setDuration(SCALE_DURATION_MS);
        set.start();
    }
}
