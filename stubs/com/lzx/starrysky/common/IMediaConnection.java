// Stand-in for StarrySky 2.x (com.lzx.starrysky), not served by any registry here:
// only the members this app calls.
package com.lzx.starrysky.common;

public interface IMediaConnection {

    /** Told when the player is ready to take commands. */
    interface OnConnectListener {
        void onConnected();
    }
}
