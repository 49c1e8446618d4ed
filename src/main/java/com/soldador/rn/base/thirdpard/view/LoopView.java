/*
 * Keeps the wheel's position as one pixel offset, totalScrollY, counted from initPosition, and
 * derives the selected index by rounding that offset to whole items. Touch moves write the offset
 * directly, within the item range. On release, smoothScroll computes the distance to the nearest
 * item and hands it to SmoothScrollTimerTask, which runs every 10 ms on a single background
 * thread. Its messages reach handler on the main looper. onDetachedFromWindow cancels the task and
 * shuts that thread down.
 */
package com.soldador.rn.base.thirdpard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Wheel picker column (after the open-source LoopView): draws its items around the centre line,
 * scrolls with the finger and snaps to the nearest item through SmoothScrollTimerTask. The task
 * moves totalScrollY and posts 1000 (redraw) until done, then 3000 (item selected).
 */
public class LoopView extends View {

    /** Told which item sits on the centre line after a scroll settles. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SELECTED = 3000;
    private static final int VISIBLE_ITEMS = 5;

    private final List<String> items = new ArrayList<>();
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> future;
    private GestureDetector gestureDetector;
    private OnItemSelectedListener listener;
    private int initPosition;
    private float itemHeight;
    private float lastY;

    /** Offset of the wheel in pixels; item i is centred when totalScrollY == (i - initPosition) * itemHeight. */
    int totalScrollY;

    /**
     * Bound to the main looper, so messages posted from the executor thread redraw and notify on
     * the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SELECTED) {
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(getSelectedItem());
                }
            }
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paintOuter.setColor(Color.parseColor("#FFAFAFAF"));
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setTextSize(16 * density);
        paintCenter.setColor(Color.parseColor("#FF313131"));
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextSize(18 * density);
        // Text sizes and row height scale with screen density, so rows keep the same physical size
        // across screens.
        itemHeight = 36 * density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Resetting the offset puts initPosition back on the centre line.
        totalScrollY = 0;
        invalidate();
    }

    public void setInitPosition(int position) {
        // Only the lower bound is applied here; an index past the end is clamped when
        // getSelectedItem reads it.
        initPosition = Math.max(0, position);
        totalScrollY = 0;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        // For example, itemHeight 72, initPosition 2 and totalScrollY 100 give round(1.39) = 1, so
        // index 3, which is then clamped to 0..size-1.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Snaps the wheel onto the nearest item. */
    void smoothScroll() {
        // Continuing that example, item 3 sits at offset 72, so the task is given -28 to bring
        // totalScrollY from 100 down to 72.
        int target = Math.round((getSelectedItem() - initPosition) * itemHeight);
        int offset = target - totalScrollY;
        cancelFuture();
        // A new thread is made here after a detach has shut the old one down.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        future = executor.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float centreY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // Item i is drawn at centreY + (i - initPosition) * itemHeight - totalScrollY, so at
        // offset 0 initPosition sits on the centre line.
        float scrolled = initPosition * itemHeight + totalScrollY;
        for (int i = 0; i < items.size(); i++) {
            float y = centreY + i * itemHeight - scrolled;
            // Rows more than one item beyond either edge are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // Only a row within half an item of the centre gets the centre paint.
            Paint paint = Math.abs(y - centreY) < itemHeight / 2 ? paintCenter : paintOuter;
            // Subtracting half of descent plus ascent centres the text vertically on y instead of
            // putting its baseline there.
            canvas.drawText(items.get(i), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running snap, so the finger takes over the offset.
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy, which raises the offset toward later
                // items; the int cast drops sub-pixel movement.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += (int) dy;
                float min = -initPosition * itemHeight;
                float max = (items.size() - 1 - initPosition) * itemHeight;
                // Clamped so the first and last items can reach the centre but not pass it: with
                // initPosition 2, five items and itemHeight 72, the range is -144 to 144.
                totalScrollY = (int) Math.max(min, Math.min(max, totalScrollY));
                invalidate();
                break;
            default:
                // Up, cancel and every other action start the snap.
                smoothScroll();
                break;
        }
        return true;
    }
}
