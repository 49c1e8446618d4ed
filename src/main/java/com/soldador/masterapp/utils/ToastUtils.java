package com.soldador.masterapp.utils;

import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.Utils;

/**
 * The toast calls of utilcode 1.2x that the served utilcodex 1.31 no longer has as static
 * methods (a default gravity, custom-view toasts), on top of utilcodex's default maker.
 * The plain text calls are passed through.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /** Gravity for the following toasts; -1 (as in {@code setGravity(-1, -1, -1)}) restores the default. */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        com.blankj.utilcode.util.ToastUtils.getDefaultMaker().setGravity(gravity, xOffset, yOffset);
    }

    /** Shows the layout as a short toast. */
    public static void showCustomShort(int layoutId) {
        View view = LayoutInflater.from(Utils.getApp()).inflate(layoutId, null);
        showCustomShort(view);
    }

    /** Shows the view as a short toast. */
    public static void showCustomShort(View view) {
        com.blankj.utilcode.util.ToastUtils.getDefaultMaker().setDurationIsLong(false).show(view);
    }

    public static void showShort(CharSequence text) {
        com.blankj.utilcode.util.ToastUtils.showShort(text);
    }

    public static void showShort(int resId) {
        com.blankj.utilcode.util.ToastUtils.showShort(resId);
    }

    public static void showShort(String format, Object... args) {
        com.blankj.utilcode.util.ToastUtils.showShort(format, args);
    }
}
