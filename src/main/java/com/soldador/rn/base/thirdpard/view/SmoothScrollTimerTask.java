/*
 * Animates a LoopView scroll by a set pixel offset over repeated timer ticks. Each tick moves
 * totalScrollY by a tenth of the distance left and asks the view's handler to redraw. Once nothing
 * remains, it cancels itself and posts a selection message.
 */
package com.soldador.rn.base.thirdpard.view;

import java.util.TimerTask;

final class SmoothScrollTimerTask extends TimerTask {
    int realOffset;
    int offset;
    int realTotalOffset;
    final LoopView loopView;

    SmoothScrollTimerTask(LoopView loopView, int offset) {
        this.loopView = loopView;
        this.offset = offset;
        // Integer.MAX_VALUE marks that run has not yet copied offset in.
        this.realTotalOffset = Integer.MAX_VALUE;
        realOffset = 0;
    }

    @Override
    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }
        //把要滚动的范围细分成10小份,按10小份单位来重绘
        realOffset = (int) ((float) realTotalOffset * 0.1F);
        // Truncation toward zero gives a step of 0 once under 10 pixels remain. For example, 25
        // remaining gives 2, then 23 gives 2, and below 10 the step is forced to ±1 so the scroll
        // still ends exactly at zero.
        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }

        // Only exactly zero remaining ends the scroll, and the task is cancelled through the view
        // before the selection message is sent.
        if (Math.abs(realTotalOffset) <= 0) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(LoopView.MSG_SELECTED);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            loopView.handler.sendEmptyMessage(LoopView.MSG_INVALIDATE);
            realTotalOffset = realTotalOffset - realOffset;
        }
    }
}
