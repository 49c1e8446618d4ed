package com.soldador.masterapp.widgets.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that knows the vertical velocity of its fling, so that when the fling stops at an
 * edge the rest of it can be handed to another list (see ParentRecyclerView and
 * ChildRecyclerView). The velocity is the one of the last fling frame, in pixels per second,
 * positive when the content moves up; it stays readable when the list goes idle and is cleared
 * when a new drag starts or by {@link #stopFling()}.
 */
public class BaseRecyclerView extends RecyclerView {

    private int velocityY;
    private long lastFrameTime;

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getVelocityY() {
        return velocityY;
    }

    /**
     * Stops the running fling or smooth scroll and forgets its velocity.
     */
    public void stopFling() {
        stopScroll();
        velocityY = 0;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean flung = super.fling(velocityX, velocityY);
        // The start velocity stands until the first fling frame; a fling that cannot move the
        // list at all keeps it, so it can still be handed over.
        this.velocityY = flung ? velocityY : 0;
        lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
        return flung;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (velocityY == 0 || getScrollState() != SCROLL_STATE_SETTLING) {
            return;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        long elapsed = now - lastFrameTime;
        if (elapsed > 0 && dy != 0) {
            velocityY = (int) (dy * 1000L / elapsed);
        }
        lastFrameTime = now;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            velocityY = 0;
        }
    }
}
