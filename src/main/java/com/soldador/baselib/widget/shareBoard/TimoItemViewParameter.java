package com.soldador.baselib.widget.shareBoard;

/**
 * One item of the share board: its width in pixels, icon and label. The label's string resource
 * id also names the item's share target.
 */
public class TimoItemViewParameter {
    private final int itemWidth;
    private final int normalImageRes;
    private final int normalTextRes;

    public TimoItemViewParameter(int itemWidth, int normalImageRes, int normalTextRes) {
        this.itemWidth = itemWidth;
        this.normalImageRes = normalImageRes;
        this.normalTextRes = normalTextRes;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getNormalImageRes() {
        return normalImageRes;
    }

    public int getNormalTextRes() {
        return normalTextRes;
    }
}
