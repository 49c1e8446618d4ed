/*
 * Collects Uploader instances through a builder. build copies the builder's list into an
 * unmodifiable one, so adding to the same builder later leaves configs already built unchanged.
 */
package com.solvadex.utils.upload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The uploaders handed to Upload.initialize.
 */
public class UploadConfig {

    private final List<Uploader> mUploaders;

    private UploadConfig(Builder builder) {
        mUploaders = Collections.unmodifiableList(new ArrayList<>(builder.mUploaders));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<Uploader> mUploaders = new ArrayList<>();

        private Builder() {
        }

        /**
         * A null array is ignored, but null elements inside it are added as they are, and
         * duplicates are kept.
         */
        public Builder addUploader(Uploader... uploaders) {
            if (uploaders != null) {
                mUploaders.addAll(Arrays.asList(uploaders));
            }
            return this;
        }

        public UploadConfig build() {
            return new UploadConfig(this);
        }
    }
}
