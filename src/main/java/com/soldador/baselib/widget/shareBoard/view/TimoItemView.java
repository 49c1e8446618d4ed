/*
 * Lays out one item as a vertical column, centred horizontally: the icon in a fixed square above
 * its label, with equal padding above and below. Sizes are given in dp and converted to pixels
 * with the screen density, so they look the same across screens.
 */
package com.soldador.baselib.widget.shareBoard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldador.baselib.widget.shareBoard.TimoItemViewParameter;

/**
 * One share-board item: its icon over its label. The view's tag is its parameter.
 */
public class TimoItemView extends LinearLayout {

    public TimoItemView(Context context, TimoItemViewParameter parameter) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Density converts dp to pixels: at density 2.0 the padding is 20 px, the icon 96 px
        // square and the label's top gap 12 px. The int casts drop fractions.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);
        setPadding(0, padding, 0, padding);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(parameter.getNormalImageRes());
        int iconSize = (int) (48 * density);
        addView(imageView, new LayoutParams(iconSize, iconSize));

        TextView textView = new TextView(context);
        textView.setText(parameter.getNormalTextRes());
        textView.setTextColor(Color.parseColor("#FF333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (6 * density);
        addView(textView, textParams);

        // Stored as the tag so a click handler can tell which item was clicked, and from it which
        // label resource.
        setTag(parameter);
    }
}
