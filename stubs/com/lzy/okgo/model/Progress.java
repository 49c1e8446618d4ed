// Stand-in for OkGo 3.x (com.lzy.okgo.model.Progress), not served by any registry here: only the members this app calls.
package com.lzy.okgo.model;

import java.io.Serializable;

/** Bytes moved so far for an upload or download. totalSize is -1 when the length is unknown. */
public class Progress implements Serializable {
    public String url;
    public long currentSize;
    public long totalSize;
    public float fraction;

    public Progress() {
    }

    public Progress(String url, long currentSize, long totalSize) {
        this.url = url;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }

    @Override
    public String toString() {
        return "Progress{" + currentSize + "/" + totalSize + ", fraction=" + fraction + "}";
    }
}
