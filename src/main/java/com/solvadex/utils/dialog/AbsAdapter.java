/*
 * Base for a dialog's content. DialogUtil hands it the inflated root view and itself as click
 * listener, and subclasses look up child views, bind text and listeners, and react to show,
 * dismiss and clicks through the empty hooks. Views are cached by id after their first lookup.
 */
package com.solvadex.utils.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

public abstract class AbsAdapter {
    private View mRootView;
    private final SparseArray<View> mViews;

    public AbsAdapter() {
        mViews = new SparseArray<View>();
    }

    public void setView(View rootView) {
        mRootView = rootView;
    }

    public abstract void bindListener(View.OnClickListener onClickListener);

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mRootView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public void bindListener(View.OnClickListener onClickListener, @IdRes int id) {
        // A null listener is ignored rather than clearing one already set.
        if (onClickListener == null) {
            return;
        }
        findViewById(id).setOnClickListener(onClickListener);
    }

    public void bindListener(View.OnClickListener onClickListener, @IdRes int... ids) {
        for (int id : ids) {
            bindListener(onClickListener, id);
        }
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    public void onClick(View v, DialogUtil dialogUtil) {
    }

    public void bindText(@IdRes int id, CharSequence text) {
        if (findViewById(id) instanceof TextView) {
            ((TextView) findViewById(id)).setText(text);
        }
    }

}
