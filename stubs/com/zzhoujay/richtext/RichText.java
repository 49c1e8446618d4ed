// Stand-in for RichText 3.0.x (com.zzhoujay.richtext), not served by any registry here: only the members
// this app calls. Renders HTML with android.text.Html; images are ImageSpans that show a placeholder and are
// filled in with Glide; image and link clicks go to the listeners.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RichText {

    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;
    private static volatile File cacheDir;
    /** Rendered texts by tag (the TextView's Context), so clear(tag) can stop their image loads. */
    private static final Map<Object, List<RichText>> BOUND = new WeakHashMap<>();

    private final String source;
    private OnImageClickListener imageClickListener;
    private OnUrlClickListener urlClickListener;
    private final List<CustomTarget<Drawable>> targets = new ArrayList<>();
    private RequestManager requestManager;
    private volatile boolean cleared;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    /** Rich text from HTML. */
    public static RichText from(String source) {
        return new RichText(source);
    }

    public static RichText fromHtml(String source) {
        return new RichText(source);
    }

    /** Sets the cache folder (a "richText" folder under the app's cache dir). */
    public static void initCacheDir(Context context) {
        initCacheDir(new File(context.getCacheDir(), "richText"));
    }

    public static void initCacheDir(File dir) {
        if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
            // The folder is only remembered: images load through Glide and its own cache, whereas
            // RichText keeps its own image cache in this folder.
            cacheDir = dir;
        }
    }

    /** Stops the image loads of every text rendered under tag (the TextView's Context); they no longer touch their views. */
    public static void clear(Object tag) {
        if (tag == null) {
            return;
        }
        List<RichText> list;
        synchronized (BOUND) {
            list = BOUND.remove(tag);
        }
        if (list != null) {
            for (RichText richText : list) {
                richText.cancel();
            }
        }
    }

    public RichText imageClick(OnImageClickListener listener) {
        this.imageClickListener = listener;
        return this;
    }

    public RichText urlClick(OnUrlClickListener listener) {
        this.urlClickListener = listener;
        return this;
    }

    /** Renders into textView: links and images become clickable. */
    public RichText into(final TextView textView) {
        final List<String> imageUrls = new ArrayList<>();
        final List<UrlDrawable> drawables = new ArrayList<>();
        Html.ImageGetter imageGetter = src -> {
            UrlDrawable d = new UrlDrawable(placeholderWidth(textView));
            imageUrls.add(src);
            drawables.add(d);
            return d;
        };
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            spanned = Html.fromHtml(source, imageGetter, null);
        }
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);

        ImageSpan[] imageSpans = text.getSpans(0, text.length(), ImageSpan.class);
        Arrays.sort(imageSpans, Comparator.comparingInt(text::getSpanStart));
        for (int i = 0; i < imageSpans.length; i++) {
            final int position = i;
            ImageSpan span = imageSpans[i];
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (imageClickListener != null) {
                        imageClickListener.imageClicked(new ArrayList<>(imageUrls), position);
                    }
                }
            }, text.getSpanStart(span), text.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (urlClickListener != null && urlClickListener.urlClicked(span.getURL())) {
                        return;
                    }
                    try {
                        span.onClick(widget);
                    } catch (RuntimeException ignored) {
                        // no app can open the link
                    }
                }
            }, start, end, flags);
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);

        synchronized (BOUND) {
            List<RichText> list = BOUND.get(textView.getContext());
            if (list == null) {
                list = new ArrayList<>();
                BOUND.put(textView.getContext(), list);
            }
            list.add(this);
        }
        loadImages(textView, imageUrls, drawables);
        return this;
    }

    private void loadImages(final TextView textView, List<String> urls, List<UrlDrawable> drawables) {
        if (urls.isEmpty()) {
            return;
        }
        try {
            requestManager = Glide.with(textView);
        } catch (RuntimeException e) {
            return; // the host is already destroyed
        }
        for (int i = 0; i < urls.size(); i++) {
            final UrlDrawable drawable = drawables.get(i);
            CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (cleared) {
                        return;
                    }
                    drawable.setImage(resource, availableWidth(textView));
                    textView.setText(textView.getText()); // re-measure the image spans
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            };
            targets.add(target);
            requestManager.load(urls.get(i)).into(target);
        }
    }

    private void cancel() {
        cleared = true;
        RequestManager manager = requestManager;
        if (manager != null) {
            for (CustomTarget<Drawable> target : targets) {
                try {
                    manager.clear(target);
                } catch (RuntimeException ignored) {
                    // host already gone
                }
            }
        }
        targets.clear();
    }

    private static int availableWidth(TextView textView) {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            width = textView.getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    private static int placeholderWidth(TextView textView) {
        return Math.max(1, availableWidth(textView));
    }

    /** An image span's drawable: a placeholder until the image arrives, then the image scaled to the text width. */
    private static final class UrlDrawable extends Drawable {
        private Drawable inner;

        UrlDrawable(int width) {
            inner = new ColorDrawable(PLACEHOLDER_COLOR);
            setBounds(0, 0, width, width / 2);
            inner.setBounds(getBounds());
        }

        void setImage(Drawable image, int maxWidth) {
            int w = image.getIntrinsicWidth();
            int h = image.getIntrinsicHeight();
            if (w <= 0 || h <= 0) {
                w = maxWidth;
                h = maxWidth / 2;
            } else if (w > maxWidth) {
                h = (int) ((long) h * maxWidth / w);
                w = maxWidth;
            }
            inner = image;
            setBounds(0, 0, w, h);
            inner.setBounds(0, 0, w, h);
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            inner.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            inner.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            inner.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
