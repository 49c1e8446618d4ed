// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.UnicornImageLoader), not runnable here (native code): only the members this app calls.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Image loading supplied by the app. */
public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
