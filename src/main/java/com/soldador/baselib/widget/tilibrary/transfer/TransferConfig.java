package com.soldador.baselib.widget.tilibrary.transfer;

import android.widget.ImageView;

import com.soldador.baselib.widget.tilibrary.loader.Glide4ImageLoader;
import com.soldador.baselib.widget.tilibrary.style.index.NumberIndexIndicator;
import com.soldador.baselib.widget.tilibrary.style.progress.ProgressBarIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What {@link Transferee} shows: the image URLs, the page to open on, the thumbnails on screen
 * (their pictures stand in while the full images load), the indicators and the loader.
 */
public class TransferConfig {
    private List<String> sourceImageList = new ArrayList<>();
    private List<ImageView> originImageList = new ArrayList<>();
    private int nowThumbnailIndex;
    private boolean justLoadHitImage;
    private ProgressBarIndicator progressIndicator;
    private NumberIndexIndicator indexIndicator;
    private Glide4ImageLoader imageLoader;

    public static Builder build() {
        return new Builder();
    }

    public List<String> getSourceImageList() {
        return sourceImageList;
    }

    public List<ImageView> getOriginImageList() {
        return originImageList;
    }

    /**
     * Entry i is the thumbnail of image i; null keeps an empty list.
     */
    public void setOriginImageList(List<ImageView> originImageList) {
        this.originImageList = originImageList != null ? originImageList : new ArrayList<>();
    }

    public int getNowThumbnailIndex() {
        return nowThumbnailIndex;
    }

    public void setNowThumbnailIndex(int nowThumbnailIndex) {
        this.nowThumbnailIndex = nowThumbnailIndex;
    }

    /**
     * true: an image loads only when its page is shown; false: every page loads when built.
     */
    public boolean isJustLoadHitImage() {
        return justLoadHitImage;
    }

    public ProgressBarIndicator getProgressIndicator() {
        return progressIndicator;
    }

    public NumberIndexIndicator getIndexIndicator() {
        return indexIndicator;
    }

    public Glide4ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static class Builder {
        private final TransferConfig config = new TransferConfig();

        /**
         * A null list means no images.
         */
        public Builder setSourceImageList(List<String> sourceImageList) {
            config.sourceImageList = sourceImageList != null ? sourceImageList : new ArrayList<>();
            return this;
        }

        /**
         * A single image; null means none.
         */
        public Builder setSourceImageList(String sourceImage) {
            config.sourceImageList = sourceImage != null
                    ? Collections.singletonList(sourceImage) : new ArrayList<>();
            return this;
        }

        public Builder setNowThumbnailIndex(int index) {
            config.nowThumbnailIndex = index;
            return this;
        }

        public Builder setProgressIndicator(ProgressBarIndicator indicator) {
            config.progressIndicator = indicator;
            return this;
        }

        public Builder setIndexIndicator(NumberIndexIndicator indicator) {
            config.indexIndicator = indicator;
            return this;
        }

        public Builder setJustLoadHitImage(boolean justLoadHitImage) {
            config.justLoadHitImage = justLoadHitImage;
            return this;
        }

        public Builder setImageLoader(Glide4ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public TransferConfig create() {
            return config;
        }
    }
}
