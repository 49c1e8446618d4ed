/*
 * Builds the whole dialog once, in the private constructor that Builder.build() calls, and show,
 * isShowing and dismiss only pass through to it. Header, rows and footer are gathered in order as
 * parts and stacked into the white panel with a divider between neighbours. Items of rows that
 * have an animation are shrunk at build time and queued with their column index. The show listener
 * then plays those queued animations and tells the menu listener, and every close ends in the
 * dismiss listener.
 */
package com.soldador.baselib.widget.shareBoard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldador.baselib.widget.shareBoard.animation.BombItemAnimation;
import com.soldador.baselib.widget.shareBoard.interfaces.OnTimoItemClickListener;
import com.soldador.baselib.widget.shareBoard.interfaces.TimoMenuListener;
import com.soldador.baselib.widget.shareBoard.view.TimoItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import masterapp.gaosi.com.masterbaselib.R;

/**
 * Share board: a full-width dialog (at the bottom unless another gravity is set) holding an
 * optional image preview, then a panel with the header view, the rows of items and the footer
 * view, separated by the divider line. A click on an item goes to the item listener and closes
 * the board; the footer closes it too unless it has its own click listener.
 */
public class TimoMenu {

    /**
     * The one dialog of this board, made in the constructor and reused by every show and dismiss
     * call.
     */
    private final Dialog dialog;

