package com.soldador.baselib.popwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

/**
 * A PopupWindow set up by chained calls and placed against an anchor view with
 * {@link YGravity}/{@link XGravity} values. Call {@link #apply()} after the setters and before
 * showing.
 */
public class EasyPopup {

    /**
     * Called from {@link #apply()} with the content view, to look up its children and set their
     * listeners.
     */
    public interface OnViewListener {
        void initViews(View view);
    }

    private final PopupWindow popupWindow = new PopupWindow();
    private View contentView;
    private OnViewListener onViewListener;
    private boolean focusAndOutsideEnable = true;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(View view) {
        contentView = view;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        onViewListener = listener;
        return this;
    }

    /**
     * true: the popup takes focus and a touch outside (or back) dismisses it; false: it stays
     * until dismissed in code and touches outside go to the window below.
     */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup apply() {
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        if (onViewListener != null && contentView != null) {
            onViewListener.initViews(contentView);
        }
        return this;
    }

    /**
     * Shows the popup beside anchor: vertGravity is a {@link YGravity} value, horizGravity an
     * {@link XGravity} value, and x/y shift the result in pixels.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (contentView == null || anchor == null) {
            return;
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        int xOffset;
        switch (horizGravity) {
            case XGravity.LEFT:
                xOffset = -popupWidth;
                break;
            case XGravity.RIGHT:
                xOffset = anchorWidth;
                break;
            case XGravity.ALIGN_LEFT:
                xOffset = 0;
                break;
            case XGravity.ALIGN_RIGHT:
                xOffset = anchorWidth - popupWidth;
                break;
            case XGravity.CENTER:
            default:
                xOffset = (anchorWidth - popupWidth) / 2;
                break;
        }
        // showAsDropDown measures y from the anchor's bottom edge.
        int yOffset;
        switch (vertGravity) {
            case YGravity.ABOVE:
                yOffset = -(anchorHeight + popupHeight);
                break;
            case YGravity.BELOW:
                yOffset = 0;
                break;
            case YGravity.ALIGN_TOP:
                yOffset = -anchorHeight;
                break;
            case YGravity.ALIGN_BOTTOM:
                yOffset = -popupHeight;
                break;
            case YGravity.CENTER:
            default:
                yOffset = -(anchorHeight + popupHeight) / 2;
                break;
        }
        PopupWindowCompat.showAsDropDown(popupWindow, anchor, xOffset + x, yOffset + y, Gravity.NO_GRAVITY);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
