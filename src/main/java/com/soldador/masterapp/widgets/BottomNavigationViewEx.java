package com.soldador.masterapp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

/**
 * The bottom tab bar of the main and train screens: a material BottomNavigationView with the
 * extras those screens call (no shifting, fixed label and icon sizes, the icon view of a tab, and
 * a two-way link with a ViewPager: a page change checks its tab, a tab tap shows its page).
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    private ViewPager viewPager;
    private boolean smoothScroll;
    @Nullable
    private OnNavigationItemSelectedListener userListener;
    private boolean fromPager;

    public BottomNavigationViewEx(@NonNull Context context) {
        this(context, null);
    }

    public BottomNavigationViewEx(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemSelectedListener(this::onItemSelected);
    }

    private boolean onItemSelected(@NonNull MenuItem item) {
        if (fromPager) return true;
        boolean result = userListener == null || userListener.onNavigationItemSelected(item);
        if (result && viewPager != null) {
            int index = indexOf(item);
            if (index >= 0 && viewPager.getCurrentItem() != index) viewPager.setCurrentItem(index, smoothScroll);
        }
        return result;
    }

    private int indexOf(MenuItem item) {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i) == item) return i;
        }
        return -1;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setOnNavigationItemSelectedListener(@Nullable OnNavigationItemSelectedListener listener) {
        userListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(@Nullable NavigationBarView.OnItemSelectedListener listener) {
        userListener = listener == null ? null : listener::onNavigationItemSelected;
    }

    /** Animation of the checked tab; this bar draws all tabs alike, so off is the only state. */
    public void enableAnimation(boolean enable) {
        if (!enable) setItemHorizontalTranslationEnabled(false);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LABEL_VISIBILITY_SELECTED : LABEL_VISIBILITY_LABELED);
    }

    private ViewGroup itemView(int position) {
        ViewGroup menuView = (ViewGroup) getChildAt(0);
        return (ViewGroup) menuView.getChildAt(position);
    }

    /** The icon view of the tab at position. */
    public ImageView getIconAt(int position) {
        return findFirst(itemView(position), ImageView.class);
    }

    /** Label size of every tab, checked or not, in sp. */
    public void setTextSize(float sp) {
        ViewGroup menuView = (ViewGroup) getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            setTextSize((ViewGroup) menuView.getChildAt(i), sp);
        }
    }

    private static void setTextSize(ViewGroup group, float sp) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            else if (child instanceof ViewGroup) setTextSize((ViewGroup) child, sp);
        }
    }

    /** Icon size in dp. */
    public void setIconSize(float width, float height) {
        setItemIconSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.max(width, height),
                getResources().getDisplayMetrics()));
    }

    /** Top margin of every tab's icon, in px. */
    public void setIconsMarginTop(int marginTop) {
        ViewGroup menuView = (ViewGroup) getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            ImageView icon = getIconAt(i);
            if (icon != null && icon.getLayoutParams() instanceof MarginLayoutParams) {
                ((MarginLayoutParams) icon.getLayoutParams()).topMargin = marginTop;
                icon.requestLayout();
            }
        }
    }

    /** Links the bar and the pager: the shown page's tab is checked, a tapped tab's page is shown. */
    public void setupWithViewPager(ViewPager pager, boolean smoothScroll) {
        this.viewPager = pager;
        this.smoothScroll = smoothScroll;
        if (pager == null) return;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Menu menu = getMenu();
                if (position < 0 || position >= menu.size()) return;
                fromPager = true;
                setSelectedItemId(menu.getItem(position).getItemId());
                fromPager = false;
            }
        });
    }

    private static <T extends View> T findFirst(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = findFirst((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