    private TimoMenu(Builder builder) {
        Context context = builder.context;
        dialog = new Dialog(context);
        // Requested before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Root column: the optional preview on top, then the panel. The window's transparent
        // background lets the margins around them show through.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        if (builder.bitmap != null) {
            ImageView preview = new ImageView(context);
            preview.setImageBitmap(builder.bitmap);
            preview.setAdjustViewBounds(true);
            preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Caps the preview at 60% of the screen height, e.g. 1200 px on a 2000 px tall screen.
            // The cap only takes effect because adjustViewBounds is on.
            preview.setMaxHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f));
            LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The bottom margin is 0 here because the panel below adds menuMargin.top, so the gap
            // between the preview and the panel equals that top margin.
            previewParams.setMargins(builder.menuMargin.left, builder.menuMargin.top, builder.menuMargin.right, 0);
            root.addView(preview, previewParams);
        }

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(builder.menuPadding.left, builder.menuPadding.top,
                builder.menuPadding.right, builder.menuPadding.bottom);
        LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panelParams.setMargins(builder.menuMargin.left, builder.menuMargin.top,
                builder.menuMargin.right, builder.menuMargin.bottom);
        root.addView(panel, panelParams);

        // Every part in top-to-bottom order. Dividers are inserted between them later, so the
        // first part never gets one.
        List<View> parts = new ArrayList<>();
        if (builder.headerView != null) {
            parts.add(builder.headerView);
        }
        // Three parallel lists: entry i of each holds one animated item, its row's animation and
        // its column. The show listener reads them together.
        final List<View> animatedItems = new ArrayList<>();
        final List<BombItemAnimation> itemAnimations = new ArrayList<>();
        final List<Integer> itemIndexes = new ArrayList<>();
        for (int row = 0; row < builder.rows.size(); row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            List<TimoItemViewParameter> items = builder.rows.get(row);
            // rowAnimations has one entry per row because addRow fills both lists together. A null
            // entry means the row is not animated.
            BombItemAnimation animation = builder.rowAnimations.get(row);
            for (int column = 0; column < items.size(); column++) {
                TimoItemViewParameter parameter = items.get(column);
                final TimoItemView itemView = new TimoItemView(context, parameter);
                final int itemRow = row;
                final int itemColumn = column;
                // The builder's listener is read at click time, so a listener set on the same
                // builder after build() is still used. The board closes after every item click,
                // with or without a listener, and that also fires onDismiss.
                itemView.setOnClickListener(v -> {
                    if (builder.itemClickListener != null) {
                        builder.itemClickListener.onItemClick(itemRow, itemColumn, itemView);
                    }
                    dismiss();
                });
                // Each item gets its fixed pixel width, and the centred row splits any spare width
                // on both sides: three 200 px items in a 1080 px wide row leave 240 px on each
                // side.
                rowLayout.addView(itemView, new LinearLayout.LayoutParams(
                        parameter.getItemWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                if (animation != null) {
                    // Shrunk to scale 0 now, so the item stays invisible until start() grows it on
                    // show. The column index becomes the stagger delay, so the first item of each
                    // row starts first.
                    animation.prepare(itemView);
                    animatedItems.add(itemView);
                    itemAnimations.add(animation);
                    itemIndexes.add(column);
                }
            }
            parts.add(rowLayout);
        }
        if (builder.footerView != null) {
            // A footer that already has a click listener keeps it and does not close the board.
            // Only a footer without one gets a dismiss handler.
            if (!builder.footerView.hasOnClickListeners()) {
                builder.footerView.setOnClickListener(v -> dismiss());
            }
            parts.add(builder.footerView);
        }

        // A divider goes before every part except the first: a header, two rows and a footer make
        // four parts and three dividers.
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0 && builder.dividerLine != null) {
                View divider = new View(context);
                divider.setBackground(builder.dividerLine.drawable);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, builder.dividerLine.height);
                dividerParams.leftMargin = builder.dividerLine.marginLeft;
                dividerParams.rightMargin = builder.dividerLine.marginRight;
                panel.addView(divider, dividerParams);
            }
            View part = parts.get(i);
            // A view can have only one parent, and addView throws otherwise. So a header or footer
            // still attached elsewhere, for example to an earlier board, is detached first.
            if (part.getParent() instanceof ViewGroup) {
                ((ViewGroup) part.getParent()).removeView(part);
            }
            panel.addView(part, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // With a transparent, full-width window only the white panel and the preview are
            // drawn, spanning the screen minus the margins.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(builder.gravity);
        }

        // Unlike the item listener, the menu listener is captured here, so changing it on the
        // builder after build() has no effect.
        final TimoMenuListener menuListener = builder.menuListener;
        dialog.setOnShowListener(d -> {
            // Runs on every show, while the items were shrunk only once, at build time.
            for (int i = 0; i < animatedItems.size(); i++) {
                itemAnimations.get(i).start(animatedItems.get(i), itemIndexes.get(i));
            }
            if (menuListener != null) {
                menuListener.onShow();
            }
        });
        // Fires for every close, including the dismiss() that follows an item click or a footer
        // click.
        dialog.setOnDismissListener(d -> {
            if (menuListener != null) {
                menuListener.onDismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * WeChat, WeChat Moments, QQ, QZone.
     */
    public static List<TimoItemViewParameter> getTopList(int itemWidth) {
        // Arrays.asList gives a fixed-size list: callers may replace entries, but adding or
        // removing throws. Each call creates new parameter objects.
        return Arrays.asList(
                new TimoItemViewParameter(itemWidth, R.drawable.ic_share_wechat, R.string.share_wechat),
                new TimoItemViewParameter(itemWidth, R.drawable.ic_share_wechat_circle, R.string.share_wechat_circle),
                new TimoItemViewParameter(itemWidth, R.drawable.ic_share_qq, R.string.share_qq),
                new TimoItemViewParameter(itemWidth, R.drawable.ic_share_qzone, R.string.share_qzone));
    }

    /**
     * Save the image.
     */
    public static List<TimoItemViewParameter> getSaveImageRow(int itemWidth) {
        return Arrays.asList(
                new TimoItemViewParameter(itemWidth, R.drawable.ic_share_save_image, R.string.share_save_image));
    }

    /**
     * WeChat, WeChat Moments.
     */
    public static List<TimoItemViewParameter> getWeChatRow(int itemWidth) {
        return Arrays.asList(
                new TimoItemViewParameter(itemWidth, R.drawable.ic_share_wechat, R.string.share_wechat),
                new TimoItemViewParameter(itemWidth, R.drawable.ic_share_wechat_circle, R.string.share_wechat_circle));
    }

    /**
     * WeChat, save the image.
     */
    public static List<TimoItemViewParameter> getWeChatAndSaveImageRow(int itemWidth) {
        return Arrays.asList(
                new TimoItemViewParameter(itemWidth, R.drawable.ic_share_wechat, R.string.share_wechat),
                new TimoItemViewParameter(itemWidth, R.drawable.ic_share_save_image, R.string.share_save_image));
    }

    /**
     * Collects the settings for one TimoMenu. By default the board sits at the bottom with zero
     * margins and padding, and has no divider, header, footer, rows or preview.
     */
    public static class Builder {
        private final Context context;
        private int gravity = Gravity.BOTTOM;
        private TimoMenuListener menuListener;
        private OnTimoItemClickListener itemClickListener;
        private Rect menuMargin = new Rect();
        private Rect menuPadding = new Rect();
        private TimoDividerLine dividerLine;
        private final List<List<TimoItemViewParameter>> rows = new ArrayList<>();
        private final List<BombItemAnimation> rowAnimations = new ArrayList<>();
        private View headerView;
        private View footerView;
        private Bitmap bitmap;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Where the dialog sits on the screen (a Gravity value); Gravity.BOTTOM by default.
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTimoMenuListener(TimoMenuListener listener) {
            menuListener = listener;
            return this;
        }

        public Builder setTimoItemClickListener(OnTimoItemClickListener listener) {
            itemClickListener = listener;
            return this;
        }

        /**
         * Margins around the panel, in pixels.
         */
        public Builder setMenuMargin(Rect margin) {
            // null becomes an empty Rect, zero on every side, so the constructor can read the
            // fields without null checks.
            menuMargin = margin != null ? margin : new Rect();
            return this;
        }

        /**
         * Padding inside the panel, in pixels.
         */
        public Builder setMenuPadding(Rect padding) {
            menuPadding = padding != null ? padding : new Rect();
            return this;
        }

        public Builder setDividerLine(TimoDividerLine line) {
            dividerLine = line;
            return this;
        }

        /**
         * Adds a row of items below the previous rows; animation (or null for none) plays when
         * the board shows.
         */
        public Builder addRow(BombItemAnimation animation, List<TimoItemViewParameter> items) {
            // Both lists grow together, so index row of one always matches the other. A null item
            // list becomes an empty row, which still gets a row layout and a divider slot.
            rowAnimations.add(animation);
            rows.add(items != null ? items : new ArrayList<>());
            return this;
        }

        public Builder setHeaderView(View view) {
            headerView = view;
            return this;
        }

        public Builder setFooterView(View view) {
            footerView = view;
            return this;
        }

        /**
         * The image being shared, previewed above the panel.
         */
        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * Creates the views and the dialog right away with the builder's context. Each call makes
         * a new dialog, which appears only when show() is called.
         */
        public TimoMenu build() {
            return new TimoMenu(this);
        }
    }
}
