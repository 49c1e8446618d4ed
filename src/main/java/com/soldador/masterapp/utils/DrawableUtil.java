package com.soldador.masterapp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Drawables built in code instead of XML shapes.
 */
public class DrawableUtil {

    private DrawableUtil() {
    }

    /**
     * A filled rectangle of the given colour with all corners rounded by radius px.
     */
    public static GradientDrawable createShape(@ColorInt int color, int radius) {
        return createShape(color, (float) radius);
    }

    public static GradientDrawable createShape(@ColorInt int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * The drawable resId with its bounds set to its intrinsic size, ready to be placed in text
     * (image spans); null if the resource cannot be loaded.
     */
    public static Drawable getEmotDrawable(Context context, @DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
