package com.soldador.masterapp.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.soldador.masterapp.R;

/**
 * Bottom popup with one text field and a send button, configured builder-style:
 * {@code CommentPopup.create(activity).setXxx(...).apply()}, then
 * {@code showSoftInput().showAtLocation(anchor, Gravity.BOTTOM, 0, 0)}.
 * Sending hands the trimmed text to the listener, clears the field and closes the popup; an empty
 * text is not sent.
 */
public class CommentPopup {

    public interface OnSendMessageListener {
        void OnSendMessage(String message);

        /**
         * Called when the soft keyboard under the popup opens (type 1) or closes (type 0).
         */
        void onChangeLayout(int type);
    }

    private static final float DIM_ALPHA = 0.7f;

    private final Context context;
    private final PopupWindow popupWindow;
    private final View contentView;
    private final EditText etComment;

    private boolean focusAndOutsideEnable = true;
    private boolean outsideTouchable = true;
    private boolean backgroundDimEnable;
    private int animationStyle;
    private PopupWindow.OnDismissListener onDismissListener;
    private OnSendMessageListener onSendMessageListener;
    private boolean keyboardShown;

    public static CommentPopup create(Context context) {
        return new CommentPopup(context);
    }

    private CommentPopup(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_comment, null);
        etComment = contentView.findViewById(R.id.et_comment);
        contentView.findViewById(R.id.tv_send).setOnClickListener(v -> send());
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * With false the popup keeps the focus its text field needs, but touches outside it no longer
     * close it; the back key still does.
     */
    public CommentPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    public CommentPopup setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /**
     * With true the activity behind the popup is dimmed while it shows.
     */
    public CommentPopup setBackgroundDimEnable(boolean backgroundDimEnable) {
        this.backgroundDimEnable = backgroundDimEnable;
        return this;
    }

    public CommentPopup setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public CommentPopup setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public CommentPopup setOnActionClickListener(OnSendMessageListener onSendMessageListener) {
        this.onSendMessageListener = onSendMessageListener;
        return this;
    }

    /**
     * Applies the settings to the popup window.
     */
    public CommentPopup apply() {
        popupWindow.setFocusable(true);
        boolean closeOnOutsideTouch = focusAndOutsideEnable && outsideTouchable;
        popupWindow.setOutsideTouchable(closeOnOutsideTouch);
        popupWindow.setBackgroundDrawable(closeOnOutsideTouch ? new ColorDrawable(Color.TRANSPARENT) : null);
        if (!closeOnOutsideTouch) {
            // Without a background the window no longer closes itself on back, so the key is
            // handled here.
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            });
        }
        if (animationStyle != 0) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
        popupWindow.setOnDismissListener(() -> {
            setActivityAlpha(1f);
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        return this;
    }

    /**
     * Makes the keyboard open with the popup, pushing the popup above it, and puts the cursor in
     * the text field.
     */
    public CommentPopup showSoftInput() {
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        etComment.requestFocus();
        etComment.post(() -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        return this;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (backgroundDimEnable) {
            setActivityAlpha(DIM_ALPHA);
        }
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    private void send() {
        String message = etComment.getText().toString().trim();
        if (message.isEmpty()) {
            return;
        }
        if (onSendMessageListener != null) {
            onSendMessageListener.OnSendMessage(message);
        }
        etComment.setText("");
        popupWindow.dismiss();
    }

    private void setActivityAlpha(float alpha) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (params.alpha != alpha) {
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    /**
     * The keyboard counts as open when it covers more than a quarter of the screen below the
     * popup's window.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            contentView.getWindowVisibleDisplayFrame(visible);
            int screenHeight = contentView.getResources().getDisplayMetrics().heightPixels;
            boolean shown = screenHeight - visible.bottom > screenHeight / 4;
            if (shown != keyboardShown) {
                keyboardShown = shown;
                if (onSendMessageListener != null) {
                    onSendMessageListener.onChangeLayout(shown ? 1 : 0);
                }
            }
        }
    };
}
