package com.soldador.baselib.widget.shareBoard.interfaces;

/**
 * Told when the share board's dialog is shown and when it is dismissed (also after an item
 * click).
 */
public interface TimoMenuListener {
    void onShow();

    void onDismiss();
}
