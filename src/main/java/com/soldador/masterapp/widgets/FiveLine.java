/*
 * Draws four vertical bars whose tops rise and fall together out of step. A ValueAnimator sweeps a
 * shared phase from -1 to 1 each second, and onDraw adds each bar's offset, folds it into 0..1
 * with fx, and scales it by the height to place the bar top. start reposts itself on the
 * main-thread Handler to restart each sweep, and the attach/detach callbacks begin and cancel that
 * loop.
 */
package com.soldador.masterapp.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.blankj.utilcode.util.ConvertUtils;

public class FiveLine extends View {

    /**
     * Set on the first onDraw so width and height are read once from the laid-out view and reused
     * afterwards.
     */
    private boolean init = false;
    private float width = 0;
    private float height = 0;
    private float numb = 0;
    private ValueAnimator valueAnimator;
    /**
     * Per-bar phase offsets that keep the bars out of step; only indices 0 to 3 are drawn.
     */
    private float[] initLine = {0.8f, 0.3f, 1.0f, 0.4f, 0.6f};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Handler handler;

    public FiveLine(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setStrokeWidth(ConvertUtils.dp2px(2));
        paint.setColor(Color.parseColor("#1CD39B"));
        handler = new Handler(context.getMainLooper());
    }

    /**
     * @param initLine 各柱的初始比例，长度不足5时忽略
     */
    public void initLine(float[] initLine) {
        if (initLine.length >= 5) {
            this.initLine = initLine;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!init) {
            width = getWidth();
            height = getHeight();
            init = true;
        }
        if(valueAnimator != null){
            // Current phase in -1..1; it stays 0 until start has created the animator.
            numb = (float) valueAnimator.getAnimatedValue();
        }
        // drawRoundRect with float bounds needs API 21, so older devices get plain lines instead.
        // Bars sit at 0, 1/4, 1/2 and 3/4 of the width, shifted by one stroke width, and each runs
        // from fx(...)*height down to the bottom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(paint.getStrokeWidth() + 0, fx(numb + initLine[0]) * height + 0, paint.getStrokeWidth() * 2 + 0, height, 8, 8, paint);
            canvas.drawRoundRect(width / 4 + paint.getStrokeWidth(), fx(numb + initLine[1]) * height + 0, width / 4 + paint.getStrokeWidth() * 2, height, 8, 8, paint);
            canvas.drawRoundRect(width / 2 + paint.getStrokeWidth(), fx(numb + initLine[2]) * height + 0, width / 2 + paint.getStrokeWidth() * 2, height, 8, 8, paint);
            canvas.drawRoundRect(width / 4 * 3 + paint.getStrokeWidth(), fx(numb + initLine[3]) * height + 0, width / 4 * 3 + paint.getStrokeWidth() * 2, height, 8, 8, paint);
        } else {
            canvas.drawLine(paint.getStrokeWidth() + 0, fx(numb + initLine[0]) * height + 0, paint.getStrokeWidth() + 0, height, paint);
            canvas.drawLine(width / 4 + paint.getStrokeWidth(), fx(numb + initLine[1]) * height + 0, width / 4 + paint.getStrokeWidth(), height, paint);
            canvas.drawLine(width / 2 + paint.getStrokeWidth(), fx(numb + initLine[2]) * height + 0, width / 2 + paint.getStrokeWidth(), height, paint);
            canvas.drawLine(width / 4 * 3 + paint.getStrokeWidth(), fx(numb + initLine[3]) * height + 0, width / 4 * 3 + paint.getStrokeWidth(), height, paint);
        }
        // Requests the next frame only while the animator runs, which keeps the animation moving.
        if(valueAnimator != null && valueAnimator.isRunning()){
            invalidate();
        }
    }

    /**
     * Folds numb+offset, which lies in -1..2, into 0..1 as a triangle wave: 0.5+0.8=1.3 gives 0.7,
     * -0.9+0.3=-0.6 gives 0.6, and -1.5 gives 0.5.
     */
    private float fx(float x) {
        if (x <= 0 && x > -1) {
            x = Math.abs(x);
        }
        if (x <= -1) {
            x = x + 2;
        }
        if (x > 1) {
            x = -x + 2;
        }
        return x;
    }

    /**
     * The first call creates an animator that is already running, and later calls restart it. Each
     * call then reposts itself after the 1000 ms duration, so sweeps repeat until the callbacks
     * are removed.
     */
    public void start(){
        if(valueAnimator == null){
            valueAnimator = getValueAnimator();
        }else{
            valueAnimator.start();
        }
        handler.postDelayed(() -> {
            start();
            invalidate();
        }, valueAnimator.getDuration());
    }

    public void aniStart(){
        // Clears any pending restart so repeated calls do not stack parallel loops.
        if(handler != null) handler.removeCallbacksAndMessages(null);
        start();
        invalidate();
    }
    public void aniStop(){
        if(valueAnimator != null){
            valueAnimator.end();
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void setPaintColor(String s){
        paint.setColor(Color.parseColor(s));
    }

    private ValueAnimator getValueAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-1f, 1f);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
        return valueAnimator;
    }

    @Override
    protected void onAttachedToWindow() {
        Log.e("tag", "onAttachedToWindow===");
        super.onAttachedToWindow();
        aniStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.e("tag", "onDetachedFromWindow===");
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
}
