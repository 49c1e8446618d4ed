// Stand-in for JsBridge 1.0.4 (com.github.lzyzsd.jsbridge, project fork), not served by any registry here:
// only the members this app calls. The app passes Strings, Maps and raw response bodies, so the answer is an Object.
package com.github.lzyzsd.jsbridge;

/** Answers one message: the data is sent back to the page (Strings as they are, other objects as JSON). */
public interface CallBackFunction {
    void onCallBack(Object data);
}
