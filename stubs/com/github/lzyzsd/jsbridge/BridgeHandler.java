// Stand-in for JsBridge 1.0.4 (com.github.lzyzsd.jsbridge), not served by any registry here:
// only the members this app calls.
package com.github.lzyzsd.jsbridge;

/** Handles one message the page sent to a registered handler name; answer it through function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
