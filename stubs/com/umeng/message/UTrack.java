// Stand-in for the Umeng push SDK (com.umeng.message.UTrack), not runnable here (native code): only the members this app calls.
package com.umeng.message;

public class UTrack {
    private UTrack() {
    }

    /** Result of an alias operation. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
