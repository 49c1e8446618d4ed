/*
 * Holds a view reference for a presenter until destory() clears it.
 */
package com.soldador.masterapp.ui.mine.mvp;

public abstract class BasePresenter<T extends BaseView> {

    T mView;

    public BasePresenter(T view) {
        this.mView = view;
    }

    public void destory() {
        mView = null;
    }
}
