/*
 * Shows a full-screen black dialog whose ViewPager pages through the config's source images,
 * starting at the thumbnail index clamped into range. Each page is a PhotoView that first shows a
 * copy of the matching thumbnail's drawable, then gets the full image from the config's
 * Glide4ImageLoader. The adapter keeps each built page and a per-position loaded flag, so a page
 * loads at most once while it exists. With isJustLoadHitImage set, loads come only from page
 * selection and the dialog's show listener. The optional progress indicator is attached when a
 * load starts and finished when the load completes or the page is destroyed.
 */
package com.soldador.baselib.widget.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soldador.baselib.widget.tilibrary.loader.Glide4ImageLoader;
import com.soldador.baselib.widget.tilibrary.view.image.PhotoView;

import java.util.List;

/**
 * Full-screen image viewer: a black dialog with a ViewPager of zoomable {@link PhotoView}s over
 * the config's images, opened at its thumbnail index. A tap on an image or back closes it.
 */
public class Transferee {

    /**
     * Both callbacks come from the dialog's own listeners. onShow runs after the current page's
     * load is requested, and onDismiss runs however the dialog was closed.
     */
    public interface OnTransfereeStateChangeListener {
        void onShow();

        void onDismiss();
    }

    private final Context context;
    /**
     * Null until apply is called; show returns early while it is null.
     */
    private TransferConfig config;

    private Transferee(Context context) {
        this.context = context;
    }

    /**
     * Each call returns a new instance, so nothing is shared between viewers.
     */
    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    /**
     * Replaces any earlier config. show reads it only when called, so apply must come first.
     */
    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Does nothing without a config or images, or without a context.
     */
    public void show(final OnTransfereeStateChangeListener listener) {
        // isEmpty is called on getSourceImageList(), so that list must be non-null.
        if (context == null || config == null || config.getSourceImageList().isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);

        final ViewPager viewPager = new ViewPager(context);
        final ImageAdapter adapter = new ImageAdapter(config, dialog);
        viewPager.setAdapter(adapter);
        root.addView(viewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int count = config.getSourceImageList().size();
        // For example, with 3 images an index of 5 becomes 2 and an index of -1 becomes 0. count
        // is at least 1 here, so count - 1 is never negative.
        int start = Math.max(0, Math.min(count - 1, config.getNowThumbnailIndex()));
        // The page-change listener is added after this jump, so this call starts no load; the
        // dialog's show listener requests the start page instead.
        viewPager.setCurrentItem(start, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // load returns early for pages that are not built or already loaded, so repeated
                // selections of a page do nothing.
                adapter.load(position);
            }
        });
        if (config.getIndexIndicator() != null) {
            config.getIndexIndicator().attach(root);
            config.getIndexIndicator().onShow(viewPager);
        }

        dialog.setContentView(root);
        dialog.setOnShowListener(d -> {
            // When only the selected image loads, this is the only call that loads the start page,
            // because no page selection happens for it.
            adapter.load(viewPager.getCurrentItem());
            if (listener != null) {
                listener.onShow();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
        dialog.show();
    }

    private static class ImageAdapter extends PagerAdapter {
        private final TransferConfig config;
        private final Dialog dialog;
        /**
         * Maps each position to its page root. Filled in instantiateItem and cleared in
         * destroyItem; load looks the page up here.
         */
        private final SparseArray<FrameLayout> pages = new SparseArray<>();
        /**
         * Set to true when a load starts. It is removed when the page is built or destroyed, so a
         * recreated page loads again.
         */
        private final SparseArray<Boolean> loaded = new SparseArray<>();

        ImageAdapter(TransferConfig config, Dialog dialog) {
            this.config = config;
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            return config.getSourceImageList().size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.enable();
            photoView.setOnClickListener(v -> dialog.dismiss());
            page.addView(photoView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Drawable placeholder = thumbnailDrawable(position);
            if (placeholder != null) {
                photoView.setImageDrawable(placeholder);
            }
            container.addView(page);
            pages.put(position, page);
            // A page built again at a position starts unloaded, even if an earlier page there had
            // loaded.
            loaded.remove(position);
            // Without the flag, every page the ViewPager builds, offscreen neighbours included,
            // starts loading as soon as it is built.
            if (!config.isJustLoadHitImage()) {
                load(position);
            }
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            pages.remove(position);
            loaded.remove(position);
            // Ends any progress still shown for a load on the removed page.
            if (config.getProgressIndicator() != null) {
                config.getProgressIndicator().onFinish(position);
            }
        }

        /**
         * Loads the image of a built page once.
         */
        void load(final int position) {
            FrameLayout page = pages.get(position);
            Glide4ImageLoader loader = config.getImageLoader();
            // The flag stays unset when returning here, so a later call can still load once the
            // page and loader exist.
            if (page == null || loader == null || Boolean.TRUE.equals(loaded.get(position))) {
                return;
            }
            // Set before the request, so a second call made while loading is ignored.
            loaded.put(position, true);
            if (config.getProgressIndicator() != null) {
                config.getProgressIndicator().attach(position, page);
            }
            // The PhotoView is the page's first child, added in instantiateItem.
            PhotoView photoView = (PhotoView) page.getChildAt(0);
            // The thumbnail copy doubles as the placeholder, and the callback finishes the
            // progress indicator for this position.
            loader.showImage(config.getSourceImageList().get(position), photoView, thumbnailDrawable(position), () -> {
                if (config.getProgressIndicator() != null) {
                    config.getProgressIndicator().onFinish(position);
                }
            });
        }

        private Drawable thumbnailDrawable(int position) {
            List<ImageView> thumbnails = config.getOriginImageList();
            // The thumbnail list may be shorter than the source list or hold nulls; such positions
            // get no placeholder.
            if (position >= thumbnails.size() || thumbnails.get(position) == null) {
                return null;
            }
            Drawable drawable = thumbnails.get(position).getDrawable();
            // A copy, so the thumbnail on screen keeps its own drawable state.
            if (drawable == null || drawable.getConstantState() == null) {
                return null;
            }
            return drawable.getConstantState().newDrawable().mutate();
        }
    }
}
