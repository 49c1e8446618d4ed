package com.soldador.baselib.widget.tilibrary.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads the viewer's images with Glide, bound to the context given to {@link #with(Context)}.
 */
public class Glide4ImageLoader {
    private final Context context;

    private Glide4ImageLoader(Context context) {
        this.context = context;
    }

    public static Glide4ImageLoader with(Context context) {
        return new Glide4ImageLoader(context);
    }

    /**
     * Shows placeholder (may be null) until the image is in; onFinish runs once the load has
     * succeeded or failed.
     */
    public void showImage(String url, ImageView imageView, Drawable placeholder, final Runnable onFinish) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        onFinish.run();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        onFinish.run();
                        return false;
                    }
                })
                .into(imageView);
    }
}
