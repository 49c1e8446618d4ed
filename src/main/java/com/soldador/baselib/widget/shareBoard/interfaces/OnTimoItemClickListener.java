package com.soldador.baselib.widget.shareBoard.interfaces;

import com.soldador.baselib.widget.shareBoard.view.TimoItemView;

/**
 * row and column are 0-based; the view's tag is its TimoItemViewParameter.
 */
public interface OnTimoItemClickListener {
    void onItemClick(int row, int column, TimoItemView view);
}
