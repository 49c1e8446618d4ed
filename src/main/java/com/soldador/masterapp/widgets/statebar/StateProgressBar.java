/*
 * Renders a horizontal step indicator from three inputs: the description list, the 1-based current
 * state and the trailing-line flag. Each setter stores its value and calls invalidate, so onDraw
 * picks up the change on the next frame; setStateDescriptionData also asks for a new layout.
 * onMeasure sizes the height for the larger circle plus one line of text. onDraw splits the padded
 * width into one equal cell per state, centres a circle in each cell and joins neighbouring
 * centres with a line.
 */
package com.soldador.masterapp.widgets.statebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Step progress bar: a row of state circles joined by a line, with a description under each.
 * States up to the current one, and the line between them, are drawn in the highlight colour; the
 * current circle is drawn larger. The number of states is the number of descriptions (seven
 * until they are set). {@link #showLastLine(boolean)} adds a line after the last circle, for a
 * series that goes on past it.
 */
public class StateProgressBar extends View {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5), SIX(6), SEVEN(7);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final int DEFAULT_STATE_COUNT = 7;
    private static final int DONE_COLOR = Color.parseColor("#FF4A5BF4");
    private static final int TODO_COLOR = Color.parseColor("#FFE3E6EF");
    private static final int CURRENT_TEXT_COLOR = Color.parseColor("#FF333333");
    private static final int TEXT_COLOR = Color.parseColor("#FF999999");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel sizes are converted from dp once in the constructor, so they follow screen density but
     * never change afterwards.
     */
    private final float radius;
    private final float currentRadius;
    private final float textGap;

    private final List<String> descriptions = new ArrayList<>();
    /**
     * Values outside 1..count are kept as given: 0 leaves every circle unreached, and a value past
     * the count marks every circle reached with none enlarged.
     */
    private int currentStateNumber = 1;
    private boolean lastLine;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = dp(5);
        currentRadius = dp(8);
        textGap = dp(6);
        linePaint.setStrokeWidth(dp(2));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public int getCurrentStateNumber() {
        return currentStateNumber;
    }

    /**
     * 1-based; states after it are drawn as not reached.
     */
    public void setCurrentStateNumber(int currentStateNumber) {
        this.currentStateNumber = currentStateNumber;
        invalidate();
    }

    public void setCurrentStateNumber(StateNumber stateNumber) {
        setCurrentStateNumber(stateNumber.getValue());
    }

    public void showLastLine(boolean show) {
        lastLine = show;
        invalidate();
    }

    public void setStateDescriptionData(List<String> data) {
        descriptions.clear();
        if (data != null) {
            descriptions.addAll(data);
        }
        requestLayout();
        invalidate();
    }

    private int getStateCount() {
        // An empty list, including after null was passed, falls back to the default count, and
        // onDraw then draws no text under any circle.
        return descriptions.isEmpty() ? DEFAULT_STATE_COUNT : descriptions.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Height is the larger circle's diameter, plus the gap, plus one text line (descent minus
        // the negative ascent), rounded up, plus vertical padding; it ends exactly where onDraw's
        // text ends.
        int height = (int) Math.ceil(2 * currentRadius + textGap + metrics.descent - metrics.ascent)
                + getPaddingTop() + getPaddingBottom();
        // Width takes whatever the parent spec offers; height uses the computed value unless the
        // spec is exact or caps it lower.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getStateCount();
        float left = getPaddingLeft();
        // For example, 700 px of content and 7 states give 100 px cells with centres at 50, 150,
        // ... 650.
        float cell = (getWidth() - left - getPaddingRight()) / (float) count;
        float centerY = getPaddingTop() + currentRadius;

        for (int i = 0; i < count; i++) {
            float centerX = left + cell * (i + 0.5f);
            int state = i + 1;
            boolean reached = state <= currentStateNumber;
            // The line after circle i: to the next circle, or to the right edge for the last one.
            boolean hasLine = i < count - 1 || lastLine;
            if (hasLine) {
                float endX = i < count - 1 ? centerX + cell : getWidth() - getPaddingRight();
                // The line after state s counts as done only when s is before the current state:
                // with current 3, the lines after states 1 and 2 take the highlight colour and the
                // line leaving state 3 does not.
                linePaint.setColor(state < currentStateNumber ? DONE_COLOR : TODO_COLOR);
                canvas.drawLine(centerX, centerY, endX, centerY, linePaint);
            }
            circlePaint.setColor(reached ? DONE_COLOR : TODO_COLOR);
            canvas.drawCircle(centerX, centerY, state == currentStateNumber ? currentRadius : radius, circlePaint);

            if (i < descriptions.size()) {
                textPaint.setColor(state == currentStateNumber ? CURRENT_TEXT_COLOR : TEXT_COLOR);
                // The text top sits textGap below the bottom of the larger circle; subtracting the
                // negative ascent turns that top into a baseline.
                float baseline = centerY + currentRadius + textGap - textPaint.getFontMetrics().ascent;
                canvas.drawText(descriptions.get(i), centerX, baseline, textPaint);
            }
        }
    }
}
