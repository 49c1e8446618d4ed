// Stand-in for RichText 3.0.x (com.zzhoujay.richtext), not served by any registry here:
// only the members this app calls.
package com.zzhoujay.richtext.callback;

/** Called when a link is clicked; return true when handled, false to open the link the default way. */
public interface OnUrlClickListener {
    boolean urlClicked(String url);
}
