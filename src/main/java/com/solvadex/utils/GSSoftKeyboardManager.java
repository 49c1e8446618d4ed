package com.solvadex.utils;

/**
 * Soft keyboard events; AndroidBug5497Workaround2 detects them and reports to the listener.
 */
public class GSSoftKeyboardManager {

    private GSSoftKeyboardManager() {
    }

    public interface OnSoftKeyboardShowOrHideListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
