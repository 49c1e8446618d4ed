package com.soldador.baselib.widget.shareBoard;

import android.graphics.drawable.Drawable;

/**
 * The line drawn between the parts of the share board (header, rows, footer): its drawable,
 * height and left/right margins, all in pixels.
 */
public class TimoDividerLine {
    final Drawable drawable;
    final int height;
    final int marginLeft;
    final int marginRight;

    public TimoDividerLine(Drawable drawable, int height, int marginLeft, int marginRight) {
        this.drawable = drawable;
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }
}
