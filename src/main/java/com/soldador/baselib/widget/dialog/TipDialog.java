/*
 * Builds a prompt dialog from one layout, 80 percent of the screen wide on a transparent window,
 * where both buttons just dismiss it by default. Callers set the texts, can give button1 its own
 * action with setButton1, and can hide the cancel button. setCancelable also records its flag so
 * that isCancelable can read it back.
 */
package com.soldador.baselib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import masterapp.gaosi.com.masterbaselib.R;

/**
 * Prompt dialog: a title, a description and up to two buttons, a cancel button that dismisses
 * it and button1 whose listener decides what happens.
 */
public class TipDialog extends Dialog {

    public interface DialogButtonOnClickListener {
        void onClick(View button, TipDialog dialog);
    }

    private final TextView titleView;
    private final TextView desView;
    private final TextView cancelView;
    private final TextView button1View;
    private final View buttonDivider;
    private boolean cancelable = true;

    public TipDialog(Context context) {
        super(context);
        // The no-title feature must be requested before the content view is set, because the
        // platform only accepts window features at that point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.baselib_dialog_tip);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Example: a screen 1080 pixels wide gives a window 864 pixels wide, and the cast
            // drops any fraction.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        titleView = findViewById(R.id.tv_tip_title);
        desView = findViewById(R.id.tv_tip_des);
        cancelView = findViewById(R.id.tv_tip_cancel);
        button1View = findViewById(R.id.tv_tip_button1);
        buttonDivider = findViewById(R.id.v_tip_button_divider);
        cancelView.setOnClickListener(v -> dismiss());
        button1View.setOnClickListener(v -> dismiss());
    }

    public void setPromptTitle(CharSequence title) {
        titleView.setText(title);
        // The title is made visible here, so until a title is given it keeps the visibility the
        // layout sets.
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTextDes(CharSequence des) {
        desView.setText(des);
    }

    public TextView getDesView() {
        return desView;
    }

    /**
     * The listener replaces the default of dismissing the dialog; it must dismiss it itself.
     */
    public void setButton1(CharSequence text, final DialogButtonOnClickListener listener) {
        button1View.setText(text);
        button1View.setOnClickListener(v -> {
            // A null listener falls back to dismissing the dialog, as the constructor's default
            // does.
            if (listener != null) {
                listener.onClick(v, TipDialog.this);
            } else {
                dismiss();
            }
        });
    }

    /**
     * Hides the cancel button, leaving button1 alone.
     */
    public void setCancleGone() {
        cancelView.setVisibility(View.GONE);
        // The divider is hidden too, so no separator line is left beside button1.
        buttonDivider.setVisibility(View.GONE);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Recorded so that isCancelable reports the last value passed in; before any call it
        // reports true.
        cancelable = flag;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
