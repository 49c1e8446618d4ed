// Stand-in for Matisse 0.5.x (com.zhihu.matisse), not served by any registry here:
// only the members this app calls; wraps MediaScannerConnection.scanFile.
package com.zhihu.matisse.internal.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Scans one file into the media store and tells the listener when done (on a binder thread). */
public class SingleMediaScanner {

    public interface ScanListener {
        void onScanFinish();
    }

    public SingleMediaScanner(Context context, String path, ScanListener listener) {
        if (path == null) {
            if (listener != null) {
                listener.onScanFinish();
            }
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null,
                (scannedPath, uri) -> {
                    if (listener != null) {
                        listener.onScanFinish();
                    }
                });
    }
}
