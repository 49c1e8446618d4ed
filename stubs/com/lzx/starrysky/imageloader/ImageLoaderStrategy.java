// Stand-in for StarrySky 2.x (com.lzx.starrysky), not served by any registry here:
// only the members this app calls (the app supplies the loader; it is only kept in the config).
package com.lzx.starrysky.imageloader;

import android.content.Context;

public interface ImageLoaderStrategy {
    void loadImage(Context context, String url, ImageLoaderCallBack callBack);
}
