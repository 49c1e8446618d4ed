// Stand-in for RichText 3.0.x (com.zzhoujay.richtext), not served by any registry here:
// only the members this app calls.
package com.zzhoujay.richtext.callback;

import java.util.List;

/** Called when an image of the rendered text is clicked: all image urls in order, and the clicked one's index. */
public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
