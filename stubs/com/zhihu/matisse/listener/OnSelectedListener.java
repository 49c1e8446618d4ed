// Stand-in for Matisse 0.5.x (com.zhihu.matisse), not served by any registry here:
// only the members this app calls.
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

/** Told the picked items (the system picker reports them once, when the result is read). */
public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
