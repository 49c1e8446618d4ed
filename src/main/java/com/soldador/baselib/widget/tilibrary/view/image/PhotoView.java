package com.soldador.baselib.widget.tilibrary.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that, once {@link #enable()}d, zooms with a pinch (1x to 4x) or a double tap
 * (1x / 2.5x) and pans with one finger while zoomed. While zoomed it keeps the touch from its
 * parent (a ViewPager), so paging resumes once it is back at 1x. A single tap still performs a
 * click.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private boolean zoomEnabled;
    private float scale = MIN_SCALE;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enable() {
        zoomEnabled = true;
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    setZoom(scale * detector.getScaleFactor());
                    return true;
                }
            });
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return performClick();
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    setZoom(scale > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE);
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (scale > MIN_SCALE) {
                        setTranslationX(clampTranslation(getTranslationX() - distanceX, getWidth()));
                        setTranslationY(clampTranslation(getTranslationY() - distanceY, getHeight()));
                    }
                    return true;
                }
            });
        }
    }

    private void setZoom(float newScale) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX(clampTranslation(getTranslationX(), getWidth()));
        setTranslationY(clampTranslation(getTranslationY(), getHeight()));
    }

    /**
     * Scaled about its centre, the view may move by half of what it grew on each side.
     */
    private float clampTranslation(float translation, int size) {
        float max = (scale - 1f) * size / 2f;
        return Math.max(-max, Math.min(max, translation));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > MIN_SCALE || event.getPointerCount() > 1);
        }
        return true;
    }
}
