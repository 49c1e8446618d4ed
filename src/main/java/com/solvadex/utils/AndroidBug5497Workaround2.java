/*
 * Detects the soft keyboard by watching the height of the visible window area. build registers a
 * global-layout listener on the page's content view, and each layout pass compares the bottom of
 * the visible frame with the root view's height. Show and hide events go to the supplied listener.
 * The helper can also show or hide the keyboard through the input method service, which does
 * nothing once the activity is finishing.
 */
package com.solvadex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * Description: 监听软键盘的显示与隐藏
 */
public class AndroidBug5497Workaround2 {

    private Activity                                mActivity;

    private GSSoftKeyboardManager.OnSoftKeyboardShowOrHideListener mSoftKeyboardShowOrHideListener;

    /**
     * 记录上次计算出的可用高度
     */
    private int                                     usableHeightPrevious;
    /**
     * 泛指页面内容布局
     */
    private View                                    mChildOfContent;

    /**
     * A hide event fires only after a show event, so layout changes without a keyboard stay
     * silent.
     */
    private boolean                                 isInputShowing = false;

    private AndroidBug5497Workaround2() {
    }

    public static AndroidBug5497Workaround2 build(Activity activity, GSSoftKeyboardManager.OnSoftKeyboardShowOrHideListener listener) {
        AndroidBug5497Workaround2 helper = new AndroidBug5497Workaround2();

        helper.mActivity = activity;
        helper.mSoftKeyboardShowOrHideListener = listener;

        helper.setSoftKeyboardEvent(activity);

        return helper;
    }

    /**
     * 监听内容布局的变化，可用高度减少超过根布局的四分之一时视为软键盘弹出
     *
     * @param activity
     */
    private void setSoftKeyboardEvent(Activity activity) {
        // For a missing or finishing activity nothing is registered, so no keyboard events are
        // ever delivered.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);

        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mSoftKeyboardShowOrHideListener == null) {
                    return;
                }
                int usableHeightSansKeyboard = computeUsableHeight();
                // usableHeightPrevious starts at 0, so the first layout pass is always evaluated;
                // later passes act only when the visible bottom moves.
                if (usableHeightSansKeyboard != usableHeightPrevious) {

                    int heightSansKeyboard = mChildOfContent.getRootView().getHeight();

                    int keyBoardHeight = heightSansKeyboard - usableHeightSansKeyboard;

                    // For example, with a 2000-pixel root and a visible bottom of 1200, the gap of
                    // 800 exceeds 500 and counts as shown; a bottom of 2000 gives 0 and counts as
                    // hidden. Show fires on every qualifying change, not just the first.
                    if (keyBoardHeight > (heightSansKeyboard / 4)) {
                        isInputShowing = true;
                        mSoftKeyboardShowOrHideListener.onKeyboardShow();
                    } else {
                        if (isInputShowing) {
                            isInputShowing = false;
                            mSoftKeyboardShowOrHideListener.onKeyboardHide();
                        }
                    }

                    mChildOfContent.requestLayout();

                    usableHeightPrevious = usableHeightSansKeyboard;
                }
            }
        });
    }

    public void showSoftKeyboard(View view) {
        if (mActivity != null && !mActivity.isFinishing()) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public void hideSoftKeyboard(View view) {
        if (mActivity != null && !mActivity.isFinishing()) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private int computeStatusHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.top;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

}
