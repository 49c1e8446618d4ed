/*
 * Callback contract that every presenter view must implement to receive failures.
 */
package com.soldador.masterapp.ui.mine.mvp;

public interface BaseView {
    void onError(String errorCode);
}
