package com.soldador.masterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

/**
 * Loads images (network url or local path) into ImageViews with Glide; also the image loader of
 * the Album picker.
 */
public class ImageLoaderUtil implements AlbumLoader {

    private static volatile ImageLoaderUtil instance;

    private ImageLoaderUtil() {
    }

    public static ImageLoaderUtil getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderUtil.class) {
                if (instance == null) {
                    instance = new ImageLoaderUtil();
                }
            }
        }
        return instance;
    }

    public void loadImage(String url, ImageView imageView) {
        if (canLoad(imageView)) {
            Glide.with(imageView).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        }
    }

    /**
     * placeholder is shown while loading and when the load fails.
     */
    public void loadImage(String url, ImageView imageView, @DrawableRes int placeholder) {
        if (canLoad(imageView)) {
            Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        }
    }

    /**
     * For avatars shown in round image views, which cannot draw Glide's cross-fade: the image is
     * set without animation.
     */
    public void loadHeadImage(String url, ImageView imageView) {
        if (canLoad(imageView)) {
            Glide.with(imageView).load(url).dontAnimate().into(imageView);
        }
    }

    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        loadImage(url, imageView);
    }

    /**
     * Glide refuses loads for a destroyed activity, so those are skipped.
     */
    private static boolean canLoad(ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        Context context = imageView.getContext();
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
