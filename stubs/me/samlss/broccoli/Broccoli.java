// Stand-in for Broccoli (me.samlss.broccoli.Broccoli), not served by any registry here: only the members this app calls.
package me.samlss.broccoli;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Placeholder overlay: show() paints each added view with a grey background (and hides a
 * TextView's text); removeAllPlaceholders() puts back what each view had before.
 */
public class Broccoli {
    private static final int PLACEHOLDER_COLOR = Color.parseColor("#dddddd");

    private static final class Entry {
        final View view;
        Drawable background;
        ColorStateList textColors;
        boolean shown;

        Entry(View view) {
            this.view = view;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public Broccoli addPlaceholders(View... views) {
        if (views == null) return this;
        for (View view : views) {
            if (view == null || indexOf(view) >= 0) continue;
            entries.add(new Entry(view));
        }
        return this;
    }

    public void show() {
        for (Entry entry : entries) {
            if (entry.shown) continue;
            entry.background = entry.view.getBackground();
            entry.view.setBackground(new ColorDrawable(PLACEHOLDER_COLOR));
            if (entry.view instanceof TextView) {
                TextView textView = (TextView) entry.view;
                entry.textColors = textView.getTextColors();
                textView.setTextColor(Color.TRANSPARENT);
            }
            entry.shown = true;
        }
    }

    public void removeAllPlaceholders() {
        for (Entry entry : entries) {
            if (!entry.shown) continue;
            entry.view.setBackground(entry.background);
            if (entry.view instanceof TextView && entry.textColors != null) {
                ((TextView) entry.view).setTextColor(entry.textColors);
            }
            entry.shown = false;
        }
        entries.clear();
    }

    private int indexOf(View view) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).view == view) return i;
        }
        return -1;
    }
}
